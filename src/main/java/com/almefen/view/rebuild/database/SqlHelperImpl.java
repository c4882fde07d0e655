/*
 * Maps objects of T to SQLite rows by reflection: each declared field becomes a same-named column,
 * and insert, update and the queries first make sure their table exists, building CREATE TABLE
 * text from the field types, while delete returns -1 instead. Writes turn field values into
 * ContentValues through setValues; reads build a new T per row and pick a reader from each cell's
 * storage type. All operations share the single HMDbHelper instance, close the database on their
 * normal path, and catch exceptions, reporting failure through -1, 0 or an empty list rather than
 * throwing.
 */
package com.almefen.view.rebuild.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class SqlHelperImpl<T> implements SqlHelper<T> {

	private HMDbHelper dbOpenHelper;
	private Class<T> clazz;
	/**
	 * Field names of T in declaration order, fixed at construction; queryAll and queryPage project
	 * exactly these columns, so cursor index i lines up with sqlColumns[i].
	 */
	private String[] sqlColumns;
	private String primaryKey;
	private String uniqueColumn;

	/**
	 * primaryKey names the autoincrement column that insert and update leave out; uniqueColumn is
	 * the UNIQUE column that update matches on.
	 */
	public SqlHelperImpl(Context context, Class<T> clazz, String primaryKey, String uniqueColumn) {
		this.clazz = clazz;
		sqlColumns = getFields(clazz);
		this.primaryKey = primaryKey;
		this.uniqueColumn = uniqueColumn;
		dbOpenHelper = HMDbHelper.getInstance(context);
	}

	/**
	 * A failed CREATE is only logged; the caller goes on to its own statement regardless.
	 */
	private void createTable(SQLiteDatabase db, String sqlString) {
		try {
			db.execSQL(sqlString);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names the table after the simple class name of T.
	 */
	private String createTableSql(Class<T> tClass) {
		return createTableSql(tClass.getSimpleName(), tClass);
	}

	/**
	 * Collection stops at the first field named $change, so that field and any declared after it
	 * get no column.
	 */
	private String[] getFields(Class<T> tClass) {
		Field[] declaredFields = tClass.getDeclaredFields();
		List<String> list = new ArrayList<>();
		for (Field field : declaredFields) {
			if (TextUtils.equals(field.getName(), "$change")) {
				break;
			}
			list.add(field.getName());
		}

		return list.toArray(new String[]{});
	}

	/**
	 * String and the boxed Integer, Long, Double and Float types are stored natively; anything
	 * else, such as a Boolean or a list, is written as fastjson text that readString parses back.
	 */
	private void setValues(ContentValues values, String key, Object value) {
		if (value instanceof String) {
			values.put(key, (String) value);
		} else if (value instanceof Integer) {
			values.put(key, (Integer) value);
		} else if (value instanceof Long) {
			values.put(key, (Long) value);
		} else if (value instanceof Double) {
			values.put(key, (Double) value);
		} else if (value instanceof Float) {
			values.put(key, (Float) value);
		} else {
			values.put(key, JSON.toJSONString(value));
		}
	}

	/**
	 * An INTEGER cell comes back as a long only for long or Long fields and as an int otherwise,
	 * so a Long field receives a Long.
	 */
	private Object readInteger(Cursor cursor, int i, Field field) {
		Class<?> type = field.getType();
		if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		}
		return cursor.getInt(i);
	}

	/**
	 * A FLOAT cell is read as a double for double or Double fields and as a float otherwise.
	 */
	private Object readFloat(Cursor cursor, int i, Field field) {
		Class<?> type = field.getType();
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(i);
		}
		return cursor.getFloat(i);
	}

	/**
	 * Text that setValues wrote as fastjson for a field that takes no String is parsed back into
	 * the field's type.
	 */
	private Object readString(Cursor cursor, int i, Field field) {
		if (field.getType().isAssignableFrom(String.class)) {
			return cursor.getString(i);
		}
		return JSON.parseObject(cursor.getString(i), field.getGenericType());
	}

	/**
	 * Deletes rows where uniqueField equals the given text and returns their count; -1 when the
	 * table does not exist, 0 when an exception is caught.
	 */
	@Override
	public int delete(String tableName, String uniqueField, String uniqueFieldName) {
		try {
			SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
			if (!dbOpenHelper.tableIsExist(tableName)) {
				database.close();
				return -1;
			}

			int result;
			result = database.delete(tableName, uniqueField + "=?", new String[]{uniqueFieldName});
			database.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Leaves out $change, the primary key, so SQLite assigns it, and null fields, which then stay
	 * NULL; returns the new row id, or -1 when T has no columns or an exception is caught.
	 */
	@Override
	public long insert(String tableName, T t) {
		try {
			SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
			// Creates the table from the fields of T on first use, so an empty database needs no
			// schema in HMDbHelper.
			if (!dbOpenHelper.tableIsExist(tableName)) {
				createTable(database, createTableSql(tableName, clazz));
			}
			if (sqlColumns != null && sqlColumns.length > 0) {
				// Set Values
				ContentValues values = new ContentValues();
				for (String column : sqlColumns) {
					if (TextUtils.equals(column, "$change")) {
						continue;
					}
					if (TextUtils.equals(column, primaryKey)) {
						continue;
					}
					try {
						// Looks the field up on the runtime class of t; a field missing there is
						// logged and its column left out.
						Field field = t.getClass().getDeclaredField(column);
						field.setAccessible(true);
						Object value = field.get(t);
						if (value != null) {
							setValues(values, column, value);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Insert
				long rowId = database.insert(tableName, null, values);
				database.close();
				return rowId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns every row whose column equals the given text, one new T per row; the list is empty
	 * when nothing matches or an error is caught.
	 */
	@Override
	public List<T> query(String tableName, String uniqueColumn, String uniqueFieldName) {
		List<T> listResult = new ArrayList<>();
		try {
			SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
			if (!dbOpenHelper.tableIsExist(tableName)) {
				createTable(database, createTableSql(tableName, clazz));
			}
			Cursor cursor;
			cursor = database.query(tableName, null, uniqueColumn + "=?", new String[]{uniqueFieldName}, null, null, null);
			while (cursor.moveToNext()) {
				// Needs T to have an accessible no-argument constructor.
				T t = clazz.newInstance();
				for (int i = 0; i < sqlColumns.length; i++) {
					try {
						Field field = clazz.getDeclaredField(sqlColumns[i]);
						field.setAccessible(true);
						// The cell's storage class, not the field type, chooses the reader; a NULL
						// cell sets null, which Field.set rejects for primitive fields, and that
						// is logged per field.
						int type = cursor.getType(i);
						Object value = null;
						switch (type) {
							case Cursor.FIELD_TYPE_NULL:
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								value = readInteger(cursor, i, field);
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								value = readFloat(cursor, i, field);
								break;
							case Cursor.FIELD_TYPE_STRING:
								value = readString(cursor, i, field);
								break;
							case Cursor.FIELD_TYPE_BLOB:
								value = cursor.getBlob(i);
								break;
						}
						field.set(t, value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				listResult.add(t);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listResult;
	}

	/**
	 * Same row mapping as query, over all rows with no filter or ordering.
	 */
	@Override
	public List<T> queryAll(String tableName) {
		List<T> listResult = new ArrayList<>();
		try {
			SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
			if (!dbOpenHelper.tableIsExist(tableName)) {
				createTable(database, createTableSql(tableName, clazz));
			}
			Cursor cursor;
			cursor = database.query(tableName, sqlColumns, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				T t = clazz.newInstance();

				for (int i = 0; i < sqlColumns.length; i++) {
					try {
						Field field = clazz.getDeclaredField(sqlColumns[i]);
						field.setAccessible(true);
						int type = cursor.getType(i);
						Object value = null;
						switch (type) {
							case Cursor.FIELD_TYPE_NULL:
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								value = readInteger(cursor, i, field);
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								value = readFloat(cursor, i, field);
								break;
							case Cursor.FIELD_TYPE_STRING:
								value = readString(cursor, i, field);
								break;
							case Cursor.FIELD_TYPE_BLOB:
								value = cursor.getBlob(i);
								break;
						}
						field.set(t, value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				listResult.add(t);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listResult;
	}

	/**
	 * curPage and nextPage become SQLite's LIMIT offset,count, ordered by a column named date
	 * descending: queryPage(t, 0, 10) gives the ten latest rows and queryPage(t, 10, 10) the next
	 * ten.
	 */
	@Override
	public List<T> queryPage(String tableName, int curPage, int nextPage) {
		List<T> listResult = new ArrayList<>();
		try {
			SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
			if (!dbOpenHelper.tableIsExist(tableName)) {
				createTable(database, createTableSql(tableName, clazz));
			}
			Cursor cursor;
			String filterValue;
			filterValue = curPage + "," + nextPage;
			cursor = database.query(tableName, sqlColumns, null, null, null, null, "date desc", filterValue);
			while (cursor.moveToNext()) {
				T t = clazz.newInstance();

				for (int i = 0; i < sqlColumns.length; i++) {
					try {
						Field field = clazz.getDeclaredField(sqlColumns[i]);
						field.setAccessible(true);
						int type = cursor.getType(i);
						Object value = null;
						switch (type) {
							case Cursor.FIELD_TYPE_NULL:
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								value = readInteger(cursor, i, field);
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								value = readFloat(cursor, i, field);
								break;
							case Cursor.FIELD_TYPE_STRING:
								value = readString(cursor, i, field);
								break;
							case Cursor.FIELD_TYPE_BLOB:
								value = cursor.getBlob(i);
								break;
						}
						field.set(t, value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				listResult.add(t);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listResult;
	}

	/**
	 * Builds values from every non-null field except the unique column, whose value becomes the
	 * WHERE argument; returns the number of rows changed, or -1 when T has no columns or an error
	 * is caught.
	 */
	@Override
	public int update(String tableName, T t) {
		try {
			SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
			if (!dbOpenHelper.tableIsExist(tableName)) {
				createTable(database, createTableSql(tableName, clazz));
			}
			if (sqlColumns != null && sqlColumns.length > 0) {
				// Set Values
				ContentValues values = new ContentValues();
				String uniqueValue = null;
				for (String column : sqlColumns) {
					try {
						Field field = t.getClass().getDeclaredField(column);
						field.setAccessible(true);
						Object value = field.get(t);
						if (value != null) {
							if (TextUtils.equals(field.getName(), uniqueColumn)) {
								uniqueValue = value.toString();
							} else {
								setValues(values, column, value);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Dropping the primary key keeps the id assigned at insert unchanged.
				values.remove(primaryKey);
				// Update
				int rowId = database.update(tableName, values, uniqueColumn + "=?", new String[]{uniqueValue});
				database.close();
				return rowId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Column types follow the field's simple type name, and unlisted types become TEXT to match
	 * the JSON fallback in setValues; for int tid and String name with key _id and unique column
	 * tid this gives: create table if not exists tb (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT
	 * NULL,tid INTEGER UNIQUE,name TEXT);
	 */
	private String createTableSql(String tableName, Class<T> cls) {
		StringBuilder sqlString = new StringBuilder(
				"create table if not exists ");
		sqlString.append(tableName);
		sqlString.append(" (");
		sqlString.append(primaryKey);
		sqlString.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			if (field.getName().equals(primaryKey)) {
				continue;
			}

			if (field.getName().equals("$change")) {
				continue;
			}

			String fieldType = field.getType().getSimpleName();
			// The unique column is declared INTEGER UNIQUE whatever the field's own type.
			if (TextUtils.equals(field.getName(), uniqueColumn)) {
				sqlString.append(field.getName());
				sqlString.append(" INTEGER UNIQUE,");
			} else {
				if (fieldType.equals("int") || fieldType.equals("Integer")) {
					sqlString.append(field.getName());
					sqlString.append(" INTEGER,");
				} else if (TextUtils.equals(fieldType, "long") || TextUtils.equals(fieldType, "Long")) {
					sqlString.append(field.getName());
					sqlString.append(" LONG,");
				} else if (TextUtils.equals(fieldType, "double") || TextUtils.equals(fieldType, "Double")) {
					sqlString.append(field.getName());
					sqlString.append(" DOUBLE,");
				} else if (TextUtils.equals(fieldType, "float") || TextUtils.equals(fieldType, "Float")) {
					sqlString.append(field.getName());
					sqlString.append(" FLOAT,");
				} else {
					sqlString.append(field.getName());
					sqlString.append(" TEXT,");
				}
			}
		}
		// Removes the comma after the last column, or the one after NOT NULL when T has no other
		// fields.
		sqlString.deleteCharAt(sqlString.length() - 1);
		sqlString.append(");");
		return sqlString.toString();
	}
}
