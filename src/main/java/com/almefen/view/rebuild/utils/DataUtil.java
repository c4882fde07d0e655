/*
 * Builds the request parameter maps sent with network calls and keeps the cached home list in step
 * with count changes. commonParams gathers device, app, location and user fields from ZstjApp and
 * UserManager, but only once the user has agreed; _commonParams builds a smaller set of the same
 * keys as Object values. The two sync methods read the home list JSON stored under the
 * homeList_v64 key, change the matching entries and write the whole list back on a pool thread.
 */
package com.almefen.view.rebuild.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.almefen.service.UserManager;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.constants.CacheConstant;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtil {
    public static Map<String,String> commonParams(){
        UserManager userManager = UserManager.sharedUserManager(ZstjApp.getInstance());
        Map<String, String> map = new HashMap<>();
        // Before agreement the map is returned empty, so no device, location or user values are
        // read.
        if(!UserManager.isUserAgreed()) return map;
        /**设备mac地址*/
        map.put("mac", ZstjApp.getMac());

        /**友盟渠道*/
        map.put("umengChannel", ZstjApp.um_channel);

        /**设备imei*/
        map.put("imei", ZstjApp.getImei());

        /**2G,3G,4G,wifi...*/
        map.put("gsm", ZstjApp.getGSM() + "");

        /**软件版本*/
        map.put("version", ZstjApp.appVersion);
        String brand = Build.BRAND;
        String model = Build.MODEL;
        // An empty brand or model becomes an empty string, so the map never holds null for these
        // two keys.
        if (TextUtils.isEmpty(brand)) brand = "";
        if (TextUtils.isEmpty(model)) model = "";
        map.put("brand", brand);
        map.put("model", model);
        /**纬度*/
        String lat = userManager.getConfigItem("lat");
        // lat and lon are added only when present; the lat variable is then reused to hold the lon
        // value.
        if (!TextUtils.isEmpty(lat))
            map.put("lat", lat);
        lat = userManager.getConfigItem("lon");
        /**经度*/
        if (!TextUtils.isEmpty(lat))
            map.put("lon", lat);
        /**城市*/
        map.put("city", userManager.getConfigItem("city"));
        /**地区*/
        map.put("district", userManager.getConfigItem("district"));
        // userId falls back to an empty string, and privacyStatus below is added only for a
        // non-empty uid.
        String uid = userManager.getUid();
        map.put("userId", TextUtils.isEmpty(uid)?"":uid);
        map.put("versionCode", "219");
        map.put("client", "android");

        map.put("salf", userManager.getSalf());
        map.put("notice_authorize", PermissionUtil.get().isNotificationEnabled(ZstjApp.getInstance())?"1":"0");
        // The timestamp is in whole seconds; for example, 12345678 ms becomes 12345.
        map.put("timestamp",System.currentTimeMillis()/1000+"");

        if(!TextUtils.isEmpty(uid)){
            // The stored per-user value is inverted: a stored "1" sends "0", and any other value,
            // including a missing one, sends "1".
            map.put("privacyStatus", TextUtils.equals("1", ZstjApp.getInstance().getDBService().getConfigItem(CacheConstant.PERSONAL_RECOMMENDS + uid))?"0":"1");//0不禁止，1禁止
        }
        return map;
    }
    public static final double LATITUDE = 39.085294;
    public static final double LONGITUDE = 117.201538;

    public static Map<String, Object> _commonParams() {
        UserManager userManager = UserManager.sharedUserManager(ZstjApp.getInstance());
        Map<String, Object> map = new HashMap<>();
        // Has no consent check and no userId or timestamp, and brand is put as it is, without the
        // empty-string guard.
        map.put("mac", ZstjApp.getMac());
        map.put("imei", ZstjApp.getImei());
        map.put("gsm", ZstjApp.getGSM() + "");
        map.put("version", ZstjApp.appVersion);
        map.put("brand", Build.BRAND);
        String lat = userManager.getConfigItem("lat");
        if (!TextUtils.isEmpty(lat)) map.put("lat", lat);
        lat = userManager.getConfigItem("lon");
        if (!TextUtils.isEmpty(lat)) map.put("lon", lat);
        map.put("city", userManager.getConfigItem("city"));
        map.put("district", userManager.getConfigItem("district"));
        return map;
    }

    public static Map<String, String> getADParamsMap(){
        Map<String, String> params = new HashMap<>();
        // Holds only the single m entry; each call returns a fresh map that the caller can add to.
        params.put("m", "Advertisement");
        return params;
    }

    /**
     * 获取首页列表本地缓存数据
     * @return
     */
    private static List<PostDetailModel> getHomeListItemModels() {
        String listJson = XmlUtil.getString(ZstjApp.getInstance(), "homeList_v64");
        List<PostDetailModel> models = new ArrayList<>();
        try {
            // If parsing throws, the empty list created above is returned.
            models = StringUtil.JsonParseArray(listJson, PostDetailModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 对首页列表本地缓存数据做同步
     */
    public static void syncHomeCount(String tid, String count){
        // The read, edit and write run on a pool thread, so the cache may change only after this
        // method has returned.
        SimpleThreadPool.newInstance().execute(()->{
            List<PostDetailModel> models = getHomeListItemModels();
            // An empty or unreadable cache is left as it is rather than overwritten.
            if(models.size() > 0){
                for(int i = 0; i < models.size() ; i++){
                    PostDetailModel model = models.get(i);
                    PlistBean p = model.getPlist();
                    if(p != null){
                        // tid must not be null, because equals is called on it; every entry with a
                        // matching tid is updated, not just the first.
                        if (tid.equals(p.getTid())){
                            p.setRecommend_add(count);
                            model.setPlist(p);
                        }
                    }
                }
                // The whole list is serialised back to JSON under the same key.
                XmlUtil.saveString(ZstjApp.getInstance(), "homeList_v64", JSON.toJSONString(models));
            }
        });
    }

    /**
     * 对首页列表本地缓存数据做同步
     */
    public static void syncHomePraiseCount(String tid, String count){
        // Does the same read, edit and write as syncHomeCount, also writing count into
        // recommend_add of each matching entry.
        SimpleThreadPool.newInstance().execute(()->{
            List<PostDetailModel> models = getHomeListItemModels();
            if(models.size() > 0){
                for(int i = 0; i < models.size() ; i++){
                    PostDetailModel model = models.get(i);
                    PlistBean p = model.getPlist();
                    if(p != null){
                        if (tid.equals(p.getTid())){
                            p.setRecommend_add(count);
                            model.setPlist(p);
                        }
                    }
                }
                XmlUtil.saveString(ZstjApp.getInstance(), "homeList_v64", JSON.toJSONString(models));
            }
        });
    }
}
