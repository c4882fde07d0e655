/*
 * Static helpers for text handling. Fastjson conversions turn failures into empty or null results
 * instead of throwing. Other helpers parse numbers, drop blank lines, strip HTML, copy to the
 * clipboard and read cached strings. Post content goes through replaceFace, which turns {:name:}
 * codes into asset image tags and then passes the string to replaceAt, which turns [:at_...:]
 * mentions into links. getHtmlData can then wrap that markup in a full page. replaceImageSpan
 * works on already built Spanned text instead.
 */
package com.almefen.view.rebuild.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.ZstjApp;
import com.qmuiteam.qmui.span.QMUITouchableSpan;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	//定义脚本的正则表达式  
    private static final String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; 
    
    //定义style的正则表达式  
    private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; 
      
    //定义HTML标签的正则表达式  
    private static final String regEx_html = "<[^>]+>";  
      
    //定义空格,回车,换行符,制表符  
    private static final String regEx_space = "\\s*|\t|\r|\n";
    
	/**
	 * Parses with the default locale's NumberFormat, which reads only a leading number. For
	 * example, "12abc" gives 12, and in an English locale "1,234" gives 1234. Null or unparseable
	 * input is caught and returns null.
	 */
	public static Number str2Num(String num){
		Number number=null;
		try {
			NumberFormat nf=NumberFormat.getInstance();
			number=nf.parse(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	
	/**
	 * 将JSONArray类型的字符串转换成java对象类型的List
	 * @param jsonStr JSONArray类型的字符串 
	 * @param cls 要转换的类型的Class对象
	 * @return  ArrayList<T>
	 */
	public static <T> List<T> JsonParseArray(String jsonStr,Class<T> cls) {
		List<T> list = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			try{
			list = JSON.parseArray(jsonStr,cls);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Empty input or a parse error gives an empty ArrayList, so callers never get null.
		return list==null?new ArrayList<T>():list;
	}
	
	
	/**
	 * 将JSONObject类型的字符串转换成java对象类型的Map集合
	 * @param jsonStr JSONObject类型的字符串 
	 * @return  Map<String,Object>
	 */
	public static Map<String,Object> JsonParseObject(String jsonStr) {
		Map<String, Object> map = null;
		try {
			// Any exception leaves map null, and the caller then gets a new empty HashMap.
			map = JSON.parseObject(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map==null?new HashMap<String,Object>():map;
	}
	
	/**
	 * 将JSONObject类型的字符串转换成java对象
	 * 支持泛型参数<T>
	 * 
	 * @param jsonStr JSONObject类型的字符串 
	 * @param cls 要转换的类型的Class对象
	 * @return  T
	 */
	public static <T> T JsonParseObject(String jsonStr,Class<T> cls) {
		// Unlike the Map overload, this returns null on empty input or a parse error.
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				return JSON.parseObject(jsonStr,cls);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 将JSON字符串转换成java对象
	 * 由于该方法参数真实数据类型采用了TypeReference<T>等非Class类型
	 * 支持泛型参数<T>
	 * @param jsonStr JSON字符串 
	 * @return  T
	 */
	public static <T> T JsonParseObject(String jsonStr,Type type) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				return JSON.parseObject(jsonStr,type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 将java对象转JSON字符串
	 * @param obj 要转换的java对象
	 * @return JSONObject类型的字符串 
	 */
	public static String toJSONString(Object obj) {
		String jsonString = "";
		if(obj!=null){
			// A String is returned as is, so it is not wrapped in JSON quotes. A null object or a
			// failed conversion gives "".
			if(obj instanceof String){
				return (String) obj;
			}
			try {
				jsonString = JSON.toJSONString(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonString;
    }
	
	
	/** 
     * 过滤掉字符串中的空行, 保留末尾的 \n
     *  
     */ 
     public static String filterEnter(String originStr){
      
    	String endTag = null; 
        String temp ;  
        // Input without "\n" is returned unchanged, so "" gives "". Null input throws here.
        if(originStr.contains("\n")){
        	// Remembers a trailing newline because split() drops trailing empty pieces.
        	if(TextUtils.equals(originStr.substring(originStr.length()-1), "\n")){
        		endTag = originStr.substring(originStr.length()-1);
        	}
        	String[] split = originStr.split("\n");
        	Logger.d(StringUtil.toJSONString(split));
        	StringBuilder builder = new StringBuilder();
        	for(String builderStr : split){
        		if(!TextUtils.isEmpty(builderStr) ){
        			
        			builder.append(builderStr);
        			builder.append("\n");
        		}
        	}
        	// Removes the separator added after the last kept line. For example, "a\n\nb\n" splits
        	// into a, "", b and builds "a\nb\n", which becomes "a\nb"; the saved tag then restores
        	// "a\nb\n". Several trailing newlines come back as just one.
        	temp = builder.length() > 0 ? builder.substring(0, builder.length()-1) : "";
        	
        	if(!TextUtils.isEmpty(endTag)){
        		temp += endTag;
        	}
        }else{
        	temp = originStr;
        }
        return temp;
     }
	
	/**
	 * 创建spannableString实例,设置点击字符串, 监听 , 并添加下划线
	 * @param text
	 * @param textColor
	 * @param underLineColorNormal
	 * @param underLineColorPressed
	 * @param clickRun
	 * @return
	 */
	public static SpannableString createSpannable(String text , int textColor , int underLineColorNormal , int underLineColorPressed , Runnable clickRun){
		 SpannableString spannableString = new SpannableString(text);
	     // The span covers the whole text and uses textColor for both the normal and the pressed
	     // state. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside it.
	     spannableString.setSpan(new QMUITouchableSpan(textColor,textColor, underLineColorNormal,underLineColorPressed) {
			@Override
			public void onSpanClick(View view) {
				if(clickRun != null){
					clickRun.run();
				}
				
			}
		},0,text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	     
	     return spannableString;
	}
	
	/** 
     * 剪贴板 , 复制内容
     *  
     */ 
	public static void addToClipboard(String content){
		// Uses the application context, so this works without an Activity.
		ClipboardManager cmb = (ClipboardManager)ZstjApp.getInstance().getSystemService
                (Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
        }
	}
	
	
	/** 
     * 删除HTML标签
     *  
     * @param strHtml 
     * @return 
     */  
	public static String delHTMLTag(String strHtml)  
    {
        // script and style blocks are removed with their contents first. The generic tag pattern
        // would strip only their tags and leave the code behind as text.
        Pattern p_script = Pattern.compile(regEx_script , Pattern.CASE_INSENSITIVE);  
        java.util.regex.Matcher m_script = p_script.matcher(strHtml);  
        strHtml = m_script.replaceAll(""); //过滤script标签  
          
        Pattern p_style = Pattern.compile(regEx_style , Pattern.CASE_INSENSITIVE);  
        java.util.regex.Matcher m_style = p_style.matcher(strHtml);  
        strHtml = m_style.replaceAll(""); //过滤style标签  
          
        Pattern p_html = Pattern.compile(regEx_html , Pattern.CASE_INSENSITIVE);  
        java.util.regex.Matcher m_html = p_html.matcher(strHtml);  
        strHtml = m_html.replaceAll(""); //过滤html标签  
          
        // This removes every whitespace character, including spaces between words. For example,
        // "<p>Hi <b>there</b></p>" ends as "Hithere".
        Pattern p_space = Pattern.compile(regEx_space , Pattern.CASE_INSENSITIVE);  
        java.util.regex.Matcher m_space = p_space.matcher(strHtml);  
        strHtml = m_space.replaceAll(""); //过滤空格回车标签  
        return strHtml.trim(); //返回文本字符串  
    }  
	
	//获取缓存
	public static String getDataFromCache(String key){
		String result=XmlUtil.getString(key);
		// Maps a missing (null) or empty cached value to "".
		if(TextUtils.isEmpty(result)){
			return "";
		}
		return result;
	}
	
	public static String getHtmlData(String bodyHTML) {

        // The viewport meta turns off zooming, and the style scales images down to the page width.
        // bodyHTML is inserted without escaping.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";

        return head + bodyHTML + "</body></html>";
    }
	
	//替换@
	public static String replaceAt(String content) {
    	// The lazy match stops at the first ":]". DOTALL lets a mention span line breaks.
    	String regexFace = "\\[:(.*?):\\]";
    	if(!TextUtils.isEmpty(content)){
    		Pattern p = Pattern.compile(regexFace,Pattern.DOTALL);
            Matcher m = p.matcher(content);
            while (m.find()) {
            	String atContent = m.group();
            	// Expected form is [:at_UID@|@NAME_at:]. For example, "[:at_12@|@Tom_at:]" splits
            	// into "[:at_12" and "Tom_at:]", giving uid 12 and name Tom.
            	String[] split = atContent.split("@\\|@");
            	String uid = "";
                if(split.length > 0){
                    uid = split[0].replace("[:at_", "");
                }
                String uName = "";
                if(split.length > 1){
                    uName = split[1].replace("_at:]", "");
                }
            	// Escaping keeps quotes or angle brackets in the values from breaking the link
            	// markup.
            	String uidText = TextUtils.htmlEncode(uid);
            	String uNameText = TextUtils.htmlEncode(uName);
            	String replace = String.format("<a href=\"hyhy://www.forum.example/forward?type=29&authorid=%1s&authorname=%2s\">@%3s</a>",
    					uidText , uNameText , uNameText);
    			// m keeps scanning the original string, not the reassigned content. String.replace
    			// swaps every copy of this tag at once, so a repeated tag found later changes
    			// nothing.
    			content = content.replace(m.group(), replace);
            }
            
    	}
		return content;
	}
	
	//替换表情
	public static String replaceFace(String content) {
		String regexFace = "\\{:(.*?):\\}";
    	if(!TextUtils.isEmpty(content)){
    		Pattern p = Pattern.compile(regexFace,Pattern.DOTALL);  
            Matcher m = p.matcher(content);
            while (m.find()) {
            	// substring(2, length-2) strips the "{:" and ":}". For example, "{:smile:}"
            	// becomes face/smile.png.
            	String replace = String.format("<img src='file:///android_asset/face/%1s.png'/>", TextUtils.htmlEncode(m.group().substring(2, m.group().length()-2)));
    			content = content.replace(m.group(), replace);
            }

    	}

		// Mentions are converted after faces. Empty or null content passes through, because
		// replaceAt also skips it.
		return replaceAt(content);
	}
	
	//没有替换@
	//替换表情
	public static String replaceFaceOnly(String content) {
		// Same face conversion as replaceFace, but [:at_...:] mentions are left as raw text.
		String regexFace = "\\{:(.*?):\\}";
    	if(!TextUtils.isEmpty(content)){
    		Pattern p = Pattern.compile(regexFace,Pattern.DOTALL);  
            Matcher m = p.matcher(content);
            while (m.find()) {
            	String replace = String.format("<img src='file:///android_asset/face/%1s.png'/>", TextUtils.htmlEncode(m.group().substring(2, m.group().length()-2)));
    			content = content.replace(m.group(), replace);
            }

    	}
		return content;
	}
	
	//特殊字符替换 返回spanned实例
	public static Spanned replaceImageSpan(Spanned spanned) {
		// Only a SpannableStringBuilder can be changed in place. Any other Spanned is returned as
		// it came.
		if(spanned instanceof SpannableStringBuilder){
			int length = spanned.length();
			ImageSpan[] imageSpans = spanned.getSpans(0, length, ImageSpan.class);
			for(ImageSpan span : imageSpans){
				int spanstart = spanned.getSpanStart(span);
				int spanEnd = spanned.getSpanEnd(span);
				Drawable drawable = span.getDrawable();
				HMImageGetter.VerticalImageSpan verticalImageSpan =  new HMImageGetter.VerticalImageSpan(drawable);
				SpannableStringBuilder build = (SpannableStringBuilder)spanned;
				// Gives the same drawable the old span's range, then removes the old span.
				// getSpans returned a copy, so changing spans inside the loop does not disturb it.
				build.setSpan(verticalImageSpan, spanstart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				build.removeSpan(span);
			}
			return spanned;
		}else{
			return spanned;
		}
		
	}
}
