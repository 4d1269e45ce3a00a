/*
 * Mutable holder for personneltype, userid and username. setUserId forwards to setUserid, so both
 * names write the same field, and bean introspection lists them as two write properties, userId
 * and userid.
 */
package com.selrania.wds.bean;

public class SaoMaIdBean {

    private Integer personneltype;
    private Integer userid;
    /**
     * username starts as an empty string while the Integer fields start null, so getUsername
     * returns "" rather than null until set.
     */
    private String username = "";

    public Integer getPersonneltype() {
        return personneltype;
    }

    public Integer getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setPersonneltype(Integer personneltype) {
        this.personneltype = personneltype;
    }

    public void setUserid(Integer type) {
        this.userid = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserId(Integer userid) {
        setUserid(userid);
    }
}
