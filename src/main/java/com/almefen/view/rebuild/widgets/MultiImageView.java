/*
 * Builds a grid of Glide-loaded image cells from a list of Pics47 items. setList copies the list,
 * discards the previous views and lays out rows of up to three cells. Cell size comes from
 * maxWidth and pxImagePadding as they stand at that moment, so those setters must be called before
 * setList to take effect. Each cell's click goes to the listener with its index, subject to
 * itemClickable, which is checked at tap time.
 */
package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almefen.view.rebuild.model.HomeListItemModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post or comment: one picture alone, or rows of three square cells, inside
 * maxWidth; a tap on a cell reports its index.
 */
public class MultiImageView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int COLUMNS = 3;

    /**
     * Owned copy of the last list passed to setList; cleared on each call.
     */
    private final List<HomeListItemModel.Pics47> mList = new ArrayList<>();
    private int maxWidth;
    private int pxImagePadding;
    private boolean itemClickable = true;
    private OnItemClickListener mOnItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pxImagePadding = (int) (3 * context.getResources().getDisplayMetrics().density);
        // Defaults are 3 dp gaps and the full screen width.
        maxWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setPxImagePadding(int pxImagePadding) {
        this.pxImagePadding = pxImagePadding;
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setList(List<? extends HomeListItemModel.Pics47> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        removeAllViews();
        if (mList.isEmpty()) {
            return;
        }
        // A single picture gets two thirds of maxWidth (1080 gives 720). Otherwise three cells and
        // two gaps fill the width: (1080 - 2 * 9) / 3 = 354.
        int cell = mList.size() == 1 ? maxWidth * 2 / 3 : (maxWidth - pxImagePadding * (COLUMNS - 1)) / COLUMNS;
        LinearLayout row = null;
        for (int i = 0; i < mList.size(); i++) {
            // Every third index opens a new row. Index 0 always does, so row is set before its
            // first use.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Rows after the first are separated by the same gap used between cells.
                rowParams.topMargin = i == 0 ? 0 : pxImagePadding;
                addView(row, rowParams);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(cell, cell);
            params.leftMargin = i % COLUMNS == 0 ? 0 : pxImagePadding;
            row.addView(imageView, params);
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickable && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            Glide.with(getContext()).load(mList.get(i).getImgurl()).into(imageView);
        }
    }
}
