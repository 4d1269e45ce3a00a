/*
 * Middle level of the checklist tree: one named item with its own list of CheckItemsonList
 * entries, a time string and a checkstatus int, all behind plain accessors with no logic.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.List;

public class BatchChecklistItem implements Serializable {
    private List<CheckItemsonList> checkitemsonlist;

    /**
     * Starts at 0 and changes only through setCheckstatus; it is not derived from the statuses of
     * the nested entries.
     */
    private int checkstatus = 0;

    private long id;

    private String itemName;

    private String time;

    public List<CheckItemsonList> getCheckitemsonlist(){
        return checkitemsonlist;
    }

    public int getCheckstatus(){
        return checkstatus;
    }

    public long getId(){
        return id;
    }

    public String getItemName(){
        return itemName;
    }

    public String getTime(){
        return time;
    }

    public void setCheckitemsonlist(List<CheckItemsonList> checkitemsonlist){
        this.checkitemsonlist = checkitemsonlist;
    }

    public void setCheckstatus(int checkstatus){
        this.checkstatus = checkstatus;
    }

    public void setId(long id){
        this.id = id;
    }

    public void setItemName(String itemName){
        this.itemName = itemName;
    }

    public void setTime(String time){
        this.time = time;
    }
}
