package com.quavemex.stateorgans.datamanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;
import com.quavemex.util.log.FileLog;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLite数据库操作帮助类
 */
public class SqliteHelper {
	private SQLiteOpenHelper sqliteOpenHelper;
	private SQLiteDatabase sqliteDatabase;
	
	public SqliteHelper() {

	}
	
	/**
	 * 设置SQLiteDb
	 * @param sqliteDb
	 */
	public void setSQLiteDb(SQLiteDatabase sqliteDb) {
		sqliteDatabase = sqliteDb;
	}
	
	/**
	 * 获取SQLiteDb
	 * @return
	 */
	public SQLiteDatabase getSqliteDataBase() {
		return sqliteDatabase;
	}

	/**
	 * 判断指定字段是否存在于对应的表中
	 * @param tableName 表名
	 * @param fieldNameValue 字段名
	 * @return
	 */
	public boolean checkColumnExist(String tableName, String fieldNameValue) {
		// LIMIT 0 returns no rows but still reports the column names. Any error, such as a missing
		// table, gives false.
		boolean result = false;
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			cursor = sqliteDatabase.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.getColumnIndex(fieldNameValue) != -1) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 构造SQLiteHelper对象
	 * 
	 * <p>
	 * </p>
	 *
	 * @param context  传入上下文
	 * @param dataBaseName  传入数据库名称
	 * @param databaseVersion 传入数据版本
	 * @param tableClassList 传入的反射类
	 */
	public SqliteHelper(Context context, String dataBaseName,int databaseVersion,
			List<Class<?>> tableClassList) {
		sqliteOpenHelper = new DataBaseHelper(context, dataBaseName,
				databaseVersion, tableClassList);
	}

	/**
	 * 打开数据库
	 */
	public void open() {
		// While sqliteDatabase is still null, the isOpen call throws, and the catch branch opens
		// the database through getReadableDatabase.
		try {
			if (!sqliteDatabase.isOpen()) {
				sqliteDatabase = sqliteOpenHelper.getWritableDatabase();
			}
			Log.d("openDataBase", "open DataBase success!");
		} catch (Exception e) {
			sqliteDatabase = sqliteOpenHelper.getReadableDatabase();
			Log.d("openDataBase", "open DataBase failed!");
		}
	}
	
	/**
	 * 关闭数据库
	 */
	public void close() {
		try {
			if (sqliteDatabase.isOpen()) {
				sqliteDatabase.close();
			}
		} catch (Exception e) {
			Log.d("closeDataBase", "close DataBase failed!");
		}
	}
	
	
	/**
	 * 更新数据库
	 * 
	 * <p>
	 * </p>
	 *
	 * @param olderVersion
	 * @param newVersion
	 */
	public void upgradeDataBase(int olderVersion,int newVersion) {
		// Runs the helper's onUpgrade directly on the open connection and leaves the database
		// closed afterwards.
		open();
		sqliteOpenHelper.onUpgrade(sqliteDatabase, olderVersion, newVersion);
		close();
	}

	/**
	 * 开始事务
	 * 
	 * <p>
	 * </p>
	 */
	public void beginTransaction() {
		// Opens first so the transaction runs on the current connection. Calling endTransaction
		// without setTransactionSuccessful rolls the work back.
		open();
		Log.d(getClass().getName(), "开始事务");
		sqliteDatabase.beginTransaction();
	}
	/**
	 * 事务成功执行完毕
	 */
	public void setTransactionSuccessful() {
		Log.d(getClass().getName(), "成功完成事务");
		sqliteDatabase.setTransactionSuccessful();
	}
	
	/**
	 * 事务结束
	 * 
	 * <p>
	 * </p>
	 */
	public void endTransaction() {
		Log.d(getClass().getName(), "结束事务");
		sqliteDatabase.endTransaction();
	}
	
	
	/**
	 * 查询指定表名的数据
	 * @param tableName 传入表名
	 * @param expectedClass 传入该表名对应的model
	 * @return 返回ArrayList<T>
	 */
	public <T> List<T> queryForList(String tableName, Class<T> expectedClass) {
		Cursor cursor = sqliteDatabase.query(tableName, null, null, null, null,
				null, null);
		return cursorToList(cursor, expectedClass);
	}
	
	
	/**
	 * 查询所有要查询的数据
	 * @param sql 传入SQL语句
	 * @return 返回Cursor
	 */
	public Cursor toCursor(String sql) {
		// The caller owns the returned cursor and must close it.
		return sqliteDatabase.rawQuery(sql, null);
	}

