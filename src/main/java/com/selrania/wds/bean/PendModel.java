/*
 * Mutable, non-serializable holder for a name, an int num that reads 0 until set, and a kzturl
 * string; each accessor touches only its own field.
 */
package com.selrania.wds.bean;

public class PendModel {

    private String name;
    private int num;
    private String kzturl;

    public String getKzturl() {
        return kzturl;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setKzturl(String kzturl) {
        this.kzturl = kzturl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
