/*
 * Hosts one list fragment for a single news channel: onCreate reads the channel id, channel name
 * and display title from the launching Intent and sets the header text. initFragment then builds a
 * NewsChannel from those extras and swaps the fragment into the container. The title view and the
 * fragment manager must both be set before initFragment runs.
 */
package com.almefen.view.zixun;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.TextView;

import com.almefen.view.R;
import com.almefen.view.base.NightModeFragmentActivity;
import com.almefen.view.topnews.dto.NewsChannel;

/**
 * 栏目列表
 * 
 */
public class CustomZiXunListFragmentActivity extends NightModeFragmentActivity {
	private FragmentManager fm;

    private String channelName;
    private String channelId;
	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_zixunlist);
		// tvItemTitle is searched for inside the R.id.title view, not across the whole layout.
		mTextView = (TextView)findViewById(R.id.title).findViewById(R.id.tvItemTitle);
		fm = getSupportFragmentManager();
		channelId=getIntent().getStringExtra("channelId");
		channelName=getIntent().getStringExtra("channelName");
		String publicName=getIntent().getStringExtra("publicName");
		if(publicName!=null&&!publicName.equals("")){
			mTextView.setText(publicName);
		}else{
			mTextView.setText("资讯");
		}
		
		initFragment();
		
	}

	private void initFragment() {
		changeFragment(CustomZiXunListFragment
				.create(new NewsChannel(channelName, 2, channelId, 0,0,"0")));
	}

	private void changeFragment(Fragment fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.container, fragment);
		ft.commit();
	}

}
