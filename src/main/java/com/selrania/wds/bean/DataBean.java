/*
 * Carries two lists of raw Maps, datalist and datalistAll, each starting empty.
 */
package com.selrania.wds.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataBean implements Serializable {
    /**
     * These fields are public as well as behind accessors, so callers can swap or edit the lists
     * directly.
     */
    public List<Map> datalist = new ArrayList<>();
    public List<Map> datalistAll = new ArrayList<>();

    public List<Map> getDatalist(){
        return datalist;
    }

    public List<Map> getDatalistAll(){
        return datalistAll;
    }

    public void setDatalist(List<Map> datalist){
        this.datalist = datalist;
    }

    public void setDatalistAll(List<Map> datalistAll){
        this.datalistAll = datalistAll;
    }

}
