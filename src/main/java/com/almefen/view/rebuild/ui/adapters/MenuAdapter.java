/*
 * Shows forum channel entries as fixed-width icon cells and routes a tap to the channel through
 * ChannelForward. Each click first sends analytics: a UMHelper event for type "7" items and an
 * HYHYDataAnalysis record when the type parses as a number. It then redirects in the background,
 * either through a forward item parsed from appUrl or through the item itself when appUrl is
 * empty.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.BBSIndexNewDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.UMHelper;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.utils.HMImageLoader;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends SuperAdapter<BBSIndexNewDto> {

    /**
     * Created from the constructor's context in every constructor, and shared by all click
     * listeners.
     */
    private ChannelForward channelForward;

    private MenuAdapter(Context context, List<BBSIndexNewDto> data, int itemRes) {
        super(context, data, itemRes);
        this.channelForward = new ChannelForward(context);
    }

    public MenuAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.forum_grid_item);
        this.channelForward = new ChannelForward(context);
    }

    @Override
    public void onBind(SuperViewHolder holder, int itemViewType, int position, final BBSIndexNewDto item) {
        holder.setText(R.id.forum_name, item.getChannelName());
        SimpleDraweeView iconIv = (SimpleDraweeView) holder.findViewById(R.id.forum_icon);
        HMImageLoader.load(item.getPic(), iconIv);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Width is the screen width divided by 5.5, truncated. For example, 1080 / 5.5 = 196.36,
        // giving cells 196 pixels wide.
        layoutParams.width = (int) (ZstjApp.getScreenWidth() / 5.5);
        holder.itemView.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String appUrl = item.getAppUrl();
                    // The UMHelper event is sent only for type "7"; the HYHYDataAnalysis call
                    // below runs for every type that parses as an integer.
                    if ("7".equals(item.getType())) {
                        UMHelper.onEvent(getContext(), "clickBBSIndex", item.getForwardChannelName(), item.getForwardTypeId());
                    }
                    // parseInt throws on a non-numeric type. The analytics event is then
                    // skipped, and the redirect still happens.
                    try {
                        HYHYDataAnalysis.getInstance().dataAanlysis(item.getArticleId(), Integer.parseInt(item.getType()), item.getChannelId(), item.getTitle(), item.getDatetime(), "bbsmain_topbutton");
                    } catch (NumberFormatException ignored) {
                    }
                    // A non-null, non-empty appUrl takes precedence over the item's own forwarding
                    // data.
                    if (null != appUrl && !"".equals(appUrl)) {
                        ChannelForward.UriForwardItem channelForward1 = ChannelForward.returnUriForwardAdapterParams(appUrl);
                        channelForward.redirectByForwardItemInBackground(channelForward1, new ChannelForward.RedirectCallBack() {

                            // Errors on the appUrl path are silent; only the item path below shows
                            // a toast.
                            @Override
                            public void onError() {
                            }
                        });
                    } else {
                        channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(getContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public MenuAdapter(Context context, List<BBSIndexNewDto> data, IMulItemViewType<BBSIndexNewDto> itemDelegate) {
        super(context, data, itemDelegate);
        this.channelForward = new ChannelForward(context);
    }
}
