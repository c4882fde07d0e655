/*
 * Binds each PlistBean reply to a row of a post's reply list: avatar, badges, name colour, HTML
 * message with inline images, date, attached pictures, nested sub-comments and a like button. The
 * row whose pid equals the one passed to setPid gets a pale background that fades out. Each
 * running fade is kept per item view, so a recycled view's old fade is cancelled before the row is
 * bound again. Taps, long presses and like-sync notices go to the host through OnCommentDelegate.
 * A like calls PostModel.thumbsUp and records a uid_pid_tid key in DBService, which later binds
 * read back to show the button as selected.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.model.beans.CommentBean;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.ui.views.HMLinkMovementMethod;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMImageGetter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.view.rebuild.widgets.MultiImageView;
import com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.orhanobut.logger.Logger;

/**
 * The adapter's context is cast to HMBaseActivity and RxAppCompatActivity when the like button is
 * tapped, so it must be an activity of both types.
 */
public class CommentListAdapter extends SuperAdapter<PlistBean> {
    private SuperViewHolder mHolder;
    /**
     * Keyed by item view, not by position, because one recycled view can show different beans;
     * onBind removes and cancels the entry before it rebinds that view.
     */
    private final Map<View, Animator> mFadeAnims = new HashMap<>();
    DBService dbService;
    /**
     * Supplies the uid that forms the first part of the uid_pid_tid like key.
     */
    private UserManager userManager;

    /**
     * Starts with an empty mutable list, so rows come from data added later through SuperAdapter.
     */
    public CommentListAdapter(Context context) {
        this(context, new ArrayList<>(), R.layout.activity_post_detail_list_item);
    }

    private CommentListAdapter(Context context, List<PlistBean> data, int layoutId) {
        super(context, data, layoutId);
        dbService = DBService.getSharedDBService(context);
        userManager = UserManager.sharedUserManager(context);
    }

    /**
     * The main row's tap, long-press and like-sync calls check this for null before calling it.
     */
    OnCommentDelegate<PlistBean> onCommentDelegate;
    /**
     * Pid of the reply to highlight; if it is never set it stays null, and
     * bean.getPid().equals(null) is false, so no row fades.
     */
    private String mPid;


    //设置点击接口
    public void setOnCommentDelegate(OnCommentDelegate onCommentDelegate) {
        this.onCommentDelegate = onCommentDelegate;
    }

