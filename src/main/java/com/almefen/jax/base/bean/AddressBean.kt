/*
 * Holds one address record for Serializable transfer and fastjson mapping, each property bound to
 * the JSON key named in its @JSONField; all ten fields are nullable strings that start empty, and
 * @Keep protects the class from shrinking.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class AddressBean : Serializable{

    @JSONField(name = "id")
    var id: String? = ""

    @JSONField(name = "username")
    var username: String? = ""

    @JSONField(name = "uid")
    var uid: String? = ""

    @JSONField(name = "city")
    var city: String? = ""

    @JSONField(name = "area")
    var area: String? = ""

    @JSONField(name = "address")
    var address: String? = ""

    @JSONField(name = "time")
    var time: String? = ""

    @JSONField(name = "mac")
    var mac: String? = ""

    @JSONField(name = "name")
    var name: String? = ""

    @JSONField(name = "telphone")
    var telphone: String? = ""

}
