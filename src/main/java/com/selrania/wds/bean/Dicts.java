/*
 * One dictionary entry with string code, key and value and long id, pid and defaultvalue, kept as
 * plain accessors with no lookup logic; HiddenListBean holds lists of these.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class Dicts implements Serializable {
    private String code;

    /**
     * defaultvalue and pid are longs that read 0 when never set, so an unset value cannot be told
     * apart from a real 0.
     */
    private long defaultvalue;

    private long id;

    private String key;

    private long pid;

    private String value;

    public String getCode(){
        return code;
    }

    public long getDefaultvalue(){
        return defaultvalue;
    }

    public long getId(){
        return id;
    }

    public String getKey(){
        return key;
    }

    public long getPid(){
        return pid;
    }

    public String getValue(){
        return value;
    }

    public void setCode(String code){
        this.code = code;
    }

    public void setDefaultvalue(long defaultvalue){
        this.defaultvalue = defaultvalue;
    }

    public void setId(long id){
        this.id = id;
    }

    public void setKey(String key){
        this.key = key;
    }

    public void setPid(long pid){
        this.pid = pid;
    }

    public void setValue(String value){
        this.value = value;
    }
}
