/*
 * Shows the current user's "like" prompt messages, read from the local message database through
 * CometMessageDBUtil, in a pull-to-refresh list. Each UserZanInfoTask loads one batch in the
 * background. A refresh uses the current time as its cursor, and a load-more uses the time of the
 * adapter's last row; the lasttime field carries that cursor. The shared isLoading flag is set
 * before a load and cleared in onPostExecute, so pulls, scrolling to the bottom and footer clicks
 * don't start overlapping loads. isNoMoreData blocks further load-more requests until the next
 * pull. Each finished load marks the like messages as read, and each row's popup offers follow
 * (UserInfoJiaGuanZhuTask) or private chat.
 */
package com.almefen.view.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.ActionItem;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.widget.SnsPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 点赞
 */

public class ZanDetailsActivity extends NightModeActivity {
    /**
     * Taken from getLayoutInflater in init and used to inflate the footer and every list row.
     */
    private LayoutInflater inflater;

    /**
     * Only pull-from-start is enabled, so more rows come from the scroll listener and the footer
     * click, not from a pull at the end.
     */
    private PullToRefreshListView listView;
    /**
     * Inflated once in init, but only attached to the inner ListView after a load returns rows.
     */
    private View footerView;
    private TextView footerTextView;
    private ZanListAdapter adapter;
    /**
     * Shared by the refresh, scroll and footer listeners and by UserZanInfoTask. It is set true
     * before a task starts and cleared in onPostExecute on every path.
     */
    private boolean isLoading;
    /**
     * Filled by createAlertToastAnim with the slide-in, hold and slide-out parts.
     */
    private AnimationSet set;
    /**
     * Used by a row click to redirect to the row's appurl in the background.
     */
    private ChannelForward channelForward;
    /**
     * Empty-state view. It is shown before the first load and whenever a refresh returns no rows,
     * and hidden once a refresh returns rows.
     */
    private RelativeLayout ry_nomoredata;
    private ZanReceiver receiver;
    /**
     * Used as targetId for the unread-count query in ZanReceiver and for readMessage after each
     * load.
     */
    public static final int DIANZAN_ADMIN = 288747;
    /**
     * 消息目标ID
     */
    private int targetId;

    /**
     * 消息目标名称
     */
    private String targetName;

    /**
     * 我的用户名ID
     */
    private int myId;
    /**
     * Set true when a refresh or load-more returns no rows. It is reset only when a
     * pull-to-refresh starts, so load-more stays blocked until then.
     */
    private boolean isNoMoreData;
    /**
     * Paging cursor in milliseconds, written in doInBackground on the worker thread. For example,
     * a refresh sets it to System.currentTimeMillis(), and a load-more sets it to the last shown
     * row's getTime().
     */
    private long lasttime = 0;// 列表中最后一条记录时间


    /**
     * The three parts are chained by start offsets: slide-in from 0 to 3000 ms, hold from 3000 to
     * 11000 ms, slide-out from 11000 to 14000 ms. The whole set therefore lasts 14 seconds, and h
     * is what DensityUtils.dip2px returns for 100.
     */
    private void createAlertToastAnim() {
        // 创建一个AnimationSet对象,true表示子动画共用该集合的插入器
        set = new AnimationSet(true);

        // 显示动画：从上方100dp处滑动到原位置
        int h = DensityUtils.dip2px(this, 100);
        // Starts h pixels above the resting position (y = -h) and ends at it (y = 0).
        TranslateAnimation translateAnimationShow = new TranslateAnimation(0, 0, -h, 0);
        // 设置动画执行的时间
        translateAnimationShow.setDuration(3000);

        // 创建一个监听器
        translateAnimationShow.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始时的处理,该处并未用到

            }

            @Override

