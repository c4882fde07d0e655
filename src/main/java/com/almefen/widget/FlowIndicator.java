package com.almefen.widget;

/**
 * FlowIndicator表明一个接收者，他会接受ViewFlow的回调信息
 *
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * 设置对应的ViewFlow
     *
     * @param view 和此标示对应的ViewFlow
     */
    public void setViewFlow(ViewFlow view);

    /**
     * 和onSwitched类似，不过这个提供了更多的信息。
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}
