/*
 * Describes one saved address with name, flag and a type code, plus selected and defaultIP flags;
 * isInternet classifies it by type, and getUrl re-exposes ipAddress.
 */
package com.selrania.wds.bean;

public class IPAddressModel {

    /**
     * These codes are compared against type, and only TYPE_IP changes the isInternet result.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_IP = 1;

    private Long id;
    private String create_time;
    private Integer flag;
    private String name;
    private String ipAddress;


    /**
     * 是否已选中
     */
    private boolean selected;
    private Integer type;

    /**
     * defaultIP is its own flag; nothing here ties it to TYPE_DEFAULT or to selected.
     */
    private boolean defaultIP;

    public String getCreateTime(){
        return create_time;
    }

    public Integer getFlag(){
        return flag;
    }

    public Long getId(){
        return id;
    }

    public String getIpAddress(){
        return ipAddress;
    }

    public String getName(){
        return name;
    }

    public Integer getType(){
        return type;
    }

    public boolean isDefaultIP(){
        return defaultIP;
    }

    public boolean isSelected(){
        return selected;
    }

    public void setCreateTime(String create_time){
        this.create_time = create_time;
    }

    public void setDefaultIP(boolean defaultIP){
        this.defaultIP = defaultIP;
    }

    public void setFlag(Integer flag){
        this.flag = flag;
    }

    public void setId(Long id){
        this.id = id;
    }

    public void setIpAddress(String ipAddress){
        this.ipAddress = ipAddress;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public void setType(Integer type){
        this.type = type;
    }

    /**
     * Returns ipAddress unchanged; no scheme or port is added.
     */
    public String getUrl() {
        return getIpAddress();
    }

    /**
     * 外网地址(非TYPE_IP)
     */
    public boolean isInternet() {
        // The null check comes first so that the unboxing in type != TYPE_IP never sees null. A
        // type of null or 0 gives true, and a type of 1 gives false.
        return type == null || type != TYPE_IP;
    }
}
