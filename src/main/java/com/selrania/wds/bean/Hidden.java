/*
 * Holds one record of descriptive strings plus a two-level list of HiddenListBean rows, behind
 * plain accessors with no logic. The list starts empty. Every string field starts null, including
 * numeric-looking ones such as funds and level, which are not parsed here.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hidden implements Serializable {
    /**
     * Each inner list is one group of HiddenListBean entries. getList returns the stored outer
     * list itself, so changes made through it alter this object.
     */
    private List<List<HiddenListBean>> list = new ArrayList<>();
    /**
     * This field name is capitalised; its accessors are getRelatedpersonnel and
     * setRelatedpersonnel.
     */
    private String Relatedpersonnel;

    private String adddata;

    private String addr;

    private String department;

    private String describe;

    private String funds;

    private long id;

    /**
     * images is a single string, unlike the pics list in HiddenListBean.
     */
    private String images;

    private String level;

    private String material;

    private String personnel;

    private String result;
    /**
     * state is a string and changes only through setState.
     */
    private String state;



    public void setState(String state){
        this.state = state;
    }

    public String getAdddata(){
        return adddata;
    }

    public String getAddr(){
        return addr;
    }

    public String getDepartment(){
        return department;
    }

    public String getDescribe(){
        return describe;
    }

    public String getFunds(){
        return funds;
    }

    public String getImages(){
        return images;
    }

    public String getLevel(){
        return level;
    }

    public List<List<HiddenListBean>> getList(){
        return list;
    }

    public String getMaterial(){
        return material;
    }

    public String getPersonnel(){
        return personnel;
    }

    public String getRelatedpersonnel(){
        return Relatedpersonnel;
    }

    public String getResult(){
        return result;
    }

    public String getState(){
        return state;
    }

    public void setAdddata(String adddata){
        this.adddata = adddata;
    }

    public void setAddr(String addr){
        this.addr = addr;
    }

    public void setDepartment(String department){
        this.department = department;
    }

    public void setDescribe(String describe){
        this.describe = describe;
    }

    public void setFunds(String funds){
        this.funds = funds;
    }

    public void setImages(String images){
        this.images = images;
    }

    public void setLevel(String level){
        this.level = level;
    }

    /**
     * Replaces the outer list reference, so passing null makes getList return null instead of the
     * initial empty list.
     */
    public void setList(List<List<HiddenListBean>> list){
        this.list = list;
    }

    public void setMaterial(String material){
        this.material = material;
    }

    public void setPersonnel(String personnel){
        this.personnel = personnel;
    }

    public void setRelatedpersonnel(String Relatedpersonnel){
        this.Relatedpersonnel = Relatedpersonnel;
    }

    public void setResult(String result){
        this.result = result;
    }
}
