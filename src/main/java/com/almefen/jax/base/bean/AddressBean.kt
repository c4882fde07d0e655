package com.almefen.jax.base.bean

import androidx.annotation.Keep
import java.io.Serializable
import x1.b_2

/**
 * Fields default to empty strings, not null, but stay nullable, so callers must still handle null.
 */
@Keep
class AddressBean : Serializable{

    @b_2(name = "id")
    var id: String? = ""

    @b_2(name = "username")
    var username: String? = ""

    @b_2(name = "uid")
    var uid: String? = ""

    @b_2(name = "city")
    var city: String? = ""

    @b_2(name = "area")
    var area: String? = ""

    @b_2(name = "address")
    var address: String? = ""

    @b_2(name = "time")
    var time: String? = ""

    @b_2(name = "mac")
    var mac: String? = ""

    @b_2(name = "name")
    var name: String? = ""

    @b_2(name = "telphone")
    var telphone: String? = ""

}
