/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, mobile, district and
 * gender. Nickname, signature and mobile open other routed screens, while avatar, district and
 * gender are changed here and sent through submit. Two overlay panels, one holding a district list
 * and one for choosing gender, are opened by row clicks and hidden again by setViewInfo. The
 * fields residedist, gender and realavatar carry the pending values into submit. On success submit
 * refreshes the shared user model, which also feeds setViewInfo through the observer registered in
 * onCreate.
 */
package com.almefen.mod.user.ui.person

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.storagePermission
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityNewUserInfoDetailBinding
import com.dalmevik.fast.imageloader.ZImageLoader
import com.dalmevik.fast.imageloader.picker.OnResultBackListener
import com.dalmevik.fast.imageloader.picker.ZImagePicker
import com.dalmevik.fast.imageloader.picker.ZLocalMedia
import java.io.File

@MRoute(path = "/user/info_detail")
class NewUserInfoDetailActivity : BaseActivity<ActivityNewUserInfoDetailBinding>() {
    /**
     * Local path of the picked avatar; once set, every later submit sends this file again.
     */
    private var realavatar: String? = null
    private var myAreaAdapter: MyAreaAdapter? = null
    /**
     * District currently shown or picked; overwritten from the user bean by every setViewInfo
     * call.
     */
    var residedist: String = ""
    var gender: Int = 0  //1.男 2.女


    private fun initViewClick() {
        mBinding?.apply {
            settingToolbar.setNavigationOnClickListener { finish() }
            userInfoDetailHead.click { //更改头像
                // The picker opens only if the storage permission callback reports it was granted;
                // a denial does nothing.
                storagePermission { granted, _ ->
                    if (granted) {
                        ZImagePicker.cropSquare(this@NewUserInfoDetailActivity,
                            200,
                            object : OnResultBackListener<ZLocalMedia?> {
                                override fun onResult(result: MutableList<ZLocalMedia?>?) {
                                    // Takes the first picked item's path, or an empty string when
                                    // there is none, which updateUserAvatar then ignores.
                                    updateUserAvatar(result?.get(0)?.availablePath ?: "")
                                }

                                override fun onCancel() {
                                }
                            })

                    }
                }
            }
            userInfoDetailName.click {//修改昵称
                MNavigatorHelper.navigate(
                    this@NewUserInfoDetailActivity,
                    "/user/modify_name")
            }

            userInfoDetailSign.click {//修改签名
                MNavigatorHelper.navigate(
                    this@NewUserInfoDetailActivity,
                    "/user/edit_user_sign"
                )
            }

            userInfoDetailMobile.click {//修改手机
                MNavigatorHelper.navigate(
                    this@NewUserInfoDetailActivity,
                    "/user/bind_mobile_phone"
                )
            }

            userInfoDetailArea.click {
                onChangeArea()
            }
            // Tapping the district overlay itself closes it without changing anything.
            lyPoparea.click {
                lyPoparea.visibility = View.GONE

            }
            userInfoDetailSex.click {
                onChangeSex()
            }
            // Tapping the gender overlay closes it without saving.
            lyPoptoolbar.click {
                lyPoptoolbar.visibility = View.GONE
            }
        }
    }

    private fun initViewInfo() {
        mBinding?.apply {
            userInfo = currentUser.value
            setViewInfo(userInfo)

        }
    }

    private fun onChangeArea(){
        mBinding?.apply {
            lyPoparea.visibility = View.VISIBLE
            // The adapter is built only on the first open and reused afterwards, so getView
            // redraws the checkmark from the current residedist.
            if (myAreaAdapter.isNull()){
                // Twenty fixed district names, the last being a catch-all entry; the string picked
                // is sent to the server as it is.
                val items = arrayOf(
                    "和平区",
                    "河东区",
                    "河西区",
                    "南开区",
                    "河北区",
                    "红桥区",
                    "滨海新区",
                    "塘沽区",
                    "汉沽区",
                    "大港区",
                    "东丽区",
                    "西青区",
                    "津南区",
                    "北辰区",
                    "武清区",
                    "宝坻区",
                    "宁河区",
                    "静海区",
                    "蓟县",
                    "其它"
                )
                myAreaAdapter = MyAreaAdapter(this@NewUserInfoDetailActivity, items)
                lv.adapter = myAreaAdapter
            }
        }
    }

