/*
 * Declares table-named insert, query, update and delete over objects of T; SqlHelperImpl maps each
 * declared field of T to a same-named column.
 */
package com.almefen.view.rebuild.database;

import java.util.List;

public interface SqlHelper<T> {

	long insert(String tableName, T t);

	List<T> query(String tableName, String uniqueColumn, String uniqueFieldName);

	List<T> queryAll(String tableName);

	List<T> queryPage(String tableName, int curPage, int filterValue);

	int update(String tableName, T t);

	int delete(String tableName, String uniqueColumn, String uniqueFieldName);
}
