/*
 * Lets HyWebViewApi pass page titles from setNaviName to its host screen.
 */
package com.almefen.jax.base.script;

public interface JsCallBack{
    public void setTitle(String title);
}
