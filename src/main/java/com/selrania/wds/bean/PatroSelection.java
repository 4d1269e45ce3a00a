/*
 * Serializable bean tying an id to two lists, checklist of IsActive and tcitemidlist of
 * PatroSelectionList, plus endtime and time strings. getTaskId, setTaskId and getItems are second
 * names for id and tcitemidlist.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatroSelection implements Serializable {
    private String endtime;

    /**
     * Both lists start as empty ArrayLists, so their getters return non-null until a setter is
     * given null.
     */
    private List<IsActive> checklist = new ArrayList<>();
    private long id;
    private List<PatroSelectionList> tcitemidlist = new ArrayList<>();
    private String time;

    public List<IsActive> getChecklist() {
        return checklist;
    }

    public String getEndtime() {
        return endtime;
    }

    public long getId() {
        return id;
    }

    public List<PatroSelectionList> getTcitemidlist() {
        return tcitemidlist;
    }

    public void setChecklist(List<IsActive> checklist) {
        this.checklist = checklist;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTcitemidlist(List<PatroSelectionList> tcitemidlist) {
        this.tcitemidlist = tcitemidlist;
    }

    public long getTaskId() {
        return getId();
    }

    public void setTaskId(long id) {
        setId(id);
    }

    /**
     * Returns the live list, so adding to the result adds to this bean.
     */
    public List<PatroSelectionList> getItems() {
        return getTcitemidlist();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
