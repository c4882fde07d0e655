/*
 * Builds the rows of popular comments shown inside a post's list item. isGodComments is the entry
 * point: it hides the container when there is nothing to show. Otherwise it passes the comment
 * list to createComments, which clears the target LinearLayout and adds one ExpandTextView per
 * comment. Each row starts with the author's name as a touchable span that opens the user's page,
 * followed by the message rendered from HTML. Tapping a row rewrites the post's app URL with the
 * comment's pid before opening the post detail. Tapping the surrounding container opens the same
 * detail without touching the URL.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.service.ChannelForward;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.GodCommentBean;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.utils.HMImageGetter;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.widgets.ExpandTextView;
import com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod;
import com.qmuiteam.qmui.span.QMUITouchableSpan;

import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

/**
 * Holds only a Context, used for resources, for the views it creates and for navigation, so one
 * instance can fill many holders.
 */
public class GodCommentView {

    private Context context;

    public GodCommentView(Context context) {
        this.context = context;
    }

    /**
     * action: 点击文本之后的回调
     */
    @NonNull
    private SpannableString createSpannable(int colorId, final String content, final Runnable action) {
        // Gives the whole of content a single clickable span; with a null action the text still
        // shows its press colours but a tap does nothing.
        SpannableString spannableString = new SpannableString(content);

        // Normal and pressed text colours are both colorId, and the background goes from 0 to
        // colorGray3 while pressed, so only the background shows the press.
        QMUITouchableSpan span = new QMUITouchableSpan(context.getResources().getColor(colorId), context.getResources()
                .getColor(colorId), 0, context.getResources().getColor(R.color.colorGray3)) {
            @Override
            public void onSpanClick(View widget) {
                if (action != null) {
                    action.run();
                }
            }
        };
        spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Drops the isJumpPingLun and pid pairs from an encoded query and keeps the rest in order,
     * e.g. "a=1&pid=7&isJumpPingLun=1&b=2" gives "a=1&b=2".
     */
    private static String stripCommentJump(String encodedQuery) {
        if (encodedQuery == null) {
            return null;
        }
        StringBuilder kept = new StringBuilder();
        for (String part : encodedQuery.split("&")) {
            // The limit of 2 means only the text before the first '=' is compared, and a part with
            // no '=' is compared as a whole.
            String name = part.split("=", 2)[0];
            if (name.equals("isJumpPingLun") || name.equals("pid")) {
                continue;
            }
            if (kept.length() > 0) {
                kept.append('&');
            }
            kept.append(part);
        }
        // Returns null rather than an empty string when nothing is kept, for example for "" or
        // "pid=7".
        return kept.length() > 0 ? kept.toString() : null;
    }

    public void createComments(SuperViewHolder holder, ViewGroup parentView, List<GodCommentBean> commentBeans,
                               int position, PostDetailModel item) {
        // Rebinding a recycled holder reuses the same layout, so old rows are removed first to
        // keep them from stacking.
        parentView.removeAllViews();
        for (int i = 0; i < commentBeans.size(); i++) {
            // The first row gets no top margin and each later row gets 5 dp, which spaces rows
            // only between each other.
            int topPadding = DensityUtils.dip2px(context, i == 0 ? 0 : 5);
            TextView commentView = new ExpandTextView(context);
            commentView.setBackground(context.getResources().getDrawable(R.drawable.selector_press_bg_deep));
            commentView.setTextSize(14);
            commentView.setLineSpacing(0, 1.2f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, topPadding, 0, 0);
            commentView.setLayoutParams(layoutParams);
            commentView.setTextColor(context.getResources().getColor(R.color.titleColor));
            GodCommentBean commentBean = commentBeans.get(i);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            String authorName = commentBean.getAuthor() + ": ";
            // The author name keeps its ": " suffix, and the same text is handed to the user page.
            SpannableString authorSpannable = createSpannable(R.color.colorCommentName, authorName, () -> {
                UserInfoCenterActivity.start(context, commentBean.getAuthorid(), authorName);
            });
            stringBuilder.append(authorSpannable);
            String replies = commentBean.getMessage();
            // replaceFace can itself return an empty string, so the result is checked again before
            // it is parsed as HTML.
            if (!TextUtils.isEmpty(replies)) {
                replies = StringUtil.replaceFace(replies);
                if (!TextUtils.isEmpty(replies)) {
                    // The image getter is bound to this TextView so images can be loaded into it.
                    // The empty tag handler leaves unknown tags without any output.
                    Spanned messageSpan = Html.fromHtml(replies, new HMImageGetter(context, commentView, 20, 20, false),
                            (opening, tag, output, xmlReader) -> { });
                    stringBuilder.append(messageSpan);
                }
            }
            commentView.setText(stringBuilder);
            // This movement method lets touches reach the author span; a tap elsewhere on the row
            // falls through to the row's click listener.
            commentView.setMovementMethod(new QMUILinkTouchMovementMethod());
            // A copy of the loop index is needed because the listener captures it after the loop
            // has moved on.
            int finalI = i;
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ChannelForward channelForward = new ChannelForward(context);
                    // Existing isJumpPingLun and pid values are stripped before new ones are
                    // appended, so repeated taps never pile up duplicate parameters.
                    Uri uri = Uri.parse(item.getAppurl());
                    Uri.Builder builder = uri.buildUpon();
                    builder.encodedQuery(stripCommentJump(uri.getEncodedQuery()));
                    builder.appendQueryParameter("isJumpPingLun", "1");
                    builder.appendQueryParameter("pid", commentBeans.get(finalI).getPid());
                    // The extended URL is written back into item, so the jump parameters of an
                    // earlier tap are dropped before new ones are added.
                    item.setAppurl(builder.build().toString());
                    // A non-empty video field selects the video form of the post detail.
                    channelForward.forwardPostDetail(!TextUtils.isEmpty(item.getPlist().getVideo()),
                            item, item.getPlist().getTid(), "1");
                }
            });
            parentView.addView(commentView);
        }

        // The container listener opens the post without changing its app URL, unlike the per-row
        // listener.
        View godCommentView = holder.findViewById(R.id.ll_bbs_god_comment);
        godCommentView.setOnClickListener(v -> {
            new ChannelForward(context).forwardPostDetail(!TextUtils.isEmpty(item.getPlist().getVideo()),
                    item, item.getPlist().getTid(), "1");
        });
    }

    /**
     * Returns without action when the holder has no comment container. A null item, a null list or
     * an empty list all hide the container.
     */
    public void isGodComments(SuperViewHolder holder, PostDetailModel item, int itemPosition) {

        View godCommentView = holder.findViewById(R.id.ll_bbs_god_comment);
        if (godCommentView == null) {
            return;
        }

        if (item == null || item.getPopular_comment() == null) {
            godCommentView.setVisibility(View.GONE);
            return;
        }

        final List<GodCommentBean> godCommentBeans = item.getPopular_comment();
        if (godCommentBeans != null && godCommentBeans.size() > 0) {
            godCommentView.setVisibility(View.VISIBLE);
            // The replies layout is made visible here, and createComments then refills it.
            LinearLayout layout = (LinearLayout) holder.findViewById(R.id.post_comment_item_replies_view);
            layout.setVisibility(View.VISIBLE);
            createComments(holder, layout, godCommentBeans, itemPosition, item);
        } else {
            godCommentView.setVisibility(View.GONE);
        }
    }
}
