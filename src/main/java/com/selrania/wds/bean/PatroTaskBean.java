/*
 * Serializable bean for a task batch, with plain accessors plus alias methods that forward to
 * them. getStartTime, getEndTime and getContent read starttime, endtime and taskbatchname.
 * setStatus and setBatchChecklist write state, completeStaus or batch_checklist. The aliases hold
 * no state of their own, so both names always see the same value.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.List;

public class PatroTaskBean implements Serializable {
    private String activatePhotos;
    private List<BatchChecklist> batch_checklist;
    private String completeStaus;
    private String endtime;
    /**
     * flag is an Integer and can be null, while state is a primitive int that reads 0 until set.
     */
    private Integer flag;
    private long id;
    private String starttime;
    private int state;
    private String taskbatchname;
    private long userid;

    public String getActivatePhotos() {
        return activatePhotos;
    }

    public List<BatchChecklist> getBatch_checklist() {
        return batch_checklist;
    }

    public String getCompleteStaus() {
        return completeStaus;
    }

    public String getEndtime() {
        return endtime;
    }

    public Integer getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public String getStarttime() {
        return starttime;
    }

    public int getState() {
        return state;
    }

    public String getTaskbatchname() {
        return taskbatchname;
    }

    public long getUserid() {
        return userid;
    }

    public void setActivatePhotos(String activatePhotos) {
        this.activatePhotos = activatePhotos;
    }

    public void setBatch_checklist(List<BatchChecklist> batch_checklist) {
        this.batch_checklist = batch_checklist;
    }

    public void setCompleteStaus(String completeStaus) {
        this.completeStaus = completeStaus;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskbatchname(String taskbatchname) {
        this.taskbatchname = taskbatchname;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    /**
     * getStartTime and getStarttime differ only in case, so bean introspection reports a read-only
     * startTime and a read-write starttime, both holding the same value.
     */
    public String getStartTime() {
        return getStarttime();
    }

    public String getEndTime() {
        return getEndtime();
    }

    public String getContent() {
        return getTaskbatchname();
    }

    /**
     * The argument's static type decides which field setStatus writes. setStatus(2) sets state
     * through setState, while setStatus("2") and setStatus(null) go to the String overload and set
     * completeStaus. An Integer argument unboxes to this overload and throws NullPointerException
     * if it is null.
     */
    public void setStatus(int state) {
        setState(state);
    }

    public void setStatus(String completeStaus) {
        setCompleteStaus(completeStaus);
    }

    public void setBatchChecklist(List<BatchChecklist> batch_checklist) {
        setBatch_checklist(batch_checklist);
    }
}
