/*
 * Hosts one routed fragment: onCreate sets the container layout, then copies the navigation params
 * into a new map, loads the fragment for fragmentPath with them and adds it into
 * user_root_container. A null or empty path only shows a toast and logs an error, leaving the
 * container empty.
 */
package com.almefen.mod.user

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.log.ZLog

@MRoute(path = "/user/info")
class UserContainerActivity : BaseActivity<ViewDataBinding>() {

    @MAutoGet(name = "fragment_path")
    private var fragmentPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_container)

        if (fragmentPath.isNullOrEmpty()) {
            showToast("Page not found.")
            ZLog.e("Can not load a Fragment,because it's path not found.")
        } else if (savedInstanceState == null) {
            // Copy the navigation params into a fresh map for the fragment
            val params = mutableMapOf<String, Any?>()
            MNavigatorHelper.getNavigationParams(this)?.params?.forEach {
                params[it.key] = it.value
            }
            // This runs only on first creation, so after recreation the restored fragment is kept
            // and no second copy is added. The !! holds because the first branch already took null
            // and empty paths.
            val fragment = MNavigatorHelper.loadFragment(fragmentPath!!, params)
            supportFragmentManager.beginTransaction().add(R.id.user_root_container, fragment)
                .commit()
        }
    }

}
