package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Element type of PreviewActivity.testList (route argument "testList"); nothing reads its members.
 */
@Keep
class TestBean : Serializable
