/*
 * Lists the accounts the signed-in user follows and returns the tapped one to the caller as an
 * activity result. getData asks the presenter to load the list once, and the presenter fills both
 * the unfiltered copy in mOrgList and the adapter. After that, every keyword edit rebuilds the
 * adapter rows from that copy. A filter with no hits shows one placeholder row with uid -1, which
 * the adapter maps to a plain-text layout with no click handling. Tapping a real row puts the
 * username and uid into the launching intent, sets RESULT_OK and finishes.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.usercenter.AttentionAndFansListDto;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AtMyFocusListActivity extends HMBaseActivity<AtMyFocusPresenter> implements AtMyFocusContract.IView {

    private MyFocusAdapter mAdapter;
    /**
     * Result extra keys; the uid is put as a String (uid + ""), so callers must read it with
     * getStringExtra rather than an int getter.
     */
    public static final String RESULT_DATA_USERNAME = "result_data_username";
    public static final String RESULT_DATA_UID = "result_data_uid";
    private LinearLayout mNoDataView;
    private RecyclerView mRecycler;

    private EditText mKeywordEt;
    /**
     * Unfiltered copy of the fetched list; filterData always searches this, never the adapter's
     * current rows, so deleting keyword characters brings hidden rows back.
     */
    private List<AttentionAndFansListDto> mOrgList = new ArrayList<>();

    @Override
    protected void createPresenter() {
        super.createPresenter();
        // The presenter's request composes bindToLifecycle(), which relies on the lifecycle
        // provider injected here right after construction.
        mPresenter = new AtMyFocusPresenter(this);
        mPresenter.injectLifecycleProvider(this);
    }

    @Override
    public void filterData(String str) {
        List<AttentionAndFansListDto> lst = new ArrayList<>();
        for (int i = 0; i < mOrgList.size(); i++) {
            if (mOrgList.get(i).getUsername().contains(str)) {
                lst.add(mOrgList.get(i));
            }
        }
        if (lst.size() == 0) {
            lst.add(new AttentionAndFansListDto(-1, "", "没有找到匹配的结果", ""));
        }
        mAdapter.replaceAll(lst);
    }

    @Override
    protected void getData() {
        super.getData();
        // Starts the network load; the outcome reaches this activity through setOriginalList and
        // setFocusListData, or through setNoData.
        getPresenter().getFocusListData();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mKeywordEt.addTextChangedListener(new TextWatcher() {
            int count = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("count",  "count = " + (count++));
                filterData(s.toString());
            }
        });
    }

    @Override
    protected void initUi() {
        super.initUi();
        getLeftButton().setVisibility(View.VISIBLE);
        setTitleText("我的关注");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecycler.setLayoutManager(linearLayoutManager);
        mRecycler.addItemDecoration(new SpacesItemDecoration(1));

        // Starts empty. Passing null as the multi-type argument lets SuperAdapter fall back to
        // offerMultiItemViewType(), so rows can switch layout by uid.
        mAdapter = new MyFocusAdapter(this, new ArrayList<>(), null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecycler = (RecyclerView) findViewById(R.id.at_focus_recycler);
        mNoDataView = (LinearLayout) findViewById(R.id.ly_at_no_data);
        mKeywordEt = (EditText) findViewById(R.id.at_et_keyword);
    }

    @Override
    public void leftAction(View v) {
        super.leftAction(v);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_at_my_focus_list);
    }


    @Override
    public void setFocusListData(List<AttentionAndFansListDto> listData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNoDataView.setVisibility(View.GONE);
                mAdapter.replaceAll(listData);
            }
        });
    }

    @Override
    public void setNoData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNoDataView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setNoResult() {

    }

    @Override
    public void setOriginalList(List<AttentionAndFansListDto> originalList) {
        if (this.mOrgList == null) {
            this.mOrgList = new ArrayList<>();
        }
        mOrgList.clear();
        mOrgList.addAll(originalList);
    }

    /**
     * Two row types keyed on uid: type 0 for the uid -1 placeholder and type 1 for every real
     * user; each type has its own layout, so views are never reused across the two.
     */
    class MyFocusAdapter extends SuperAdapter<AttentionAndFansListDto> {

        public MyFocusAdapter(Context context, List<AttentionAndFansListDto> list, int layoutId) {
            super(context, list, layoutId);
        }

        public MyFocusAdapter(Context context, List<AttentionAndFansListDto> list, IMulItemViewType<AttentionAndFansListDto> offerMultiItem) {
            super(context, list, offerMultiItem);
        }

        @Override
        protected IMulItemViewType<AttentionAndFansListDto> offerMultiItemViewType() {
            return new SimpleMulItemViewType<AttentionAndFansListDto>() {
                @Override
                public int getItemViewType(int position, AttentionAndFansListDto bbsGroupModel) {
                    // 未匹配提示项 (uid == -1) 使用单行文本布局
                    return  bbsGroupModel.getUid() !=  -1 ? 1 : 0;
                }

                @Override
                public int getLayoutId(int itemType) {
                    // Any type other than 0 uses the full user-row layout.
                    if (itemType == 0) {
                        return R.layout.item_single_text;
                    }
                    return R.layout.attentionandfans_list_item;
                }
            };
        }

        @Override
        public void onBind(final SuperViewHolder holder, int itemType, int pos, final AttentionAndFansListDto dto) {

            if(itemType == 0){
                holder.setText(R.id.single_text_view, dto.getBio());
            } else {
                ImageView bbsGroupHeader = (ImageView) holder.findViewById(R.id.attentionandfans_headimg);
                HMImageLoader.loadCircle(dto.getRealavatar(), bbsGroupHeader);

                UserModel.Authenticate auth = dto.getAuthenticate();
                ImageView authIamgeView = ((ImageView) holder.findViewById(R.id.attentionandfans_authorization));
                // The badge is cleared when there is no authentication, because a recycled row
                // could otherwise still show the previous user's badge.
                if (auth != null) {
                    HMImageLoader.load(auth.getImg(), authIamgeView);
                } else {
                    authIamgeView.setImageDrawable(null);
                }
                holder.setText(R.id.attentionandfans_nickname, dto.getUsername());
                holder.setText(R.id.attentionandfans_signature, dto.getBio());

                // The listener is set again on every bind so a recycled row returns the user it
                // currently shows, not the one it was first bound to.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the launching intent as the result intent, so any extras it
                        // arrived with go back along with the username and uid.
                        Intent intent = getIntent();
                        intent.putExtra(RESULT_DATA_USERNAME, dto.getUsername());
                        intent.putExtra(RESULT_DATA_UID, dto.getUid() + "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }

    }
}
