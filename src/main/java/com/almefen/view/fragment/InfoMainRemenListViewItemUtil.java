/*
 * Builds and recycles list-item views for a feed, with one layout for each item kind: three small
 * images, one big image, one small image, and an ad banner. Each get*View method reuses
 * convertView only if it contains that layout's marker id. Otherwise it inflates the layout,
 * creates the matching view holder, sizes its images from the screen width and stores the holder
 * as the view's tag. The getZixun*, getFocusHeaderView and getADImageView methods call those
 * builders, read the holder back from the tag, clear it and, for some kinds, make extra parts
 * visible; their dto argument is not read. sortData separately merges normal and pinned entries
 * into one list in one of three orders.
 */
package com.almefen.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almefen.dto.InfoMainListItemDto;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.base.DipValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ListAdapter Item 根据不同类型,创建不同的View
 *
 */

public class InfoMainRemenListViewItemUtil {

	/**
	 * Chooses the merge order used by sortData.
	 */
	public enum SORT_TYPE {
		SORT_TYPE_TOP, // 置顶
		SORT_TYPE_CROSS, // 交叉
		SORT_TYPE_TIME, // 时间

	}

	public static final List<InfoMainListItemDto> sortData(SORT_TYPE type,
			List<InfoMainListItemDto> normals, List<InfoMainListItemDto> tops) {

		List<InfoMainListItemDto> data = null;
		// The type must not be null, because switching on a null enum throws NullPointerException.
		switch (type) {
		case SORT_TYPE_TOP:// 置顶
			data = sortByTop(normals, tops);
			break;
		case SORT_TYPE_CROSS:// 交叉
			data = sortByCross(normals, tops);
			break;
		case SORT_TYPE_TIME:// 时间
			data = sortByTime(normals, tops);
			break;
		default:
			data = sortByTime(normals, tops);
			break;
		}

		return data;
	}

	/* 置顶排序,
	 *  // 普通帖子
     *  {id:1},
     *  {id:2},
     *  // 置顶帖子
     *  {id:3},
     *  {id:4},
     * 简单来说就是置顶帖子排到前面
     */
	private static List<InfoMainListItemDto> sortByTop(List<InfoMainListItemDto> normals,
			List<InfoMainListItemDto> tops) {
		// Pinned entries first, then normal ones, each keeping its own order; neither list may be
		// null.
		List<InfoMainListItemDto> data = new ArrayList<InfoMainListItemDto>();
		data.addAll(tops);
		data.addAll(normals);
		return data;

	}

	/* 交叉排序
	 *  // 普通帖子
     *  {id:1},
     *  {id:2},
     * // 置顶帖子
     * {id:3},
     * {id:4},
     * 排序为
     * {id:1},
     * {id:3},
     * {id:2},
     * {id:4}
	 */
	private static List<InfoMainListItemDto> sortByCross(List<InfoMainListItemDto> normals,
			List<InfoMainListItemDto> tops) {
		List<InfoMainListItemDto> data = new ArrayList<InfoMainListItemDto>();
		final int NUM1 = normals.size();
		final int NUM2 = tops.size();

		// Example: normals [a,b,c] and tops [x] give MAX 3 and the result a,x,b,c, so the longer
		// list's leftover items follow in their own order.
		final int MAX = NUM1 > NUM2 ? NUM1 : NUM2;
		for (int i = 0; i < MAX; i++) {
			if (i < NUM1) {
				data.add(normals.get(i));
			}

			if (i < NUM2) {
				data.add(tops.get(i));
			}
		}

		return data;

	}

	/**
	 * 时间排序,依赖于InfoMainListItemDto内部的比较方法
	 */
	private static List<InfoMainListItemDto> sortByTime(List<InfoMainListItemDto> normals,
			List<InfoMainListItemDto> tops) {
		List<InfoMainListItemDto> data = new ArrayList<InfoMainListItemDto>();
		data.addAll(normals);
		data.addAll(tops);
		// Uses InfoMainListItemDto's natural ordering; Collections.sort is stable, so entries that
		// compare equal keep normals ahead of tops.
		Collections.sort(data);
		return data;
	}

	// 获得一张小图的默认视图
	public static View getZixunDefaultViewOne(Context context, View convertView, InfoMainListItemDto list) {
		convertView = getOneImgeView(context, convertView);
		OneImgViewHolder holder = (OneImgViewHolder) convertView.getTag();
		// Clears whatever the holder still shows from the row this view displayed last.
		holder.cleanData();
		return convertView;
	}

	// 获得一张小图并显示箭头
	public static View getFocusHeaderView(Context context, View convertView, InfoMainListItemDto list) {
		convertView = getOneImgeView(context, convertView);
		OneImgViewHolder holder = (OneImgViewHolder) convertView.getTag();
		holder.cleanData();
		// Among the one-image variants, only this one shows the arrow; all of them share the
		// layout returned by getOneImgeView.
		holder.getArraw().setVisibility(View.VISIBLE);
		return convertView;
	}

	// 获得三张小图,图文模式
	public static View getZixunImageTextViewThree(Context context, View convertView, InfoMainListItemDto list) {
		convertView = getThreeImgeView(context, convertView);
		ThreeImgViewHolder threeImgViewHolder = (ThreeImgViewHolder) convertView.getTag();
		threeImgViewHolder.cleanData();
		return convertView;
	}

