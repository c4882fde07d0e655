/*
 * Casts each value passed to apply to EventMsg, hands it to BBSListAdapter.processEventMsg, then
 * returns the same message unchanged, through one shared instance.
 */
package com.almefen.view.rebuild.ui.adapters;

import com.almefen.view.rebuild.utils.bus.EventMsg;

import io.reactivex.functions.Function;

public final class EventMsgHandler implements Function {
    /**
     * One shared instance serves every caller; the private constructor blocks any other.
     */
    public static final EventMsgHandler INSTANCE = new EventMsgHandler();

    private EventMsgHandler() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        EventMsg eventMsg = (EventMsg) t;
        BBSListAdapter.processEventMsg(eventMsg);
        return eventMsg;
    }
}
