/*
 * Gives screen size in pixels and dp-to-pixel conversion through one interface. It is backed
 * either by a Context or by a Fragment's resources, and both sizes come from the current display
 * metrics.
 */
package com.almefen.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface ViewSizeCalculator {

	int getScreenWidth();

	int getScreenHeight();

	int dp2px(int dp);

	class ContextCalculator implements ViewSizeCalculator {
		private final Context context;

		public ContextCalculator(Context context) {
			this.context = context;
		}

		@Override
		public int getScreenWidth() {
			return context.getResources().getDisplayMetrics().widthPixels;
		}

		@Override
		public int getScreenHeight() {
			return context.getResources().getDisplayMetrics().heightPixels;
		}

		@Override
		public int dp2px(int dp) {
			return DensityUtils.dip2px(context, dp);
		}
	}

	class FragmentCalculator implements ViewSizeCalculator {
		private final Fragment fragment;

		public FragmentCalculator(Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getScreenWidth() {
			return fragment.getResources().getDisplayMetrics().widthPixels;
		}

		@Override
		public int getScreenHeight() {
			return fragment.getResources().getDisplayMetrics().heightPixels;
		}

		@Override
		public int dp2px(int dp) {
			// requireContext throws IllegalStateException when the fragment is not attached, and
			// getResources above needs attachment too.
			return DensityUtils.dip2px(fragment.requireContext(), dp);
		}
	}
}
