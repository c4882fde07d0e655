/*
 * Runs the app's workers through WorkManager while StubServer answers their network calls. setUp
 * starts the server and installs a WorkManager whose executors run tasks on the calling thread.
 * Each test enqueues work, then calls awaitFinished to step the main looper and poll the WorkInfo
 * until the work ends. The config test reads the stored AppConfigBean. The publish test queries
 * the user repository to find the post it sent.
 */
package com.almefen.jax.base.worker

import android.annotation.SuppressLint
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.AppConfigBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.model.WorkerViewModel
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.almefen.jax.base.utils.json.JSONHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.UUID

/** The app's workers run through WorkManager against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WorkerJobTest {

    @SuppressLint("RestrictedApi")
    @Before
    fun setUp() {
        stubserver.StubServer.start()
        // what the work-testing helper does: a WorkManager on an in-memory database, running on the calling thread
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        // The delegate is installed only when no instance exists, so every later setUp in the same
        // process reuses the first WorkManager.
        if (WorkManagerImpl.getInstance() == null) WorkManagerImpl.setDelegate(WorkManagerImpl(BaseApp.instance, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    /**
     * Polls at most 200 times. Each round advances the main looper by 100 ms, reads the WorkInfo
     * and returns once its state is finished (succeeded, failed or cancelled); otherwise it sleeps
     * 50 ms before the next round.
     */
    private fun awaitFinished(id: UUID): WorkInfo {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val info = WorkManager.getInstance(BaseApp.instance).getWorkInfoById(id).get()
            if (info.state.isFinished) return info
            Thread.sleep(50)
        }
        fail("work did not finish")
        // fail throws, so this line is reached only as far as the compiler sees; it gives the
        // function a non-returning end.
        throw IllegalStateException()
    }

    @Test
    fun appConfigWorkerStoresWhatTheServerReturns() {
        // Precondition: no config is stored before the worker runs. A config stored by an earlier
        // test in the same process would fail this check.
        assertNull(AppConfigBean.getAppConfig())
        val request = OneTimeWorkRequest.Builder(AppConfigWorker::class.java).build()
        WorkManager.getInstance(BaseApp.instance).enqueue(request)

        assertEquals(WorkInfo.State.SUCCEEDED, awaitFinished(request.id).state)
        val stored = AppConfigBean.getAppConfig()!!
        // These numbers are what StubServer returns for the app config.
        assertEquals(3, stored.data.remindLoginNum)
        assertEquals(3, stored.listdata.size)
    }

    @Test
    fun publishWorkerSendsThePostThatTheServerThenLists() {
        val post = PostBean().apply {
            fid = "42"
            plist = PostBean.PlistBean().apply {
                authorid = "1002"
                author = "river_walker"
                message = "Lanterns on the river tonight"
            }
        }
        WorkerViewModel.publishPost(post, QiNiuToken())
        // single() requires exactly one work request tagged TAG_PUBLISH; a second publish on the
        // shared WorkManager would make it throw.
        val info = awaitFinished(WorkManager.getInstance(BaseApp.instance).getWorkInfosByTag(WorkerViewModel.TAG_PUBLISH).get().single().id)
        // The worker's "result" output is the failure message, so a failed run shows the server's
        // reply.
        assertEquals(info.outputData.getString("result"), WorkInfo.State.SUCCEEDED, info.state)
        assertTrue(info.outputData.getString("result").orEmpty().contains("\"code\":1"))

        var listed: String? = null
        runBlocking {
            // Serialises the returned list to JSON, so the test can search it for the posted
            // message.
            ZDataSource.userRepository.getPostList("1002") { onSuccess { listed = JSONHelper.toJSONString(it) } }
        }
        assertTrue(listed.orEmpty().contains("Lanterns on the river tonight"))
    }
}
