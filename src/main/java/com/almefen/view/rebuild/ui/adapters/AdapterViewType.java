/*
 * Defines the int codes that list adapters use to tell row layouts apart, plus a source-only
 * annotation that lets lint check that an int argument or return value holds one of them.
 */
package com.almefen.view.rebuild.ui.adapters;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Codes 0 to 9 give the number of images in a row, with 9 also covering more than nine; the
 * remaining codes name other row kinds from 10 to 29. Each value is distinct, but declaration
 * order is not numeric: 19 is declared before 18 and 10 comes last. Five codes are marked
 * deprecated.
 */
public class AdapterViewType {



    /**
     * 不显示图片.
     */
    public static final int VT_IMAGE_NONE = 0;

    /**
     * 一张图片.
     */
    public static final int VT_IMAGE_ONE = 1;

    /**
     * 两张图片.
     */
    public static final int VT_IMAGE_TWO = 2;

    /**
     * 三张图片.
     */
    public static final int VT_IMAGE_THREE = 3;

    /**
     * 四张图片.
     */
    public static final int VT_IMAGE_FOUR = 4;

    /**
     * 五张图片.
     */
    public static final int VT_IMAGE_FIVE = 5;

    /**
     * 六张图片.
     */
    public static final int VT_IMAGE_SIX = 6;

    /**
     * 七张图片.
     */
    public static final int VT_IMAGE_SEVEN = 7;

    /**
     * 八张图片.
     */
    public static final int VT_IMAGE_EIGHT = 8;

    /**
     * 九张图片或更多
     */
    public static final int VT_IMAGE_NINE = 9;

    /**
     * 单张大图.
     */
    @Deprecated
    public static final int VT_BIG_SINGLE_IMAGE = 11;

    /**
     * 投票.
     */
    public static final int VT_VOTE = 12;

    /**
     * 话题
     */
    @Deprecated
    public static final int VT_TOPIC = 13;

    /**
     * 秒杀模块
     */
    @Deprecated
    public static final int VT_SEC_KILL = 14;

    /**
     * 市民商城模块
     */
    public static final int VT_ZJ_MALL = 15;

    /**
     * 视频item
     */
    public static final int VT_VIDEO = 16;

    /**
     * 活动
     */
    @Deprecated
    public static final int VT_ACTIVITIES = 17;

    /**
     * 活动模块.
     */
    public static final int VT_ACTIVITIES_MODULE = 19;

    /**
     * 新闻模块
     */
    public static final int VT_NEWS_MODULE = 18;

    /**
     * 新闻单图
     */
    public static final int VT_NEWS_ONE_IMAGE = 20;

    /**
     * 新闻三图
     */
    public static final int VT_NEWS_THREE_IMAGE = 21;

    /**
     * 广告位，单张图片.
     */
    public static final int VT_AD_ONE_IMAGE = 22;

    /**
     * 广告位，两张图片
     */
    public static final int VT_AD_TWO_IMAGE = 23;

    /**
     * 广告位，三张图片.
     */
    public static final int VT_AD_THREE_IMAGE = 24;

    /**
     * vip 蓝签
     */
    public static final int VT_VIP_BLUE = 25;

    /**
     * 无账户
     */
    public static final int VT_NO_ACCOUNT = 26;

    /**
     * 抢购
     */
    public static final int VT_RUSH_SALE = 27;

    /**
     * 情景标签
     */
    public static final int VT_SCENE_TAG = 28;

    /**
     * 同城信息
     */
    public static final int VT_CITY_NEWS = 29;



    /**
     * 新闻单张图片.
     */
    @Deprecated
    public static final int VT_NEWS_SINGLE_IMAGE = 10;

    /**
     * The allowed set holds every constant except VT_NEWS_SINGLE_IMAGE, so lint accepts 0 to 9 and
     * 11 to 29 where ViewType is expected and flags 10; a new code must be added both as a
     * constant and in this list. SOURCE retention drops the annotation at compile time, so nothing
     * at runtime rejects an out-of-range int.
     */
    @IntDef({
            VT_IMAGE_NONE, //
            VT_IMAGE_ONE,//
            VT_IMAGE_TWO,//
            VT_IMAGE_THREE,//
            VT_IMAGE_FOUR,//
            VT_IMAGE_FIVE, //
            VT_IMAGE_SIX,//
            VT_IMAGE_SEVEN,//
            VT_IMAGE_EIGHT,//
            VT_IMAGE_NINE,//
            VT_BIG_SINGLE_IMAGE,//
            VT_VOTE,//
            VT_TOPIC, //
            VT_SEC_KILL, //
            VT_ZJ_MALL,//
            VT_VIDEO, //
            VT_ACTIVITIES,//
            VT_NEWS_MODULE,//
            VT_ACTIVITIES_MODULE, //
            VT_NEWS_ONE_IMAGE,//
            VT_NEWS_THREE_IMAGE, //
            VT_AD_ONE_IMAGE, //
            VT_AD_TWO_IMAGE, //
            VT_AD_THREE_IMAGE, //
            VT_VIP_BLUE, //
            VT_NO_ACCOUNT,
            VT_RUSH_SALE,
            VT_SCENE_TAG, //
            VT_CITY_NEWS //
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {}



}
