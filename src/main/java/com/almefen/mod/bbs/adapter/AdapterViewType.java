/*
 * Defines the int view-type codes 0 through 29 used to tell adapter rows apart, plus a ViewType
 * annotation built on androidx @IntDef so lint can check that an int marked with it holds one of
 * these codes. The constants must stay distinct, since each value stands for one row kind.
 * VT_IMAGE_NONE through VT_IMAGE_NINE take the values 0 through 9, matching the count in their
 * names.
 */
package com.almefen.mod.bbs.adapter;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdapterViewType {

    //没有图片时的 ViewHolder的type值
    public static final int VT_IMAGE_NONE = 0;
    public static final int VT_IMAGE_ONE = 1;
    public static final int VT_IMAGE_TWO = 2;
    public static final int VT_IMAGE_THREE = 3;
    public static final int VT_IMAGE_FOUR = 4;
    public static final int VT_IMAGE_FIVE = 5;
    public static final int VT_IMAGE_SIX = 6;
    public static final int VT_IMAGE_SEVEN = 7;
    public static final int VT_IMAGE_EIGHT = 8;
    public static final int VT_IMAGE_NINE = 9;

    @Deprecated
    public static final int VT_NEWS_SINGLE_IMAGE = 10;
    @Deprecated
    public static final int VT_BIG_SINGLE_IMAGE = 11;

    public static final int VT_VOTE = 12;
    @Deprecated
    public static final int VT_TOPIC = 13;


    @Deprecated
    public static final int VT_SEC_KILL = 14; //秒杀
    public static final int VT_ZJ_MALL = 15;

    public static final int VT_VIDEO = 16;

    @Deprecated
    public static final int VT_ACTIVITIES = 17;
    //文章类型的banner
    public static final int VT_NEWS_MODULE = 18;

    //首页 活动模块
    public static final int VT_ACTIVITIES_MODULE = 19;

    //News 1图
    public static final int VT_NEWS_ONE_IMAGE = 20;

    //News 3图
    public static final int VT_NEWS_THREE_IMAGE = 21;


    //首页 广告位 banner 1图
    public static final int VT_AD_ONE_IMAGE = 22;

    //首页 广告位 banner 2图
    public static final int VT_AD_TWO_IMAGE = 23;

    //首页 广告位 banner 3图
    public static final int VT_AD_THREE_IMAGE = 24;

    //首页 紫君蓝
    public static final int VT_VIP_BLUE = 25;

    //首页 暂无账号 银行卡框
    public static final int VT_NO_ACCOUNT = 26;

    //首页 抢购
    public static final int VT_RUSH_SALE = 27;

    //场景化Tag申请
    public static final int VT_SCENE_TAG = 28;

    //城市资讯
    public static final int VT_CITY_NEWS = 29;

    /**
     * Lists all 30 constants declared above; a new code must also be added here, or lint flags any
     * ViewType-marked int that holds it.
     */
    @IntDef({VT_IMAGE_NONE, VT_NEWS_SINGLE_IMAGE, VT_BIG_SINGLE_IMAGE, VT_VOTE, VT_IMAGE_ONE, VT_IMAGE_TWO,
            VT_IMAGE_THREE, VT_IMAGE_FOUR, VT_IMAGE_FIVE, VT_IMAGE_SIX, VT_IMAGE_SEVEN, VT_IMAGE_EIGHT,
            VT_IMAGE_NINE, VT_TOPIC, VT_SEC_KILL, VT_ZJ_MALL, VT_VIDEO, VT_ACTIVITIES, VT_NEWS_MODULE,
            VT_ACTIVITIES_MODULE,VT_NEWS_ONE_IMAGE,VT_NEWS_THREE_IMAGE,VT_AD_ONE_IMAGE,VT_AD_TWO_IMAGE,
            VT_AD_THREE_IMAGE,VT_VIP_BLUE,VT_NO_ACCOUNT,VT_RUSH_SALE,VT_SCENE_TAG,VT_CITY_NEWS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }
}
