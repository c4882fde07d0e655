/*
 * Carries the two search page links and the list of hot search words, each word paired with the
 * link it opens. Values come in only through the constructors or the setters. Neither class has a
 * no-argument constructor, so code that builds them must supply every field.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

public class HotSearchDto implements Serializable {
    /**
     * Fields are package-private, so classes in com.almefen.dto can read and write them without the
     * accessors.
     */
    String seaforumurl;
    String seamemurl;

    List<SearchHotKeyWords> hotkeywords;

    public static class SearchHotKeyWords implements Serializable{
        String appurl;

        /**
         * Assigns word as well as appurl even though that field is declared below, since field
         * order in the source does not affect assignment.
         */
        public SearchHotKeyWords(String appurl, String word) {
            this.appurl = appurl;
            this.word = word;
        }

        String word;

        public String getAppurl() {
            return appurl;
        }

        public String getWord() {
            return word;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getHotkeywords.
     */
    public HotSearchDto(String seaforumurl, String seamemurl,
                        List<SearchHotKeyWords> hotkeywords) {
        this.seaforumurl = seaforumurl;
        this.seamemurl = seamemurl;
        this.hotkeywords = hotkeywords;
    }

    public List<SearchHotKeyWords> getHotkeywords() {
        return hotkeywords;
    }

    public String getSeaforumurl() {
        return seaforumurl;
    }

    public String getSeamemurl() {
        return seamemurl;
    }

    public void setHotkeywords(List<SearchHotKeyWords> hotkeywords) {
        this.hotkeywords = hotkeywords;
    }

    public void setSeaforumurl(String seaforumurl) {
        this.seaforumurl = seaforumurl;
    }

    public void setSeamemurl(String seamemurl) {
        this.seamemurl = seamemurl;
    }


}
