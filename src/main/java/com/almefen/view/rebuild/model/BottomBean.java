/*
 * Holds a name and two ints, what and res, all set through the single constructor and changeable
 * through setters; with no no-argument constructor, every instance starts with explicit values.
 */
package com.almefen.view.rebuild.model;

import com.almefen.jax.base.bean.BaseBean;

public class BottomBean extends BaseBean {
    private String name;
    private int what;
    private int res;

    public BottomBean(String name, int what, int res) {
        this.name = name;
        this.what = what;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public int getWhat() {
        return what;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
