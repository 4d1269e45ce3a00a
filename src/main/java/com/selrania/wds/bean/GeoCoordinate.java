/*
 * A latitude/longitude point that also carries the double juli and the int counters fujindian,
 * chongfu and youxiao. compareTo orders points by fujindian, and the English-named methods are
 * aliases over those fields.
 */
package com.selrania.wds.bean;

public class GeoCoordinate implements Comparable<GeoCoordinate> {

    private double latitude;// 纬度
    private double longitude;// 经度
    private double juli;
    private int fujindian = 0;
    private int chongfu = 0;
    private int youxiao = 0;

    /**
     * Orders ascending by fujindian alone. Comparing 3 with 5 gives -2, so the first point sorts
     * earlier. Points with equal fujindian compare as 0 even if their coordinates differ.
     */
    @Override
    public int compareTo(GeoCoordinate other) {
        return this.fujindian - other.getFujindian();
    }

    public GeoCoordinate(){}

    /**
     * Sets only the coordinates; juli stays 0.0 and the three counters stay 0.
     */
    public GeoCoordinate(double latitude, double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getChongfu(){
        return chongfu;
    }

    public int getFujindian(){
        return fujindian;
    }

    public double getJuli(){
        return juli;
    }

    public double getLatitude(){
        return latitude;
    }

    public double getLongitude(){
        return longitude;
    }

    public int getYouxiao(){
        return youxiao;
    }

    public void setChongfu(int chongfu){
        this.chongfu = chongfu;
    }

    public void setFujindian(int fujindian){
        this.fujindian = fujindian;
    }

    public void setJuli(double juli){
        this.juli = juli;
    }

    public void setLatitude(double latitude){
        this.latitude = latitude;
    }

    public void setLongitude(double longitude){
        this.longitude = longitude;
    }

    public void setYouxiao(int youxiao){
        this.youxiao = youxiao;
    }

    /**
     * The alias methods read or write fujindian, youxiao and juli, so both names always share one
     * value; chongfu has no alias.
     */
    public int getNeighborCount() {
        return getFujindian();
    }

    public void setNeighborCount(int fujindian) {
        setFujindian(fujindian);
    }

    public int getContinuousCount() {
        return getYouxiao();
    }

    public void setContinuousCount(int youxiao) {
        setYouxiao(youxiao);
    }

    public void setDistance(double juli) {
        setJuli(juli);
    }
}
