/*
 * Binds recommended news posts into a list. Each post's show type picks one of three row layouts.
 * A row shows a title, a category name, a source-and-read-count line, a pinned marker and up to
 * three thumbnails. The view-type callback chooses the layout. onBind fills the text, then passes
 * the same view type to setPic, so one type number decides both the layout and how many image
 * views get loaded. Every bind reports a view through analysisViews, and a row tap reports a click
 * before it opens the post detail screen.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almefen.service.ChannelForward;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.Utils;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯模块-推荐
 */
public class NewsTJAdapter extends HMBaseAdapter<PostDetailModel> {

    /**
     * Hands the list and view-type callback to the base adapter and sets up nothing else.
     */
    public NewsTJAdapter(Context context, List<PostDetailModel> data, IMulItemViewType<PostDetailModel> itemViewType) {
        super(context, data, itemViewType);

    }

    @Override
    protected IMulItemViewType<PostDetailModel> offerMultiItemViewType() {
        return new IMulItemViewType<PostDetailModel>() {

            @Override
            public int getItemViewType(int position, PostDetailModel item) {
                // A null item is given type 0, which selects the text-only layout instead of
                // failing on getShowType.
                if (item == null)
                    return 0;
                return item.getShowType();
            }

            @Override
            public int getLayoutId(int viewType) {
                // Type 1 assigns the same value as this default. A type that reaches no case, such
                // as 20, returns the single-picture layout, and setPic fills one image for 20 as
                // well.
                int res = R.layout.item_new_tj_pic1;
                // 0 纯文字，3 和 21 三图，其余单图
                switch (viewType) {
                    case 0:
                        res = R.layout.item_new_tj_text;
                        break;
                    case 1:
                        res = R.layout.item_new_tj_pic1;
                        break;
                    case 3:
                    case 21:
                        res = R.layout.item_new_tj_pic3;
                        break;
                }
                return res;
            }

            @Override
            public int getViewTypeCount() {
                // Three kinds of row, matching the three layouts getLayoutId can return.
                return 3;
            }
        };
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, PostDetailModel postDetailModel) {
        //使用头部之后，position需要-1去计算
        if (hasHeaderView()) layoutPosition -= 1;
        // The post and its plist are dereferenced with no null check, so both must be present when
        // a row is bound.
        final PlistBean bean = postDetailModel.getPlist();
        viewHolder.setText(R.id.tv_new_tj_title, bean.getSubject());
        viewHolder.setText(R.id.tv_new_tj_adress, postDetailModel.getClassname());

        // Builds the meta line from the source plus two spaces when a source exists, then the view
        // count and the read suffix. For example, source "X" with 120 views gives "X  120阅读", and
        // with no source it gives "120阅读".
        StringBuilder notes = new StringBuilder();
        if (!TextUtils.isEmpty(postDetailModel.getPlist().getSource())) {
            notes.append(postDetailModel.getPlist().getSource());
            notes.append("  ");
        }
        notes.append(postDetailModel.getViews());
        notes.append("阅读");
        viewHolder.setText(R.id.tv_new_tj_notes, notes);

        setPic(viewHolder, viewType, layoutPosition, postDetailModel);
        // The pinned marker shows only when displayorder is non-empty and not the string "0". For
        // example, "2" shows it, while "0", an empty string or null hides it. GONE is set
        // explicitly because a recycled row may still show the marker.
        boolean isDisplayorder = !TextUtils.isEmpty(bean.getDisplayorder()) && !bean.getDisplayorder().equals("0");
        viewHolder.setVisibility(R.id.iv_new_tj_top, isDisplayorder ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click report is sent before navigation, with the same fields and empty last
                // argument as the view report below.
                analysisClicks(bean.getTid(), postDetailModel.getFid(), bean.getSubject(), bean.getDbdateline(), "");
                ChannelForward channelForward = new ChannelForward(getContext());
                channelForward.forwardPostDetail(false, postDetailModel, postDetailModel.getPlist().getTid(), null);

            }
        });

        // This runs on every bind, so a row scrolled back into view is reported again.
        analysisViews(bean.getTid(), postDetailModel.getFid(), bean.getSubject(), bean.getDbdateline(), "");
    }

    private void setPic(SuperViewHolder viewHolder, int viewType, int layoutPosition, PostDetailModel postDetailModel) {
        // Each thumbnail is a third of the screen width less 36dp, at a 4:3 ratio. For example, a
        // 1080px screen at 3x density gives (1080 - 108) / 3 = 324px wide and 324 * 3 / 4 = 243px
        // tall.
        int widthRes = (Utils.getScreenWidth() - DensityUtils.dip2px(36.0F)) / 3;
        int heightRes = (widthRes) * 3 / 4;

        PlistBean plistBean = postDetailModel.getPlist();
        List<PostDetailModel.AttachmentsBean> attachments = plistBean.getAttachments();
        // When there are no attachments, the method returns before touching any image view.
        if (attachments == null || attachments.size() < 1) return;
        ImageView imageView;
        // The switch is on viewType. Values 1 and 20 fill only the first image view, 3 and 21 fill
        // up to three, and any other value loads nothing.
        switch (viewType) {
            case 1:

                imageView = viewHolder.findViewById(R.id.iv_new_tj_pic1);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = widthRes;
                layoutParams.height = heightRes;
                viewHolder.findViewById(R.id.iv_new_tj_pic1).setLayoutParams(layoutParams);
                // Loads the small version of the first attachment, with 4 as the corner value and
                // a list placeholder drawable.
                HMImageLoader.loadRound(attachments.get(0).getSmall(), imageView, 4, R.drawable.pic_bbs_list_bg);
                break;
            case 20:
                ImageView imageView1 = viewHolder.findViewById(R.id.iv_new_tj_pic1);
                layoutParams = imageView1.getLayoutParams();
                layoutParams.width = widthRes;
                layoutParams.height = heightRes;
                viewHolder.findViewById(R.id.iv_new_tj_pic1).setLayoutParams(layoutParams);
                HMImageLoader.loadRound(attachments.get(0).getSmall(), imageView1, 4, R.drawable.pic_bbs_list_bg);
                break;
            case 3:
            case 21:
                Integer[] imageViewId = {R.id.iv_new_tj_pic1, R.id.iv_new_tj_pic2, R.id.iv_new_tj_pic3};
                if (attachments.size() > 3) {
                    // Capped at three so the loop below never reads past the three image ids.
                    // subList gives a view over the bean's list.
                    attachments = attachments.subList(0, 3);
                }
                for (int i = 0; i < 3; i++) {
                    // With fewer than three attachments, the remaining image views are not
                    // touched.
                    if (i < attachments.size()) {
                        imageView = viewHolder.findViewById(imageViewId[i]);
                        // 三张图都沿用第一张图的布局参数
                        layoutParams = viewHolder.findViewById(R.id.iv_new_tj_pic1).getLayoutParams();
                        // The LayoutParams object read from the first view is resized and then set
                        // on each of the three views, so all three share that one object.
                        layoutParams.width = widthRes;
                        layoutParams.height = heightRes;
                        viewHolder.findViewById(imageViewId[i]).setLayoutParams(layoutParams);
                        HMImageLoader.loadRound(attachments.get(i).getSmall(), imageView, 4, R.drawable.pic_bbs_list_bg);
                    }
                }
                break;
        }
    }

    /**
     * Sets a tap on the image to open a preview at layoutPosition. The URL list is built at tap
     * time from getBigurl of each attachment whose getBig is non-empty. Nothing opens if the post
     * has no attachments.
     */
    private void setImageViewOnClick(ImageView imageView, final int layoutPosition, final PlistBean plistBean) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PostDetailModel.AttachmentsBean> attachments = plistBean.getAttachments();
                if (attachments != null && !attachments.isEmpty()) {
                    List<String> urls = new ArrayList<>();
                    for (PostDetailModel.AttachmentsBean attachmentsBean : attachments) {
                        if (!TextUtils.isEmpty(attachmentsBean.getBig())) {
                            urls.add(attachmentsBean.getBigurl());
                        }
                    }
                    HMImageLoader.toPreviewImageNews(getContext(), urls, layoutPosition);
                }
            }
        });
    }
}
