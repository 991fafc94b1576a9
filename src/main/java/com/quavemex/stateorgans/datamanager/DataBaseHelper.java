/*
 * Builds SQLite tables from annotated classes. onCreate turns each listed class into one CREATE
 * TABLE IF NOT EXISTS statement by reading its column-annotated fields through reflection.
 * onUpgrade drops every listed table and then calls onCreate, so all stored rows are lost on any
 * version change. tableName and sqlType supply names and default column types for both paths.
 */
package com.quavemex.stateorgans.datamanager;

import java.lang.reflect.Field;
import java.util.List;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

/**
 * 根据带注解的类建表：表名为AnnotationTables的name或类名，列为带AnnotationColumns的字段
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * The classes to map, in the order their tables are created and dropped.
	 */
	private List<Class<?>> tableClassList;

	public DataBaseHelper(Context context, String name, int version,
			List<Class<?>> tableClassList) {
		super(context, name, null, version);
		this.tableClassList = tableClassList;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : tableClassList) {
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
					.append(tableName(clazz)).append(" (");
			boolean first = true;
			// getDeclaredFields skips inherited fields, and the JVM does not promise any order, so
			// column order can vary.
			for (Field field : clazz.getDeclaredFields()) {
				AnnotationColumns column = field.getAnnotation(AnnotationColumns.class);
				if (column == null) {
					continue;
				}
				// An empty name in the annotation falls back to the Java field name.
				String name = "".equals(column.name()) ? field.getName() : column.name();
				// Puts a comma before every column except the first.
				sb.append(first ? "" : ", ").append(name).append(" ");
				first = false;
				// A primary column named exactly _id becomes an autoincrement integer key, and its
				// type and notNull settings are skipped. Any other primary column keeps its type
				// and gets PRIMARY KEY.
				if (column.isPrimary() && "_id".equals(name)) {
					sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
					continue;
				}
				// With an empty type, the type comes from the field: a String field gives TEXT, a
				// double gives REAL, and a long or boolean gives INTEGER.
				sb.append("".equals(column.type()) ? sqlType(field.getType()) : column.type());
				if (column.isPrimary()) {
					sb.append(" PRIMARY KEY");
				}
				if (column.notNull()) {
					sb.append(" NOT NULL");
				}
			}
			// Runs one statement per class. Tables that already exist are left untouched because
			// of IF NOT EXISTS.
			db.execSQL(sb.append(")").toString());
		}
	}

	/** 删除所有表后重建 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops tables in list order; tables not in the list stay as they are.
		for (Class<?> clazz : tableClassList) {
			db.execSQL("DROP TABLE IF EXISTS " + tableName(clazz));
		}
		onCreate(db);
	}

	private static String tableName(Class<?> clazz) {
		AnnotationTables table = clazz.getAnnotation(AnnotationTables.class);
		// A missing annotation and an empty name both fall back to the simple class name.
		return table == null || "".equals(table.name()) ? clazz.getSimpleName() : table.name();
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == double.class || type == Double.class || type == float.class
				|| type == Float.class) {
			return "REAL";
		}
		// Anything that is not String, float or double, including int, long, boolean, their
		// wrappers and other objects, maps to INTEGER.
		return "INTEGER";
	}
}
