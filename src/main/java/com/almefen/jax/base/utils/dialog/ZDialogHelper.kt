/*
 * Wraps DialogX and QMUI dialog builders in one singleton, so callers can show menus, message and
 * tip dialogs, custom and full-screen views, notifications, toasts, loading indicators and list
 * popups with app defaults. Most show methods build a dialog, style it, wire click callbacks that
 * decide whether it closes, and show it at once; showCustomDialog only creates its dialog.
 * Assignment toasts pass through two main-looper handlers: a caller enqueues a CustomDialog or a
 * view and posts message 0, and the handler takes the head of the matching queue and shows or
 * attaches it. The DialogX settings made in init apply to every DialogX dialog shown after it. The
 * two adapters feed the share grids and the list popup.
 */
package com.almefen.jax.base.utils.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.model.LatLng
import com.almefen.jax.base.R
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.showToast as showCommonToast
import com.almefen.view.third.pgy.PgyUpgradeBean
import com.almefen.jax.base.ui.BottomBean
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.ZOnItemClickListener
import com.almefen.jax.base.ui.menu.MyMenuItem
import com.almefen.jax.base.utils.AppUtil
import com.almefen.jax.base.utils.SCREEN_WIDTH
import com.almefen.jax.base.utils.dp2px
import com.dalmevik.fast.imageloader.ZImageLoader
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.DialogXStyle
import com.kongzue.dialogx.interfaces.MenuItemTextInfoInterceptor
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener
import com.kongzue.dialogx.style.IOSStyle
import com.kongzue.dialogx.style.MIUIStyle
import com.kongzue.dialogx.style.MaterialStyle
import com.kongzue.dialogx.util.TextInfo
import com.qmuiteam.qmui.R as QmuiR
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.layout.QMUIButton
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.QMUIWrapContentListView
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.almefen.jax.base.common.extension.click as setOnClick
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Locale
import java.util.Queue