    private fun onChangeSex(){
        mBinding?.apply {
            // genderNum is only a local display index (0 for the first label, 1 for the second, 2
            // for neither) and differs from the 1/2 codes kept in gender.
            var genderNum = 2
            if (textViewSex.text.toString() == "男") {
                genderNum = 0
            } else if (textViewSex.text.toString() == "女") {
                genderNum = 1
            }
            lyPoptoolbar.visibility = View.VISIBLE
            ivNan.visibility = View.GONE
            ivNv.visibility = View.GONE

            when (genderNum) {
                0 -> {
                    ivNan.visibility = View.VISIBLE
                    ivNv.visibility = View.GONE
                }
                1 -> {
                    ivNv.visibility = View.VISIBLE
                    ivNan.visibility = View.GONE
                }
                2 -> {
                    ivNan.visibility = View.GONE
                    ivNv.visibility = View.GONE
                }
            }

            // These handlers are set again each time the panel opens; a tap stores the gender code
            // and submits at once.
            ryNan.click {
                gender = 1
                submit()
            }
            ryNv.click {
                gender = 2
                submit()
            }
        }
    }


    /**
     * Called from onCreate, onResume, the user-info observer and after a successful submit; a null
     * bean leaves both the view and the fields unchanged.
     */
    fun setViewInfo(bean: UserInfoBean?) {
        if (bean.isNull()){
            return
        }
        mBinding?.apply {
            userInfo = bean
            textViewSign.text =  if (bean?.info.isNullOrEmpty()) "点击设置签名" else bean?.info
            ZImageLoader.with(this@NewUserInfoDetailActivity)
                .load(bean?.realavatar)
                .circle()
                .into(imageViewAvatar)

            // Resetting residedist and gender from the bean throws away any unsaved pick, so
            // submit must read them before this runs.
            residedist = bean?.residedist ?: ""
            gender = bean?.gender ?: 0

            // Both helpers also hide their overlay panels, which is how a successful submit closes
            // them.
            updateSex()
            updateArea()
        }
    }

    private fun submit() {
        mBinding?.apply {
            // uid, signature and mobile are taken from the shared current user; only gender,
            // district and avatar come from this screen.
            val currentUserInfo = currentUser.value

            mUserModel.modifyUserInfo(
                uid = currentUserInfo?.uid?.toString() ?: "",
                realAvatar = if (realavatar.isNullOrEmpty()) null else File(realavatar ?: ""),
                sign = currentUserInfo?.info ?: "",
                gender = gender,
                resideDist = residedist,
                mobile = currentUserInfo?.mobile ?: "",
            ) {
                onSuccess {
                    if (it.success()) {
                        // With no cached user a blank bean is built, so the refreshed model then
                        // holds only gender and district.
                        var userInfoBean = currentUser.value
                        if (userInfoBean.isNull()) {
                            userInfoBean = UserInfoBean()
                        }
                        userInfoBean?.gender = gender
                        userInfoBean?.residedist = residedist
                        // Pushing the bean into the model also triggers the observer from
                        // onCreate, which redraws the view through setViewInfo.
                        mUserModel.refreshUserInfo(userInfoBean)
                        setViewInfo(userInfoBean)
                        showToast("修改成功")
                    } else {
                        showToast(
                            it.codemsg ?: "操作失败，请稍后重试"
                        )
                    }
                    // The loading dialog is dismissed in both the success and the error path.
                    ZDialogHelper.dismissLoading(this@NewUserInfoDetailActivity)
                }

                onError {
                    it?.printStackTrace()
                    showToast("操作失败，请稍后重试")
                    ZDialogHelper.dismissLoading(this@NewUserInfoDetailActivity)
                }
            }
        }
    }




