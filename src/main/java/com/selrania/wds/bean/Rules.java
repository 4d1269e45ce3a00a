/*
 * Serializable pair of strings, type and rule, each null until its setter runs; nothing here
 * checks or interprets either value.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class Rules  implements Serializable {
    private String type;
    private String rule;

    public String getRule() {
        return rule;
    }

    public String getType() {
        return type;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setType(String type) {
        this.type = type;
    }
}
