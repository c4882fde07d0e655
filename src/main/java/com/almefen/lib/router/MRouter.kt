/*
 * Keeps one shared router that maps route paths to class names and opens Activities or creates
 * Fragments from URLs. init scans classes under a package prefix, in the app's dex file or on the
 * class path, and merges the allRouters tables of every IRouter it can build into routerMap.
 * navigateToResult and loadFragment turn a URL into a path through getPath, resolve the class, add
 * the query parameters to the caller's map and store it as a RouteNavigateParam under
 * PARAM_NAVIGATION. The target later calls bind, and the configured IRouteBinder reads that entry
 * back into its fields.
 */
package com.almefen.lib.router

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.almefen.jax.processor.IRouter
import dalvik.system.DexFile

class MRouter {

    private val mTAG = "MRouter"

    companion object {

        const val PARAM_NAVIGATION = "param_navigation"

        private var instance = MRouter()

        @JvmOverloads
        fun init(
            context: Context,
            baseUrl: String? = null,
            enableActivityTransition: Boolean = false,
            binder: IRouteBinder? = IRouteBinderImpl()
        ) {
            // Must run before navigateTo or loadFragment, because routerMap starts empty. A second
            // call scans again without clearing, so later tables overwrite keys that are already
            // present.
            synchronized(MRouter::class) {
                getInstance().getAllRouters(context)
                // An empty or null baseUrl leaves baseUri null, and getPath then uses the URL's
                // path or the whole URL.
                getInstance().baseUri =
                    if (baseUrl.isNullOrEmpty()) null else Uri.parse(baseUrl)
                getInstance().binder = binder
                getInstance().enableActivityTransition = enableActivityTransition
            }
        }

        fun getInstance() = instance

        /**
         * A null binder makes bind and unbind do nothing. bind can only find values on targets
         * that were opened through this router.
         */
        fun bind(obj: Any) {
            getInstance().binder?.bind(obj)
        }

        fun unbind(obj: Any) {
            getInstance().binder?.unbind(obj)
        }
    }

    private var baseUri: Uri? = null
    /**
     * Route path to fully qualified class name. Only getAllRouters fills it.
     */
    private val routerMap: MutableMap<String, String> = mutableMapOf()
    private var binder: IRouteBinder? = null
    private var enableActivityTransition: Boolean = false

