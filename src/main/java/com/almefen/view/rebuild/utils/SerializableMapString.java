package com.almefen.view.rebuild.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A String map that travels in an Intent extra.
 */
public class SerializableMapString implements Serializable {

    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
