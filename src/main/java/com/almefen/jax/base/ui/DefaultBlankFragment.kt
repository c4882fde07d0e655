package com.almefen.jax.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.almefen.jax.annotation.MRoute

/**
 * The empty page given when a fragment route does not resolve.
 */
@MRoute(path = "/base/blank")
class DefaultBlankFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context)
    }
}
