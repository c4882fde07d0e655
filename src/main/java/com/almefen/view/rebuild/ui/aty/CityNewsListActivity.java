/*
 * Opens a list of city news that match a search keyword. start() wraps an optional bundle into the
 * launching intent, and onCreate() turns that bundle into the request parameters for an
 * ExtraNewsListFragment. The raw "keyword" entry sets the title and is then removed, its encoded
 * form travels as "seaword", and pull-to-refresh is switched off through KEY_REFRESH.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.almerex.util.ContentDecoder;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.ui.fragments.ExtraNewsListFragment;

/**
 * @description: 关键词相关资讯列表页
 **/
public class CityNewsListActivity extends BasePostDetailActivity {

    @BindView(R.id.extra_news_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.title_tv)
    TextView mTitleView;

    private final static String KEY_PARAM = "key_param";

    /**
     * Without a bundle the intent carries no extra, and onCreate() then works with an empty
     * bundle. A context that is not an Activity, such as an application context, has no calling
     * task, so Android needs FLAG_ACTIVITY_NEW_TASK to start the screen.
     */
    public static void start(Context context, @Nullable Bundle bundle) {
        Intent starter = new Intent(context, CityNewsListActivity.class);
        if (bundle != null) {
            starter.putExtra(KEY_PARAM, bundle);
        }
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_news_list);

        mToolbar.setNavigationOnClickListener(view -> finish());

        Bundle bundle = getIntent().getBundleExtra(KEY_PARAM);
        if (bundle == null) {
            bundle = new Bundle();
        }

        String keyword = bundle.getString("keyword");

        if (!TextUtils.isEmpty(keyword)) {
            try {
                // The fragment sends every bundle entry as a request parameter, so "seaword"
                // carries ContentDecoder.encode(keyword). If ContentDecoder.encode throws, the request goes out without "seaword".
                bundle.putString("seaword", ContentDecoder.encode(keyword));
            } catch (Exception e) {
                e.printStackTrace();
            }

            mTitleView.setText("“" + keyword + "”相关资讯");
        }

        // The keyword is removed whether or not it was set, so only the encoded copy goes on to
        // the fragment. For any non-empty keyword, the bundle handed over holds seaword and
        // KEY_REFRESH but no keyword entry.
        bundle.remove("keyword");
        // With false here, newInstance() stores refresh as disabled in the fragment's arguments
        // and then removes the flag from this bundle.
        bundle.putBoolean(ExtraNewsListFragment.KEY_REFRESH, false);

        // A recreated screen keeps the list fragment restored from its saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, ExtraNewsListFragment.newInstance
                    ("http://search.example/v740/searchCityDataBySeaword", bundle)).commit();
        }
    }
}
