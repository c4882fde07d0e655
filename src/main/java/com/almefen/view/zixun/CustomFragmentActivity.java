/*
 * Shows a titled screen whose content is one CustomListFragment per content type passed in the
 * launching Intent. onCreate sets the title from the publicName extra. It then turns the
 * customTypeList extra into a strip of radio buttons, and checking a button swaps a new list
 * fragment, built around a ZiXunModule for that type, into the fragment container. With one type
 * the strip is hidden and that type's list is shown at once; with no types the strip is hidden and
 * no list is added.
 */
package com.almefen.view.zixun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.base.NightModeFragmentActivity;
import com.almefen.view.zixun.dto.CustomTypeDto;
import com.almefen.view.zixun.module.ZiXunModule;
import com.almefen.view.zixun.ui.CustomHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CustomFragmentActivity extends NightModeFragmentActivity {
	private TextView textview = null;
	private String publicName = null;

	private ArrayList<CustomListFragment> fragmentList;
	private CustomListFragment currentFragment;
	private CustomHorizontalScrollView horizontalscrollview;
	public RadioGroup mainbtGroup;

	/**
	 * Keeps the layout's own title text when the intent carries no publicName.
	 */
	private void initTitle() {
		publicName = getIntent().getStringExtra("publicName");
		textview = (TextView) findViewById(R.id.tvItemTitle);
		if (publicName != null) {
			textview.setText(publicName);
		}
	}

	private void initRadioGroup() {
		horizontalscrollview = (CustomHorizontalScrollView) findViewById(R.id.horizontalscrollview);
		mainbtGroup = (RadioGroup) findViewById(R.id.main_radio);

		final String lifeId = getIntent().getStringExtra("lifeId");
		ArrayList<CustomTypeDto> itemList = getIntent().getParcelableArrayListExtra("customTypeList");
		RelativeLayout scrollframe = (RelativeLayout) findViewById(R.id.scrollviewframe);
		if (itemList != null) {
			int itemCount = itemList.size();
			// One type needs no tab strip, so its list goes straight into the container.
			if (itemCount == 1) {
				// 不用显示再加多一行
				scrollframe.setVisibility(View.GONE);
				// 直接调用fragment
				replaceFragment(itemList.get(0));
			} else if (itemCount == 0) {
				scrollframe.setVisibility(View.GONE);
			} else {
				scrollframe.setVisibility(View.VISIBLE);
				// 按4个一屏显示
				if (itemCount < 5) {
					findViewById(R.id.arrawleft).setVisibility(View.GONE);
					findViewById(R.id.arrawright).setVisibility(View.GONE);
					DisplayMetrics screenMatrix = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay().getMetrics(screenMatrix);
					int itemWidth = (screenMatrix.widthPixels - horizontalscrollview.getPaddingLeft() - horizontalscrollview.getPaddingRight()) / itemCount;
					for (CustomTypeDto item : itemList) {
						RadioButton rb = (RadioButton) this.getLayoutInflater().inflate(R.layout.child_radio_button, null);
						rb.setText(item.getName());
						rb.setTag(item);
						mainbtGroup.addView(rb, itemWidth, LayoutParams.MATCH_PARENT);
					}
				} else {
					View arrawleft = findViewById(R.id.arrawleft);
					arrawleft.setVisibility(View.VISIBLE);
					View arrawright = findViewById(R.id.arrawright);
					arrawright.setVisibility(View.VISIBLE);
					DisplayMetrics screenMatrix = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay().getMetrics(screenMatrix);
					// The arrows are measured here with an unspecified spec from their layout
					// width, because no layout pass has run yet in onCreate and getMeasuredWidth
					// would otherwise still be 0.
					int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					arrawleft.measure(ViewGroup.getChildMeasureSpec(unspecified, 0, arrawleft.getLayoutParams().width), unspecified);
					arrawright.measure(ViewGroup.getChildMeasureSpec(unspecified, 0, arrawright.getLayoutParams().width), unspecified);
					int itemWidth = (screenMatrix.widthPixels - horizontalscrollview.getPaddingLeft() - horizontalscrollview.getPaddingRight() - arrawleft.getMeasuredWidth() - arrawright.getMeasuredWidth()) / 4;
					for (CustomTypeDto item : itemList) {
						RadioButton rb = (RadioButton) this.getLayoutInflater().inflate(R.layout.child_radio_button, null);
						rb.setText(item.getName());
						rb.setTag(item);
						mainbtGroup.addView(rb, itemWidth, LayoutParams.MATCH_PARENT);
					}
				}
				// 设置第一个RadioButton
				try {
					mainbtGroup.check(mainbtGroup.getChildAt(0).getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 设置第一个List
				replaceFragment(itemList.get(0));
			}
		}

		// Each tab carries its CustomTypeDto as its tag, so the checked id leads back to the type
		// to show.
		mainbtGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				CustomTypeDto tag = (CustomTypeDto) rb.getTag();
				replaceFragment(tag);
			}
		});
	}

	/**
	 * The new fragment replaces whatever list is in the container. The null check covers the
	 * factory returning null for a missing module.
	 */
	private void replaceFragment(CustomTypeDto dto) {
		CustomListFragment fragment = CustomListFragment.createFragmentListDataControlImg(new ZiXunModule(this, dto));
		if (fragment != null){
			getSupportFragmentManager().beginTransaction().replace(R.id.xml_custom_fragment, fragment).commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.xml_custom_tabs_layout);

		initTitle();

		initRadioGroup();
	}

	@Override
	public void onclickBack(View view) {
		// When this screen is the task's root, the main tab screen is started first, so going back
		// leaves the user inside the app instead of ending the task.
		if (super.isTaskRoot()) {
			startActivity(new Intent(this, MainTabActivity.class));
		}
		finish();
	}

	public void doStartActivity(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Only attaches publicName under the key initTitle reads; starting the intent is left to the
	 * caller.
	 */
	public void doStartActivity(Intent intent, String publicName) {
		intent.putExtra("publicName", publicName);
	}


	public void onScrollLeft(View view) {
		horizontalscrollview.smoothScrollToStart();
	}

	public void onScrollRight(View view) {
		horizontalscrollview.smoothScrollToEnd();
	}

	/**
	 * Holds the application context weakly and, being static, holds no reference to the activity,
	 * so a queued message does not keep this screen alive. Any message it handles shows the
	 * no-more-data toast.
	 */
	static class ShowToastHandler extends Handler {
		WeakReference<Context> weakcontext;

		ShowToastHandler(Context context) {
			weakcontext = new WeakReference<Context>(context.getApplicationContext());
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(weakcontext.get(), "没有更多数据了~", Toast.LENGTH_SHORT).show();
		}
	};

}
