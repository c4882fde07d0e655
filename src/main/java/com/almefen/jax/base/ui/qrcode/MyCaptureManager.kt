package com.almefen.jax.base.ui.qrcode

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.route.ModulePath
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The capture manager of [MyCaptureActivity]: the activity asks for the camera itself, and once it
 * has asked, a refused camera leaves the preview closed instead of asking again. A scanned link is
 * opened as the app opens its links (a web address in the web page), then the screen finishes.
 */
class MyCaptureManager(activity: Activity, barcodeView: DecoratedBarcodeView) :
    CaptureManager(activity, barcodeView) {

    private val activity = activity
    private var askedPermission = false

    fun setAskedPermission(asked: Boolean) {
        askedPermission = asked
    }

    override fun onResume() {
        if (askedPermission && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) return
        super.onResume()
    }

    override fun returnResult(rawResult: BarcodeResult) {
        val link = rawResult.text.orEmpty()
        if (link.startsWith("http")) MNavigatorHelper.navigate(activity, ModulePath.Base.WEB_PAGE, mutableMapOf("url" to link))
        else MNavigatorHelper.navigate(activity, link)
        super.returnResult(rawResult)
    }
}
