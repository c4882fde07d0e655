/*
 * Backs the media grid of the post editor. Each entry is a picked picture, a picked video, or one
 * of two add buttons, and the entry's type field picks both its view type and what a tap does. The
 * constructor seeds the list with an add-photo and an add-video button. Taps open the picker, a
 * picture preview or a video player. The delete icon hands the index to an OnItemRemovedListener
 * and then restores the buttons. Drag reordering arrives through the ItemTouchHelperAdapter
 * methods, which swap entries step by step and refuse moves that involve the add-photo button.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.lcw.library.imagepicker.provider.ImagePickerProvider;

import com.orhanobut.logger.Logger;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发帖图片选择Adapter
 */
public class PictureAdapter extends HMBaseAdapter<PostDetailModel.AttachmentsBean> implements HMBaseAdapter.ItemTouchHelperAdapter {
    /**
     * Type codes stored on each AttachmentsBean. getItemViewType returns them unchanged, so they
     * also serve as view types.
     */
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_ADD_PIC = 2;
    public static final int TYPE_ADD_VIDEO = 3;
    public static final String v62_add_photo = "v62_add_photo";
    public static final String v62_add_video = "v62_add_video";
    /**
     * Set from outside through setVideo. It is passed to the remove listener, and when false it
     * lets a deletion restore the add-photo button.
     */
    private boolean isVideo = false;
    /**
     * Supplies the current video's duration for binding and is the context used for FileProvider
     * and for starting the player.
     */
    private SendPost510Activity mActivity;

    private Runnable callback;
    // 添加删除视频通知
    private OnItemRemovedListener onItemRemovedListener;

    /**
     * Starts from a new empty list, to which the private constructor appends the two button
     * entries.
     */
    public PictureAdapter(Context context) {
        this(context, new ArrayList<PostDetailModel.AttachmentsBean>(), null);
    }

    private PictureAdapter(Context context, List<PostDetailModel.AttachmentsBean> data, IMulItemViewType<PostDetailModel.AttachmentsBean> itemViewType) {
        super(context, data, itemViewType);
        // Any context other than SendPost510Activity makes this cast throw ClassCastException.
        this.mActivity = (SendPost510Activity) context;

        PostDetailModel.AttachmentsBean addPhotoBean = new PostDetailModel.AttachmentsBean();
        addPhotoBean.setType(TYPE_ADD_PIC);
        // With the public constructor, the list then holds add-photo at index 0 and add-video at
        // index 1.
        data.add(addPhotoBean);
        PostDetailModel.AttachmentsBean addVideoBean = new PostDetailModel.AttachmentsBean();
        addVideoBean.setType(TYPE_ADD_VIDEO);
        data.add(addVideoBean);
    }

    @Override
    protected IMulItemViewType<PostDetailModel.AttachmentsBean> offerMultiItemViewType() {
        return new SimpleMulItemViewType<PostDetailModel.AttachmentsBean>() {
            @Override
            public int getItemViewType(int position, PostDetailModel.AttachmentsBean item) {
                // The type field maps straight to a view type. All four types share one layout and
                // differ only in how they are bound.
                return item.getType();
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.pick_pic_preview_item;
            }
        };
    }


