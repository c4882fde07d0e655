/*
 * Shows the image at the "filepath" extra above an OK button, building the layout in code. On OK
 * it returns RESULT_OK with the incoming intent as the result data, so the caller gets its own
 * extras back.
 */
package com.almefen.view.forum;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 图片滤镜：显示 "filepath" 指向的图片，确定后以原图（不加滤镜）返回 RESULT_OK，调用方继续用自己的文件路径。
 */
public class ArtFilterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String filepath = getIntent().getStringExtra("filepath");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		if (filepath != null) {
			// decodeFile returns null for a file it cannot decode, which leaves the image view
			// empty.
			image.setImageBitmap(BitmapFactory.decodeFile(filepath));
		}
		// Height 0 with weight 1 gives the image all the height the button leaves.
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(v -> {
			// Hands back the starting intent, so "filepath" returns to the caller unchanged.
			setResult(RESULT_OK, getIntent());
			finish();
		});
		root.addView(ok);
		setContentView(root);
	}
}
