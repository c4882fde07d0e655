package com.almefen.jax.base

import com.almefen.jax.base.common.BaseService
import com.almefen.jax.base.third.UMHelper
import com.almefen.jax.base.third.mob.MobHelper
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.lib.router.MRouter
import com.dalmevik.fast.net.ktx.DefRetrofitBuilder
import com.dalmevik.fast.net.ktx.RetrofitHelper
import com.dalmevik.fast.imageloader.ZImageLoader
import com.dalmevik.fast.imageloader.permission.RequestPermissionCallback
import com.dalmevik.fast.imageloader.strategy.GlideImageLoaderStrategy
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.almefen.jax.base.worker.AppConfigWorker
import com.almefen.jax.base.worker.AutoLoginWorker
import com.almefen.jax.base.worker.BannerWorker
import com.almefen.jax.base.worker.FollowSyncWorker
import com.almefen.jax.base.worker.UpgradeWorker
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.provider.Settings
import java.util.UUID

/**
 * The base Application of the new modules: the one instance the code reaches through
 * [BaseApp.instance], the device and version facts sent with every request, and the start of the
 * base layer (router, network, image loader, third-party SDKs, background workers).
 * The app's own Application (com.almefen.view.base.ZstjApp) extends it.
 */
open class BaseApp : Application(), Configuration.Provider {

    companion object {
        lateinit var instance: BaseApp

        /** -1 until the loading screen has run; a screen opened before that restarts the app from it. */
        var normalStart: Int = -1
    }

    /** Whether the app was built debuggable. */
    val debuggable: Boolean
        get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    val appVersionName: String by lazy {
        try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @Suppress("DEPRECATION")
    val appVersionCode: Int by lazy {
        try {
            packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: Exception) {
            0
        }
    }

    /**
     * The device id sent as "mac": the hardware address is not readable by apps, so it is the
     * Android id, or a random id kept in the app's preferences when there is none.
     * (Java: mac(), leaving getMac() to the app class.)
     */
    @get:JvmName("mac")
    val mac: String by lazy { deviceId("device_mac") }

    /** The device id sent as "imei" (Java: imei(), leaving getImei() to the app class). */
    @get:JvmName("imei")
    val imei: String by lazy { deviceId("device_imei") }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Router tables, then the one Retrofit every ZRequest goes through (hosts are mapped to the
        // stand-in server by the run settings).
        MRouter.init(this)
        RetrofitHelper.init(DefRetrofitBuilder(BaseService.BASE_URL, debuggable))
        ZDialogHelper.init(this)
        // The header and footer of every refresh layout that holds none (a refresh ends only with a header).
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        // Glide behind ZImageLoader; permissions are only checked here (the screens ask for them).
        ZImageLoader.init(object : GlideImageLoaderStrategy() {
            override fun requestPermissions(context: Context, permissions: Array<String>, callback: RequestPermissionCallback?) {
                val granted = permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
                callback?.onCall(granted, false)
            }
        })
    }

    /** WorkManager's configuration when it starts on first use (the manifest's start-up entry uses the same defaults). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /** The kind of network in use ("wifi", "mobile", ...), empty when offline. */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun gsm(): String {
        return try {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.activeNetworkInfo?.typeName?.lowercase() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** Starts the third-party SDKs; those that collect data only once the user agreed to the privacy terms. */
    open fun initThirdSDK(agreePrivacy: Boolean) {
        UMHelper.preInit(this)
        if (agreePrivacy) {
            UMHelper.init(this)
            MobHelper.init(this)
        }
    }

    /** Queues the background work of the app (configuration, auto login, banners, follows, upgrade check). */
    open fun startWorkers() {
        WorkManager.getInstance(this).enqueue(
            listOf(AppConfigWorker::class.java, AutoLoginWorker::class.java, BannerWorker::class.java,
                FollowSyncWorker::class.java, UpgradeWorker::class.java).map { OneTimeWorkRequest.from(it) })
    }

    @SuppressLint("HardwareIds")
    private fun deviceId(key: String): String {
        val sp = getSharedPreferences("${packageName}_device", Context.MODE_PRIVATE)
        sp.getString(key, null)?.let { return it }
        val id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString().replace("-", "")
        sp.edit().putString(key, id).apply()
        return id
    }
}
