/*
 * Serializable bean for one monitored resource. It holds configuration strings, numeric ids and
 * two nested lists: CirculationList entries and the MonitorEvents recorded for the resource.
 * Monitoring keeps a list of these, so data flows from a Monitoring instance down through each
 * resource to its events. Getters and setters are declared in mixed order but pair up by field
 * name, and each one reads or writes only its own field with no checks.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.List;

public class Monitorresourcesmodellist implements Serializable {
    private String appkey;
    private String appsecret;
    private String capabilityset;
    private String channelno;
    private String channeltype;
    /**
     * circulationList and monitorEventsList both start null, not empty, so code that iterates them
     * must handle null. The setters keep the caller's list reference and the getters return it, so
     * any change to a returned list changes this bean.
     */
    private List<CirculationList> circulationList;
    private String comid;
    private String controloneid;
    private String controltwoid;
    private String createtime;
    private String description;
    private String doorno;
    /**
     * enterpriseid, flag, hostid, id and pointid are primitive ints, so an unset value reads 0.
     * Every other scalar field is a String that reads null until set.
     */
    private int enterpriseid;
    private int flag;
    private String host;
    private int hostid;
    private int id;
    /**
     * indexcode, parentindexcodes and regionindexcode are kept as opaque strings. Nothing here
     * splits parentindexcodes into parts or checks that a code matches any other resource.
     */
    private String indexcode;
    private String installlocation;
    /**
     * issel is a String, not a boolean, so any text can be stored and this class does not
     * interpret it.
     */
    private String issel;
    private List<MonitorEvents> monitorEventsList;
    private String name;
    /**
     * pagenum, pagesize and sorts are stored as text, with no numeric parsing or range check.
     */
    private String pagenum;
    private String pagesize;
    private String parentindexcodes;
    private int pointid;
    private String readerinid;
    private String readeroutid;
    private String regionindexcode;
    private String regionpath;
    private String resourcetype;
    private String sorts;
    /**
     * The accessors for this field are getUpStringtime and setUpStringtime, so bean-based mapping
     * sees the property as upStringtime.
     */
    private String upStringtime;
    private String url;

    public int getPointid() {
        return pointid;
    }

    public String getReaderinid() {
        return readerinid;
    }

    public String getReaderoutid() {
        return readeroutid;
    }

    public String getRegionindexcode() {
        return regionindexcode;
    }

    public String getRegionpath() {
        return regionpath;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public String getSorts() {
        return sorts;
    }

    public String getUpStringtime() {
        return upStringtime;
    }

    public String getUrl() {
        return url;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public void setCapabilityset(String capabilityset) {
        this.capabilityset = capabilityset;
    }

    public void setChannelno(String channelno) {
        this.channelno = channelno;
    }

    public void setChanneltype(String channeltype) {
        this.channeltype = channeltype;
    }

    public void setCirculationList(List<CirculationList> circulationList) {
        this.circulationList = circulationList;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setControloneid(String controloneid) {
        this.controloneid = controloneid;
    }

    public void setControltwoid(String controltwoid) {
        this.controltwoid = controltwoid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoorno(String doorno) {
        this.doorno = doorno;
    }

    public void setEnterpriseid(int enterpriseid) {
        this.enterpriseid = enterpriseid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHostid(int hostid) {
        this.hostid = hostid;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * getAppkey and getAppsecret return the stored strings as they are. Like every non-transient
     * field of this Serializable class, both fields are part of its default serialized form.
     */
    public String getAppkey() {
        return appkey;
    }

    public void setIndexcode(String indexcode) {
        this.indexcode = indexcode;
    }


    public String getAppsecret() {
        return appsecret;
    }

    public void setInstalllocation(String installlocation) {
        this.installlocation = installlocation;
    }

    public String getCapabilityset() {
        return capabilityset;
    }

    public void setIssel(String issel) {
        this.issel = issel;
    }

    public String getChannelno() {
        return channelno;
    }

    /**
     * Stores the list reference itself, not a copy, so the MonitorEvents it holds are shared with
     * the caller.
     */
    public void setMonitorEventsList(List<MonitorEvents> monitorEventsList) {
        this.monitorEventsList = monitorEventsList;
    }

    public String getChanneltype() {
        return channeltype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CirculationList> getCirculationList() {
        return circulationList;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getComid() {
        return comid;
    }

    public String getControloneid() {
        return controloneid;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getControltwoid() {
        return controltwoid;
    }

    public void setParentindexcodes(String parentindexcodes) {
        this.parentindexcodes = parentindexcodes;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setPointid(int pointid) {
        this.pointid = pointid;
    }

    public String getDescription() {
        return description;
    }

    public void setReaderinid(String readerinid) {
        this.readerinid = readerinid;
    }

    public String getDoorno() {
        return doorno;
    }

    public void setReaderoutid(String readeroutid) {
        this.readeroutid = readeroutid;
    }

    public int getEnterpriseid() {
        return enterpriseid;
    }

    public void setRegionindexcode(String regionindexcode) {
        this.regionindexcode = regionindexcode;
    }

    public int getFlag() {
        return flag;
    }

    public void setRegionpath(String regionpath) {
        this.regionpath = regionpath;
    }

    public String getHost() {
        return host;
    }

    public int getHostid() {
        return hostid;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    /**
     * Returns the int id, which is 0 when unset. Nothing here keeps ids unique across resources.
     */
    public int getId() {
        return id;
    }

    public void setSorts(String sorts) {
        this.sorts = sorts;
    }

    public String getIndexcode() {
        return indexcode;
    }

    public void setUpStringtime(String upStringtime) {
        this.upStringtime = upStringtime;
    }

    public String getInstalllocation() {
        return installlocation;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIssel() {
        return issel;
    }

    public List<MonitorEvents> getMonitorEventsList() {
        return monitorEventsList;
    }

    public String getName() {
        return name;
    }

    public String getPagenum() {
        return pagenum;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getParentindexcodes() {
        return parentindexcodes;
    }

}
