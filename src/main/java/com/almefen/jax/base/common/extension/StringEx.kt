/*
 * Extension functions that turn forum post markup into styled Android text, or strip it to plain
 * text. Mention markers, {:name:} emoji codes and [topic]…[/topic] tags are found by regex and
 * replaced by HTML links, asset image spans or clickable coloured spans. replaceFormats runs the
 * steps in a fixed order: line breaks to <br/>, then mentions (the only step that parses HTML),
 * then emoji images, then topics. Each later step copies the earlier result into a new spannable,
 * so spans set by earlier steps are carried along. Click handlers route through MNavigatorHelper.
 */
package com.almefen.jax.base.common.extension

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.common.MyActivityManager
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.utils.HImageGetter
import com.almefen.jax.base.utils.MyTouchableSpan
import com.almefen.jax.base.utils.dp2px
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.LinkedList
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * A '#' followed by 1–15 CJK characters, ASCII letters or digits; the match is greedy, so in "#abc
 * def" it takes "#abc".
 */
const val REGEX_TOPIC = "#[\\u4E00-\\u9FA5A-Za-z0-9]{1,15}"

/**
 * [\W\S] is the union of non-word and non-whitespace, so it accepts any character; 1–15 of them
 * must sit between the tags.
 */
const val REGEX_TOPIC_1 = "\\[topic\\][\\W\\S]{1,15}\\[\\/topic\\]"

/**
 * Builds a new builder from the receiver, which stays unchanged; a null argument returns just a
 * copy.
 */
fun CharSequence.append(seq: CharSequence?): CharSequence {
    val sb = SpannableStringBuilder(this)
    seq?.let {
        sb.append(it)
    }
    return sb
}

/**
 * 判断是否包含表情
 */
fun CharSequence.isEmoji(): Boolean {
    // True once any character falls in U+1F000–U+1F7FF (as surrogate pairs) or U+2600–U+27FF.
    var isEmoji = false
    this.let {
        val emojiEx =
            Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.DOTALL)
        val emojiMatcher = emojiEx.matcher(it)
        if (emojiMatcher.find()) {
            isEmoji = true
        }
    }
    return isEmoji
}

/**
 * 判断是否包含{:xx:}格式的表情
 */
fun CharSequence.isHyEmoji(): Boolean {
    var isEmoji = false
    this.let {
        // The reluctant, DOTALL match also accepts an empty code "{::}" and codes that span line
        // breaks.
        val emoji = Pattern.compile("\\{:(.*?):\\}", Pattern.DOTALL)
        val emojiMatcher: Matcher = emoji.matcher(it)
        if (emojiMatcher.find()) {
            isEmoji = true
        }
    }
    return isEmoji
}


/**
 * Returns every non-overlapping match in order, or an empty list when nothing matches.
 */
fun CharSequence.match2List(regex: String): ArrayList<String> {
    val topicList = ArrayList<String>()
    val compile1 = Pattern.compile(regex)
    val topicMatcher = compile1.matcher(this)
    while (topicMatcher.find()) {
        val topicStr = topicMatcher.group()
        topicList.add(topicStr)
    }
    return topicList
}

/**
 * 匹配内容中的topic
 */
@JvmName("matchTopic")
fun CharSequence.matchTopic(): LinkedList<TopicBean> {
    val topicList = LinkedList<TopicBean>()
    if (isNullOrEmpty()) return topicList
    val compile1 = Pattern.compile(REGEX_TOPIC)
    val topicMatcher = compile1.matcher(this)
    while (topicMatcher.find()) {
        val topicStr = topicMatcher.group()
        // start and end come from the matcher, so end is exclusive and both index into the
        // unchanged receiver.
        val topicBean = TopicBean(topicStr, topicMatcher.start(), topicMatcher.end())
        topicList.add(topicBean)
    }
    return topicList
}


/**
 * Steps run in order: script and style blocks go first with their content, then img tags, then all
 * remaining tags. Any failure prints the message and yields "".
 */
