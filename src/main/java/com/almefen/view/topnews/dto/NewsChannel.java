/*
 * Describes a news channel and stores channel lists in the vnews_channel SQLite table. Name, type
 * and id come from the parent type; this class adds sort order, a selected flag and ttype.
 * getNewsChannelsList reads selected or unselected channels ordered by sort, and saveDb rewrites
 * sort and selected state from two ordered lists. updateChannelList merges a server JSON list with
 * the stored state and replaces the table contents. Channel identity is the id alone, which equals
 * relies on and updateChannelList uses through indexOf.
 */
package com.almefen.view.topnews.dto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.almefen.service.DBService;
import com.almefen.view.zixun.dto.CustomTypeDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsChannel extends CustomTypeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int sort;
    private int select;
    private String ttype;

    public String getTtype() {
        return ttype;
    }

    public void setTtype(String ttype) {
        this.ttype = ttype;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Two channels are equal when their ids match, whatever their other fields; the receiver's id
     * must be non-null. Any other object falls back to the parent's equals.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof NewsChannel) ? getId().equals(
                ((NewsChannel) o).getId()) : super.equals(o);
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "NewsChannel [sort=" + sort + ", select=" + select + ", name="
                + name + ", type=" + type + ", id=" + id + ", ttype=" + ttype
                + "]";
    }

    public NewsChannel(String name, int type, String id, int sort, int select,
            String ttype) {
        super(name, type, id);
        this.sort = sort;
        this.select = select;
        this.ttype = ttype;
    }

    /**
     * Each list position becomes that channel's sort, counted from 1, and the list decides the
     * selected flag. For selected [A, B] and unselected [C], A gets sort 1, B sort 2 and C sort 1,
     * with only A and B selected. Rows are matched by id, so a channel not already in the table is
     * not added.
     */
    public static void saveDb(DBService dbService,
            List<NewsChannel> selChannels, List<NewsChannel> unSelChannels) {

        SQLiteDatabase db = null;
        try {
            db = dbService.getWritableDatabase();
            db.beginTransaction();

            if (selChannels != null) {
                for (int i = 0; i < selChannels.size(); i++) {
                    NewsChannel nc = selChannels.get(i);
                    // Arguments follow update_dto's placeholders: name, sort, select, type, ttype,
                    // then id for the where clause. A null ttype is written as the text "null".
                    db.execSQL(
                            update_dto,
                            new String[] { nc.getName(),
                                    String.valueOf(i + 1), String.valueOf(1),
                                    String.valueOf(nc.getType()),
                                    String.valueOf(nc.getTtype()), nc.getId() });
                }
            }
            if (unSelChannels != null) {
                for (int i = 0; i < unSelChannels.size(); i++) {
                    NewsChannel nc = unSelChannels.get(i);
                    db.execSQL(
                            update_dto,
                            new String[] { nc.getName(),
                                    String.valueOf(i + 1), String.valueOf(0),
                                    String.valueOf(nc.getType()),
                                    String.valueOf(nc.getTtype()), nc.getId() });
                }
            }
            // Any exception skips this line, so endTransaction rolls back every update made in
            // this call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Carries over the stored type, sort and selected state, and keeps the name and ttype just
     * read from the server.
     */
    private void updateData(NewsChannel newsChannel) {
        this.type = newsChannel.getType();
        this.sort = newsChannel.getSort();
        this.select = newsChannel.getSelect();
    }

    /**
     * State for a channel not yet stored: unselected, type 0, placed at the given sort.
     */
    private void updateData(int sort) {
        this.type = 0;
        this.sort = sort;
        this.select = 0;
    }

    /**
     * Expects an object whose "data" array holds channelId, channelName and ttype. Missing fields
     * become empty strings and bad entries are skipped. Malformed JSON yields an empty list, never
     * null.
     */
    private static List<NewsChannel> jsonToDto(String json) {
        List<NewsChannel> newsChannels = new ArrayList<NewsChannel>();
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.has("data")) {
                JSONArray array = jObject.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String channelId = jsonObject.optString("channelId");
                            String channelName = jsonObject
                                    .optString("channelName");
                            String ttype = jsonObject.optString("ttype");
                            newsChannels.add(new NewsChannel(channelName, 0,
                                    channelId, 0, 0, ttype));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsChannels;
    }

    public static void updateChannelList(DBService dbService, String jsonStr) {
        List<NewsChannel> netChannels = jsonToDto(jsonStr);
        // An empty server list leaves the table unchanged.
        if (netChannels == null || netChannels.size() == 0) {
            return;
        }
        List<NewsChannel> sel = getNewsChannelsList(dbService, true);
        sel.addAll(getNewsChannelsList(dbService, false));
        // New channels are numbered from the stored count plus the server count, which is above
        // any 1-based position saveDb writes. With 5 stored and 3 from the server, unknown
        // channels get 8, 9 and so on, in server order.
        int sort = sel.size() + netChannels.size();
        for (NewsChannel newNc : netChannels) {
            int index = sel.indexOf(newNc);
            if (index == -1) {
                newNc.updateData(sort++);
            } else {
                newNc.updateData(sel.get(index));
            }
        }
        SQLiteDatabase sqLiteDatabase = dbService.getWritableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            // The table is emptied and refilled from the server list only, so stored channels the
            // server no longer sends are dropped.
            sqLiteDatabase.execSQL("delete from vnews_channel");
            for (NewsChannel nc : netChannels) {
                sqLiteDatabase.execSQL(insert_dto, new String[] { nc.getId(),
                        nc.getName(), String.valueOf(nc.getSelect()),
                        String.valueOf(nc.getType()),
                        String.valueOf(nc.getTtype()),
                        String.valueOf(nc.getSort()) });
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
    }

    private static final String insert_dto = "insert into vnews_channel(channel_id,channel_name,channel_select,channel_type,channel_ttype,channel_sort) values(?,?,?,?,?,?)";
    private static final String update_dto = "update vnews_channel set channel_name=? , channel_sort=? , channel_select=? , channel_type=? , channel_ttype=? where channel_id=?";

    /**
     * The column order here fixes the cursor indexes read in getNewsChannelsList.
     */
    private static final String query_isSelect_sort = "select channel_id,channel_name,channel_sort,channel_select,channel_type,channel_ttype from vnews_channel where channel_select=? order by channel_sort asc";

    public static List<NewsChannel> getNewsChannelsList(DBService dbService,
            boolean is_select) {
        int select = 0;
        Cursor cur = null;
        List<NewsChannel> newsChannels = new ArrayList<NewsChannel>();
        select = is_select ? 1 : 0;
        SQLiteDatabase db = null;
        try {
            // Any query error is swallowed, and the rows read so far, possibly none, are returned.
            // The cursor and the database are both closed afterwards.
            db = dbService.getReadableDatabase();
            cur = db.rawQuery(query_isSelect_sort,
                    new String[] { String.valueOf(select) });

            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                // Cursor columns are id 0, name 1, sort 2, select 3, type 4 and ttype 5. They are
                // reordered here to the constructor's order: name, type, id, sort, select, ttype.
                newsChannels.add(new NewsChannel(cur.getString(1), cur
                        .getInt(4), cur.getString(0), cur.getInt(2), cur
                        .getInt(3), cur.getString(5)));
                cur.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
                cur = null;
            }
            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
        }
        return newsChannels;
    }

}
