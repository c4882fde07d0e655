/*
 * Holds a sign-in result made of two integer credit values and two text messages. Each setter
 * returns the bean itself, so values can be chained, as in new
 * SignInStatusBean().setExtcredits2(5).setTips(t).
 */
package com.almefen.jax.base.bean;

import java.io.Serializable;

/**
 * None of the fields is transient, so Java serialization writes all four.
 */
public class SignInStatusBean implements Serializable {
    private int extcredits2;
    private int extcredits4;
    private String prompting;
    private String tips;

    public int getExtcredits2() {
        return this.extcredits2;
    }

    public int getExtcredits4() {
        return this.extcredits4;
    }

    public String getPrompting() {
        return this.prompting;
    }

    public String getTips() {
        return this.tips;
    }

    /**
     * Returns this rather than void so that setter calls can be chained.
     */
    public SignInStatusBean setExtcredits2(int extcredits2) {
        this.extcredits2 = extcredits2;
        return this;
    }

    public SignInStatusBean setExtcredits4(int extcredits4) {
        this.extcredits4 = extcredits4;
        return this;
    }

    public SignInStatusBean setPrompting(String prompting) {
        this.prompting = prompting;
        return this;
    }

    public SignInStatusBean setTips(String tips) {
        this.tips = tips;
        return this;
    }
}
