// Stand-in for XG push's "a notification was clicked or cleared" result, read from the stand-in's
// broadcast or from the extras of the activity a click opened (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    public static final long NOTIFACTION_CLICKED_TYPE = 0L;
    public static final long NOTIFACTION_DELETED_TYPE = 2L;

    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;
    private final String activityName;
    private final long actionType;

    public XGPushClickedResult(Intent intent) {
        msgId = intent.getLongExtra("msgId", 0L);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("custom_content");
        activityName = intent.getStringExtra("activity");
        actionType = intent.getLongExtra("actionType", NOTIFACTION_CLICKED_TYPE);
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", actionType=" + actionType + "]";
    }
}