object ZDialogHelper {
    // shows the queued assignment toasts
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only message 0 is acted on, and each one shows a single toast, so n calls to
            // showAssignmentToast post n messages and show the queue head n times in FIFO order.
            // An empty queue makes poll return null and nothing happens.
            if (msg.what == 0) {
                assignToasts.poll()?.show()
            }
        }
    }
    /**
     * FIFO of built but not yet shown toasts, filled by showAssignmentToast and drained one entry
     * per handler message.
     */
    internal val assignToasts: Queue<CustomDialog> = LinkedList()

    // attaches the queued assignment views with the layout params carried by the message
    private val viewHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                // The view is taken from the queue before the params and the activity are checked,
                // so if either is missing, that view is not attached and has already left the
                // queue.
                val view = assignViews.poll() ?: return
                val params = msg.obj as? FrameLayout.LayoutParams ?: return
                // Attaches to the decor view of the activity DialogX reports as topmost, so the
                // view overlays the whole window; with no top activity nothing is attached.
                val decorView = BaseDialog.getTopActivity()?.window?.decorView as? ViewGroup ?: return
                decorView.addView(view, params)
            }
        }
    }
    /**
     * Views waiting to be attached, each paired in order with the params of one message posted by
     * _showAssignmentToast.
     */
    internal val assignViews: Queue<View> = LinkedList()
    /**
     * Used only as the default item list of showDailyShareDialog; nothing in this object adds to
     * it, so the default grid has no items.
     */
    private val shareItems: List<BottomBean> by lazy { ArrayList<BottomBean>() }

    /**
     * 初始化 DialogX 全局参数
     */
    @JvmStatic
    fun init(context: Context) {
        // Must run before any DialogX dialog in this object is shown. The flags below are global
        // and affect every later DialogX dialog: debug mode follows Global.debuggable, and more
        // than one PopTip may be on screen at once.
        DialogX.init(context)
        DialogX.DEBUGMODE = Global.debuggable
        DialogX.globalTheme = DialogX.THEME.LIGHT
        DialogX.onlyOnePopTip = false
    }


    /**
     * 底部菜单
     *
     */
    @JvmStatic
    fun showBottomSheet(
        menu: List<String>,
        tips: String? = "",
        titleStyle: TextInfo = TextInfo().apply {
            setFontSize(16)
            setFontSizeUnit(TextInfo.FONT_SIZE_UNIT.SP)
            setGravity(Gravity.CENTER)
        },
        itemStyle: TextInfo = TextInfo().apply {
            setFontSize(14)
            setFontSizeUnit(TextInfo.FONT_SIZE_UNIT.SP)
            setGravity(Gravity.CENTER)
        },
        menuItemTextInfoInterceptor: MenuItemTextInfoInterceptor<BottomMenu>? = null,
        cancelButtonText: CharSequence? = "取消",
        cancelStyle: TextInfo? = null,
        bsStyle: DialogXStyle = MIUIStyle.style(),
        btnClickAction: OnMenuItemClickListener<BottomMenu>? = null
    ) {
        // tips goes into the message slot for IOSStyle and into the title slot for any other
        // style, each styled with titleStyle; a null cancelStyle, interceptor or listener is
        // passed through unchanged.
        BottomMenu.build()
            .apply {
                setStyle(bsStyle)
                if (bsStyle is IOSStyle) {
                    setMessage(tips)
                    setMessageTextInfo(titleStyle)
                } else {
                    setTitle(tips)
                    setTitleTextInfo(titleStyle)
                }
                setMenuList(menu)
                setMenuTextInfo(itemStyle)
                setCancelButton(cancelButtonText)
                setCancelTextInfo(cancelStyle)
                setOnMenuItemClickListener(btnClickAction)
                setMenuItemTextInfoInterceptor(menuItemTextInfoInterceptor)
            }.show()
    }

    /**
     * 自定义弹窗
     */
    @JvmStatic
    @JvmOverloads
    fun showCustom(
        onBindView: OnBindView<CustomDialog>,
        cancelable: Boolean = true,
        isFullScreen: Boolean = false,
        @ColorInt maskColor: Int = "#80000000".toColorInt()
    ): CustomDialog = CustomDialog.build()
        .setCustomView(onBindView)
        .setCancelable(cancelable)
        .setAutoUnsafePlacePadding(!isFullScreen)
        .setMaskColor(maskColor)
        .show()

    /**
     * 自定义弹窗
     */
    @JvmStatic
    @JvmOverloads
    fun showFullCustom(
        onBindView: OnBindView<CustomDialog>,
        cancelable: Boolean = false,
        @ColorInt maskColor: Int = "#80000000".toColorInt()
    ): CustomDialog = showCustom(onBindView, cancelable, true, maskColor)

    /**
     * 底部菜单
     */
    fun showCustomBottomSheet(
        bindView: OnBindView<BottomDialog>?,
        implMode: DialogX.IMPL_MODE = DialogX.IMPL_MODE.VIEW,
        title: String? = "",
        titleStyle: TextInfo? = null,
        cancelButtonText: CharSequence? = null,
        theme: DialogXStyle = MIUIStyle.style()
    ) {
        // Same title and message split as showBottomSheet, where IOSStyle shows the title as its
        // message; implMode, a null bindView and null cancel text are handed to DialogX as they
        // are.
        BottomDialog.build().apply {
            setStyle(theme)
            setDialogImplMode(implMode)
            if (theme is IOSStyle) {
                setMessage(title)
                setMessageTextInfo(titleStyle)
            } else {
                setTitle(title)
                setTitleTextInfo(titleStyle)
            }
            setCancelButton(cancelButtonText)
            setCustomView(bindView)
        }.show()
    }

    /**
     * 弹出的显示分享内容的菜单
     */
    fun showDailyShareDialog(
        pictureUrl: String?,
        items: List<BottomBean>? = shareItems,
        onItemClickDelegate: ((BottomBean, Int) -> Unit)? = null,
        cancelButtonText: CharSequence? = "取消",
        cancelTextInfo: TextInfo? = null,
        cancelAction: (() -> Boolean)? = null
    ) {
        // Uses showCustom's defaults, so the dialog can be cancelled, keeps the unsafe-area
        // padding and uses the default mask color.
        showCustom(
            object : OnBindView<CustomDialog>(R.layout.morning_share) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    v.findViewById<ImageView>(R.id.morning_share_picture)?.let { picture ->
                        ZImageLoader.with(picture.context).load(pictureUrl).into(picture)
                    }
                    v.findViewById<RecyclerView>(R.id.morning_share_recycler_view)?.let { recyclerView ->
                        recyclerView.layoutManager = GridLayoutManager(v.context, 4)
                        recyclerView.adapter = SheetMenuAdapter(v.context, items.orEmpty()).apply {
                            setOnItemClickListener(object : ZOnItemClickListener {
                                override fun onItemClick(
                                    view: View, viewType: Int, data: Any, position: Int
                                ) {
                                    // The delegate runs before the dialog closes, and every item
                                    // click dismisses whether or not a delegate was given.
                                    onItemClickDelegate?.invoke(data as BottomBean, position)
                                    dialog.dismiss()
                                }
                            })
                        }
                    }
                    v.findViewById<TextView>(R.id.morning_share_cancel)?.let { cancelView ->
                        cancelView.text = cancelButtonText
                        // Only the font color of cancelTextInfo is applied; its size and gravity
                        // are not.
                        cancelTextInfo?.let { cancelView.setTextColor(it.fontColor) }
                        cancelView.setOnClickListener {
                            // Closes unless cancelAction returns false. With no action, the null
                            // result differs from false, so the dialog closes; an action returning
                            // true also closes it, and one returning false keeps it open.
                            if (cancelAction?.invoke() != false) dialog.dismiss()
                        }
                    }
                }
            }
        )
    }

    /**
     * 提示对话框，按钮回调返回 true 时关闭
     */
    @JvmStatic
    @JvmOverloads
    fun showDialog(
        msg: String,
        title: String = "提示",
        okStr: String = "确定",
        cancelStr: String = "取消",
        okAction: (() -> Boolean)? = null,
        cancelAction: (() -> Boolean)? = null,
        style: DialogXStyle? = AppDialogStyle()
    ) {
        // The dialog cannot be cancelled, so only the two buttons act on it.
        MessageDialog.show(title, msg, okStr, cancelStr)
            .setCancelable(false)
            .setStyle(style ?: AppDialogStyle()) // DialogX needs a style to close the dialog; a null one gets the app's
            .setOkButton { dialog, _ ->
                val flag = okAction?.invoke() ?: false
                // Dismisses only when okAction exists and returns true, since a null action counts
                // as false; the same flag is then returned to DialogX as the listener result.
                if (flag) dialog.dismiss()
                flag
            }
            .setCancelButton { dialog, _ ->
                val flag = cancelAction?.invoke() ?: false
                // The cancel button follows the same rule, driven by cancelAction.
                if (flag) dialog.dismiss()
                flag
            }
    }


    /**
     * Only creates the dialog, with the given layout and the context's default QMUI skin manager;
     * the caller must show it, as showOneButtonDialog does after filling in its views.
     */
    @JvmStatic
    fun showCustomDialog(context: Context, @LayoutRes layoutResId: Int): QMUIDialog {
        val builder = QMUIDialog.CustomDialogBuilder(context)
        builder.setSkinManager(QMUISkinManager.defaultInstance(context))
        builder.setLayout(layoutResId)
        return builder.create()
    }

    /**
     * 单按钮对话框
     */
    @JvmStatic
    fun showOneButtonDialog(
        context: Context,
        message: String,
        buttonText: String? = "确定",
        title: String? = "",
        @ColorInt messageColor: Int? = Color.parseColor("#333333"),
        @ColorInt buttonColor: Int? = Color.parseColor("#009dff")
    ): QMUIDialog? {
        // Every view lookup is null-safe, so a layout that lacks one of these ids skips that step
        // instead of failing.
        val dialog: QMUIDialog? = showCustomDialog(context, R.layout.dialog_one_button)
        dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text = message
        // A null messageColor falls back to the same value as the parameter default.
        dialog?.findViewById<TextView>(R.id.dialog_content_tv)
            ?.setTextColor(messageColor ?: Color.parseColor("#333333"))
        if (dialog != null) {
            // The OK button only dismisses the dialog; the caller gets no callback.
            dialog.findViewById<TextView>(R.id.dialog_ok_btn)?.setOnClick { dialog.dismiss() }
        }
        val titleView = dialog?.findViewById<TextView>(R.id.dialog_title)
        // A null or empty title, which is the default, hides the title view; any other text shows
        // it.
        if (title.isNullOrEmpty()) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        }
        // A null buttonText or buttonColor falls back to the same value as the matching parameter
        // default.
        dialog?.findViewById<TextView>(R.id.dialog_ok_btn)?.text = buttonText ?: "确定"
        dialog?.findViewById<TextView>(R.id.dialog_ok_btn)
            ?.setTextColor(buttonColor ?: Color.parseColor("#009dff"))
        // Unlike showCustomDialog, this method shows the dialog before returning it.
        dialog?.show()
        return dialog
    }

    /**
     * 内容可滚动的提示对话框，按钮回调返回 true 时关闭
     */
    @JvmStatic
    @JvmOverloads
    fun showScrollableDialog(
        context: Context,
        content: String,
        title: String = "提示",
        okAction: (() -> Boolean)? = null,
        cancelAction: (() -> Boolean)? = null
    ) {
        val builder = QMUIDialog.MessageDialogBuilder(context)
        // An empty title leaves the builder without one; a non-empty title gets a QMUI string
        // resource appended to it.
        if (title.isNotEmpty()) {
            builder.setTitle(title + builder.baseContext.getString(QmuiR.string.qmui_tool_fixellipsize))
        }
        builder.setMessage(content)
        // This listener closes the dialog only when okAction exists and returns true; with a null
        // action the click leaves it open.
        builder.addAction(QMUIDialogAction("确定") { dialog, _ ->
            if (okAction?.invoke() ?: false) dialog.dismiss()
        })
        // Cancel follows the same rule with cancelAction.
        builder.addAction(QMUIDialogAction("取消") { dialog, _ ->
            if (cancelAction?.invoke() ?: false) dialog.dismiss()
        })
        // No skin manager is set in this method, so the dialog has none.
        // Unlike showCustomDialog, this one shows the dialog before returning.
        builder.show()
    }

    /**
     * 展示一个消息框
     */
    @JvmStatic
    @JvmOverloads
    fun showTip(
        activity: Activity? = null,
        message: String? = "",
        type: WaitDialog.TYPE = WaitDialog.TYPE.WARNING,
        dismissAction: (() -> Unit)? = null
    ) {
        (activity?.run {
            // With an activity, the tip is bound to it; without one, DialogX picks the context.
            // Either way the tip lasts 800 ms.
            TipDialog.show(this, message, type, 800L)
        } ?: TipDialog.show(message, type, 800L)).apply {
            setCancelable(true)
            // dismissAction runs from onDismiss, so it fires after the timeout and after any other
            // dismissal of the tip.
            setDialogLifecycleCallback(object : DialogLifecycleCallback<WaitDialog>() {
                override fun onDismiss(dialog: WaitDialog) {
                    super.onDismiss(dialog)
                    dismissAction?.invoke()
                }
            })
        }
    }

    /**
     * 失败提示
     */
    @JvmStatic
    @JvmOverloads
    fun showFailure(
        activity: Activity? = null,
        message: String? = "操作失败",
        dismissAction: (() -> Unit)? = null
    ) {
        // Error variant of showTip; its timing and callback rules are the same.
        showTip(activity, message, WaitDialog.TYPE.ERROR, dismissAction)
    }

    /**
     * 成功提示
     */
    @JvmStatic
    @JvmOverloads
    fun showSuccess(
        activity: Activity? = null,
        message: String? = "操作成功",
        dismissAction: (() -> Unit)? = null
    ) {
        // Success variant of showTip, with the same timing and callback rules.
        showTip(activity, message, WaitDialog.TYPE.SUCCESS, dismissAction)
    }

    /**
     * 设置全屏弹窗
     *
     * @param bindView         自定义View控制器
     * @param implMode         设置模式
     * @param theme            应用主题
     */
    fun showFullPage(
        bindView: OnBindView<FullScreenDialog>?,
        implMode: DialogX.IMPL_MODE = DialogX.IMPL_MODE.VIEW,
        theme: DialogXStyle = MIUIStyle.style()
    ) {
        // show runs inside apply after the style, mode and view are set, so the dialog is fully
        // configured before it appears.
        FullScreenDialog.build().apply {
            setStyle(theme)
            setDialogImplMode(implMode)
            setCustomView(bindView)
            show()
        }
    }

    /**
     * 顶部通知，不会自动消失
     */
    fun showNotification(
        title: CharSequence? = "权限使用说明",
        message: CharSequence? = "",
        buttonText: String? = null,
        buttonClickListener: OnDialogButtonClickListener<PopNotification>? = null,
        popNotificationClickListener: OnDialogButtonClickListener<PopNotification>? = null,
    ): PopNotification {
        val popNotification = PopNotification(title, message).apply {
            // Aligned to the top with rounded corners. Because of noAutoDismiss below, it stays
            // until it is closed, and the returned instance lets the caller dismiss it.
            setAlign(DialogXStyle.PopNotificationSettings.ALIGN.TOP) //设置对齐方式
            setRadius(20f) //设置圆角半径
        }
        // A null or empty buttonText leaves the notification without a button, and each listener
        // is set only when it is given.
        if (!buttonText.isNullOrEmpty()) {
            popNotification.setButton(buttonText)
        }
        buttonClickListener?.let { popNotification.setOnButtonClickListener(it) }
        popNotificationClickListener?.let {
            popNotification.setOnPopNotificationClickListener(it)
        }
        return popNotification.noAutoDismiss().show()
    }

    /**
     * 用 PopTip 实现的toast，支持居中、顶部、底部显示
     */
    fun showToast(message: CharSequence?, duration: Long = 0, gravity: Int = Gravity.BOTTOM) {
        // duration is used as the enter animation duration, not as how long the tip stays; the
        // default 0 is passed unchanged.
        PopTip.build()
            .setStyle(AppDialogStyle())
            .setMessageTextInfo(TextInfo().setFontColor(Color.WHITE))
            .setBackgroundColor("#B0000000".toColorInt())
            .setEnterAnimDuration(duration)
            .setMessage(message)
            .setAlign(
                when (gravity) {
                    // Only Gravity.CENTER and Gravity.TOP map to their own PopTip alignments.
                    // Every other value falls to the bottom, including combined flags such as TOP
                    // or START.
                    Gravity.CENTER -> DialogXStyle.PopTipSettings.ALIGN.CENTER
                    Gravity.TOP -> DialogXStyle.PopTipSettings.ALIGN.TOP
                    else -> DialogXStyle.PopTipSettings.ALIGN.BOTTOM
                }
            ).show()
    }

    /**
     * 排队显示的自定义toast
     */
    fun showAssignmentToast(
        message: CharSequence?,
        actionText: CharSequence? = null,
        action: (() -> Unit)? = null
    ) {
        // The dialog is only built here; the handler shows it later, when message 0 arrives.
        val toast = CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.toast_custom) {
            override fun onBind(dialog: CustomDialog, v: View) {
                v.findViewById<TextView>(R.id.toast_custom_title).text = message
                val actionButton = v.findViewById<TextView>(R.id.toast_custom_action_btn)
                // A null or empty actionText keeps the layout's own button text.
                if (!actionText.isNullOrEmpty()) {
                    actionButton.text = actionText
                }
                // The button runs the optional action and then closes this toast, with or without
                // an action.
                actionButton.click {
                    action?.invoke()
                    dialog.dismiss()
                }
            }
        }).setAlign(CustomDialog.ALIGN.CENTER)
            .setEnterAnimResId(android.R.anim.fade_in)
            .setExitAnimResId(android.R.anim.fade_out)
        // The toast is enqueued before the message is posted, so the handler finds it when that
        // message runs.
        assignToasts.add(toast)
        handler.sendEmptyMessage(0)
    }

    /**
     * 排队显示的自定义toast，直接添加到页面上
     */
    fun _showAssignmentToast(
        message: CharSequence?,
        actionText: CharSequence? = null,
        gravity: Int = Gravity.BOTTOM,
        offsetX: Int = 0,
        offsetY: Int = dp2px(100),
        action: (() -> Unit)? = null
    ) {
        // Without a DialogX context nothing happens. An exception while the view is built is
        // swallowed by runCatching, and the toast is then not queued.
        val context = BaseDialog.getContext() ?: return
        runCatching {
            val view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null)
            view.findViewById<TextView>(R.id.toast_custom_title).text = message
            val actionView = view.findViewById<View>(R.id.toast_custom_action_btn)
            // Nested runCatching: if the action view is not a TextView, the cast fails and the
            // button gets no text or click, but the toast is still built and queued.
            runCatching {
                val actionButton = actionView as TextView
                if (!actionText.isNullOrEmpty()) {
                    actionButton.text = actionText
                }
                // Unlike showAssignmentToast, the click only runs the action and does not detach
                // the view.
                actionButton.click {
                    action?.invoke()
                }
            }
            // The toast sits inside a FrameLayout with the id R.id.toast_root, sized to six
            // sevenths of SCREEN_WIDTH: with 1080 px, 1080 * 6.0 / 7 = 925.7, truncated to 925.
            val root = FrameLayout(context)
            root.id = R.id.toast_root
            root.addView(
                view,
                FrameLayout.LayoutParams(
                    (SCREEN_WIDTH * 6.0 / 7).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = offsetX
            // Only TOP and BOTTOM use the vertical offset. TOP applies it as top margin and BOTTOM
            // as bottom margin (by default 100 dp above the bottom edge); any other gravity
            // ignores offsetY.
            when (gravity) {
                Gravity.TOP -> params.topMargin = offsetY
                Gravity.BOTTOM -> params.bottomMargin = offsetY
            }
            // CENTER_HORIZONTAL is always added, so offsetX, applied as left margin, shifts the
            // toast from the centred position rather than from the left edge.
            params.gravity = gravity or Gravity.CENTER_HORIZONTAL
            assignViews.add(root)
            // The params travel in msg.obj, and viewHandler pairs them with the head of
            // assignViews, which is this root as long as views and messages are added in step.
            val msg = Message.obtain()
            msg.what = 0
            msg.obj = params
            viewHandler.sendMessage(msg)
        }
    }

    /**
     * 选择地图进行导航
     */
    fun showMapSheet(
        activity: AppCompatActivity,
        address: String?,
        gdLatLng: LatLng?,
        bdLatLng: LatLng?,
        dialogStyle: DialogXStyle = IOSStyle.style()
    ) {
        // An app entry appears only if its package is installed and its coordinates are non-null;
        // the web entry needs only gdLatLng. With neither app and no gdLatLng, the menu has no
        // entries.
        val gdPackage = "com.autonavi.minimap"
        val bdPackage = "com.baidu.BaiduMap"
        val list = ArrayList<String>()
        if (AppUtil.isAppInstalled(activity, gdPackage) && gdLatLng != null) {
            list.add("高德地图")
        }
        if (AppUtil.isAppInstalled(activity, bdPackage) && bdLatLng != null) {
            list.add("百度地图")
        }
        if (gdLatLng != null) {
            list.add("网页地图")
        }
        // A gray, centred, size-14 title, passed by position as titleStyle; the item style stays
        // at showBottomSheet's default.
        val titleStyle = TextInfo()
            .setFontColor(activity.getColor(R.color.gray))
            .setFontSize(14)
            .setGravity(Gravity.CENTER)
        showBottomSheet(
            list,
            "请选择地图",
            titleStyle,
            cancelButtonText = activity.getString(R.string.zj_cancel),
            bsStyle = dialogStyle,
            btnClickAction = OnMenuItemClickListener<BottomMenu> { menu, text, _ ->
                var packageName: String? = null
                // The branch is chosen by a substring of the clicked label, so these checks must
                // keep matching the labels added above. packageName is set in the app branches and
                // stays null for the web entry.
                val uri: String? = if (text != null && text.contains("高德")) {
                    packageName = gdPackage
                    gdLatLng?.let {
                        // Locale.US keeps a dot as the decimal separator in %f, which prints six
                        // decimals, so a latitude of 39.9 becomes 39.900000. The address is
                        // URI-encoded so that spaces or separators do not break the query.
                        String.format(
                            Locale.US,
                            "androidamap://navi?sourceApplication=%s&poiname=%s&lat=%f&lon=%f&dev=0",
                            activity.packageName, Uri.encode(address), it.latitude, it.longitude
                        )
                    }
                } else if (text != null && text.contains("百度")) {
                    packageName = bdPackage
                    bdLatLng?.let {
                        String.format(
                            Locale.US,
                            "baidumap://map/direction?region=&destination=name:%s|latlng:%f,%f&mode=driving&index=0&target=0",
                            Uri.encode(address), it.latitude, it.longitude
                        )
                    }
                } else if (gdLatLng != null) {
                    // The web URI puts longitude before latitude, the reverse of the app branches,
                    // and adds the app's desk name resource as the source.
                    String.format(
                        Locale.US,
                        "http://uri.amap.com/navigation?from=&to=%f,%f,%s&mode=car&policy=0&coordinate=gaode&src=%s",
                        gdLatLng.longitude, gdLatLng.latitude, Uri.encode(address),
                        activity.resources.getString(R.string.app_desk_name)
                    )
                } else {
                    null
                }
                // uri is null only when no branch matched; it is passed to AppUtil.toMap together
                // with the package as they are. The menu is closed explicitly on every item click.
                AppUtil.toMap(activity, uri, packageName)
                menu.dismiss()
                true
            }
        )
    }

    /**
     * 版本升级弹窗
     */
    fun showUpgradeDialog(
        pgyUpgradeBean: PgyUpgradeBean,
        isForceUpgrade: Boolean = false,
        downloadAction: (QMUIProgressBar, TextView, Button) -> Unit
    ): CustomDialog = showFullCustom(object : OnBindView<CustomDialog>(R.layout.layout_upgrade) {
        // Built through showFullCustom, so by default the page cannot be cancelled and gets no
        // unsafe-area padding.
        override fun onBind(dialog: CustomDialog, v: View) {
            val progressBar = v.findViewById<QMUIProgressBar>(R.id.upgrade_progress_bar)
            val progressText = v.findViewById<TextView>(R.id.upgrade_progress_tv)
            val upgradeButton = v.findViewById<Button>(R.id.upgrade_btn)
            // With isForceUpgrade the close button is hidden; when it is visible, it dismisses the
            // dialog.
            v.findViewById<View>(R.id.upgrade_close_btn)?.apply {
                isVisible = !isForceUpgrade
                setOnClickListener { dialog.dismiss() }
            }
            // The button hands the progress bar, the text and itself to downloadAction, which
            // drives any progress updates; nothing here dismisses the dialog.
            upgradeButton.setOnClickListener {
                downloadAction(progressBar, progressText, upgradeButton)
            }
        }
    })

    /**
     * 放置到bottomMenu的菜单view
     */
    class SheetMenuAdapter : ZBaseAdapter<BottomBean> {
        // The public entry point. It fixes the row layout to R.layout.menu_item and sets
        // isUseEmpty to false after the base constructor has run.
        constructor(context: Context, items: List<BottomBean>? = ArrayList()) : this(
            context,
            R.layout.menu_item,
            items
        ) {
            isUseEmpty = false
        }

        private constructor(context: Context, layoutResId: Int, items: List<BottomBean>?) : super(
            context,
            layoutResId,
            items
        )

        private constructor(
            context: Context,
            items: List<BottomBean>?,
            mulItemViewType: IMulItemViewType<BottomBean>
        ) : super(context, items, mulItemViewType)

        // Each row loads item.res into the icon and shows item.name as its title.
        override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: BottomBean) {
            holder.findImageView(R.id.menu_icon).apply {
                ZImageLoader.with(context).load(item.res).into(this)
            }
            holder.setText(R.id.menu_title, item.name)
        }
    }

    /**
     * 放置到listPopup内部
     *
     * @param data 要显示的所有条目
     */
    class SimpleListAdapter(private val context: Context, val data: List<MyMenuItem> = ArrayList()) :
        BaseAdapter() {

        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): MyMenuItem {
            return data[position]
        }

        /**
         * Ids are simply positions, so they do not follow an item when the list changes.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A ViewHolder is read from the tag of convertView; when none is found, a new one with its
         * own inflated row is created. The row returned is always holder.rootView.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var holder: ViewHolder? = convertView?.tag as? ViewHolder
            if (holder == null) {
                holder = ViewHolder(context)
                convertView?.tag = holder
            }

            val item = getItem(position)
            holder.imageView?.setImageResource(item.icon)
            holder.textView?.setText(item.title)
            return holder.rootView
        }

        // 持有条目布局及其中的图标和文字
        class ViewHolder(private val context: Context) {
            /**
             * Declared lazy, but the property initializers below read rootView, so the layout is
             * inflated while the holder is being constructed.
             */
            val rootView: View by lazy {
                View.inflate(context, R.layout.popup_menu_list_item, null)
            }

            var imageView: ImageView? = rootView.findViewById(R.id.popup_menu_item_iv)
            var textView: TextView? = rootView.findViewById(R.id.popup_menu_item_tv)
        }
    }

    /**
     * 弹出的显示内容的底部菜单
     */
    fun showBottomShareSheet(
        context: Context,
        firstLine: List<BottomBean>? = ArrayList(),
        secondLine: List<BottomBean>? = ArrayList(),
        btnClick: ((View, BottomBean, Int) -> Unit)? = null
    ) {
        // Inflation happens before the sheet is built; if it throws, onFailure shows a generic
        // toast and no sheet appears.
        runCatching {
            LayoutInflater.from(context)
                .inflate(R.layout.bottom_custom_sheet, null, false)
        }.onSuccess {
            showCustomBottomSheet(
                object : OnBindView<BottomDialog>(it) {
                    override fun onBind(dialog: BottomDialog, v: View) {
                        val recyclerView: RecyclerView =
                            v.findViewById(R.id.custom_bottom_recycler_view)
                        // Two columns, with the firstLine items before the secondLine items. With
                        // 3 and 2 items, the rows are 1–2, 3–4 and then 5 alone.
                        val mLinearLayoutManager = GridLayoutManager(context, 2)
                        recyclerView.layoutManager = mLinearLayoutManager
                        val menus = firstLine.orEmpty() + secondLine.orEmpty()
                        SheetMenuAdapter(context, menus).run {
                            setOnItemClickListener(object : ZOnItemClickListener {
                                override fun onItemClick(
                                    view: View, viewType: Int, data: Any, position: Int
                                ) {
                                    // The callback gets the clicked view, the item and its
                                    // position in the combined list, and then the sheet closes.
                                    btnClick?.invoke(view, data as BottomBean, position)
                                    dialog.dismiss()
                                }
                            })
                            recyclerView.adapter = this
                        }
                        val divideLine = v.findViewById<View>(R.id.custom_bottom_sheet_divide_line)
                        // The divider is hidden when secondLine is null or empty; otherwise it
                        // keeps the visibility set in the layout.
                        if (secondLine.isNullOrEmpty()) divideLine.isVisible = false
                    }
                }, cancelButtonText = "关闭"
            )
        }.onFailure {
            showCommonToast(
                "发生未知错误，请稍后重试",
            )
        }

    }

    /**
     * 合并提示样式和内详信息
     */
    @JvmStatic
    @JvmOverloads
    fun showMessageDialog(
        titleStyle: MyTextInfo? = null,
        messageStyle: MyTextInfo? = null,
        okStyle: MyTextInfo? = null,
        cancelStyle: MyTextInfo? = null,
        okAction: (() -> Boolean)? = null,
        cancelAction: (() -> Boolean)? = null,
        cancelable: Boolean = false,
        style: DialogXStyle? = MaterialStyle.style()
    ) {
        // Each part is set only when its style is given. With okStyle null there is no OK button,
        // and okAction is ignored even if it is non-null. Titles, message and button texts come
        // from each style's text.
        val dialog = MessageDialog.build()
            .setStyle(style)
            .setCancelable(cancelable)
        titleStyle?.let {
            dialog.setTitle(it.text)
            dialog.setTitleTextInfo(it)
        }
        messageStyle?.let {
            dialog.setMessage(it.text)
            dialog.setMessageTextInfo(it)
        }
        okStyle?.let {
            dialog.setOkButton(it.text)
            dialog.setOkTextInfo(it)
            if (okAction != null) {
                // The action's result is returned as the listener result; unlike showDialog,
                // nothing here dismisses explicitly.
                dialog.setOkButtonClickListener(OnDialogButtonClickListener<MessageDialog> { _, _ -> okAction() })
            }
        }
        cancelStyle?.let {
            dialog.setCancelButton(it.text)
            dialog.setCancelTextInfo(it)
            if (cancelAction != null) {
                dialog.setCancelButtonClickListener(OnDialogButtonClickListener<MessageDialog> { _, _ -> cancelAction() })
            }
        }
        dialog.show()
    }


    /**
     * 等待的提示信息
     */
    @JvmStatic
    @JvmOverloads
    fun showLoading(
        activity: Activity? = null,
        message: CharSequence? = "",
        isCancelable: Boolean = true
    ) {
        (activity?.run {
            // With an activity, the indicator is bound to it; without one, DialogX picks the
            // context.
            WaitDialog.show(this, message)
        } ?: WaitDialog.show(message)).apply {
            setCancelable(isCancelable)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun dismissLoading(activity: Activity? = null) {
        // Pass the same activity that was used in showLoading so that the matching indicator is
        // dismissed; null uses the global dismiss.
        activity?.run {
            WaitDialog.dismiss(this)
        } ?: WaitDialog.dismiss()
    }

    /**
     * 强制单列list样式的popupMenu
     */
    fun showListPopup(
        anchor: View,
        menus: List<MyMenuItem>,
        radius: Int = dp2px(4),
        @ColorInt bgColor: Int = anchor.context.getColor(R.color.colorGray5),
        width: Int = (SCREEN_WIDTH * 0.45).toInt(),
        maxHeight: Int = dp2px(100),
        onItemClickListener: AdapterView.OnItemClickListener? = null
    ): QMUIBasePopup<*> {
        // lateinit because the item listener needs the popup that is built below; clicks arrive
        // later on the main thread, after the assignment at the end of this method.
        lateinit var popup: QMUIBasePopup<*>
        val context = anchor.context
        val adapter = SimpleListAdapter(anchor.context, menus)
        val listener = AdapterView.OnItemClickListener { parent: AdapterView<*>?,
                                                         view: View?,
                                                         position: Int,
                                                         id: Long ->
            onItemClickListener?.onItemClick(parent, view, position, id)
            popup.dismiss()
        }
        // The list limits its own height to maxHeight, and its scrollbar and dividers are turned
        // off.
        val result = QMUIWrapContentListView(context, maxHeight) //注意设置listView最大高度
        result.run {
            this.adapter = adapter
            this.isVerticalScrollBarEnabled = false
            this.onItemClickListener = listener
            this.divider = null
        }

        // width sets the popup width; the border takes the background color at zero width, and no
        // arrow is drawn.
        val builder = QMUIPopups.popup(context, width)
        builder.view(result)
        builder.radius(radius)
        builder.bgColor(bgColor)
        builder.borderWidth(0)
        builder.borderColor(bgColor)
        builder.arrow(false)
        // QMUI measures the list, picks the animation by the anchor position and shows the popup
        // only while the anchor is attached.
        builder.show(anchor)
        // Assigned only after show, so popup.dismiss in the listener reaches this builder; the
        // same object is returned so the caller can dismiss it.
        popup = builder
        return builder
    }
}
