/*
 * Binds each HomeListItemModel into a full-screen video row and keeps one TXVodPlayer per adapter
 * position in mPlayers, created on the first bind of that position. ButterKnife writes the view
 * fields into the adapter itself, so they point at the row bound most recently. For that reason
 * onBind binds first and only then sets up the player and text for that row. Only the player whose
 * position equals mCurrentPosition is started, so the host moves playback with setCurrentPosition,
 * which rebinds rows, and silences the rest with stopPlay. onPause, onResume and onDestroy forward
 * to the last bound video view, and onDestroy also stops and drops every player.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.HomeListItemModel;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ViewAnimateUtil;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import com.orhanobut.logger.Logger;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends SuperAdapter<HomeListItemModel> {

    /**
     * Like every bound view below, this is reassigned on each bind and so refers to the latest
     * bound row, not to a fixed one.
     */
    @BindView(R.id.video_preview_txv)
    TXCloudVideoView mVideoView;
    @BindView(R.id.video_preview_user_iv)
    ImageView mUserIv;
    @BindView(R.id.video_preview_nickname)
    TextView mNickname;
    @BindView(R.id.video_preview_tag_tv)
    TextView mTagTv;
    @BindView(R.id.video_preview_content)
    EditText mContentTv;
    @BindView(R.id.video_preview_praise_count)
    TextView mPraiseCount;
    @BindView(R.id.video_preview_comment_count)
    TextView mCommentCount;
    @BindView(R.id.video_preview_bottom_view)
    View mBottomView;
    @BindView(R.id.video_preview_tag)
    View mTagView;
    @BindView(R.id.video_preview_center_tips)
    LinearLayout mCenterTips;
    @BindView(R.id.video_preview_focus_btn)
    Button mFocusBtn;
    @BindView(R.id.video_preview_loading_view)
    QMUILoadingView mLoadingView;//加载控件
    @BindView(R.id.video_preview_praise)
    LinearLayout mPraiseView;
    @BindView(R.id.video_preview_comment)
    LinearLayout mCommentView;
    @BindView(R.id.video_preview_share)
    LinearLayout mShareView;
    /**
     * Indexed by adapter position; slots for positions never bound hold null.
     */
    private List<TXVodPlayer> mPlayers;
    /**
     * Shared by the listeners of all players: after any player reports event 2004 once, later
     * 2007, 2006 and 2004 events from every player do nothing.
     */
    private boolean isFirst=true;
    /**
     * Starts at 0, so the item at position 0 plays on its first bind.
     */
    private int mCurrentPosition=0;

    public VideoListAdapter(Context context,  List<HomeListItemModel> data) {
        this(context, data, R.layout.activity_video_preview_item);
        // The list is only created here, after the private constructor returns; the private
        // constructor alone leaves mPlayers null.
        mPlayers=new ArrayList<>();
    }

    private VideoListAdapter(Context context, List<HomeListItemModel> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    private OnShareListener onShareListener;

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public interface OnShareListener {
        void onShareShow(HomeListItemModel item, int mCurrentPosition);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType,  final int position,  final HomeListItemModel videoItem) {
        // Rebinding redirects every view field to this holder's views, which initPlayer and
        // initData then write into.
        ButterKnife.bind(this, holder.itemView);
        initPlayer(videoItem,position);
        initData(videoItem);

        // Listeners are set again on every bind and capture this item and position.
        mUserIv.setOnClickListener(v -> UserInfoCenterActivity.start(getContext(), videoItem.getUid(), videoItem.getAuthor()));
        mPraiseView.setOnClickListener(v -> {
            showToast("点赞");
        });
        mCommentView.setOnClickListener(v -> {
            showToast("评论");
        });
        mShareView.setOnClickListener(v -> {
            if (onShareListener != null) {
                onShareListener.onShareShow(videoItem, position);
            }
        });
    }


    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        SuperViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ButterKnife.bind(this, holder.itemView);
        return holder;
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Zero, negative or unparsable counts are shown as 0. A fractional
     * value is cut down by intValue.
     */
    private void setNumber(TextView textView, String format, String number) {
        Number n = StringUtil.str2Num(number);
        if (n != null && n.intValue() > 0) {
            // "%1s" has a minimum width of one and adds no padding to real counts; for example,
            // 1234 prints as "1234".
            textView.setText(String.format(format, n.intValue()));
        } else {
            textView.setText(String.format(format, 0));
        }
    }

    private void initData( HomeListItemModel videoItem) {
        HMImageLoader.loadCircle(videoItem.getAvatar(), mUserIv, R.drawable.unlogin_white);
        mNickname.setText(videoItem.getAuthor());
        String tag = videoItem.getTag();
        if (!TextUtils.isEmpty(tag)) {
            mTagView.setVisibility(View.VISIBLE);
            mTagTv.setText(tag);
        } else {
            mTagView.setVisibility(View.GONE);
        }
        mContentTv.setText(videoItem.getDescription());
        mContentTv.setCursorVisible(false);
        // Praise and reply counts arrive as strings and are parsed by setNumber.
        setNumber(mPraiseCount, "%1s", videoItem.getPraise());
        setNumber(mCommentCount, "%1s", videoItem.getReply());
    }

    /**
     * 初始化播放器配置等
     */
    private void initPlayer( final HomeListItemModel videoItem, int position) {
        // Players are looked up by position and stored at that index; unbound positions hold null.
        TXVodPlayer player=(mPlayers != null && mPlayers.size()>position)?mPlayers.get(position):null;
        if(player==null){
            //创建player对象
            player = new TXVodPlayer(getContext());
            // Pads with nulls so set() cannot go out of range; with size 2 and position 4 it adds
            // slots 2, 3 and 4, then fills slot 4.
            while (mPlayers.size() <= position) {
                mPlayers.add(null);
            }
            mPlayers.set(position, player);
            TXVodPlayConfig playConfig=new TXVodPlayConfig();
            // Cached video files go under the external storage root, with at most 10 items kept.
            playConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath()+"/txcache");
            playConfig.setMaxCacheItems(10);
            player.setConfig(playConfig);
            player.setLoop(true);
            player.setRenderMode(1);
            player.enableHardwareDecode(true);
            // Attaches the player to the video view of the row being bound now; a later bind of
            // another row does not move it.
            player.setPlayerView(mVideoView);
            player.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer arg0, int event, Bundle arg1) {
                    Logger.t("videoPlay").d("event="+event+", bundle="+ JSON.toJSONString(arg1.keySet().toArray()));
                    // raw player event codes of the Tencent SDK
                    if (event == 2007) {
                        if(!isFirst){
                            return;
                        }
                        // Event 2007 shows the loading view and 2006 hides it, both only until the
                        // first 2004.
                        mLoadingView.setVisibility(View.VISIBLE);
                    } else if (event == 2006) {
                        if(!isFirst){
                            return;
                        }
                        mLoadingView.setVisibility(View.GONE);
                    }else if (event == 2004) {
                        if(!isFirst){
                            return;
                        }
                        // Clearing the flag here means the tips animation below runs once for the
                        // whole adapter.
                        isFirst=false;
                        mLoadingView.setVisibility(View.GONE);
                        // After 2 seconds the center tips fade in over 200 ms, and 2 seconds after
                        // that fade ends they fade out again.
                        mLoadingView.postDelayed(() -> ViewAnimateUtil.fadeIn(mCenterTips, 0, 1,200, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mLoadingView.postDelayed(()->ViewAnimateUtil.fadeOut(mCenterTips),2000);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        }), 2000);
                    }else if (event == -2301) {
                        // Event -2301 is handled whatever isFirst is: the loading view is hidden
                        // and a toast is shown.
                        mLoadingView.setVisibility(View.GONE);
                        showToast("网络已断开，请检查网络连接");
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer arg0, Bundle arg1) {
                    Logger.t("videoPlay").d("bundle="+JSON.toJSONString(arg1.keySet().toArray()));
                }
            });
        }
        // Players for other positions are created but stay idle; each bind of the current position
        // calls startPlay again, including rebinds caused by notifyDataSetChanged.
        if (mCurrentPosition == position){
            player.startPlay(videoItem.getVideo());
        }
    }
    @OnClick({R.id.video_preview_close, R.id.video_preview_txv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_preview_close:
                ((Activity) getContext()).finish();
                break;
            case R.id.video_preview_txv:
                toggle();
                break;
        }
    }

    private void toggle() {

    }

    /**
     * 停止其它视频
     */
    public void stopPlay(boolean clear) {
        for (int i = 0; i < mPlayers.size(); i++) {
            // Skips the current position and null slots, so the current video keeps playing; clear
            // is passed straight to each player.
            if(i!=mCurrentPosition && mPlayers.get(i) != null){
                mPlayers.get(i).stopPlay(clear);
            }
        }
    }
    public void releaseAllVideos(){
        for (int i = 0; i < mPlayers.size(); i++) {
            if (mPlayers.get(i) != null) {
                mPlayers.get(i).stopPlay(true);
            }
        }
        // Emptying the list makes the next bind of any position build a fresh player.
        mPlayers.clear();
    }

    /**
     * 当前位置
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        // Rebinding the rows lets onBind call startPlay for the row at the new position.
        notifyDataSetChanged();
    }

    public void onDestroy() {
        releaseAllVideos();
        // mVideoView is the last bound row's view and is null before the first bind, hence the
        // check.
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
    }

    public void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    public void onResume() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }
}
