/*
 * Holds one redeemed lottery prize: the prize name and the code that goes with it. Both are
 * strings set through setters and otherwise null.
 */
package com.almefen.dto;

import java.io.Serializable;

public class LotteryExchangeDto implements Serializable{


    private static final long serialVersionUID = -5511294471116493369L;
    String prizename;
    String code;
    public String getCode() {
        return code;
    }
    public String getPrizename() {
        return prizename;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setPrizename(String prizename) {
        this.prizename = prizename;
    }
}
