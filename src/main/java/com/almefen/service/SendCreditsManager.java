/*
 * Routes credit requests and builds credit toasts through one lazily created shared instance. A
 * caller builds a SendTypeDefaultDto or a SendTypeDoubleDto, whose constructor fixes the SendType,
 * and passes it to sendCreditsWithType. That method picks a private overload by the type, and the
 * overload unpacks the DTO fields into the matching public method. The two enums say where a
 * request goes and where it comes from. The private helpers turn a target, or a server CreditsDto,
 * into toast text.
 */
package com.almefen.service;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.CreditsDto;
import com.almefen.view.R;

public class SendCreditsManager {
    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * private constructor keeps other code from making more.
     */
    public static SendCreditsManager getInstance() {
        if (null == sendCreditsUtils) {
            sendCreditsUtils = new SendCreditsManager();
        }
        return sendCreditsUtils;
    }

    /**
     * Picks the toast text by target: the comment target, the three share targets together, the
     * forum reply and the forum post each get their own text. Every constant of the enum is
     * listed, so the empty default result comes only through the default branch. A null target
     * throws from the switch itself, as switching on a null enum does in Java.
     */
    private String getToastContext(SendCreditsTo creditsTo) {
        String retString = "";
        switch (creditsTo) {
            case SEND_COMMENT:
                retString = "评论成功";
                break;
            case SEND_WEIXINCIRCEL:
            case SEND_WEIXIN:
            case SEND_SINAWEIBO:
                retString = "分享成功";
                break;
            case SEND_REPLY_BBS:
                retString = "回复成功";
                break;
            case SEND_POST_BBS:
                retString = "发布成功";
                break;
            default:
                break;
        }
        return retString;
    }

