/*
 * Handles incoming URIs by path. "/forward" hands the whole URI string to the navigator, and
 * "/dial" opens the dialer with the tel query value; the activity finishes right after in every
 * case.
 */
package com.almefen.view.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.almefen.jax.base.route.MNavigatorHelper

class UriHandlerActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent?.data
        if (data == null) {
            finish()
            return
        }
        // Any other path matches no branch and just finishes.
        when (data.path) {
            "/forward" -> {
                val navigationUrl = data.toString()
                MNavigatorHelper.navigate(this, navigationUrl)
            }
            "/dial" -> {
                val telPhone = data.getQueryParameter("tel")
                val telIntent = Intent(Intent.ACTION_DIAL)
                telIntent.data = Uri.parse("tel:$telPhone")
                // A failure to start the dialer is printed and ignored.
                try {
                    startActivity(telIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        finish()
    }
}
