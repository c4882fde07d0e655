/*
 * String keys that name cached screen data and saved parameter sets. Each constant's value equals
 * its own field name, so the stored key text matches the identifier used in code.
 */
package com.almefen.view.rebuild.net;

public interface HttpCacheApi {
    String BBSFgtData = "BBSFgtData";//论坛BBSFragment的数据
    String BBSFgtEventData = "BBSFgtEventData";//论坛活动的数据
    String PostVideoParams = "PostVideoParams";//录制视频的参数备份
    String PostTopicAty = "PostTopicAty";//话题数据
    String MissionAtyBanner = "MissionAtyBanner";//任务页面的Banner数据
    String MissionAtyDynamicState = "MissionAtyDynamicState";//任务页面的动态数据
    String NewsTJAtyPic = "NewsTJAtyPic";//新闻投稿页面图片选择参数备份
    String NewsTJAtyList = "NewsTJAtyList";//新闻投稿列表的数据
    String EventFgtData = "EventFgtData";//论坛EventFragment的数据
    String EventInfoAtyData = "EventInfoAtyData";
    String EventInfoAtyTopData = "EventInfoAtyTopData";
    String home_banner = "home_banner";  //首页banner数据缓存
    String home_menu = "home_menu";  //首页菜单数据缓存
}
