package com.almefen.mod.user.ui.person

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle


import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.extension.isAppInstalled
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityAboutBinding

import java.util.Calendar
import java.util.Locale

@MRoute(path = "/user/about")
class AboutActivity : BaseActivity<ActivityAboutBinding>() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mBinding = binding(R.layout.activity_about)

    mBinding?.apply {
      aboutToolbar.setNavigationOnClickListener { finish() }
      // The version code is appended straight after the name with no separator. Debuggable builds
      // get an extra label before the "v".
      version.text = StringBuilder()
        .append("版本：")
        .append(if (Global.debuggable) "测试版" else "")
        .append('v')
        .append(BaseApp.instance.appVersionName)
        .append(BaseApp.instance.appVersionCode)
        .toString()

      copyright.text = getCopyrightText()

      privacyView.click {
        MNavigatorHelper.navigate(
          this@AboutActivity,
          "hyhy://www.city.example/forward?type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.expand.city.example%2Fsite%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy"
        )
      }

      agreementView.click {
        MNavigatorHelper.navigate(
          this@AboutActivity,
          "hyhy://www.city.example/forward?type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.expand.city.example%2Fsite%2Findex.php%3Fm%3DApp%26a%3DuserAgreement"
        )
      }

      // The clicked view's own text is used as the QQ number in the chat URI. Without QQ
      // installed, only a toast is shown and no intent is sent.
      conQQ.click {
        val trim = it.text.toString()
        if (this@AboutActivity.isAppInstalled("com.tencent.mobileqq")) {
          Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + trim)
          }.run {
            try {
              startActivity(this)
            } catch (e: Exception) {
              e.printStackTrace()
              this@apply.showToast("抱歉，联系小编出现了错误~")
            }
          }
        } else {
          this@apply.showToast("抱歉，您的手机未安装QQ,请安装后重试")
        }
      }

      // The tag must hold a full dial URI such as "tel:…". ACTION_DIAL only opens the dialer and
      // does not place the call.
      con1.click {
        val trim = it.tag.toString()
        Intent(Intent.ACTION_DIAL, Uri.parse(trim)).run {
          try {
            startActivity(this)
          } catch (e: Exception) {
            e.printStackTrace()
            this@apply.showToast("抱歉，联系小编出现了错误~")
          }
        }
      }

      con2.click {
        val trim = it.tag.toString()
        Intent(Intent.ACTION_DIAL, Uri.parse(trim)).run {
          try {
            startActivity(this)
          } catch (e: Exception) {
            e.printStackTrace()
            this@apply.showToast("抱歉，联系小编出现了错误~")
          }
        }
      }

    }
  }

  fun getCopyrightText(): String {

    val calendar = Calendar.getInstance(Locale.CHINA)
    return resources.getString(R.string.copyright).format(calendar[Calendar.YEAR])
  }

  /**
   * Returns an empty string when the package lookup fails.
   */
  fun getAppVersionName(): String {
    var version: String
    try {
      version =
        packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
      version = ""
    }
    return version
  }
}
