package com.almefen.view.rebuild.ui.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.util.XmlUtil;
import com.almefen.view.MainTabActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Flash sale: a forward link opens the sale, a goods opens its detail, buying opens the order,
 * paying goes to WeChat; WeChat answers unpaid (cancelled), and the order shows as unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleOrderJobTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void orderPaidThroughWeChatShowsUnpaid() throws Exception {
        MiddleJobs.serverUp();
        XmlUtil.saveString("key_agreement", "1"); // the start screen's privacy dialog, agreed
        UserManager user = OldScreens.signIn("river_walker", "walk1002");
        Map<String, String> address = new HashMap<>(); // what the shop's address page (a web form) sends
        address.put("uid", user.getUid());
        address.put("name", "River Walker");
        address.put("telphone", "13800000002");
        address.put("address", "12 Quay Road");
        OkHttpUtil.getInstance().syncGet("https://html-expand.example/Shop/index.php?m=Shop&a=entryAddress", address);
        MiddleJobs.installWeChat();

        // another app hands the main screen a link (what URIHandlerActivity passes on as appurl)
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.newIntent(new Intent(main.get(), MainTabActivity.class).putExtra("appurl", ChannelForward.BASE_URL + "?type=71&channelName=Flash sale"));
        FlashSaleActivity sale = (FlashSaleActivity) MiddleJobs.next(main.get());
        ViewPager pager = sale.findViewById(R.id.flash_sale_vp);
        MiddleJobs.await(() -> pager.getChildCount() > 0 && MiddleJobs.items(pager) > 1); // header and goods
        RecyclerView goods = pager.findViewById(R.id.list_fragment_recycler);
        MiddleJobs.await(() -> { // frames until the list, scrolled past the sale's header, has laid out the first goods' row
            goods.scrollToPosition(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return goods.findViewHolderForAdapterPosition(1) != null;
        });
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();

        FlashSaleInfoActivity info = (FlashSaleInfoActivity) MiddleJobs.next(sale);
        TextView buy = info.findViewById(R.id.fs_info_buy_btn);
        MiddleJobs.await(buy::isEnabled);
        assertEquals("1/1", ((TextView) info.findViewById(R.id.fs_info_goods_image_num)).getText().toString()); // the goods' one picture
        buy.performClick();
        OrderActivity order = (OrderActivity) MiddleJobs.next(info);
        TextView address1 = order.findViewById(R.id.order_address_tv);
        MiddleJobs.await(() -> address1.getText().length() > 0);
        // 260 coins don't cover the thermos's 5 yuan (5000 coins): no coin discount offered, the full 49.9 to pay
        assertEquals("无可用津币抵扣", ((TextView) order.findViewById(R.id.order_coin_discount)).getText().toString());
        assertEquals("49.9", ((TextView) order.findViewById(R.id.order_goods_discount_1)).getText().toString());
        for (android.view.View control : new android.view.View[] {order.findViewById(R.id.order_goods_price), order.findViewById(R.id.order_pay)}) {
            control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true); // scrolled to, as a finger would
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(OldScreens.onScreen(control)); // the form's price and 支付 can be brought on screen at 720x1280
        }
        OldScreens.tap(order, "支付");
        assertEquals(MiddleJobs.WECHAT, MiddleJobs.started(order).getComponent().getPackageName()); // the pay request to WeChat

        PayResp unpaid = new PayResp(); // WeChat comes back without paying
        unpaid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MiddleJobs.start(MiddleJobs.weChatAnswer(WXPayEntryActivity.class, unpaid));
        assertTrue(order.isFinishing());
        shadowOf(info).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());

        OrderInfoActivity unpaidOrder = (OrderInfoActivity) MiddleJobs.next(info);
        TextView orderNo = unpaidOrder.findViewById(R.id.order_no_tv);
        MiddleJobs.await(() -> orderNo.getText().length() > 0);
        assertEquals("¥49.9", ((TextView) unpaidOrder.findViewById(R.id.real_price_tv)).getText().toString()); // the order asks what 确认订单 showed
        assertTrue(unpaidOrder.findViewById(R.id.pay_btn).isEnabled()); // still to pay
        for (android.view.View control : new android.view.View[] {unpaidOrder.findViewById(R.id.cancel_btn), unpaidOrder.findViewById(R.id.pay_btn)}) {
            control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true); // scrolled to, as a finger would
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(OldScreens.onScreen(control)); // 取消 and 支付 can be brought on screen at 720x1280
        }
        assertEquals("12 Quay Road", ((TextView) unpaidOrder.findViewById(R.id.address_tv)).getText().toString());
        assertFalse(shadowOf(unpaidOrder).peekNextStartedActivity() != null); // no pay result screen
        // the middle title bar's back picture shows and goes back (order info, then the sale)
        for (android.app.Activity screen : new android.app.Activity[] {unpaidOrder, sale}) {
            android.widget.ImageView back = screen.findViewById(R.id.title_bar_left_iv);
            assertTrue(back.isShown() && back.getDrawable() != null && back.getHeight() > 0);
            back.performClick();
            assertTrue(screen.isFinishing());
        }
        // the middle frame: its back picture at a toolbar icon's size (24dp, 48 px at xhdpi), no empty loading band
        android.view.View back = unpaidOrder.findViewById(R.id.title_bar_left_iv);
        assertEquals(Math.round(24 * back.getResources().getDisplayMetrics().density), back.getHeight());
        assertFalse(unpaidOrder.findViewById(R.id.loading_image).isShown() || unpaidOrder.findViewById(R.id.loading_text).isShown());
        assertFalse(unpaidOrder.findViewById(R.id.tvItemTitle).isShown()); // no title given: no empty title line
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void countdownRunsWhileScrolledAwayAndEndsWithTheScreen() {
        MiddleJobs.serverUp();
        ActivityController<FlashSaleActivity> sale = Robolectric.buildActivity(FlashSaleActivity.class).setup();
        ViewPager pager = sale.get().findViewById(R.id.flash_sale_vp);
        MiddleJobs.await(() -> pager.getChildCount() > 0 && MiddleJobs.items(pager) > 1);
        TextView seconds = pager.findViewById(R.id.electricity_time_mse); // the running sale's clock, its seconds
        MiddleJobs.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return seconds.length() > 0;
        });
        RecyclerView goods = pager.findViewById(R.id.list_fragment_recycler);
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1); // the last goods: the header leaves the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(seconds.isAttachedToWindow());
        String scrolled = seconds.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(scrolled, seconds.getText().toString()); // the clock runs on (it switches the buy buttons)
        sale.pause().stop().destroy();
        String closed = seconds.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(closed, seconds.getText().toString()); // no ticks once the screen is gone
    }

}
