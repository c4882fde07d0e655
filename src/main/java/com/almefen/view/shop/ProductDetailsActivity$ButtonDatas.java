/*
 * Keeps the two styled labels of a tab radio button: a normal one with the title and the count in
 * separate colors, and a checked one with both in a single color. setTexts rebuilds both labels
 * and immediately shows the one that matches the button's current checked state. The activity's
 * checked-change handler later swaps between them.
 */
package com.almefen.view.shop;

import android.text.Html;
import android.text.Spanned;
import android.widget.RadioButton;

import java.lang.ref.WeakReference;

class  ButtonDatas{
		final ProductDetailsActivity activity;
		private static final int  FONT_SIZE  = 20;
		public ButtonDatas(ProductDetailsActivity activity, RadioButton button) {
			this.activity = activity;
			this.btnRef = new WeakReference(button);
		}

		CharSequence c;
		Spanned checked, normal;
		/**
		 * Held weakly, so this holder does not keep the button from being garbage collected;
		 * setTexts skips the refresh once it is gone.
		 */
		WeakReference btnRef;

		public Spanned getCheckedText() {
			return this.checked;
		}

		public Spanned getNormaText() {
			return this.normal;
		}

		public void setTexts(String title, String count) {
			this.normal = Html.fromHtml("<font size=\"" + FONT_SIZE
					+ "\" color=\"#313131\">" + title
					+ "</font><font size=\"" + FONT_SIZE + "\" color=\"#ff0000\">"
					+ count + "</font>");
			this.checked = Html.fromHtml("<font size=\"" + FONT_SIZE
					+ "\" color=\"#ffffff\">" + title + count + "</font>");
			RadioButton btn = (RadioButton) this.btnRef.get();
			if (btn != null) {
				btn.setText(btn.isChecked() ? this.checked : this.normal);
			}
		}
	}
