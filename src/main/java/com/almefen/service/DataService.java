package com.almefen.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.almefen.dto.CommentDataDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.dto.LoadAdvertisementDto;
import com.almefen.dto.MessageInfoDto;
import com.almefen.dto.OnOffParamDto;
import com.almefen.dto.ServiceMaintenanceDto;
import com.almefen.dto.WeiZhangParamDto;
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
     * Never returns null. Parsing stops at the first bad element, but the items already parsed are
     * kept. The required fields use getString and throw if missing; the reply fields fall back to
     * "".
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
                // isNull is true for a missing key and for JSON null, so both give "".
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
     * Always sends exactly one message. Code 404 marks a missing or unparsable response; otherwise
     * it carries the server code and error, plus credits only when the code is 1.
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
            // The code is put into the bundle only after "error" is read, so a response without
            // "error" ends in the catch and reports 404.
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
     * Every scalar uses opt*, so a missing key gives "" or 0 and never throws. lastIds is stored
     * exactly as passed.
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
        // "bordercolor" is stored as the second show colour.
        d.setShowcolor2(jobj.optString("bordercolor"));
        d.setClassId(jobj.optString("classId"));
        d.setAppUrl(jobj.optString("appurl"));
        d.setScanUrl(jobj.optString("scanUrl"));
        // scanUrl2 is set only when the key exists; otherwise the DTO keeps its default.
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

        // Always set, even when empty, so callers get a map and never null.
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
     * Never returns null. The setters run only after both arrays parse, so any failure returns a
     * DTO with nothing set.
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
     * Returns null for input that is not a JSON object. The url falls back to "intent_url" when
     * "url" is missing or empty.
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
     * Returns null if "data" or any of the three section objects is missing; a missing leaf key
     * becomes "".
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
     * Returns null only when there is no response. A JSON failure returns a DTO with neither field
     * set, because both values are read before either setter runs.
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
     * Returns null only when the input is not a JSON object; every missing key becomes "".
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
            // The "onOff" value is stored through setKaiguan.
            dto.setKaiguan(onOff);
            dto.setRemind(remind);
            return dto;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * True only when the trimmed response is exactly "ok"; a null response or any exception gives
     * false.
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




}
