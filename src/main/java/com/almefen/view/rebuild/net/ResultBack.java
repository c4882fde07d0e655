/*
 * Abstract result callback; onCompleted is an optional, empty hook.
 */
package com.almefen.view.rebuild.net;

public abstract class ResultBack<T> {


    public abstract void onSuccess(T data) ;

    public abstract void onFailure(int errorCode, String msg) ;

    public void onCompleted() {
    }
}
