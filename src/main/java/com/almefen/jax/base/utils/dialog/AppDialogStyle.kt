package com.almefen.jax.base.utils.dialog

import com.kongzue.dialogx.style.MaterialStyle

/**
 * The app's DialogX style (the code names it; the tree has none): DialogX's Material style.
 */
class AppDialogStyle : MaterialStyle()
