/*
 * Turns a JSON layout description into one composite Bitmap and reports it through a ResultBack.
 * createShareImage starts a coroutine on the app-global scope and builds a flow that parses the
 * JSON and calls createBitmap on the IO dispatcher, with a loading dialog shown at start and
 * dismissed at completion. createBitmap renders each list item, as HTML text in a TextView or as a
 * picture from downloadSync, then passes it to BitmapUtils on a canvas sized from the bean. The
 * shared instance holds no state between calls.
 */
package com.almefen.jax.base.bean

import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.almefen.jax.base.common.ResultBack
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.showToast
import com.almefen.view.rebuild.utils.BitmapUtils
import com.almefen.view.rebuild.model.ShareImageBean as ShareTodayLifeBean
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.json.JSONHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutionException

class ShareImageModel private constructor() {

    init {

    }

    fun release() {

    }

    companion object {
        val instance = ShareImageModel()
    }

    /**
     * The result arrives in one of three ways: onSuccess with the bitmap; onFailure(-2) plus a
     * toast when parsing or rendering gives null; or onFailure(-1) with the message when anything
     * before catch throws.
     */
    fun createShareImage(context: Context, json: String?, resultBack: ResultBack<Bitmap>?) {
        HyThreadUtil.getAppGlobalScope().launch {
            val flow = flow {
                val shareImageBean : ShareTodayLifeBean? = JSONHelper.parseObject(json,ShareTodayLifeBean::class.java)
                val bitmap = if (shareImageBean == null) null else createBitmap(context, shareImageBean)
                emit(bitmap)
            }.flowOn(Dispatchers.IO).onStart {
                ZDialogHelper.showLoading(message = "生成图片中...")
            }.onCompletion {
                resultBack?.onCompletion()
                ZDialogHelper.dismissLoading()
            }
                .catch {
                    it.printStackTrace()
                    resultBack?.onFailure(-1, it.message)
                }
            flow.collect {
                if (it == null) {
                    showToast("图片生成失败，请稍候重试")
                    resultBack?.onFailure(-2, "图片生成失败，请稍候重试")
                } else {
                    resultBack?.onSuccess(it)

                }
            }
        }

    }

    /**
     * Returns null when the list is empty or every item is an image without a url, because the
     * canvas is created only once a first item is rendered. For example, with [image with empty
     * url, text] it is created at the text item.
     */
    internal fun createBitmap(context: Context, shareImageBean: ShareTodayLifeBean): Bitmap? {
        var totalBitmap: Bitmap? = null


        for (i in 0 until shareImageBean.list.size) {
            val viewBean: ShareTodayLifeBean.ViewBean = shareImageBean.list[i]

            var tempBitmap: Bitmap? = null
            if (TextUtils.equals(viewBean.type, "text")) {
                val contentTv = TextView(context)

                val basicLayout = LinearLayout(context)

                if (viewBean.isCenter) {
                    // Fixing the TextView width to the canvas width gives CENTER_HORIZONTAL room
                    // to centre across the whole image. Without this the view wraps its content.
                    val textViewLayoutParams = ViewGroup.LayoutParams(shareImageBean.size.w, ViewGroup.LayoutParams.WRAP_CONTENT)
                    contentTv.gravity = Gravity.CENTER_HORIZONTAL
                    basicLayout.addView(contentTv,textViewLayoutParams)
                }else{
                    basicLayout.addView(contentTv)

                }

                contentTv.text = Html.fromHtml(viewBean.text)

                contentTv.includeFontPadding = false
                // Pixel units keep fontSize in the same units as the canvas size and offsets. Line
                // spacing adds lineSpacing pixels with a multiplier of 1.
                contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewBean.fontSize)
                contentTv.setLineSpacing(viewBean.lineSpacing, 1f)
                tempBitmap = BitmapUtils.viewToBitmap(basicLayout)


            } else if (!TextUtils.isEmpty(viewBean.url)) {
                tempBitmap = downloadSync(context,viewBean.url)
                if (viewBean.width > 0 && viewBean.height > 0) {
                    tempBitmap = BitmapUtils.getZoomImage(tempBitmap, viewBean.width.toDouble(), viewBean.height.toDouble())
                }
                if (viewBean.radius > 0) {
                    tempBitmap = BitmapUtils.makeRoundCorner(tempBitmap, viewBean.radius)
                }

            } else {
                // image items without a url are skipped
                continue
            }

            if (totalBitmap == null) {
                totalBitmap = BitmapUtils.createBitmap(shareImageBean.size.w,shareImageBean.size.h)
            }
            // Items are passed in list order, each with its left and top offsets.
            totalBitmap = BitmapUtils.createWaterMaskBitmap(totalBitmap, tempBitmap, viewBean.left, viewBean.top)

        }
        return totalBitmap
    }

     /**
      * Blocks the calling thread until Glide finishes, and createShareImage reaches it from the
      * IO-dispatched flow. Returns null if the wait is interrupted or the load fails.
      */
     fun downloadSync(context: Context, url: String?): Bitmap? {
        try {
            return Glide.with(context).asBitmap().load(url).submit().get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        return null
    }

}
