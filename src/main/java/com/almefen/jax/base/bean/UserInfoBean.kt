/*
 * Carries one user's profile as mutable properties that fastjson fills from JSON. It is
 * Serializable, so the whole object can be passed on as one value. String and nested fields start
 * as null, counters start at 0 and uid starts at -1.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class UserInfoBean : Serializable {
    var adminid: String? = null
    var groupid: String? = null
    var groupname: String? = null
    var authenticate: AuthenticateBean? = null //权限
    var modify_username = 0

    //还能赚多少
    var nextLevel: String? = null
    var nextLevelval: String? = null
    var nextextcredits: String? = null

    //组头衔
    var groupLevel: String? = null
    var info: String? = null
    var grouptype: String? = null
    var groupstars: String? = null
    var groupcolor: String? = null
    var groupicon: String? = null
    var normaluser: String? = null

    var homeimg: String? = null
    //签名
    var salf: String? = null

    //户籍部分
    var residedist: String? = null

    /**
     * Bound to the JSON key ipplace, while the other properties use their own names as keys.
     */
    @JSONField(name = "ipplace")
    var ipDistrict: String? = null
    var uid = -1

    //用户头像
    var realavatar: String? = null
    var realavatar2: String? = null

    var avatarstatus = 0
    var gender = 0

    var username: String? = null
    var extcreditlimit = 0
    var resRelat = 0
    var befollownum: String? = null
    var follownum: String? = null
    var xunzhangnum: String? = null
    var extcredits2: String? = null


    var extcredits3: String? = null
    var extcredits4: String? = null
    var extcredits5: String? = null
    var extcredits6: String? = null

    var address: String? = null
    var mobile: String? = null
}
