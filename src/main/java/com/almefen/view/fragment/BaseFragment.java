/*
 * Gives fragments screen-size and dp-to-pixel helpers, the application's image downloader and page
 * tracking. The size calls delegate to a calculator built in onCreate, so they must not run before
 * onCreate. The downloader is fetched from the application on attach. UMHelper gets a page start
 * on each resume and a matching page end on each pause.
 */
package com.almefen.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.almefen.hyhyImageloading.HYHYImageDownloader;
import com.almefen.service.UMHelper;
import com.almefen.util.ViewSizeCalculator;
import com.almefen.view.base.ZstjApp;

public class BaseFragment extends Fragment implements ViewSizeCalculator {

    private ViewSizeCalculator viewSizeCalculator;
    protected HYHYImageDownloader frescoDownloader;

    @Override
    public int dp2px(int dp) {
        return viewSizeCalculator.dp2px(dp);
    }

    @Override
    public int getScreenHeight() {
        return viewSizeCalculator.getScreenHeight();
    }

    @Override
    public int getScreenWidth() {
        return viewSizeCalculator.getScreenWidth();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the host activity's Application to be a ZstjApp, or attaching throws
        // ClassCastException.
        frescoDownloader = ((ZstjApp) getActivity().getApplication()).getHYHYImageDownloader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewSizeCalculator = new ViewSizeCalculator.FragmentCalculator(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMHelper.onPageEnd(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UMHelper.onPageStart(this);
    }
}
