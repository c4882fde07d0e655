/*
 * Package-private contract for the six download overloads that bind a URL to a SimpleDraweeView.
 * They combine an optional placeholder resource, corner radius and controller listener;
 * FrescoImageDownloader implements all of them.
 */
package com.almefen.frescoimageviewloader;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

interface IFImageDownloader {
    void download(String url, SimpleDraweeView draweeView);
    void download(String url, SimpleDraweeView draweeView, BaseControllerListener controllerListener);
    void download(String url, SimpleDraweeView draweeView, int defaultImg, BaseControllerListener<ImageInfo> controllerListener);
    void download(String url, SimpleDraweeView draweeView, int defaultImg);
    void download(String url, SimpleDraweeView draweeView, int defaultImg, float cornersRadius);
    void download(String url, SimpleDraweeView draweeView, int defaultImg, float cornersRadius, BaseControllerListener<ImageInfo> controllerListener);


}
