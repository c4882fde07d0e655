/*
 * Turns each MissionDynamicStateBean into a single-line white text view for the barrage.
 */
package com.almefen.view.rebuild.widgets.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almefen.view.rebuild.model.MissionDynamicStateBean;
import com.jokin.cbarrage.cbarrage.CBarrageViewAdapter;

/**
 * The barrage rows of the mission screen: one line of text per dynamic state (who did which task).
 */
public class DanmakuAdapter extends CBarrageViewAdapter<MissionDynamicStateBean> {

    private final Context mContext;

    public DanmakuAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(MissionDynamicStateBean item, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView. Styling is reapplied each time, so
        // a reused view always matches a new one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setTextColor(Color.WHITE);
        // The single-argument size is in sp.
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setText(item.getHtmlContent());
        return textView;
    }
}
