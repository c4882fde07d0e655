/*
 * Keeps the favourites database in step with the collect checkbox: checking saves the activity's
 * whole goodsInfo, and unchecking removes it by goods id.
 */
package com.almefen.view.shop;

import android.widget.CompoundButton;

import com.almefen.service.ShopStreetService;

class OnCollectChangedListener implements CompoundButton.OnCheckedChangeListener {
		final ProductDetailsActivity activity;

		OnCollectChangedListener(ProductDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
			if (isChecked) {
				ShopStreetService.saveCollectionProduct(
						activity.mDBService, activity.goodsInfo);
			} else {
				ShopStreetService.removeCollectionProduct(
						this.activity.mDBService, activity.goodsInfo.getGoodsid());
			}
		}
	}
