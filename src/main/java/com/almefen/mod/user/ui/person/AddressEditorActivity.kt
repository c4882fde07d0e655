/*
 * Screen for creating or editing an address: it fills the form from an optional AddressBean,
 * checks the inputs on commit and sends them through mUserModel.entryAddress, closing itself once
 * the result reports success. The area field is filled from a popup list: tapping layoutArea shows
 * lyPoparea with a MyAreaAdapter, and the adapter reports the chosen area back through the
 * Delegate callback onSelected, which hides the popup and writes the choice into the field.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.view.View
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AddressBean
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityAddressEditorBinding
import com.almefen.mod.user.ui.person.adapter.MyAreaAdapter

@MRoute(path = "/user/address_editor")
class AddressEditorActivity : BaseActivity<ActivityAddressEditorBinding>() ,MyAreaAdapter.Delegate{
    @MAutoGet(name = "bean")
    var bean: AddressBean? = null
    var myAreaAdapter: MyAreaAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_address_editor)
        mBinding?.apply {
            addressEditorToolbar.setNavigationOnClickListener {  finish() }
            // Runs only when a bean is present; a null field becomes empty text.
            bean?.run {
                addressEditorName.setText(name?:"")
                addressEditorPhone.setText(telphone?:"")
                addressEditorInfo.setText(address?:"")
                addressEditorResidedist.setText(area?:"")
            }
            addressEditorCommit.click {
                val name = addressEditorName.text.toString()
                val telphone = addressEditorPhone.text.toString()
                val address = addressEditorInfo.text.toString()
                // Every field must be filled in before the values are sent.
                if(name.isEmpty()){
                    showToast("请填写收货人")
                    return@click
                }
                if(telphone.isEmpty()){
                    showToast("请填写手机号")
                    return@click
                }else if(telphone.isNotEmpty() && telphone.length!=11){
                    showToast("请填写正确的手机号")
                    return@click
                }
                if(address.isEmpty()){
                    showToast("请填写地址")
                    return@click
                }
                // The area field is sent as it stands, without any check, and the city argument is
                // always this fixed literal.
                editorAddress(name,telphone,addressEditorResidedist.text.toString(),address,"天津")
            }
            layoutArea.click {
                onChangeArea()
            }
            // Tapping the popup container closes it without changing the area.
            lyPoparea.click {
                lyPoparea.visibility = View.GONE
            }
        }
    }
    private fun onChangeArea() {
        mBinding?.apply {
            lyPoparea.visibility = View.VISIBLE
            // The adapter is built only on the first open; later opens reuse it, so its initial
            // selection is whatever the bean held at that moment.
            if (myAreaAdapter == null) {
                val strings = arrayOf(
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
                // Twenty fixed area names; the bean's current area, or empty text, is passed in as
                // the initial selection.
                myAreaAdapter = MyAreaAdapter(this@AddressEditorActivity, strings, bean?.area ?: "")
                lv.adapter = myAreaAdapter
                myAreaAdapter?.apply {
                    setDelegate(this@AddressEditorActivity)
                }
            }
        }
    }

    /**
     * Called by the adapter on a pick; the chosen text becomes the area value read on commit.
     */
    override fun onSelected(view: View, position: Int, residedist: String) {
        mBinding?.lyPoparea?.visibility = View.GONE
        mBinding?.addressEditorResidedist?.setText(residedist)
    }

    /**
     * 编辑地址
     */
    private fun editorAddress(name: String, telphone: String, area: String, address: String, city: String) {
        mUserModel.entryAddress(name,telphone,area,address,city) {
            onSuccess {
                // A success result closes the screen; otherwise the server's codemsg is shown, or
                // the fallback text when that is null.
                if (it.success()) {
                    finish()
                } else showToast(it.codemsg ?: "操作失败，请稍后重试")
            }
            // An error or an unsuccessful result keeps the screen open with a toast.
            onError {
                showToast("操作失败，请稍后重试")
            }
        }
    }
}
