/*
 * Leaf of the checklist tree: one check entry with its text fields, ids, a status int, a list of
 * picture paths and several boolean flags. Each method reads or writes one field with no logic.
 * Every flag starts false and checkstatus starts at 0, so a fresh entry carries only those
 * defaults until the setters run.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckItemsonList implements Serializable {
    private String checkreason;

    private String checkstandard;

    private int checkstatus;

    /**
     * Starts as an empty list, so getPics returns a usable list on a fresh object, and it stays
     * non-null unless setPics is given null.
     */
    private List<String> pics = new ArrayList<>();
    //图片

    private String governmethod;

    /**
     * id, itemid and parentid are separate longs, each 0 until set; nothing here links one entry
     * to another through them.
     */
    private long id;

    private String itemContent;

    private long itemid;

    private String norm;

    private String opermodulename;

    private long parentid;

    private String parentname;

    private String sourcesign;

    private String temporarymeasures;

    private String time;

    private String yhtypename;

    private boolean ischecked = false;
    //是否选择    true  /  false

    private boolean isfirst = false;

    private boolean isupload = false;
    //是否能上传    true  /  false

    private boolean showMore = false;

    private boolean hiddenUpload = false;

    public List<String> getPics(){
        return pics;
    }

    /**
     * The boolean getters use the bare names ischecked(), isfirst(), isupload() and showMore(),
     * while the setters use setIschecked-style names, so getter and setter names do not pair by
     * the usual getX/setX pattern.
     */
    public boolean ischecked(){
        return ischecked;
    }

    public boolean isfirst(){
        return isfirst;
    }

    public boolean isupload(){
        return isupload;
    }

    public boolean showMore(){
        return showMore;
    }

    public void setIschecked(boolean ischecked){
        this.ischecked = ischecked;
    }

    public void setIsfirst(boolean isfirst){
        this.isfirst = isfirst;
    }

    public void setIsupload(boolean isupload){
        this.isupload = isupload;
    }

    public void setShowMore(boolean showMore){
        this.showMore = showMore;
    }

    public void setCheckreason(String checkreason){
        this.checkreason = checkreason;
    }

    public void setCheckstandard(String checkstandard){
        this.checkstandard = checkstandard;
    }

    public void setCheckstatus(int checkstatus){
        this.checkstatus = checkstatus;
    }

    public void setGovernmethod(String governmethod){
        this.governmethod = governmethod;
    }

    public void setId(long id){
        this.id = id;
    }

    public void setItemContent(String itemContent){
        this.itemContent = itemContent;
    }

    public void setItemid(long itemid){
        this.itemid = itemid;
    }

    public void setNorm(String norm){
        this.norm = norm;
    }

    public void setOpermodulename(String opermodulename){
        this.opermodulename = opermodulename;
    }

    public void setParentid(long parentid){
        this.parentid = parentid;
    }

    public void setParentname(String parentname){
        this.parentname = parentname;
    }

    /**
     * Stores the caller's list reference instead of copying into the current one, so the list is
     * shared with the caller, and a null here makes getPics return null.
     */
    public void setPics(List<String> pics){
        this.pics = pics;
    }

    public void setSourcesign(String sourcesign){
        this.sourcesign = sourcesign;
    }

    public void setTemporarymeasures(String temporarymeasures){
        this.temporarymeasures = temporarymeasures;
    }

    public void setTime(String time){
        this.time = time;
    }

    public void setYhtypename(String yhtypename){
        this.yhtypename = yhtypename;
    }




    public String getCheckreason(){
        return checkreason;
    }

    public String getCheckstandard(){
        return checkstandard;
    }

    /**
     * checkstatus has no explicit initializer and reads 0 until set. BatchChecklistItem keeps its
     * own separate checkstatus.
     */
    public int getCheckstatus(){
        return checkstatus;
    }

    public String getGovernmethod(){
        return governmethod;
    }

    public long getId(){
        return id;
    }

    public String getItemContent(){
        return itemContent;
    }

    public long getItemid(){
        return itemid;
    }

    public String getNorm(){
        return norm;
    }

    public String getOpermodulename(){
        return opermodulename;
    }

    public long getParentid(){
        return parentid;
    }

    public String getParentname(){
        return parentname;
    }

    public String getSourcesign(){
        return sourcesign;
    }

    public String getTemporarymeasures(){
        return temporarymeasures;
    }

    public String getTime(){
        return time;
    }

    public String getYhtypename(){
        return yhtypename;
    }
}
