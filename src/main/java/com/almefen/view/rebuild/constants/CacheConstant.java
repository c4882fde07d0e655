package com.almefen.view.rebuild.constants;

public interface CacheConstant {
    String USER_SCAN_STATUS = "user_scan_status";//当天用户是否扫码
    String USER_SCAN_DATA = "user_scan_data";//当天用户是否扫码  新增回参
    String USER_SIGN_STATUS = "user_sign_status";//当天用户是否签到
    String USER_VIEW_RULE_STATUS = "user_view_rule_status";//当天用户是否已查看过今日计划的视频规则
    String USER_PHONE_MODEL_STATUS = "user_phone_model_status";//当天是否已提交机型
    String USER_DAILY_SHARE_STATUS = "user_daily_share_status";//当日是否已分享
    String USER_POST_VIDEO_STATUS = "user_post_video_status";//用户的首页是否具有上传视频的按钮

    String HOME_LIST_DATA = "homeList_v64";//用于保存首页滚动推荐数据
    String APP_UPGRADE_INFO = "app_upgrade_info";//应用的升级信息
    String APP_TEST_STATUS = "app_test_status";//测试服状态
    /**
     * The prefix only: the key is this plus the uid of the user signed in when it is used.
     */
    String PERSONAL_RECOMMENDS = "personal_recommends_";//个人推荐
    String NEW_MSG_STATUS = "new_msg_status";

    String HOME_PAGE_TOP_TAB = "home_page_top_tab";//首页tab
    String HOME_PAGE_TAB_LIST = "home_page_tab_list";//首页tab内部栏目
    String HOME_WEATHER_DATA = "home_weather_data";

    String POST_INFO_NUM = "post_info_num";//发布页新消息数提示
}
