/*
 * One entry within Hidden's nested list: names, type strings, text and a time, plus lists of
 * Dicts, Rules and picture paths and two lists of string maps. All five list fields start empty,
 * so a fresh object returns usable lists. The setters replace those references, and a null passed
 * in is returned as is.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HiddenListBean implements Serializable {
    private String addtime;

    private String columnname;

    private String context;

    private List<Dicts> dicts = new ArrayList<>();

    /**
     * This snake-case field is reached through getDsType and setDsType. ds_type_id and ds_way_type
     * likewise use getDsTypeId, setDsTypeId, getDsWayType and setDsWayType.
     */
    private String ds_type;

    private int ds_type_id;

    private String ds_way_type;

    private String name;

    /**
     * Each element is a map from string to string; no keys are fixed here.
     */
    private List<Map<String, String>> netpics = new ArrayList<>();

    /**
     * netpicsZG is a separate list from netpics, and nothing copies between them.
     */
    private List<Map<String, String>> netpicsZG = new ArrayList<>();

    //    图片
    private List<String> pics = new ArrayList<>();

    /**
     * The Rules entries are only stored and returned here, never inspected.
     */
    private List<Rules> rules = new ArrayList<>();

    /**
     * type is a plain string, separate from ds_type and ds_way_type.
     */
    private String type;

    public void setType(String type){
        this.type = type;
    }

    public String getAddtime(){
        return addtime;
    }

    public String getColumnname(){
        return columnname;
    }

    public String getContext(){
        return context;
    }

    public List<Dicts> getDicts(){
        return dicts;
    }

    public String getDsType(){
        return ds_type;
    }

    public int getDsTypeId(){
        return ds_type_id;
    }

    public String getDsWayType(){
        return ds_way_type;
    }

    public String getName(){
        return name;
    }

    public List<Map<String, String>> getNetpics(){
        return netpics;
    }

    public List<Map<String, String>> getNetpicsZG(){
        return netpicsZG;
    }

    public List<String> getPics(){
        return pics;
    }

    public List<Rules> getRules(){
        return rules;
    }

    public String getType(){
        return type;
    }

    public void setAddtime(String addtime){
        this.addtime = addtime;
    }

    public void setColumnname(String columnname){
        this.columnname = columnname;
    }

    public void setContext(String context){
        this.context = context;
    }

    public void setDicts(List<Dicts> dicts){
        this.dicts = dicts;
    }

    public void setDsType(String ds_type){
        this.ds_type = ds_type;
    }

    public void setDsTypeId(int ds_type_id){
        this.ds_type_id = ds_type_id;
    }

    public void setDsWayType(String ds_way_type){
        this.ds_way_type = ds_way_type;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setNetpics(List<Map<String, String>> netpics){
        this.netpics = netpics;
    }

    public void setNetpicsZG(List<Map<String, String>> netpicsZG){
        this.netpicsZG = netpicsZG;
    }

    public void setPics(List<String> pics){
        this.pics = pics;
    }

    public void setRules(List<Rules> rules){
        this.rules = rules;
    }
}
