/*
 * Holds the operator token, the temporary token and the operator that MobHelper copies from a
 * successful SecVerify result.
 */
package com.almefen.view.third.mob;

public class VerifyBean {

    //运营商令牌
    private String opToken;
    //运营商
    private String operator;
    //临时凭证
    private String token;

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }

    public String getToken() {
        return token;
    }

    public void setOpToken(String opToken) {
        this.opToken = opToken;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Arguments come in opToken, token, operator order, unlike the field order above, so swapping
     * token and operator still compiles but mixes them up.
     */
    public VerifyBean(String opToken, String token, String operator){
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public VerifyBean(){

    }

}