	//  获得一张小图,图文模式
	public static View getZixunImageTextView(Context context, View convertView, InfoMainListItemDto list) {
		convertView = getOneImgeView(context, convertView);
		OneImgViewHolder holder = (OneImgViewHolder) convertView.getTag();
		holder.cleanData();
		// The image-text variant reveals the icon and the small image on top of the shared
		// one-image layout.
		holder.getIconImageText().setVisibility(View.VISIBLE);
		holder.getSmallImg().setVisibility(View.VISIBLE);
		return convertView;
	}

	/**
	 * 获得广告
	 *
	 * @param context  上下文对象
	 */
	public static View getADImageView(Context context, View convertView, InfoMainListItemDto dto) {
		convertView = getAdView(context, convertView);
		ADViewHolder holder = (ADViewHolder) convertView.getTag();
		holder.cleanData();
		return convertView;
	}

	/**
	 * 获得三张小图
	 *
	 * @param context 上下文对象
	 */
	public static View getThreeImgeView(Context context, View convertView) {

		// A recycled view of another kind, for example a banner, lacks this marker id, so a new
		// three-image view is inflated instead of reusing it.
		if (convertView == null || convertView.findViewById(R.id.infomain_layout_fragment_remen_item_v2_threeimg) == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.infomain_layout_fragment_remen_item_threeimg, null);
			ThreeImgViewHolder dto = new ThreeImgViewHolder(convertView);
			// Example: a 1080 px wide screen where 33 dp is 99 px gives (1080 - 99) / 3 = 327 px
			// per image.
			int widthAvg = (DensityUtils.getDisplay(context)[0] - DensityUtils
					.dip2px(context, 33)) / 3;
			ViewGroup.LayoutParams para1 = dto.iv_pic1.getLayoutParams();
			// Integer division runs first: 327 / 3 * 2 = 218, so the height is about two thirds of
			// the width, rounded down.
			para1.height = widthAvg / 3 * 2;
			para1.width = widthAvg;
			ViewGroup.LayoutParams para2 = dto.iv_pic2.getLayoutParams();
			para2.height = widthAvg / 3 * 2;
			para2.width = widthAvg;
			ViewGroup.LayoutParams para3 = dto.iv_pic3.getLayoutParams();
			para3.height = widthAvg / 3 * 2;
			para3.width = widthAvg;
			dto.iv_pic1.setLayoutParams(para1);
			dto.iv_pic2.setLayoutParams(para2);
			dto.iv_pic3.setLayoutParams(para3);

			// The tag is set only when a view is inflated; reused views keep the holder created
			// with them.
			convertView.setTag(dto);
		}

		return convertView;
	}

	/**
	 * 获得一张大图
	 */
	public static View getOneBigImgeView(Context context, View convertView) {
		if (convertView == null || convertView.findViewById(R.id.infomain_layout_fragment_remen_item_bigimg) == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.infomain_layout_fragment_remen_item_onebigimg, null);
			OneBigImgViewHolder holder = new OneBigImgViewHolder(convertView);
			// Example: a 1080 px wide screen where 20 dp is 60 px gives width 1020 and height 1020
			// / 10 * 3 = 306.
			int width = DensityUtils.getDisplay(context)[0] - DensityUtils.dip2px(context, 20);
			ViewGroup.LayoutParams para1 = holder.iv_pic.getLayoutParams();
			para1.height = width / 10 * 3;
			para1.width = width;
			holder.iv_pic.setLayoutParams(para1);
			convertView.setTag(holder);
		}
		return convertView;
	}

	/**
	 * 获得一张小图(控件可以自定义变化)
	 *
	 * @param context     上下文对象
	 */
	public static View getOneImgeView(Context context, View convertView) {

		if (convertView == null || convertView.findViewById(R.id.infomain_layout_fragment_remen_item_v2_oneimgv2) == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.infomain_layout_fragment_remen_item_oneimgv2, null);
			OneImgViewHolder holder = new OneImgViewHolder(convertView);
			int widthAvg = (DensityUtils.getDisplay(context)[0] - DensityUtils
					.dip2px(context, 33)) / 3;
			ViewGroup.LayoutParams para = holder.getImage1().getLayoutParams();
			// With the 327 px cell from the three-image case, the height is 327 / 3 * 2 * 18 / 20
			// = 196 and the width is 327 * 18 / 20 = 294, which is 90% of a three-image cell.
			para.height = widthAvg / 3 * 2 * 18 / 20;
			para.width = widthAvg * 18 / 20;
			holder.getImage1().setLayoutParams(para);

			convertView.setTag(holder);

		}

		return convertView;
	}

	/**
	 * 获得一个广告块
	 *
	 * @param context     上下文对象
	 */
	public static View getAdView(Context context, View convertView) {

		if (convertView == null || convertView.findViewById(R.id.infomain_layout_fragment_remen_item_v2_banner) == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.infomain_layout_fragment_remen_item_banner, null);
			ADViewHolder holder = new ADViewHolder(convertView);

			// Keeps a 580:170 width-to-height ratio on the screen width less two 10 dp margins;
			// the cast below drops the fraction.
			float height = (DipValue.screen_width - 2.0F * DipValue.dip10) * 170.0F / 580.0F;
			// 设置广告图高度
			ViewGroup.LayoutParams para = holder.getIv_pic1().getLayoutParams();
			para.height = (int) height;
			holder.getIv_pic1().setLayoutParams(para);
			convertView.setTag(holder);
		}

		return convertView;
	}

}
