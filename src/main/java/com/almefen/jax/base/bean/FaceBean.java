/*
 * Builds two lazily filled, cached catalogues of emoticon faces, each a list of three groups: 60
 * untitled "face_new" faces, 24 "ccy" faces and 40 "adm1" faces, whose titles come from the title
 * arrays by position. Every face gets a name, a literal symbol token of the form {:name:}, and a
 * regex that matches exactly that token. getFaceData1 builds the same groups but flags the ccy and
 * adm1 faces as large. facePath turns a face's name into a relative image path.
 */
package com.almefen.jax.base.bean;

import java.util.ArrayList;

public class FaceBean {
    /**
     * Matches any token that starts with "{:smiley_", has at least one character other than '}'
     * and ends with ":}", such as "{:smiley_adm1_05:}"; unlike the per-face regex it does not
     * check that such a face exists.
     */
    public static final String ALL_FACE_REGEX = "\\{:smiley_[^\\}]+:\\}";
    /**
     * Cache for getFaceData: null until the first call, then the same lists are returned to every
     * caller, so a change one caller makes to a list or bean is seen by all later callers.
     */
    private static ArrayList<ArrayList<FaceBean>> arrayList;
    /**
     * Separate cache for getFaceData1; its beans are distinct objects from those in arrayList, so
     * changing one catalogue never alters the other.
     */
    private static ArrayList<ArrayList<FaceBean>> arrayList1;
    private static String[] ddtTitles = new String[]{"\u55b7\u9f3b\u8840", "\u6492\u82b1", "\u56e7", "\u8d70\u8d70\u505c\u505c",
            "\u7b11\u54ed\u4e86", "\u6211\u7231\u8db3\u7403", "\u6211\u7231\u7bee\u7403", "\u592a\u65e0\u5948",
            "\u9f13\u638c", "\u4f38\u5c55\u8fd0\u52a8", "\u6597\u9e21\u773c", "\u4e3e\u4e0d\u8d77",
            "\u5feb\u8981\u54ed\u4e86", "\u9760\u4f60\u5566", "\u53d1\u5149\u53d1\u529b", "\u54c8\u54c8",
            "\u6012\u4e86", "\u56e7\u56e7\u7684\u7b11", "\u5f00\u5fc3\u8df3\u821e", "\u5f20\u7259\u821e\u722a",
            "\u6175\u61d2\u65e0\u529b", "\u653e\u58f0\u6b4c\u5531", "\u6b20\u62bd", "\u6cea\u6d41\u6ee1\u9762",
            "\u6ee1\u8154\u6012\u706b", "\u76ee\u77aa\u53e3\u5446", "\u9001\u82b1\u7ed9\u4f60", "\u98de\u8fc7"};
    private static String[] pddTitles = new String[]{"\u4e0d\u8981\u554a", "\u52fe\u5f15", "\u65e0\u8bed\u4e86", "\u6211\u6012\u5566",
            "\u9017\u4f60\u73a9", "\u54c8\u54c8", "\u4f60\u7b49\u7740", "\u6084\u6084\u8bdd", "\u4f60\u61c2\u5f97",
            "\u6211\u9519\u4e86", "\u6211\u60f3\u60f3", "\u6211\u7684\u5929\u54ea", "\u989d", "\u6b63\u7ecf\u8138",
            "\u4f60\u8bf4\u5462", "\u6211\u840c\u5417", "\u4f60\u4e2a\u8d31\u4eba", "\u5bf9\u7684\u5bf9\u7684",
            "\u5438\u9f3b\u6d95", "\u602a\u6211\u54af", "\u6765\u554a\u6765\u554a", "oh no", "\u5feb\u6765\u5feb\u6765",
            "\u54c8\u54c8\u54c8", "\u563f\u563f\u563f", "\u90fd\u5728\u7b49", "\u627e\u6b7b\u54c8"};
    /**
     * The title for ccy face n sits at index n-1; the array has exactly 24 entries, matching the
     * loop bound in both factory methods, so adding faces needs more titles here or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    private static String[] ccyTitles = new String[]{"\u4e0d\u60f3\u8d77\u6765", "\u4e0d\u54ed\u4e0d\u54ed", "\u7ed9\u4f60\u62b1\u62b1",
            "Yabi", "\u8e6d\u8e6d", "\u82b1\u75f4", "\u9001\u4f60\u82b1", "\u54e6", "\u597d\u51b7", "\u53bb\u5427",
            "\u78b0\u5230\u6211\u4e86", "\u6211\u9519\u4e86", "\u592a\u611f\u52a8\u4e86", "\u522b\u60f9\u6211", "Love",
            "\u6709\u516b\u5366", "\u5f39\u5f39\u5f39", "\u88c5\u6b7b", "\u5403\u836f", "\u800d\u8d56", "\u963f\u568f",
            "\u771f\u7684\u9519\u4e86", "\u51b7\u6f20", "\u6211\u8d70\u4e86"};
    /**
     * Holds exactly 40 entries, one per adm1 face, indexed the same way as ccyTitles.
     */
    private static String[] adm1Titles = new String[]{"\u62cd\u684c", "\u5356\u840c", "\u5978\u7b11", "\u55e8\u8d77\u6765",
            "\u5bb3\u7f9e", "\u9707\u60ca", "\u65e0\u8bed", "\u8d5e", "\u6c57", "\u8df3\u821e", "\u5f00\u5fc3",
            "\u6316\u9f3b\u5b54", "\u7ed9\u8dea\u4e86", "\u6253\u6eda", "\u5927\u7b11", "\u54ed", "\u6b22\u817e",
            "\u6253\u4f60", "\u677f\u7816", "\u4e0d\u8981", "OK", "\u5c34\u5c2c", "\u5012\u5730\u54ed", "\u60e9\u7f5a",
            "\u9f13\u638c", "\u6342\u8138\u54ed", "\u9759\u9759\u770b", "\u51b7\u7b11", "\u5e78\u798f", "\u65e0\u804a",
            "\u793a\u7231", "\u8df3", "\u5439\u5439\u5377", "\u6293\u72c2", "\u5410\u8840", "\u563f\u563f",
            "\u7591\u95ee", "\u72c2\u7b11", "\u5207", "\u59d4\u5c48"};
    /**
     * For example "smiley_ccy_07"; the symbol, the regex and facePath are all derived from it.
     */
    private String faceName;
    private String faceRegex;
    private String faceSymbol;
    /**
     * Stays null for face_new faces, because their loop never sets a title.
     */
    private String faceTitle;
    /**
     * Neither factory method sets this, so it stays false unless a caller calls setGif.
     */
    private boolean isGif;
    /**
     * Only getFaceData1 sets this, and only for ccy and adm1 faces.
     */
    private boolean isLarge;

