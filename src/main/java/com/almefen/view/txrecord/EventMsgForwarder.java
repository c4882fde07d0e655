package com.almefen.view.txrecord;

import com.almefen.view.rebuild.utils.bus.EventMsg;

import io.reactivex.functions.Function;

/**
 * Stateless RxJava mapper: hands each EventMsg to HMVideoPreviewActivity and passes it on
 * unchanged.
 */
public final class EventMsgForwarder implements Function<EventMsg, EventMsg> {
    public static final EventMsgForwarder instance = new EventMsgForwarder();

    private EventMsgForwarder() {}

    @Override
    public final EventMsg apply(EventMsg eventMsg) throws Exception {
        HMVideoPreviewActivity.access$4600(eventMsg);
        return eventMsg;
    }
}
