/*
 * Holds the result of a sign-in status query as plain fields with getters and setters, with no
 * logic of its own. Flags and day counts are kept as strings, so callers parse them. Each entry of
 * signdata carries a prompt text and two integer credit values.
 */
package com.almefen.view.rebuild.model;

import java.util.List;

public class SignInStatusBean {

    private String issigned;
    private String continuedays;
    private String tips;
    private List<SigndataBean> signdata;

    public String getIssigned() {
        return issigned;
    }

    public void setIssigned(String issigned) {
        this.issigned = issigned;
    }

    public String getContinuedays() {
        return continuedays;
    }

    public void setContinuedays(String continuedays) {
        this.continuedays = continuedays;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<SigndataBean> getSigndata() {
        return signdata;
    }

    public void setSigndata(List<SigndataBean> signdata) {
        this.signdata = signdata;
    }

    /**
     * One entry of the sign-in data list, pairing a prompt text with two credit amounts.
     */
    public static class SigndataBean {

        private String prompting;
        /**
         * Primitive ints read 0 until set, whereas the String fields of the outer class read null.
         */
        private int extcredits4;
        private int extcredits2;

        public String getPrompting() {
            return prompting;
        }

        public void setPrompting(String prompting) {
            this.prompting = prompting;
        }

        public int getExtcredits4() {
            return extcredits4;
        }

        public void setExtcredits4(int extcredits4) {
            this.extcredits4 = extcredits4;
        }

        public int getExtcredits2() {
            return extcredits2;
        }

        public void setExtcredits2(int extcredits2) {
            this.extcredits2 = extcredits2;
        }
    }
}