            public void onAnimationRepeat(Animation animation) {
                // 动画重复时的处理,该处并未用到

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束时的处理,该处并未用到

            }
        });

        // 设置动画结束后画面停留在其结束的状态
        translateAnimationShow.setFillAfter(true);
        // 将移动动画添加到set中
        set.addAnimation(translateAnimationShow);
        // 创建一个透明度不变的动画，用于停留显示
        Animation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        // 设置动画执行的时间
        alphaAnimation.setDuration(8000);
        // The offset equals the slide-in duration, so the hold begins exactly when the slide-in
        // ends.
        alphaAnimation.setStartOffset(3000);
        // An alpha of 1.0 to 1.0 changes nothing visible; it only fills the 8000 ms gap so the
        // view stays in place between the two moves.
        alphaAnimation.setFillAfter(true);
        // 将创建的透明度变化的对象添加的set中
        set.addAnimation(alphaAnimation);

        // 以下为隐藏动画
        TranslateAnimation translateAnimationHide = new TranslateAnimation(0, 0, 0, -h);
        translateAnimationHide.setDuration(3000);
        // 11000 = 3000 + 8000, so the slide-out begins right when the hold ends and moves the view
        // back up by h.
        translateAnimationHide.setStartOffset(11000);
        translateAnimationHide.setFillAfter(true);
        // 创建一个监听器
        translateAnimationHide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override

            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        set.addAnimation(translateAnimationHide);
    }

    //匹配{:}表情字符
    private String replacekong(String zheng) {
        // The non-greedy group removes each {:...:} token on its own, so "a{:x:}b{:y:}c" becomes
        // "abc" rather than "ac". DOTALL lets a token span line breaks. Text that has no token is
        // returned unchanged.
        String zheng1 = "\\{:(.*?):\\}";
        Pattern p1 = Pattern.compile(zheng1, Pattern.DOTALL);
        Matcher m1 = p1.matcher(zheng);
        zheng = m1.replaceAll("");
        return zheng;
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Registers the receiver first, then finds the views and attaches the listeners, and last
     * shows the empty view and starts the first refresh. The listeners must exist before any task
     * finishes, because onPostExecute touches the adapter, the footer and the list.
     */
    void init() {
        receiver = new ZanReceiver();
        // The receiver is unregistered in onDestroy, so each registration made here is paired with
        // that call.
        receiver.regist(this, 1000);// 注册广播
        channelForward = new ChannelForward(this);
        inflater = getLayoutInflater();

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        targetName = "赞我的";
        targetId = DIANZAN_ADMIN;

        Number num = StringUtil.str2Num(UserManager.sharedUserManager(this)
                .getUid());
        // If the uid can't be parsed, num is null and myId keeps its default of 0. Every database
        // query and readMessage call then uses 0.
        if (num != null) {
            myId = num.intValue();// 用户ID
        }

        TextView tvItemTitle = (TextView) findViewById(R.id.tvItemTitle);
        tvItemTitle.setText(targetName);
        ry_nomoredata=(RelativeLayout)findViewById(R.id.ry_nomoredata);
        footerView = inflater.inflate(R.layout.list_moreitems, null);
        footerTextView = (TextView) footerView.findViewById(R.id.textView);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 防止多次点击
                 */
                if (isLoading == true) {
                    return;
                } else {
                    isLoading = true;
                }
                if (!isNoMoreData) {
                    new UserZanInfoTask(UserZanInfoTask.DATA_ADDMORE).execute();
                } else {
                    isLoading = false;
                }
            }
        });

        adapter = new ZanListAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // A pull clears the end-of-data mark, so load-more works again after the list is
                // refreshed.
                isNoMoreData = false;
                // If a load is already running, no new task is started. The flag is cleared and
                // the pull indicator is stopped at once, so the pull never hangs.
                if (isLoading == false)
                    new UserZanInfoTask(UserZanInfoTask.DATA_REFRESH).execute();
                else {
                    isLoading = false;
                    listView.onRefreshComplete();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every scroll state change, not only when scrolling stops, whenever the
                // last visible position is the list's last item. The isLoading check keeps
                // repeated events from starting several tasks.
                if (!isLoading
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    isLoading = true;
                    if (!isNoMoreData) {
                        new UserZanInfoTask(UserZanInfoTask.DATA_ADDMORE).execute();
                    } else {
                        isLoading = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // The empty view is visible until the first refresh returns rows.
        ry_nomoredata.setVisibility(View.VISIBLE);
        // onResume follows onCreate and also starts a refresh, so opening the screen starts two
        // refresh tasks.
        new UserZanInfoTask(UserZanInfoTask.DATA_REFRESH).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zandetails);
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no message reaches the receiver after the
        // activity is torn down.
        receiver.unregist(this);// 注销广播
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads the first batch from the current time, which replaces
        // the rows on screen.
        new UserZanInfoTask(UserZanInfoTask.DATA_REFRESH).execute();
    }

    /**
     * 点赞列表
     */
    class ZanListAdapter extends BaseAdapter {
        /**
         * Rows are kept in the order the database returns them; load-more appends each new batch
         * at the end.
         */
        private List<PromptMessageBNS> zandetailslist = new ArrayList<PromptMessageBNS>();

        /**
         * Null or empty input changes nothing, doesn't notify the list and returns false.
         * Otherwise the rows are appended, the list is notified and the method returns true.
         */
        public boolean addMoreData(List<PromptMessageBNS> zandetailslist) {
            if (zandetailslist != null && zandetailslist.size() > 0) {
                this.zandetailslist.addAll(zandetailslist);
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        /**
         * Rows are replaced only when the new list is non-empty. For null or empty input the old
         * rows stay, yet the list is still invalidated and redrawn.
         */
        public void refreshData(List<PromptMessageBNS> zandetailslist) {
            if (zandetailslist != null && zandetailslist.size() > 0) {
                this.zandetailslist.clear();
                this.zandetailslist.addAll(zandetailslist);
            }
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return zandetailslist.size();
        }

        @Override
        public Object getItem(int position) {
            return zandetailslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so a row's id changes when the list is replaced.
            return position;
        }

        /**
         * Runs once per inflated row. Each row gets its own popup, with follow added first (index
         * 0) and private message second (index 1); PopupItemClickListener relies on these
         * positions.
         */
        private void findPublicViewHolder(ViewHolder viewHolder, View view) {
            viewHolder.ivAvatar = (HYHYUIImageView) view
                    .findViewById(R.id.zandetails_item_phonto);
            viewHolder.r_add = (RelativeLayout) view.findViewById(R.id.r_add);
            viewHolder.snsPopupWindow = new SnsPopupWindow(ZanDetailsActivity.this);
            viewHolder.snsPopupWindow.addAction(new ActionItem(R.drawable.guanzhu50, "关注"));
            viewHolder.snsPopupWindow.addAction(new ActionItem(R.drawable.sixin50, "私信"));
            viewHolder.tvName = (TextView) view
                    .findViewById(R.id.zandetails_item_nickname);
            viewHolder.tvTime = (TextView) view
                    .findViewById(R.id.zandetails_item_time);
            viewHolder.tvOriginalText = (TextView) view
                    .findViewById(R.id.zandetails_item_zanleni);
            viewHolder.dianzan_ly = (LinearLayout) view
                    .findViewById(R.id.dianzanly);
            viewHolder.ll_downtiezi = (LinearLayout) view
                    .findViewById(R.id.linearLayout_multi_pic2);
            viewHolder.tiedownziwenzi = (TextView) view
                    .findViewById(R.id.zandetails_item_downtextview);
            viewHolder.linear_zan = (LinearLayout) view.findViewById(R.id.linear_zan);
            viewHolder.ivSmallPic[0] = (ImageView) view
                    .findViewById(R.id.zandetails_item_imageView_pic11);
            viewHolder.ivSmallPic[1] = (ImageView) view
                    .findViewById(R.id.zandetails_item_imageView_pic21);
            viewHolder.ivSmallPic[2] = (ImageView) view
                    .findViewById(R.id.zandetails_item_imageView_pic31);
            viewHolder.ivSmallBg[0] = (ImageView) view
                    .findViewById(R.id.zandetails_item_pic1_bg1);
            viewHolder.ivSmallBg[1] = (ImageView) view
                    .findViewById(R.id.zandetails_item_pic2_bg1);
            viewHolder.ivSmallBg[2] = (ImageView) view
                    .findViewById(R.id.zandetails_item_pic3_bg1);
        }

        /**
         * Reuses the tagged ViewHolder of a recycled view. Every listener and text is set again on
         * each bind, so a recycled row doesn't keep acting for the row it showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            final PromptMessageBNS messageBNS = zandetailslist.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.zandetails_item, null);
                viewHolder = new ViewHolder();
                this.findPublicViewHolder(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final String avatar = messageBNS.getData().getEventAvatar(); // 头象
            final String datetime = DateUtil.getDayTime(true,
                    (messageBNS.getData().getTime() / 1000));// 时间
            final String userName = messageBNS.getData().getEventUserName();// 昵称
            HMImageLoader.loadCircle(avatar, viewHolder.ivAvatar, R.drawable.imagefaceo);
            final SnsPopupWindow snsPopupWindow = viewHolder.snsPopupWindow;
            String imageUrl = messageBNS.getData().getEventAvatar();
            // Concatenating with an empty string turns the numeric uid into the string form that
            // the follow task and the chat conversation expect.
            String authorid = "" + messageBNS.getData().getEventUid();
            String name = messageBNS.getData().getEventUserName();
            // A new listener is attached on each bind, so the row's single popup always acts on
            // the user this row shows now.
            snsPopupWindow.setmItemClickListener(new PopupItemClickListener(viewHolder, imageUrl, authorid, name));
            viewHolder.r_add.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    snsPopupWindow.showPopupWindow(v);
                }

            });

            viewHolder.tvTime.setText(datetime);// 时间
            // A null name leaves the name view's text unchanged.
            if (userName != null) {
                viewHolder.tvName.setText(userName);// 昵称
            }
            // 固定显示“赞了你”
            viewHolder.tvOriginalText.setText("赞了你");
            viewHolder.dianzan_ly.setBackgroundResource(R.drawable.corners_bg);
            // The casts require getData() to be a PromptMessageDefaultDto. event_bemessage and the
            // attachment list are dereferenced without null checks.
            String event_bemessage = ((PromptMessageDefaultDto) messageBNS
                    .getData()).getEvent_bemessage();
            ArrayList<PromptMessageDefaultDto.ImageUrlDto> imageUrlListbeattachments = ((PromptMessageDefaultDto) messageBNS
                    .getData()).getImageUrlListbeattachments();
            // The literal text "null" is treated the same as an empty string, and in both cases
            // the post-text line is hidden.
            if (event_bemessage.equals("") || event_bemessage.equals("null")) {// 下面到帖子文字内容
                viewHolder.tiedownziwenzi.setVisibility(View.GONE);
            } else {
                String nobiaoqing = replacekong(event_bemessage);
                viewHolder.tiedownziwenzi.setVisibility(View.VISIBLE);
                // The picture area is hidden whenever there is post text, so this row shows text
                // only.
                viewHolder.ll_downtiezi.setVisibility(View.GONE);
                // The text is shortened only when the stripped text is longer than 30 characters
                // and the original contains ":}"; then the first 30 stripped characters plus
                // "[表情]" are shown. Without ":}" the original text is shown whole. For example,
                // "{:smile:}hello" strips to "hello" (5 characters) and shows "hello[表情]".
                if (imageUrlListbeattachments.size() == 0) {
                    if (nobiaoqing.length() > 30) {
                        String biaoqing = nobiaoqing.substring(0, 30);
                        if (event_bemessage.contains(":}")) {
                            viewHolder.tiedownziwenzi.setText(biaoqing + "[表情]");
                        } else {
                            viewHolder.tiedownziwenzi.setText(event_bemessage);
                        }

                    } else {
                        if (event_bemessage.contains(":}")) {
                            viewHolder.tiedownziwenzi.setText(nobiaoqing + "[表情]");
                        } else {
                            viewHolder.tiedownziwenzi.setText(event_bemessage);
                        }
                    }
                } else {
                    // Same rules as the branch above, but "[图片]" is appended because the post has
                    // image attachments. For example, "hi" with one image shows "hi[图片]".
                    if (nobiaoqing.length() > 30) {
                        String biaoqing = nobiaoqing.substring(0, 30);
                        if (event_bemessage.contains(":}")) {
                            viewHolder.tiedownziwenzi.setText(biaoqing + "[表情][图片]");
                        } else {
                            viewHolder.tiedownziwenzi.setText(event_bemessage + "[图片]");
                        }

                    } else {
                        if (event_bemessage.contains(":}")) {
                            viewHolder.tiedownziwenzi.setText(nobiaoqing + "[表情][图片]");
                        } else {
                            viewHolder.tiedownziwenzi.setText(event_bemessage + "[图片]");
                        }
                    }
                }
            }
            // Opens the liker's profile. Both extras go through String.valueOf, so a null name is
            // sent as the text "null".
            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZanDetailsActivity.this, UserInfoCenterActivity.class);
                    intent.putExtra("uid", String.valueOf(messageBNS.getData().getEventUid()));
                    intent.putExtra("uname", String.valueOf(messageBNS.getData().getEventUserName()));
                    startActivity(intent);
                }
            });

            // Parses the row's appurl into a forward item and redirects in the background. If the
            // redirect fails, onError shows a short toast.
            viewHolder.linear_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelForward.UriForwardItem uriForwardItem = ChannelForward
                            .returnUriForwardAdapterParams(((PromptMessageDefaultDto) messageBNS
                                    .getData()).getAppurl());
                    channelForward.redirectByForwardItemInBackground(
                            uriForwardItem, new ChannelForward.RedirectCallBack() {
                                @Override
                                public void onError() {
                                    Toast.makeText(
                                            ZanDetailsActivity.this,
                                            "网路连接错误或该动态已被删除！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });

                }
            });
            return convertView;
        }
    }

    /**
     * One instance is stored as each inflated row's tag, so findViewById runs only once per row
     * view.
     */
    public class ViewHolder { // 自定义控件集合
        HYHYUIImageView ivAvatar; // 用户头像
        RelativeLayout r_add;
        SnsPopupWindow snsPopupWindow;
        TextView tvName; // 用户昵称
        TextView tvTime; // 消息时间
        TextView tvOriginalText; // 点赞内容
        LinearLayout dianzan_ly; // 点赞内容背景
        LinearLayout ll_downtiezi; // 帖子图片区域
        TextView tiedownziwenzi; // 帖子文字
        LinearLayout linear_zan; // 点赞条目，点击跳转
        /**
         * Three slots each, matching the three picture ids and the three background ids set in
         * findPublicViewHolder.
         */
        ImageView[] ivSmallPic = new ImageView[3]; // 消息图片
        ImageView[] ivSmallBg = new ImageView[3]; // 消息图片背景
    }
   /**
    * Handles only pushed messages that are PromptMessageBNS and flagged as likes, and then queries
    * the unread count for myId and targetId. Exceptions from that query are caught and printed.
    */
   private class ZanReceiver extends MessageReceiver {

        @Override
        protected void getNewMessage(MessageBNS messageBNS) {
            if (messageBNS instanceof PromptMessageBNS) {
                /**
                 * 判断收到的消息是否是点赞消息
                 */
                if (((PromptMessageDefaultBNS) messageBNS)
                        .isPromptMessageDianZan()) {
                    try {
                        CometMessageDBUtil.getInstance(
                                ZanDetailsActivity.this)
                                .hasUnreadMessageCount(myId,
                                        targetId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Holds the avatar URL, author id and name of the row it was made for at bind time;
     * onItemClick uses these values.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        ViewHolder viewHolder2;
        String avatarUrls;
        String authorid;
        String name;

        public PopupItemClickListener(ViewHolder viewHolder1, String imageUrl, String authorid, String name) {
            this.viewHolder2 = viewHolder1;
            this.avatarUrls = imageUrl;
            this.authorid = authorid;
            this.name = name;
        }

        @Override
        public void onItemClick(ActionItem actionItem, int position) {
            // 0 加关注  1 发私信
            if (position == 0) {
                // Follow needs no local login check here; the task sends the stored uid and
                // reports any failure through toasts.
                new UserInfoJiaGuanZhuTask(authorid).execute();
            } else if (position == 1) {// 发私信
                if ((UserManager.sharedUserManager(ZanDetailsActivity.this).getUid() != null)) {
                    // Chat starts only when the stored uid is non-empty and authorid is non-empty;
                    // after starting, the method returns. If either is empty, userLogin runs
                    // instead. If the uid is null, nothing happens.
                    if ((UserManager.sharedUserManager(ZanDetailsActivity.this).getUid() != null) && !"".equals(UserManager.sharedUserManager(ZanDetailsActivity.this).getUid())) {
                        if (authorid != null && !"".equals(authorid)) {
                            // Integer.parseInt and Integer.valueOf throw NumberFormatException if
                            // either id isn't numeric; there is no catch here.
                            ConversationDto conversationDto = new ConversationDto(-1, Integer.parseInt(UserManager.sharedUserManager(ZanDetailsActivity.this).getUid()), Integer.valueOf(authorid), name, avatarUrls, null, 0L, 0);
                            ChatActivity.startActivity(ZanDetailsActivity.this, conversationDto);
                            return;
                        }
                    }
                    userLogin();
                }
            }
        }
    }

    /**
     * The status given to the constructor decides whether the batch replaces the rows
     * (DATA_REFRESH) or is appended to them (DATA_ADDMORE).
     */
    private class UserZanInfoTask extends AsyncTask<String, String, List<PromptMessageBNS>> {
        /**
         * These values are only compared with _status.
         */
        private static final int DATA_REFRESH = 10;
        private static final int DATA_ADDMORE = 11;
        private int _status;
        private PromptMessageBNS lastItem;

        public UserZanInfoTask(int status) {
            // The 0 is overwritten by the next line.
            this._status = 0;
            this._status = status;
        }

        /**
         * Runs on the UI thread before doInBackground, so the last adapter row is read there and
         * not from the worker thread. If the adapter is empty, lastItem stays null.
         */
        @Override
        protected void onPreExecute() {
            isLoading = true;
            if (adapter.getCount() > 0) {
                lastItem = (PromptMessageBNS) adapter.getItem(adapter.getCount() - 1);
            }

        }

        @Override
        protected List<PromptMessageBNS> doInBackground(String... params) {
            List<PromptMessageBNS> commentlists = null;
            try {
                // A refresh always starts from now. A load-more starts from the last row's time,
                // or from now if there was no last row.
                if (_status == DATA_REFRESH) {
                    lasttime = System.currentTimeMillis();
                } else {
                    if (lastItem != null) {
                        PromptMessageBNS messageBNS = lastItem;
                        lasttime = messageBNS.getData().getTime();
                    } else {
                        lasttime = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {
                try {
                    Log.e("error", e.getMessage(), e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
            // A failed query leaves the result null, and that takes the same path as an empty
            // batch.
            try {
                commentlists = CometMessageDBUtil.getInstance(
                        ZanDetailsActivity.this).getPromptMessageListDIANZAN(
                        ZanDetailsActivity.this, myId, lasttime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return commentlists;
        }

        @Override
        protected void onPostExecute(List<PromptMessageBNS> result) {

            super.onPostExecute(result);
            // A refresh with rows hides the empty view and replaces the list. A refresh without
            // rows marks the end of data and shows the empty view.
            if (_status == DATA_REFRESH) {
                if ((result != null) && (result.size() > 0)) {
                    ry_nomoredata.setVisibility(View.GONE);
                    adapter.refreshData(result);
                    // The footer is attached only when the batch has exactly 20 rows. For example,
                    // a batch of 20 gets the "加载更多" footer; a batch of 19 doesn't add one, though
                    // a footer already attached stays.
                    if (result.size() == 20) {
                        // Checking the footer count keeps the same footer from being added twice.
                        if (listView.getRefreshableView()
                                .getFooterViewsCount() == 0)
                            listView.getRefreshableView().addFooterView(footerView);
                        footerTextView.setText("加载更多");
                    }
                } else {
                    isNoMoreData = true;
                    ry_nomoredata.setVisibility(View.VISIBLE);
                    adapter.refreshData(result);
                }

                // Stops the pull indicator only in the refresh branch; a load-more never starts
                // it.
                listView.onRefreshComplete();
            } else if (_status == DATA_ADDMORE) {
                // A load-more with rows appends them and keeps the footer attached with the "load
                // more" label.
                if ((result != null) && (result.size() > 0)) {
                    adapter.addMoreData(result);
                    if (listView.getRefreshableView()
                            .getFooterViewsCount() == 0)
                        listView.getRefreshableView().addFooterView(footerView);
                    footerTextView.setText("加载更多");
                } else {
                    // No rows ends paging. If the footer is attached, it is removed and added
                    // again, and then its text is switched to the no-more-data string.
                    isNoMoreData = true;
                    if (listView.getRefreshableView()
                            .getFooterViewsCount() != 0) {
                        listView.getRefreshableView().removeFooterView(footerView);
                        listView.getRefreshableView().addFooterView(footerView);
                    }
                    footerTextView.setText(R.string.list_no_more_data);
                }
            }
            // Cleared on every path, so the next scroll, click or pull can start a load.
            isLoading = false;
            /**
             * 将赞消息设置为已读
             */
            CometMessageDBUtil.getInstance(ZanDetailsActivity.this)
                    .readMessage(Integer.valueOf(myId), targetId);
        }

    }


//添加关注
    private class UserInfoJiaGuanZhuTask extends AsyncTask<String, String, Integer> {
        /**
         * Id of the user to follow, taken from the popup's row.
         */
        String guanzhuid;

        public UserInfoJiaGuanZhuTask(String authorid) {
            this.guanzhuid = authorid;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer statue = null;
            try {
                // Request parameters: m=add, the current uid, the id to follow and the value from
                // getSalf.
                HashMap<String, String> mapsm = new HashMap<String, String>();
                mapsm.put("m", "add");
                mapsm.put("uid", UserManager.sharedUserManager(
                        ZanDetailsActivity.this).getUid());
                mapsm.put("guanzhuid", guanzhuid);
                mapsm.put("salf", UserManager.sharedUserManager(getApplicationContext()).getSalf());
                // Any exception leaves statue null, which onPostExecute reports as a network
                // problem.
                statue = BBSService.getInstance().queryUserInfoGuanZhu(mapsm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return statue;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Null shows the network toast. 1 shows the success toast and records the pair with
            // addChatLimit. 903 shows the "已关注" toast, and any other value shows the failure
            // toast.
            if (result != null) {
                if (1 == result) {
                    Toast.makeText(ZanDetailsActivity.this,
                            "关注成功", Toast.LENGTH_SHORT).show();
                    DBService.getSharedDBService(ZanDetailsActivity.this)
                            .addChatLimit(UserManager.sharedUserManager(ZanDetailsActivity.this).getUid(), guanzhuid);
                } else if (903 == result) {
                    Toast.makeText(ZanDetailsActivity.this, "已关注", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(ZanDetailsActivity.this, "关注失败", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(ZanDetailsActivity.this, "您的网络不给力，请稍后再试！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


}
