/*
 * Hosts two fragments in one container, a product list and a shop list, and switches between them
 * from the title radio group. It uses show and hide, so each fragment keeps its state across
 * switches. cate_id and street_type come from the intent and are kept in public fields. Only
 * cate_id is passed on, to the product fragment.
 */
package com.almefen.view.shop;

import com.almefen.view.R;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import com.almefen.view.base.BaseShopFragmentActivity;
import com.almefen.view.fragment.ShopGuangjieDianPuFragment;
import com.almefen.view.fragment.ShopGuangjieShangPinFragment;

public class GuangJieFragmentActivity extends BaseShopFragmentActivity{
	
	public String cate_id;
	private RadioGroup titleShopRadio;
	public String street_type;
	FragmentManager fm;
	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_guangjie);
		
		titleShopRadio = (RadioGroup)findViewById(R.id.title_shop_radio);
		titleShopRadio.setVisibility(View.VISIBLE);
		street_type = this.getIntent().getStringExtra("street_type");
		cate_id = this.getIntent().getStringExtra("cate_id");
		
		fm = getSupportFragmentManager();
		
		// Checked before the listener is registered, so no callback fires here; the transaction
		// below sets the initial visibility.
		titleShopRadio.check(R.id.shangpin_radio);
		
		// Reuses fragments the manager restored under their tags after recreation, so no
		// duplicates are added. setCateid returns the fragment, which allows the chaining.
		final ShopGuangjieShangPinFragment shangpinFragment = fm.findFragmentByTag("shangpin") != null ? ((ShopGuangjieShangPinFragment) fm.findFragmentByTag("shangpin")).setCateid(cate_id) : new ShopGuangjieShangPinFragment().setCateid(cate_id);
		final ShopGuangjieDianPuFragment guangjieFragment = fm.findFragmentByTag("dianpu") != null ? (ShopGuangjieDianPuFragment) fm.findFragmentByTag("dianpu") : new ShopGuangjieDianPuFragment();
		
		// Adds both only on a fresh start, when neither is attached. They share one container and
		// are layered there.
		if (!shangpinFragment.isAdded() && !guangjieFragment.isAdded()) {
			fm.beginTransaction().add(R.id.fragment_guangjie_shangpin_list, shangpinFragment, "shangpin").add(R.id.fragment_guangjie_shangpin_list, guangjieFragment, "dianpu").commit();
		}
          // The product fragment is shown at start whether the fragments are new or restored.
          fm.beginTransaction().show(shangpinFragment).hide(guangjieFragment).commit();

		this.titleShopRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.shangpin_radio){
					
					fm.beginTransaction().show(shangpinFragment).hide(guangjieFragment).commit();
					
				}else if(checkedId == R.id.dianpu_radio){
					
					fm.beginTransaction().show(guangjieFragment).hide(shangpinFragment).commit();

				}
			}
		});
		
		
	}


}
