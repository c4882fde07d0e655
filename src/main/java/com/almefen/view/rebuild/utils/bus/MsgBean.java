/*
 * Pairs an int code with an untyped payload; nothing here checks the payload's type, so readers of
 * getObject() must cast it themselves.
 */
package com.almefen.view.rebuild.utils.bus;

public class MsgBean {
    int what;
    Object object;

    public MsgBean(int what, Object object) {
        this.what = what;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