    /**
     * Shows a toast half a second later, on the looper of the thread that calls this, because the
     * Handler is created here. When the response is marked successful (errorid 1) and credits
     * changed, the text is the rule name plus a success word, followed by only the non-zero gains.
     * Otherwise the given plain text is shown briefly.
     */
    private void sendMessage(Context mContext, CreditsDto dto, String toastStr) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (dto.getErrorid() == 1 && dto.isUpdatecredit()) {

                String string = dto.getRulename() + "成功";
                // Both credit fields must hold integer text for parseInt. Example: extcredits2 "5"
                // and extcredits4 "0" add only the first gain, so the text ends with "  津币增加
                // +5".
                if (Integer.parseInt(dto.getExtcredits2()) != 0) {
                    string += "  津币增加   +" + dto.getExtcredits2();
                }
                if (Integer.parseInt(dto.getExtcredits4()) != 0) {
                    string += "  成长增加   +" + dto.getExtcredits4();
                }
                // The layout is inflated with no parent and becomes the toast's whole view; it
                // must contain TextViewInfo for the text to be set.
                View view = LayoutInflater.from(mContext).inflate(R.layout.credit_toast,
                        null);
                Toast toast = new Toast(mContext);
                toast.setView(view);
                TextView tv = view.findViewById(R.id.TextViewInfo);
                tv.setText(string);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            } else {
                Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();

            }
        }, 500);
    }

    /**
     * Dispatch relies on sendType being set, which the public constructors of both DTO subclasses
     * do; a null type throws from the switch.
     */
    public void sendCreditsWithType(
            Context mContext, DBService mDbService, SendTypeDto sendTypeDto) {
        switch (sendTypeDto.getSendType()) {
            case DEFAULT:
                sendDefaultCredits(mContext, mDbService, sendTypeDto);
                break;
            case DOUBLE:
                sendDoubleCredits(mContext, mDbService, sendTypeDto);
            default:
                break;
        }
    }

    @Deprecated
    public void sendDefaultCredits(Context mContext, DBService mDbService, String creditsto, String creditsFrom, String articleId, String article_title, int creditsToSend) {

    }

    public void sendDefaultCredits(Context mContext, DBService mDbService, SendCreditsTo creditsto, SendCreditsFrom creditsFrom, String articleId, String article_title) {
        switch (creditsto) {
            case SEND_WEIXIN:
            case SEND_WEIXINCIRCEL:
            case SEND_SINAWEIBO:
                switch (creditsFrom) {
                    case SEND_BBS:
                        break;
                    case SEND_ALMEREX:
                        break;
                    case SEND_ZIXUN:
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Unpacks target, source, article id and title; the money field is not passed on this path.
     */
    private void sendDefaultCredits(Context mContext, DBService mDbService, SendTypeDto sendTypeDto) {
        this.sendDefaultCredits(mContext, mDbService, sendTypeDto.getCreditsTo(), sendTypeDto.getCreditsFrom(), sendTypeDto.getArticleid(), sendTypeDto.getArticletitle());
    }


    public void sendDoubleCredits(Context mContext, DBService mDbService, SendCreditsTo creditsto, String articleId, String article_title, String money) {

    }

    /**
     * Unpacks target, article id, title and money; the source field plays no part on this path.
     */
    private void sendDoubleCredits(Context mContext, DBService mDbService, SendTypeDto sendTypeDto) {
        this.sendDoubleCredits(mContext, mDbService, sendTypeDto.getCreditsTo(), sendTypeDto.getArticleid(), sendTypeDto.getArticletitle(), sendTypeDto.getMoney());
    }

    //region 静态参数
    public enum SendCreditsTo {
        /**
         * Where credits are reported to: three share targets, a comment, and a forum reply or
         * post.
         */
        SEND_WEIXIN, SEND_SINAWEIBO, SEND_WEIXINCIRCEL, SEND_COMMENT, SEND_REPLY_BBS, SEND_POST_BBS
    }

    public enum SendCreditsFrom {
        SEND_ZIXUN, SEND_BBS, SEND_ALMEREX
    }
    //endregion

    private static final String action_share_weixin_zx = "shareweixin";
    private static final String action_share_weixinfriend_zx = "sharefriend";
    private static final String action_share_sinaweibo_zx = "sharesinaweibo";
    private static final String action_share_comment_zx = "newscomment";

    /**
     * The public action names can be read by other classes; the private ones are visible only
     * inside this class.
     */
    public static final String action_share_sinaweibo_auth = "authweibo";
    public static final String action_share_sinaweibo_post = "postweibo";
    public static final String action_share_sinaweibo_almerex = "fourwindShareSinaWeibo";
    public static final String action_share_weixin_almerex = "fourwindShareWeixinFriends";
    public static final String action_share_weixinfriend_almerex = "fourwindShareWeixinFriendsCirc";

    private static final String action_share_weixin_bbs = "sharethreadweixin";
    private static final String action_share_weixinfriend_bbs = "sharethreadfriend";
    private static final String action_share_sinaweibo_bbs = "sharethreadsinaweibo";
    private static final String action_share_reply_bbs = "reply";
    private static final String action_share_post_bbs = "post";

    private SendCreditsManager() {
    }

    private static SendCreditsManager sendCreditsUtils;

    //region sendTypeDto
    public enum SendType {
        DEFAULT, DOUBLE
    }

    /**
     * Carries one request. It has getters only, so its values come from the subclass constructors
     * below, which write the protected fields directly.
     */
    public static class SendTypeDto {
        protected SendType sendType;
        protected SendCreditsTo creditsTo;
        protected SendCreditsFrom creditsFrom;

        protected String articleid;
        protected String articletitle;
        protected String money;

        public String getArticleid() {
            return articleid;
        }

        public String getArticletitle() {
            return articletitle;
        }


        public SendCreditsFrom getCreditsFrom() {
            return creditsFrom;
        }

        public SendCreditsTo getCreditsTo() {
            return creditsTo;
        }


        public String getMoney() {
            return money;
        }

        public SendType getSendType() {
            return sendType;
        }
    }


    public static class SendTypeDefaultDto extends SendTypeDto {
        /**
         * The package-private no-argument form leaves every field null, sendType included.
         */
        SendTypeDefaultDto() {
        }

        /**
         * Fixes the type to DEFAULT; money stays null.
         */
        public SendTypeDefaultDto(SendCreditsTo creditsTo, SendCreditsFrom creditsFrom, String articleid, String articletitle) {
            this.sendType = SendType.DEFAULT;
            this.creditsTo = creditsTo;
            this.creditsFrom = creditsFrom;
            this.articleid = articleid;
            this.articletitle = articletitle;
        }
    }

    public static class SendTypeDoubleDto extends SendTypeDto {
        SendTypeDoubleDto() {
        }

        /**
         * Fixes the type to DOUBLE; creditsFrom stays null because this kind of request names no
         * source.
         */
        public SendTypeDoubleDto(SendCreditsTo creditsTo, String articleid, String articletitle, String money) {
            this.sendType = SendType.DOUBLE;
            this.creditsTo = creditsTo;
            this.articleid = articleid;
            this.articletitle = articletitle;
            this.money = money;
        }
    }
    //endregion
}
