/*
 * Holds one server reply as a numeric code, a message text and a typed payload, and reports
 * success only when the code equals KEY_SUCCESS_CODE.
 */
package app.http;

import java.io.Serializable;

public class ApiResult<E> implements Serializable {

    /**
     * isSuccess compares against this value, so code 1 is success and any other code, including
     * the default 0 of the no-argument constructor, is failure.
     */
    public static final int KEY_SUCCESS_CODE = 1;
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "codemsg";
    public static final String KEY_DATA = "data";

    private int code;
    private String message;
    /**
     * getMsg/setMsg and getCodemsg/setCodemsg read and write this same field; neither pair touches
     * message.
     */
    private String codemsg;
    private E data;

    public ApiResult() {
    }

    public ApiResult(int code,String codemsg,E data){
        this.code = code;
        this.codemsg = codemsg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCodemsg() {
        return codemsg;
    }

    public void setCodemsg(String codemsg) {
        this.codemsg = codemsg;
    }

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == KEY_SUCCESS_CODE;
    }

    public String getMsg() {
        return codemsg;
    }

    public void setMsg(String msg) {
        this.codemsg = msg;
    }

}
