/*
 * Shows forum board categories as a two-column grid with load-more disabled. The grid starts from
 * the JSON cached under "bbs_sort". On first visibility and on pull-to-refresh, getSort requests
 * the menu from the forum service, fills the list and saves the response to that cache. Tapping a
 * tile logs analytics events, then redirects either from the item itself or from its appUrl.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.almefen.dto.BBSIndexNewDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.UMHelper;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;

import app.http.ApiResult;
import app.netcheck.NetworkUtils;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 板块分类Fragment
 */
public class BBSSortFgt extends HMBaseListFragment<BBSIndexNewDto> {
    /**
     * Any exception or null parse result gives an empty list. It is called from both initAdapter
     * and onFragmentFirstVisible, and each call reads and parses the cache again.
     */
    public List<BBSIndexNewDto> getCacheData() {
        try {
            String jsonStr = XmlUtil.getString(getContext(), "bbs_sort");
            List<BBSIndexNewDto> dtos = StringUtil.JsonParseArray(jsonStr, BBSIndexNewDto.class);
            if (dtos != null) return dtos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    protected boolean isLoadEnable() {
        // Turns off load-more. onPageLoad is empty to match.
        return false;
    }

    @Override
    protected void initRecycler() {
        super.initRecycler();
        // The grid gets 10 dp padding on both sides. The two decorations use 6 dp and 10 dp, each
        // with a different boolean flag.
        int small = DensityUtils.dip2px(getActivity(), 6);
        int big = DensityUtils.dip2px(getActivity(), 10);
        getRecyclerView().setPadding(big, 0, big, 0);
        getRecyclerView().addItemDecoration(new SpacesItemDecoration(small, true));
        getRecyclerView().addItemDecoration(new SpacesItemDecoration(big, false));
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, with a new manager returned on each call.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected MenuAdapter initAdapter() {
        // The cached categories are shown until getSort returns.
        return new MenuAdapter(getActivity(), getCacheData());
    }

    /**
     * Binds each category to the plate layout. Every constructor creates the ChannelForward that
     * handles tile taps.
     */
    public class MenuAdapter extends SuperAdapter<BBSIndexNewDto> {
        private ChannelForward channelForward;

        public MenuAdapter(Context context) {
            this(context, new ArrayList<>());
            channelForward = new ChannelForward(context);
        }

        private MenuAdapter(Context context, List<BBSIndexNewDto> list) {
            this(context, list, R.layout.item_bbs_plate);
            channelForward = new ChannelForward(context);
        }


        private MenuAdapter(Context context, List<BBSIndexNewDto> list, int layoutId) {
            super(context, list, layoutId);
            channelForward = new ChannelForward(context);
        }

        public MenuAdapter(Context context, List<BBSIndexNewDto> list, IMulItemViewType<BBSIndexNewDto> typeSupport) {
            super(context, list, typeSupport);
            channelForward = new ChannelForward(context);
        }


        @Override
        public void onBind(SuperViewHolder holder, final int position, int listType, final BBSIndexNewDto item) {

            // A null or empty description is shown as an empty string.
            holder.setText(R.id.item_bbs_plate_title, item.getChannelName());
            String desc = item.getDescription();
            desc = TextUtils.isEmpty(desc) ? "" : desc;
            holder.setText(R.id.item_bbs_plate_desc, desc);
            ImageView iv = holder.findViewById(R.id.item_bbs_plate_iv);
            HMImageLoader.loadCircle(item.getPic(), iv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String optUrl = item.getAppUrl();
                        // Only type "7" sends the extra "clickBBSIndex" event. Integer.parseInt
                        // throws when type is null or not numeric. The catch below then shows the
                        // error toast and no redirect happens.
                        if ("7".equals(item.getType())) {
                            UMHelper.onEvent(getContext(), "clickBBSIndex", item.getForwardChannelName(), item.getForwardTypeId());
                        }
                        HYHYDataAnalysis.getInstance().dataAanlysis(item.getArticleId(), Integer.parseInt(item.getType()), item.getChannelId(), item.getTitle(), item.getDatetime(), "bbsmain_topbutton");
                        // With no appUrl, the item itself drives the redirect. Otherwise the URL
                        // is parsed into a forward item, and errors on that path show the same
                        // network error toast.
                        if (optUrl == null || "".equals(optUrl)) {
                            channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(getContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }
                            });
                        } else {
                            ChannelForward.UriForwardItem item1 = ChannelForward.returnUriForwardAdapterParams(optUrl);
                            channelForward.redirectByForwardItemInBackground(item1, new ChannelForward.RedirectCallBack() {
                                @Override
                                public void onError() {
                                    Toast.makeText(getContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Sends c=menu, m=menuforum and the current uid. The call passes through the network check and
     * the fragment lifecycle binding.
     */
    public void getSort() {
        Map<String, String> map = new HashMap();
        map.put("c", "menu");
        map.put("m", "menuforum");
        map.put("uid", UserManager.sharedUserManager(getActivity()).getUid());
        WeakReference<BBSSortFgt> weakReference = new WeakReference(BBSSortFgt.this);
        HMRetrofitTool.getInstance().create(DataService.class, "https://forum.example/").getBBSSort(map)
                .compose(NetworkUtils.networkCheck(getActivity(), weakReference.get().bindToLifecycle()))
                .subscribe(new ObjectObserver<ApiResult<List<BBSIndexNewDto>>>() {
                    @Override
                    protected void next(ApiResult<List<BBSIndexNewDto>> listApiResult) {
                        hideLoading();
                        // A null result is skipped. Otherwise the data is applied and then saved
                        // as JSON, even when it is an empty list.
                        if (listApiResult != null) {
                            onRefreshFinished(false, true, listApiResult.getData());
                            XmlUtil.saveString(getActivity(), "bbs_sort", JSON.toJSONString(listApiResult.getData()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                        // Completion ends the refresh as successful, and errors end it as failed.
                        // Both hide the loading view.
                        if (getRefreshView() != null)
                            getRefreshView().finishRefresh(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideLoading();
                        if (getRefreshView() != null)
                            getRefreshView().finishRefresh(false);
                    }
                });
    }


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The full loading view shows only when nothing is cached. The request then runs either
        // way.
        if (getCacheData().size() == 0)
            showLoading();
        else
            hideLoading();
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.white));
        getSort();
    }

    @Override
    protected void onPageLoad() {

    }

    @Override
    protected void onPageRefresh() {
        getSort();
    }

    @Override
    protected void onRefreshFinished(boolean isLoadMore, boolean isSuccess, List<BBSIndexNewDto> data) {
        // Only a non-empty refresh result replaces the rows. Example: with 8 cached items and an
        // empty server list, the 8 stay and the no-data view stays hidden. It shows only when the
        // adapter holds 0 items.
        if (isSuccess && !isLoadMore && data != null && data.size() > 0)
            addListData(data, isLoadMore);
        setPageNoData(getListAdapter().getData().size() == 0);
    }
}
