/*
 * Client for a forum mobile API, reached through one shared instance. Each public method tags a
 * parameter map with a "c" (area) and "m" (action) pair, sends it to the same host and script
 * through HttpQuery, and parses the JSON reply. userBind returns only the numeric result code.
 * userLogin parses the whole reply into an ApiResult through StringUtil. userRegister and
 * visitorLogin read the reply field by field into DTOs, taking their default descriptions from the
 * shared dataTypeMap. Any parsing failure is printed and turned into -1 or null rather than
 * thrown.
 */
package com.almefen.service;

import com.alibaba.fastjson.TypeReference;
import com.almerex.util.ContentDecoder;
import com.almefen.dto.UserLoginDto;
import com.almefen.dto.UserResgiterDto;
import com.almefen.util.HttpQuery;
import com.almefen.util.MD5;
import com.almefen.view.rebuild.utils.StringUtil;

import app.http.ApiResult;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UserService {
    private static UserService service;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * constructor is private, so this is the only way in.
     */
    public static UserService getInstance() {
        if (service == null) {
            service = new UserService();
        }
        return service;
    }

    /**
     * Maps result-code strings from the server to user-facing messages. The keys are "1", "101" to
     * "109", "201" and "900". Codes outside this set, such as "915", look up to null.
     */
    public Map dataTypeMap;

    private UserService() {
        dataTypeMap = new HashMap();
        dataTypeMap.put("1", "登录成功");
        dataTypeMap.put("101", "用户名包含敏感字符");
        dataTypeMap.put("102", "用户名包含被系统屏蔽的字符");
        dataTypeMap.put("103", "用户名已存在");
        dataTypeMap.put("104", "Email 地址无效");
        dataTypeMap.put("105", "抱歉，Email 包含不可使用的邮箱域名");
        dataTypeMap.put("106", "该 Email 地址已被注册");
        dataTypeMap.put("107", "抱歉，您输入的用户名小于 3 个字符，请输入一个较长的用户名");
        dataTypeMap.put("108", "抱歉，您的用户名超过 15 个字符，请输入一个较短的用户名");
        dataTypeMap.put("109", " 抱歉，密码空或包含非法字符");
        dataTypeMap.put("201", "用户名或密码错误");
        dataTypeMap.put("900", "未定义操作");

    }


    /**
     * 绑定用户
     */
    public int userBind(Map params) {
        // These puts modify the caller's map and overwrite any "c" or "m" already in it.
        params.put("c", "user");
        params.put("m", "bind");
        String responseInfoJsonStr = HttpQuery.httpGetQuery("bbs.service.example/v730", "mapi.php", params);
        try {
            // A null or non-JSON reply makes this constructor throw. The catch below then turns
            // that into -1.
            JSONObject jo = new JSONObject(responseInfoJsonStr);
            if (responseInfoJsonStr != null) {
                // getInt throws when "code" is missing or not numeric, which also ends in -1, so
                // -1 stands for every failure.
                int resultCode = jo.getInt("code");
                return resultCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    // 用户登录
    public ApiResult<Map<String, Object>> userLogin(Map<String, String> params) {
        // Stays null when the parse below throws, and that null is what the caller receives.
        ApiResult<Map<String, Object>> resultData = null;
        params.put("c", "user");
        params.put("m", "login");
        String jsonData = HttpQuery.httpGetQuery("bbs.service.example/v730", "mapi.php", params);
        try {
            // The anonymous TypeReference subclass keeps the full generic type, so the parser can
            // build the nested Map payload rather than a raw ApiResult.
            Type type = new TypeReference<ApiResult<Map<String, Object>>>() {
            }.getType();
            resultData = (ApiResult<Map<String, Object>>) StringUtil.JsonParseObject(jsonData, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultData;
    }

    /**
     * 用户注册
     */
    public UserResgiterDto userRegister(Map params) {
        params.put("c", "user");
        params.put("m", "register");
        // Registration is sent with POST, while the other calls here use GET.
        String jsonData = HttpQuery.httpPostQuest("bbs.service.example/v730", "mapi.php", params);
        try {
            JSONObject jo = new JSONObject(jsonData);
            if (jsonData != null) {
                String code = jo.getString("code");
                UserResgiterDto userResgiterDto = new UserResgiterDto();
                // The raw code is kept on the DTO, so callers can still tell branches apart after
                // the description is replaced.
                userResgiterDto.setCode(code);
                // Sets the map text first. Every branch below except "1" and "104" to "106"
                // replaces it.
                String description = (String) dataTypeMap.get(code);
                userResgiterDto.setDescription(description);
                // On success the reply must hold "data" and a nested "creditview" with every field
                // read here. If any one is missing, getString throws and the whole method returns
                // null instead of a partly filled DTO.
                if (code != null && code.equals("1")) {
                    JSONObject resultObj = jo.getJSONObject("data");
                    String email = resultObj.getString("email");
                    String username = resultObj.getString("username");
                    String uid = resultObj.getString("uid");
                    String avatar = resultObj.getJSONObject("creditview").getString("realavatar");
                    String salf = resultObj.getJSONObject("creditview").getString("salf");
                    userResgiterDto.setEmail(email);
                    userResgiterDto.setUid(uid);
                    userResgiterDto.setUsername(username);
                    userResgiterDto.setSalf(salf);
                    userResgiterDto.setAvatar(avatar);
                    // normaluser is set only when the key is present and equals 0. Any other value
                    // leaves the DTO's own default in place.
                    boolean noemaluser = resultObj.has("normaluser");
                    if (noemaluser) {
                        int normaluser = resultObj.getInt("normaluser");
                        if (normaluser == 0) {
                            userResgiterDto.setNormaluser("0");
                        }
                    }
                    return userResgiterDto;

                } else if (code != null && code.equals("916")) {
                    userResgiterDto.setDescription("验证码错误");
                    return userResgiterDto;
                } else if (code != null && code.equals("915")) {
                    userResgiterDto.setDescription("验证码已过期");
                    return userResgiterDto;
                } else if (code != null && code.equals("101")) {
                    userResgiterDto.setDescription("您的用户名包含敏感字符");
                    return userResgiterDto;
                } else if (code != null && code.equals("102")) {
                    userResgiterDto.setDescription("您的用户名包含系统屏蔽的字符");
                    return userResgiterDto;
                } else if (code != null && code.equals("103")) {
                    userResgiterDto.setDescription("您的用户名已存在");
                    return userResgiterDto;
                } else if (code != null && code.equals("107")) {
                    userResgiterDto.setDescription("您的用户名不能小于3个字符");
                    return userResgiterDto;
                } else if (code != null && code.equals("108")) {
                    userResgiterDto.setDescription("您的用户名不能超过15个字符");
                    return userResgiterDto;
                } else if (code != null && code.equals("109")) {
                    userResgiterDto.setDescription("您的密码不能有特殊字符");
                    return userResgiterDto;
                } else if (code != null && (code.equals("104") || code.equals("105") || code.equals("106"))) {
                    return userResgiterDto;
                } else {
                    userResgiterDto.setDescription("系统忙请稍后再试");
                    return userResgiterDto;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the reply could not be parsed.
        return null;
    }


    /**
     * 游客登录
     */
    public UserLoginDto visitorLogin(String mac) {
        // Turns the millisecond clock into a seconds string by keeping the leading 10 digits. For
        // example, a 13-digit value 1234567890123 becomes "1234567890".
        String time = String.valueOf(new Date().getTime()).substring(0, 10);
        // The signature is the MD5 of the seconds string followed by the mac. It is sent as
        // "zjenc" together with that same seconds string as "zjconf".
        String mcSign = MD5.md5s(time + mac);
        Map params = new HashMap();
        params.put("c", "open");
        params.put("m", "visitor");
        params.put("mac", mac);
        params.put("zjconf", time);
        params.put("zjenc", mcSign);
        String jsonData = HttpQuery.httpGetQuery("bbs.service.example/v730", "mapi.php", params);
        try {
            JSONObject jo = new JSONObject(jsonData);
            if (jsonData != null) {
                String code = jo.getString("code");
                UserLoginDto userLoginDto = new UserLoginDto();
                userLoginDto.setCode(code);
                // Every code's map text is set, but only code "1" returns this DTO.
                String description = (String) dataTypeMap.get(code);
                userLoginDto.setDescription(description);
                // Any code other than "1" falls through to the final return null, so the caller
                // never sees the server's code or description for a failed visitor login.
                if (code != null && code.equals("1")) {
                    JSONObject resultObj = jo.getJSONObject("data");
                    String email = resultObj.getString("email");
                    String username = resultObj.getString("username");
                    String uid = resultObj.getString("uid");
                    userLoginDto.setEmail(email);
                    userLoginDto.setUsername(username);
                    userLoginDto.setUid(uid);

                    // Unlike registration, "creditview" is optional here. When it is absent, the
                    // credit, group, sign and avatar fields stay unset.
                    boolean hasStr = resultObj.has("creditview");
                    if (hasStr) {
                        JSONObject objstr = resultObj.getJSONObject("creditview");
                        userLoginDto.setExtcreditlimit(objstr.getString("extcreditlimit"));
                        userLoginDto.setExtcredits2(objstr.getString("extcredits2"));
                        userLoginDto.setExtcredits4(objstr.getString("extcredits4"));
                        userLoginDto.setGroupname(objstr.getString("groupname"));
                        userLoginDto.setGroupicon(objstr.getString("groupicon"));
                        userLoginDto.setSign(objstr.getString("info"));
                        userLoginDto.setAvatar(objstr.getString("realavatar"));
                        // optString yields an empty string when "salf" is absent, so only this
                        // field avoids the throw that a missing key causes for its neighbours.
                        userLoginDto.setSalf(ContentDecoder.decode(objstr.optString("salf")));
                    }
                    boolean noemaluser = resultObj.has("normaluser");
                    if (noemaluser) {
                        int normaluser = resultObj.getInt("normaluser");
                        if (normaluser == 0) {
                            userLoginDto.setNormaluser("0");
                        }
                    }
                    return userLoginDto;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
