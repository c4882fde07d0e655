/*
 * Serializable location record with public string fields; getAddress joins its non-empty parts
 * with '·'. For a city containing 天津 it joins district, business area and text, otherwise city,
 * district and text, dropping text when it equals the preceding level. Several getters turn null
 * or empty into "" so that logic can test and compare them directly.
 */
package com.almefen.zstj.map;

import android.text.TextUtils;

import java.io.Serializable;

public class PoiBean implements Serializable{
    public String longitude;
    public String latitude;
    public String text;
    //地址
    public String detailAddress;
    public String province;
    public String city;
    public String businessArea;
    public String district;

    public PoiBean() {

    }

    /**
     * Leaves businessArea unset; only setBusinessArea fills it.
     */
    public PoiBean(String longitude, String latitude, String text, String detailAddress, String province, String city, String district) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.text = text;
        this.detailAddress = detailAddress;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getAddress() {
        StringBuilder stringBuilder = new StringBuilder();

        // getCity never returns null, so contains is safe when city is unset; e.g. district D,
        // businessArea B and text B give D·B, the repeated text being dropped.
        if (getCity().contains("天津")) {
            if (!TextUtils.isEmpty(getDistrict())) {
                stringBuilder.append(getDistrict());
            }

            if (!TextUtils.isEmpty(getBusinessArea())) {
                // A separator is added only when something precedes it, so a missing first part
                // leaves no leading dot.
                if (!TextUtils.isEmpty(stringBuilder))
                    stringBuilder.append("·");
                stringBuilder.append(getBusinessArea());
            }

            if (!TextUtils.isEmpty(getText()) && !TextUtils.equals(getBusinessArea(), getText())) {
                if (!TextUtils.isEmpty(stringBuilder))
                    stringBuilder.append("·");
                stringBuilder.append(getText());
            }

        } else {
            if (!TextUtils.isEmpty(getCity())) {
                stringBuilder.append(getCity());
            }
            if (!TextUtils.isEmpty(getDistrict())) {
                if (!TextUtils.isEmpty(stringBuilder))
                    stringBuilder.append("·");
                stringBuilder.append(getDistrict());
            }

            // e.g. city C, empty district and text T give C·T.
            if (!TextUtils.isEmpty(getText()) && !TextUtils.equals(getDistrict(), getText())) {
                if (!TextUtils.isEmpty(stringBuilder))
                    stringBuilder.append("·");
                stringBuilder.append(getText());
            }
        }

        return stringBuilder.toString();
    }

    public String getBusinessArea() {
        return TextUtils.isEmpty(businessArea) ? "" : businessArea;
    }

    public String getCity() {
        return TextUtils.isEmpty(city) ? "" : city;
    }

    public String getDetailAddress() {
        return TextUtils.isEmpty(detailAddress) ? "" : detailAddress;
    }

    public String getDistrict() {
        return TextUtils.isEmpty(district) ? "" : district;
    }

    /**
     * Coordinates, province and text are returned as stored and may be null.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getText() {
        return text;
    }

    public void setBusinessArea(String businessArea) {
        this.businessArea = businessArea;
    }
}
