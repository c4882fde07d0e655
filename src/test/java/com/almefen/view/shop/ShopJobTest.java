package com.almefen.view.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.R;
import com.almefen.dto.ContentDto;
import com.almefen.dto.TitleListDto;
import com.almefen.dto.shop.ShopDetailDto;
import com.almefen.dto.shop.CustomerServiceDto;
import com.almefen.dto.shop.GoodsInfoDto;
import com.almefen.dto.shop.ShopListDto.ShopTitleDto;
import com.almefen.service.CarsStreetService;
import com.almefen.service.ShopStreetService;
import com.almefen.view.ImageViewShow;
import com.almefen.view.NikkanJobTest;
import com.almefen.view.OldScreens;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.widget.CustomWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shop: the shop street lists the server's stores (a store opens its page), the street's goods
 * list shows a category's goods, and a goods opens its details with the buyers' comments and its shop (a shop of
 * its shops tab opens that shop, whose goods open their details); a car
 * dealer's shop lists its cars, and a car opens its details. A goods is bought from its page (a guest is asked to log in first): the
 * order waits unpaid (paying again leaves it so), is listed under 我的订单 and is cancelled from its details (its buttons
 * on screen); a shipped order is received, its goods rated and its refund asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {

    @Test
    public void shopListsAndDetailsComeFromTheServer() throws Exception {
        MiddleJobs.serverUp();
        // nothing in the code starts the shop street any more: its own Intent
        ShopStreetActivity street = (ShopStreetActivity) MiddleJobs.start(new Intent(ZstjApp.getInstance(), ShopStreetActivity.class));
        ListView stores = street.findViewById(R.id.listview);
        int top = stores.getHeaderViewsCount(); // the list's pull-down hint
        MiddleJobs.await(() -> stores.getChildCount() == top + 3);
        assertEquals("Corner Bakery", ((TextView) stores.getChildAt(top).findViewById(R.id.textview)).getText().toString());
        street.listview.onRefresh(); // a pull that the server answers with an empty list ends the refresh
        street.new ListAsyncTask().onPostExecute(new ArrayList());
        assertFalse(street.listview.isShowRefreshing());
        stores.performItemClick(stores.getChildAt(top), top, 0);
        assertTrue(MiddleJobs.started(street).getStringExtra("URL").contains("a=store&storeid=701"));

        GuangJieFragmentActivity shop = (GuangJieFragmentActivity) MiddleJobs.start(new Intent(ZstjApp.getInstance(), GuangJieFragmentActivity.class)
                .putExtra("street_type", BaseShopActivity.TYPE_SHOP_DEFAULT).putExtra("cate_id", "1"));
        ListView goods = (ListView) shop.getSupportFragmentManager().getFragments().get(0).getView();
        MiddleJobs.await(() -> goods.getChildCount() == 2); // the bakery's loaf and cake
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        ProductDetailsActivity product = (ProductDetailsActivity) MiddleJobs.next(shop);
        assertTrue(OldScreens.shows(product, "Sesame morning loaf"));
        WebView words = (WebView) ((ViewGroup) product.findViewById(R.id.pic_root)).getChildAt(0); // 图文详情: shoppicshow.html with the goods' words
        assertTrue(shadowOf(words).getLastLoadDataWithBaseURL().data.contains("<div id=\"pics\">A soft loaf with toasted sesame.</div>"));
        product.findViewById(R.id.comments).performClick(); // the comments tab
        assertTrue(OldScreens.shows(product, "Still warm when it arrived"));
        OldScreens.tap(product, "进入店铺"); // the goods' shop, asked for by its owner
        assertEquals("701", ((ShopDetailDto) MiddleJobs.started(product).getSerializableExtra("_data")).getHeader().getStoreid());
        product.findViewById(R.id.pd_contact).performClick(); // 联系, a picture: its ways to contact the shop
        assertEquals("联系方式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // the street's shops tab: a shop's row opens that shop
        assertTrue(OldScreens.shows(shop.findViewById(R.id.title_shop_radio), "商品")); // the tabs read their words
        OldScreens.tap(shop, "店铺");
        ListView shops = shop.findViewById(R.id.shop_list);
        MiddleJobs.await(() -> OldScreens.shows(shops, "Corner Bakery"));
        // a shop row's logo, fetched anew, arrives, and its view keeps the shop the row set as its tag
        shop.getImageDownloader().getImageCache().clearCache();
        ImageView logo = shops.getAdapter().getView(shops.getHeaderViewsCount(), null, shops).findViewById(R.id.item_pic);
        MiddleJobs.await(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap() == shop.getImageDownloader().getImageCache().get(((ShopTitleDto) logo.getTag()).getStore_logo()));
        shops.performItemClick(shops.getChildAt(shops.getHeaderViewsCount()), shops.getHeaderViewsCount(), 0);
        Intent bakery = MiddleJobs.started(shop);
        assertEquals("701", ((ShopDetailDto) bakery.getSerializableExtra("_data")).getHeader().getStoreid());
        // the shop's page opens; a tap on its first goods opens the goods' details
        ShopActivity store = (ShopActivity) MiddleJobs.start(bakery);
        ListView storeGoods = store.findViewById(R.id.baseListView);
        MiddleJobs.await(() -> storeGoods.getAdapter().getCount() > storeGoods.getHeaderViewsCount() + storeGoods.getFooterViewsCount());
        View goodsRow = storeGoods.getAdapter().getView(storeGoods.getHeaderViewsCount(), null, storeGoods);
        goodsRow.findViewById(R.id.shopdb_clickitem1).performClick();
        Activity loaf = MiddleJobs.next(store);
        assertTrue(OldScreens.shows(loaf, "Sesame morning loaf"));
        // 进入店铺 with the shop page open brings that page back (its launch mode), not a new empty one
        OldScreens.tap(loaf, "进入店铺");
        Intent back = MiddleJobs.started(loaf);
        assertEquals(ShopActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, loaf.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);

        // a car dealer's shop, opened as the shop collection opens it: its goods from the server, then the screen
        ShopDetailDto dealer = CarsStreetService.getShopDto("703", null, BaseShopActivity.TYPE_SHOP_CAR4S);
        CarsShopActivity cars = (CarsShopActivity) MiddleJobs.start(new Intent(ZstjApp.getInstance(), CarsShopActivity.class)
                .putExtra("_data", dealer).putExtra("street_type", BaseShopActivity.TYPE_SHOP_CAR4S));
        ListView carRows = cars.findViewById(R.id.asms_listview);
        MiddleJobs.await(() -> carRows.getAdapter().getCount() > 1); // the shop's header and a row of cars
        // the header's 活动 lists the dealer's offer, its 金牌销售 the dealer's salesman
        View head = carRows.getAdapter().getView(0, null, carRows);
        head.findViewById(R.id.forum_type_all_frame).performClick();
        Intent offers = MiddleJobs.started(cars);
        assertEquals("Free wash with every service", ((TitleListDto) ((List<?>) offers.getSerializableExtra("dataList")).get(0)).getTitle());
        assertTrue(OldScreens.shows(MiddleJobs.start(offers), "Free wash with every service")); // the list shows it, its time read
        head.findViewById(R.id.shop_detail_talk_tv).performClick();
        assertEquals("city_desk", ((CustomerServiceDto) ((List<?>) MiddleJobs.started(cars).getSerializableExtra("data")).get(0)).getCsName());
        carRows.setSelection(1); // past the header
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out the row
        carRows.getChildAt(0).findViewById(R.id.shop_item_clickitem1).performClick();
        CarDetailsActivity car = (CarDetailsActivity) MiddleJobs.next(cars);
        assertTrue(OldScreens.shows(car, "City Hatch 1.5 automatic, 2019"));
        WebView pictures = (WebView) ((ViewGroup) car.findViewById(R.id.car_goods_tab_pictures_linearLayout)).getChildAt(0);
        assertTrue(shadowOf(pictures).getLastLoadDataWithBaseURL().data.contains("<div id=\"pics\">One owner, full service history.</div>"));
        // the dealer's offer, tapped in its 活动 list, opens
        Activity offerList = MiddleJobs.start(offers);
        ListView offerRows = offerList.findViewById(R.id.app_listview);
        offerRows.performItemClick(offerRows.getAdapter().getView(1, null, offerRows), 1, 0); // the first offer, under the list's header
        Activity offer = MiddleJobs.next(offerList);
        assertTrue(offer instanceof CarsActivitysContentActivity && !offer.isFinishing());
        ViewGroup pages = offer.findViewById(R.id.awesomepager); // the offer's page: car_article.html with its words
        MiddleJobs.await(() -> pages.getChildCount() > 0);
        assertTrue(shadowOf((WebView) pages.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("<div id=\"content\"><p>Free wash with every service</p></div>"));
        for (Activity page : new Activity[] {car, store, shop}) { // 返回 on the three shop bases' pages goes back
            OldScreens.tap(page, "返回");
            assertTrue(page.isFinishing());
        }
        product.findViewById(R.id.product_collect).performClick(); // 收藏: 商品收藏 lists the loaf with its sale's dates
        Activity saved = MiddleJobs.start(new Intent(ZstjApp.getInstance(), ShopCollectionFragmentActivity.class));
        MiddleJobs.await(() -> saved.findViewById(R.id.shop_picture_item_time) != null);
        String dates = ((TextView) saved.findViewById(R.id.shop_picture_item_time)).getText().toString();
        assertTrue(dates, dates.matches("20\\d\\d\\.\\d\\d\\.\\d\\d - 20\\d\\d\\.\\d\\d\\.\\d\\d"));
        // a long press on the loaf, then 确定, takes the only saved product off the list
        ListView savedRows = saved.findViewById(R.id._mailbox_thrik_others_item_listview);
        savedRows.getOnItemLongClickListener().onItemLongClick(savedRows, savedRows.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MiddleJobs.await(() -> savedRows.getAdapter().getCount() == 0);
    }

    /** An offer's comments, loaded on a thread when its page is shown, and the page's 更多 (called on its bridge thread) reach the page on the UI thread. */
    @Test
    @Config(shadows = NikkanJobTest.UiThreadWebView.class)
    public void anOffersCommentsReachItsPage() throws Exception {
        CarsActivitysContentActivity offer = openOffer();
        ViewGroup pages = offer.findViewById(R.id.awesomepager);
        CustomWebView page = (CustomWebView) pages.getChildAt(0);
        offer.loadComments(page, (ContentDto) page.getTag()); // as a swipe to the page does
        MiddleJobs.await(() -> "javascript:addtitle()".equals(shadowOf(page).getLastLoadedUrl())); // no comment yet
        onBridgeThread(offer::more);
        MiddleJobs.await(() -> "没有更多评论了!".equals(ShadowToast.getTextOfLatestToast()));
        offer.lastCommentId = "1"; // as after a page of ten comments: 更多 asks for the next ones
        onBridgeThread(offer::more);
        MiddleJobs.await(() -> "javascript:hiddenmore()".equals(shadowOf(page).getLastLoadedUrl()));
    }

    /** The offer's page calls the screen on its bridge thread: 微信 shares the offer with its progress shown, a tapped picture opens the picture viewer. */
    @Test
    public void anOffersPageSharesAndShowsPicturesFromItsBridgeThread() throws Exception {
        CarsActivitysContentActivity offer = openOffer();
        onBridgeThread(offer::webshareweixin);
        MiddleJobs.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()); // shown, then dismissed when the share is handed on
        onBridgeThread(() -> offer.setImgSrc("b.jpg", new String[] {"a.jpg", "b.jpg"}));
        MiddleJobs.await(() -> shadowOf(offer).peekNextStartedActivity() != null);
        assertEquals(ImageViewShow.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the second offer of the 4S street's list, its page shown. */
    private static CarsActivitysContentActivity openOffer() {
        MiddleJobs.serverUp();
        Activity offers = MiddleJobs.start(new Intent(ZstjApp.getInstance(), CarsActivitysListActivity.class).putExtra("sectionid", "703")
                .putExtra("street_type", BaseShopActivity.TYPE_SHOP_CAR4S).putExtra("dataList", CarsStreetService.getActivitysList("703", BaseShopActivity.TYPE_SHOP_CAR4S, null)));
        ListView rows = offers.findViewById(R.id.app_listview);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        CarsActivitysContentActivity offer = (CarsActivitysContentActivity) MiddleJobs.next(offers);
        ViewGroup pages = offer.findViewById(R.id.awesomepager);
        MiddleJobs.await(() -> pages.getChildCount() > 0);
        return offer;
    }

    /** Runs a page's call as the web view's bridge does, on a thread of its own, and fails with what it throws. */
    private static void onBridgeThread(Runnable call) throws InterruptedException {
        Throwable[] thrown = {null};
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join(30_000);
        assertFalse("the call returns", bridge.isAlive());
        if (thrown[0] != null) throw new AssertionError("the page's call threw", thrown[0]);
    }

    @Test
    public void anOfferListWithNoOffersOpens() {
        MiddleJobs.serverUp();
        Activity offers = MiddleJobs.start(new Intent(ZstjApp.getInstance(), CarsActivitysListActivity.class)
                .putExtra("dataList", new ArrayList<TitleListDto>()));
        ListView rows = offers.findViewById(R.id.app_listview);
        View only = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows); // its one row: the load-more footer
        assertTrue(only.findViewById(R.id.tv_morechannel) != null);
    }

    @Test
    public void theStreetShowsOneTabAfterItIsRecreated() {
        MiddleJobs.serverUp();
        ActivityController<GuangJieFragmentActivity> street = Robolectric.buildActivity(GuangJieFragmentActivity.class,
                new Intent(ZstjApp.getInstance(), GuangJieFragmentActivity.class)
                        .putExtra("street_type", BaseShopActivity.TYPE_SHOP_DEFAULT).putExtra("cate_id", "1")).setup();
        street.recreate(); // a turn of the screen
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = street.get().findViewById(R.id.fragment_guangjie_shangpin_list);
        int shown = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        assertEquals(1, shown);
        assertEquals(2, street.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void myOrdersWithNoOrderShowNoRow() {
        MiddleJobs.serverUp();
        // opened with no order list (its data extra missing): the list lays out no row to read
        ShopMyOrderListActivity orders = (ShopMyOrderListActivity) MiddleJobs.start(new Intent(ZstjApp.getInstance(), ShopMyOrderListActivity.class));
        ListView rows = orders.findViewById(R.id.shop_my_order_list_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows.getHeaderViewsCount(), rows.getChildCount());
    }

    @Test
    public void anOrderFromTheProductPageWaitsUnpaidUnderMyOrders() {
        MiddleJobs.serverUp();
        ProductDetailsActivity product = (ProductDetailsActivity) MiddleJobs.start(new Intent(ZstjApp.getInstance(), ProductDetailsActivity.class)
                .putExtra("goodsInfo", ShopStreetService.getGoodsInfo("7101", 1)));
        product.findViewById(R.id.buy_now).performClick(); // a guest's 立即购买 asks for login
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        OldScreens.signIn("river_walker", "walk1002");
        product.findViewById(R.id.buy_now).performClick(); // 立即购买: the shop's shipping ways, then the order form
        ShopPayActivity pay = (ShopPayActivity) MiddleJobs.next(product);
        ((EditText) pay.findViewById(R.id.buygoods_num_edit)).setText("2");
        ((EditText) pay.findViewById(R.id.buygoods_name_value)).setText("Li Lei");
        ((EditText) pay.findViewById(R.id.buygoods_phone_value)).setText("13800000002");
        ((EditText) pay.findViewById(R.id.buygoods_address_value)).setText("12 River Road");
        pay.findViewById(R.id.pay_shipping).performClick(); // the first way: Courier
        pay.findViewById(R.id.pay_region_area).performClick(); // the area list
        ListView areas = pay.findViewById(R.id.lv);
        MiddleJobs.await(() -> areas.getChildCount() > 2);
        areas.getChildAt(2).performClick();
        assertEquals(View.GONE, pay.findViewById(R.id.ly_poparea).getVisibility());
        pay.findViewById(R.id.pay_submit).performClick();
        WillPayOrderActivity willPay = (WillPayOrderActivity) MiddleJobs.next(pay);
        assertTrue(OldScreens.shows(willPay, "共计2件商品,￥29.80元")); // 2 x 9.90 and the courier's 8 + 2
        assertTrue(OldScreens.shows(willPay, "收货人：Li Lei"));
        String sn = ((TextView) willPay.findViewById(R.id.order_sn)).getText().toString();
        OldScreens.tap(willPay, "继续支付"); // pay again: the order's pay page (the pay stand-in never pays)
        assertTrue(MiddleJobs.started(willPay).getStringExtra("REQUEST_DATA").contains(sn));

        ShopStreetActivity street = (ShopStreetActivity) MiddleJobs.start(new Intent(ZstjApp.getInstance(), ShopStreetActivity.class));
        street.findViewById(R.id.my_orders).performClick(); // 我的订单
        ShopMyOrderListActivity orders = (ShopMyOrderListActivity) MiddleJobs.next(street);
        ListView rows = orders.findViewById(R.id.shop_my_order_list_view);
        MiddleJobs.await(() -> OldScreens.shows(rows, sn));
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        assertTrue(OldScreens.shows(row, "待付款")); // the pay stand-in answers unpaid
        row.findViewById(R.id.myshop_order_item_layout).performClick();
        ShopMyOrderDetailActivity detail = (ShopMyOrderDetailActivity) MiddleJobs.next(orders);
        assertTrue(OldScreens.shows(detail, "天津河西区 12 River Road"));
        // 继续支付 and 取消 on screen with the order's fields unfolded (on the default 320x470dp screen, smaller than 720x1280's 360x640dp)
        for (int id : new int[] {R.id.btn_jixu, R.id.btn_quxiao}) {
            View b = detail.findViewById(id);
            Rect seen = new Rect();
            assertTrue(b.getHeight() > 0 && b.getGlobalVisibleRect(seen) && seen.height() == b.getHeight());
        }
        OldScreens.tap(detail, "收起"); // the 订单信息 fold hides the order's fields
        assertTrue(!OldScreens.shows(detail, "天津河西区 12 River Road"));
        OldScreens.tap(detail, "展开");
        // 取消 -> 确定 cancels the unpaid order
        OldScreens.tap(detail, "取消");
        OldScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        MiddleJobs.await(() -> OldScreens.shows(detail, "已取消"));

        // the user's shipped order: 收货 -> 确定 receives it, then 退款 takes it to the refund screen
        OldScreens.tap(orders, "刷新");
        MiddleJobs.await(() -> { rows.setSelection(rows.getCount() - 1); return OldScreens.shows(rows, "已发货"); }); // at the end of the list
        OldScreens.tap(rows, "收货");
        OldScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        MiddleJobs.await(() -> { rows.setSelection(rows.getCount() - 1); return OldScreens.shows(rows, "已收货"); });
        // 评价: the order's details, its goods' 评价, a rating chosen by its word and a comment, which the stand-in lists under the goods
        OldScreens.tap(rows, "评价");
        ShopMyOrderDetailActivity received = (ShopMyOrderDetailActivity) MiddleJobs.next(orders);
        OldScreens.tap(received, "评价");
        ShopFoodsPingLunActivity rate = (ShopFoodsPingLunActivity) MiddleJobs.next(received);
        OldScreens.tap(rate, "中评");
        assertEquals("2", rate.group.findViewById(rate.group.getCheckedRadioButtonId()).getTag()); // what goes as evaluation
        ((EditText) rate.findViewById(R.id.editxt)).setText("Tea fine, tin dented");
        OldScreens.tap(rate, "提交");
        MiddleJobs.await(rate::isFinishing);
        assertTrue(((List<?>) ShopStreetService.getGoodsInfo("7201", 1).getComments()).stream()
                .anyMatch(c -> "Tea fine, tin dented".equals(((GoodsInfoDto.ShopCommentDto) c).getComment())));
        OldScreens.tap(orders, "刷新"); // rated: the order's 评价 goes
        MiddleJobs.await(() -> { rows.setSelection(rows.getCount() - 1); return OldScreens.shows(rows, "退款") && !OldScreens.shows(rows, "评价"); });
        OldScreens.tap(rows, "退款");
        ShopMyOrderTuiKuanActivity refund = (ShopMyOrderTuiKuanActivity) MiddleJobs.next(orders);
        assertTrue(OldScreens.shows(refund, "退款申请"));
        ((EditText) refund.findViewById(R.id.editTextContent)).setText("The tin arrived dented");
        OldScreens.tap(refund, "提交");
        MiddleJobs.await(refund::isFinishing);
        OldScreens.tap(orders, "刷新");
        MiddleJobs.await(() -> { rows.setSelection(rows.getCount() - 1); return OldScreens.shows(rows, "待退款"); });
    }
}
