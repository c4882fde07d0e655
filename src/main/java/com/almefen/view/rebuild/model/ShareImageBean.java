/*
 * Holds a share-image layout: a canvas size and a list of elements, each a text or an image with
 * its position and styling. The fields are plain properties with getters and setters. The element
 * list keeps the order it was given in, and nothing here checks or draws the values. All three
 * classes are Serializable, so a filled instance can travel in an intent or bundle.
 */
package com.almefen.view.rebuild.model;

import java.io.Serializable;
import java.util.List;

/**
 * The server's description of a share image (ShareImageModel): the canvas size and the texts and
 * images drawn on it, in order.
 */
public class ShareImageBean implements Serializable {

        /**
         * Null when no size was set.
         */
        private SizeBean size;
        /**
         * Null when no list was set, so readers must check before iterating.
         */
        private List<ViewBean> list;

        public SizeBean getSize() {
            return size;
        }

        public void setSize(SizeBean size) {
            this.size = size;
        }

        public List<ViewBean> getList() {
            return list;
        }

        public void setList(List<ViewBean> list) {
            this.list = list;
        }

    /**
     * Canvas width w and height h as ints; unset values stay 0.
     */
    public static class SizeBean implements Serializable {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    public static class ViewBean implements Serializable {
        /**
         * Kept as the raw string; nothing here limits it to known kinds, so readers must handle
         * types they do not expect.
         */
        private String type;
        private String text;
        private String url;
        /**
         * The text metrics are floats and the geometry fields ints; any value not set reads as 0.
         */
        private float fontSize;
        private float lineSpacing;
        private int width;
        private int height;
        private int radius;
        private int left;
        private int top;
        /**
         * False unless set, so an element is placed by left and top when the flag is absent.
         */
        private boolean center;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public float getLineSpacing() {
            return lineSpacing;
        }

        public void setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public boolean isCenter() {
            return center;
        }

        public void setCenter(boolean center) {
            this.center = center;
        }
    }
}