    /**
     * An ArgbEvaluator is needed because ofInt alone would step through the packed colour int as a
     * plain number and flicker through unrelated colours; here the fade runs for 2000 ms after a
     * 1000 ms delay, from the parsed highlight to -1, the int of opaque white.
     */
    private void bgFadeAnimate(final View view) {
        ValueAnimator colorAnim = ObjectAnimator.ofInt(view, "backgroundColor", Color.parseColor("#fefae1"), -1);
        colorAnim.setDuration(2000);
        colorAnim.setStartDelay(1000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android's cancel() also calls onAnimationEnd, so a fade cancelled in onBind
                // still puts the press selector back before the new bind sets the background.
                view.setBackground(view.getResources().getDrawable(R.drawable.selector_list_item_press));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Stored before start() so a rebind of this view can find and cancel the fade even during
        // its start delay.
        mFadeAnims.put(view, colorAnim);
        colorAnim.start();
    }

    /**
     * Holds an item view and binds this class's ButterKnife-annotated members to it.
     */
    static class ViewHolder {
        View view;

        public ViewHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the holder created most recently, replacing the previous one on each call.
        mHolder = super.onCreateViewHolder(parent, viewType);
        return mHolder;
    }

    @Override
    public void onBind(final SuperViewHolder holder, int viewType, final int position, final PlistBean bean) {
        // Removing the entry ensures each fade is cancelled at most once, by the bind that takes
        // over its view.
        Animator runningFade = mFadeAnims.remove(holder.itemView);
        if (null != runningFade) {
            runningFade.cancel();
        }
        // getPid() must not be null here, or equals throws.
        if (bean.getPid().equals(mPid)) {
            bgFadeAnimate(holder.itemView);
        } else {
            holder.itemView.setBackground(getContext().getResources().getDrawable(R.drawable.selector_list_item_press));
        }
        final ImageView userImg = holder.findViewById(R.id.post_comment_item_user_iv);
        HMImageLoader.loadCircleGif(bean.getRealavatar(), userImg, 0, R.drawable.imagefaceo);
        UserModel.Authenticate authenticate = bean.getAuthenticate();
        ImageView authenticateIv = holder.findViewById(R.id.post_comment_item_authorization_iv);
        if (null != authenticate) {
            authenticateIv.setVisibility(View.VISIBLE);
            HMImageLoader.load(authenticate.getImg(), authenticateIv);
        } else {
            authenticateIv.setVisibility(View.GONE);
        }
        // Opens the author's profile only when the bean has an author id; an empty id makes the
        // tap do nothing.
        userImg.setOnClickListener(v -> {
            if (TextUtils.isEmpty(bean.getAuthorid())) {
                return;
            }
            UserInfoCenterActivity.start(getContext(), bean.getAuthorid(), bean.getAuthor());
        });
        holder.setText(R.id.post_comment_item_username_tv, bean.getAuthor());

        //个性装扮
        PlistBean.Individualization individualization = bean.getIndividualization();
        TextView userNameTv = holder.findViewById(R.id.post_comment_item_username_tv);
        if (null != userNameTv) {
            // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse;
            // without a custom colour the name falls back to titleColor, so recycled rows never
            // keep an earlier colour.
            if (null != individualization && !TextUtils.isEmpty(individualization.getColor())) {
                userNameTv.setTextColor(Color.parseColor(individualization.getColor()));
            } else {
                userNameTv.setTextColor(getContext().getResources().getColor(R.color.titleColor));
            }
        }
        ImageView honorIv = holder.findViewById(R.id.post_comment_item_user_honor_iv);
        if (null != honorIv) {
            // The honour image is shown whenever individualization exists, whether or not its
            // colour was set.
            if (null != individualization) {
                honorIv.setVisibility(View.VISIBLE);
                HMImageLoader.loadGif(individualization.getImg(), honorIv);
            } else {
                honorIv.setVisibility(View.GONE);
            }
        }
        // One listener for taps on the message, ignored if another debounced click came within
        // 1500 ms; it reports isInner false and isLongClick false for the whole reply.
        View.OnClickListener onClickListener = v -> {
            if (ViewClickUtil.isDoubleClick(1500)) {
                return;
            }
            if (null != onCommentDelegate) {
                onCommentDelegate.onCommentItemClick(v, false, false, bean, position);
            }
        };
        // Face codes are converted first, then the text is parsed as HTML; HMImageGetter loads
        // inline images at 20 by 20, and the empty tag handler drops tags Html does not know.
        String content = StringUtil.replaceFace(bean.getMessage());
        final QMUISpanTouchFixTextView contetntTv = holder.findViewById(R.id.post_comment_item_content_tv);
        if (TextUtils.isEmpty(content)) {
            contetntTv.setVisibility(View.GONE);
        } else {
            contetntTv.setVisibility(View.VISIBLE);
            //加载图片
            contetntTv.getTextSize();
            HMImageGetter imgGetter = new HMImageGetter(getContext(), contetntTv, 20, 20, false);
            Spanned spanned = Html.fromHtml(content, imgGetter, (opening, tag, output, xmlReader) -> {
            });
            // Link spans from getClickableHtml need LinkMovementMethod on the next line to react
            // to touches.
            contetntTv.setText(HMLinkMovementMethod.getInstance().getClickableHtml(StringUtil.replaceImageSpan(spanned), getContext().getResources().getColor(R.color.textBlueColor), false));
            contetntTv.setMovementMethod(LinkMovementMethod.getInstance());
            contetntTv.setOnClickListener(onClickListener);
            // Returning false leaves the long press unconsumed, so the view may still deliver a
            // tap when the finger lifts.
            contetntTv.setOnLongClickListener(v -> {
                if (null != onCommentDelegate) {
                    onCommentDelegate.onCommentItemClick(v, false, true, bean, position);
                }
                return false;
            });
        }

        String dbdateline = bean.getDbdateline();

        // dbdateline holds seconds and is multiplied by 1000 for milliseconds, so "1700000000"
        // becomes 1700000000000; Long.parseLong throws on non-numeric text.
        if (!TextUtils.isEmpty(dbdateline)) {
            holder.setText(R.id.post_comment_item_date_tv, DateUtil.formatFriendly2(true, Long.parseLong(dbdateline) * 1000));
        }
        final MultiImageView multiImageView = holder.findViewById(R.id.post_comment_item_multi_iv);
        // Limits the picture grid to the screen width minus 79 dp.
        multiImageView.setMaxWidth(ZstjApp.getScreenWidth() - DensityUtils.dip2px(getContext(), 79));
        if (bean.getAttachments() != null && bean.getAttachments().size() > 0) {
            multiImageView.setVisibility(View.VISIBLE);
            multiImageView.setList(bean.getAttachments());
            multiImageView.setOnItemClickListener((v, pos) -> {
                // The preview opens the full attachment list at the tapped index.
                HMImageLoader.toPreviewImage(getContext(), bean.getAttachments(), pos);
            });
        } else {
            multiImageView.setVisibility(View.GONE);
        }
        final LinearLayout repliesLayout = holder.findViewById(R.id.post_comment_item_replies_view);
        final List<CommentBean> comments = bean.getComments();
        // Nested replies are rebuilt on every bind, and the counter shows how many there are, so
        // three sub-comments show "3".
        if (null != comments && comments.size() > 0) {
            repliesLayout.setVisibility(View.VISIBLE);
            createComments(repliesLayout, bean, comments);
            holder.setText(R.id.post_comment_item_replies, "" + bean.getComments().size());
        } else {
            repliesLayout.setVisibility(View.GONE);
        }

        final TextView praiseCount = holder.findViewById(R.id.post_comment_item_praise_count);
        // The like key joins uid, pid and tid with underscores, e.g. uid 42, pid 1001 and tid 77
        // give "42_1001_77".
        boolean isPraise = dbService.selectIszan_Liebiao(userManager.getUid() + "_" + bean.getPid() + "_" + bean.getTid());
        final View praise = holder.findViewById(R.id.post_comment_item_praise);
        praise.setSelected(isPraise);
        // Example: recommend_add "5" shows 5; "0" shows nothing unless this user liked it, then 1;
        // a null Number shows nothing.
        final Number number = StringUtil.str2Num(bean.getRecommend_add());
        if (null != number) {
            if (number.intValue() > 0 || isPraise) {
                praiseCount.setText(String.valueOf(Math.max(1, number.intValue())));
            } else {
                praiseCount.setText("");
            }
        } else {
            praiseCount.setText("");
        }
        praise.setOnClickListener(v -> {
            if (ViewClickUtil.isDoubleClick(1500)) {
                return;
            }
            // A selected button means this user already liked the reply, so taps are ignored until
            // a rebind reads a different state.
            if (v.isSelected()) {
                return;
            }
            // checkPermission(false) decides whether the user may like; if it returns false the
            // tap ends here.
            if (!((HMBaseActivity) getContext()).checkPermission(false)) {
                return;
            }
            PostModel.thumbsUp((RxAppCompatActivity) getContext(), false, false, bean.getTid(), bean.getAuthorid(), bean.getPid(), new ResultBack<Object>() {
                @Override
                public void onFailure(int i, String error) {
                    // 903: already liked on the server, just sync the local state
                    if (i == 903) {
                        // The count text is left as it is; the delegate is told so the host can
                        // refresh the row.
                        dbService.addIsLuntan_zan(UserManager.sharedUserManager(getContext()).getUid() + "_" + bean.getPid() + "_" + bean.getTid());
                        praise.setSelected(true);
                        if (null != onCommentDelegate) {
                            onCommentDelegate.onNotifyItemChanged(bean);
                        }
                    } else {
                        // Shows the code and message, falling back to a generic "try again later"
                        // text when the server sends none.
                        String errorMsg = TextUtils.isEmpty(error) ? "操作失败，请稍候重试" : error;
                        Logger.e("code=" + i + "errorMsg=" + errorMsg);
                        Toast.makeText(getContext(), String.format("%1s：%2s", i, errorMsg), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    // Counts from the number read at bind time, so "4" becomes 5 and a null value
                    // becomes 1.
                    int num = null != number ? number.intValue() : 0;
                    num++;
                    praiseCount.setText(num > 0 ? "" + num : "0");
                    praise.setSelected(true);
                    // Saved locally so later binds show the button as selected without asking the
                    // server.
                    dbService.addIsLuntan_zan(UserManager.sharedUserManager(getContext()).getUid() + "_" + bean.getPid() + "_" + bean.getTid());
                }
            });
        });
    }

    /**
     * Builds one text line per sub-comment, as author, optional " 回复 " plus target, then "：" plus
     * the comment. The container is cleared first so a recycled row does not keep an earlier
     * bean's lines. Every line after the first gets a 5 dp top margin.
     */
    private void createComments(final ViewGroup container, PlistBean plistBean, List<CommentBean> comments) {
        container.removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            int space = DensityUtils.dip2px(getContext(), i == 0 ? 0 : 5);
            final int pos = i;
            final QMUISpanTouchFixTextView commentTv = new QMUISpanTouchFixTextView(getContext());
            commentTv.setBackground(getContext().getResources().getDrawable(R.drawable.selector_press_bg_deep));
            commentTv.setMovementMethodDefault();
            commentTv.setTextSize(14);
            commentTv.setLineSpacing(0, 1.2f);
            commentTv.setPadding(2, 2, 2, 2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, space, 0, 0);
            commentTv.setLayoutParams(layoutParams);
            commentTv.setTextColor(getContext().getResources().getColor(R.color.contentColor));
            SpannableStringBuilder spBuilder = new SpannableStringBuilder();
            String commentatorName = comments.get(i).getAuthor();
            // pos is captured because the loop variable i is not effectively final; the click
            // reads the author id from that index.
            final SpannableString commentator = createSpannable(R.color.colorCommentName, commentatorName, () -> {
                UserInfoCenterActivity.start(getContext(), comments.get(pos).getAuthorid(), commentatorName);
            });
            spBuilder.append(commentator);
            String commentedName = comments.get(i).getTousername();
            if (!TextUtils.isEmpty(commentedName)) {
                spBuilder.append(" 回复 ");
                final SpannableString commented = createSpannable(R.color.colorCommentName, commentedName, () -> {
                    UserInfoCenterActivity.start(getContext(), comments.get(pos).getTouid(), commentedName);
                });
                spBuilder.append(commented);
            }
            String commentContent = "：" + comments.get(i).getComment();
            // The comment text is parsed as HTML with no image getter, so it gets no inline images
            // such as the main message's.
            spBuilder.append(Html.fromHtml(commentContent));
            commentTv.setText(spBuilder);
            // The name spans are QMUITouchableSpan, which respond through
            // QMUILinkTouchMovementMethod; this replaces the default set earlier.
            commentTv.setMovementMethod(new QMUILinkTouchMovementMethod());
            commentTv.setOnClickListener(v -> {
                if (ViewClickUtil.isDoubleClick(1500)) {
                    return;
                }
                // isInner is true here, and pos indexes the sub-comment while item is the parent
                // reply.
                onCommentDelegate.onCommentItemClick(v, true, false, plistBean, pos);
            });
            commentTv.setOnLongClickListener(v -> {
                onCommentDelegate.onCommentItemClick(v, true, true, plistBean, pos);
                return false;
            });

            container.addView(commentTv);
        }
    }

    @NonNull
    private SpannableString createSpannable(int colorOut, String spanString, Runnable runnable) {
        SpannableString commentSp = new SpannableString(spanString);
        QMUITouchableSpan commentSpan = new QMUITouchableSpan(
                getContext().getResources().getColor(colorOut),
                getContext().getResources().getColor(colorOut),
                0,
                getContext().getResources().getColor(R.color.colorGray3)) {
            @Override
            public void onSpanClick(View widget) {
                if (null != runnable) {
                    runnable.run();
                }
            }
        };
        commentSp.setSpan(commentSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return commentSp;
    }

    /**
     * Callbacks from the adapter to its host; T is PlistBean for this adapter.
     */
    public interface OnCommentDelegate<T> {
        /**
         * 点赞 图片 评论选中索引
         * 点击了当前的条目，得到评论的回复对象和选中的条目
         *
         * @param isInner 内部评论
         * @param item
         * @param pos
         */
        void onCommentItemClick(View view, boolean isInner, boolean isLongCLick, T item, int pos);

        /**
         * Called after the server answers code 903, which the like handler treats as already
         * liked, once the local like state is saved.
         */
        void onNotifyItemChanged(T item);

    }

    /**
     * Only affects rows bound afterwards; the caller must refresh the list to highlight a row
     * already on screen.
     */
    public void setPid(String mPid) {
        this.mPid = mPid;
    }
}
