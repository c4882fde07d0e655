/*
 * Shows a popup that slides in from the bottom and lists items, each a map with optional "image"
 * (a resource id) and "title" entries, as a vertical list, a grid or a staggered grid. The
 * constructors store the data and layout type, then initContent picks a layout manager and
 * attaches a ContentAdapter, and bindEvent wires the cancel view to dismiss the popup. Both steps
 * read popupView, which onCreateContentView fills, and return without doing anything if it is
 * still null. The setters return the popup so calls can be chained. The adapter reads the styling
 * fields each time it binds an item, so a change shows on the next bind. Item clicks go to the
 * OnItemClicked callback with the item's position.
 */
package com.almefen.view.rebuild.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.view.R;
import com.almefen.view.rebuild.utils.HMImageLoader;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class SlideFromBottomPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * initContent uses the layout type to choose the layout manager, and onBind uses it to choose
     * text size and margins; any value other than 0 or 1 gets the staggered grid.
     */
    public static final int LAYOUT_TYPE_LINEAR_VERTICAL = 0;
    public static final int LAYOUT_TYPE_GRID = 1;
    public static final int LAYOUT_TYPE_FLOW = 2;

    private int layoutType;

    /**
     * Column count for both grid types; nothing shown here changes it, and only initContent reads
     * it.
     */
    private int maxSpanCount = 4;

    /**
     * Holds a color resource id, not a color value; onBind resolves it through
     * getResources().getColor.
     */
    private int itemTextColor = R.color.contentGrayColor;
    /**
     * A packed color int used as the fill of each item's background shape; 0 is fully transparent.
     */
    private int itemBackground = 0;
    /**
     * Pixel height forced on every item view; the default 0, or any negative value, keeps the item
     * layout's own height.
     */
    private int itemHeight;

    private View popupView;

    private RecyclerView recyclerView;

    private OnItemClicked onItemClicked;

    private List<Map<String, Object>> mData = new ArrayList<>();

    public SlideFromBottomPopup(Context context) {
        this(context, new ArrayList<Map<String, Object>>());
    }

    public SlideFromBottomPopup(Context context, List<Map<String, Object>> data) {
        // Defaults to the vertical list layout.
        this(context, data, LAYOUT_TYPE_LINEAR_VERTICAL);
    }

    public SlideFromBottomPopup(Context context, List<Map<String, Object>> data, int layoutType) {
        super(context);
        this.mData = data;
        this.layoutType = layoutType;
        // Both calls need popupView; if it is still null after super, each returns without doing
        // anything.
        initContent();
        bindEvent();
    }

    public SlideFromBottomPopup(Context context, int width, int height, List<Map<String, Object>> data, int layoutType) {
        // Same as the three-argument form, but passes an explicit popup width and height to the
        // base window.
        super(context, width, height);
        this.mData = data;
        this.layoutType = layoutType;
        initContent();
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        popupView = createPopupById(R.layout.popup_slide_from_bottom);
        return popupView;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Moves from an offset of 1f to 0 over 300 ms; the dismiss animation runs the same path in
        // reverse.
        return getTranslateVerticalAnimation(1f, 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1f, 300);
    }

    private void bindEvent() {
        if (popupView == null)
            return;
        View pupCancel = popupView.findViewById(R.id.popup_cancel);
        pupCancel.setOnClickListener(this);
    }

    private void initContent() {
        if (popupView == null) {
            Log.e(SlideFromBottomPopup.class.getSimpleName(), "popupView is null.");
            return;
        }
        recyclerView = (RecyclerView) popupView.findViewById(R.id.popup_recycler);

        if (recyclerView == null)
            return;

        RecyclerView.LayoutManager layoutManager = null;
        if (layoutType == LAYOUT_TYPE_LINEAR_VERTICAL) {
            // Only list mode clears this view's background; the grid modes keep the background the
            // layout gives it.
            popupView.findViewById(R.id.popup_anima).setBackgroundColor(Color.TRANSPARENT);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else if (layoutType == LAYOUT_TYPE_GRID) {
            layoutManager = new GridLayoutManager(getContext(), maxSpanCount);
        } else {
            layoutManager = new StaggeredGridLayoutManager(maxSpanCount, StaggeredGridLayoutManager.VERTICAL);
        }
        recyclerView.setLayoutManager(layoutManager);

        ContentAdapter contentAdapter = new ContentAdapter(getContext(), mData, R.layout.popup_list_item);
        recyclerView.setAdapter(contentAdapter);
    }

    public List<Map<String, Object>> getData() {
        return mData;
    }

    /**
     * Installs a new adapter instead of notifying the old one, so the new list is shown in full;
     * before the recycler exists only the field is stored.
     */
    public SlideFromBottomPopup setData(List<Map<String, Object>> data) {
        this.mData = data;
        if (recyclerView != null) {
            recyclerView.setAdapter(new ContentAdapter(getContext(), mData, R.layout.popup_list_item));
        }
        return this;
    }

    public SlideFromBottomPopup setItemBackgroundColor(@ColorInt int color) {
        this.itemBackground = color;
        if (popupView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Does not refresh the adapter, so the new height reaches only items bound after this call.
     */
    public SlideFromBottomPopup setItemHeight(int height) {
        this.itemHeight = height;
        return this;
    }

    /**
     * Expects a color resource id, because onBind resolves it as one.
     */
    public SlideFromBottomPopup setItemTextColor(int res) {
        this.itemTextColor = res;
        if (popupView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public SlideFromBottomPopup setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
        return this;
    }

    public SlideFromBottomPopup setTitle(String title) {
        // A null or empty title hides the title view; when popupView is null the call does
        // nothing.
        if (popupView != null) {
            TextView popupTitle = (TextView) popupView.findViewById(R.id.popup_title);
            if (TextUtils.isEmpty(title)) {
                popupTitle.setVisibility(View.GONE);
            } else {
                popupTitle.setVisibility(View.VISIBLE);
                popupTitle.setText(title);
            }
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // The cancel view is the only view this listener is registered on.
        if (vId == R.id.popup_cancel) {
            dismiss();
        }
    }

    public interface OnItemClicked {
        void onClicked(View view, int position);
    }

    class ContentAdapter extends SuperAdapter<Map<String, Object>> {

        public ContentAdapter(Context context, List<Map<String, Object>> dataList, int itemLayoutId) {
            super(context, dataList, itemLayoutId);
        }

        @Override
        public void onBind(SuperViewHolder holder, final int viewType, final int layoutPosition, Map<String, Object> itemData) {
            // A missing "image" entry becomes -1, and both -1 and 0 hide the image view below.
            final int resId;
            if (itemData.containsKey("image")) {
                resId = (Integer) itemData.get("image");
            } else {
                resId = -1;
            }
            final String title;
            // A missing title becomes "", which hides the title view.
            if (itemData.containsKey("title")) {
                title = (String) itemData.get("title");
            } else {
                title = "";
            }
            ImageView imageView = (ImageView) holder.findViewById(R.id.image);
            if (resId == 0 || resId == -1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                HMImageLoader.load(resId, imageView);
            }

            if (!TextUtils.isEmpty(title)) {
                holder.setVisibility(R.id.title, View.VISIBLE);
                holder.setText(R.id.title, title);
            } else {
                holder.setVisibility(R.id.title, View.GONE);
            }
            TextView itemTitle = (TextView) holder.findViewById(R.id.title);
            itemTitle.setTextColor(getContext().getResources().getColor(itemTextColor));

            // The item's own layout params are edited in place and set back at the end, so each
            // bind overwrites the values from the previous bind.
            ViewGroup.MarginLayoutParams itemLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutType == LAYOUT_TYPE_LINEAR_VERTICAL) {
                itemTitle.setTextSize(16);
                // In list mode every item except the last gets a 1 px bottom margin; with three
                // items, positions 0 and 1 get 1 px and position 2 gets 0.
                if (layoutPosition != getItemCount() - 1) {
                    itemLayoutParams.setMargins(0, 0, 0, 1);
                } else {
                    itemLayoutParams.setMargins(0, 0, 0, 0);
                }
            } else {
                itemTitle.setTextSize(12);
                itemLayoutParams.setMargins(0, 0, 0, 0);
            }
            if (itemHeight > 0) {
                itemLayoutParams.height = itemHeight;
            }
            holder.itemView.setLayoutParams(itemLayoutParams);

            // A new drawable on each bind keeps items from sharing one background's corners.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(itemBackground);
            float radiu = dipToPx(4);
            // Only the last item gets rounded bottom corners
            if (layoutPosition == getItemCount() - 1) {
                // GradientDrawable reads the radii as four x/y pairs for top-left, top-right,
                // bottom-right and bottom-left, so the last four values round only the two bottom
                // corners by 4 dp.
                shape.setCornerRadii(new float[]{0, 0, 0, 0, radiu, radiu, radiu, radiu});
            } else {
                shape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            }
            holder.itemView.setBackground(shape);

            // The position is captured when the item is bound, and each bind replaces the listener
            // with one holding the current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClicked != null) {
                        onItemClicked.onClicked(view, layoutPosition);
                    }
                }
            });
        }
    }
}
