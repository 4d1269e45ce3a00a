/*
 * Pairs an int id with a name through plain getters and setters; an unset id reads 0 and an unset
 * name reads null.
 */
package com.selrania.wds.bean;

public class Find {
    private int id;
    private String name;

    public int getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setName(String name){
        this.name = name;
    }
}
