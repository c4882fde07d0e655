/*
 * Stores HistoryBean rows in table tb_history, with _id as autoincrement key and tid as unique
 * column, and returns query results as PostDetailModel lists.
 */
package com.almefen.view.rebuild.database;

import android.content.Context;
import androidx.annotation.NonNull;

import com.almefen.view.rebuild.model.HistoryBean;
import com.almefen.view.rebuild.model.PostDetailModel;

import java.util.ArrayList;
import java.util.List;

public class PostHistoryImpl extends SqlHelperImpl<HistoryBean> {
	public static final String TABLE_NAME = "tb_history";

	private static final String PRIMARY_KEY = "_id";
	private static final String UNIQUE_COLUMN = "tid";


	public PostHistoryImpl(Context context) {
		super(context, HistoryBean.class, PRIMARY_KEY, UNIQUE_COLUMN);
	}

	/**
	 * Upsert by tid: an existing row is updated, otherwise a new one is inserted; true when the
	 * chosen call reports a positive count or row id.
	 */
	public boolean add(HistoryBean historyBean) {
		boolean isSync = false;
		HistoryBean query = getById(historyBean.getTid());

		if (query != null) {
			isSync = super.update(TABLE_NAME, historyBean) > 0;
		} else {
			isSync = super.insert(TABLE_NAME, historyBean) > 0;
		}
		return isSync;
	}

	public List<PostDetailModel> getAll() {
		List<HistoryBean> listCache = super.queryAll(TABLE_NAME);
		return getPostDetailModels(listCache);
	}

	/**
	 * Matches the tid column against the id as text and returns the first row, or null when none
	 * match.
	 */
	public HistoryBean getById(int id) {
		List<HistoryBean> query = super.query(TABLE_NAME, UNIQUE_COLUMN, String.valueOf(id));
		if (query != null && !query.isEmpty()) {
			return query.get(0);
		}
		return null;
	}

	/**
	 * The page argument is a row offset, not a page index: getByPage(20, 10) returns rows 21 to
	 * 30, newest date first.
	 */
	public List<PostDetailModel> getByPage(int page, int number) {
		List<HistoryBean> listResult = super.queryPage(TABLE_NAME, page, number);
		return getPostDetailModels(listResult);
	}

	@NonNull
	protected List<PostDetailModel> getPostDetailModels(List<HistoryBean> listCache) {
		List<PostDetailModel> listResult = new ArrayList<>();
		for (HistoryBean bean : listCache) {
			listResult.add(bean.getModel());
		}
		return listResult;
	}


	public boolean delete(String column, String value) {
		return super.delete(TABLE_NAME, column, value) > 0;
	}
}
