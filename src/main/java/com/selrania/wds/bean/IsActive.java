/*
 * Pairs a long id with an isactive int, the same two fields BatchChecklist has, through plain
 * accessors; both read 0 until set.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class IsActive implements Serializable {
    private long id;

    private int isactive;

    public long getId(){
        return id;
    }

    public int getIsactive(){
        return isactive;
    }

    public void setId(long id){
        this.id = id;
    }

    public void setIsactive(int isactive){
        this.isactive = isactive;
    }
}
