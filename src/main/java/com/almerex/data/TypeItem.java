package com.almerex.data;

import java.io.Serializable;

/** A report type (kept Java-serialized in the preferences). Written from its callers. */
public class TypeItem implements Serializable {
    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
