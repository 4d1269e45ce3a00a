/*
 * Mutable, non-serializable holder for one entry: a String id, a name, an int icon that reads 0
 * until set, and a boolean ischeck that starts false.
 */
package com.selrania.wds.bean;

public class Personalized {
    private String name;
    private boolean ischeck;
    private int icon;
    private String id;

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The boolean getter is named isIscheck, so bean mapping names the property ischeck.
     */
    public boolean isIscheck() {
        return ischeck;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setName(String name) {
        this.name = name;
    }
}
