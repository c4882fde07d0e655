/*
 * Shows a server-fetched list of users for one list type, lets the user filter it by name, and
 * shows a no-data view when the list is empty. init finds the views, builds the adapter and starts
 * getData. getData fetches on an io thread and keeps the full answer in resultData. On the main
 * thread it hands that answer to the adapter and reapplies the remembered keyword. filterData only
 * narrows resultData into the adapter, so the unfiltered list survives every search, while
 * setNoData reads the adapter rather than resultData.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almefen.service.BBSService;
import com.almefen.service.UserManager;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.usercenter.AttentionAndFansListDto;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContactsFragment extends HMBaseFragment {


    /**
     * Bundle key under which newInstance stores the list type and getCustomArguments reads it
     * back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * List type taken from the arguments; it stays 0 when no arguments were set.
     */
    private int mType;
    private RecyclerView mRecyclerView;
    private ContactsAdapter mAdapter;
    private View contactsNoData;
    /**
     * Full, unfiltered answer from the last successful request; filterData reads it but never
     * changes it. It starts empty, so filtering before the first answer returns early.
     */
    private List<AttentionAndFansListDto> resultData = new ArrayList<>();
    /** The last keyword given to filterData, applied again when a reload answers. */
    private Object mKeyword;

    public ContactsFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type list type, sent to the server as type + 1
     * @return A new instance of fragment ContactsFragment.
     */
    public static ContactsFragment newInstance(int type) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getCustomArguments() {
        if (getArguments() != null) {
            // getInt yields 0 if the key is missing from the bundle.
            mType = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    protected void init() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.contacts_recycler);
        contactsNoData = mRootView.findViewById(R.id.contacts_no_data);
        initUI();
        // initUI must run first, because getData's answer calls mAdapter and setNoData, and both
        // need the adapter and the no-data view in place.
        getData();
    }

    private void initUI() {
        // Starts with an empty list and no view-type table; offerMultiItemViewType supplies the
        // row types instead.
        mAdapter = new ContactsAdapter(getActivity(), new ArrayList(), null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(1);
        mRecyclerView.addItemDecoration(decoration);
        // The adapter is still empty here, so the no-data view shows until an answer arrives.
        setNoData();
    }

    /**
     * Decides from what the adapter holds, so a search that leaves only the not-found placeholder
     * row still hides the no-data view, since that row counts as one item.
     */
    private void setNoData() {
        if (mAdapter.getData().size() > 0) {
            contactsNoData.setVisibility(View.GONE);
        } else {
            contactsNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    /**
     * Sends the request on a background thread and returns true at once; the answer replaces the
     * adapter contents on the main thread and the last keyword is applied again. A request error
     * caught inside call() is printed and rethrown, and then the list stays as it was; so does a
     * null list, which RxJava takes as an error.
     */
    public boolean getData() {
        addDisposable(Observable.fromCallable(new
                Callable<List<AttentionAndFansListDto>>() {
                    @Override
                    public List<AttentionAndFansListDto> call() throws Exception {
                        List<AttentionAndFansListDto> result = null;
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("uid", UserManager.sharedUserManager(getActivity()).getUid());
                            // The server gets one above mType: type 0 is sent as "1", type 1 as
                            // "2".
                            map.put("type", Integer.toString(mType+1));
                            result = BBSService.getInstance().queryAttentionAndFansListDto(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                        return result;
                    }
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    resultData = result;
                    mAdapter.replaceAll(resultData);
                    // Reapplies the last search so a reload does not show the full list while a
                    // keyword is still active; with no keyword or a non-String one, the list just
                    // replaced stays as is.
                    filterData(mKeyword);
                    setNoData();
                }, e -> {
                    e.printStackTrace();
                    // Both paths end here, so the no-data view always matches what the adapter holds.
                    setNoData();
                }));
        return true;
    }

    /**
     * Remembers the keyword even before any data has loaded, so getData can apply it once the
     * answer comes. Anything but a String, including null, is stored but leaves the adapter
     * unchanged.
     */
    public void filterData(Object keyword) {
        mKeyword = keyword;
        // With nothing loaded there is nothing to filter; the stored keyword waits for the next
        // answer.
        if (resultData== null || resultData.size() == 0) {
            return;
        }
        if (keyword instanceof String) {
            String key = (String) keyword;
            if (TextUtils.isEmpty(key)) {
                // An empty keyword restores the full list.
                mAdapter.replaceAll(resultData);
            } else {
                List<AttentionAndFansListDto> result = new ArrayList<>();
                for (int i = 0; i < resultData.size(); i++) {
                    // Case-sensitive substring match on the user name: key "an" keeps "Nathan" but
                    // not "ANNA".
                    if (resultData.get(i).getUsername().contains(key)) {
                        result.add(resultData.get(i));
                    }
                }
                if (result.size() == 0) {
                    // When nothing matches, a single placeholder row is shown instead of an empty
                    // list.
                    result.add(new AttentionAndFansListDto(-1,"","没有找到匹配的结果",""));
                }
                mAdapter.replaceAll(result);

            }
        }
    }

    /**
     * Binds two row kinds, chosen per item by offerMultiItemViewType: type 0 is a single text
     * line, and type 1 is a full user row with avatar, badge, name and signature, plus a click
     * that opens that user's page.
     */
    class ContactsAdapter extends SuperAdapter<AttentionAndFansListDto> {

        public ContactsAdapter(Context context, List<AttentionAndFansListDto> list, IMulItemViewType<AttentionAndFansListDto>
                viewTypes) {
            super(context, list, viewTypes);
        }

        public ContactsAdapter(Context context, List<AttentionAndFansListDto> list, int itemLayoutId) {
            super(context, list, itemLayoutId);
        }

        @Override
        protected IMulItemViewType<AttentionAndFansListDto> offerMultiItemViewType() {
            return new SimpleMulItemViewType<AttentionAndFansListDto>() {

                // Placeholder items (uid -1) use the single text layout
                @Override
                public int getItemViewType(int position, AttentionAndFansListDto contactsBean) {
                    // Every other uid gets type 1, the full user row.
                    return contactsBean.getUid() == -1 ? 0 : 1;
                }

                @Override
                public int getLayoutId(int viewType) {
                    // The layout for each type must agree with getItemViewType: 0 gets the single
                    // text layout, anything else the user row.
                    if (viewType == 0) {
                        return R.layout.item_single_text;
                    }
                    return R.layout.attentionandfans_list_item;
                }
            };
        }


        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final AttentionAndFansListDto item) {
            if (viewType == 0) {
                // Placeholder rows show only the bio text and get no click listener.
                holder.setText(R.id.single_text_view, item.getBio());
            } else {
                HMImageLoader.loadCircle(item.getRealavatar(), (ImageView) holder.findViewById(R.id.attentionandfans_headimg), R
                        .drawable.imagefaceo);
                UserModel.Authenticate authenticate = item.getAuthenticate();
                // The badge image is set only when the user has an authentication record;
                // otherwise that view is left untouched.
                if (authenticate != null) {
                    ImageView authorizationImg = (ImageView) holder.findViewById(R.id.attentionandfans_authorization);
                    HMImageLoader.load(authenticate.getImg(), authorizationImg);
                }
                holder.setText(R.id.attentionandfans_nickname, item.getUsername());

                String bio = item.getBio();
                // A null or empty bio shows a fixed fallback signature instead.
                if (bio == null || "".equals(bio)) {
                    holder.setText(R.id.attentionandfans_signature, "太懒了~木有写签名");
                } else {
                    holder.setText(R.id.attentionandfans_signature, bio);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent mIntent = new Intent(getActivity(), UserInfoCenterActivity.class);
                        // Both extras are passed as strings; the numeric uid is turned into text
                        // by concatenation.
                        mIntent.putExtra("uid", "" + item.getUid());
                        mIntent.putExtra("uname", "" + item.getUsername());
                        startActivity(mIntent);
                    }
                });
            }
        }
    }
}
