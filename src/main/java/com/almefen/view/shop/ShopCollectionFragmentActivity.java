/*
 * Shows the user's collected products or collected shops in one container, chosen by the title
 * radio group. Every tab change builds a new fragment and replaces the container, so a fragment's
 * state is not kept between switches. Products slide in from the left and shops from the right.
 */
package com.almefen.view.shop;

import com.almefen.view.R;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.almefen.view.base.BaseShopFragmentActivity;
import com.almefen.view.fragment.ShopCollectionDianPuFragment;
import com.almefen.view.fragment.ShopCollectionShangPinFragment;

public class ShopCollectionFragmentActivity extends BaseShopFragmentActivity{
	
	private RadioGroup titleShopCollectionRadio;

	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_collection);
		
		titleShopCollectionRadio = (RadioGroup)findViewById(R.id.title_shop_collection_radio);
		titleShopCollectionRadio.setVisibility(View.VISIBLE);

		titleShopCollectionRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.shangpin_collection_radio){
					
					// currentFragment is inherited from the base activity and tracks the fragment
					// last placed in the container.
					currentFragment = new ShopCollectionShangPinFragment();
					FragmentTransaction fmt = getSupportFragmentManager().beginTransaction();
					fmt.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
					fmt.replace(R.id.fragment_shop_collection_container, currentFragment);
					fmt.commit();
					
				}else if(checkedId == R.id.dianpu_collection_radio){
					
					currentFragment = new ShopCollectionDianPuFragment();
					FragmentTransaction fmt = getSupportFragmentManager().beginTransaction();
					fmt.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
					fmt.replace(R.id.fragment_shop_collection_container, currentFragment);
					fmt.commit();

				}
			}
		});
		// Runs after the listener is registered, so the callback fires and loads the product
		// fragment. Without it the container would start empty.
		titleShopCollectionRadio.check(R.id.shangpin_collection_radio);
	}
}
