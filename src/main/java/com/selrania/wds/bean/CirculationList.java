/*
 * Holds one record with identity and naming strings, a latest value as a float, alarm and measure
 * limits as ints, and paging fields. Every method is a plain accessor except getValue, which
 * re-exposes latestValue. No method compares the value with the limits or converts any string.
 * Most fields are Strings, including ones holding numbers or flags such as pageNum and
 * latestIsAlarm, so callers parse them themselves.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class CirculationList implements Serializable {

    private String enterpriseid;//企业id

    private String flag;

    private String id;

    private String indexCode;

    /**
     * isTopup and latestIsAlarm are strings, not booleans, so tests on them are string
     * comparisons, and null means unset.
     */
    private String isTopup;

    private String latestIsAlarm;

    private String latestTime;//最新时间

    /**
     * A float keeps about seven significant digits, so 123456.78 is stored as 123456.78125.
     */
    private float latestValue;

    private String name;

    /**
     * pageNum and pageSize are strings here, unlike the int paging fields in Exposure.
     */
    private String pageNum;

    private String pageSize;

    private String parentName;

    private String sensorShowValue;

    private String syntime;//同步时间

    private String type;

    private String typeName;

    private String unit;//单位

    private String updatetime;//更新时间

    /**
     * alarmHigh and alarmLow are ints while latestValue is a float. Nothing here checks that
     * alarmLow is at most alarmHigh, and any comparison with the value widens the int to float, so
     * 30 becomes 30.0.
     */
    private int alarmHigh;//告警最大值

    private int alarmLow;//告警最小值

    /**
     * measureHigh and measureLow are a separate int pair from the alarm limits and default to 0.
     */
    private int measureHigh;

    private int measureLow;

    /**
     * sensitive is a plain int that reads 0 until set.
     */
    private int sensitive;

    public void setEnterpriseid(String enterpriseid){
        this.enterpriseid = enterpriseid;
    }

    public void setFlag(String flag){
        this.flag = flag;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setIndexCode(String indexCode){
        this.indexCode = indexCode;
    }

    public void setIsTopup(String isTopup){
        this.isTopup = isTopup;
    }

    public void setLatestIsAlarm(String latestIsAlarm){
        this.latestIsAlarm = latestIsAlarm;
    }

    public void setLatestTime(String latestTime){
        this.latestTime = latestTime;
    }

    public void setLatestValue(float latestValue){
        this.latestValue = latestValue;
    }

    public void setMeasureHigh(int measureHigh){
        this.measureHigh = measureHigh;
    }

    public void setMeasureLow(int measureLow){
        this.measureLow = measureLow;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setPageNum(String pageNum){
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize){
        this.pageSize = pageSize;
    }

    public void setParentName(String parentName){
        this.parentName = parentName;
    }

    public void setSensitive(int sensitive){
        this.sensitive = sensitive;
    }

    public void setSensorShowValue(String sensorShowValue){
        this.sensorShowValue = sensorShowValue;
    }

    public void setSyntime(String syntime){
        this.syntime = syntime;
    }

    public void setType(String type){
        this.type = type;
    }

    public void setTypeName(String typeName){
        this.typeName = typeName;
    }

    public void setUnit(String unit){
        this.unit = unit;
    }

    public void setUpdatetime(String updatetime){
        this.updatetime = updatetime;
    }

    public int getAlarmHigh(){
        return alarmHigh;
    }

    public int getAlarmLow(){
        return alarmLow;
    }

    public String getEnterpriseid(){
        return enterpriseid;
    }

    public String getFlag(){
        return flag;
    }

    public String getId(){
        return id;
    }

    public String getIndexCode(){
        return indexCode;
    }

    public String getIsTopup(){
        return isTopup;
    }

    public String getLatestIsAlarm(){
        return latestIsAlarm;
    }

    public String getLatestTime(){
        return latestTime;
    }

    public float getLatestValue(){
        return latestValue;
    }

    public int getMeasureHigh(){
        return measureHigh;
    }

    public int getMeasureLow(){
        return measureLow;
    }

    public String getName(){
        return name;
    }

    public String getPageNum(){
        return pageNum;
    }

    public String getPageSize(){
        return pageSize;
    }

    public String getParentName(){
        return parentName;
    }

    public int getSensitive(){
        return sensitive;
    }

    public String getSensorShowValue(){
        return sensorShowValue;
    }

    public String getSyntime(){
        return syntime;
    }

    public String getType(){
        return type;
    }

    public String getTypeName(){
        return typeName;
    }

    public String getUnit(){
        return unit;
    }

    public String getUpdatetime(){
        return updatetime;
    }

    public void setAlarmHigh(int alarmHigh){
        this.alarmHigh = alarmHigh;
    }

    public void setAlarmLow(int alarmLow){
        this.alarmLow = alarmLow;
    }

    /**
     * Alias for getLatestValue with no change. There is no setValue, so writes go through
     * setLatestValue.
     */
    public float getValue() {
        return getLatestValue();
    }
}