    // 计算图片显示大小各项参数
    private int[] calculateSize() {
        // Cells are square, a third of the display width less 36dp. For example, 1080px at 3x
        // density gives (1080 - 108) / 3 = 324px on each side.
        int width = (DensityUtils.getDisplay(getContext())[0] - DensityUtils.dip2px(getContext(), 36)) / 3;
        return new int[]{width, width};
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBind(SuperViewHolder holder, final int viewType, final int layoutPosition, final PostDetailModel.AttachmentsBean item) {
        // Resizes the item's existing params in place, setting the cell size before its children
        // are filled.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        int[] size = calculateSize();
        params.width = size[0];
        params.height = size[1];
        final ImageView imageView = holder.findViewById(R.id.pic_preview_image);
        final ImageView deleteView = holder.findViewById(R.id.preview_delete);
        final TextView durationView = holder.findViewById(R.id.tv_item_videoDuration);

        // Delete and duration are hidden first, so a recycled holder shows them only when a case
        // below turns them back on.
        deleteView.setVisibility(View.GONE);
        durationView.setVisibility(View.GONE);

        switch (viewType) {
            case TYPE_PICTURE: {
                HMImageLoader.loadRound(item.getBig(), imageView, 4, R.color.colorTextBlack);
                deleteView.setVisibility(View.VISIBLE);
            }
            break;
            case TYPE_VIDEO: {
                HMImageLoader.loadRound(item.getBig(), imageView, 4, R.color.colorTextBlack);
                // The duration comes from the activity's current media file, not from this item.
                durationView.setText(com.lcw.library.imagepicker.utils.Utils.getVideoDuration(mActivity.getMediaFile().getDuration()));
                deleteView.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
            }
            break;
            case TYPE_ADD_PIC:
                HMImageLoader.loadRound(R.mipmap.v62_add_photo, imageView, 4, R.color.colorBackground);
                break;
            case TYPE_ADD_VIDEO:
                HMImageLoader.loadRound(R.mipmap.v62_add_video, imageView, 4, R.color.colorBackground);
                break;
        }

        // These listeners capture viewType and layoutPosition from this bind. onItemClear and the
        // full refresh after a delete rebind holders so the captured values match the list again.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewType == TYPE_VIDEO) {
                    videoClick(layoutPosition, item);
                } else {
                    imageClick(viewType, layoutPosition, item);
                }
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the entry is left to the listener. The size check and last-entry check
                // below read the list after the listener returns.
                if (onItemRemovedListener != null) {
                    onItemRemovedListener.onItemRemoved(layoutPosition, isVideo);

                    // With one entry or none left, the list is replaced by a new add-photo and
                    // add-video pair, the same as the initial state.
                    if (getData().size() <= 1) {
                        // 无数据添加默认按钮
                        List<PostDetailModel.AttachmentsBean> beans = new ArrayList<>();
                        PostDetailModel.AttachmentsBean addPhotoBean = new PostDetailModel.AttachmentsBean();
                        addPhotoBean.setType(TYPE_ADD_PIC);
                        beans.add(addPhotoBean);
                        PostDetailModel.AttachmentsBean addVideoBean = new PostDetailModel.AttachmentsBean();
                        addVideoBean.setType(TYPE_ADD_VIDEO);
                        beans.add(addVideoBean);

                        replaceAll(beans);
                    } else {
                        // For pictures, if the last entry is not a button, one add-photo button is
                        // appended. For example, [pic, pic] becomes [pic, pic, add-photo]. Video
                        // removals skip this step.
                        if (!isVideo && !(getData().get(getData().size() - 1).getType() == TYPE_ADD_PIC || getData().get(getData().size() - 1).getType() == TYPE_ADD_VIDEO)) {
                            // 照片去掉最后一个后，显示添加照片按钮
                            PostDetailModel.AttachmentsBean addPhotoBean = new PostDetailModel.AttachmentsBean();
                            addPhotoBean.setType(TYPE_ADD_PIC);
                            add(addPhotoBean);
                        }
                    }
                    // A full refresh rebinds every remaining holder, so each click listener
                    // captures its new position.
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void imageClick(int viewType, int position, PostDetailModel.AttachmentsBean item) {
        Logger.d("position=" + position);
        if (viewType == TYPE_ADD_PIC) { // 添加文件
            // Passes the number of real pictures, so the picker allows 9 minus that number.
            toPickAty(false, getRealImageList().size());
        } else if (viewType == TYPE_ADD_VIDEO) {
            toPickAty(true, 0);
        } else {
            // 预览大图
            HMImageLoader.toPreviewImageUrls((Activity) getContext(), getRealImageList(), position);
        }
    }

    private void videoClick(int position, PostDetailModel.AttachmentsBean item) {
        Logger.d("position=" + position);
        // 播放视频
        Intent playIntent = new Intent(Intent.ACTION_VIEW);

        // getBig is read as a local file path here. FileProvider wraps it in a content URI under
        // the picker library's authority.
        Uri uri = FileProvider.getUriForFile(mActivity, ImagePickerProvider.getFileProviderName(mActivity), new File(item.getBig()));
        playIntent.setDataAndType(uri, "video/*");
        // Read and write access to the URI is granted to each app that can handle the view intent,
        // so the player chosen can open it.
        List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(playIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            mActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        mActivity.startActivity(playIntent);
    }

    /**
     * Collects getBig of each real entry in list order and skips the buttons. An exception on one
     * entry is printed and that entry is left out.
     */
    public List<String> getRealImageList() {
        List<String> urls = new ArrayList<>();
        for (PostDetailModel.AttachmentsBean bean : getData()) {
            if (bean.getType() == TYPE_ADD_PIC || bean.getType() == TYPE_ADD_VIDEO) continue;
            try {
                urls.add(bean.getBig());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    public List<PostDetailModel.AttachmentsBean> getRealImageListBean() {
        // Copies the list and removes buttons from the end backwards, so a removal never shifts
        // indexes that are still to be visited.
        List<PostDetailModel.AttachmentsBean> urls = new ArrayList<>(getData());
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (urls.get(i).getType() == TYPE_ADD_PIC || urls.get(i).getType() == TYPE_ADD_VIDEO) {
                urls.remove(i);
            }
        }
        return urls;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // A drop is refused when either the dragged holder or the target holder is the add-photo
        // button.
        return getItemViewType(target.getAdapterPosition()) != TYPE_ADD_PIC &&
                getItemViewType(current.getAdapterPosition()) != TYPE_ADD_PIC;
    }

    @Override
    public void onItemRemoved(RecyclerView.ViewHolder viewHolder) {
        // Removes the entry at the holder's current adapter position.
        remove(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        // 移动的是添加按钮  或者  移动后的位置是添加按钮  返回false,不允许移动
        if (getItemViewType(fromPosition) == TYPE_ADD_PIC || getItemViewType(toPosition) == TYPE_ADD_PIC) {
            return false;
        }
        // 交换数据
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getData(), i, i + 1);
                notifyItemMoved(i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getData(), i, i - 1);
                notifyItemMoved(i, i - 1);
            }
        }

        return true;
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Selecting a button undoes the scale and refreshes at once, so buttons never look lifted.
        // Other cells grow to 1.2x while they are dragged.
        if (viewHolder.getItemViewType() == TYPE_ADD_PIC || viewHolder.getItemViewType() == TYPE_ADD_VIDEO) {
            onItemClear(viewHolder, viewHolder.getAdapterPosition());
        } else {
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder, int startPosition) {
        // 恢复缩放，并刷新移动经过的区间
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
        // startPosition is -1 when the drag made no move, and then nothing is refreshed. Otherwise
        // the range between start and end is rebound. For example, start 3 and end 1 rebinds
        // positions 1 to 3, a count of 3.
        if (startPosition >= 0) {
            int endPosition = viewHolder.getAdapterPosition();
            notifyItemRangeChanged(Math.min(startPosition, endPosition),
                    Math.abs(endPosition - startPosition) + 1);
        }
    }


    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setOnItemRemovedListener(OnItemRemovedListener onItemRemovedListener) {
        this.onItemRemovedListener = onItemRemovedListener;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * 跳转选择图片页面
     */
    public void toPickAty(boolean isVideo, int count) {

        // Picking a video clears the picker's shared selection first.
        if (isVideo){
            com.lcw.library.imagepicker.manager.SelectionManager.getInstance().removeAll();
        }
        // Video picks use request code 1004 and allow one item. Picture picks use 1001 and allow 9
        // minus count, so 4 existing pictures allow 5 more.
        ImagePickerUtils.imagePicker(getContext(), isVideo ? 1004 : 1001, isVideo ? 1 : (9 - count), isVideo);
    }

    /**
     * 移除图片回调接口
     */
    public interface OnItemRemovedListener {
        /**
         * index is the adapter position of the tapped cell, and isVideo is the adapter's flag at
         * that moment.
         */
        void onItemRemoved(int index, boolean isVideo);
    }
}
