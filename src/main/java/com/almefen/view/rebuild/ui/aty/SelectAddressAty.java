/*
 * Lets the user pick a place for a post from the places near the current location. The list starts
 * with only the no-location row. Once the map helper reports a location, a reverse geocode of it
 * is started, and its place results replace the rows after the first. Place i of mPoiList sits at
 * row i + 1, and the click handler relies on that offset to map a row back to a place.
 */
package com.almefen.view.rebuild.ui.aty;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.almefen.view.rebuild.model.PoiAddressBean;
import com.almefen.zstj.map.OnBDLocationCallback;
import com.almefen.zstj.map.PoiBean;
import com.almefen.zstj.map.ZBDMapUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖选位置：定位后列出附近的地点，选中的地点以 "address"（PoiAddressBean）交回 SendPost510Activity；
 * 第一行“不显示位置”交回空地址。
 */
public class SelectAddressAty extends AppCompatActivity {

    /**
     * Places from the last successful search, in the order they are shown under the first row.
     */
    private final List<PoiBean> mPoiList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("所在位置");
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        mAdapter.add("不显示位置");
        listView.setAdapter(mAdapter);
        // Row 0 returns an empty PoiAddressBean; row 3, for example, returns the place at index 2.
        listView.setOnItemClickListener((parent, view, position, id) ->
                back(position == 0 ? new PoiAddressBean() : toAddress(mPoiList.get(position - 1))));
        setContentView(listView);

        ZBDMapUtils mapUtils = ZBDMapUtils.Companion.with(this);
        // With no helper, the screen keeps only the no-location row.
        if (mapUtils != null) {
            mapUtils.setOnLocationCallback(new OnBDLocationCallback() {
                @Override
                public void onLocationResult(boolean succeed, @Nullable BDLocation response) {
                    if (response != null) {
                        mapUtils.doReverseGeoCodeResult(new LatLng(response.getLatitude(), response.getLongitude()), 5000).setPageNum(0);
                    }
                }

                @Override
                public void onPoiSearchResult(boolean succeed, @Nullable List<? extends PoiBean> response) {
                    if (succeed && response != null) {
                        // The previous result is dropped, so a later search replaces the list
                        // rather than extending it.
                        mPoiList.clear();
                        mPoiList.addAll(response);
                        runOnUiThread(() -> {
                            // The rows are rebuilt on the UI thread, and the first row is added
                            // again before the place texts so the offset of one still holds.
                            mAdapter.clear();
                            mAdapter.add("不显示位置");
                            for (PoiBean bean : mPoiList) {
                                mAdapter.add(bean.getText());
                            }
                        });
                    }
                }
            }).startLocation();
        }
    }

    /**
     * Copies the eight location fields one by one into a new bean for the result.
     */
    static PoiAddressBean toAddress(PoiBean bean) {
        PoiAddressBean poiBean = new PoiAddressBean();
        poiBean.province = bean.province;
        poiBean.city = bean.city;
        poiBean.district = bean.district;
        poiBean.text = bean.text;
        poiBean.detailAddress = bean.detailAddress;
        poiBean.latitude = bean.latitude;
        poiBean.longitude = bean.longitude;
        poiBean.businessArea = bean.businessArea;
        return poiBean;
    }

    private void back(PoiAddressBean bean) {
        setResult(RESULT_OK, new Intent().putExtra("address", bean));
        finish();
    }
}
