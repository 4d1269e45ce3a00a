/*
 * Holds one app update record as plain fields, then adds getters that only re-expose those same
 * fields under other names, so code using either naming reads one shared value and nothing is
 * converted or checked.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class AppDate implements Serializable {
    private String appContent;
    private String appName;
    private int appNum;
    private String appPath;
    private long id;
    private int ismandatory;

    public String getAppContent(){
        return appContent;
    }

    public String getAppName(){
        return appName;
    }

    public int getAppNum(){
        return appNum;
    }

    public String getAppPath(){
        return appPath;
    }

    public long getId(){
        return id;
    }

    public int getIsmandatory(){
        return ismandatory;
    }

    public void setAppContent(String appContent){
        this.appContent = appContent;
    }

    public void setAppName(String appName){
        this.appName = appName;
    }

    public void setAppNum(int appNum){
        this.appNum = appNum;
    }

    public void setAppPath(String appPath){
        this.appPath = appPath;
    }

    public void setId(long id){
        this.id = id;
    }

    public void setIsmandatory(int ismandatory){
        this.ismandatory = ismandatory;
    }

    /**
     * getLatestVersionCode and getVersionCode both return appNum, so they always agree, and
     * setAppNum changes both.
     */
    public int getLatestVersionCode() {
        return getAppNum();
    }

    public int getVersionCode() {
        return getAppNum();
    }

    /**
     * Returns the ismandatory int as stored; its values are not mapped here.
     */
    public int getUpdateType() {
        return getIsmandatory();
    }

    public String getDownloadUrl() {
        return getAppPath();
    }

    /**
     * getMessage and getDescription both read appContent, so they cannot hold different texts.
     */
    public String getMessage() {
        return getAppContent();
    }

    public String getDescription() {
        return getAppContent();
    }
}
