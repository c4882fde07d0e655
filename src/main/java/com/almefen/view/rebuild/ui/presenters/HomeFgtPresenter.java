/*
 * Loads the home screen's data and hands each result to HomeFgtContract.IView. getTopic, getMenus
 * and getBanner each query a DataService and run the stream through NetworkUtils.networkCheck tied
 * to the presenter lifecycle. Each picks one key out of the response map, parses it into a list,
 * shows it and saves a JSON string with XmlUtil under a fixed key; the matching FromCache methods
 * parse whatever StringUtil.getDataFromCache returns for that key. getList is the entry point for
 * the post list: it can reset the view's page and then fetches the page the view reports, so the
 * view owns the paging counter.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.almefen.dto.HotKeywordsDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.UserManager;
import com.almefen.util.XmlUtil;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.HomeListItemModel;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.StringUtil;

import app.http.BaseObserver;
import app.netcheck.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeFgtPresenter extends RxPresenter<HomeFgtContract.IView> implements HomeFgtContract.IPresenter {

    /**
     * Passes the view to RxPresenter and also stores it in the inherited mView field that every
     * callback below uses.
     */
    public HomeFgtPresenter(HomeFgtContract.IView mView) {
        super(mView);
        this.mView = mView;
    }

    @Override
    public void getTopic() {
        DataService service = getService("https://zx.portal.example/", DataService.class);
        service.getTopic()
                .compose(NetworkUtils.networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>(this) {
                    @Override
                    protected void next(Map<String, Object> t) {
                        // A response without hotKeywords leaves both the view and the cache
                        // untouched; the value is turned back into a JSON string so it can be
                        // parsed into typed objects and saved.
                        if (t.containsKey("hotKeywords")) {
                            String data = JSON.toJSONString(t.get("hotKeywords"));
                            if (TextUtils.isEmpty(data)) {
                                return;
                            }
                            List<HotKeywordsDto> talkTitleBeans = null;
                            try {
                                talkTitleBeans = StringUtil.JsonParseArray(data, HotKeywordsDto.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The cache is written only after a successful parse, so this method
                            // never stores a string that failed to parse.
                            if (talkTitleBeans != null) {
                                mView.setTalking(talkTitleBeans);
                                XmlUtil.saveString(mView.mContext(), "home_topic", data);
                            }
                        }
                    }
                });
    }

    /**
     * Reads the string stored under home_topic and parses it into HotKeywordsDto objects; unlike
     * in getTopic, a parse exception here is not caught and reaches the caller.
     */
    public List<HotKeywordsDto> getTopicFromCache() {
        return getDataFromCache("home_topic", HotKeywordsDto.class);
    }

    /**
     * Returns the raw cached string for a key without parsing it.
     */
    public String getDataFromCache(String nodeName) {
        return StringUtil.getDataFromCache(nodeName);
    }

    private <T> List<T> getDataFromCache(String nodeName, Class<T> clz) {
        return StringUtil.JsonParseArray(StringUtil.getDataFromCache(nodeName), clz);
    }


    @Override
    public void getMenus() {
        // The a and m values form the getMenu query; the single response carries the menu list
        // under listdata and settings under data.
        Map<String, String> map = new HashMap<>();
        map.put("a", "v730");
        map.put("m", "Config");
        DataService service = getService("https://html-expand.portal.example/", DataService.class);
        service.getMenu(map)
                .compose(NetworkUtils.networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>(this) {
                    @Override
                    protected void next(Map<String, Object> t) {
                        if (t.containsKey("listdata")) {
                            String data = JSON.toJSONString(t.get("listdata"));
                            if (TextUtils.isEmpty(data)) {
                                return;
                            }
                            List<InfoMainListItemDto> listBeans = null;
                            try {
                                listBeans = StringUtil.JsonParseArray(data, InfoMainListItemDto.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (listBeans != null) {
                                mView.setMenus(listBeans);
                                //缓存全部数据。
                                XmlUtil.saveString(mView.mContext(), "home_menu", data);
                            }
                        }
                        // Each setting under data is stored under its own key only when present.
                        // anonymous must be a String and both video durations must be Integer
                        // values for their casts to succeed. adlimit goes through String.valueOf,
                        // so any type is accepted, and telephoneName and androidupdatestatus are
                        // saved through toString.
                        if (t.containsKey("data")) {
                            Map<String, Object> hashMap = (Map<String, Object>) t.get("data");
                            String anonymous;
                            if (hashMap.containsKey("anonymous")) {
                                anonymous = (String) hashMap.get("anonymous");
                                XmlUtil.saveString(mView.mContext(), "anonymous", anonymous);
                            }
                            if (hashMap.containsKey("adlimit")) {
                                anonymous = String.valueOf(hashMap.get("adlimit"));
                                XmlUtil.saveString(mView.mContext(), "adlimit", anonymous);
                            }
                            if (hashMap.containsKey("video_record_max_duration")) {
                                XmlUtil.saveInt(mView.mContext(), "video_record_max_duration", (int) hashMap.get("video_record_max_duration"));
                            }
                            if (hashMap.containsKey("video_edit_max_duration")) {
                                XmlUtil.saveInt(mView.mContext(), "video_edit_max_duration", (int) hashMap.get("video_edit_max_duration"));
                            }
                            if (hashMap.containsKey("telephoneName")) {
                                XmlUtil.saveString(mView.mContext(), "telephoneName", hashMap.get("telephoneName").toString());
                            }
                            if (hashMap.containsKey("androidupdatestatus")) {
                                XmlUtil.saveString(mView.mContext(), "androidupdatestatus", hashMap.get("androidupdatestatus").toString());
                            }
                        }
                    }
                });
    }

    public List<InfoMainListItemDto> getMenusFromCache() {
        return getDataFromCache("home_menu", InfoMainListItemDto.class);
    }

    @Override
    public void getBanner() {
        // Parameters are layered: the ad map first, then the common params replace any shared
        // keys, then g, a and position replace both, since a later put overwrites an earlier value
        // for the same key.
        Map<String, String> map = DataUtil.getADParamsMap();
        Map<String, String> commonParams = DataUtil.commonParams();
        map.putAll(commonParams);


        String a = "getAdv";
        String g = "api";


        map.put("g", g);
        map.put("a", a);
        map.put("position", "6");    //首页焦点图轮播
        DataService service = getService("https://html-expand.portal.example/", DataService.class);
        service.getBanner(map).compose(NetworkUtils.networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>(this) {
                    @Override
                    protected void next(Map<String, Object> t) {
                        // As in getTopic, nothing changes unless the response has data and it
                        // parses; here the parsed list is serialised again and cached instead of
                        // the raw string, so home_banner holds only what InfoMainListItemDto
                        // exposes.
                        if (t.containsKey("data")) {
                            String data = JSON.toJSONString(t.get("data"));
                            if (TextUtils.isEmpty(data)) {
                                return;
                            }
                            List<InfoMainListItemDto> listBeans = null;
                            try {
                                listBeans = StringUtil.JsonParseArray(data, InfoMainListItemDto.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (listBeans != null) {
                                mView.setBanner(listBeans);
                                XmlUtil.saveString(mView.mContext(), "home_banner", JSON.toJSONString(listBeans));
                            }
                        }
                    }
                });
    }

    public List<InfoMainListItemDto> getBannerFromCache() {
        return getDataFromCache("home_banner", InfoMainListItemDto.class);
    }

    /**
     * Parses the cached recommend entry into HomeListItemModel objects, a different type from the
     * PostDetailModel list that getHomeListData delivers.
     */
    public List<HomeListItemModel> getListDataFromCache() {
        return getDataFromCache("recommend", HomeListItemModel.class);
    }

    @Deprecated
    @Override
    public void getYouLike() {

    }

    @Override
    public void getList(int channelID, int loadType, boolean isNew) {
        // loadType 0 sets the view's page to 1 before the fetch, so getHomeListData requests page
        // 1; other load types keep whatever page the view already holds. Channel 2 goes to
        // getYouLike and every other channel to the home list request.
        if (loadType == 0) {
            mView.setPage(1);
        }
        if (channelID == 2) {
            getYouLike();
        } else {
            getHomeListData(loadType);
        }
    }

    private String lastIds = "";
    boolean isCovered = false;

    protected void addMallTestData(List<PostDetailModel> listBeans) {
        PostDetailModel model = new PostDetailModel();

        List<PostDetailModel.HomeTopic> tcByUserList = new ArrayList<>();
        for (int j = 0; j < 3; j++) {
            PostDetailModel.HomeTopic tcByUser = new PostDetailModel.HomeTopic();
            tcByUser.setTitle("520情人节送女友朋友生日礼物女生" + "-" + j);
            tcByUser.setPrice("<font color='red'>20</font>津钻/次");
            tcByUser.setPic("https://images.example/wp-content/uploads/2020/02/19300001357258133412489354717.jpg");
            tcByUserList.add(tcByUser);
        }
        PlistBean plistBean = new PlistBean();
        model.setAppurl("https://baidu.com");
        model.setShowType(15);
        model.setPlist(plistBean);
        model.setData(tcByUserList);
        listBeans.add(0, model);
    }

    // Converts a post into a home list item; returns null if the post data is incomplete.
    private HomeListItemModel createHomeItem(PostDetailModel model) {
        try {
            HomeListItemModel itemModel = new HomeListItemModel();
            itemModel.setShowtype("0");
            itemModel.setAppurl(model.getAppurl());
            itemModel.setAuthor(model.getPlist().getAuthor());
            itemModel.setUid(model.getPlist().getAuthorid());
            itemModel.setAvatar(model.getPlist().getRealavatar());
            itemModel.setTitle(model.getPlist().getSubject());
            itemModel.setDescription(model.getPlist().getDesc());
            itemModel.setViews(model.getViews());
            itemModel.setReply(model.getReplies());
            itemModel.setPraise(model.getPlist().getRecommend_add());
            itemModel.setArticleId(model.getPlist().getTid());
            itemModel.setPid(model.getPlist().getPid());
            itemModel.setChannelId(model.getFid());
            itemModel.setDatetime(model.getPlist().getDbdateline());
            List<PostDetailModel.TagsBean> tags = model.getPlist().getTags();
            if (tags != null && tags.size() > 0) {
                itemModel.setTag(tags.get(0).getTagname());
                itemModel.setTag_appurl(tags.get(0).getTagurl());
            }
            List<PostDetailModel.AttachmentsBean> attachments = model.getPlist().getAttachments();
            if (attachments != null && attachments.size() > 0) {
                List<HomeListItemModel.Pics47> picsList = new ArrayList<>();
                Iterator<PostDetailModel.AttachmentsBean> iterator = attachments.iterator();
                while (iterator.hasNext()) {
                    PostDetailModel.AttachmentsBean attachment = iterator.next();
                    HomeListItemModel.Pics47 pics = new HomeListItemModel.Pics47();
                    pics.setBigurl(attachment.getBigurl());
                    pics.setImgurl(attachment.getImgurl());
                    pics.setWidth(attachment.getWidth());
                    pics.setHeight(attachment.getHeight());
                    pics.setIsvideo(attachment.getIsvideo());
                    picsList.add(pics);
                }
                itemModel.setShowtype("" + picsList.size());
                itemModel.setPics53(picsList);
            }
            if (!TextUtils.isEmpty(model.getPlist().getVideo())) {
                itemModel.setVideo(model.getPlist().getVideo());
                itemModel.setShowtype("16");
            }
            itemModel.setThread_info(model);
            return itemModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void getHomeListData(int loadType) {
        Map<String, String> map = new HashMap<>();
        String uid = UserManager.sharedUserManager(mView.mContext()).getUid();
        // A null or empty uid is sent as an empty string, so the uid key is always present; page
        // is read from the view at call time.
        map.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
        map.put("page", "" + mView.getPage());
        HMRetrofitTool.getInstance().create(DataService.class, "https://bbs.portal.example/")
                .getHomeDistrictData("https://data-mining.portal.example/v730/searchIndexData", map)
                .compose(NetworkUtils.networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(new BaseObserver<List<PostDetailModel>>() {
                    // The view's onCompleted is signalled only when the stream completes.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.onCompleted();
                    }

                    // The captured loadType is forwarded together with the isNew flag that
                    // BaseObserver supplies; no statistics map is built here, so null is passed.
                    @Override
                    protected void onHandleSuccess(boolean isNew, int resCode, String resMsg, List<PostDetailModel> models) {
                        mView.setList(isNew, loadType, models, null);
                    }
                });
    }


}
