/*
 * Builds its screen in code with no layout file: a checkbox over two 0–23 hour pickers. Each
 * control writes to AntiDisturb the moment it changes, so there is no save step.
 */
package com.almefen.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.almefen.comet.util.AntiDisturb;

/**
 * The do-not-disturb setting opened from ConfigActivity: a switch and the start and end hours that
 * AntiDisturb.canNotify reads.
 */
public class AntiDisturbActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		CheckBox open = new CheckBox(this);
		open.setText("免打扰");
		open.setChecked(AntiDisturb.isAntiDisturb(this));
		open.setOnCheckedChangeListener((v, checked) -> AntiDisturb.setAntiDisturb(this, checked));
		root.addView(open);
		root.addView(hourPicker(AntiDisturb.getEarlyHour(this), true));
		root.addView(hourPicker(AntiDisturb.getLateHour(this), false));
		setContentView(root);
	}

	/**
	 * early picks which AntiDisturb hour the picker writes: the start hour when true, the end hour
	 * otherwise.
	 */
	private NumberPicker hourPicker(int hour, final boolean early) {
		NumberPicker picker = new NumberPicker(this);
		picker.setMinValue(0);
		picker.setMaxValue(23);
		// Set after the range so the stored hour is shown; NumberPicker clamps any value outside
		// 0–23.
		picker.setValue(hour);
		picker.setOnValueChangedListener((p, oldVal, newVal) -> {
			if (early) {
				AntiDisturb.setEarlyHour(this, newVal);
			} else {
				AntiDisturb.setLateHour(this, newVal);
			}
		});
		return picker;
	}
}
