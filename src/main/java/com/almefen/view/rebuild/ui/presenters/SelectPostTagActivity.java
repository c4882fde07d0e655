/*
 * Lets the user pick one board item from two two-column grids (a short history kept as JSON in
 * local string storage and a full list fetched through the presenter) and returns its fid and name
 * to the caller. initViews looks up the views, and initUi builds both adapters and fills the
 * history grid from storage. getData asks the presenter for the list, which comes back later
 * through setTags. A tap in either grid clears the other grid's mark and sets the shared plate
 * field. The right button falls back to a default item when nothing was tapped, then setResult
 * checks the item, saves the history and finishes.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.almefen.dto.FaTieBiaoQianItemTitle;
import com.almefen.util.DensityUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.StringUtil;

import org.byteam.superadapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择版块
 */
@Deprecated
public class SelectPostTagActivity extends HMBaseActivity<SelectPostTagPresenter> implements SelectPostTagContract.IView {
    /**
     * Storage key for the history JSON, read in initUi and rewritten by saveTag.
     */
    private final String KEY_HISTORY = "key_history";

    private LinearLayout lyHistory;
    private RecyclerView historyRecycler;
    private RecyclerView totalRecycler;
    private TagsAdapter historyAdapter;
    private TagsAdapter totalAdapter;
    /**
     * Item chosen so far: set by grid taps or by the rightAction fallback, null until then, and
     * read by setResult and saveTag.
     */
    private FaTieBiaoQianItemTitle plate;
    private LinearLayout lyTotal;

    /**
     * On success the returned intent carries the extras "fid" and "plate".
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent searchIntent = new Intent(activity, SelectPostTagActivity.class);
        activity.startActivityForResult(searchIntent, requestCode);
    }

    @Override
    protected void createPresenter() {
        super.createPresenter();
        mPresenter = new SelectPostTagPresenter(this);
    }


    @Override
    protected void getData() {
        super.getData();
        // Only starts the request; the list arrives later through setTags.
        getPresenter().getServerTags();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void initUi() {
        super.initUi();
        setTitleText("选择版块");
        getLeftButton().setVisibility(View.VISIBLE);
        setLeftImage(R.color.transparent);
        setLeftText("取消");
        getRightButton().setVisibility(View.VISIBLE);
        setRightText("发布");

        // Both grids use one item layout and start empty until replaceAll fills them.
        historyAdapter = new TagsAdapter(this, new ArrayList<FaTieBiaoQianItemTitle>(), R.layout.activity_select_tag_list_item);
        totalAdapter = new TagsAdapter(this, new ArrayList<FaTieBiaoQianItemTitle>(), R.layout.activity_select_tag_list_item);

        // Each recycler is set up only if initViews has already found it.
        if (historyRecycler != null) {
            historyRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            historyRecycler.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12)));
            ((SimpleItemAnimator) historyRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            historyRecycler.setAdapter(historyAdapter);
        }

        if (totalRecycler != null) {
            totalRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            totalRecycler.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12)));
            ((SimpleItemAnimator) totalRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            totalRecycler.setAdapter(totalAdapter);
        }

        // 历史
        String str = XmlUtil.getString(this, KEY_HISTORY);
        List<FaTieBiaoQianItemTitle> historyList;
        // Missing or empty storage, a null parse result and a parse exception all end in an empty
        // list, which makes setHistoryLayout hide the history section.
        if (!TextUtils.isEmpty(str)) {
            try {
                historyList = StringUtil.JsonParseArray(str, FaTieBiaoQianItemTitle.class);
                if (historyList == null) { historyList = new ArrayList<>(); }
            } catch (Exception e) {
                e.printStackTrace();
                historyList = new ArrayList<>();
            }
        } else {
            historyList = new ArrayList<>();
        }
        setHistoryLayout(historyList);
    }

    @Override
    protected void initViews() {
        super.initViews();

        lyHistory = findViewById(R.id.ly_history);
        lyTotal = findViewById(R.id.ly_total);
        historyRecycler = findViewById(R.id.select_tag_history_recycler);
        totalRecycler = findViewById(R.id.select_tag_total_recycler);
    }

    @Override
    public void leftAction(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_select_post_tag);
    }

    @Override
    public void rightAction(View v) {
        // Fallback order: the tapped item, else the first history item, else the first full-list
        // item. With both lists empty, plate stays null and setResult shows a toast instead of
        // finishing.
        if (plate == null) {
            if (historyAdapter != null) {
                if (historyAdapter.getData().size() > 0) {
                    plate = historyAdapter.getData().get(0);
                }
            }
        }

        if (plate == null) {
            if (totalAdapter != null) {
                if (totalAdapter.getData().size() > 0) {
                    plate = totalAdapter.getData().get(0);
                }
            }
        }
        setResult(plate);
    }

    @Override
    public void setTags(final List<FaTieBiaoQianItemTitle> list) {

        // Both click listeners are attached only here, so taps in either grid do nothing until the
        // server list arrives.
        totalAdapter.replaceAll(list);
        totalAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // Clearing the other grid first keeps at most one mark visible across the two
                // grids.
                historyAdapter.setPosition(-1);
                totalAdapter.setPosition(position);
                // The item is read from the list passed to setTags, not from the adapter.
                plate = list.get(position);
            }
        });

        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                totalAdapter.setPosition(-1);
                historyAdapter.setPosition(position);
                plate = historyAdapter.getData().get(position);
            }
        });
    }

    /**
     * 设置历史记录的分类
     */
    private void setHistoryLayout(List<FaTieBiaoQianItemTitle> historyList) {
        // With no history the section is hidden and the first full-list cell is marked; otherwise
        // the first history cell is marked. The mark is only visual: plate stays null until a tap
        // or rightAction sets it.
        if (historyList == null || historyList.size() == 0) {
            lyHistory.setVisibility(View.GONE);
            totalAdapter.setPosition(0);
        } else {
            lyHistory.setVisibility(View.VISIBLE);
            historyAdapter.replaceAll(historyList);
            historyAdapter.setPosition(0);
        }
    }

