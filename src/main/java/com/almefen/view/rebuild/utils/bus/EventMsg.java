/*
 * Carries one bus message: a text tag plus an optional list position, id string and MsgBean
 * payload, each set by a constructor or setter. RxBus.observe hands instances of this class to a
 * ResultBack.
 */
package com.almefen.view.rebuild.utils.bus;

public class EventMsg {
    private String msg;
    private String tid;
    private int position;
    private MsgBean bean;

    /**
     * Leaves every field at its default: null strings and bean, and position 0.
     */
    public EventMsg() {

    }

    public EventMsg(String msg) {
        this.msg = msg;
    }

    public EventMsg(String msg, int pos) {
        this.msg = msg;
        this.position = pos;
    }

    public EventMsg(String msg, MsgBean bean) {
        this.msg = msg;
        this.bean = bean;
    }

    public MsgBean getBean() {
        return bean;
    }

    public void setBean(MsgBean bean) {
        this.bean = bean;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
