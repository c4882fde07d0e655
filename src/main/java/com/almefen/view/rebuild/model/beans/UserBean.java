/*
 * Holds one user record as a Serializable bean of strings, ints and one long, each read and
 * written through a plain getter and setter with no checks or conversion, so nothing depends on
 * call order.
 */
package com.almefen.view.rebuild.model.beans;

import java.io.Serializable;

public class UserBean implements Serializable {

    private String user_address;
    /**
     * Primitive ints, so unset values read as 0 rather than null.
     */
    private int user_extcredits2;
    private int user_extcredits5;
    private String user_realavatar;
    /**
     * Stored as a long, so it defaults to 0 and keeps only an integral value. A text form with
     * leading zeros or separators cannot be held here.
     */
    private long user_telphone;
    private int user_things_num;
    /**
     * Kept as a string, with no parsing into a date or number here.
     */
    private String user_things_time;
    private String user_username;

    public String getUser_address() {
        return user_address;
    }

    public int getUser_extcredits2() {
        return user_extcredits2;
    }

    public int getUser_extcredits5() {
        return user_extcredits5;
    }

    public String getUser_realavatar() {
        return user_realavatar;
    }

    public long getUser_telphone() {
        return user_telphone;
    }

    public int getUser_things_num() {
        return user_things_num;
    }

    public String getUser_things_time() {
        return user_things_time;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public void setUser_extcredits2(int user_extcredits2) {
        this.user_extcredits2 = user_extcredits2;
    }

    public void setUser_extcredits5(int user_extcredits5) {
        this.user_extcredits5 = user_extcredits5;
    }

    public void setUser_realavatar(String user_realavatar) {
        this.user_realavatar = user_realavatar;
    }

    public void setUser_telphone(long user_telphone) {
        this.user_telphone = user_telphone;
    }

    public void setUser_things_num(int user_things_num) {
        this.user_things_num = user_things_num;
    }

    public void setUser_things_time(String user_things_time) {
        this.user_things_time = user_things_time;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }
}
