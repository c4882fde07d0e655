/*
 * Popup holding a horizontal row of text actions. addAction and changeAction edit the action list,
 * and populate rebuilds every row view from it. showPopupWindow places the row so its right edge
 * meets the anchor's left edge, centred on the anchor vertically. A tap dismisses the popup and
 * then reports the action with its list index.
 */
package com.almefen.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almefen.dto.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Small row of actions (follow, private message) shown left of the view it is anchored to.
 * Position passed to the listener is the order of addAction; changeAction replaces the first one.
 * Written from its callers.
 */
public class SnsPopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Context mContext;
    private final LinearLayout mRow;
    private final List<ActionItem> mActions = new ArrayList<ActionItem>();
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context) {
        super(context);
        mContext = context;
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        setContentView(mRow);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void addAction(ActionItem action) {
        if (action != null) {
            mActions.add(action);
            populate();
        }
    }

    public void changeAction(ActionItem action) {
        if (action == null) return;
        // On an empty list the action is added, so after this call the first slot always exists.
        if (mActions.isEmpty()) mActions.add(action); else mActions.set(0, action);
        populate();
    }

    /**
     * Returns the list itself. Changing it from outside does not rebuild the row until the next
     * addAction or changeAction.
     */
    public List<ActionItem> getActions() {
        return mActions;
    }

    private void populate() {
        mRow.removeAllViews();
        for (int i = 0; i < mActions.size(); i++) {
            // The index and item are copied into finals for each row, so each listener reports its
            // own action.
            final int position = i;
            final ActionItem item = mActions.get(i);
            TextView tv = new TextView(mContext);
            tv.setText(item.mTitle);
            tv.setTextColor(0xFFFFFFFF);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(24, 16, 24, 16);
            // A drawable id of zero means the action has text only.
            if (item.mDrawable != 0) tv.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, 0, 0, 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mItemClickListener != null) mItemClickListener.onItemClick(item, position);
                }
            });
            mRow.addView(tv);
        }
    }

    public void showPopupWindow(View parent) {
        // A call while the popup is showing closes it instead, so the anchor works as a toggle.
        if (isShowing()) {
            dismiss();
            return;
        }
        // The row is measured before it is shown because its size is needed to place it. Example:
        // an anchor at y 500 that is 100 high, with a row 60 high, gives y 520, which centres the
        // row.
        mRow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - mRow.getMeasuredWidth(),
                location[1] + (parent.getHeight() - mRow.getMeasuredHeight()) / 2);
    }
}