    /**
     * Null, empty or unloadable names give null, so callers report the route as not found.
     */
    private fun createClass(clz: String?): Class<*>? {
        return if (!clz.isNullOrEmpty()) {
            try {
                Class.forName(clz!!)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    private fun createIntent(context: Context, target: Class<*>): Intent {
        return Intent(context, target).apply {
            // Starting an Activity from a Context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, because there is no calling task.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    private fun findClass(path: String?): Class<*>? {
        // A path that is not in the map gives a null name, and createClass then returns null.
        if (path.isNullOrEmpty()) return null
        return createClass(routerMap[path])
    }

    private fun getAllRouters(context: Context) {
        val packClassList = getFileByPkg(context)
        packClassList.forEach {
            try {
                val clz = Class.forName(it)
                // Only IRouter implementations are built, through their no-argument constructor.
                // Any class that fails is printed and skipped, so one bad table does not stop the
                // scan.
                if (IRouter::class.java.isAssignableFrom(clz)) {
                    routerMap.putAll((clz.newInstance() as IRouter).allRouters)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getFileByPkg(context: Context, pkgName: String = "com.dalmevik.processor"): List<String> {
        val list: MutableList<String> = mutableListOf()
        try {
            // Opens the installed APK's dex file to list the name of every class in it.
            val dexFile = DexFile(
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    0
                ).sourceDir
            )
            try {
                dexFile.entries().run {
                    while (hasMoreElements()) {
                        val className = nextElement()
                        // Matching is by plain string prefix on the fully qualified name.
                        if (className.startsWith(pkgName)) {
                            list.add(className)
                        }
                    }
                }
            } finally {
                dexFile.close()
            }
        } catch (e: Exception) {
            // no dex file (a JVM host such as Robolectric): the tables are classes on the class path
            list.addAll(getClassesOnClassPath(pkgName))
        }
        return list
    }

    private fun getClassesOnClassPath(pkgName: String): List<String> {
        val list: MutableList<String> = mutableListOf()
        val dir = pkgName.replace('.', '/')
        // getResources returns every class path entry that holds the package directory, so tables
        // spread over several directories or jars are all found.
        val urls = MRouter::class.java.classLoader?.getResources(dir) ?: return list
        for (url in urls) {
            try {
                // Only file and jar URLs are read, and other protocols are skipped. For a jar, the
                // entry "com/x/A.class" becomes "com.x.A".
                if (url.protocol == "file") {
                    val root = java.io.File(url.toURI())
                    // For a directory the name is built from the relative path: root/a/B.class
                    // becomes pkgName + ".a.B". Nested class files such as B$1 are listed too, and
                    // the IRouter check filters them out later.
                    root.walk().filter { it.isFile && it.name.endsWith(".class") }.forEach {
                        list.add(pkgName + "." + it.relativeTo(root).path.removeSuffix(".class")
                            .replace(java.io.File.separatorChar, '.'))
                    }
                } else if (url.protocol == "jar") {
                    (url.openConnection() as java.net.JarURLConnection).jarFile.entries().toList()
                        .filter { it.name.startsWith(dir) && it.name.endsWith(".class") }
                        .forEach { list.add(it.name.removeSuffix(".class").replace('/', '.')) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    private fun getPath(uri: Uri): String? {
        return when {
            baseUri == null -> {
                if (uri.path.isNullOrEmpty()) uri.toString()
                else uri.path
            }

            uri.scheme == baseUri?.scheme && uri.host == baseUri?.host -> {
                uri.path
            }

            else -> {
                uri.toString()
            }
        }
    }

    /**
     *
     * @param activityOptions [Bundle]
     * @return Boolean
     */
    @JvmOverloads
    fun navigateTo(
        context: Context,
        url: String,
        params: MutableMap<String, Any> = mutableMapOf(),
        activityOptions: Bundle? = null,
        callback: (() -> Unit)? = null
    ): Boolean {
        return navigateToResult(context, url, 0, params, activityOptions, callback)
    }

    /**
     *
     * @param requestCode Int
     * @param url String
     * @param params MutableMap<String, Any>
     * @param activityOptions Bundle?
     * @return Boolean
     */
    @JvmOverloads
    fun navigateToResult(
        context: Context,
        url: String,
        requestCode: Int = 0,
        params: MutableMap<String, Any> = mutableMapOf(),
        activityOptions: Bundle? = null,
        callback: (() -> Unit)? = null
    ): Boolean {
        val uri = Uri.parse(url) ?: return false
        val path = getPath(uri)
        val routerTarget: Class<*>? = findClass(path)
        return if (routerTarget != null) {
            if (Activity::class.java.isAssignableFrom(routerTarget)) {
                // Query values are added to the caller's map and replace entries with the same
                // name, while empty values are skipped. For example, "…/user?id=3&name=" puts "3"
                // under "id" and leaves "name" out. Values arrive as Strings, which is why the
                // binder parses them for primitive fields.
                uri.queryParameterNames.forEach { name ->
                    uri.getQueryParameter(name)?.let { value ->
                        if (value.isNotEmpty()) {
                            params[name] = value
                        }
                    }
                }
                val intent =
                    try {
                        createIntent(context, routerTarget)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        null
                    }
                intent?.let {
                    // RouteNavigateParam carries the whole map under one extra, and bind reads it
                    // back by the same key.
                    it.putExtra(PARAM_NAVIGATION, RouteNavigateParam(params))
                    var mActivityOptions = activityOptions
                    if (context is Activity) {
                        // Options passed in are always used. With none passed in, a scene
                        // transition is built only when enableActivityTransition is set, and
                        // otherwise the options stay null.
                        if (enableActivityTransition || activityOptions != null) {
                            if (activityOptions == null) {
                                mActivityOptions =
                                    ActivityOptions.makeSceneTransitionAnimation(context).toBundle()
                            }
                        } else {
                            mActivityOptions = null
                        }
                        try {
                            // A requestCode of 0 means the Activity is started without a result.
                            // Any other value starts it for a result.
                            if (requestCode != 0) {
                                context.startActivityForResult(it, requestCode, mActivityOptions)
                            } else {
                                context.startActivity(it, mActivityOptions)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else {
                        // Without an Activity, options and requestCode are ignored and the flag
                        // from createIntent lets the start work.
                        try {
                            context.startActivity(it)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    // true and the callback follow once an intent was built. An exception from
                    // starting the Activity is only printed.
                    callback?.invoke()
                    true
                } ?: false

            } else {
                android.util.Log.e(
                    mTAG,
                    "navigateToResult: Not supported type[${routerTarget.name}]."
                )
                return false
            }
        } else {
            android.util.Log.e(
                mTAG,
                "navigateToResult: Path[$path] Activity not found."
            )
            return false
        }
    }

    @JvmOverloads
    fun loadFragment(
        url: String,
        params: MutableMap<String, Any> = mutableMapOf()
    ): Fragment? {
        val uri = Uri.parse(url) ?: return null
        val path = getPath(uri)
        val routerTarget: Class<*>? = findClass(path)
        return if (routerTarget != null) {
            // The query is copied in the same way as in navigateToResult. The Fragment is only
            // created, with a no-argument constructor, and is not attached: the caller must add
            // it.
            if (Fragment::class.java.isAssignableFrom(routerTarget)) {
                uri.queryParameterNames.forEach { name ->
                    uri.getQueryParameter(name)?.let { value ->
                        if (value.isNotEmpty()) {
                            params[name] = value
                        }
                    }
                }
                (routerTarget.newInstance() as? Fragment)?.apply {
                    // putSerializable stores the map under the key that bind reads from arguments.
                    arguments = Bundle().apply {
                        putSerializable(PARAM_NAVIGATION, RouteNavigateParam(params))
                    }
                }
            } else {
                android.util.Log.e(
                    mTAG,
                    "loadFragment: Not supported type[${routerTarget.name}]."
                )
                return null
            }
        } else {
            android.util.Log.e(
                mTAG,
                "loadFragment: Fragment not found."
            )
            return null
        }
    }
}