    public static ArrayList<ArrayList<FaceBean>> getFaceData() {
        // A cached list is returned only when it is non-empty; a list a caller has emptied is
        // rebuilt from scratch.
        if (arrayList != null && arrayList.size() != 0) {
            return arrayList;
        }
        arrayList = new ArrayList<>();
        ArrayList<FaceBean> arrayList2 = new ArrayList<>();
        // Runs i from 1 to 60 inclusive.
        for (int i = 1; i < 61; i++) {
            FaceBean faceBean = new FaceBean();
            // Zero-pads to two digits: 7 becomes "07", while 12 stays "12".
            String number = (i < 10 ? "0" : "") + i;
            faceBean.setFaceSymbol("{:smiley_face_new_" + number + ":}");
            faceBean.setFaceName("smiley_face_new_" + number);
            // The backslashes make the braces literal, so for i = 7 the pattern matches only the
            // exact text "{:smiley_face_new_07:}".
            faceBean.setFaceRegex("\\{:smiley_face_new_" + number + ":\\}");
            arrayList2.add(faceBean);
        }
        // Fixes the group order: face_new at index 0, ccy at 1, adm1 at 2.
        arrayList.add(arrayList2);
        // A fresh list is needed here, or the next faces would be appended to the group that was
        // just added.
        arrayList2 = new ArrayList<>();
        for (int i = 1; i < 25; i++) {
            FaceBean faceBean2 = new FaceBean();
            String number = (i < 10 ? "0" : "") + i;
            // The loop counts from 1 while the array counts from 0, so i = 7 takes ccyTitles[6]
            // and pairs it with the symbol "{:smiley_ccy_07:}".
            faceBean2.setFaceTitle(ccyTitles[i - 1]);
            faceBean2.setFaceSymbol("{:smiley_ccy_" + number + ":}");
            faceBean2.setFaceName("smiley_ccy_" + number);
            faceBean2.setFaceRegex("\\{:smiley_ccy_" + number + ":\\}");
            arrayList2.add(faceBean2);
        }
        arrayList.add(arrayList2);
        arrayList2 = new ArrayList<>();
        for (int i = 1; i < 41; i++) {
            FaceBean faceBean3 = new FaceBean();
            String number = (i < 10 ? "0" : "") + i;
            faceBean3.setFaceTitle(adm1Titles[i - 1]);
            faceBean3.setFaceSymbol("{:smiley_adm1_" + number + ":}");
            faceBean3.setFaceName("smiley_adm1_" + number);
            faceBean3.setFaceRegex("\\{:smiley_adm1_" + number + ":\\}");
            arrayList2.add(faceBean3);
        }
        arrayList.add(arrayList2);
        return arrayList;
    }

