package com.almefen.view.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.FaceDto;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;

import java.io.InputStream;
import java.util.ArrayList;

public class FaceAdapter extends BaseAdapter {
	ArrayList<FaceDto> list;
	Context context;
	int count;

	public FaceAdapter(ArrayList<FaceDto> list, Context context, int count) {
		this.list = list;
		this.context = context;
		this.count = count;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item's hashCode rather than from its position.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FaceViewHolder viewHolder;

		final FaceDto item = list.get(position);

		// Inflation and view lookup happen only for a new cell; a recycled cell brings its holder
		// back through its tag.
		if (convertView == null) {

			viewHolder = new FaceViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.face_imgview, null);
			viewHolder.iv = (HYHYUIImageView) convertView
					.findViewById(R.id.iv_s);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_s);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FaceViewHolder) convertView.getTag();

		}
		// The holder records which DTO and bitmap belong to this cell, so code holding the view
		// can read them back through its getters.
		viewHolder.setDto(item);

		try {
			// Any failure from here on skips the rest of the binding, so a reused cell keeps the
			// image and title it showed before.
			InputStream in = context.getResources()
					.getAssets().open("face/" + item.getFaceName() + ".png");
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}

			bitmap = bitmapToBig(bitmap);
			viewHolder.setBitmap(bitmap);

			// Fresco loads and displays the asset itself from this URI. The autoplay flag lets
			// animated images play.
			Uri uri = Uri.parse("asset:///face/" + item.getFaceName() + ".png");

			final AbstractDraweeController controller = Fresco
					.newDraweeControllerBuilder().setUri(uri)
					.setAutoPlayAnimations(true) // 自动播放gif动画
					.build();

			android.view.ViewGroup.LayoutParams lp = viewHolder.iv
					.getLayoutParams();

			// A count of 2 gives 30dp cells, and any other value gives 55dp cells. dip2px turns
			// these into pixels for the screen density.
			if (count == 2) {
				lp.height = DensityUtils.dip2px(context, 30);
				lp.width = DensityUtils.dip2px(context, 30);

			} else {
				lp.height = DensityUtils.dip2px(context, 55);
				lp.width = DensityUtils.dip2px(context, 55);

			}
			viewHolder.iv.setLayoutParams(lp);
			viewHolder.iv.setController(controller);

			viewHolder.tv.setText(item.getFaceTitle());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}

	/**
	 * Scales the bitmap to exactly 90×90 pixels, whatever its aspect ratio. For example, a 45×30
	 * source uses factors 2.0 and 3.0.
	 */
	private Bitmap bitmapToBig(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();

		float scaleHeight = 90.0f / height;
		float scaleWidht = 90.0f / width;

		matrix.postScale(scaleWidht, scaleHeight);
			Bitmap bitmapOrg = Bitmap
					.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			// A source that is already 90×90 may come back as the same object, so the input is
			// recycled only when the size changed.
			if (bitmapOrg.getHeight() != height
					|| bitmapOrg.getWidth() != width) {
				bitmap.recycle();
			}

		return bitmapOrg;

	}

	public static class FaceViewHolder {
		private HYHYUIImageView iv;
		private TextView tv;
		private FaceDto dto;
		private Bitmap bitmap;

		public Bitmap getBitmap() {
			return bitmap;
		}

		public FaceDto getDto() {
			return dto;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public void setDto(FaceDto dto) {
			this.dto = dto;
		}
	}
}
