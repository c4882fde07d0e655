/*
 * Shows a fixed list of three privacy menu rows with no refresh or paging, and wipes the app's
 * caches after the user confirms on the cache row. initAdapter builds the rows from the parallel
 * titles and mPositions arrays. Its click listener maps the tapped row's ItemPosition back to an
 * action. cleanCache creates a temporary WebView for deleteCache to clear and destroys it
 * afterwards. deleteCache also removes the internal cache, named WebView databases and the
 * app_webview directory, using the recursive delete_cache for the directory.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.model.MyListMenuBean;
import com.almefen.view.rebuild.ui.adapters.LineMenuAdapter;
import com.almefen.view.rebuild.utils.DataCleanUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：隐私设置
 */
public class SettingPrivacyFgt extends HMBaseListFragment<MyListMenuBean> {
    /**
     * titles and mPositions are read by the same index in getListData, so they must keep the same
     * length and order; index 0 is the cache row.
     */
    private final String[] titles = {"清理缓存", "接受个性化推荐", "只接受好友私信"};
    private final LineMenuAdapter.ItemPosition[] mPositions = {
            LineMenuAdapter.ItemPosition.CACHE,
            LineMenuAdapter.ItemPosition.RECOMMENDS,
            LineMenuAdapter.ItemPosition.MESSAGE
    };

    /**
     * Set only while cleanCache runs; deleteCache expects it to be non-null.
     */
    private WebView webview;

    private void deleteCache() {
        // Internal cache cleaning has its own try, so a failure there still lets the database and
        // directory deletions run.
        try {
            DataCleanUtils.cleanInternalCache(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Context.deleteDatabase returns false when no such database exists, so a missing file is
        // harmless.
        getContext().deleteDatabase("webview.db");
        getContext().deleteDatabase("webviewCookiesChromium.db");
        getContext().deleteDatabase("webviewCache.db");
        File file = new File("/data/data/com.almefen.view/app_webview/");
        delete_cache(file);
        // One try covers the image cache and the WebView calls, so an exception in clearpicAll
        // skips all three WebView clears.
        try {
            ZstjApp.getInstance().getHYHYImageDownloader().clearpicAll();
            webview.clearHistory();
            webview.clearFormData();
            // Passing true also removes the WebView's disk cache files, not only the in-memory
            // cache.
            webview.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each row shows its "more" marker and gets title and position from the same index; row 0
     * keeps the bean's default type and every other row gets type 1, e.g. i=0 gives "清理缓存" with
     * CACHE and i=1 gives RECOMMENDS with type 1.
     */
    private List<MyListMenuBean> getListData() {
        List<MyListMenuBean> titleBeans = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            MyListMenuBean menuBean = new MyListMenuBean();
            menuBean.setShowMore(true);
            menuBean.setTitle(titles[i]);
            menuBean.setItemPosition(mPositions[i]);
            if (i != 0) {
                menuBean.setType(1);
            }
            titleBeans.add(menuBean);
        }
        return titleBeans;
    }

    public static SettingPrivacyFgt newInstance() {
        SettingPrivacyFgt fragment = new SettingPrivacyFgt();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    private void showCleanCacheDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setTitle("温馨提示")
                .setMessage("是否清除缓存？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    cleanCache();
                }).create().show();
    }

    /**
     * Runs on the UI thread from the dialog action, which a new WebView requires; the WebView is
     * destroyed and dropped right after use, then the rows are redrawn.
     */
    public void cleanCache() {
        webview = new WebView(getContext());
        deleteCache();
        webview.destroy();
        webview = null;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Depth-first delete: a file is removed directly, a directory is emptied child by child and
     * then removed, and anything else returns untouched; delete results are not checked. E.g. dir
     * holding a.txt and sub/b.txt deletes a.txt, b.txt, sub, then dir.
     */
    public void delete_cache(File thisDir) {
        if (thisDir == null) return;
        if (thisDir.isFile()) {
            thisDir.delete();
            return;
        }
        if (!thisDir.isDirectory()) {
            return;
        }
        File[] filelist = thisDir.listFiles();
        // listFiles gives null on an I/O error, so a null or empty listing goes straight to
        // deleting the directory itself.
        if (filelist == null || filelist.length == 0) {
            thisDir.delete();
            return;
        }
        int i;
        for (i = 0; i < filelist.length; i++) {
            File thisFile = filelist[i];
            delete_cache(thisFile);
        }
        thisDir.delete();
    }

    @Override
    protected SuperAdapter<MyListMenuBean> initAdapter() {
        setPageNoData(false);
        LineMenuAdapter adapter = new LineMenuAdapter(getContext(), getListData());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // The tapped row is looked up in the adapter's current data, not in a fresh
                // getListData result.
                LineMenuAdapter.ItemPosition itemPosition = getAdapter().getData().get(position).getItemPosition();
                // Only CACHE has an action; RECOMMENDS and MESSAGE taps do nothing here.
                switch (itemPosition) {
                    case CACHE:
                        showCleanCacheDialog();
                        break;
                }
            }
        });
        return adapter;
    }

    @Override
    protected boolean isRefreshEnable() {
        return false;
    }

    @Override
    protected boolean isLoadEnable() {
        return false;
    }

    @Override
    protected void onRefreshFinished(boolean addData, boolean hasMore, List<MyListMenuBean> datas) {

    }

    @Override
    protected void onPageRefresh() {

    }

    @Override
    protected void onPageLoad() {

    }
}