	/**
	 * 将SQL语句的查询结果转换成List
	 * @param sql SQL语句
	 * @param clazz 传入的model
	 * @return
	 */
	public <T> ArrayList<T> toList(String sql, Class<T> clazz) {
		Cursor cursor = sqliteDatabase.rawQuery(sql, null);
		return cursorToList(cursor, clazz);
	}
	
	
	/**
	 * 转换成存有Map的List集合
	 * @param sql SQL语句
	 * @param clazz 传入的model
	 * @return ArrayList<HashMap<String, Object>> 返回
	 */
	public ArrayList<HashMap<String, Object>> toMap(String sql,Class<?> clazz) {
		// Same column-to-field conversion as cursorToList, without $ handling. Each row becomes a
		// map from column name to converted value. A NULL boolean or a field of another type maps
		// to null. Every column must be a declared field of clazz.
		ArrayList<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = sqliteDatabase.rawQuery(sql, null);
		int i;
		if (cursor != null && clazz != null) {
			try {
				while (cursor.moveToNext()) {
					HashMap<String, Object> mapString = new HashMap<String, Object>();
					Object obj = clazz.newInstance();
					for (i = 0; i < cursor.getColumnCount(); i++) {
						String t_columnName = cursor.getColumnName(i);
						if (t_columnName != null) {
							Field t_field = clazz
									.getDeclaredField(t_columnName);
							// 为类里面的可修改权限的字段
							t_field.setAccessible(true);
							Object fieldValue = null;
							Type type = t_field.getType();
							if (type.equals(String.class)) {
								fieldValue = cursor.getString(i);
							} else if (type.equals(int.class)|| type.equals(Integer.class)) {
								fieldValue = cursor.getInt(i);
							} else if (type.equals(double.class)|| type.equals(Double.class)) {
								fieldValue = cursor.getDouble(i);
							} else if (type.equals(boolean.class)|| type.equals(Boolean.class)) {
								String strTemp = cursor.getString(i);
								if (strTemp != null) {
									fieldValue = "1".equals(strTemp);
								}
							} else if (type.equals(long.class)|| type.equals(Long.class)) {
								fieldValue = cursor.getLong(i);
							} else if (type.equals(float.class)|| type.equals(Float.class)) {
								fieldValue = cursor.getFloat(i);
							}
							if (fieldValue != null) {
								t_field.set(obj, fieldValue);
							}
							mapString.put(t_columnName, fieldValue);
						}
					}
					listMap.add(mapString);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				cursor.close();
			}
		}
		cursor.close();
		return listMap;
	}
	

	/**
	 * 查询满足语句的数据
	 * @param sql 传入的SQL语句
	 * @param clazz 表对应的model
	 * @return
	 */
	public <T> ArrayList<T> queryFirstBySql(String sql, Class<T> clazz) {
		Cursor cursor = sqliteDatabase.rawQuery(sql, null);
		return cursorToList(cursor, clazz);
	}

	/**
	 * 插入数据
	 * @param tableName
	 * @param contentValues
	 * @return
	 */
	public long insert(String tableName, ContentValues contentValues) {
		CheckTableversion(tableName);	
		return sqliteDatabase.insert(tableName, null, contentValues);
	}

	/**
	 * 将json对象转换成字段数据
	 * @param strJson
	 * @return
	 */
	public ContentValues jsonToContentValues(String strJson) {
		// Only String, Integer, Double, Long, Boolean and Float values are copied. Booleans become
		// 1 or 0, while nested objects, arrays and JSON nulls are dropped. When the text cannot be
		// parsed, the error is logged and whatever was collected so far is returned.
		ContentValues cvs = new ContentValues();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			Iterator<?> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				Object objValue = jsonObject.get(key);
				if (objValue instanceof String) {
					cvs.put(key, (String) objValue);
				} else if (objValue instanceof Integer) {
					cvs.put(key, (Integer) objValue);
				} else if (objValue instanceof Double) {
					cvs.put(key, (Double) objValue);
				} else if (objValue instanceof Long) {
					cvs.put(key, (Long) objValue);
				} else if (objValue instanceof Boolean) {
					cvs.put(key, "true".equals(objValue.toString()) ? 1 : 0);
				} else if (objValue instanceof Float) {
					cvs.put(key, (Float) objValue);
				}
			}
		} catch (JSONException e) {
			FileLog.fLogException(e);
		}
		return cvs;
	}

	/**
	 * 查询出满足条件的数据
	 * @param sql
	 * @param selectionArgs
	 * @param model
	 * @return
	 */
	public <T> List<T> queryForListBySql(String sql, String[] selectionArgs,
			Class<T> model) {
		Cursor cursor = sqliteDatabase.rawQuery(sql, selectionArgs);
		return cursorToList(cursor, model);
	}

	/**
	 * 查询指定字段的数据
	 * @param tableName
	 * @param selectColumns
	 * @param expectedClass
	 * @return
	 */
	public <T> List<T> queryForList(String tableName, String[] selectColumns,
			Class<T> expectedClass) {
		return queryForList(tableName, selectColumns, null, null, null, null,
				null, expectedClass);
	}

	/**
	 * 
	 * 查询数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * select 查询字段名 from 表名 where 查询条件(一个字段的查询条件) 值
	 * </p>
	 * 
	 * @param tableName
	 *            表名 必须参数
	 * @param selectColumns
	 *            查询字段 必须参数
	 * @param whereColumnName
	 *            字段名 必须参数
	 * @param operatorSymbol
	 *            查询条件 必须参数
	 * @param whereArgs
	 *            字段对应的值
	 * @param expectedClass
	 * @return
	 */
	public <T> List<T> queryForList(String tableName, String[] selectColumns,
			String whereColumnName, String operatorSymbol, Object whereArgs,
			Class<T> expectedClass) {
		return queryForList(tableName, selectColumns,
				new String[] { whereColumnName },
				new String[] { operatorSymbol }, new Object[] { whereArgs },
				expectedClass);

	}

	/**
	 * 
	 * 查询所有数据条数
	 * 
	 * <p>
	 * select count(*) from 表名
	 * </p>
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param tableName
	 * @return
	 */
	public long getCount(String tableName) {
		if (tableName == null) {
			return 0;
		}
		// count(*) always returns exactly one row, so moveToFirst always has a row to read.
		Cursor cur = sqliteDatabase.rawQuery("select count(*) from "
				+ tableName, null);
		cur.moveToFirst();
		long count = cur.getLong(0);
		cur.close();
		return count;
	}

	/**
	 * 
	 * 查询数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * select 查询字段名 from 表名 where 查询条件(多个字段的查询条件) 值
	 * </p>
	 * 
	 * @param tableName
	 *            表名 必须参数
	 * @param selectColumns
	 *            查询字段 必须参数
	 * @param whereColumnNames
	 *            字段名 必须参数
	 * @param operatorSymbols
	 *            查询条件 必须参数
	 * @param whereArgs
	 *            字段对应的值
	 * @param expectedClass
	 * @return
	 */
	public <T> List<T> queryForList(String tableName, String[] selectColumns,
			String[] whereColumnNames, String[] operatorSymbols,
			Object[] whereArgs, Class<T> expectedClass) {
		List<Object> paraList = this.paraMap(whereColumnNames, operatorSymbols,
				whereArgs);
		return queryForList(tableName, selectColumns,
				paraList.get(0).toString(), (String[]) paraList.get(1), null,
				null, null, expectedClass);
	}

	/**
	 * 
	 * 查询数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * select *（查询所有字段） from 表名 where 查询条件(一个字段的查询条件) 值
	 * </p>
	 * 
	 * @param tableName
	 *            表名 必须参数
	 * @param whereColumnName
	 *            字段名 必须参数
	 * @param operatorSymbol
	 *            查询条件 必须参数
	 * @param whereArgs
	 *            字段对应的值
	 * @param expectedClass
	 * @return
	 */
	public <T> List<T> queryForList(String tableName, String whereColumnName,
			String operatorSymbol, Object whereArgs, Class<T> expectedClass) {
		return queryForList(tableName, new String[] { whereColumnName },
				new String[] { operatorSymbol }, new Object[] { whereArgs },
				expectedClass);
	}

	/**
	 * 
	 * 查询数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * select *（查询所有字段） from 表名 where 查询条件(多个字段的查询条件) 值
	 * </p>
	 * 
	 * @param tableName
	 *            表名 必须参数
	 * @param whereColumnNames
	 *            字段名 必须参数
	 * @param operatorSymbols
	 *            查询条件 必须参数
	 * @param whereArgs
	 *            字段对应的值
	 * @param expectedClass
	 * @return
	 */
	public <T> List<T> queryForList(String tableName, String[] whereColumnNames,
			String[] operatorSymbols, Object[] whereArgs,
			Class<T> expectedClass) {
		return queryForList(tableName, whereColumnNames, operatorSymbols,
				whereArgs, null, expectedClass);
	}

	/**
	 * 
	 * 获取数据条数（条件动态拼装）
	 * 
	 * <p>
	 * select count(*) from 表名 追加的条件语句
	 * </p>
	 * 
	 * @param tableName
	 * @param args
	 * @return
	 */
	public long getCount(String tableName, String args) {
		if (tableName == null) {
			return 0;
		}
		// args is added after the table name as it stands, so it must start with its own keyword,
		// such as "where ...". A null args adds the text "null".
		Cursor cur = sqliteDatabase.rawQuery("select count(*) from "
				+ tableName + " " + args, null);
		cur.moveToFirst();
		long count = cur.getLong(0);
		cur.close();
		return count;
	}

	/**
	 * 
	 * 查询数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * select *（查询所有字段） from 表名 where 查询条件(多个字段的查询条件) order by 排序字段 desc(asc)
	 * </p>
	 * 
	 * @param tableName
	 *            表名 必须参数
	 * @param whereColumnNames
	 *            字段名 必须参数
	 * @param operatorSymbols
	 *            查询条件 必须参数
	 * @param whereArgs
	 *            字段对应的值
	 * @param orderByColumnName
	 *            排序参数
	 * @param expectedClass
	 * @return
	 */
	public <T> List<T> queryForList(String tableName, String[] whereColumnNames,
			String[] operatorSymbols, Object[] whereArgs,
			String orderByColumnName, Class<T> expectedClass) {
		List<Object> paraList = this.paraMap(whereColumnNames, operatorSymbols,
				whereArgs);
		return queryForList(tableName, null, paraList.get(0).toString(),
				(String[]) paraList.get(1), null, null, orderByColumnName,
				expectedClass);
	}

	/**
	 * 
	 * 查询数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * select *（查询所有字段） from 表名 where 查询条件(多个字段的查询条件) order by 排序字段 desc(asc)
	 * </p>
	 * 
	 * @param tableName
	 *            表名 必须参数
	 * @param whereColumnNames
	 *            字段名 必须参数
	 * @param operatorSymbols
	 *            查询条件 必须参数
	 * @param whereArgs
	 *            字段对应的值
	 * @param orderByColumnName
	 *            排序参数
	 * @param limit
	 *            分页参数
	 * @param expectedClass
	 * @return
	 */
	public <T> List<T> queryForList(String tableName, String[] whereColumnNames,
			String[] operatorSymbols, Object[] whereArgs,
			String orderByColumnName, String limit, Class<T> expectedClass) {
		List<Object> paraList = this.paraMap(whereColumnNames, operatorSymbols,
				whereArgs);
		return queryForList(tableName, null, paraList.get(0).toString(),
				(String[]) paraList.get(1), null, null, orderByColumnName,
				limit, expectedClass);
	}

	/**
	 * 
	 * 查询数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * select 查询字段 from 表名 where 查询条件 group by 分组字段 having
	 * 分组条件
	 * </p>
	 * 
	 * @param tableName
	 *            表名 必须参数
	 * @param selectColumns
	 *            查询字段 必须参数
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param expectedClass
	 * @return
	 */
	private <T> List<T> queryForList(String tableName, String[] selectColumns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, Class<T> expectedClass) {
		return queryForList(tableName, selectColumns, selection, selectionArgs,
				groupBy, having, orderBy, null, expectedClass);
	}

	/**
	 * 
	 * 查询数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * select 查询字段 from 表名 where 查询条件 group by 分组字段 having
	 * 分组条件
	 * </p>
	 * 
	 * @param tableName
	 *            表名 必须参数
	 * @param selectColumns
	 *            查询字段 必须参数
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @param expectedClass
	 * @return
	 */
	public <T> List<T> queryForList(String tableName, String[] selectColumns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit, Class<T> expectedClass) {
		Cursor cursor = sqliteDatabase.query(tableName, selectColumns,
				selection, selectionArgs, groupBy, having, orderBy, limit);
		return cursorToList(cursor, expectedClass);
	}

	/**
	 * 按主键查询
	 * 
	 * <p>
	 * select 查询字段 from 表名 where 主键 = 值
	 * </p>
	 * 
	 * @param <T>
	 * @param tableName
	 *            表名 必须参数
	 * @param selectColumnNames
	 *            查询字段
	 * @param primaryKey
	 *            主键字段
	 * @param paraValues
	 *            主键值
	 * @return
	 */
	public <T> T queryByPrimary(String tableName, String[] selectColumnNames,
			String primaryKey, Object paraValues, Class<T> expectedClass) {
		// paraValues must be non-null. A String is bound as an argument, while any other value is
		// written into the SQL text. No match gives null. More than one match throws, because the
		// column is then not treated as unique.
		Cursor cursor = null;
		if (paraValues.getClass().equals(String.class)) {
			cursor = sqliteDatabase.query(tableName, selectColumnNames,
					primaryKey + "=?", new String[] { paraValues.toString() },
					null, null, null, null);
		} else {
			cursor = sqliteDatabase.query(tableName, selectColumnNames,
					primaryKey + "=" + paraValues, null, null, null, null, null);
		}
		List<T> list = cursorToList(cursor, expectedClass);
		Object o = null;
		if (list != null && list.size() == 1) {
			o = list.get(0);
		} else if (list != null && list.size() != 0) {
			throw new RuntimeException("传入的查询字段为非主键字段");
		}
		return (T) o;
	}

	/**
	 * 查询表中第一条数据
	 * 
	 * @param <T>
	 * @param tableName
	 *            表名 必须参数
	 * @param tableClass
	 *            表字段类
	 * @return
	 */
	public <T> T queryFirst(String tableName,
			Class<T> tableClass) {
		// queryForList returns null for an empty table, and that case gives null here too.
		List<T> tempList = queryForList(tableName, tableClass);
		T t = null;
		if (tempList != null && tempList.size() != 0) {
			t = tempList.get(0);
		}
		return t;
	}

	/**
	 * 删除指定表名下的所有数据
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param tableName
	 * @return 受影响的行数
	 */
	public int delete(String tableName) {
		return sqliteDatabase.delete(tableName, null, null);
	}

	/**
	 * 
	 * 删除数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * delete from 表名 where 删除条件(一个字段的条件)
	 * </p>
	 * 
	 * @param tableName
	 * @param whereColumnName
	 *            字段名
	 * @param operatorSymbol
	 *            删除条件
	 * @param wherearg
	 *            值
	 * @return
	 */
	public int delete(String tableName, String whereColumnName,
			String operatorSymbol, Object wherearg) {
		return delete(tableName, new String[] { whereColumnName },
				new String[] { operatorSymbol }, new Object[] { wherearg });
	}

	/**
	 * 
	 * 删除数据库（动态拼装SQL语句）
	 * 
	 * <p>
	 * delete from 表名 where 删除条件(多个字段的条件)
	 * </p>
	 * 
	 * @param tableName
	 * @param whereColumnNames
	 *            字段名
	 * @param operatorSymbols
	 *            删除条件
	 * @param whereArgs
	 *            值
	 * @return
	 */
	public int delete(String tableName, String[] whereColumnNames,
			String[] operatorSymbols, Object[] whereArgs) {
		// When all three arrays are null, every row in the table is deleted.
		if (whereColumnNames == null && operatorSymbols == null
				&& whereArgs == null) {
			return sqliteDatabase.delete(tableName, null, null);
		}
		List<Object> obj = this.paraMap(whereColumnNames, operatorSymbols,
				whereArgs);
		return sqliteDatabase.delete(tableName, obj.get(0).toString(),
				(String[]) obj.get(1));
	}

	/**
	 * Column names and types follow Gson's JSON of obj, not the AnnotationColumns names. Gson
	 * leaves null fields out, so those columns keep their stored values. A null obj returns -1.
	 */
	public int update(String tableName, Object obj, String whereClause,
			String[] whereArgs) {
		if (obj == null)
			return -1;
		ContentValues contentValue = jsonToContentValues(convertObjtoJson(obj));
		int effectiveRows = sqliteDatabase.update(tableName, contentValue,
				whereClause, whereArgs);
		return effectiveRows;
	}

	/**
	 * 更新数据(使用键值对)
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param tableName
	 *            表名
	 * @param obj
	 *            需要更新的对象
	 * @param uniqueKeyFieldName
	 *            唯一性字段名
	 * @param uniqueKeyFieldValue
	 *            唯一性字段值
	 * @return
	 */
	@Deprecated
	public int update(String tableName, Object obj, String uniqueKeyFieldName,
			Object uniqueKeyFieldValue) {
		ContentValues contentValue = this.objectToContentValues(obj);
		contentValue.remove(uniqueKeyFieldName);
		int effectiveRows;
		// uniqueKeyFieldValue must be non-null. The key column is removed from the values so it is
		// not rewritten, and a String key is bound while any other type is written into the SQL
		// text.
		if (uniqueKeyFieldValue.getClass().equals(String.class)) {
			effectiveRows = sqliteDatabase.update(tableName, contentValue,
					uniqueKeyFieldName + "=?",
					new String[] { uniqueKeyFieldValue.toString() });
		} else {
			effectiveRows = sqliteDatabase.update(tableName, contentValue,
					uniqueKeyFieldName + "=" + uniqueKeyFieldValue, null);
		}
		return effectiveRows;
	}

	/**
	 * 更新数据(使用json来更新)
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param tableName
	 *            表名
	 * @param strJson
	 *            需要更新的数据(json)
	 * @param uniqueKeyFieldName
	 *            唯一性字段名
	 * @param uniqueKeyFieldValue
	 *            唯一性字段值
	 * @return
	 */
	@Deprecated
	public int update(String tableName, String strJson,
			String uniqueKeyFieldName, Object uniqueKeyFieldValue) {
		ContentValues contentValue = this.jsonToContentValues(strJson);
		contentValue.remove(uniqueKeyFieldName);
		int effectiveRows;
		if (uniqueKeyFieldValue.getClass().equals(String.class)) {
			effectiveRows = sqliteDatabase.update(tableName, contentValue,
					uniqueKeyFieldName + "=?",
					new String[] { uniqueKeyFieldValue.toString() });
		} else {
			effectiveRows = sqliteDatabase.update(tableName, contentValue,
					uniqueKeyFieldName + "=" + uniqueKeyFieldValue, null);
		}
		return effectiveRows;
	}

	/**
	 * 更新数据(使用键值对)
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param tableName
	 *            表名
	 * @param obj
	 *            需要更新的对象
	 * @param excludeColumn
	 *            不更新的字段
	 * @return
	 */
	@Deprecated
	public int update(String tableName, Object obj, String[] excludeColumn) {
		if (obj == null)
			return -1;
		ContentValues contentValue = this.objectToContentValues(obj);
		if (excludeColumn != null) {
			for (int i = 0; i < excludeColumn.length; i++) {
				contentValue.remove(excludeColumn[i]);
			}
		}
		// The where clause is null, so every row in the table receives these values.
		int effectiveRows = sqliteDatabase.update(tableName, contentValue,
				null, null);
		return effectiveRows;
	}

	/**
	 * 更新数据(使用键值对)
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param tableName
	 *            表名
	 * @param obj
	 *            需要更新的对象
	 * @param excludeColumns
	 *            不更新的字段
	 * @param uniqueKeyFieldName
	 *            条件字段名
	 * @param operatorSymbol
	 *            条件
	 * @param wherearg
	 *            条件字段值
	 * @return
	 */
	@Deprecated
	public int update(String tableName, Object obj, String[] excludeColumns,
			String uniqueKeyFieldName, String operatorSymbol, Object wherearg) {
		return update(tableName, obj, excludeColumns,
				new String[] { uniqueKeyFieldName },
				new String[] { operatorSymbol }, new Object[] { wherearg });
	}

	/**
	 * 更新数据(使用键值对)
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param tableName
	 *            表名
	 * @param obj
	 *            需要更新的对象
	 * @param excludeColumns
	 *            不更新的字段
	 * @param uniqueKeyFieldName
	 *            条件字段名
	 * @param operatorSymbols
	 *            条件
	 * @param wherearg
	 *            条件字段值
	 * @return
	 */
	@Deprecated
	public int update(String tableName, Object obj, String[] excludeColumns,
			String[] uniqueKeyFieldName, String[] operatorSymbols,
			Object[] wherearg) {
		// obj must be non-null here, because objectToContentValues returns null for null input.
		ContentValues contentValue = this.objectToContentValues(obj);
		if (excludeColumns != null) {
			for (int i = 0; i < excludeColumns.length; i++) {
				contentValue.remove(excludeColumns[i]);
			}
		}
		List<Object> listParaList = this.paraMap(uniqueKeyFieldName,
				operatorSymbols, wherearg);
		int effectiveRows = sqliteDatabase.update(tableName, contentValue,
				listParaList.get(0).toString(), (String[]) listParaList.get(1));
		return effectiveRows;
	}

	/**
	 * 更新数据
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param tableName
	 *            表名
	 * @param obj
	 *            需要更新的对象（）
	 * @return
	 */
	@Deprecated
	public int update(String tableName, Object obj) {
		// Columns come from Gson's JSON of obj, so they use Gson's field names and omit null
		// fields. The row is picked by the field whose AnnotationColumns has isMain set. When no
		// such field or getter is found, nothing is updated and the result is -1.
		if (obj == null)
			return -1;
		ContentValues contentValue = jsonToContentValues(convertObjtoJson(obj));
		String[] MainFieldAndValue = getMainFieldAndValueByTableName(obj);
		int effectiveRows = -1;
		if (MainFieldAndValue != null) {
			String whereClause = MainFieldAndValue[0] + " = "
					+ MainFieldAndValue[1];
			FileLog.fLogDebug(whereClause);
			effectiveRows = sqliteDatabase.update(tableName, contentValue,
					whereClause, null);
		}
		return effectiveRows;
	}

	/**
	 * 获取数据对象唯一标识字段名和值(采用反射机制)
	 * 
	 * @param object 传入的数据对象
	 * @return把字段名和值放到数组中，其中下标 0 存储字段名，下标 1 存储字段值
	 */
	@Deprecated
	private String[] getMainFieldAndValueByTableName(Object object) {
		// The getter is looked up as "get" plus the field name with its first letter in upper case,
		// so field id needs getId.
		// The value is cast to Long, so the main field's getter must return Long. Reflection
		// errors are printed and the next field is tried.
		Class<?> test = object.getClass();
		Field[] fields = test.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			AnnotationColumns columns = fields[i]
					.getAnnotation(AnnotationColumns.class);
			if (columns != null && columns.isMain()) {
				try {
					Method method = test.getDeclaredMethod(
							"get" + fields[i].getName().substring(0, 1).toUpperCase()
									+ fields[i].getName().substring(1), null);
					Long mainkey = (Long) method.invoke(object, null);
					return new String[] { fields[i].getName(),
							String.valueOf(mainkey) };
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * A String is taken to be JSON already and passed through unchanged. A null src, or a Gson
	 * failure, gives null.
	 */
	public String convertObjtoJson(Object src) {
		Gson gson = new Gson();
		String requestBody = null;
		if (src != null) {
			try {
				if (src.getClass().equals(String.class))
					requestBody = src.toString();
				else
					requestBody = gson.toJson(src);
			} catch (Exception e) {
				FileLog.fLogException(e);
			}
		}
		return requestBody;
	};

	/**
	 * 插入数据
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param tableName
	 *            表名
	 * @param obj
	 *            需要添加的对象
	 * @return
	 */
	public long insert(String tableName, Object obj) {
		// SQLiteDatabase.insert returns -1 when the insert fails, and that value is passed on.
		ContentValues contentValues = objectToContentValues(obj);
		CheckTableversion(tableName);
		return sqliteDatabase.insert(tableName, null, contentValues);
	}

	/**
	 * 使用原生sql插入数据
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param sql
	 *            语句
	 * @param bindArgs
	 *            对象
	 */
	public void insert(String sql, Object[] bindArgs) {
		sqliteDatabase.execSQL(sql, bindArgs);
	}

	/**
	 * 以json方式插入数据
	 */
	public long insert(String tableName, String strJson) {
		CheckTableversion(tableName);
		ContentValues contentValues = jsonToContentValues(strJson);
		return sqliteDatabase.insert(tableName, null, contentValues);
	}

	/**
	 * 插入数据
	 */
	public long insert(Object obj) {
		// The table name is taken from AnnotationTables, or from the class's simple name when that
		// annotation's name is empty. Returns -1 for null or unannotated objects. The second check
		// inside insert(tableName, obj) finds the row this check made and does nothing.
		long rowId = -1;
		if (obj != null) {
			Class<?> clazz = obj.getClass();
			if (clazz.isAnnotationPresent(AnnotationTables.class)) {
				String tableName;
				AnnotationTables table = clazz
						.getAnnotation(AnnotationTables.class);
				if ("".equals(table.name())) {
					tableName = clazz.getSimpleName();
				} else {
					tableName = table.name();
				}
				CheckTableversion(tableName);
				rowId = insert(tableName, obj);
			}
		}
		return rowId;
	}

	public void execSql(String sql) {
		sqliteDatabase.execSQL(sql);
	}

	public void execSql(String sql, Object[] bindArgs) {
		sqliteDatabase.execSQL(sql, bindArgs);
		;
	}

	public void excIndexSql() {
	}

	/**
	 * 批量执行带参数的sql语句
	 * 
	 * <p>
	 * </p>
	 * 
	 * @param sql
	 * @param bindArgsList
	 *            每次执行的参数
	 */
	public void BatchInsert(String sql, List<Object[]> bindArgsList) {
		// The number of arguments per execution is taken from the first array, so every later
		// array must hold at least that many. Bind positions start at 1. Every position is rebound
		// on each pass, so values never carry over from one row to the next.
		SQLiteStatement statement = sqliteDatabase.compileStatement(sql);
		int j, numArgs;
		// With an empty list, the statement is compiled and closed without ever running.
		try {
			if (bindArgsList.size() > 0) {
				numArgs = bindArgsList.get(0).length;
				;
				for (int i = 0; i < bindArgsList.size(); i++) {
					Object[] bindArgs = bindArgsList.get(i);
					for (j = 0; j < numArgs; j++) {
						DatabaseUtils.bindObjectToProgram(statement, j + 1,
								bindArgs[j]);
					}
					statement.execute();
				}
			}
		} finally {
			statement.close();
		}
	}

	/**
	 * 
	 * 
	 * <p>
	 * 如：sql = update DemoTable set field1=?,field2=? where field3=? and
	 * field4=?
	 * </p>
	 * 
	 * @param sql
	 *            语句
	 * @param binArgs
	 *            对象
	 */
	public void singleInsert(String sql, Object[] binArgs) {
		// binArgs must be non-null. Its length must equal the number of "?" placeholders in sql.
		SQLiteStatement statement = sqliteDatabase.compileStatement(sql);
		try {
			int i, numArgs = binArgs.length;
			for (i = 0; i < numArgs; i++) {
				DatabaseUtils.bindObjectToProgram(statement, i + 1, binArgs[i]);
			}
			statement.execute();
		} finally {
			statement.close();
		}
	}

	/**
	 * 删除所有的数据库
	 * 
	 * <p>
	 * </p>
	 */
	public void deleteAllDataBaseConstruct() {
		sqliteOpenHelper.onUpgrade(sqliteDatabase, 1, 1);
		// 与upgradeDataBase一样关闭：连接缓存的语句仍按旧表结构给出列名，调用方随后open()
		close();
	}

	/**
	 * 拼接sql语句片段
	 * 
	 * @param whereColumnNames
	 *            字段名
	 * @param operatorSymbols
	 *            条件
	 * @param whereArgs
	 *            字段对应的值
	 * @return 把参数，拼接起来，放到List集合中，其中下标 0 存储sql语句片段，下标 1 存储参数
	 */
	private List<Object> paraMap(String[] whereColumnNames, String[] operatorSymbols,
			Object[] whereArgs) {
		// Builds a WHERE fragment from three parallel arrays of equal length, joined with AND.
		// Index 0 of the result is the SQL text and index 1 is the String[] of bound values. Every
		// whereArgs element must be non-null, because getClass is called on it.
		List<Object> object = new ArrayList<Object>();
		StringBuilder sBuilder = new StringBuilder();
		List<String> strWhereArgs = new ArrayList<String>();
		for (int i = 0; i < whereColumnNames.length; i++) {
			Class<?> clazz = whereArgs[i].getClass();
			sBuilder.append(whereColumnNames[i]);
			sBuilder.append(operatorSymbols[i]);
			// String and Boolean values become "?" placeholders bound as text; a Boolean binds as
			// "true" or "false". Other values are written into the SQL as they are. Example: names
			// {"id","name"}, ops {"=","="}, args {5,"a"} give "id=5 AND name= ?" with args {"a"}.
			if (clazz.equals(String.class)
					|| clazz.equals(Boolean.class)) {
				sBuilder.append(" ?");
				strWhereArgs.add(whereArgs[i].toString());
			} else {
				sBuilder.append(whereArgs[i]);
			}
			if (i != whereColumnNames.length - 1) {
				sBuilder.append(" AND ");
			}
		}
		object.add(sBuilder.toString());
		object.add(strWhereArgs.toArray(new String[strWhereArgs.size()]));
		return object;
	}

	/**
	 * Same mapping as objectToContentValues, except that null values are skipped. A null field is
	 * left out of the ContentValues rather than written as NULL.
	 */
	private ContentValues objToContentValues(Object _obj) {
		if (_obj == null) {
			return null;
		}
		ContentValues contentValue = new ContentValues();
		Field[] fields = _obj.getClass().getDeclaredFields();
		for (int index = 0, length = fields.length; index < length; index++) {
			Field tempField = fields[index];
			if (tempField.isAnnotationPresent(AnnotationColumns.class)) {
				AnnotationColumns columns = tempField
						.getAnnotation(AnnotationColumns.class);
				Type type = tempField.getType();
				String columnName = columns.name();
				if ("".equals(columnName)) {
					columnName = tempField.getName();
				}
				if(columnName.equals("_id")){
					continue;
				}
				boolean isNotNull = columns.notNull();
				String fieldName = tempField.getName();
				String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
				try {
					Method method = _obj.getClass().getMethod(methodName);
					Object tempObject = method.invoke(_obj);
					if (isNotNull && tempObject == null) {
						throw new RuntimeException(fieldName + "该字段为非空值，请输入相应值！");
					}
					if (tempObject == null) {
						continue;
					}
					if (type.equals(String.class)) {
						contentValue.put(columnName, (String) tempObject);
					} else if (type.equals(int.class) || type.equals(Integer.class)) {
						contentValue.put(columnName, (Integer) tempObject);
					} else if (type.equals(double.class) || type.equals(Double.class)) {
						contentValue.put(columnName, (Double) tempObject);
					} else if (type.equals(boolean.class) || type.equals(Boolean.class)) {
						if (tempObject != null) {
							contentValue.put(columnName, "true".equals(tempObject.toString()) ? 1 : 0);
						}
					} else if (type.equals(Long.class) || type.equals(long.class)) {
						contentValue.put(columnName, (Long) tempObject);
					} else if (type.equals(Float.class) || type.equals(float.class)) {
						contentValue.put(columnName, (Float) tempObject);
					}
				} catch (NoSuchMethodException e) {
					try {
						methodName = "is" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
						Method method = _obj.getClass().getMethod(methodName);
						Object tempObject = method.invoke(_obj);
						if (isNotNull && tempObject == null) {
							throw new RuntimeException(fieldName + "该字段为非空值，请输入相应值！");
						}
						if (tempObject instanceof Boolean) {
							contentValue.put(columnName, ((Boolean) tempObject) ? 1 : 0);
						} else {
							contentValue.put(columnName, String.valueOf(tempObject));
						}
					} catch (Exception e2) {
						FileLog.fLogException(e2);
					}
				} catch (Exception e) {
					FileLog.fLogException(e);
				}
			}
		}
		return contentValue;
	}

	/**
	 * Builds ContentValues from fields annotated with AnnotationColumns. The column name comes
	 * from the annotation, or from the field name when the annotation name is empty.
	 */
	private ContentValues objectToContentValues(Object obj) {
		if (obj == null) {
			return null;
		}
		ContentValues contentValue = new ContentValues();
		Field[] fields = obj.getClass().getDeclaredFields();
		for (int index = 0, length = fields.length; index < length; index++) {
			Field tempField = fields[index];
			if (tempField.isAnnotationPresent(AnnotationColumns.class)) {
				AnnotationColumns columns = tempField
						.getAnnotation(AnnotationColumns.class);
				Type type = tempField.getType();
				String columnName = columns.name();
				if ("".equals(columnName)) {
					columnName = tempField.getName();
				}
				// "_id" is never written, so SQLite assigns it on insert and an update never
				// overwrites it.
				if(columnName.equals("_id")){
					continue;
				}
				boolean isNotNull = columns.notNull();
				String fieldName = tempField.getName();
				// The getter is "get" plus the field name with its first letter in upper case.
				// Example: field userName needs getUserName. When no such getter exists, the "is"
				// form is tried.
				String methodName = "get"
						+ fieldName.substring(0, 1).toUpperCase()
						+ fieldName.substring(1);
				try {
					Method method = obj.getClass().getMethod(methodName);
					Object tempObject = method.invoke(obj);
					// This exception is caught by the outer catch below and only logged. A
					// required field that is null is therefore skipped, and the write goes on
					// without it.
					if (isNotNull && tempObject == null) {
						throw new RuntimeException(fieldName
								+ "该字段为非空值，请输入相应值！");
					}
					// A null String or number is put as null, so an update writes NULL to that
					// column. A null boolean is left out entirely.
					if (type.equals(String.class)) {
						contentValue.put(columnName, (String) tempObject);
					} else if (type.equals(int.class)|| type.equals(Integer.class)) {
						contentValue.put(columnName, (Integer) tempObject);
					} else if (type.equals(double.class)|| type.equals(Double.class)) {
						contentValue.put(columnName, (Double) tempObject);
					} else if (type.equals(boolean.class)|| type.equals(Boolean.class)) {
						if (tempObject != null) {
							contentValue.put(columnName, "true"
									.equals(tempObject.toString()) ? 1 : 0);
						}
					} else if (type.equals(Long.class) || type.equals(long.class)) {
						contentValue.put(columnName, (Long) tempObject);
					} else if (type.equals(Float.class)|| type.equals(float.class)) {
						contentValue.put(columnName, (Float) tempObject);
					}
				} catch (NoSuchMethodException e) {
					try {
						methodName = "is"
								+ fieldName.substring(0, 1).toUpperCase()
								+ fieldName.substring(1);
						Method method = obj.getClass().getMethod(methodName);
						Object tempObject = method.invoke(obj);
						if (isNotNull && tempObject == null) {
							throw new RuntimeException(fieldName
									+ "该字段为非空值，请输入相应值！");
						}
						// Values read through an "is" getter are stored as text, except that a
						// boolean becomes 1 or 0 like the "get" path; null becomes "null".
						if (tempObject instanceof Boolean) {
							contentValue.put(columnName, ((Boolean) tempObject) ? 1 : 0);
						} else {
							contentValue.put(columnName, String.valueOf(tempObject));
						}
					} catch (Exception e2) {
						FileLog.fLogException(e2);
					}
				} catch (Exception e) {
					FileLog.fLogException(e);
				}
			}
		}
		return contentValue;
	}

	/**
	 * 游标转List
	 * 
	 * @param cursor
	 * @param expectedClass
	 * @return
	 */
	public <T> ArrayList<T> cursorToList(Cursor cursor,
			Class<T> expectedClass) {
		// Maps each row to a new expectedClass instance made through its no-argument constructor.
		// Every column name must match a declared field of expectedClass exactly, or
		// NoSuchFieldException is rethrown as RuntimeException. The cursor is closed on all paths.
		ArrayList<T> r_list = new ArrayList<T>();
		int i;
		if (cursor != null && expectedClass != null) {
			try {
				while (cursor.moveToNext()) {
					T obj = expectedClass.newInstance();
					HashMap<String, ArrayList<String>> mapString = new HashMap<String, ArrayList<String>>();
					HashMap<String, Integer> cursorNameIndexMap = new HashMap<String, Integer>();
					for (i = 0; i < cursor.getColumnCount(); i++) {
						String t_columnName = cursor.getColumnName(i);
						// The "_mobileState" column is never copied into the object.
						if (t_columnName != null
								&& !t_columnName.equals("_mobileState")) {
							// 列名含$的为关联对象的字段（关联字段名$属性名）
							if (t_columnName.contains("$")) {
								// A column "dept$name" splits into key "dept" and field "name" of
								// the related object. The index map is keyed by the part after $
								// alone, so that part must be unique across all related objects in
								// one query.
								int intIndex = t_columnName.indexOf("$");
								String str1 = t_columnName.substring(0,
										intIndex);
								String str2 = t_columnName.substring(
										intIndex + 1, t_columnName.length());
								if (mapString.containsKey(str1)) {
									ArrayList<String> temp1 = mapString
											.get(str1);
									temp1.add(str2);
									mapString.put(str1, temp1);
								} else {
									ArrayList<String> temp2 = new ArrayList<String>();
									temp2.add(str2);
									mapString.put(str1, temp2);
								}
								cursorNameIndexMap.put(str2,
										cursor.getColumnIndex(t_columnName));
								continue;
							}
							Field t_field = expectedClass
									.getDeclaredField(t_columnName);
							// 为类里面的可修改权限的字段
							t_field.setAccessible(true);
							// Fields of other types keep their default value. For booleans, only
							// the text "1" gives true, and a NULL column leaves the field
							// unchanged.
							Object fieldValue = null;
							Type type = t_field.getType();
							if (type.equals(String.class)) {
								fieldValue = cursor.getString(i);
							} else if (type.equals(int.class)|| type.equals(Integer.class)) {
								fieldValue = cursor.getInt(i);
							} else if (type.equals(double.class)|| type.equals(Double.class)) {
								fieldValue = cursor.getDouble(i);
							} else if (type.equals(boolean.class)|| type.equals(Boolean.class)) {
								String strTemp = cursor.getString(i);
								if (strTemp != null) {
									fieldValue = "1".equals(strTemp);
								}
							} else if (type.equals(long.class)|| type.equals(Long.class)) {
								fieldValue = cursor.getLong(i);
							} else if (type.equals(float.class)|| type.equals(Float.class)) {
								fieldValue = cursor.getFloat(i);
							}
							if (fieldValue != null) {
								t_field.set(obj, fieldValue);
							}
						}
					}
					// 把关联对象放进去
					for (String fieldNameKey : mapString.keySet()) {
						List<String> reffieldNames = mapString
								.get(fieldNameKey);
						// expectedClass must declare a static Map field oneKeytoName, read with a
						// null receiver, that maps each $ prefix to the name of the field holding
						// the related object.
						Field refentityKey = obj.getClass().getDeclaredField(
								"oneKeytoName");
						Field fieldTemp = expectedClass
								.getDeclaredField((String) ((Map) refentityKey.get(null))
										.get(fieldNameKey));
						Object objecTemp = null;
						Type genericType = fieldTemp.getGenericType();
						// The related field's declared type must be a plain class with a
						// no-argument constructor. A parameterized type fails this cast.
						objecTemp = ((Class) genericType).newInstance();
						for (int j = 0; j < reffieldNames.size(); j++) {
							String reffield = reffieldNames.get(j);
							Field reffiledName = objecTemp.getClass()
									.getDeclaredField(reffield);
							reffiledName.setAccessible(true);
							Object fieldValue = null;
							Type type = reffiledName.getType();
							if (type.equals(String.class)) {
								fieldValue = cursor.getString(cursorNameIndexMap
										.get(reffield));
							} else if (type.equals(int.class)|| type.equals(Integer.class)) {
								fieldValue = cursor.getInt(cursorNameIndexMap
										.get(reffield));
							} else if (type.equals(double.class)|| type
									.equals(Double.class)) {
								fieldValue = cursor
										.getDouble(cursorNameIndexMap
												.get(reffield));
							} else if (type.equals(boolean.class)|| type.equals(Boolean.class)) {
								if (cursorNameIndexMap != null
										&& cursorNameIndexMap
												.containsKey(reffield)&& cursor.getString(cursorNameIndexMap
														.get(reffield)) != null) {
									fieldValue = "1".equals(cursor.getString(cursorNameIndexMap
													.get(reffield)));
								}
							} else if (type.equals(long.class)|| type.equals(Long.class)) {
								fieldValue = cursor.getLong(cursorNameIndexMap
										.get(reffield));
							} else if (type.equals(float.class)|| type.equals(Float.class)) {
								fieldValue = cursor.getFloat(cursorNameIndexMap
										.get(reffield));
							}
							if (fieldValue != null) {
								reffiledName.set(objecTemp, fieldValue);
							}
						}
						// Access is opened only for this one assignment and then closed again.
						fieldTemp.setAccessible(true);
						fieldTemp.set(obj, objecTemp);
						fieldTemp.setAccessible(false);
					}
					r_list.add(obj);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				cursor.close();
			}
			// An empty result gives null, not an empty list, so callers must check for null.
			if (r_list.size() < 1) {
				r_list = null;
			}
		}
		cursor.close();
		return r_list;
	}
	
	/**
	 * Makes sure a TableVersion row exists for tableName, inserting version 0 before the first
	 * write to that table. The name is quoted with sqlEscapeString, so Demo becomes 'Demo' and
	 * O'Neil becomes 'O''Neil'.
	 */
	private void CheckTableversion(String tableName){
		if(tableName!=null){
			String sql = "where tableName="+DatabaseUtils.sqlEscapeString(tableName);
			long t = getCount("TableVersion",sql);
			// A count of 0 means no row yet. Any existing row, whatever its version, is left
			// untouched.
			if(t==0){
				Log.d("CheckTableversion","需要insert"+tableName);
				String table=DatabaseUtils.sqlEscapeString(tableName);
				execSql("insert into TableVersion(tableName,tableVersion) values( "+table+",0)");
			}
		}	
	}
}
