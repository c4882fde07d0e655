/*
 * Full-screen QR scanning screen that passes its lifecycle events to a MyCaptureManager wrapping
 * the barcode view. onCreate builds the manager, then asks for camera permission and starts
 * decoding if permission is granted. onResume starts decoding the first time it runs without a
 * decode, and only resumes the manager after that. The isDecoded flag keeps the two paths from
 * both starting a decode.
 */
package com.almefen.jax.base.ui.qrcode

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.R
import com.almefen.jax.base.utils.STATUS_BAR_HEIGHT
import com.almefen.jax.base.utils.cameraPermission
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.gyf.immersionbar.ImmersionBar

@MRoute(path = "/app/capture")
class MyCaptureActivity : Activity() {

    private val barcodeView: DecoratedBarcodeView by lazy { findViewById(R.id.decorated_barcode_view) }

    private var captureManager: MyCaptureManager? = null
    private var isDecoded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_capture)

        ImmersionBar.with(this).run {
            barColor(R.color.transparent)
            statusBarDarkFont(false)
            // enable keyboard handling while keeping the current mode
            val mode = barParams.keyboardMode
            barParams.keyboardEnable = true
            barParams.keyboardMode = mode
            init()
        }

        findViewById<Toolbar>(R.id.capture_toolbar)?.apply {
            // Top padding pushes the toolbar below the status bar, since the bar is transparent.
            setPadding(0, this@MyCaptureActivity.STATUS_BAR_HEIGHT, 0, 0)
            setNavigationOnClickListener { finish() }
        }

        // The extra is put on the intent before initializeFromIntent receives it.
        captureManager = MyCaptureManager(this, barcodeView).apply {
            intent.putExtra("SHOW_MISSING_CAMERA_PERMISSION_DIALOG", true)
            initializeFromIntent(intent, savedInstanceState)
        }

        decode()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs right after onCreate, so if the permission callback has not started
        // decoding yet, decoding starts here instead, and isDecoded makes later resumes call
        // onResume only.
        if (isDecoded) captureManager?.onResume() else {
            captureManager?.decode()
            isDecoded = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    private fun decode() {
        cameraPermission { success, never ->
            captureManager?.setAskedPermission(true)
            if (success) {
                captureManager?.decode()
                isDecoded = true
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The barcode view gets key events first, and the activity's default handling runs only if
        // it does not consume them.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
}