private fun html2Text(inputString: CharSequence?): String {
    if (inputString.isNullOrEmpty()) {
        return ""
    }
    try {
        var htmlStr = inputString.toString()
        var p_script: Pattern
        var m_script: Matcher
        //定义script的正则表达式
        val regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?/[\\s]*?script[\\s]*?>"
        p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE)
        m_script = p_script.matcher(htmlStr)
        //过滤script标签
        htmlStr = m_script.replaceAll("")
        var p_style: Pattern
        var m_style: Matcher
        //定义style的正则表达式
        val regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?/[\\s]*?style[\\s]*?>"
        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE)
        m_style = p_style.matcher(htmlStr)
        //过滤style标签
        htmlStr = m_style.replaceAll("")
        // Only self-closing, lowercase "<img … />" tags become the placeholder; other img tags
        // fall to the generic tag removal below.
        val compile3 = Pattern.compile("<img\\s[^>]+/>")
        val topicMatcher3 = compile3.matcher(htmlStr)
        htmlStr = topicMatcher3.replaceAll("[表情]")

        val p_html2 = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE)
        htmlStr = p_html2.matcher(htmlStr).replaceAll("")

        // After the paired tags are gone, this drops a leftover '<' and everything after it up to
        // the next '>' or the end of text.
        val p_html3 = Pattern.compile("<[^>]+", Pattern.CASE_INSENSITIVE)
        htmlStr = p_html3.matcher(htmlStr).replaceAll("")

        // Entities such as "&amp;" are deleted outright, not decoded.
        val p_html4 = Pattern.compile("&([a-zA-Z0-9#]*);", Pattern.CASE_INSENSITIVE)
        htmlStr = p_html4.matcher(htmlStr).replaceAll("")


        return htmlStr
    } catch (e: Exception) {
        System.err.println("Html2Text: " + e.message)
    }

    return ""
}

/**
 * 把表情字符串转成表情
 * <br/>
 *  例如：{:1_0:} 默认是dp size =18
 */
