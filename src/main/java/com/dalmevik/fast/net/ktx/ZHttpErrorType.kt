/*
 * Code and message pairs for client-side request failures: negative codes for network, timeout,
 * parse and connect errors, 10000 for unknown.
 */
package com.dalmevik.fast.net.ktx

object ZHttpErrorType {

    const val CODE_BAD_NETWORK = -1004
    const val MSG_BAD_NETWORK = "网络错误"
    const val CODE_CONNECT_TIMEOUT = -1001
    const val MSG_CONNECT_TIMEOUT = "连接超时"
    const val CODE_PARSE_ERROR = -1015
    const val MSG_PARSE_ERROR = "解析失败"
    const val CODE_CONNECT_ERROR = -1005
    const val MSG_CONNECT_ERROR = "连接错误"
    const val CODE_UNKNOWN_ERROR = 10000
    const val MSG_UNKNOWN_ERROR = "未知错误"

}
