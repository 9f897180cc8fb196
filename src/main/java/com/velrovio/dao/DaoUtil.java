package com.velrovio.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes KJDB's tables straight through an open SQLiteDatabase, for use inside KJDB's own upgrade
 * callback where KJDB cannot be opened again. Tables and columns are named as KJDB names them: the
 * class name with dots as underscores, one column per field, an int id left to SQLite.
 */
public class DaoUtil {
	private final SQLiteDatabase db;

	public DaoUtil(SQLiteDatabase db) {
		this.db = db;
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		String table = createTable(clazz);
		db.execSQL("DELETE FROM " + table + (strWhere == null || strWhere.trim().isEmpty() ? "" : " WHERE " + strWhere));
	}

	public void save(List<?> list) {
		for (Object entity : list) {
			String table = createTable(entity.getClass());
			ContentValues values = new ContentValues();
			for (Field f : columns(entity.getClass())) {
				if (f.getName().equals("id")) {
					continue;
				}
				Object v;
				try {
					v = f.get(entity);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else if (v instanceof Double || v instanceof Float) {
					values.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			db.insert(table, null, values);
		}
	}

	private String createTable(Class<?> clazz) {
		String table = clazz.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		for (Field f : columns(clazz)) {
			sql.append('"').append(f.getName()).append('"');
			if (f.getName().equals("id")) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			}
			sql.append(',');
		}
		sql.setCharAt(sql.length() - 1, ')');
		db.execSQL(sql.toString());
		return table;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<>();
		for (Field f : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}
}
