/*
 * Mutable holder for an int id, which reads 0 until set, and three strings, title, url and type,
 * which read null until set; it adds no checks or logic.
 */
package com.selrania.wds.bean;

public class SendData {
    private int id;
    private String title;
    private String url;
    private String type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
