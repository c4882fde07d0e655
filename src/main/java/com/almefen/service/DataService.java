/*
 * Turns replies from several HTTP endpoints into DTOs, lists or Handler messages. The archives API
 * takes an "action" key in its params, and the forum and credit hosts take c/m keys. Most parsers
 * use opt* getters, so missing fields become "" or 0 rather than errors. The shared helpers
 * arrayOf and objectOf accept several reply shapes, and titleOf maps a list item onto TitleListDto
 * or a subclass. Several features come as a pair, one method returning the raw text for callers to
 * keep and one parsing that text.
 */
package com.almefen.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.almefen.dto.BBSIndexNewDto;
import com.almefen.dto.BBSJingXuanDto;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.dto.CoinDetailDto;
import com.almefen.dto.CollectionNewDto;
import com.almefen.dto.CommentDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.DuijiangGroupDto;
import com.almefen.dto.FocusImg;
import com.almefen.dto.FoucsData;
import com.almefen.dto.HotActivityDto;
import com.almefen.dto.HotKeywordsDto;
import com.almefen.dto.InfoAdBanner;
import com.almefen.dto.InfoMainDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.dto.LoadAdvertisementDto;
import com.almefen.dto.LotteryCheckResultDto;
import com.almefen.dto.LotteryExchangeDto;
import com.almefen.dto.LotteryHistoryItemDto;
import com.almefen.dto.MessageInfoDto;
import com.almefen.dto.OnOffParamDto;
import com.almefen.dto.QuickQueryListItemDto;
import com.almefen.dto.SecKillDto;
import com.almefen.dto.ServiceMaintenanceDto;
import com.almefen.dto.TehuiItemDto;
import com.almefen.dto.WalletTitleDto;
import com.almefen.dto.TitleListDto;
import com.almefen.dto.TouTiaoDto;
import com.almefen.dto.TuiJianLisItemDto;
import com.almefen.dto.WeiZhangParamDto;
import com.almefen.dto.nikkan.NikkanChannelDto;
import com.almefen.dto.nikkan.NikkanDto;
import com.almefen.dto.nikkan.NikkanHistoryDto;
import com.almefen.dto.nikkan.NikkanTodayDto;
import com.almefen.util.HttpQuery;
import com.almefen.view.rebuild.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
    private static SimpleDateFormat format;


    /**
     * Never returns null. Required fields use getString, so the first element missing one stops
     * the loop; items parsed before it are kept, and text that is not JSON gives an empty list.
     */
    public static List getCommentMsgList(Map params) {
        String result = HttpQuery.httpGetQuery_main("zx.portal.example/api/android/6.9/", "zstj_archives.php", params);
        List cds = new ArrayList();
        try {
            JSONArray jArray = new JSONArray(result);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jobj = jArray.getJSONObject(i);
                String id = jobj.getString("id");
                String sectionId = jobj.getString("sectionId");
                String commentId = jobj.getString("commentId");
                String userId = jobj.getString("userId");
                String userName = jobj.getString("userName");// 用户名称
                String dateTime = jobj.getString("dateTime");// 时间
                String content = jobj.getString("content");// 消息
                // isNull is true both for an absent key and for a JSON null, so either gives "".
                String replyuid = jobj.isNull("replyUid")?"":jobj.getString("replyUid");// 回复用户id
                String replyuname = jobj.isNull("replyUname")?"":jobj.getString("replyUname");// 回复用户名
                String replymsg = jobj.isNull("replyMsg")?"":jobj.getString("replyMsg");// 回复信息

                CommentDataDto sndto = new CommentDataDto();
                sndto.setContent(content);
                sndto.setDateTime(dateTime);
                sndto.setId(id);
                sndto.setSectionId(sectionId);
                sndto.setUserName(userName);
                sndto.setUserId(userId);
                sndto.setCommentId(commentId);
                sndto.setReplyuid(replyuid);
                sndto.setReplyuname(replyuname);
                sndto.setReplymsg(replymsg);
                cds.add(sndto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cds;
    }


    /**
     * Reports through the handler with one message. "code" is 404 when there is no reply or the
     * JSON cannot be read; otherwise it is the server code with "error", and code 1 also adds both
     * credit fields.
     */
    public static void getExtcreditsFromQcode(Handler handler, Map params) {
        String url = "tehui.portal.example";
        String pageName = "/uniquecode/credit.json";
        String result = HttpQuery.httpGetQuery(url, pageName, params);
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        if (result == null) {
            bundle.putInt("code", 404);
            msg.setData(bundle);
            handler.sendMessage(msg);
            return;
        }
        try {
            JSONObject jObject = new JSONObject(result);
            int code = jObject.getInt("code");
            String error = jObject.getString("error");
            bundle.putInt("code", code);
            bundle.putString("error", error);
            if (code == 1) {
                JSONObject dataObj = jObject.getJSONObject("data");
                String extcredits2 = dataObj.getString("extcredits2");
                String extcredits4 = dataObj.getString("extcredits4");
                bundle.putString("extcredits2", extcredits2);
                bundle.putString("extcredits4", extcredits4);
            }
            msg.setData(bundle);
            handler.sendMessage(msg);
        } catch (JSONException e) {
            bundle.putInt("code", 404);
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }


    /**
     * Every field is set: absent strings become "" and absent numbers become 0. lastIds comes from
     * the caller; the list parser passes each item's own cursor and the ad parser passes "".
     */
    public static InfoMainListItemDto getInfoMainListItemDtoByJSONObject(JSONObject jobj, String lastIds) {
        InfoMainListItemDto d = new InfoMainListItemDto();

        d.setLastIds(lastIds);

        d.setType(jobj.optString("type"));
        d.setChannelId(jobj.optString("channelId"));
        d.setId(jobj.optString("id"));
        d.setAId(jobj.optString("aid"));
        d.setisHiddenbottom(jobj.optInt("ishiddenBottom"));
        d.setChannelName(jobj.optString("channelName"));
        d.setDescription(jobj.optString("description"));
        d.setPic(jobj.optString("pic"));
        d.setTitle(jobj.optString("title"));
        d.setScore(jobj.optString("score"));
        d.setArticleId(jobj.optString("articleId"));
        d.setDatatime(jobj.optString("datetime"));
        d.setIsad(jobj.optString("isad"));

        d.setIscolumn(jobj.optString("iscolumn"));
        d.setUrl(jobj.optString("url"));
        d.setSource(jobj.optString("source"));

        d.setShowtype(jobj.optString("showtype"));
        d.setShowtext(jobj.optString("showtext"));
        d.setShowcolor(jobj.optString("showcolor"));
        // The reply's "bordercolor" feeds the second show colour.
        d.setShowcolor2(jobj.optString("bordercolor"));
        d.setClassId(jobj.optString("classId"));
        d.setAppUrl(jobj.optString("appurl"));
        d.setScanUrl(jobj.optString("scanUrl"));
        // scanUrl2 is set only when the key exists, so without it the dto keeps whatever default
        // it has.
        if (jobj.has("scanUrl2"))
            d.setScanUrl2(StringUtil.JsonParseArray(jobj.optString("scanUrl2"), String.class));
        d.setColumnName(jobj.optString("columnName"));
        d.setAssignShare(jobj.optString("assignShare"));
        d.setShareMoney(jobj.optString("shareMoney"));

        d.setAuthor(jobj.optString("author"));
        d.setViews(jobj.optString("views"));
        d.setReply(jobj.optString("reply"));
        d.setRealavatar(jobj.optString("realavatar"));

        String menudata = jobj.optString("menudata");
        if (menudata != null) {
            d.setMenudata(menudata);
        } else {
            d.setMenudata("");
        }
        d.setCountdown(jobj.optInt("countdown"));


        // pics47 is always set; it is an empty list when the item has no "pics47" array.
        ArrayList<InfoMainListItemDto.Pic47Dto> pics47 = new ArrayList<InfoMainListItemDto.Pic47Dto>();
        JSONArray picsArray = jobj.optJSONArray("pics47");
        if (picsArray != null) {
            int pictureCount = picsArray.length();
            for (int j = 0; j < pictureCount; j++) {
                JSONObject pJson = picsArray.optJSONObject(j);
                String picurl = pJson.optString("imgurl");
                String isVideo = pJson.optString("isvideo");
                String width = pJson.optString("width");
                String height = pJson.optString("height");
                InfoMainListItemDto.Pic47Dto pic = new InfoMainListItemDto.Pic47Dto();
                pic.setPicurl(picurl);
                pic.setIsVideo(isVideo);
                pic.setWidth(width);
                pic.setHeight(height);
                pics47.add(pic);
            }
        }
        d.setPics47list(pics47);

        // Every key of "typeIcon" is copied as a string, so a nested object or number arrives as
        // its JSON text.
        HashMap<String, String> typeIcon = new HashMap<String, String>();
        JSONObject typeIconJSONObject = jobj.optJSONObject("typeIcon");
        if (typeIconJSONObject != null) {
            Iterator<String> iterator = typeIconJSONObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = typeIconJSONObject.optString(key);
                if (value != null)
                    typeIcon.put(key, value);
            }
        }
        d.settypeIcon(typeIcon);

        return d;
    }

    /**
     * Never returns null. The lists and datetime are stored only after both "one" and "two" parse,
     * so a reply missing "two" leaves the dto completely empty even if "one" was fine.
     */
    public static LoadAdvertisementDto getLoadAdvertisementDto(String result) {
        LoadAdvertisementDto dto = new LoadAdvertisementDto();
        try {
            JSONObject jobj = new JSONObject(result);
            JSONObject dataoOb = jobj.getJSONObject("data");

            JSONArray oneArray = dataoOb.getJSONArray("one");
            List<String> oneList = new ArrayList<String>();
            for (int i = 0; i < oneArray.length(); i++) {
                JSONObject resultJSONObject = oneArray.getJSONObject(i);
                String imgurl = resultJSONObject.getString("imgUrl");
                oneList.add(imgurl);
            }

            JSONArray twoArray = dataoOb.getJSONArray("two");
            List<String> twoList = new ArrayList<String>();
            for (int i = 0; i < twoArray.length(); i++) {
                JSONObject resultJSONObject = twoArray.getJSONObject(i);
                String imgurl = resultJSONObject.getString("imgUrl");
                twoList.add(imgurl);
            }

            String datetime = dataoOb.optString("datetime");
            dto.setDatetime(datetime);
            dto.setOneList(oneList);
            dto.setTwoList(twoList);

        } catch (Exception e) {

        }
        return dto;
    }

    /**
     * Returns null only when the text is not a JSON object. Missing fields are "" or 0.
     */
    public static MessageInfoDto getMessageInfo(String result) {
        MessageInfoDto messageInfoDto = new MessageInfoDto();
        try {
            JSONObject jobj = new JSONObject(result);
            String articleId = jobj.optString("articleId");
            String messageId = jobj.optString("messageId");

            int messageType = jobj.optInt("messageType");
            String sectionType = jobj.optString("sectionType");
            String sectionName = jobj.optString("sectionName");
            String messageTitle = jobj.optString("messageTitle");
            String messageInfo = jobj.optString("messageInfo");
            String dateTime = jobj.optString("dateTime");
            String status = jobj.optString("status");
            String requestInterval = jobj.optString("requestInterval");

            messageInfoDto.setArticleId(articleId);
            messageInfoDto.setMessageId(messageId);
            messageInfoDto.setMessageType(messageType);
            messageInfoDto.setSectionType(sectionType);
            messageInfoDto.setSectionName(sectionName);
            messageInfoDto.setMessageTitle(messageTitle);
            messageInfoDto.setMessageInfo(messageInfo);
            messageInfoDto.setDateTime(dateTime);
            messageInfoDto.setStatus(status);
            messageInfoDto.setRequestInterval(requestInterval);
            if (jobj.has("url")) {
                messageInfoDto.setUrl(jobj.getString("url"));
            }
            // "intent_url" is a fallback: {"url":"","intent_url":"x"} gives url "x", while a
            // non-empty "url" wins.
            if (TextUtils.isEmpty(messageInfoDto.getUrl())) {
                if (jobj.has("intent_url")) {
                    messageInfoDto.setUrl(jobj.getString("intent_url"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return messageInfoDto;
    }

    /**
     * "data" must hold the objects "seasel", "forceupdsel" and "htfvideosel"; if any is missing
     * the result is null. Fields inside them are optional.
     */
    public static OnOffParamDto getOnoffParam(String result) {
        try {
            OnOffParamDto dto = new OnOffParamDto();
            JSONObject jObject = new JSONObject(result);
            JSONObject newData = jObject.getJSONObject("data");

            String issea = newData.getJSONObject("seasel").optString("issea");
            String isupd = newData.getJSONObject("forceupdsel").optString("isupd");
            String updurl = newData.getJSONObject("forceupdsel").optString("updurl");
            String versionjs = newData.getJSONObject("forceupdsel").optString("versionjs");
            String versionmess = newData.getJSONObject("forceupdsel").optString("versionmess");
            String versionnum = newData.getJSONObject("forceupdsel").optString("versionnum");
            String isfvideo = newData.getJSONObject("htfvideosel").optString("isfvideo");
            String hisfvideo = newData.getJSONObject("htfvideosel").optString("hisfvideo");

            dto.setIsfvideo(isfvideo);
            dto.setHisfvideo(hisfvideo);
            dto.setVersionjs(versionjs);
            dto.setUpdurl(updurl);
            dto.setIsupd(isupd);
            dto.setIssea(issea);
            dto.setVersionmess(versionmess);
            dto.setVersionnum(versionnum);

            return dto;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null only when there is no reply. The dto is created before parsing, so text that is not
     * JSON, or a reply without "message"/"status", still returns a non-null dto with those fields
     * unset.
     */
    public static ServiceMaintenanceDto getServiceMaintenanceDtoList(Map params) {
        String result = HttpQuery.httpGetQuery_main("zx.portal.example/api/android/6.9/", "zstj_archives.php", params);
        ServiceMaintenanceDto sds = null;
        if (result != null) {
            try {
                sds = new ServiceMaintenanceDto();
                JSONObject jobj = new JSONObject(result);
                String message = jobj.getString("message");
                String status = jobj.getString("status");
                sds.setMessage(message);
                sds.setState(status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sds;
    }


    /**
     * Null only when the text is not a JSON object; every field is optional. androidCookie is
     * stored as the cookie and onOff through setKaiguan.
     */
    public static WeiZhangParamDto getWeiZhangParam(String result) {
        try {
            WeiZhangParamDto dto = new WeiZhangParamDto();
            JSONObject jObject = new JSONObject(result);


            String referer = jObject.optString("referer");
            String androidCookie = jObject.optString("androidCookie");
            String provice = jObject.optString("provice");
            String txtVehicleNo = jObject.optString("txtVehicleNo");
            String lei = jObject.optString("lei");
            String txtCode = jObject.optString("txtCode");
            String method = jObject.optString("method");
            String url = jObject.optString("url");
            String agent = jObject.optString("agent");
            String host = jObject.optString("host");
            String timeout = jObject.optString("timeout");//读取超时
            String accept = jObject.optString("accept");//返回类型
            String androidRegular = jObject.optString("androidRegular");//正则
            String onOff = jObject.optString("onOff");//是否开关
            String remind = jObject.optString("remind");

            dto.setReferer(referer);
            dto.setAgent(agent);
            dto.setCookie(androidCookie);
            dto.setProvice(provice);
            dto.setTxtVehicleNo(txtVehicleNo);
            dto.setLei(lei);
            dto.setTxtCode(txtCode);
            dto.setMethod(method);
            dto.setUrl(url);
            dto.setHost(host);
            dto.setAccept(accept);
            dto.setTimeout(timeout);
            dto.setAndroidRegular(androidRegular);
            dto.setKaiguan(onOff);
            dto.setRemind(remind);
            return dto;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * True only when the trimmed reply is exactly "ok". A null reply throws inside the try and
     * gives false.
     */
    public static boolean sendCommentMsg(Map params) {
        boolean flag = false;
        try {
            String result = HttpQuery.httpGetQuery_main("zx.portal.example/api/android/6.9/", "zstj_archives.php", params);
            if (result.trim().equals("ok")) {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }




    // ---- members the old screens call (the list/content/credit endpoints of the archives API) ----

    private static final String ARCHIVES_HOST = "zx.portal.example/api/android/6.9/";
    private static final String ARCHIVES_PAGE = "zstj_archives.php";
    private static final String CREDIT_HOST = "bbs.portal.example/v730";
    private static final String CREDIT_PAGE = "/mapi.php";

    /**
     * Every archives request goes through httpGetQuery_main; the credit and forum hosts use
     * httpGetQuery.
     */
    private static String archives(Map params) {
        return HttpQuery.httpGetQuery_main(ARCHIVES_HOST, ARCHIVES_PAGE, params);
    }

    /** The array a reply carries: the reply itself, or its "list", or its "data" (or data.list). */
    private static JSONArray arrayOf(String result) {
        if (result == null) return null;
        try {
            String t = result.trim();
            // A reply that is itself a JSON array is used as is, before any object keys are tried.
            if (t.startsWith("[")) return new JSONArray(t);
            JSONObject o = new JSONObject(t);
            // Order matters: a top-level "list" wins over "data", and "data" as an array wins over
            // data.list. {"data":{"list":[1]}} gives [1]; {"data":{}} gives null.
            if (o.optJSONArray("list") != null) return o.optJSONArray("list");
            if (o.optJSONArray("data") != null) return o.optJSONArray("data");
            JSONObject d = o.optJSONObject("data");
            return d == null ? null : d.optJSONArray("list");
        } catch (JSONException e) {
            return null;
        }
    }

    /** The object a reply carries: its "data" object when there is one, else the reply. */
    private static JSONObject objectOf(String result) {
        if (result == null) return null;
        try {
            // A reply that is a top-level array fails to parse as an object and gives null.
            JSONObject o = new JSONObject(result.trim());
            JSONObject d = o.optJSONObject("data");
            return d != null ? d : o;
        } catch (JSONException e) {
            return null;
        }
    }

    private static TitleListDto titleOf(JSONObject j, String typeid) {
        return titleOf(new TitleListDto(), j, typeid);
    }

    /**
     * Generic, so WalletTitleDto rows fill the same fields and keep their own type.
     */
    private static <T extends TitleListDto> T titleOf(T d, JSONObject j, String typeid) {
        // The id falls back to "articleId": {"articleId":7} gives 7, and neither key gives 0.
        d.setId(j.optInt("id", j.optInt("articleId")));
        d.setTitle(j.optString("title"));
        d.setDescription(j.optString("description"));
        d.setContent(j.optString("content")); // a joke without a picture shows it
        d.setPic(j.optString("pic", j.optString("litpic")));
        // The first key present wins, in the order dateline, datetime, dateTime.
        d.setDateTime(j.optString("dateline", j.optString("datetime", j.optString("dateTime")))); // TitleListDto reads seconds
        // The item's own channelId takes precedence; the caller's typeid is used only when the
        // item has none.
        d.setTypeid(j.optString("channelId", typeid));
        d.setChannelTypeId(j.optString("showtype"));
        d.setUrl(j.optString("url"));
        d.setOriginalurl(j.optString("originalurl"));
        d.setNum(j.optInt("reply"));
        // Every freshly parsed item starts unread.
        d.setIsread("0");
        d.setAdtype("-1"); // a regular item, as CarsStreetService marks them (the picture list pairs only these)
        d.setAssignShare(j.optInt("assignShare"));
        // Stamps the parse time in milliseconds, unlike the server date above.
        d.setLocalDateTime(String.valueOf(System.currentTimeMillis()));
        return d;
    }

    /**
     * Elements that are not objects are skipped; a null array gives an empty list, never null.
     */
    private static List<TitleListDto> titlesOf(JSONArray a, String typeid) {
        List<TitleListDto> list = new ArrayList<TitleListDto>();
        if (a == null) return list;
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j != null) list.add(titleOf(j, typeid));
        }
        return list;
    }

    /**
     * A null map, an absent key or a null value gives ""; other values go through String.valueOf,
     * so Integer 5 becomes "5".
     */
    private static String param(Map params, String key) {
        Object v = params == null ? null : params.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** A page of news titles of one section (action=list); an empty list when nothing came. */
    public static List getTitleList(Map params) {
        // The request's typeid becomes the channel for items that lack "channelId".
        return titlesOf(arrayOf(archives(params)), param(params, "typeid"));
    }

    /** One article (action=content); null when the server has none. */
    public static ContentDto getContentData(Map params) {
        ContentDto d = getContentDto(archives(params));
        // Fills gaps from the request. A reply without an id gets the requested articleId, and
        // oldTypeid always keeps the requested typeid even when the reply named another channel.
        if (d != null && TextUtils.isEmpty(d.getId())) d.setId(param(params, "articleId"));
        if (d != null && TextUtils.isEmpty(d.getTypeid())) d.setTypeid(param(params, "typeid"));
        if (d != null) d.setOldTypeid(param(params, "typeid"));
        return d;
    }

    /** An article from a content reply (or its cached text); null when the server has none. */
    public static ContentDto getContentDto(String result) {
        JSONObject j = objectOf(result);
        // A reply without "code" counts as success because the default is 1; any other code gives
        // null.
        if (j == null || j.optInt("code", 1) != 1) return null;
        ContentDto d = new ContentDto();
        d.setId(j.optString("id"));
        d.setTypeid(j.optString("channelId"));
        d.setTitle(j.optString("title"));
        d.setContent(j.optString("content", j.optString("body")));
        d.setTime(j.optString("datetime"));
        d.setSource(j.optString("source"));
        // The "pic" field serves both as link content and as the share image.
        d.setLinkcontent(j.optString("pic"));
        d.setChanneltype(j.optString("showtype"));
        d.setChannelName(j.optString("channelName"));
        d.setShareImageUrl(j.optString("pic"));
        d.setShareWeiXinFriends(j.optString("shareWeiXinFriends"));
        d.setShareWeiXinFriendCircle(j.optString("shareWeiXinFriendCircle"));
        d.setShareSinaWeibo(j.optString("shareSinaWeibo"));
        d.setAssignShare(j.optInt("assignShare"));
        d.setPreId(j.optString("preId"));
        d.setNextId(j.optString("nextId"));
        return d;
    }

    /** The reply text of a focus list request (titles plus the focus pictures). */
    public static String getFocusTitleListJson(Map params) {
        return archives(params);
    }

    public static FoucsData getFocusTitleList(Map params) {
        return getFocusTitleList(getFocusTitleListJson(params));
    }

    /** Titles and focus pictures from a reply (or its cached text); null when it is not JSON. */
    public static FoucsData getFocusTitleList(String json) {
        // && binds before ||, so this is null for null text or text neither helper can read. A
        // top-level array passes through, giving titles with no focus pictures.
        if (json == null || objectOf(json) == null && arrayOf(json) == null) return null;
        FoucsData f = new FoucsData();
        f.setTitleList(new ArrayList<TitleListDto>(titlesOf(arrayOf(json), "")));
        ArrayList<FocusImg> imgs = new ArrayList<FocusImg>();
        JSONObject o = objectOf(json);
        JSONArray a = o == null ? null : o.optJSONArray("focus");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) continue;
            FocusImg img = new FocusImg();
            img.setId(j.optString("id"));
            img.setImg(j.optString("img", j.optString("pic")));
            img.setTitle(j.optString("title"));
            img.setSectionid(j.optString("sectionid", j.optString("channelId")));
            imgs.add(img);
        }
        f.setFocusImglist(imgs);
        // The focus strip is hidden exactly when no focus picture was read.
        f.setHiddenFocusImg(imgs.isEmpty());
        return f;
    }

    /** A daily-digest article (action=nikKanContent). */
    public static ContentDto getContentDataNikkan(Map params) {
        return getContentData(params);
    }

    /** Earlier digest issues (action=getHistoryNikKan). */
    public static List getDataNikkanHistoryList(Map params) {
        List<NikkanHistoryDto> list = new ArrayList<NikkanHistoryDto>();
        JSONArray a = arrayOf(archives(params));
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) continue;
            NikkanHistoryDto d = new NikkanHistoryDto();
            d.setId(j.optString("id"));
            d.setTitle(j.optString("title"));
            d.setDescription(j.optString("description"));
            list.add(d);
        }
        return list;
    }

    /** One digest issue (action=getNikKan): its channel, today's nodes and the history. */
    public static NikkanDto getNIKKANData(Map params) {
        // Makes two requests: this one and a second for the history list. Null only when the first
        // reply is unreadable.
        JSONObject o = objectOf(archives(params));
        if (o == null) return null;
        NikkanDto dto = new NikkanDto();
        NikkanChannelDto channel = new NikkanChannelDto();
        JSONObject c = o.optJSONObject("channel");
        // The channel comes from a nested "channel" object when there is one, else from the
        // reply's own id and title.
        channel.setId(c == null ? o.optString("id") : c.optString("id"));
        channel.setTitle(c == null ? o.optString("title") : c.optString("title"));
        dto.setChannel(channel);
        List<NikkanTodayDto> today = new ArrayList<NikkanTodayDto>();
        JSONArray t = o.optJSONArray("today");
        for (int i = 0; t != null && i < t.length(); i++) {
            NikkanTodayDto d = new NikkanTodayDto();
            // Each element is stored as is, so an element that is not an object is kept as null
            // data.
            d.setData(t.optJSONObject(i));
            today.add(d);
        }
        dto.setToday(today);
        Map<String, String> history = new HashMap<String, String>();
        // The history request carries only the action, not the caller's params.
        history.put("action", "getHistoryNikKan");
        dto.setHistory(getDataNikkanHistoryList(history));
        return dto;
    }

    /** The short form of an article used when it is collected (action=oneArticle). */
    public static CollectionNewDto getCollectionNews(Map params) {
        JSONObject j = objectOf(archives(params));
        // The same rule as getContentDto: a missing code passes, any code other than 1 gives null.
        if (j == null || j.optInt("code", 1) != 1) return null;
        CollectionNewDto d = new CollectionNewDto();
        d.setDescription(j.optString("description"));
        d.setUrl(j.optString("url"));
        return d;
    }

    /** The reply text of the prize groups (action=duijiang). */
    public static String getDuijiangGroupListJson(Map params) {
        return archives(params);
    }

    /**
     * Each node's "articleList" becomes WalletTitleDto rows through the generic titleOf, with
     * their "type" added; a node without the array gets an empty list.
     */
    public static ArrayList getDuijiangGroupList(String json) {
        ArrayList<DuijiangGroupDto> list = new ArrayList<DuijiangGroupDto>();
        JSONArray a = arrayOf(json);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) continue;
            DuijiangGroupDto d = new DuijiangGroupDto();
            d.setNodeName(j.optString("nodeName"));
            d.setNodeType(j.optString("nodeType"));
            // the wallet's rows are WalletTitleDto (its list and click paths cast them; type "8" forwards)
            ArrayList<WalletTitleDto> articles = new ArrayList<WalletTitleDto>();
            JSONArray al = j.optJSONArray("articleList");
            for (int k = 0; al != null && k < al.length(); k++) {
                JSONObject x = al.optJSONObject(k);
                if (x == null) continue;
                WalletTitleDto w = titleOf(new WalletTitleDto(), x, "");
                w.setType(x.optString("type"));
                articles.add(w);
            }
            d.setArticleList(articles);
            list.add(d);
        }
        return list;
    }

    /**
     * Every lottery request carries the action, uid and username.
     */
    private static Map<String, String> lotteryArgs(String action, String uid, String uname) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("action", action);
        m.put("uid", uid);
        m.put("username", uname);
        return m;
    }

    /** Checks a lottery code; null when the server did not answer. */
    public static LotteryCheckResultDto getLotteryResult(String uid, String uname, String checkcode) {
        Map<String, String> m = lotteryArgs("lottery", uid, uname);
        m.put("code", checkcode);
        String result = archives(m);
        if (result == null) return null;
        try {
            JSONObject o = new JSONObject(result);
            JSONObject d = o.optJSONObject("data");
            LotteryCheckResultDto dto = new LotteryCheckResultDto();
            dto.setCode(o.optString("code"));
            dto.setCheckcode(checkcode);
            dto.setPrizename(d == null ? o.optString("prizename") : d.optString("prizename"));
            // real is read only from "data"; a prize counts as a real product only when data.real
            // is 1, so a reply without "data" gives false.
            dto.setRealProduct(d != null && d.optInt("real") == 1);
            return dto;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Sends the address a won prize goes to; null when the server did not answer. */
    public static LotteryExchangeDto getLotteryExchange(String uid, String uname, String checkcode,
                                                        String truename, String phone, String address) {
        Map<String, String> m = lotteryArgs("lotteryExchange", uid, uname);
        m.put("code", checkcode);
        m.put("consignee", truename);
        m.put("phone", phone);
        m.put("address", address);
        String result = archives(m);
        if (result == null) return null;
        try {
            JSONObject o = new JSONObject(result);
            LotteryExchangeDto dto = new LotteryExchangeDto();
            dto.setCode(o.optString("code"));
            JSONObject d = o.optJSONObject("data");
            dto.setPrizename(d == null ? o.optString("prizename") : d.optString("prizename"));
            return dto;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The prizes this user won before. */
    public static List getLotteryHistory(String uid) {
        // Only the uid identifies the user here; username is sent empty.
        Map<String, String> m = lotteryArgs("lotteryHistory", uid, "");
        List<LotteryHistoryItemDto> list = new ArrayList<LotteryHistoryItemDto>();
        JSONArray a = arrayOf(archives(m));
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) continue;
            LotteryHistoryItemDto d = new LotteryHistoryItemDto();
            d.setId(j.optString("id"));
            d.setPrizename(j.optString("prizename"));
            d.setImg(j.optString("img"));
            d.setState(j.optString("state"));
            d.setDateTime(j.optString("datetime"));
            list.add(d);
        }
        return list;
    }

    /** The quick-query entries (action=quickquery) as the server sends them. */
    public static String getQuickQueryItemListString() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("action", "quickquery");
        return archives(m);
    }

    public static List<QuickQueryListItemDto> getQuickQueryItemListByJson(String json) {
        List<QuickQueryListItemDto> list = new ArrayList<QuickQueryListItemDto>();
        JSONArray a = arrayOf(json);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) continue;
            QuickQueryListItemDto d = new QuickQueryListItemDto();
            // Entries without "channelName" use their "title".
            d.setChannelName(j.optString("channelName", j.optString("title")));
            d.setPic(j.optString("pic"));
            d.setType(j.optString("type"));
            d.setUrl(j.optString("url"));
            d.setArticleId(j.optString("articleId"));
            d.setChannelId(j.optString("channelId"));
            list.add(d);
        }
        return list;
    }

    /** The reply text of a discount list page (action=tehui). */
    public static String getTehuiListToJson(Map params) {
        return archives(params);
    }

    /**
     * Both image fields fall back to "pic", so an item with only pic shows the same image small
     * and large.
     */
    public static ArrayList getTehuiList(String json) {
        ArrayList<TehuiItemDto> list = new ArrayList<TehuiItemDto>();
        JSONArray a = arrayOf(json);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) continue;
            TehuiItemDto d = new TehuiItemDto();
            d.setId(j.optString("id"));
            d.setName(j.optString("name", j.optString("title")));
            d.setImgurl(j.optString("imgurl", j.optString("pic")));
            d.setBigimgurl(j.optString("bigimgurl", j.optString("pic")));
            d.setSectionid(j.optString("sectionid", j.optString("channelId")));
            d.setKind(j.optString("kind"));
            d.setTime_limit(j.optString("time_limit"));
            d.setYouhui_chang(j.optString("youhui_chang"));
            d.setYouhui_hong(j.optString("youhui_hong"));
            d.setJinbi_info(j.optString("jinbi_info"));
            d.setAssignShare(j.optInt("assignShare"));
            list.add(d);
        }
        return list;
    }

    /** The credit rule page (c=credit m=rule): its fields as strings (imgurl ...). */
    public static HashMap<String, String> getZhuanJinBi(Map params) {
        // Copies every key of the "data" object, or of the whole reply if it has none, as a
        // string. Nested values arrive as JSON text, and an unreadable reply gives an empty map.
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject o = objectOf(HttpQuery.httpGetQuery(CREDIT_HOST, CREDIT_PAGE, params));
        if (o == null) return map;
        Iterator it = o.keys();
        while (it.hasNext()) {
            String k = (String) it.next();
            map.put(k, o.optString(k));
        }
        return map;
    }

    /** Exchanges credits for a prize; the handler gets code (404 when there was no answer) and error. */
    public static void priceExChange(Handler handler, Map params) {
        // Writes the action into the caller's map, replacing any action it held.
        params.put("action", "duijiang");
        String result = archives(params);
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            JSONObject o = new JSONObject(result);
            bundle.putInt("code", o.optInt("code"));
            // "error" falls back to "message". A null or non-JSON reply lands in the catch and
            // gives code 404 with no error text.
            bundle.putString("error", o.optString("error", o.optString("message")));
        } catch (Exception e) {
            bundle.putInt("code", 404);
        }
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    // ---- forum menu and lists, home page and recommendations of the older screens ----

    private static final String BBS_HOST = "bbs.forum.example/v730";
    private static final String BBS_PAGE = "mapi.php";

    /** A forum list or index reply of the older mapi (c/m in params); the raw text, null on failure. */
    public static String getBBSLieBiao(Map<String, String> params) {
        // Raw text only; the ...ByJson parsers below read it.
        return HttpQuery.httpGetQuery(BBS_HOST, BBS_PAGE, params);
    }

    /** The forum menu reply (c=menu, m=menuforum); the raw text, null on failure. */
    public static String getBBSMenu(Map<String, String> params) {
        return getBBSLieBiao(params);
    }

    /** The home page reply (action=index): banners, top list and the community blocks. */
    public static String getInfoAdBanner(Map<String, String> params) {
        return archives(params);
    }

    /** Forum menu entries; groups are flattened (their "list" cells). Null when the text is not JSON. */
    public static List<BBSIndexNewDto> getBBSMenuDtoByJson(String json) {
        // Groups are flattened: [{"list":[a,b]}, c] gives a, b, c, and a group entry with a "list"
        // is not added itself.
        JSONArray a = arrayOf(json);
        if (a == null) return null;
        List<BBSIndexNewDto> list = new ArrayList<BBSIndexNewDto>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) continue;
            JSONArray cells = j.optJSONArray("list");
            if (cells == null) {
                list.add(menuOf(j));
            } else {
                for (int k = 0; k < cells.length(); k++) {
                    if (cells.optJSONObject(k) != null) list.add(menuOf(cells.optJSONObject(k)));
                }
            }
        }
        return list;
    }

    private static BBSIndexNewDto menuOf(JSONObject j) {
        BBSIndexNewDto d = new BBSIndexNewDto();
        // An entry without "type" defaults to "7". Every other field falls back to the forum's own
        // key names: fid, name, ico, des, appurl.
        d.setType(j.optString("type", "7"));
        d.setChannelId(j.optString("channelId", j.optString("fid")));
        d.setChannelName(j.optString("channelName", j.optString("name")));
        d.setTitle(j.optString("title", j.optString("name")));
        d.setArticleId(j.optString("articleId"));
        d.setPic(j.optString("pic", j.optString("ico")));
        d.setDescription(j.optString("description", j.optString("des")));
        d.setDatetime(j.optString("datetime"));
        d.setAppUrl(j.optString("appUrl", j.optString("appurl")));
        d.setForwardTypeId(j.optString("forwardTypeId"));
        d.setForwardChannelName(j.optString("forwardChannelName"));
        return d;
    }

    /** Featured threads of a list reply, each with the reply's paging cursor. Null when not JSON. */
    public static List<BBSJingXuanDto> getBBSJingXuanDtoByJson(String json) {
        JSONArray a = arrayOf(json);
        if (a == null) return null;
        JSONObject o = objectOf(json);
        // Every thread gets the same cursor from the reply. A top-level array reply has no object,
        // so the cursor is "".
        String pagedata = o == null ? "" : o.optString("pagedata");
        List<BBSJingXuanDto> list = new ArrayList<BBSJingXuanDto>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            BBSJingXuanDto d = j == null ? null : getBBSSectionDataDto_new(j, pagedata);
            if (d != null) list.add(d);
        }
        return list;
    }

    /** One featured thread (the thread list item fields, its forum name and the cursor); null if unreadable. */
    public static BBSJingXuanDto getBBSSectionDataDto_new(JSONObject j, String pagedata) {
        // The object is serialised again so BBSService can parse it as a standalone reply.
        BBSSectionDataDto base = BBSService.getInstance().getBBSSectionDataDto(j.toString());
        if (base == null) return null;
        BBSJingXuanDto d = new BBSJingXuanDto(base);
        d.setFname(j.optString("fname", j.optString("forumname")));
        d.setPagedata(pagedata);
        return d;
    }

    /** The home page blocks of an index reply; an empty dto when the text is not JSON. */
    public static InfoMainDto getInfoMainDtoByJson(String json) {
        // Blocks absent from the reply are set to null, not to empty lists. Text that is not JSON
        // gives a dto with nothing set.
        InfoMainDto d = new InfoMainDto();
        JSONObject o = objectOf(json);
        if (o == null) return d;
        d.setBanners(beans(o.optJSONArray("banners"), InfoAdBanner.class));
        // The top list reuses the list parser on the array's text; with no "list" it is null.
        d.setTopList(getInfoMainListItemDtoByJson(o.optJSONArray("list") != null ? o.optJSONArray("list").toString() : null));
        d.setHotKeywordsDtoList(beans(o.optJSONArray("hotKeywords"), HotKeywordsDto.class));
        d.setHotActivityDtoList(beans(o.optJSONArray("hotActivity"), HotActivityDto.class));
        d.setTouTiaoDtoList(beans(o.optJSONArray("touTiao"), TouTiaoDto.class));
        d.setSecKillDtoList(beans(o.optJSONArray("secKill"), SecKillDto.class));
        d.setHotKeywordsMove(o.optString("hotKeywordsMove"));
        d.setHotActivityMove(o.optString("hotActivityMove"));
        d.setSecKillMove(o.optString("secKillMove"));
        return d;
    }

    private static <T> List<T> beans(JSONArray a, Class<T> type) {
        // Binds the array with fastjson by matching keys to the bean's properties; a null array
        // gives null.
        return a == null ? null : com.alibaba.fastjson.JSON.parseArray(a.toString(), type);
    }

    /** Home list items of a reply, each keeping its own lastIds; null when the text is not JSON. */
    public static List<InfoMainListItemDto> getInfoMainListItemDtoByJson(String json) {
        JSONArray a = arrayOf(json);
        if (a == null) return null;
        List<InfoMainListItemDto> list = new ArrayList<InfoMainListItemDto>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            // Each item's cursor is its own "lastIds" or, failing that, its "score":
            // {"score":"42"} gives lastIds "42".
            if (j != null) list.add(getInfoMainListItemDtoByJSONObject(j, j.optString("lastIds", j.optString("score"))));
        }
        return list;
    }

    /** The recommended list after lastid (null: the first page); an empty list when nothing came. */
    public static List<TuiJianLisItemDto> getTuiJianList(String lastid, String uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "tuijian");
        // A null cursor is sent as "" and asks for the first page.
        params.put("lastid", lastid == null ? "" : lastid);
        params.put("uid", uid == null ? "" : uid);
        JSONArray a = arrayOf(archives(params));
        List<TuiJianLisItemDto> list = beans(a, TuiJianLisItemDto.class);
        return list == null ? new ArrayList<TuiJianLisItemDto>() : list;
    }

    /** A member's coin log (c=credit, m=creditLog) as one group; null on a network error. */
    public static ArrayList<CoinDetailDto> getCionDetail(HashMap<String, String> params) {
        // Null only when the request returns nothing. All log rows go into one group with an empty
        // note name; no rows gives an empty list.
        String result = HttpQuery.httpGetQuery(CREDIT_HOST, CREDIT_PAGE, params);
        if (result == null) return null;
        JSONArray a = arrayOf(result);
        ArrayList<CoinDetailDto> groups = new ArrayList<CoinDetailDto>();
        List<CoinDetailDto.CoinDetailItem> items = beans(a, CoinDetailDto.CoinDetailItem.class);
        if (items != null && !items.isEmpty()) {
            CoinDetailDto g = new CoinDetailDto();
            g.setNoteName("");
            g.setList(items);
            groups.add(g);
        }
        return groups;
    }

    /** Tells the commented member about a reply to their comment (message, bemessage, ...). */
    public static boolean sendCommentMsgOkToComment(Map params) {
        Map<String, String> p = new HashMap<String, String>();
        // Copies the params into a new string map, so the caller's map is not changed; the action
        // set next overrides any action the caller passed.
        for (Object k : params.keySet()) p.put(String.valueOf(k), param(params, String.valueOf(k)));
        p.put("action", "okToComment");
        JSONObject o = objectOf(archives(p));
        // A reply without "code" counts as failure here, unlike the content parsers whose default
        // code is 1.
        return o != null && o.optInt("code", 0) == 1;
    }
}
