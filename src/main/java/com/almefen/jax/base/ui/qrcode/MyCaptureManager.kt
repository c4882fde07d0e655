package com.almefen.jax.base.ui.qrcode

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The capture manager of [MyCaptureActivity]: the activity asks for the camera itself, and once it
 * has asked, a refused camera leaves the preview closed instead of asking again.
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
}
