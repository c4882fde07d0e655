/*
 * Adds no behaviour to NewBrowserViewActivity, since its onCreate only calls the superclass.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.os.Bundle;

import com.almefen.view.NewBrowserViewActivity;

public class HMWebActivity extends NewBrowserViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
