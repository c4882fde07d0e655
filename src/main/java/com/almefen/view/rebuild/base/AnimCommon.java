/*
 * Holds one global pair of in and out animation values as static state; set stores both and clear
 * resets both to zero.
 */
package com.almefen.view.rebuild.base;

/**
 * Des:动画常量
 */
public class AnimCommon {
    public static int in = 0;
    public static int out = 0;

    public static void clear() {
        in = 0;
        out = 0;
    }
    public static void set(int in,int out) {
        AnimCommon.in = in;
        AnimCommon.out = out;
    }

}
