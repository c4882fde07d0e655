/*
 * Binds SettingItem rows into the setting_item layout. onBind shows or hides each text, icon, red
 * dot, forward arrow and bottom line from the item's fields. Icons are loaded through
 * ZImageLoader, either from URL strings or from resource ids depending on isNet. An empty string
 * or a non-positive id means "hide that view", and every branch sets visibility both ways because
 * rows are recycled.
 */
package com.almefen.jax.base.ui.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almefen.jax.base.R;
import com.almefen.jax.base.ui.adapter.ZBaseAdapter;
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder;
import com.dalmevik.fast.imageloader.ZImageLoader;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public class SettingAdapter extends ZBaseAdapter<SettingItem> {

      /**
       * The public constructor fixes the layout to R.layout.setting_item; the private one accepts
       * any layout id.
       */
      public SettingAdapter(Context context, List<SettingItem> list) {
            this(context, list, R.layout.setting_item);
      }

      private SettingAdapter(Context context, List<SettingItem> data, @LayoutRes int layoutResId) {
            super(context, layoutResId, data);
      }

      @Override
      public void onBind(ZBaseViewHolder holder, int position, int viewType, SettingItem item) {

            // Returning early leaves a recycled row showing whatever the previous item bound to
            // it.
            if (holder == null || item == null) {
                  return;
            }

            TextView leftTextView = (TextView) holder.findViewById(R.id.settingLeftTv);
            TextView rightTextView = (TextView) holder.findViewById(R.id.settingRightTv);

            // TextUtils.isEmpty treats null and "" alike, so an item built with the no-argument
            // constructor hides both texts.
            if (TextUtils.isEmpty(item.getLeftText())) {
                  leftTextView.setVisibility(View.GONE);
            } else {
                  leftTextView.setText(item.getLeftText());
                  leftTextView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(item.getRightText())) {
                  rightTextView.setVisibility(View.GONE);
            } else {
                  rightTextView.setText(item.getRightText());
                  rightTextView.setVisibility(View.VISIBLE);
            }

            holder.setVisibility(R.id.setting_red_dot, item.isRedDotShow() ? View.VISIBLE : View.GONE);

            ImageView leftImageView = (ImageView) holder.findViewById(R.id.settingLeftIv);
            ImageView rightImageView = (ImageView) holder.findViewById(R.id.settingRightIv);

            // isNet picks the image source: URL strings when true, resource ids when false, and
            // these branches ignore the other pair of fields. A right image from a URL is cropped
            // to a circle, while a right image from a resource is not.
            if (item.isNet()) {
                  if (!TextUtils.isEmpty(item.getLeftImage())) {
                        ZImageLoader.with(getContext()).load(item.getLeftImage()).into(leftImageView);
                        leftImageView.setVisibility(View.VISIBLE);
                  } else {
                        leftImageView.setVisibility(View.GONE);
                  }

                  if (!TextUtils.isEmpty(item.getRightImage())) {
                        ZImageLoader.with(getContext()).load(item.getRightImage()).circle().into(rightImageView);
                        rightImageView.setVisibility(View.VISIBLE);
                  } else {
                        rightImageView.setVisibility(View.GONE);
                  }
            } else {
                  if (item.getLeftResId() > 0) {
                        ZImageLoader.with(getContext()).load(item.getLeftResId()).into(leftImageView);
                        leftImageView.setVisibility(View.VISIBLE);
                  } else {
                        leftImageView.setVisibility(View.GONE);
                  }

                  if (item.getRightResId() > 0) {
                        ZImageLoader.with(getContext()).load(item.getRightResId()).into(rightImageView);
                        rightImageView.setVisibility(View.VISIBLE);
                  } else {
                        rightImageView.setVisibility(View.GONE);
                  }
            }
            // This recomputes the left icon's visibility from both the id and the URL regardless
            // of isNet, so it overrides the visibility set in the branches above.
            holder.setVisibility(R.id.settingLeftIv, item.getLeftResId() > 0 || !TextUtils.isEmpty(item.getLeftImage()) ?
                    View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.settingForwardIv, item.isForward() ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.setting_bottom_line, item.isBottomLineVisible() ? View.VISIBLE : View.GONE);
      }

      @Override
      public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter baseQuickAdapter) {
            // Each call creates a new BaseLoadMoreModule for the adapter it is given.
            return new BaseLoadMoreModule(baseQuickAdapter);
      }
}
