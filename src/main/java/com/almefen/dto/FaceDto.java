/*
 * Builds and caches the emoticon catalog used to turn tokens such as "{:smiley_ccy_03:}" into
 * named faces. The two static builders each assemble the same three groups of FaceDto objects in a
 * different tab order, filling every entry's symbol, name and escaped regex from a prefix plus a
 * two-digit index. Both store their result in a static field on first use and hand back that same
 * list on later calls. Instances themselves are plain holders for one face's four strings.
 */
package com.almefen.dto;

import java.util.ArrayList;

public class FaceDto {

	/**
	 * 所用表情
	 */
	private static String[] ddt={"喷鼻血","撒花","囧","走走停停","笑哭了","我爱足球","我爱篮球","太无奈","鼓掌","伸展运动","斗鸡眼","举不起","快要哭了","靠你啦","发光发力","哈哈","怒了","囧囧的笑","开心跳舞","张牙舞爪","慵懒无力","放声歌唱","欠抽","泪流满面","满腔怒火","目瞪口呆","送花给你","飞过"};
	private static String[] pdd={"不要啊","勾引","无语了","我怒啦","逗你玩","哈哈","你等着","悄悄话","你懂得","我错了","我想想","我的天哪","额","正经脸","你说呢","我萌吗","你个贱人","对的对的","吸鼻涕","怪我咯","来啊来啊","oh no","快来快来","哈哈哈","嘿嘿嘿","都在等","找死哈"};
	/**
	 * Holds exactly 24 titles, matching the loops that run i from 1 to 24 and read index i - 1, so
	 * growing the loop without growing this array throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] ccy={"不想起来","不哭不哭","给你抱抱","Yabi","蹭蹭","花痴","送你花","哦","好冷","去吧","碰到我了","我错了","太感动了","别惹我","Love","有八卦","弹弹弹","装死","吃药","耍赖","阿嚏","真的错了","冷漠","我走了"};
	/**
	 * Holds exactly 40 titles, one per index of the loops that run i from 1 to 40.
	 */
	private static String[] adm1={"拍桌","卖萌","奸笑","嗨起来","害羞","震惊","无语","赞","汗","跳舞","开心","挖鼻孔","给跪了","打滚","大笑","哭","欢腾","打你","板砖","不要","OK","尴尬","倒地哭","惩罚","鼓掌","捂脸哭","静静看","冷笑","幸福","无聊","示爱","跳","吹吹卷","抓狂","吐血","嘿嘿","疑问","狂笑","切","委屈"};

	/**
	 * Matches any face token of the form "{:smiley_...:}", for example "{:smiley_adm1_12:}",
	 * whatever its group or number, because [^\}]+ takes everything up to the closing brace.
	 */
	public static final String ALL_FACE_REGEX = "\\{:smiley_[^\\}]+:\\}";

	/**
	 * Cache for getFaceData; it is rebuilt when null or empty, so clearing it forces a rebuild on
	 * the next call.
	 */
	private static ArrayList<ArrayList<FaceDto>> arrayList;
	/**
	 * Cache for getFaceData1, kept separately because it holds the same groups in a different
	 * order.
	 */
	private static ArrayList<ArrayList<FaceDto>> arrayList1;

	private String faceTitle;
	private String faceRegex;
	private String faceSymbol;
	private String faceName;

