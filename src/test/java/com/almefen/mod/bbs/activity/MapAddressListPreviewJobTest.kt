/*
 * Runs four screens under Robolectric, each reached the way the app reaches it: through
 * MNavigatorHelper, with a route plus extras or with a forward link. Every test begins from the
 * bare activity that up() builds. The router records the Intent it fires on that activity's
 * shadow, and started() builds the real screen from that Intent. await then drains the main looper
 * until the screen's model, views or callbacks show the expected state. The stub server, the
 * location grants and the router's one-second gap are set up before each test.
 */
package com.almefen.mod.bbs.activity

import android.Manifest
import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.almefen.jax.base.BaseApp
import com.almefen.zstj.map.PoiBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.mod.bbs.bean.TransformCoordinate
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Map and address picking (Baidu stand-ins), the assignment list and the image preview, each opened as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class MapAddressListPreviewJobTest {

    /**
     * Polls done for at most 15 s of wall-clock time. Between tries it runs every task already due
     * on the main looper and sleeps 10 ms, so replies finishing on other threads can post back. If
     * the condition never holds, the test fails with "no answer in time".
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        var ok = done() // the loop's last answer: a condition may step the looper, so it is not asked again
        while (!ok && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            ok = done()
        }
        assertTrue("no answer in time", ok)
    }

    /**
     * A fresh bare launcher is built in up() before each test; every navigate call starts its page
     * from it.
     */
    private lateinit var from: Activity

    @Before
    fun up() {
        // Started before any screen is created, so the requests a screen makes while being set up
        // find the server running.
        StubServer.start()
        BaseApp.normalStart = 1 // the app was started through its loading screen
        // Grants both location permissions on the shadow application, so the map and
        // address-picking screens run with location allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // setup() takes the activity through create, start and resume; the Intents it starts are
        // kept by its shadow for started() to read.
        from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) // a later tap: the router opens a page at most once a second (by the wall clock)
    }

    /**
     * nextStartedActivity removes the Intent it returns, so each navigate from from is read by
     * exactly one started() call.
     */
    private inline fun <reified A : Activity> started(): A =
        Robolectric.buildActivity(A::class.java, shadowOf(from).nextStartedActivity).setup().get()

    /**
     * 360x640 dp at xhdpi (2 px per dp) gives the 720x1280 px screen that the layout checks below
     * rely on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun mapShowsThePlaceAndTheDrivingRouteToIt() {
        // what the video post's location line opens
        MNavigatorHelper.navigate(from, "/bbs/map", mutableMapOf("address" to "Clock Tower, Heping",
            "coordinate" to com.almefen.jax.base.bean.PostBean.CoordinateBean().apply { lat = 39.13; lng = 117.19 }))
        val map = started<MapActivity>()
        // Asks the map activity's own ViewModelStore, so this is the stored BBSViewModel whose
        // transformData the screen fills.
        val model = ViewModelProvider(map)[BBSViewModel::class.java]
        val mapView = map.mBinding!!.mapView
        // Waits for both the converted coordinate and the first child view inside the map
        // container.
        await { model.transformData.value != null && mapView.childCount > 0 }
        assertEquals("Clock Tower, Heping", map.mBinding!!.mapTargetLocation.text.toString())
        val navigate = map.mBinding!!.mapNavigateBtn // on a 720x1280 screen: the map has height, 确定 stays below it
        val seen = android.graphics.Rect()
        // getGlobalVisibleRect returns true and gives a rect as tall as the button only if no part
        // of the button is clipped off screen.
        assertTrue(mapView.height > 0 && navigate.height > 0 && navigate.getGlobalVisibleRect(seen) && seen.height() == navigate.height)
        assertTrue((model.transformData.value as TransformCoordinate).bdLatLng != null)
        // The container's first child is the Baidu MapView, and its map property gives the
        // BaiduMap whose camera is checked next.
        val baidu = (mapView.getChildAt(0) as com.baidu.mapapi.map.MapView).map
        await { baidu.mapStatus.target.latitude != 39.14422 } // the route's span replaces the city centre
    }

    @Test
    fun selectAddressHandsThePickedPlaceBack() {
        var picked: PoiBean? = null
        // observeForever needs no lifecycle owner, so picked is still set after the address screen
        // has finished.
        LiveDataBus.with("select_address", PoiBean::class.java)!!.observeForever { picked = it }
        MNavigatorHelper.navigate(from, "/bbs/selectAddress")
        val select = started<SelectAddressActivity>()
        val list = select.mBinding!!.addressRecycler
        // Waits until at least two rows are bound, because the second row (position 1) is the one
        // tapped.
        await { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await { picked != null }
        assertTrue(select.isFinishing)
        // orEmpty() makes a null address fail the check the same way an empty one does.
        assertTrue(picked!!.address.orEmpty().isNotEmpty())
    }

    @Test
    fun assignmentListShowsTheTaskPostsAndCounts() {
        // navigate returns whether the router accepted the link; %20 decodes to a space, which
        // gives the title checked below.
        assertTrue(MNavigatorHelper.navigate(from, "hyhy://www.forum-app.example/forward?type=75&channelName=Daily%20comments"))
        val list = started<AssignmentListAty>()
        // mAdapter stays null until the screen creates it; ?: 0 keeps polling until it exists and
        // has rows.
        await { (list.mAdapter?.data?.size ?: 0) > 0 }
        assertTrue(list.mAdapter!!.isAssignment)
        assertEquals("Daily comments", list.mTitle)
        assertNotEquals("", list.mHeaderView!!.findViewById<android.widget.TextView>(com.almefen.mod.bbs.R.id.all_comment_tv).text.toString())
    }

    @Test
    fun previewOpensAtTheTappedImageOfAPost() {
        assertTrue(MNavigatorHelper.navigate(from, "hyhy://www.forum-app.example/forward?type=6&tid=3004"))
        val detail = started<BBSActivity>()
        await { detail.mPostBean?.plist?.attachments?.size == 2 }
        // Gets the object registered on the WebView under "bbs" and calls it the way the page's
        // script would.
        val page = shadowOf(detail.mWebView).getJavascriptInterface("bbs") as BBSActivity.JsApi
        // Passes both image URLs as one comma-joined string with index 1, which is a tap on the
        // second image.
        page.openImage(detail.mPostBean!!.plist!!.attachments!!.joinToString(",") { it.big!! }, 1) // the page's image tap
        // Runs the posted work so the preview's start is recorded on the detail's shadow before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val pager = preview.mBinding!!.previewRecycler
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals("http://img.example/files/cat-2.png", preview.dataList!![1].big)
        // A first visible position of 1 shows the pager opened at the tapped image rather than at
        // the start.
        assertEquals(1, (pager.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
