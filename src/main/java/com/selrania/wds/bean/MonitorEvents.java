/*
 * Serializable bean for one event record with nineteen fields, each with a getter and a setter
 * that read or write only that field. Nothing here validates, converts or derives a value. Setters
 * store what they are given, so null strings, negative numbers and repeated ids all pass through
 * unchanged. Monitorresourcesmodellist keeps a list of these beans, which ties each event to a
 * resource.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class MonitorEvents implements Serializable {
    private String devicetypecode;
    private String eventid;
    /**
     * eventtype, flag, id, isalarm, realvalue, status and timeout are primitive ints, so a field
     * that was never set reads 0 and looks the same as an explicit 0; the String fields read null
     * instead.
     */
    private int eventtype;
    private String eventtypename;
    private int flag;
    /**
     * happentime and systime are plain strings: no date parsing or format check happens here, so
     * comparing or sorting them is left to the code that reads them.
     */
    private String happentime;
    private int id;
    private int isalarm;
    /**
     * pageNum and pageSize are strings rather than ints, so a value such as "10" is kept as text.
     * Any arithmetic on it needs a parse first, which fails on non-numeric input.
     */
    private String pageNum;
    private String pageSize;
    private int realvalue;
    private String srcindex;
    private String srcname;
    private String srcparentindex;
    private String srctype;
    private int status;
    private String statusname;
    private String systime;
    private int timeout;

    public void setId(int id) {
        this.id = id;
    }

    public void setIsalarm(int isalarm) {
        this.isalarm = isalarm;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setRealvalue(int realvalue) {
        this.realvalue = realvalue;
    }

    public void setSrcindex(String srcindex) {
        this.srcindex = srcindex;
    }

    public void setSrcname(String srcname) {
        this.srcname = srcname;
    }

    public void setSrcparentindex(String srcparentindex) {
        this.srcparentindex = srcparentindex;
    }

    public void setSrctype(String srctype) {
        this.srctype = srctype;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    public String getDevicetypecode() {
        return devicetypecode;
    }

    public String getEventid() {
        return eventid;
    }

    public int getEventtype() {
        return eventtype;
    }

    public String getEventtypename() {
        return eventtypename;
    }

    public int getFlag() {
        return flag;
    }

    public String getHappentime() {
        return happentime;
    }

    public int getId() {
        return id;
    }

    public int getIsalarm() {
        return isalarm;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public int getRealvalue() {
        return realvalue;
    }

    public String getSrcindex() {
        return srcindex;
    }

    public String getSrcname() {
        return srcname;
    }

    public String getSrcparentindex() {
        return srcparentindex;
    }

    public String getSrctype() {
        return srctype;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusname() {
        return statusname;
    }

    public String getSystime() {
        return systime;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setDevicetypecode(String devicetypecode) {
        this.devicetypecode = devicetypecode;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    public void setEventtypename(String eventtypename) {
        this.eventtypename = eventtypename;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHappentime(String happentime) {
        this.happentime = happentime;
    }

}
