// Stand-in for Weex's image loading strategy.
package com.taobao.weex.common;

public class WXImageStrategy {
}
