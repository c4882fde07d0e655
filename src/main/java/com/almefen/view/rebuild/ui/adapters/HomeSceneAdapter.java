/*
 * Binds posts to tiles that are each about half the screen wide, showing the first attachment
 * image, the description, the author and the author's avatar. onCreateViewHolder fixes each tile's
 * width, and onBind sizes the image to match. The last position shows a "more" control, and
 * tapping it opens the URL set through setMoreUrl. Tapping any other tile opens that post's
 * detail.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.utils.HMImageLoader;

import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

public class HomeSceneAdapter extends HMBaseAdapter<PostDetailModel> {
    public HomeSceneAdapter(Context context, List<PostDetailModel> data) {
        this(context, data, R.layout.item_scene_sub);
    }

    public HomeSceneAdapter(Context context, List<PostDetailModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewtype, int position, PostDetailModel item) {
        // Items with no tid are skipped, and the recycled holder's previous content is cleared.
        if (holder == null || item == null || item.getPlist() == null || item.getPlist().getTid() == null) {
            // Only the four views and the click listener are reset; the visibility of the "more"
            // control stays as it was last bound.
            if (holder != null) {
                ((ImageView) holder.findViewById(R.id.item_scene_iv)).setImageDrawable(null);
                ((ImageView) holder.findViewById(R.id.item_scene_user_iv)).setImageDrawable(null);
                holder.setText(R.id.item_scene_title, "");
                holder.setText(R.id.item_scene_user_name, "");
                holder.itemView.setOnClickListener(null);
            }
            return;
        }
        ImageView background = (ImageView) holder.findViewById(R.id.item_scene_iv);
        // Takes 42 dp off the screen width and halves the rest; on a 1080 px screen where 42 dp is
        // 126 px, that gives 477 px. The image height is set to this value, so the image is as
        // tall as the tile is wide.
        int width = (getScreenWidth() - dp2px(42)) / 2;
        background.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
        if (item.getPlist().getAttachments() != null && !item.getPlist().getAttachments().isEmpty()) {
            // Only the first attachment's small image is loaded. With no attachments the view
            // is cleared.
            HMImageLoader.loadRound(item.getPlist().getAttachments().get(0)
                    .getSmall(), background, 5);
        } else {
            background.setImageDrawable(null);
        }

        holder.setText(R.id.item_scene_title, item.getPlist().getDesc());
        holder.setText(R.id.item_scene_user_name, item.getPlist().getAuthor());
        HMImageLoader.loadCircle(item.getPlist().getRealavatar(), (ImageView) holder.findViewById(R.id.item_scene_user_iv));
        //只有最后一项显示更多按钮
        holder.setVisibility(R.id.item_scene_more, position == getData().size() - 1 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            if (channelForward != null) {

                //加载更多
                if (position == getData().size() - 1) {
                    // Opens the URL last given to setMoreUrl, or null if it was never set.
                    channelForward.forward(mMoreUrl);
                } else {
                    // Passes null where the comment rows pass "1".
                    channelForward.forwardPostDetail(!TextUtils.isEmpty(item.getPlist().getVideo()), item, item.getPlist().getTid(), null);
                }
            }

        });
    }

    /**
     * Set from outside, and read only when the last tile is tapped.
     */
    private String mMoreUrl;

    public void setMoreUrl(String moreUrl) {
        mMoreUrl = moreUrl;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
        SuperViewHolder holder = super.onCreateViewHolder(parent,layoutResId);
        // The same width as in onBind, so the tile and its image stay the same size.
        int width = (getScreenWidth() - dp2px(42)) / 2;
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }
}
