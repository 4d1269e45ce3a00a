/*
 * Serializable bean for one selected item: a long id, an int checkstatus that reads 0 until set,
 * and a starttime string kept as text without date parsing.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class PatroSelectionList implements Serializable {

    private int checkstatus;
    private long id;
    private String starttime;

    public int getCheckstatus() {
        return checkstatus;
    }

    public long getId() {
        return id;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setCheckstatus(int checkstatus) {
        this.checkstatus = checkstatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
