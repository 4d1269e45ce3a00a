/*
 * Mutable holder for one record's values: each private field is written by one setter and read
 * back by one getter, with no validation, conversion or link between fields. Several fields use
 * snake_case names while their accessors use camel case, as setCurNodeName writes cur_node_name.
 * String fields stay null and int fields stay 0 until their setter runs.
 */
package com.selrania.wds.bean;

public class myWorkBean {

    /**
     * A plain int, so a record whose id was never set reports 0 from getId rather than null.
     */
    private int id;

    private String appimageurl;
    private String title;
    private String news_type_name;
    /**
     * Kept apart from the createtime field: setCreateTime and getCreateTime reach this one, while
     * setCreatetime and getCreatetime, which differ only in letter case, reach the other.
     */
    private String create_time;
    private String  sts_remark;
    private String  lvl_remark;
    private String  context;
    private String content_txt;

    private String cur_node_name;

    private String createtime;
    private String name;
    /**
     * These three flags are ints, not booleans, so they hold whatever integer the caller stores;
     * an unset flag reads as 0.
     */
    private int isreply;
    private int ischeck;
    private int top_status;
    private String thumbnail_filename;
    private String thumbnail_url;

    /**
     * Held as text; nothing here parses or checks its format.
     */
    private String strupdatetime;

    /**
     * The notice-prefixed fields form a separate group, and each is filled only through its own
     * setter.
     */
    private String noticecontent;
    private String noticetitle;
    private String noticelevelname;
    private String noticetime;
    private String noticetypename;


    /**
     * Stored as an opaque string that the bean never interprets.
     */
    private String send_app_data;
    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Writes createtime only; a caller who uses this instead of setCreateTime leaves create_time
     * null.
     */
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCurNodeName(String cur_node_name) {
        this.cur_node_name = cur_node_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public void setIsreply(int isreply) {
        this.isreply = isreply;
    }

    public void setLvlRemark(String lvl_remark) {
        this.lvl_remark = lvl_remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsTypeName(String news_type_name) {
        this.news_type_name = news_type_name;
    }

    public void setNoticecontent(String noticecontent) {
        this.noticecontent = noticecontent;
    }

    public void setNoticelevelname(String noticelevelname) {
        this.noticelevelname = noticelevelname;
    }

    public void setNoticetime(String noticetime) {
        this.noticetime = noticetime;
    }

    public void setNoticetitle(String noticetitle) {
        this.noticetitle = noticetitle;
    }

    public void setNoticetypename(String noticetypename) {
        this.noticetypename = noticetypename;
    }

    public void setSendAppData(String send_app_data) {
        this.send_app_data = send_app_data;
    }

    public void setStrupdatetime(String strupdatetime) {
        this.strupdatetime = strupdatetime;
    }

    public void setStsRemark(String sts_remark) {
        this.sts_remark = sts_remark;
    }

    public void setThumbnailFilename(String thumbnail_filename) {
        this.thumbnail_filename = thumbnail_filename;
    }

    public void setThumbnailUrl(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopStatus(int top_status) {
        this.top_status = top_status;
    }

    /**
     * The setters for appimageurl and content_txt sit at the end of the class; until they run,
     * both getters return null.
     */
    public String getAppimageurl() {
        return appimageurl;
    }

    public String getContentTxt() {
        return content_txt;
    }

    public String getContext() {
        return context;
    }

    public String getCreateTime() {
        return create_time;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCurNodeName() {
        return cur_node_name;
    }

    public int getId() {
        return id;
    }

    public int getIscheck() {
        return ischeck;
    }

    public int getIsreply() {
        return isreply;
    }

    public String getLvlRemark() {
        return lvl_remark;
    }

    public String getName() {
        return name;
    }

    public String getNewsTypeName() {
        return news_type_name;
    }

    public String getNoticecontent() {
        return noticecontent;
    }

    public String getNoticelevelname() {
        return noticelevelname;
    }

    public String getNoticetime() {
        return noticetime;
    }

    public String getNoticetitle() {
        return noticetitle;
    }

    public String getNoticetypename() {
        return noticetypename;
    }

    public String getSendAppData() {
        return send_app_data;
    }

    public String getStrupdatetime() {
        return strupdatetime;
    }

    public String getStsRemark() {
        return sts_remark;
    }

    public String getThumbnailFilename() {
        return thumbnail_filename;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public int getTopStatus() {
        return top_status;
    }
    public void setAppimageurl(String appimageurl) {
        this.appimageurl = appimageurl;
    }
    public void setContentTxt(String content_txt) {
        this.content_txt = content_txt;
    }
}
