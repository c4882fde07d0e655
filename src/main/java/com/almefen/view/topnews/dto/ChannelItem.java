package com.almefen.view.topnews.dto;

import java.io.Serializable;

/**
 * One tab of a channel strip: id, shown name, place in the strip and whether it is selected.
 */
public class ChannelItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int orderId;
    private int selected;

    public ChannelItem(int id, String name, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
