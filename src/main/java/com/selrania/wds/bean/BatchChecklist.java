/*
 * Holds one checklist with its location, photo and flag fields and a list of BatchChecklistItem,
 * each of which holds CheckItemsonList entries, forming a three-level tree. Every method is a
 * plain field accessor with no validation or derived value, so callers must keep related fields
 * consistent themselves. The nested item classes are Serializable too, so the whole tree can be
 * serialized together.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.List;

public class BatchChecklist implements Serializable {
    private String activationTime;

    /**
     * This snake-case field is reached only through getBatchChecklistItem and
     * setBatchChecklistItem. It starts null, and the getter returns the stored list itself, so
     * edits to that list change this object.
     */
    private List<BatchChecklistItem> batch_checklist_item;

    private String cardno;

    /**
     * coordinates is a separate string from lat and lng, and nothing here keeps the three in step.
     */
    private String coordinates;
    //打卡地点坐标

    private long id;

    private boolean isCode;

    private boolean isGpsSuccess;
    //打卡是否成功

    private boolean isLocation;

    /**
     * isactive and isactive2 are independent ints, both 0 until set.
     */
    private int isactive;

    private int isactive2;

    private int isfinish;

    /**
     * This is the only boxed flag here, so unlike the int fields it reads null, not 0, until
     * setIslimit is called; unboxing that null throws NullPointerException.
     */
    private Integer islimit;
    //是否检测范围

    private boolean isnfc;
    //是否需要NFC检测

    private boolean ispoto;
    //是否需要拍照

    private double lat;
    //打卡地点纬度

    private String listName;
    //检查清单名称

    private long listid;

    /**
     * lat and lng are doubles that read 0.0 when never set, so an unset point looks the same as
     * latitude and longitude zero.
     */
    private double lng;
    //打卡地点经度

    private int signscope;

    private String signway;

    private String sitePhotos;
    //打卡地点照片

    private int state = 0;
    private String time;

    public void setCardno(String cardno){
        this.cardno = cardno;
    }

    public void setIsCode(boolean isCode){
        this.isCode = isCode;
    }

    public void setCoordinates(String coordinates){
        this.coordinates = coordinates;
    }

    public void setIsGpsSuccess(boolean isGpsSuccess){
        this.isGpsSuccess = isGpsSuccess;
    }

    public void setId(long id){
        this.id = id;
    }

    public void setIsactive(int isactive){
        this.isactive = isactive;
    }

    public void setIsactive2(int isactive2){
        this.isactive2 = isactive2;
    }

    public void setIsfinish(int isfinish){
        this.isfinish = isfinish;
    }

    public void setIslimit(Integer islimit){
        this.islimit = islimit;
    }

    public void setIsnfc(boolean isnfc){
        this.isnfc = isnfc;
    }

    public void setIspoto(boolean ispoto){
        this.ispoto = ispoto;
    }

    public void setLat(double lat){
        this.lat = lat;
    }

    public void setListName(String listName){
        this.listName = listName;
    }

    public void setListid(long listid){
        this.listid = listid;
    }

    public void setLng(double lng){
        this.lng = lng;
    }

    public void setIsLocation(boolean isLocation){
        this.isLocation = isLocation;
    }

    public void setSignscope(int signscope){
        this.signscope = signscope;
    }

    public void setSignway(String signway){
        this.signway = signway;
    }


    public void setSitePhotos(String sitePhotos){
        this.sitePhotos = sitePhotos;
    }

    /**
     * state starts at 0 and changes only through this setter.
     */
    public void setState(int state){
        this.state = state;
    }

    public void setTime(String time){
        this.time = time;
    }




    public String getActivationTime(){
        return activationTime;
    }

    public List<BatchChecklistItem> getBatchChecklistItem(){
        return batch_checklist_item;
    }

    public String getCardno(){
        return cardno;
    }

    public String getCoordinates(){
        return coordinates;
    }

    public long getId(){
        return id;
    }

    public int getIsactive(){
        return isactive;
    }

    public int getIsactive2(){
        return isactive2;
    }

    public int getIsfinish(){
        return isfinish;
    }

    public Integer getIslimit(){
        return islimit;
    }

    public double getLat(){
        return lat;
    }

    public String getListName(){
        return listName;
    }

    public long getListid(){
        return listid;
    }

    public double getLng(){
        return lng;
    }

    public int getSignscope(){
        return signscope;
    }

    public String getSignway(){
        return signway;
    }

    public String getSitePhotos(){
        return sitePhotos;
    }

    public int getState(){
        return state;
    }

    public String getTime(){
        return time;
    }

    /**
     * The boolean getters are named isCode, isGpsSuccess, isnfc, ispoto and isLocation after their
     * fields rather than one common pattern, so callers must use these exact names.
     */
    public boolean isCode(){
        return isCode;
    }

    public boolean isGpsSuccess(){
        return isGpsSuccess;
    }

    public boolean isnfc(){
        return isnfc;
    }

    public boolean ispoto(){
        return ispoto;
    }

    public boolean isLocation(){
        return isLocation;
    }

    public void setActivationTime(String activationTime){
        this.activationTime = activationTime;
    }

    public void setBatchChecklistItem(List<BatchChecklistItem> batch_checklist_item){
        this.batch_checklist_item = batch_checklist_item;
    }
}
