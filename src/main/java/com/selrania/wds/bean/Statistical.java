/*
 * Serializable record pairing a long userid and a username with four strings, a_time, d1, d2 and
 * events. All four are stored as text with no parsing.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class Statistical implements Serializable {

    /**
     * userid is a primitive long, so it reads 0 until set, while the string fields read null. The
     * accessor names keep the underscores and digits, as in getA_time and getD1.
     */
    private long userid;
    private String a_time;
    private String d1;
    private String d2;
    private String events;
    private String username;

    public String getA_time() {
        return a_time;
    }

    public String getD1() {
        return d1;
    }

    public String getD2() {
        return d2;
    }

    public String getEvents() {
        return events;
    }

    public long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setA_time(String a_time) {
        this.a_time = a_time;
    }

    public void setD1(String d1) {
        this.d1 = d1;
    }

    public void setD2(String d2) {
        this.d2 = d2;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
