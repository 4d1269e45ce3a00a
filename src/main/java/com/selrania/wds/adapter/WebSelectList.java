/*
 * Plain data holder with a getter and a setter for each of its four fields and no checks on any
 * value.
 */
package com.selrania.wds.adapter;

/**
 * One entry of the web page's select list (showSelectionList JSON): the text shown, an icon code
 * (0-6 a bundled icon), an image path on the server, and the page function run on a tap.
 */
public class WebSelectList {

    private String name;
    /**
     * Starts at -1, outside the 0-6 icon codes, so an entry given no icon keeps a value matching
     * none of them.
     */
    private int icon = -1;
    private String webUrl;
    private String funname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getFunname() {
        return funname;
    }

    public void setFunname(String funname) {
        this.funname = funname;
    }
}
