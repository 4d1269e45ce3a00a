/*
 * Serializable holder for two strings, columnname and name, each read and written through its own
 * getter and setter; both stay null until set.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private String columnname;
    private String name;

    public String getColumnname() {
        return columnname;
    }

    public String getName() {
        return name;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public void setName(String name) {
        this.name = name;
    }
}
