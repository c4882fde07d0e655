package com.almefen.dto.shop;

import java.io.Serializable;

/** A chosen delivery region: its key (sent as addressid) and its name. Written from its callers. */
public class RegionVal implements Serializable {
    private String key;
    private String value;

    public RegionVal() {
    }

    public RegionVal(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