    /**
     * 存储历史记录
     */
    private void saveTag() {
        try {
            List<FaTieBiaoQianItemTitle> list;

            // The list is read again from storage, not from the adapter, so what is saved builds
            // on what was stored.
            String str = XmlUtil.getString(mContext(), KEY_HISTORY);
            if (!TextUtils.isEmpty(str)) {
                list = StringUtil.JsonParseArray(str, FaTieBiaoQianItemTitle.class);
                if (list == null) { list = new ArrayList<>(); }
            } else {
                list = new ArrayList<>();
            }

            // Entries with the chosen fid are removed so the choice moves to the front instead of
            // appearing twice.
            for (int i = 0; i < list.size(); i++) {
                if (plate.getFid().equals(list.get(i).getFid())) {
                    list.remove(i);
                }
            }
            list.add(0, plate);

            // At most two entries are kept. For example, stored [A, B] plus chosen C gives [C, A,
            // B], which is cut to [C, A].
            if (list.size() > 2) {
                list = list.subList(0, 2);
            }
            String jsonStr = JSON.toJSONString(list);
            XmlUtil.saveString(mContext(), KEY_HISTORY, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setResult(FaTieBiaoQianItemTitle plate) {
        // Both fid and name must be non-empty. Otherwise a toast asks the user to choose a board
        // and the screen stays open.
        if (plate == null || TextUtils.isEmpty(plate.getFname()) || TextUtils.isEmpty(plate.getFid())) {
            showToast("请先选择一个版块哦");
            return;
        }

        // History is saved before finishing so the next visit shows this choice first.
        saveTag();
        // The launching intent is reused as the result intent, with the fid and plate extras
        // added.
        Intent intent = getIntent();
        intent.putExtra("fid", plate.getFid());
        intent.putExtra("plate", plate.getFname());
        setResult(RESULT_OK, intent);
        finish();
    }
}