    private fun updateArea() {
        mBinding?.apply {
            lyPoparea.visibility = View.GONE
            // The shown text comes from residedist, so it stays as it was until a bean reload or a
            // successful submit.
            textViewArea.text = residedist
        }
    }

    private fun updateSex() {
        mBinding?.apply{
            lyPoptoolbar.visibility = View.GONE
            when(gender){
                // Codes other than 1 and 2, such as the default 0, leave the label as it is.
                1 -> textViewSex.text = "男"
                2 -> textViewSex.text = "女"
            }
        }
    }



    /**
     * 更新用户头像
     * @param url String    新的头像
     */
    fun updateUserAvatar(url: String) {
        // An empty path means no image was picked, so the view, the cache and the server are all
        // left unchanged.
        if (url.isEmpty()) return
        realavatar = url
        mBinding?.apply {
            ZImageLoader.with(this@NewUserInfoDetailActivity)
                .load(url)
                .placeholder(R.mipmap.unlogin)
                .error(R.mipmap.unlogin)
                .circle()
                .into(imageViewAvatar)
        }

        val userInfoBean = currentUser.value
        if (userInfoBean.isNull()) return
        // The cached user gets the local path at once, before the upload has finished; with no
        // cached user nothing is submitted.
        userInfoBean?.realavatar = url
        mUserModel.refreshUserInfo(userInfoBean)
        submit()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before the observer is registered, because setViewInfo works
        // through mBinding.
        mBinding = binding(R.layout.activity_new_user_info_detail)
        mUserModel.userInfo.observe(this) {
            setViewInfo(it)
        }
        initViewInfo()
        initViewClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the observers for this screen so the model no longer calls into it after it is
        // destroyed.
        mUserModel.removeObserves(this)
    }

    override fun onResume() {
        super.onResume()
        mBinding?.apply {
            // Reloads from the shared user on return from the nickname, signature or mobile
            // screens, which change data this screen does not submit.
            userInfo = currentUser.value
            setViewInfo(userInfo)
        }
    }

    /**
     * Lists the districts and saves the one tapped straight away; inner, so it reads and writes
     * the activity's residedist.
     */
    inner class MyAreaAdapter(private val context: Context, private val areas: Array<String>) : BaseAdapter() {
        override fun getCount(): Int {
            return areas.size
        }

        override fun getItem(position: Int): Any {
            return areas.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // 每次getView 都会调用并且实例化一个view对象
            // 优化方法 运用缓存view的方式
            var convertView = convertView
            var vh: ViewHolder? = null
            // Recycled rows reuse the ViewHolder kept in the tag, so findViewById runs only once
            // per inflated row.
            if (convertView.isNull()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_area, null)
                vh = ViewHolder(convertView)
                convertView.tag = vh
            } else {
                vh = convertView?.tag as ViewHolder
            }


            // The checkmark shows only on the row whose text equals the stored district.
            if (areas[position] == residedist){
                vh.iv.visibility = View.VISIBLE
            } else {
                vh.iv.visibility = View.GONE

            }

            vh.tv.text = areas[position]
            // 最后一项不显示分隔线
            if (position == areas.size - 1) {
                vh.view.visibility = View.GONE
            } else {
                vh.view.visibility = View.VISIBLE
            }
            // The listener is set again on each bind so it always captures that row's current
            // position.
            convertView?.setOnClickListener {
                residedist = areas[position]
                submit()
            }

            return convertView!!
        }

        inner class ViewHolder(var convertView: View) {
            var tv: TextView = convertView.findViewById(R.id.tv_area)
            var iv: ImageView = convertView.findViewById(R.id.iv_area)
            var view: View = convertView.findViewById(R.id.view)

        }
    }

}
