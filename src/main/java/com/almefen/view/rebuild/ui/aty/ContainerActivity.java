/*
 * Hosts a Fragment chosen at runtime. start or startAtyForResult put the fragment class name, an
 * optional argument Bundle and, for results, the request code into the Intent. onCreate rebuilds
 * the fragment by reflection, adds share and result delegates where the fragment type supports
 * them, and commits it into content_container. It then reads the same argument Bundle to set up
 * the title bar and to load an optional ContainerActions class by name. The left, right and title
 * button callbacks go to that actions object along with the hosted fragment, and Builder or
 * createBundle produce the argument Bundle from the public keys.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.ui.actions.ContainerActions;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用于通过Fragment加载页面
 * <p>
 * 调用方式
 * 1.不需要返回数据 {@link ContainerActivity#start(Context, Class, Bundle)}
 * 2.需要返回数据 {@link ContainerActivity#startAtyForResult(Activity, int, Class, Bundle)}
 * <p>
 * Fragment通过反射创建
 * 参数:
 * {@link #KEY_ACTIONS}                  // 动作回调操作
 * {@link #KEY_TITLE}                    // 标题
 * {@link #KEY_RIGHT_TXT}                // 右按钮名称
 * {@link #KEY_LEFT_TXT}                 // 左按钮名称
 * {@link #KEY_TOOLBAR_VISIBLE}          // 显示头部 默认true
 * <p>
 * 对象组装的方式 {@link Builder}
 */
public class ContainerActivity extends BasePostDetailActivity {

    /**
     * Bundle 保存的Key
     */
    private static final String KEY_FRAG = "key_frag";
    /**
     * Private Intent extra keys that carry the launch data from the static starters to onCreate
     * and getFragment.
     */
    private static final String KEY_ARGS = "key_args";
    private static final String KEY_REQUEST_CODE = "key_request_code";

    /**
     * Keys read from the argument Bundle; callers building a Bundle by hand use the public ones.
     */
    public static final String KEY_ACTIONS = "key_actions";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_RIGHT_TXT = "key_right_txt";
    public static final String KEY_LEFT_TXT = "key_left_txt";
    private static final String KEY_THEME = "key_theme";
    private static final String KEY_TOOLBAR_VISIBLE = "key_toolbar_visible";

    public static final String KEY_RESULT_DATA = "key_result_data";

    /**
     * Created by reflection in initBtnActions. It stays null when no class is named or creation
     * fails, and then the left button just finishes the activity.
     */
    private ContainerActions mAction;
    private Fragment fragment;
    private boolean mToolbarVisible = true;

    /*************************************   Fragment加载  ****************************************/

