package com.almefen.jax.base.ui

import android.webkit.WebView

interface IWebPage {

    /**
     * Injects the image script twice, once for the element with id js_content and once for
     * __header, each as its own javascript: URL.
     */
    fun addImageClickListener(webView: WebView?) {
        webView?.loadUrl(createJavascript("js_content"))
        webView?.loadUrl(createJavascript("__header"))
    }

    /**
     * Builds a javascript: URL that calls the filter script at once. Only images whose src starts
     * with http and does not contain weixin.qq.com get a click handler, which calls
     * window.bbs.openImage with a comma-separated URL list and the image's position in that list.
     * For tags [a, skipped b, c], clicking c passes "a,c," and 1.
     */
    fun createJavascript(elementId: String, elementTag: String = "img"): String {
        return "javascript:(${filterImg(elementId, elementTag)})()"
    }

    /**
     * 过滤然后 循环给img添加点击事件
     */
    fun filterImg(elementId: String, elementTag: String = "img"): String =
        "function(){" +
                "   let element = document.getElementById( '${elementId}' );\n" +
                "   if ( element && element.firstChild ) {\n" +
                "       let tags = element.getElementsByTagName( '${elementTag}' );\n" +
                "       if ( tags.length > 0 ) {\n" +
                "           let imgUrls = '';\n" +
                "           let count = 0;\n" +
                "           for ( let i = 0; i < tags.length; i++ ) {\n" +
                "               let item = tags[ i ];\n" +
                "               if (\n" +
                "                   item.src && item.src !== 'null' && item.src !== '' && item.src !== 'undefined'\n" +
                "                   && item.src.startsWith( 'http' )\n" +
                "                   && !item.src.includes( 'weixin.qq.com' )\n" +
                "               ) {\n" +
                "                   item.index   = count;\n" +
                "                   let dataType = item.getAttribute( \"data-type\" );\n" +
                "                   if ( dataType ) {\n" +
                "                       let imgTypes = [ 'jpg', 'jpeg', 'png', 'gif' ];\n" +
                "                       if ( imgTypes.includes( dataType ) ) {\n" +
                "                           imgUrls += item.src + ',';\n" +
                "                           count++;\n" +
                "                       }\n" +
                "                   } else {\n" +
                "                       imgUrls += item.src + ',';\n" +
                "                       count++;\n" +
                "                   }\n" +
                "                   item.onclick = function () {\n" +
                "                       window.bbs.openImage( imgUrls, this.index )\n" +
                "                   }\n" +
                "               }\n" +
                "           }\n" +
                "       }\n" +
                "   }" +
                "}"

}
