/*
 * Hosts a single BaseFragment chosen by a route path. It reads fragmentPath and channelName from
 * fields marked with MAutoGet and shows channelName as the title in the custom toolbar. It then
 * has MNavigatorHelper build the fragment for the path, passing the intent extras and any route
 * parameters as arguments. Back presses go to the fragment first. After the activity is recreated,
 * it reuses the fragment the fragment manager restored instead of adding another.
 */
package com.almefen.jax.base.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.R
import com.almefen.jax.base.databinding.ActivityBaseContainerBinding
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.lib.router.RouteNavigateParam

@MRoute(path = "/base/container")
class ContainerActivity : BaseActivity<ActivityBaseContainerBinding>() {

    @MAutoGet(name = "fragmentPath")
    var mFragmentPath: String? = null

    @MAutoGet(name = "channelName")
    private var titleText: String = ""

    private var fragment: BaseFragment<*>? = null

    private var customToolbar: Toolbar? = null


    override fun onBackPressed() {
        // The fragment handles the press first; only a true result consumes it, and otherwise,
        // including when there is no fragment, default handling runs.
        if (fragment?.onBackPressed() == true) return
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_container)
        customToolbar = findViewById(R.id.custom_toolbar)
        customToolbar?.apply {
            findViewById<TextView>(R.id.custom_toolbar_title)?.apply {
                text = titleText
            }
            setNavigationOnClickListener {
                // The navigation icon uses the same path, so the fragment can intercept it too.
                onBackPressed()
            }
        }
        // With no path, only the toolbar is set up and no fragment is hosted.
        if (!mFragmentPath.isNullOrEmpty()) {
            // Keeps insertion order: all extras first, then route parameters.
            val linkedParamMap = LinkedHashMap<String, Any?>()
            var bundle = intent.extras
            bundle?.run {
                keySet().forEach {
                    linkedParamMap[it] = intent.extras?.get(it)
                }
                // Route parameters are written after the extras, so a key present in both ends up
                // with the route value; parameters with a null key are skipped.
                var routeNavigateParam = getSerializable("param_navigation") as? RouteNavigateParam
                routeNavigateParam?.also {
                    it.params?.forEach {
                        it.key?.apply {
                            linkedParamMap[this] = it.value
                        }
                    }
                }
            }
            var path = mFragmentPath!!
            // After recreation the fragment manager has already restored the hosted fragment.
            val restored = savedInstanceState?.let {
                // Looked up only when savedInstanceState exists, that is, after the activity was
                // recreated.
                supportFragmentManager.findFragmentById(R.id.base_fragment_container) as? BaseFragment<*>
            }
            if (restored != null) {
                this.fragment = restored
                // Returning here keeps a second copy from being added on top of the restored
                // fragment.
                return
            }
            // If the path yields nothing or something that is not a BaseFragment, the container
            // stays empty and fragment stays null.
            var fragment = MNavigatorHelper.loadFragment(path, linkedParamMap) as? BaseFragment<*> ?: return
            this.fragment = fragment
            supportFragmentManager
                .beginTransaction()
                .add(R.id.base_fragment_container, fragment)
                .commit()
        }
    }
}
