package com.dalmevik.fast.imageloader.strategy;

import com.dalmevik.fast.imageloader.config.ImageConfig;

/**
 * 图片加载抽象对象，具体实现交由三方框架
 *
 */
public abstract class AbstractLoadStrategy<T extends ImageConfig> implements BaseImageLoaderStrategy<T> {
}
