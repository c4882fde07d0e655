/*
 * A two-tab contacts screen, with one fragment per tab, a search box that filters the visible tab,
 * and pull-to-refresh. initUi adds the fragments to the container, or adopts the ones the fragment
 * manager restored after recreation. setTabView then shows the fragment at mCurrentIndex and hides
 * the other. A tab click, a search edit or a refresh each reapplies the current search text to
 * whichever fragment is active. mCurrentIndex comes from the tag of the clicked view and is the
 * state all of these steps share.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.ui.fragments.ContactsFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ContactsActivity extends HMBaseActivity {

    /**
     * These instances are built with the activity and are replaced in addOrRestore when the
     * manager already holds restored ones.
     */
    private ContactsFragment[] fragments = {
            ContactsFragment.newInstance(0),
            ContactsFragment.newInstance(1)
    };

    private SmartRefreshLayout mRefreshLayout;
    private FragmentManager mFragmentManager;

    private TextView focusTv, focusLine, fansTv, fansLine;
    private EditText searchEt;
    private int mCurrentIndex;

    private ContactsFragment currentFragment() {
        return fragments[mCurrentIndex];
    }

    /**
     * The tag is "contacts_fragment_0" or "contacts_fragment_1". Adopting a restored fragment
     * instead of adding it keeps a second copy from being stacked in the container after
     * recreation.
     */
    private void addOrRestore(FragmentTransaction transaction, int index) {
        String tag = "contacts_fragment_" + index;
        Fragment restored = mFragmentManager.findFragmentByTag(tag);
        if (restored instanceof ContactsFragment) {
            fragments[index] = (ContactsFragment) restored;
        } else {
            transaction.add(R.id.container, fragments[index], tag);
        }
    }

    private void filterData(String searchWords) {
        currentFragment().filterData(searchWords);
    }

    private void setTabView() {
        // focusTv's tag has to parse as an integer, or parseInt throws. For example, a tag "0"
        // with mCurrentIndex 0 selects focusTv and shows its line, and it deselects fansTv and
        // hides fansLine.
        boolean isFocus = Integer.parseInt(String.valueOf(focusTv.getTag())) == mCurrentIndex;
        focusTv.setSelected(isFocus);
        focusLine.setVisibility(isFocus ? View.VISIBLE : View.INVISIBLE);
        fansTv.setSelected(!isFocus);
        fansLine.setVisibility(isFocus ? View.INVISIBLE : View.VISIBLE);
        // Each fragment gets its own transaction, committed while allowing state loss so the
        // switch still goes through after state has been saved.
        for (int i = 0; i < fragments.length; i++) {
            if (mCurrentIndex == i) {
                mFragmentManager.beginTransaction().show(fragments[i]).commitAllowingStateLoss();
            } else {
                mFragmentManager.beginTransaction().hide(fragments[i]).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void initEvents() {
        focusTv.setOnClickListener(this);
        fansTv.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The boolean from getData becomes the refresh's success flag, and the current
                // search text is then applied again to the list.
                refreshLayout.finishRefresh(currentFragment().getData());
                currentFragment().filterData(searchEt.getText().toString());
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterData(s.toString());
            }
        });
    }

    @Override
    protected void initUi() {
        // Committed transactions run in the order they were committed, so these adds take effect
        // before the show and hide transactions that setTabView queues.
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        addOrRestore(transaction, 0);
        addOrRestore(transaction, 1);
        transaction.commitAllowingStateLoss();

        setTabView();

        filterData(searchEt.getText().toString());
    }

    @Override
    protected void initViews() {
        mRefreshLayout = findViewById(R.id.contacts_refresh);
        focusTv = findViewById(R.id.focus_tv);
        focusLine = findViewById(R.id.focus_line);
        fansTv = findViewById(R.id.fans_tv);
        fansLine = findViewById(R.id.fans_line);
        searchEt = findViewById(R.id.contacts_et_keyword);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The clicked view's tag becomes the fragment index, so it must parse as 0 or 1 for
        // currentFragment to stay in range.
        mCurrentIndex = Integer.parseInt(String.valueOf(v.getTag()));
        setTabView();
        filterData(searchEt.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHiddenTitleBar(true);
        setBaseContentView(R.layout.activity_contacts);
    }

    @Override
    public void onclickBack(View v) {
        super.onclickBack(v);
    }
}
