/*
 * Hosts one Fragment, named by class in the launching Intent, on a screen with a translucent,
 * dark-mode status bar. start and startAtyForResult put the fragment class name, optional
 * arguments and, for the result variant, the request code into extras. onCreate rebuilds the
 * fragment through getFragment and hands it to addFragment. If the fragment is an HMBaseFragment,
 * the values it reports become this activity's result. Every result this activity receives is
 * passed on to the hosted fragment.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.utils.StatusBarUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 以透明状态栏承载任意 Fragment 的容器 Activity
 */
public class TranslucentContainerActivity extends BasePostDetailActivity {
    /**
     * Intent extra keys. KEY_RESULT_DATA is public so the caller can read the ArrayList of
     * returned values from the result Intent.
     */
    private static final String KEY_FRAG = "key_frag";
    private static final String KEY_ARGS = "key_args";
    private static final String KEY_REQUEST_CODE = "key_request_code";
    public static final String KEY_RESULT_DATA = "key_result_data";

    /**
     * Set in onCreate. It stays null when the class name is missing or the class cannot be
     * instantiated, and then addFragment closes the activity.
     */
    private Fragment fragment;

    /**
     * 展示 fragment 的内容
     */
    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fragment == null) {
            finish();
        } else {
            if (fragment instanceof HMBaseFragment) {
                ((HMBaseFragment) fragment).setOnResultDelegate((Object...o)->{
                    Intent intent = getIntent();
                    int request = getIntent().getIntExtra(KEY_REQUEST_CODE, -1);
                    intent.putExtra(KEY_RESULT_DATA, new ArrayList<>(Arrays.asList(o)));
                    setResult(request,intent);
                    finish();
                });
            }
            // replace swaps out anything already in content_container. commitAllowingStateLoss
            // does not throw if the activity's state has already been saved.
            fm.beginTransaction().replace(R.id.content_container, fragment).commitAllowingStateLoss();
        }
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClazz, Bundle args) {
        Intent intent = new Intent(context, TranslucentContainerActivity.class);
        intent.putExtra(KEY_FRAG, fragmentClazz.getName());
        if (args != null) {
            intent.putExtra(KEY_ARGS, args);
        }
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动Activity并要求返回result
     */
    public static void startAtyForResult(Activity activity, int requestCode, Class<? extends Fragment> fragmentClazz, Bundle args) {
        Intent intent = new Intent(activity, TranslucentContainerActivity.class);
        intent.putExtra(KEY_FRAG, fragmentClazz.getName());
        // The request code goes both into an extra, which the result delegate reads back, and to
        // startActivityForResult.
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        if (args != null) {
            intent.putExtra(KEY_ARGS, args);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    protected Fragment getFragment(Intent intent) {
        try {
            String fragString = intent.getStringExtra(KEY_FRAG);
            // A missing or empty name throws at once, so the catch turns it into the same null as
            // an unloadable class.
            if (fragString == null || "".equals(fragString)) {
                throw new IllegalArgumentException(String.format("%s is not found.", fragString));
            } else {
                // Reflection needs an accessible no-argument constructor. A wrong name, an
                // abstract class or a non-Fragment type ends in the catch and returns null.
                Fragment f = (Fragment) ((Class) Class.forName(fragString)).newInstance();
                Bundle args = intent.getBundleExtra(KEY_ARGS);
                if (args != null) {
                    f.setArguments(args);
                }
                return f;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once a fragment exists.
        if(fragment != null){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomStatus(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        StatusBarUtil.setTranslucent(this);
        // The fragment must be built before addFragment, which finishes the activity when this
        // returns null.
        fragment = getFragment(getIntent());
        addFragment();
        Bundle args = getIntent().getBundleExtra(KEY_ARGS);
    }
}
