/*
 * Groups coin log entries under a note name. Each entry is a CoinDetailItem holding a dateline, an
 * operation name and two credit values as strings. The outer object only holds the name and
 * whatever list reference it was given.
 */
package com.almefen.dto;

import java.util.List;
import java.io.Serializable;

/** A group (month) of the coin log with its entries. Fields from its readers. */
public class CoinDetailDto implements Serializable {
    private String noteName;
    /**
     * Stored as given and null until setList is called, so readers see null rather than an empty
     * list.
     */
    private List<CoinDetailItem> list;

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public List<CoinDetailItem> getList() {
        return list;
    }

    public void setList(List<CoinDetailItem> list) {
        this.list = list;
    }

    /** One day of a member's coin log. */
    public static class CoinDetailItem implements Serializable {
        /**
         * All four values are strings, so the amounts in extcredits2 and extcredits4 stay as text
         * and are not summed or parsed here.
         */
        private String dateline;
        private String optname;
        private String extcredits2;
        private String extcredits4;

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getOptname() {
            return optname;
        }

        public void setOptname(String optname) {
            this.optname = optname;
        }

        public String getExtcredits2() {
            return extcredits2;
        }

        public void setExtcredits2(String extcredits2) {
            this.extcredits2 = extcredits2;
        }

        public String getExtcredits4() {
            return extcredits4;
        }

        public void setExtcredits4(String extcredits4) {
            this.extcredits4 = extcredits4;
        }
    }
}
