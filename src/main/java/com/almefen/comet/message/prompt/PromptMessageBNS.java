/*
 * Wraps a prompt message dto with its storage, list display and send-result handling, leaving
 * extra columns, row details, resend and navigation to subclasses. A pushed message goes through
 * onReceivePushMessage, which inserts its row through writeToDatabase and broadcasts it only when
 * the insert result is positive. When a list row is bound, modifyView sets the resend button and
 * the time header from the previous adapter item, then passes the holder to modifySubView. A send
 * reply is handled by onResponseOfSendMessage, which writes the new state to both the database and
 * the dto, so the next modifyView shows or hides the resend button to match.
 */
package com.almefen.comet.message.prompt;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.widget.CircledImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示信息 业务逻辑模型
 */
public abstract class PromptMessageBNS extends MessageBNS {

    private static final long serialVersionUID = 5895685402659676190L;
    private List<PromptMessageBNS> subItems;
    /**
     * When true, modifyView always shows the time header and skips the gap check against the row
     * above.
     */
    private boolean isNeedToShowTime = false;

    public PromptMessageBNS(PromptMessageDto data) {
        super(data);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PromptMessageBNS) {
            // Two prompt messages are equal when their dto ids match, whatever their other fields;
            // any other object falls back to the superclass comparison.
            return data.getId() == ((PromptMessageBNS) o).data.getId();
        }
        return super.equals(o);
    }

    @Override
    public ContentValues getContentValues() {
        PromptMessageDto data = (PromptMessageDto) this.data;
        ContentValues values = new ContentValues();
        values.put("type", data.getType());
        values.put("time", data.getTime());
        values.put("isread", data.isRead());
        values.put("message", data.getMessage());
        values.put("title", data.getTitle());
        values.put("myid", data.getMyId());
        values.put("remoteid", data.getRemoteId());
        values.put("eventuid", data.getEventUid());
        values.put("eventuname", data.getEventUserName());
        values.put("eventavatar", data.getEventAvatar());
        // Runs after the base columns are filled, so a subclass can add its own columns or replace
        // a base value by putting the same key.
        modifyContentValue(values);
        return values;
    }

    @Override
    public PromptMessageDto getData() {
        return (PromptMessageDto) data;
    }

    public List<PromptMessageBNS> getSubItems() {
        return subItems;
    }

    public void hasRead(Context context) {
        PromptMessageDto data = (PromptMessageDto) this.data;
        // Only an unread message is written back, so repeated calls cause no further database
        // updates.
        if (!data.isRead()) {
            data.setRead(true);
            CometMessageDBUtil.getInstance(context).updateMessage(this,
                    "prompt_message");
        }
    }

    public boolean isNeedToShowTime() {
        return isNeedToShowTime;
    }

    public void modifyView(final Context context, PromptViewHolder holder,
                           int position, final CometHttpListener resendCallback, ListView listView) {
        PromptMessageDto data = (PromptMessageDto) this.data;
        // 修改重发按钮
        if (holder.btnResend != null) {
            // Only STATE_SEND_FAILED shows the button; any other state hides it.
            if (data.getState() == PromptMessageDto.STATE_SEND_FAILED) {
                holder.btnResend.setVisibility(View.VISIBLE);
                holder.btnResend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // The resend runs only after the user confirms the dialog, and the tapped
                        // view v is passed through to resendMessage; choosing no just closes the
                        // dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                context);
                        builder.setTitle("提示").setMessage(
                                "消息发送失败，是否重新发送？");
                        builder.setPositiveButton("是",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        resendMessage(context, resendCallback,
                                                v);
                                    }
                                }).setNegativeButton("否", null).show();
                    }
                });
            } else {
                holder.btnResend.setVisibility(View.GONE);
            }
        }
        // 修改时间显示
        if (position > 0 && !isNeedToShowTime) {
            // The previous row is fetched from the list's adapter and cast, so every item in that
            // adapter must be a PromptMessageBNS.
            PromptMessageBNS beforeMessage = (PromptMessageBNS) listView.getAdapter()
                    .getItem(position - 1);
            long beforeTime = beforeMessage.getData().getTime();
            // The header shows only when more than 300000 ms (five minutes) separate this row from
            // the one above. Times 1000000 and 1400000 differ by 400000 and show it, while a gap
            // of exactly 300000 hides it.
            if (data.getTime() - beforeTime > 5 * 60 * 1000) {
                holder.viewTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(DateUtil.getDayTime(true, data.getTime()));
            } else {
                holder.viewTime.setVisibility(View.GONE);
            }
        } else {
            // The first row, or one flagged through setNeedToShowTime(true), always shows its
            // time.
            holder.viewTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(DateUtil.getDayTime(true, data.getTime()));
        }
        modifySubView(context, holder, listView, position);
    }

    @Override
    public void onReceivePushMessage(Context context) {
        PromptMessageDto data = (PromptMessageDto) this.data;
        // The row is inserted first, and only a positive result updates the last id for this
        // remote id and my id and broadcasts the message.
        if (writeToDatabase(context) > 0) {
            CometMessageDBUtil.getInstance(context).updateLastId(
                    getData().getRemoteId(), data.getMyId());
            MessageReceiver.sendBroadcastForCometMessage(context, this);
        }
    }

    public boolean onResponseOfSendMessage(Context context, String response) {
        boolean result;
        try {
            JSONObject object = new JSONObject(response);
            int stateCode = object.getInt("code");
            // Codes 1 and 40001 both count as success. {"code":40001} gives true and STATE_SENDED,
            // {"code":0} gives false and STATE_SEND_FAILED, and a reply that is not JSON or lacks
            // "code" also gives false.
            result = stateCode == 1 || stateCode == 40001;
        } catch (JSONException e) {
            result = false;
        } catch (Throwable e) {
            // 意外错误：恢复为已接收状态后抛出
            CometMessageDBUtil.getInstance(context).updateChatMessageState(
                    ((PromptMessageDto) data).getId(),
                    PromptMessageDto.STATE_RECEIVED);
            ((PromptMessageDto) data)
                    .setState(PromptMessageDto.STATE_RECEIVED);
            throw e;
        }
        // Database and dto are updated together in both branches, so a reloaded list and the
        // in-memory row show the same state.
        if (!result) {// 发送失败
            CometMessageDBUtil.getInstance(context).updateChatMessageState(
                    ((PromptMessageDto) data).getId(),
                    PromptMessageDto.STATE_SEND_FAILED);
            ((PromptMessageDto) data)
                    .setState(PromptMessageDto.STATE_SEND_FAILED);
        } else {// 发送成功
            CometMessageDBUtil.getInstance(context).updateChatMessageState(
                    ((PromptMessageDto) data).getId(),
                    PromptMessageDto.STATE_SENDED);
            ((PromptMessageDto) data)
                    .setState(PromptMessageDto.STATE_SENDED);
        }
        return result;
    }

    public void setNeedToShowTime(boolean isNeedToShowTime) {
        this.isNeedToShowTime = isNeedToShowTime;
    }

    public void setSubItems(List<PromptMessageBNS> subItems) {
        this.subItems = subItems;
    }

    protected int writeToDatabase(Context context) {
        CometMessageDBUtil cometMessageUtil = CometMessageDBUtil
                .getInstance(context);
        // The long returned by insertMessage is narrowed to int, and onReceivePushMessage treats
        // any value above zero as a successful insert.
        int result = (int) cometMessageUtil.insertMessage(
                "prompt_message", this, false);

        return result;
    }

    /**
     * 直接跳转到相应页面
     */
    public abstract void directToTargetPage(Context context);

    /**
     * Called at the end of getContentValues, once the base columns are already in values.
     */
    protected abstract void modifyContentValue(ContentValues values);

    /**
     * 修改具体消息的显示
     */
    protected abstract void modifySubView(Context context,
                                          PromptViewHolder holder, ListView listView, int position);

    /**
     * Called from the confirm button of the resend dialog built in modifyView.
     */
    public abstract void resendMessage(Context context,
                                       CometHttpListener resendCallback, View v);

    @Override
    public void sendNotificationForThisMessage(Context context) {
    }

    /**
     * btnResend may be left null, and modifyView then skips it. tvTime and viewTime are used on
     * every modifyView call and must be set.
     */
    public static abstract class PromptViewHolder {
        public CircledImageView ivAvatar;
        public TextView tvTime;
        public View viewTime;
        public Button btnResend;
    }

}
