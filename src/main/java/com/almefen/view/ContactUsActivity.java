/*
 * A contact screen that scales its bottom background image to the screen width. Each clickable row
 * opens the phone dialer with the URI stored in that row's view tag.
 */
package com.almefen.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.R;
import com.almefen.view.base.NightModeActivity;

public class ContactUsActivity extends NightModeActivity implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// A view with no tag becomes the string "null", which `Uri.parse` still accepts.
		String url = String.valueOf(view.getTag());
		// ACTION_DIAL only prefills the dialer and needs no call permission. The catch covers
		// devices with no activity to handle it.
		Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		try {
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageView imageViewBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		imageViewBackground = (ImageView) this
				.findViewById(R.id.contact_us_background_image_view);
		// The image spans the full width at a 480:322 ratio; 1080 px wide gives 724 px high.
		RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width, width * 322 / 480);
		ps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		imageViewBackground.setLayoutParams(ps);

		View v = this.findViewById(R.id.layout_contact_us_phone);
		v.setClickable(true);
		v.setOnClickListener(this);
		v = this.findViewById(R.id.layout_contact_us_explain_back);
		v.setClickable(true);
		v.setOnClickListener(this);

		TextView tv = (TextView) this
				.findViewById(R.id.activity_header_bar_title_text_view);
		tv.setText("联系我们");
	}
}
