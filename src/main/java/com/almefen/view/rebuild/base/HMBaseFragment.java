/*
 * Base fragment for presenter-driven screens that adds lazy loading on top of RxFragment. In
 * onCreate, state is reset and arguments are read; onCreateView builds the view through createView
 * and binds ButterKnife; onActivityCreated then calls init. onViewCreated, setUserVisibleHint and
 * onHiddenChanged decide when to fire onFragmentFirstVisible, which runs once, and
 * onFragmentVisibleChange. Rx disposables gathered in a CompositeDisposable are cleared and the
 * binding is released in onDestroyView. Tip dialogs, toasts, view lookup and fragment removal
 * helpers are shared with subclasses.
 */
package com.almefen.view.rebuild.base;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almefen.service.UserManager;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Des:父类Fragment
 */
public abstract class HMBaseFragment<T extends RxPresenter> extends RxFragment implements BaseView<T>, View.OnClickListener {

    /**
     * Fragment当前状态是否可见
     */
    private boolean isFragmentVisible;
    public String mTitleText;
    public String mDesText;
    protected View mRootView;
    /**
     * Decides which view onViewCreated passes to super; initVariable sets it to true, and
     * reuseView changes it.
     */
    private boolean isReuseView;
    /**
     * 是否第一次加载
     */
    private boolean isFirstVisible;
    /**
     * Each showDialog replaces this reference, so hideDialog can only reach the most recently
     * shown dialog.
     */
    private QMUITipDialog dialog;
    private QMUITipDialog.Builder builder;

    protected UserManager mUserManager;

    /**
     * Null until initPresenter is called.
     */
    protected T mPresenter;

    private Unbinder unbinder;


    protected CompositeDisposable mCompositeDisposable;

    /**
     * 初始化变量
     */
    private void initVariable() {
        // Runs in both onCreate and onDestroy, so a recreated instance starts again with
        // first-visible pending and no root view.
        isFirstVisible = true;
        isFragmentVisible = false;
        mRootView = null;
        isReuseView = true;
        // Taken from getActivity at onCreate time.
        mUserManager = UserManager.sharedUserManager(getActivity());
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * 此方法是懒加载的核心方法
     *
     * @param isCreated 当前Fragment是否可见
     */
    protected void onFragmentVisibleChange(boolean isCreated) {

    }

    /**
     * 此方法只会进行一次数据加载，就是在Fragment第一次可见后，加载数据
     */
    protected void onFragmentFirstVisible() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A clickable root consumes touches, so taps do not fall through to views underneath this
        // fragment's view.
        view.setClickable(true);

        // Normally already set by onCreateView; this covers a subclass that bypasses it.
        if (mRootView == null) {
            mRootView = view;
        }

        // 可见，===需要初始化数据=====
        if (getUserVisibleHint()) {
            // 第一次可见，需要加载数据
            if (isFirstVisible) {
                onFragmentFirstVisible();
                isFirstVisible = false;
            }
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }

        // With reuse on, the stored root is passed instead of the view given to this callback.
        super.onViewCreated(isReuseView ? mRootView : view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions report visibility only through onFragmentVisibleChange here;
        // isFragmentVisible and the first-visible callback are left untouched.
        super.onHiddenChanged(hidden);
        // !hidden 表明可见，执行初始化方法
        onFragmentVisibleChange(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 如果rootView没有初始化，直接结束
        if (mRootView == null) {
            // A hint that arrives before the view exists is not lost, because onViewCreated later
            // reads getUserVisibleHint and runs the same first-visible steps.
            return;
        }
        // 如果是第一次加载数据
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // The hidden callback fires only after a visible state, so repeated false hints do not
        // report hiding twice.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }


    /**
     * Looks in mRootView, so calling this before onCreateView throws NullPointerException.
     */
    public <E extends View> E $(int viewId) {
        return $(null, viewId);
    }

    public <E extends View> E $(View root, int viewId) {
        if (root != null) {
            return root.findViewById(viewId);
        }
        return mRootView.findViewById(viewId);
    }


    public void addDisposable(Disposable disposable) {
        // Created lazily so adding or removing works even before onCreate has run.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void removeDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.remove(disposable);
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            // clear disposes every held disposable but keeps the container usable for later
            // additions.
            mCompositeDisposable.clear();
        }
    }


    protected boolean isFirstVisible() {
        return isFirstVisible;
    }

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    protected void reuseView(boolean reuse) {
        isReuseView = reuse;

    }

    public interface OnResultDelegate {
        void onResult(Object... results);
    }

    public interface OnChangePageListener {
        void onBack();

        void onForward(HMBaseFragment fragment);
    }

    protected OnResultDelegate onResultDelegate;
    protected OnChangePageListener onChangePageListener;

    public void setOnResultDelegate(OnResultDelegate onResultDelegate) {
        this.onResultDelegate = onResultDelegate;
    }

    public void setOnChangePageListener(OnChangePageListener onChangePageListener) {
        this.onChangePageListener = onChangePageListener;
    }

    //*****************************************清除Fragment
    protected void clearFragments() {
        // Removes every fragment in the activity's manager, this one included, each in its own
        // committed transaction.
        List<Fragment> fm = getActivity().getSupportFragmentManager().getFragments();
        for (int i = 0; i < fm.size(); i++) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fm.get(i)).commit();
        }
    }

    protected void removeFragment(Fragment frag) {
        // commit is asynchronous, so the fragment is still present until the manager runs the
        // transaction.
        getActivity().getSupportFragmentManager().beginTransaction().remove(frag).commit();
    }
    //*****************************************清除Fragment

    @Override
    public UserManager getUserManager() {
        // Looks the manager up again on each call using getContext, instead of returning the
        // mUserManager field.
        return UserManager.sharedUserManager(mContext());
    }

    /**
     * type goes straight to setIconType, and isCancel to create; an empty msg shows the dialog
     * without tip text.
     */
    public void showDialog(String msg, int type, boolean isCancel) {
        builder = new QMUITipDialog.Builder(getActivity())
                .setIconType(type);
        if (!TextUtils.isEmpty(msg)) {
            builder.setTipWord(msg);
        }
        dialog = builder.create(isCancel);
        dialog.show();

    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showLoading() {
        // All loading variants use icon type 1, and cancelable is true unless the caller passes
        // false.
        showDialog("", 1, true);
    }

    public void showLoading(String msg) {
        showDialog(msg, 1, true);
    }

    public void showLoading(String msg, boolean isCancel) {
        showDialog(msg, 1, isCancel);
    }

    @Override
    public void initPresenter(T mPresenter) {
        this.mPresenter = mPresenter;
    }


    @Override
    public void showToast(String msg) {
        if (getActivity() != null) {
            // Posting to the UI thread lets background callers show toasts; nothing is shown once
            // the fragment is detached.
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show());
        }
    }

    @Override
    public Context mContext() {
        return getContext();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        // Subclasses read their arguments only when arguments were set, so getCustomArguments can
        // assume they exist.
        if (getArguments() != null) {
            getCustomArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = createView(inflater, container, savedInstanceState);
        // The binder is kept so onDestroyView can release these view bindings.
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs after both the view and the host activity exist.
        init();
    }

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void init();

    protected abstract void getCustomArguments();

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so this assumes that method ran.
        unbinder.unbind();
        clearDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets flags, drops the root view and starts a fresh disposable container.
        initVariable();
    }


}
