package com.almefen.view.txrecord;

import com.almefen.view.rebuild.utils.bus.EventMsg;

import io.reactivex.functions.Function;

/**
 * Stateless RxJava mapper: the identity map of HMVideoPreviewActivity's EventMsg stream; it passes each
 * message on unchanged.
 */
public final class EventMsgForwarder implements Function<EventMsg, EventMsg> {
    public static final EventMsgForwarder instance = new EventMsgForwarder();

    private EventMsgForwarder() {}

    @Override
    public final EventMsg apply(EventMsg eventMsg) throws Exception {
        return eventMsg;
    }
}