    private void addFragment() {
        // A null fragment means getFragment failed, so the activity finishes instead of showing an
        // empty container.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment == null) {
            // 防止不可预知的错误
            finish();
        } else {
            if (fragment instanceof HMBaseFragment) {
                HMBaseFragment fragment = (HMBaseFragment) this.fragment;
                // When the fragment reports results, they are put under KEY_RESULT_DATA on the
                // launching Intent and passed to setResult with the stored request code as the
                // result code, then the activity closes. The stored code is -1 if the activity was
                // opened through start.
                fragment.setOnResultDelegate(
                        results -> {
                            Intent intent = getIntent();
                            int requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, -1);
                            // Wrapping the array in an ArrayList gives a Serializable value that
                            // putExtra can carry.
                            intent.putExtra(KEY_RESULT_DATA, new ArrayList<>(Arrays.asList(results)));
                            setResult(requestCode, intent);
                            finish();
                        }
                );
            }
            // commitAllowingStateLoss lets the replace go through even after state has been saved;
            // the price is that this transaction is not kept if the activity state is later
            // restored.
            fragmentManager.beginTransaction().replace(R.id.content_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a failed getFragment, which leaves fragment null.
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the fragment from its class name with the public no-arg constructor. Any exception is
     * printed and the method returns null: a missing name, an unknown class, no usable
     * constructor, or a class that is not a Fragment.
     */
    protected Fragment getFragment(Intent intent) {
        try {
            String className = intent.getStringExtra(KEY_FRAG);
            // This throw is caught below, so a null or empty name also ends with a null result.
            if (className == null || "".equals(className)) {
                throw new IllegalArgumentException(className + " is not found.");
            }
            Fragment fragment = ((Fragment) Class.forName(className).newInstance());
            if (fragment instanceof HMBaseListFragment) {
                HMBaseListFragment fragment1 = (HMBaseListFragment) fragment;
                // List fragments get a share callback. It stores the tapped post in the inherited
                // mDetailModel and opens the share popup with that post's share image.
                fragment1.setShareDelegate(new BBSListAdapter.ShareDelegate() {
                    @Override
                    public void onShareClick(int position, PostDetailModel mDetailModel) {
                        ContainerActivity.this.mDetailModel = mDetailModel;
                        showSharePopupWindow(mDetailModel.getShareimg(), true);
                    }
                });
            }
            // Arguments are attached only when present; onCreate reads the same Bundle again for
            // the title bar and actions.
            Bundle args = intent.getBundleExtra(KEY_ARGS);
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*************************************   基本UI初始化  ****************************************/

    private void initTitleBar(Bundle intentArgs) {
        // The toolbar is shown unless KEY_TOOLBAR_VISIBLE is false, so a Bundle without the key
        // shows it. Each text is applied only when non-empty, so an empty right text leaves the
        // right button untouched.
        if (intentArgs.getBoolean(KEY_TOOLBAR_VISIBLE, true)) {
            setHiddenTitleBar(false);
            String title = intentArgs.getString(KEY_TITLE);
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }
            String rightTxt = intentArgs.getString(KEY_RIGHT_TXT);
            if (!TextUtils.isEmpty(rightTxt)) {
                getRightButton().setVisibility(View.VISIBLE);
                setRightText(rightTxt);
            }
            String leftTxt = intentArgs.getString(KEY_LEFT_TXT);
            if (!TextUtils.isEmpty(leftTxt)) {
                // A transparent image clears the left icon so the left text shows alone.
                setLeftImage(R.color.transparent);
                getLeftButton().setVisibility(View.VISIBLE);
                setLeftText(leftTxt);
            }
        } else {
            setHiddenTitleBar(true);
        }
    }

    private void initBtnActions(Bundle intentArgs) {
        // 获取回调操作类
        String className = intentArgs.getString(KEY_ACTIONS);
        // If the named class is missing or is not a ContainerActions, the exception is printed and
        // mAction stays null.
        if (!TextUtils.isEmpty(className)) {
            try {
                mAction = (ContainerActions) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*************************************   开放 start  ****************************************/

    public static void start(Context context,
                             Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(context, ContainerActivity.class);
        // The binary name is later passed to Class.forName. For a nested class this is
        // Outer$Inner, so static nested fragment classes resolve as well.
        intent.putExtra(KEY_FRAG, fragment.getName());
        if (args != null)
            intent.putExtra(KEY_ARGS, args);
        // A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAtyForResult(Activity activity, int requestCode,
                                         Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra(KEY_FRAG, fragment.getName());
        // The request code is stored as an extra so the result delegate in addFragment can read it
        // back.
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        if (args != null)
            intent.putExtra(KEY_ARGS, args);
        activity.startActivityForResult(intent, requestCode);
    }

    /*************************************   生命周期  ****************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is built and added before the title bar is set up; the title setup still
        // runs after addFragment has called finish.
        setBaseContentView(R.layout.activity_container);
        // The left button is shown by default, and without an actions object it finishes the
        // activity.
        getLeftButton().setVisibility(View.VISIBLE);
        fragment = getFragment(getIntent());
        addFragment();
        Bundle intentArgs = getIntent().getBundleExtra(KEY_ARGS);
        if (intentArgs != null) {
            initTitleBar(intentArgs);
            initBtnActions(intentArgs);
        }
    }


    @Override
    public void leftAction(View v) {
        // The base handling runs first; then the actions object takes over, or, if there is none,
        // the activity finishes.
        super.leftAction(v);
        if (mAction != null)
            mAction.leftBtnAction(this, fragment, v);
        else
            finish();
    }

    @Override
    public void rightAction(View v) {
        super.rightAction(v);
        // Without an actions object the right button does nothing beyond the base handling.
        if (mAction != null)
            mAction.rightBtnAction(this, fragment, v);
    }

    @Override
    public void titleAction(View v) {
        super.titleAction(v);
        if (mAction != null)
            mAction.titleAction(this, fragment, v);
    }

    /*************************************   Builder方式 start  ****************************************/

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies only Boolean, String and other Serializable values from params. A null value fails
     * every instanceof check and is skipped, so title(null) leaves the key out. Example:
     * builder().title("版块").setToolbarVisible(false) gives key_title "版块" and key_toolbar_visible
     * false.
     */
    public static Bundle createBundle(Builder params) {
        Bundle intentArgs = new Bundle();
        Set<String> keySet = params.params.keySet();
        String[] keys = keySet.toArray(new String[0]);
        for (String key : keys) {
            Object obj = params.params.get(key);
            // Boolean and String are checked before Serializable, even though both are
            // Serializable, so they are stored with their typed put methods.
            if (obj instanceof Boolean) {
                intentArgs.putBoolean(key, (Boolean) obj);
            } else if (obj instanceof String) {
                intentArgs.putString(key, (String) obj);
            } else if (obj instanceof Serializable) {
                intentArgs.putSerializable(key, (Serializable) obj);
            }
        }
        return intentArgs;
    }

    /**
     * Sets the three common string keys. A null argument is stored as null, which the title setup
     * treats as empty.
     */
    public static Bundle createBundle(String actionClass, String title, String rightTitle) {
        Bundle intentArgs = new Bundle();
        intentArgs.putString(KEY_ACTIONS, actionClass);
        intentArgs.putString(KEY_TITLE, title);
        intentArgs.putString(KEY_RIGHT_TXT, rightTitle);
        return intentArgs;
    }

    /**
     * Each setter stores the value both in a public field and in params under the matching key;
     * createBundle reads only params.
     */
    public static class Builder implements Serializable {
        public String actionClass;
        public String title;
        public String rightTitle;
        /**
         * If setToolbarVisible is never called, the key is not put into params, so the toolbar
         * still shows even though this field defaults to false.
         */
        public boolean isToolbarVisible;

        public Map<String, Object> params;

        /**
         * Only builder() can create an instance.
         */
        private Builder() {
            params = new HashMap<>();
            if (params == null) {
                params = new HashMap<>();
            }
        }

        public Builder actionClass(String actionClass) {
            this.actionClass = actionClass;
            params.put(KEY_ACTIONS, actionClass);
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            params.put(KEY_TITLE, title);
            return this;
        }

        public Builder rightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
            params.put(KEY_RIGHT_TXT, rightTitle);
            return this;
        }

        public Builder setToolbarVisible(boolean isToolbarVisible) {
            this.isToolbarVisible = isToolbarVisible;
            params.put(KEY_TOOLBAR_VISIBLE, isToolbarVisible);
            return this;
        }
    }
}
