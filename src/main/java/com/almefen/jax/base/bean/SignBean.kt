/*
 * Maps sign-in JSON keys onto properties through fastjson @JSONField names and implements
 * Serializable. Most properties are private and exposed through hand-written getX/setX pairs. The
 * rest are public and use Kotlin-generated accessors.
 */
package com.almefen.jax.base.bean

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class SignBean : Serializable {
    /**
     * The @JSONField name strings differ from the property names in case and spelling. Renaming a
     * property leaves them unchanged, so they must be edited separately.
     */
    @JSONField(name = "nextextcredits")
    private var nextExtCredits: String? = null

    @JSONField(name = "box_statue")
    private var boxStatue: String? = null

    @JSONField(name = "nextLevelval")
    private var nextLevelVal: String? = null

    @JSONField(name = "play_num")
    private var playNum: String? = null

    @JSONField(name = "currenttime")
    private var currentTime: String? = null

    @JSONField(name = "sign_statue")
    private var signStatue: String? = null

    @JSONField(name = "tomorrow_award")
    private var tomorrowAward: String? = null

    /**
     * This is nullable even though it starts at 0, so callers must handle null. Being public, it
     * has no hand-written accessors.
     */
    @JSONField(name = "continuedays")
    var continueDays: Int? = 0

    @JSONField(name = "all_days")
    private var allDays: String? = null

    @JSONField(name = "distance_num")
    private var distanceNum: String? = null

    @JSONField(name = "extcredits4")
    private var extCredits4: String? = null

    @JSONField(name = "extcredits2")
    var extCredits2: String? = null
    /**
     * These have no @JSONField name and default to 0, but Java serialization still includes them.
     */
    var continueSign = 0
    var missSign = 0
    /**
     * signlist decodes into a string-to-string map and signdata into a list of SignInStatusBean.
     * Java serialization of this object also needs the map, the list and each of its elements to
     * be serializable.
     */
    @JSONField(name = "signlist")
    private var signList: MutableMap<String?, String?>? = null

    @JSONField(name = "signdata")
    private var signData: List<SignInStatusBean>? = null
    /**
     * These explicit accessors do not clash with generated ones because the backing properties are
     * private, and Kotlin generates no getters or setters for private properties.
     */
    fun getNextExtCredits(): String? {
        return nextExtCredits
    }

    fun setNextExtCredits(nextExtCredits: String?) {
        this.nextExtCredits = nextExtCredits
    }

    fun getBoxStatue(): String? {
        return boxStatue
    }

    fun setBoxStatue(boxStatue: String?) {
        this.boxStatue = boxStatue
    }

    fun getNextLevelVal(): String? {
        return nextLevelVal
    }

    fun setNextLevelVal(nextLevelVal: String?) {
        this.nextLevelVal = nextLevelVal
    }

    fun getPlayNum(): String? {
        return playNum
    }

    fun setPlayNum(playNum: String?) {
        this.playNum = playNum
    }

    fun getCurrentTime(): String? {
        return currentTime
    }

    fun setCurrentTime(currentTime: String?) {
        this.currentTime = currentTime
    }

    fun getSignStatue(): String? {
        return signStatue
    }

    fun setSignStatue(signStatue: String?) {
        this.signStatue = signStatue
    }

    fun getTomorrowAward(): String? {
        return tomorrowAward
    }

    fun setTomorrowAward(tomorrowAward: String?) {
        this.tomorrowAward = tomorrowAward
    }

    fun getAllDays(): String? {
        return allDays
    }

    fun setAllDays(allDays: String?) {
        this.allDays = allDays
    }

    fun getDistanceNum(): String? {
        return distanceNum
    }

    fun setDistanceNum(distanceNum: String?) {
        this.distanceNum = distanceNum
    }

    fun getExtCredits4(): String? {
        return extCredits4
    }

    fun setExtCredits4(extCredits4: String?) {
        this.extCredits4 = extCredits4
    }

    /**
     * Returns the stored mutable map itself, so callers can modify it in place.
     */
    fun getSignList(): MutableMap<String?, String?>? {
        return signList
    }

    fun setSignList(signList: MutableMap<String?, String?>?) {
        this.signList = signList
    }

    fun getSignData(): List<SignInStatusBean>? {
        return signData
    }

    /**
     * This keeps the caller's list reference, so later changes to that list are visible here.
     */
    fun setSignData(signData: List<SignInStatusBean>?) {
        this.signData = signData
    }
}