    // Same faces as getFaceData(), but the ccy and adm1 sets are marked as large
    public static ArrayList<ArrayList<FaceBean>> getFaceData1() {
        // Uses the same caching rule as getFaceData, but on its own cache field.
        if (arrayList1 != null && arrayList1.size() != 0) {
            return arrayList1;
        }
        arrayList1 = new ArrayList<>();
        ArrayList<FaceBean> arrayList2 = new ArrayList<>();
        for (int i = 1; i < 61; i++) {
            FaceBean faceBean = new FaceBean();
            String number = (i < 10 ? "0" : "") + i;
            faceBean.setFaceSymbol("{:smiley_face_new_" + number + ":}");
            faceBean.setFaceName("smiley_face_new_" + number);
            faceBean.setFaceRegex("\\{:smiley_face_new_" + number + ":\\}");
            arrayList2.add(faceBean);
        }
        arrayList1.add(arrayList2);
        arrayList2 = new ArrayList<>();
        for (int i = 1; i < 25; i++) {
            FaceBean faceBean2 = new FaceBean();
            // Assigned to the field directly, which has the same effect as setLarge(true).
            faceBean2.isLarge = true;
            String number = (i < 10 ? "0" : "") + i;
            faceBean2.setFaceTitle(ccyTitles[i - 1]);
            faceBean2.setFaceSymbol("{:smiley_ccy_" + number + ":}");
            faceBean2.setFaceName("smiley_ccy_" + number);
            faceBean2.setFaceRegex("\\{:smiley_ccy_" + number + ":\\}");
            arrayList2.add(faceBean2);
        }
        arrayList1.add(arrayList2);
        ArrayList<FaceBean> arrayList3 = new ArrayList<>();
        for (int i = 1; i < 41; i++) {
            FaceBean faceBean3 = new FaceBean();
            faceBean3.isLarge = true;
            String number = (i < 10 ? "0" : "") + i;
            faceBean3.setFaceTitle(adm1Titles[i - 1]);
            faceBean3.setFaceSymbol("{:smiley_adm1_" + number + ":}");
            faceBean3.setFaceName("smiley_adm1_" + number);
            faceBean3.setFaceRegex("\\{:smiley_adm1_" + number + ":\\}");
            arrayList3.add(faceBean3);
        }
        arrayList1.add(arrayList3);
        return arrayList1;
    }

    /**
     * Builds "face/" + name + ".png", for example "face/smiley_adm1_05.png"; if the name was never
     * set, StringBuilder appends "null" and the result is "face/null.png".
     */
    public String facePath() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("face/");
        stringBuilder.append(this.faceName);
        stringBuilder.append(".png");
        return stringBuilder.toString();
    }

    public String getFaceName() {
        return this.faceName;
    }

    public String getFaceRegex() {
        return this.faceRegex;
    }

    public String getFaceSymbol() {
        return this.faceSymbol;
    }

    public String getFaceTitle() {
        return this.faceTitle;
    }

    public boolean isGif() {
        return this.isGif;
    }

    public boolean isLarge() {
        return this.isLarge;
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

    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setLarge(boolean isLarge) {
        this.isLarge = isLarge;
    }
}
