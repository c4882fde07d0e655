/*
 * A Robolectric test, run under the app's BaseApp, that starts the test server and calls the user
 * repository's app-config job. It then checks both what the job hands back and what it leaves
 * stored.
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.AppConfigBean
import com.almefen.jax.base.common.ZDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app-config job: the config the server returns is stored, and the app reads it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.almefen.jax.base.BaseApp::class)
class AppConfigJobTest {

    @Test
    fun getAppConfigStoresWhatTheServerReturns() {
        stubserver.StubServer.start()
        // Nothing may be stored before the job, or the reads below could pass on an older config.
        assertNull(AppConfigBean.getAppConfig())
        var done: Boolean? = null
        var handed: AppConfigBean? = null
        // The first lambda gets the config, the second a success flag; runBlocking holds the test
        // until the call returns.
        runBlocking { ZDataSource.userRepository.getAppConfig({ handed = it }) { done = it } }

        assertEquals(true, done)
        val stored = AppConfigBean.getAppConfig()!!
        // These are the values the test server's reply carries: remindLoginNum 3 and three list
        // titles in this order.
        assertEquals(3, stored.data.remindLoginNum)
        assertEquals(listOf("Forums", "Events", "Topics"), stored.listdata.map { it.title })
        assertTrue(handed?.listdata?.size == 3)
    }
}
