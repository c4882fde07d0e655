/*
 * Fetches an ad list from a remote endpoint and turns each entry into a MainWeatherModel, which
 * adds a weather block and a keyword map to the fields it inherits from BBSIndexNewDto.
 * getWeatherInfo builds the query from DataUtil's ad parameters plus fixed g, a and position
 * values. It sends the query asynchronously through OkHttpUtil and passes the parsed list to the
 * OnWeatherResult callback. getWeather always hands back a Weather object, and getXh flattens the
 * stored keyword JSON into one display string.
 */
package com.almefen.view.rebuild.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.dto.BBSIndexNewDto;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MainWeatherModel extends BBSIndexNewDto {
    private Weather weather;
    private Map<String, String> xh;

    /**
     * The callback may be null, in which case the result is dropped. Otherwise it is called
     * exactly once, with null on a network error, and with null or a parsed list on success.
     */
    public static void getWeatherInfo(final OnWeatherResult<List<MainWeatherModel>> callback) {
        Map<String, String> params = DataUtil.getADParamsMap();
        params.put("g", "api");
        params.put("a", "getAdv");
        params.put("position", "19");

        OkHttpUtil.getInstance().asyncGet(
                "http://html.expand.example/ADV/go.php?", params, new OkHttpUtil.HttpCallBack() {
                    @Override
                    public void onError(Request t, IOException e) {
                        if (callback != null)
                            callback.onResult(null);
                    }

                    @Override
                    public void onSuccess(Request t, String result) {
                        List<MainWeatherModel> list = null;
                        try {
                            // The body is first read as a generic map so that a response without a
                            // "data" key leaves the list null instead of failing.
                            Map<String, Object> map = StringUtil.JsonParseObject(result, (new TypeReference<Map<String, Object>>() {
                            }).getType());
                            if (map != null && map.containsKey("data")) {
                                Object o = map.get("data");
                                // The "data" value arrives as an untyped object, so it is written
                                // back to JSON text and parsed again to get a typed list of
                                // MainWeatherModel.
                                list = StringUtil.JsonParseArray(JSON.toJSONString(o), MainWeatherModel.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callback != null)
                            callback.onResult(list);
                    }
                });
    }

    /**
     * When no weather was set, a new empty Weather is returned on every call without being stored
     * in the field. Values set on that returned object are therefore not kept by this model.
     */
    public Weather getWeather() {
        if (weather==null)
        {
            Weather entity=new Weather();


            return entity;
        }

        return weather;
    }

    /**
     * Joins the keyword list stored as JSON under "data" with two spaces; "-1" means none.
     */
    public String getXh() {
        String str = "";
        StringBuilder builder = new StringBuilder();

        if (xh != null && xh.containsKey("data")) {
            String value = xh.get("data");
            if (!"-1".equals(value)) {
                // If the value cannot be parsed as a string array, keyword is null and the method
                // returns "".
                List<String> keyword = StringUtil.JsonParseArray(value, String.class);
                if (keyword != null) {
                    for (String s : keyword) {
                        builder.append(s);
                        builder.append("  ");
                    }
                    // For example, the keywords ["a","b"] build "a  b  ", and trim turns that into
                    // "a  b".
                    str = builder.toString().trim();
                    // The builder is replaced with the trimmed text so that the shared return
                    // below yields the trimmed form. In every other branch it returns the empty
                    // builder's "".
                    builder = new StringBuilder(str);
                }
            }
        }
        return builder.toString();
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public void setXh(Map<String, String> xh) {
        this.xh = xh;
    }

    /**
     * Plain holder for the weather strings parsed from the response. It has no defaults, so any
     * field missing from the JSON stays null.
     */
    public static class Weather {
        /**每日分析判断*/
        private String des;
        /**气温*/
        private String temperature;
        /**天气*/
        private String weather;
        /**风力*/
        private String wind;
        /**当天的气温*/
        private String nowTemperature;
        /**当前日期*/
        private String date;
        /**星期*/
        private String weeknum;

        public String getDate() {
            return date;
        }

        public String getDes() {
            return des;
        }

        public String getNowTemperature() {
            return nowTemperature;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeeknum() {
            return weeknum;
        }

        public String getWind() {
            return wind;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setNowTemperature(String nowTemperature) {
            this.nowTemperature = nowTemperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public void setWeeknum(String weeknum) {
            this.weeknum = weeknum;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }
    }

    /**
     * Single-method callback used by getWeatherInfo. Its result may be null.
     */
    public interface OnWeatherResult<T> {
        void onResult(T result);
    }

}