fun CharSequence.setEmojiSpan(
        context: Context,
        width: Int = 18.dp2px(),
        height: Int = 18.dp2px()
): CharSequence {
    val ss = SpannableString(this)
    val emoji = Pattern.compile("\\{:(.*?):\\}", Pattern.DOTALL)
    val emojiMatcher: Matcher = emoji.matcher(this)
    var emojiStr = ""
    while (emojiMatcher.find()) {
        // Drops the two-character braces on each side, e.g. "{:1_0:}" gives "face/1_0.png".
        emojiStr = "face/" +(emojiMatcher.group()?.substring(2, emojiMatcher.group()?.length!! - 2)
                ?: "") + ".png"
        val bitmap = context.getBitmapFromAssets(emojiStr)
        // 如果找不到对应表情，就原样输出
        if (bitmap != null) {
            val drawable = BitmapDrawable(context.resources, bitmap)
            drawable.setBounds(0, 0, width, height)
            // Below Android Q the image sits on the text baseline; from Q on it uses center
            // alignment.
            val imageSpan = HImageGetter.VerticalImageSpan(drawable, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) ImageSpan.ALIGN_BASELINE else DynamicDrawableSpan.ALIGN_CENTER)
            ss.setSpan(imageSpan, emojiMatcher.start(), emojiMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return ss
}

/**
 * 对RN和N进行转换
 */
fun CharSequence.replaceRN(): CharSequence {
    // "\r\n" is replaced before "\n" so a Windows line break becomes one <br/> rather than
    // "\r<br/>".
    return this.toString()
            .replace("\r\n", "<br/>")
            .replace("\n", "<br/>")
}

fun CharSequence?.replaceAt(clickable: Boolean = true, noUnderline: Boolean = true): CharSequence {
    if (isNullOrEmpty()) return ""
    // 格式：[:at_{id}@|@{用户名}_at:]，其中at_后面是id，@|@后面是用户名
    var str = toString()
    val at = Pattern.compile("\\[:(.*?):\\]", Pattern.DOTALL)
    val atMatcher: Matcher = at.matcher(str)
    while (atMatcher.find()) {
        val oldStr = atMatcher.group()
        // For "[:at_12@|@Tom_at:]" the split gives "[:at_12" and "Tom_at:]", so id is "12" and
        // name is "Tom".
        val contentStr = oldStr.split("@\\|@".toRegex())

        val id = if (contentStr.isNotEmpty()) {
            contentStr[0].replace("[:at_", "") ?: ""
        } else ""

        val name = if (contentStr.size > 1) {
            contentStr[1].replace("_at:]", "") ?: ""
        } else ""

        var urlStr = ""
        // With clickable false the link gets an empty href, but the name is still wrapped in an
        // anchor.
        if (clickable) {
            urlStr = "app://www.forum.example/forward?type=29&authorid=%1s&authorname=%2s".format(id, name)
        }
        // Edits a copy of the text while the matcher keeps scanning the original, so match
        // positions stay valid; the result is an anchor with "@Tom" as its text.
        str = str.replace(atMatcher.group(), "<a href=\"%1s\">@%2s</a>".format(urlStr, name))
    }
    val ss = SpannableStringBuilder(str.fromHtml())
    // Only when this is set are the URLSpans swapped for touchable spans; otherwise the default
    // link spans from fromHtml stay.
    if (noUnderline) {
        // 拿到urls, 遍历并更改样式
        val urls = ss.getSpans(0, ss.length, URLSpan::class.java)
        for (span in urls) {
            // 设置前景色
            val customColor = Color.parseColor("#009DFF")
            val lightColor = Color.parseColor("#04C9FF")
            ss.setSpan(
                object : MyTouchableSpan(customColor, lightColor) {
                    override fun onSpanClick(widget: View) {
                        MyActivityManager.getTopActivity()?.let {
                            // Navigation failures are swallowed, and nothing happens when there is
                            // no top activity.
                            runCatching {
                                MNavigatorHelper.navigate(it, span.url)
                            }
                        }
                    }
                }
                , ss.getSpanStart(span), ss.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.removeSpan(span)
        }
    }
    return ss
}

fun CharSequence.replaceFormats(
        context: Context,
        needAt: Boolean = true,
        noUnderline: Boolean = true,
        needHtml: Boolean = true,
        needEmoji: Boolean = true,
        needTopic: Boolean = true,
        topicSpannable: Boolean = true,
        topicClickable: Boolean = true,
        emojiWidth: Int = 18.dp2px(),
        emojiHeight: Int = 18.dp2px(),
        currentTopic: TopicBean? = null
): CharSequence {
    // needHtml only turns line breaks into <br/>; those are parsed only inside replaceAt, so with
    // needAt off they stay literal.
    var str: CharSequence = this
    if (needHtml) str = str.replaceRN()
    if (needAt) str = str.replaceAt(noUnderline = noUnderline)
    if (needEmoji) str = str.setEmojiSpan(context, emojiWidth, emojiHeight)
    // Topic clicks open the topic screen with the clicked TopicBean as a route argument, unless
    // topicClickable is false.
    if (needTopic) str = str.replaceTopic(topicSpannable, currentTopic) {
        if (topicClickable) {
            MNavigatorHelper.navigate(
                context,
                "/bbs/topicInfo",
                mutableMapOf("TopicBean" to it)
            )
        }
    }
    return str
}

fun CharSequence.replaceHyEmoji(newString: String = "[表情]"): String {
    var str = this.toString()
    this.let {
        val emoji = Pattern.compile("\\{:(.*?):\\}", Pattern.DOTALL)
        val emojiMatcher: Matcher = emoji.matcher(this)
        while (emojiMatcher.find()) {
            val emojiStr = emojiMatcher.group() ?: ""
            // Replaces every occurrence of the code text at once; the result is a plain String, so
            // incoming spans are lost.
            str = str.replace(emojiStr, newString)
        }
    }
    return str
}

fun CharSequence.replaceFace(): CharSequence {
    var str = this.toString()
    if (!TextUtils.isEmpty(this)) {
        val face = Pattern.compile("\\{:(.*?):\\}", Pattern.DOTALL)
        val faceMatcher = face.matcher(this)
        while (faceMatcher.find()) {
            val emoji = faceMatcher.group() ?: ""
            // The name between the braces becomes an asset image path inside an img tag, for later
            // HTML rendering.
            val emojiName = faceMatcher.group()?.substring(2, faceMatcher.group().length - 2)
            val emojiStr = "<img src='file:///android_asset/face/%1s.png'/>".format(emojiName)
            str = str.replace(emoji, emojiStr)
        }
    }
    return str
}

/**
 * 全局正则匹配topic
 */
@JvmName("replaceTopic")
fun CharSequence.replaceTopic(
        spannable: Boolean = true,
        currentTopic: TopicBean? = null,
        clickListener: ((TopicBean?) -> Unit)? = null
): CharSequence {
    if (this.isNullOrEmpty()) return this
    // [topic]小城800萬不靠什麼飛上歐洲版面[/topic]
    val compile = Pattern.compile(REGEX_TOPIC_1)  //正则表达式
    val matcher = compile.matcher(this)  //操作的字符串
    val topicList = LinkedList<TopicBean>()
    var str = SpannableStringBuilder(this)
    // The matcher scans the original text, but offsets come from indexOf on the edited builder,
    // because each replacement shortens the text and moves later topics.
    while (matcher.find()) {
        val topic = matcher.group()
        val startIdx = str.toString().indexOf(topic)
        val endIdx = startIdx + topic.length
        val topicBean = TopicBean()
        val newText = topic.replace("[topic]", "").replace("[/topic]", "")
        topicBean.name = newText
        // "[topic]ab[/topic]" (17 chars) becomes "#ab " (4 chars), so endIdx is startIdx + 4,
        // including the trailing space.
        val replaceText = "#%1s ".format(newText)
        topicBean.startIdx = startIdx
        //这个数值包含了空格
        topicBean.endIdx = startIdx + replaceText.length
        try {
            str = str.replace(startIdx, endIdx, replaceText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        topicList.add(topicBean)
    }
    if (spannable) {
        topicList.forEach {
            // Names are compared with TextUtils.equals, so a null currentTopic makes every topic
            // clickable.
            if (currentTopic != null && TextUtils.equals(currentTopic.name, it.name)) {
                // 当前topic只改变颜色，其他的可点击
                val topicSpan = ForegroundColorSpan(Color.parseColor("#145BAF"))
                try {
                    str.setSpan(
                        topicSpan, it.startIdx, it.endIdx,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val customColor = Color.parseColor("#145BAF")
                val lightColor = Color.parseColor("#148BAF")
                val topicSpan = object : MyTouchableSpan(customColor, lightColor) {
                    override fun onSpanClick(widget: View) {
                        clickListener?.invoke(obj as? TopicBean)
                    }
                }
                // The bean is stored on the span and handed to clickListener on tap.
                topicSpan.obj = it
                try {
                    str.setSpan(
                        topicSpan, it.startIdx, it.endIdx,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    return str
}

fun CharSequence.toForeground(
        @ColorInt color: Int = Color.parseColor("#145BAF"),
        start: Int = 0,
        end: Int = length,
        flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
): Spanned {
    val colorSpan = ForegroundColorSpan(color)
    val spanText = SpannableStringBuilder(this)
    if (!this.isNullOrEmpty()) {
        // Empty text gets no span; a negative end is raised to 0, while an out-of-range start or
        // end still makes setSpan throw.
        spanText.setSpan(colorSpan, start, end.coerceAtLeast(0), flags)
    }
    return spanText
}

fun String?.urlDecode(enc: String = "UTF-8"): String {
    // Null or empty gives ""; an unsupported encoding name makes the call throw.
    return if (this.isNullOrEmpty()) "" else URLDecoder.decode(this, enc)
}

fun String?.urlEncode(enc: String = "UTF-8"): String {
    return if (this.isNullOrEmpty()) "" else URLEncoder.encode(this, enc)
}

fun CharSequence.matchSpecialChar(): ArrayList<String> =
    match2List("[^\\u4E00-\\u9FA5A-Za-z0-9]+")

fun CharSequence.matchAtUser(): ArrayList<String> =
    match2List("@.[\\S]*")

fun String.isUrl(): Boolean {
    return try {
        // Both the URLUtil check and a full Patterns.WEB_URL match must pass; any exception counts
        // as not a URL.
        URLUtil.isValidUrl(this) && Patterns.WEB_URL.matcher(this).matches()
    } catch (e: Exception) {
        false
    }
}

fun CharSequence.hasSpecialChar(): Boolean {
    return !matchSpecialChar().isNullOrEmpty()
}

fun CharSequence.fromHtml(
    imageGetter: Html.ImageGetter? = null,
    tagHandler: Html.TagHandler? = null,
    flags: Int = 0
): Spanned = HtmlCompat.fromHtml(toString(), flags, imageGetter, tagHandler)

fun CharSequence.deleteHtml(): String = html2Text(this)


fun CharSequence?.toNotNull(default:CharSequence) =
    if (this.isNullOrEmpty()||this.isBlank()) default else this
