/*
 * Presenter for the mission screen. Each fetch method builds a parameter map, sends it through a
 * DataService for a fixed base URL and composes it with NetworkUtils.networkCheck, using the
 * view's context and bindToLifecycle(). It then hands the parsed result to the view from an
 * ObjectObserver's next callback. Server responses are fastjson maps whose integer "code" is 1 on
 * success; the "data" entry is turned back into JSON text and parsed into beans with StringUtil.
 * Banner and dynamic-state results are also written through XmlUtil under fixed keys that
 * getCacheBannerList and getCacheMissionDynamicStateList read back. Sign-in results and the
 * fetched UserModel are stored on the shared UserManager.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.UserManager;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.MissionBean;
import com.almefen.view.rebuild.model.MissionDynamicStateBean;
import com.almefen.view.rebuild.model.SignInStatusBean;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;

import app.netcheck.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MisssionAtyPresenter extends RxPresenter<MissionAtyContract.IView> implements MissionAtyContract.IPresenter {

    public MisssionAtyPresenter(MissionAtyContract.IView view) {
        super(view);
    }

    @Override
    public void SignedIn() {
        // The "c" and "m" entries select the server action, here user/signin; uid and salf come
        // from Utils and its UserManager, as in the mission list and box award requests.
        Map<String, String> map = new HashMap<>();
        map.put("c", "user");
        map.put("m", "signin");
        map.put("uid", Utils.getUid());
        map.put("salf", Utils.getUserManager().getSalf());
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.portal.example/")
                .getBBS(map)
                .compose(NetworkUtils.<Map<String, Object>>networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(
                        new ObjectObserver<Map<String, Object>>() {
                            @Override
                            protected void next(Map<String, Object> data) {
                                //"code": 1 签到成功
                                boolean isSuccess = false;
                                // A null response counts as a failed sign-in, and the else branch
                                // stores false.
                                if (data != null) {
                                    int code = (int) data.get("code");
                                    // Only code 1 sets isSuccess. For example, code 0 leaves it
                                    // false, so no view method runs and setSignStatus(false) is
                                    // stored.
                                    if (code == 1) {
                                        isSuccess = true;
                                        Map dataMap1 = (Map) data.get("data");
                                        if (dataMap1 != null) {
                                            // signdata is turned back into JSON and parsed into
                                            // SigndataBean items. Signed_Status runs before
                                            // Signed_Succeed, and both need a non-null data map.
                                            // With code 1 but no data map, neither runs, yet the
                                            // sign status is still stored as true.
                                            List<SignInStatusBean.SigndataBean> mSignStatus_List = StringUtil.JsonParseArray(JSON.toJSONString(dataMap1.get("signdata")), SignInStatusBean.SigndataBean.class);
                                            if (mSignStatus_List != null) {
                                                mView.Signed_Status(mSignStatus_List);
                                            }
                                            mView.Signed_Succeed(dataMap1);
                                        }
                                    }
                                    UserManager.sharedUserManager(mView.mContext()).setSignStatus(isSuccess ? true : false);
                                } else {
                                    UserManager.sharedUserManager(mView.mContext()).setSignStatus(false);
                                }

                            }
                        });

    }

    @Override
    public void getMissionDynamicStateList() {
        Map<String, String> map = new HashMap<>();
        map.put("c", "tasks");
        map.put("m", "dynamic");
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.portal.example/")
                .getBBS(map)
                .compose(NetworkUtils.<Map<String, Object>>networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(
                        new ObjectObserver<Map<String, Object>>() {
                            @Override
                            protected void next(Map<String, Object> data) {
                                // Success needs a non-null response with code 1; otherwise neither
                                // the view nor the cache changes.
                                if (data != null && (int) data.get("code") == 1) {
                                    // The same JSON text is parsed for the view and stored as it
                                    // is, after the view update. getCacheMissionDynamicStateList
                                    // therefore later parses exactly the text that was shown.
                                    String dataJson = JSON.toJSONString(data.get("data"));
                                    List<MissionDynamicStateBean> missionDynamicStateList = StringUtil.JsonParseArray(dataJson, MissionDynamicStateBean.class);
                                    mView.setMissionDynamicStateList(missionDynamicStateList);
                                    setCacheMissionDynamicStateList(dataJson);
                                }
                            }
                        });
    }

    @Override
    public void getLevel() {
        Map<String, String> map = new HashMap<>();
        map.put("c", "credit");
        map.put("m", "view");
        // Only uid is sent; unlike the sign-in and box award requests, no salf is added.
        map.put("uid", Utils.getUid());
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.portal.example/")
                .getBBS(map)
                .compose(NetworkUtils.<Map<String, Object>>networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(
                        new ObjectObserver<Map<String, Object>>() {
                            @Override
                            protected void next(Map<String, Object> data) {
                                if (data != null) {
                                    int code = (int) data.get("code");
                                    if (code == 1) {
                                        // The parsed UserModel is saved to UserManager through the
                                        // application instance, not the view's context, and only
                                        // then passed to the view. A null parse result skips both.
                                        String dataJson = JSON.toJSONString(data.get("data"));
                                        UserModel userModel = StringUtil.JsonParseObject(dataJson, UserModel.class);
                                        if (userModel != null) {
                                            UserManager.sharedUserManager(ZstjApp.getInstance()).saveUserInfo(userModel);
                                            mView.setLevel(userModel);
                                        }

                                    }
                                }
                            }
                        });
    }

    @Override
    public List getCacheLevel() {
        return null;
    }

    @Override
    public void saveCacheLevel(String json) {
    }


    @Override
    public List getCacheTop() {
        return null;
    }

    /**
     * 获取banner
     */
    @Override
    public void getBanner() {
        // Ad parameters go in first, so a key that also appears in commonParams takes the common
        // value. The entries g, a and position are set last and win over both. Unlike the other
        // requests, this one gets its DataService from the inherited getService and passes this
        // presenter to ObjectObserver.
        Map<String, String> map = DataUtil.getADParamsMap();
        Map<String, String> map1 = DataUtil.commonParams();
        map.putAll(map1);
        map.put("g", "api");
        map.put("a", "getAdv");
        map.put("position", "20");
        ((DataService) getService("https://ads.portal.example/", DataService.class))
                .getBanner(map)
                .compose(NetworkUtils.<Map<String, Object>>networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(
                        new ObjectObserver<Map<String, Object>>(this) {
                            @Override
                            protected void next(Map<String, Object> data) {
                                // dataJson stays empty unless a non-empty banner list is parsed.
                                // saveCacheBanner runs in every case, so a missing data key, a
                                // parse failure or an empty list replaces the cached banners with
                                // an empty string.
                                String dataJson = "";
                                if (data.containsKey("data")) {
                                    String dataBean = JSON.toJSONString(data.get("data"));
                                    if (!TextUtils.isEmpty(dataBean)) {
                                        List<InfoMainListItemDto> bannerList = null;
                                        // A parse exception is printed and leaves bannerList null,
                                        // which the size check then handles like an empty list.
                                        try {
                                            bannerList = StringUtil.JsonParseArray(dataBean, InfoMainListItemDto.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (bannerList != null && bannerList.size() > 0) {
                                            mView.setBanner(bannerList);
                                            // The cache gets the list re-serialized from
                                            // InfoMainListItemDto beans, not the raw response
                                            // text.
                                            dataJson = JSON.toJSONString(bannerList);
                                        }
                                    }
                                }
                                saveCacheBanner(dataJson);
                            }
                        });
    }

    @Override
    public void saveCacheBanner(String json) {
        // Writes under MissionAtyBanner, the key getCacheBannerList reads back.
        XmlUtil.saveString(mView.mContext(), "MissionAtyBanner", json);
    }

    @Override
    public List getCacheBannerList() {
        // Parses the cached banner text back into InfoMainListItemDto items, mirroring what
        // getBanner stored.
        return StringUtil.JsonParseArray(StringUtil.getDataFromCache("MissionAtyBanner"), InfoMainListItemDto.class);
    }

    @Override
    public List<MissionDynamicStateBean> getCacheMissionDynamicStateList() {
        // Reads the raw data JSON that getMissionDynamicStateList stored through
        // setCacheMissionDynamicStateList.
        return StringUtil.JsonParseArray(StringUtil.getDataFromCache("MissionAtyDynamicState"), MissionDynamicStateBean.class);
    }

    @Override
    public void getMissionList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "tasks");
        map.put("m", "config");
        map.put("uid", Utils.getUid());
        map.put("salf", Utils.getUserManager().getSalf());
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.portal.example/")
                .getBBS(map)
                .compose(NetworkUtils.<Map<String, Object>>networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(
                        new ObjectObserver<Map<String, Object>>() {
                            @Override
                            protected void next(Map<String, Object> data) {
                                // The mission config goes to the view only; unlike the dynamic
                                // state list, this method writes nothing to a cache.
                                if (data != null && (int) data.get("code") == 1) {
                                    String dataJson = JSON.toJSONString(data.get("data"));
                                    List<MissionBean> missionList = StringUtil.JsonParseArray(dataJson, MissionBean.class);
                                    mView.setMissionList(missionList);
                                }
                            }
                        });
    }

    @Override
    public List getCacheMissionList() {
        return null;
    }

    @Override
    public void saveCacheMissionList(String json) {

    }

    @Override
    public void setCacheMissionDynamicStateList(String json) {
        // Receives the unparsed data JSON from getMissionDynamicStateList and shares its key with
        // getCacheMissionDynamicStateList.
        XmlUtil.saveString(mView.mContext(), "MissionAtyDynamicState", json);
    }

    @Override
    public void getSign7BoxAward(final View v) {
        Map<String, String> map = new HashMap<>();
        map.put("c", "sign");
        map.put("m", "boxdraw");
        map.put("uid", Utils.getUid());
        map.put("salf", Utils.getUserManager().getSalf());
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.portal.example/")
                .getBBS(map)
                .compose(NetworkUtils.<Map<String, Object>>networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(
                        new ObjectObserver<Map<String, Object>>() {
                            // On error the base ObjectObserver handling runs first, then v is
                            // re-enabled so the award can be requested again.
                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                v.setEnabled(true);
                            }

                            @Override
                            protected void next(Map<String, Object> data) {
                                // With code 1 the award data goes to the view and v keeps its
                                // current state. Any other code re-enables v, while a null
                                // response leaves v unchanged.
                                if (data != null) {
                                    int code = (int) data.get("code");
                                    if (code == 1) {
                                        Map dataMap1 = (Map) data.get("data");
                                        mView.setSign7BoxAward(dataMap1);
                                    } else {
                                        v.setEnabled(true);
                                    }
                                }
                            }
                        });
    }

    @Override
    public void getWelfarePlaynum() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "horselamp");
        map.put("m", "playnum");
        // Utils here is the same class as the imported one, written out in full.
        map.put("uid", com.almefen.view.rebuild.utils.Utils.getUid());

        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.portal.example/")
                .getBBS(map)
                .compose(NetworkUtils.<Map<String, Object>>networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(
                        new ObjectObserver<Map<String, Object>>() {
                            @Override
                            protected void next(Map<String, Object> data) {
                                // Only a non-null response with code 1 is read; the data entry is
                                // then expected to be a map holding playnum.
                                if (data != null && (int) data.get("code") == 1) {
                                    Map dataMap = (Map) data.get("data");
                                    Object playnum = dataMap.get("playnum");
                                    // playnum can arrive as text or as an integer, and both reach
                                    // the view as a String; for example, Integer 12 becomes "12".
                                    // Any other type, or no playnum at all, leaves the view
                                    // untouched.
                                    if (playnum instanceof String) {
                                        mView.setWelfarePlaynum((String) playnum);
                                    } else if (playnum instanceof Integer) {
                                        mView.setWelfarePlaynum(String.valueOf(playnum));
                                    }

                                }
                            }
                        });
    }
}
