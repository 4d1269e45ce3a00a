/*
 * Mutable bean for one grouping of monitor resources. It holds a list of Monitorresourcesmodellist
 * entries, and each of those carries its own MonitorEvents, so one instance can hold a whole tree
 * of resources and events. Each getter and setter touches only its own field. Unlike
 * Monitorresourcesmodellist, which it holds, this class does not implement Serializable.
 */
package com.selrania.wds.bean;

import java.util.List;

public class Monitoring {
    private String createtime;
    private int enterpriseid;
    private int flag;
    private int id;
    /**
     * Starts null. The setter stores the caller's list reference and the getter hands back that
     * same list, so additions made through either side show up in this object.
     */
    private List<Monitorresourcesmodellist> monitorResourcesModelList;
    private String name;
    private int orgid;
    private String orgname;
    /**
     * pagenum, pagesize and sorts are strings, so page values are stored as text without parsing
     * or range checks.
     */
    private String pagenum;
    private String pagesize;
    private String sorts;
    private String updatetime;
    private String workplacename;
    /**
     * workplacesid is a double while id, orgid and enterpriseid are ints, so a stored 5 reads back
     * as 5.0 from getWorkplacesid.
     */
    private double workplacesid;

    public void setWorkplacename(String workplacename) {
        this.workplacename = workplacename;
    }

    public void setWorkplacesid(double workplacesid) {
        this.workplacesid = workplacesid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getEnterpriseid() {
        return enterpriseid;
    }

    public int getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public List<Monitorresourcesmodellist> getMonitorResourcesModelList() {
        return monitorResourcesModelList;
    }

    public String getName() {
        return name;
    }

    public int getOrgid() {
        return orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getPagenum() {
        return pagenum;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getSorts() {
        return sorts;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getWorkplacename() {
        return workplacename;
    }

    public double getWorkplacesid() {
        return workplacesid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEnterpriseid(int enterpriseid) {
        this.enterpriseid = enterpriseid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMonitorResourcesModelList(List<Monitorresourcesmodellist> monitorResourcesModelList) {
        this.monitorResourcesModelList = monitorResourcesModelList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgid(int orgid) {
        this.orgid = orgid;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setSorts(String sorts) {
        this.sorts = sorts;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
