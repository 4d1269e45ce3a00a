/*
 * A menu node that can hold child MenuEntity nodes, forming a tree, with title, icon, url and a
 * num string; getIcon and getName re-expose icoid and title.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.List;

public class MenuEntity implements Serializable {

    /**
     * childs starts null, not empty, so getChilds returns null for any node whose children were
     * never set.
     */
    private List<MenuEntity> childs;
    private String ico;
    private int icoid;
    private String id;
    /**
     * sort is a String, so comparing values orders them as text, and "10" sorts before "9".
     */
    private String sort;
    private String title;
    private String updatetime;
    private String url;
    /**
     * num starts as the string "0" and is not parsed here.
     */
    private String num = "0";
    private boolean select = false;

    public List<MenuEntity> getChilds(){
        return childs;
    }

    public String getIco(){
        return ico;
    }

    public int getIcoid(){
        return icoid;
    }

    public String getId(){
        return id;
    }

    public String getNum(){
        return num;
    }

    public String getSort(){
        return sort;
    }

    public String getTitle(){
        return title;
    }

    public String getUpdatetime(){
        return updatetime;
    }

    public String getUrl(){
        return url;
    }

    /**
     * The getter is named select() rather than isSelect(), so callers must use that name.
     */
    public boolean select(){
        return select;
    }

    public void setChilds(List<MenuEntity> childs){
        this.childs = childs;
    }

    public void setIco(String ico){
        this.ico = ico;
    }

    public void setIcoid(int icoid){
        this.icoid = icoid;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setNum(String num){
        this.num = num;
    }

    public void setSelect(boolean select){
        this.select = select;
    }

    public void setSort(String sort){
        this.sort = sort;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setUpdatetime(String updatetime){
        this.updatetime = updatetime;
    }

    public void setUrl(String url){
        this.url = url;
    }

    /**
     * getIcon returns the int icoid, not the ico string.
     */
    public int getIcon() {
        return getIcoid();
    }

    public String getName() {
        return getTitle();
    }
}
