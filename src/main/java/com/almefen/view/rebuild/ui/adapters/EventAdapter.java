/*
 * Binds event rows: title, date, view count, a rounded cover image whose height follows the
 * image's aspect ratio, and a join marker that is selected when status is "1". Tapping a row
 * passes its app link to the hosting HMBaseActivity. The ImageView carries two tags. The plain tag
 * keeps the last bound image URL, and the tag keyed by R.id.iv_event keeps the Glide target of the
 * last load. Each bind uses them to blank a stale picture and cancel the previous load before
 * starting its own.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.base.GlideApp;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.EventBean;
import com.almefen.view.rebuild.utils.Utils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

/**
 * 活动Adapter
 */
public class EventAdapter extends SuperAdapter<EventBean> {


    public EventAdapter(Context context, List<EventBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, EventBean item) {
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_date,item.getDateText());
        holder.setText(R.id.tv_view,item.getView());

        // 32dp of horizontal space is taken from the screen width to get the width the image is
        // shown at.
        final int MARGIN = DensityUtils.dip2px(32);
        ImageView imageView = holder.findViewById(R.id.iv_event);

        String imgUrl= (String) imageView.getTag();
        // A recycled view that last showed a different URL is reset to the gray placeholder. On a
        // first bind the tag is null and nothing is reset.
        if(imgUrl!=null&& !TextUtils.isEmpty(item.getImage())&& !imgUrl.equals(item.getImage())){//刷新后,要清空之前的图片
            imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.shape_4corners_gray_light_2));
        }

        Object lastTarget = imageView.getTag(R.id.iv_event);
        // Clearing the previous target stops a slower earlier load from landing in this recycled
        // view after the new item is bound.
        if (lastTarget instanceof SimpleTarget) {
            GlideApp.with(getContext()).clear((SimpleTarget<?>) lastTarget);
        }
        // into() returns the target it was given, which is stored under the keyed tag so the next
        // bind can clear it.
        imageView.setTag(R.id.iv_event, GlideApp.with(getContext()).load(item.getImage()).placeholder(R.drawable.shape_4corners_gray_light_2) //设置占位图
                .error(R.drawable.shape_4corners_gray_light_2)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(getContext(),5)))).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                //---------监听图片显示大小 开始------
                int imgWidth = resource.getIntrinsicWidth();
                // For example, on a 1080px screen at density 3 the width is 1080 - 96 = 984. A 600
                // by 400 image gives a rate of 0.667 and a height of 656.
                float rate=resource.getIntrinsicHeight()*1f/imgWidth;
                //view的真实宽度
                int actualWidth = Utils.getScreenWidth()-MARGIN;
                int actualHeight= (int) (actualWidth*rate);
                imageView.getLayoutParams().height=actualHeight;
                //---------监听图片显示大小 结束------

                imageView.setImageDrawable(resource);
            }
        }));
        // Written after the request is started, so the check above always compares against the URL
        // from the previous bind.
        imageView.setTag(item.getImage());

        holder.setVisibility(R.id.iv_join_btn,View.VISIBLE);
        holder.setVisibility(R.id.v_line,View.VISIBLE);
        // The join marker is selected only when status equals "1"; any other value leaves it
        // unselected.
        holder.findViewById(R.id.iv_join_btn).setSelected(item.getStatus().equals("1"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HMBaseActivity)getContext()).jumpToActivity(item.getAppurl());
            }
        });


    }
}
