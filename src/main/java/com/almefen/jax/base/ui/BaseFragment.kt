/*
 * Base for data-binding fragments: onCreateView inflates the layout from getLayoutResId, stores
 * the binding in mBinding and then calls initView, so subclasses can use the binding there.
 * Visibility follows onResume and onPause. On the first resume, onFirstVisible runs once before
 * onVisibleChanged(true), and each visibility change reports page start or end to UMHelper under
 * mViewName. The fragment binds to MRouter in onCreate and unbinds in onDestroy, and it builds
 * shareImpl from the host activity.
 */
package com.almefen.jax.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.model.UserViewModel
import com.almefen.jax.base.third.UMHelper
import com.almefen.lib.router.MRouter

abstract class BaseFragment<T : ViewDataBinding> : Fragment() {

    var mBinding: T? = null

    /**
     * Defaults to the runtime subclass's simple name, so each subclass logs and reports under its
     * own name; any new value must be set before onResume to be used.
     */
    var mViewName: String = javaClass.simpleName

    var isFragmentVisible = false

    /**
     * Cleared after the first onResume, so onFirstVisible runs at most once per instance.
     */
    var isFirstVisible = true

    val mUserModel: UserViewModel by viewModels()

    var onChangePageListener: OnChangePageListener? = null

    var shareImpl: IShareImpl? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    open fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MRouter.bind(this)
        // If no activity is attached, shareImpl stays null.
        activity?.let {
            shareImpl = IShareImpl(it)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        MRouter.unbind(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is assigned before initView runs, so initView can rely on mBinding.
        mBinding = this.binding(layoutId = getLayoutResId())
        initView()
        return mBinding?.root
    }

    open fun initView() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // onFirstVisible sets isFragmentVisible to true, and the following onVisibleChanged(true)
        // sets it to true again.
        if (isFirstVisible) {
            onFirstVisible()
            isFirstVisible = false
        }

        onVisibleChanged(true)
    }

    override fun onPause() {
        super.onPause()
        onVisibleChanged(false)
    }

    open fun onFirstVisible() {
        println("$mViewName::第一次可见")
        isFragmentVisible = true
    }

    open fun onVisibleChanged(visible: Boolean) {
        isFragmentVisible = visible
        // The visible case wraps its text in TransferData, and the when unwraps it; Otherwise maps
        // to the not-visible text, and the result is printed.
        val visibleText = if (visible) TransferData("$mViewName::可见") else Otherwise
        when (visibleText) {
            is Otherwise -> "$mViewName::不可见"
            is TransferData -> visibleText.data
        }.let {
            println(it)
        }
        // Each resume calls onPageStart and each pause calls onPageEnd with the same name, so the
        // reports come in pairs.
        if (visible) {
            UMHelper.onPageStart(mViewName)
        } else {
            UMHelper.onPageEnd(mViewName)
        }
    }

    interface OnChangePageListener {

        fun onForward(current: BaseFragment<*>, toFragment: BaseFragment<*>)

        fun onFragmentFinish()

        fun onFragmentBack(fragment: BaseFragment<*>)
    }

}
