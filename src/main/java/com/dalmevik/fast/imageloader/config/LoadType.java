package com.dalmevik.fast.imageloader.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ============================================================
 *
 * 加载图片使用的种类
 *
 * ============================================================
 **/

@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.SOURCE)
public @interface LoadType {
    /**
     * 默认
     */
    int DEFAULT = 0;

    /**
     * 加载资源类型为uri
     */
    int URI = 1;

    /**
     * 加载资源类型为Drawable
     */
    int DRAWABLE = 2;

    /**
     * 加载资源类型为资源ID
     */
    int RES = 3;

}
