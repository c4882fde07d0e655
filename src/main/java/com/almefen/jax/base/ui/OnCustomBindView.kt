/*
 * Abstract DialogX OnBindView base that carries a content type and an optional CommentBean next to
 * the bound view; each constructor passes its view source straight to the superclass.
 */
package com.almefen.jax.base.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.almefen.jax.base.bean.CommentBean
import com.kongzue.dialogx.interfaces.OnBindView

abstract class OnCustomBindView<D> : OnBindView<D> {

    var contentType = 0
    var commentBean: CommentBean? = null

    constructor(supportFragment: android.app.Fragment?) : super(supportFragment)

    constructor(fragment: Fragment?) : super(fragment)

    constructor(customView: View?) : super(customView)

    constructor(layoutResId: Int) : super(layoutResId)

}
