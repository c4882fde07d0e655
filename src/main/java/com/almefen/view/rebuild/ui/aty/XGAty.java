/*
 * Screen that shows the aty_xg layout and passes itself to XGReceiver when it is created and again
 * when it is paused.
 */
package com.almefen.view.rebuild.ui.aty;

import android.os.Bundle;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.receiver.XGReceiver;

/*
 * 信鸽推送分发介质
 */
public class XGAty extends HMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_xg);
        XGReceiver.onActivityStarted(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGReceiver.onActivityStoped(this);
    }
}