	/**
	 * Returns the groups in order: 60 untitled "face_new" faces, then 24 ccy faces, then 40 adm1
	 * faces. The numbers get a leading zero below 10, so i = 7 gives "smiley_face_new_07" and i =
	 * 12 gives "smiley_face_new_12". Callers receive the cached list itself, so any change they
	 * make shows up in later calls.
	 */
	public static ArrayList<ArrayList<FaceDto>> getFaceData() {

		if (arrayList == null || arrayList.size() == 0) {

			arrayList = new ArrayList<ArrayList<FaceDto>>();

			ArrayList<FaceDto> arrayList0 = new ArrayList<FaceDto>();
			for (int i = 1; i < 61; i++) {
				FaceDto faceDto = new FaceDto();
				// The symbol is the literal token, while the regex on the next lines escapes both
				// braces so that it can be passed to String.replaceAll.
				faceDto.setFaceSymbol("{:smiley_face_new_" + ((i < 10) ? "0" : "") + i + ":}");
				faceDto.setFaceName("smiley_face_new_" + ((i < 10) ? "0" : "") + i);
				faceDto.setFaceRegex("\\{:smiley_face_new_" + ((i < 10) ? "0" : "") + i + ":\\}");
				arrayList0.add(faceDto);
			}

			arrayList.add(arrayList0);

			// This local list shadows the static arrayList1 field, so building it here leaves
			// getFaceData1's cache untouched.
			ArrayList<FaceDto> arrayList1 = new ArrayList<FaceDto>();
			for (int i = 1; i < 25; i++) {
				FaceDto faceDto = new FaceDto();
				// Entries in the face_new group get no title, so getFaceTitle returns null for
				// them.
				faceDto.setFaceTitle(ccy[i - 1]);
				faceDto.setFaceSymbol("{:smiley_ccy_" + ((i < 10) ? "0" : "") + i + ":}");
				faceDto.setFaceName("smiley_ccy_" + ((i < 10) ? "0" : "") + i);
				faceDto.setFaceRegex("\\{:smiley_ccy_" + ((i < 10) ? "0" : "") + i + ":\\}");
				arrayList1.add(faceDto);
			}

			arrayList.add(arrayList1);

			ArrayList<FaceDto> arrayList2 = new ArrayList<FaceDto>();
			for (int i = 1; i < 41; i++) {
				FaceDto faceDto = new FaceDto();
				faceDto.setFaceTitle(adm1[i - 1]);
				faceDto.setFaceSymbol("{:smiley_adm1_" + ((i < 10) ? "0" : "") + i + ":}");
				faceDto.setFaceName("smiley_adm1_" + ((i < 10) ? "0" : "") + i);
				faceDto.setFaceRegex("\\{:smiley_adm1_" + ((i < 10) ? "0" : "") + i + ":\\}");
				arrayList2.add(faceDto);
			}

			arrayList.add(arrayList2);
			
			return arrayList;
		} else {
			return arrayList;
		}

	}

	/**
	 * Builds the same three groups as getFaceData, but orders them ccy, adm1, face_new, so group
	 * index 0 means different faces in the two catalogs.
	 */
	public static ArrayList<ArrayList<FaceDto>> getFaceData1() {

		if (arrayList1 == null || arrayList1.size() == 0) {

			arrayList1 = new ArrayList<ArrayList<FaceDto>>();

			ArrayList<FaceDto> arrayList0 = new ArrayList<FaceDto>();
			for (int i = 1; i < 25; i++) {
				FaceDto faceDto = new FaceDto();
				faceDto.setFaceTitle(ccy[i - 1]);
				faceDto.setFaceSymbol("{:smiley_ccy_" + ((i < 10) ? "0" : "") + i + ":}");
				faceDto.setFaceName("smiley_ccy_" + ((i < 10) ? "0" : "") + i);
				faceDto.setFaceRegex("\\{:smiley_ccy_" + ((i < 10) ? "0" : "") + i + ":\\}");
				arrayList0.add(faceDto);
			}

			arrayList1.add(arrayList0);

			ArrayList<FaceDto> arrayListAdm1 = new ArrayList<FaceDto>();
			for (int i = 1; i < 41; i++) {
				FaceDto faceDto = new FaceDto();
				faceDto.setFaceTitle(adm1[i - 1]);
				faceDto.setFaceSymbol("{:smiley_adm1_" + ((i < 10) ? "0" : "") + i + ":}");
				faceDto.setFaceName("smiley_adm1_" + ((i < 10) ? "0" : "") + i);
				faceDto.setFaceRegex("\\{:smiley_adm1_" + ((i < 10) ? "0" : "") + i + ":\\}");
				arrayListAdm1.add(faceDto);
			}

			arrayList1.add(arrayListAdm1);

			ArrayList<FaceDto> arrayList2 = new ArrayList<FaceDto>();
			for (int i = 1; i < 61; i++) {
				FaceDto faceDto = new FaceDto();
				faceDto.setFaceSymbol("{:smiley_face_new_" + ((i < 10) ? "0" : "") + i + ":}");
				faceDto.setFaceName("smiley_face_new_" + ((i < 10) ? "0" : "") + i);
				faceDto.setFaceRegex("\\{:smiley_face_new_" + ((i < 10) ? "0" : "") + i + ":\\}");
				arrayList2.add(faceDto);
			}

			arrayList1.add(arrayList2);
			return arrayList1;
		} else {
			return arrayList1;
		}

	}

	public String getFaceName() {
		return faceName;
	}

	public String getFaceRegex() {
		return faceRegex;
	}

	public String getFaceSymbol() {
		return faceSymbol;
	}

	public String getFaceTitle() {
		return faceTitle;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}

	public void setFaceRegex(String faceRegex) {
		this.faceRegex = faceRegex;
	}

	public void setFaceSymbol(String faceSymbol) {
		this.faceSymbol = faceSymbol;
	}

	public void setFaceTitle(String faceTitle) {
		this.faceTitle = faceTitle;
	}

}
