/*
 * Saves a model object and the objects its AnnotationOnetoOne and AnnotationOnetoMany fields hold
 * through SqliteHelper, records a batch row that ties them together, and later reads back or
 * deletes the whole group by that batch id. insertObjToSql collects the related values into oneMap
 * and manyMap and their table names into batchRelatedTableName, then insertSql writes the main
 * row, stamps each related object with refTableId and refTableName, inserts it, and finally writes
 * one AnnotationBatchTable row plus one AnnotationBatchRelatedTable row per related field.
 * sqlToObj and deleteDBTable both start from the batch row and find related rows through that same
 * stamp. The maps and list are instance fields reset on each insert, so one insert must finish
 * before another starts on the same instance. sqlToObj and getBatchTableList open and close
 * sqliteUtil themselves, while insertObjToSql and deleteDBTable do not.
 */
package com.quavemex.util;

import com.quavemex.stateorgans.datamanager.SqliteHelper;
import com.quavemex.util.log.FileLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：通过注解、反射机制，实现model对象在数据库中的增、删、查
 */
public class AnnotationUtil {
	/**
	 * Set by the two constructors that take it; the no-argument constructor leaves it null.
	 */
	private SqliteHelper sqliteUtil;
	/**
	 * Copied into the httpMethod column of every batch row this instance writes; it is
	 * "methodTest" unless the two-argument constructor supplies another value.
	 */
	private String httpMethodName = "methodTest";

	/**
	 * Table names of the related classes, one entry per annotated field in declaration order; an
	 * entry is null when the class has no AnnotationTables annotation.
	 */
	List<String> batchRelatedTableName = null;

	/**
	 * Related table name mapped to the field value; keyed by table name, so two fields whose
	 * classes share a table keep only the later value, while the name list above keeps both
	 * entries.
	 */
	Map<String, Object> oneMap = new HashMap<String, Object>();
	Map<String, Object> manyMap = new HashMap<String, Object>();

	public AnnotationUtil() {

	}

	/**
	 * 构造函数
	 * 
	 * @param sqliteUtil
	 */
	public AnnotationUtil(SqliteHelper sqliteUtil) {
		this.sqliteUtil = sqliteUtil;
	}

	/**
	 * 构造函数
	 * 
	 * @param sqliteUtil
	 * @param httpMethodName
	 */
	public AnnotationUtil(SqliteHelper sqliteUtil, String httpMethodName) {
		this.sqliteUtil = sqliteUtil;
		this.httpMethodName = httpMethodName;
	}

	/**
	 * 向数据库中插入对象
	 * 
	 * @param obj
	 * @return
	 */
	public long insertObjToSql(Object obj) {
		// Null is rejected before any state is reset or anything is written.
		if (obj == null) {
			throw new IllegalArgumentException("");
		}
		try {
			Class<?> tempClass = obj.getClass();
			Field field[] = tempClass.getDeclaredFields();
			// Clears what the previous insert left behind before this object's fields are scanned.
			batchRelatedTableName = new ArrayList<String>();
			oneMap.clear();
			manyMap.clear();
			// getDeclaredFields covers only fields declared on the object's own class, so relation
			// fields inherited from a superclass are not seen.
			for (int i = 0; i < field.length; i++) {
				Field fieldTemp = field[i];
				if (fieldTemp
						.isAnnotationPresent(AnnotationOnetoOne.class)) {
					AnnotationOnetoOne one = fieldTemp
							.getAnnotation(AnnotationOnetoOne.class);
					Class<?> oneClass = one.clazz();
					String relatedClassName = getTableName(oneClass);
					batchRelatedTableName.add(relatedClassName);
					// Needed to read private fields; access is turned back off right after the
					// read.
					fieldTemp.setAccessible(true);
					oneMap.put(relatedClassName, fieldTemp.get(obj));
					fieldTemp.setAccessible(false);
				} else if (fieldTemp
						.isAnnotationPresent(AnnotationOnetoMany.class)) {
					AnnotationOnetoMany many = fieldTemp
							.getAnnotation(AnnotationOnetoMany.class);
					Class<?> manyClass = many.clazz();
					String relatedClassName = getTableName(manyClass);
					batchRelatedTableName.add(relatedClassName);
					fieldTemp.setAccessible(true);
					manyMap.put(relatedClassName, fieldTemp.get(obj));
					fieldTemp.setAccessible(false);
				}
			}

			return insertSql(obj, tempClass);
		} catch (IllegalArgumentException e) {
			FileLog.fLogException(e);
			throw new IllegalArgumentException("");
		} catch (IllegalAccessException e) {
			FileLog.fLogException(e);
			throw new IllegalArgumentException("");
		}

	}

	/**
	 * 获取表的名字
	 * 
	 * @param clazz
	 * @return
	 */
	private String getTableName(Class<?> clazz) {
		// Returns null for a class without AnnotationTables; an empty name falls back to the
		// simple class name, e.g. a class Order annotated with @AnnotationTables() maps to
		// "Order".
		String tableName = null;
		if (clazz.isAnnotationPresent(AnnotationTables.class)) {
			AnnotationTables table = clazz
					.getAnnotation(AnnotationTables.class);
			tableName = table.name();
			if ("".equals(tableName)) {
				tableName = clazz.getSimpleName();
			}

		}
		return tableName;
	}

	/**
	 * 根据批次id读取对象及其关联对象
	 * 
	 * @param batchId
	 * @param clazz
	 * @return
	 */
	public <T> T sqlToObj(long batchId, Class<T> clazz) {
		sqliteUtil.open();
		T obj = null;

		// The batch row gives the main table name and the _id of the main row.
		AnnotationBatchTable batchTable = getBatchTableById(batchId);
		String tableName = batchTable.getTableName();
		long tableId = batchTable.getTableId();
		try {
			obj = sqliteUtil.queryByPrimary(tableName, null, "_id", tableId,
					clazz);
			Field field[] = clazz.getDeclaredFields();
			for (Field t_field : field) {
				if (t_field
						.isAnnotationPresent(AnnotationOnetoOne.class)) {
					AnnotationOnetoOne onlyOne = t_field
							.getAnnotation(AnnotationOnetoOne.class);
					Class<?> oneClass = onlyOne.clazz();
					String innerTableName = getTableName(oneClass);
					// Related rows are matched on refTableId = main row id and refTableName = main
					// table name, the same pair insertSql stamped on them.
					List<?> objList = sqliteUtil.queryForList(innerTableName,
							new String[] { "refTableId", "refTableName" },
							new String[] { "=", "=" }, new Object[] { tableId,
									tableName }, oneClass);
					// A one-to-one field takes the first match; with no match it keeps whatever
					// value the loaded object already had.
					if (objList.size() > 0) {
						t_field.setAccessible(true);
						t_field.set(obj, objList.get(0));
						t_field.setAccessible(false);
					}
				} else if (t_field
						.isAnnotationPresent(AnnotationOnetoMany.class)) {
					AnnotationOnetoMany many = t_field
							.getAnnotation(AnnotationOnetoMany.class);
					Class<?> manyClass = many.clazz();
					String innerTableName = getTableName(manyClass);
					List<?> objList = sqliteUtil.queryForList(innerTableName,
							new String[] { "refTableId", "refTableName" },
							new String[] { "=", "=" }, new Object[] { tableId,
									tableName }, manyClass);
					if (objList.size() > 0) {
						t_field.setAccessible(true);
						t_field.set(obj, objList);
						t_field.setAccessible(false);
					}
				}
			}
		} catch (IllegalArgumentException e) {
			FileLog.fLogException(e);

		} catch (IllegalAccessException e) {
			FileLog.fLogException(e);
		} finally {
			sqliteUtil.close();
		}

		return obj;
	}

	/**
	 * 映射批次
	 * 
	 * @param batchId
	 * @return
	 */
	private AnnotationBatchTable getBatchTableById(long batchId) {
		// The fresh instance is discarded and replaced by the query result.
		AnnotationBatchTable batchTable = new AnnotationBatchTable();
		batchTable = sqliteUtil.queryByPrimary("AnnotationBatchTable", null,
				"_id", batchId, AnnotationBatchTable.class);
		return batchTable;
	}

	/**
	 * 数据库写入
	 * 
	 * @param obj
	 * @param clazzMain
	 * @return
	 */
	private long insertSql(Object obj, Class<?> clazzMain) {
		// The main row goes first because its generated id is what every related row is stamped
		// with.
		long id = sqliteUtil.insert(obj);
		String tableName = getTableName(clazzMain);
		Object objInner;
		if (oneMap.size() > 0) {
			for (String str : oneMap.keySet()) {
				objInner = oneMap.get(str);
				// A null relation value produces no related row, although its table name is still
				// recorded for the batch.
				if (objInner == null) {
					continue;
				}
				try {
					// The related class must declare refTableId and refTableName itself; when it
					// lacks one, the error is logged and the row is still inserted without that
					// value.
					Field refTableId = objInner.getClass().getDeclaredField(
							"refTableId");
					refTableId.setAccessible(true);
					refTableId.set(objInner, id);
					refTableId.setAccessible(false);

					Field refTableName = objInner.getClass().getDeclaredField(
							"refTableName");
					refTableName.setAccessible(true);
					refTableName.set(objInner, tableName);

					refTableName.setAccessible(false);
				} catch (IllegalArgumentException e) {
					FileLog.fLogException(e);
				} catch (SecurityException e) {
					FileLog.fLogException(e);
				} catch (IllegalAccessException e) {
					FileLog.fLogException(e);
				} catch (NoSuchFieldException e) {
					FileLog.fLogException(e);
				}
				sqliteUtil.insert(objInner);
			}
		}
		if (manyMap.size() > 0) {
			List<?> listObject;
			for (String str : manyMap.keySet()) {
				objInner = manyMap.get(str);
				if (objInner == null) {
					continue;
				}
				// The one-to-many field value must be an ArrayList for this cast to succeed.
				listObject = (ArrayList<?>) objInner;
				for (Object objTemp : listObject) {
					try {
						Field refTableId = objTemp.getClass()
								.getDeclaredField("refTableId");
						refTableId.setAccessible(true);
						refTableId.set(objTemp, id);

						refTableId.setAccessible(false);
						Field refTableName = objTemp.getClass()
								.getDeclaredField("refTableName");
						refTableName.setAccessible(true);
						refTableName.set(objTemp, tableName);

						refTableName.setAccessible(false);
					} catch (IllegalArgumentException e) {
						FileLog.fLogException(e);
					} catch (SecurityException e) {
						FileLog.fLogException(e);
					} catch (IllegalAccessException e) {
						FileLog.fLogException(e);
					} catch (NoSuchFieldException e) {
						FileLog.fLogException(e);
					}
					sqliteUtil.insert(objTemp);
				}
			}
		}
		// The batch row is written last and records httpMethodName together with the main table
		// name and row id.
		AnnotationBatchTable batchTable = new AnnotationBatchTable();
		batchTable.setHttpMethod(this.httpMethodName);
		batchTable.setTableId(id);
		batchTable.setTableName(tableName);
		long batchId;
		batchId = sqliteUtil.insert(batchTable);
		// One link row per recorded relation field, including fields whose value was null.
		if (batchRelatedTableName.size() > 0) {
			for (int i = 0; i < batchRelatedTableName.size(); i++) {
				AnnotationBatchRelatedTable batchRelatedTable = new AnnotationBatchRelatedTable();
				batchRelatedTable.setBatchId(batchId);
				System.out.println("批次表：" + batchId);
				batchRelatedTable.setTableName(batchRelatedTableName.get(i));
				sqliteUtil.insert(batchRelatedTable);
			}
		}
		// Returns the batch id, not the main row id; the batch id is the key sqlToObj and
		// deleteDBTable expect.
		return batchId;
	}

	/**
	 * 删除批次对应的数据
	 * 
	 * @param batchId
	 */
	public void deleteDBTable(long batchId) {
		// Deletes in order: related rows in each recorded table by their ref stamp, then the link
		// rows, then the main row, then the batch row itself.
		AnnotationBatchTable batchTable = getBatchTableById(batchId);
		String tableName = batchTable.getTableName();
		long tableId = batchTable.getTableId();
		List<AnnotationBatchRelatedTable> batchRelatedTables = sqliteUtil
				.queryForList("AnnotationBatchRelatedTable", "batchId", "=",
						batchId, AnnotationBatchRelatedTable.class);
		if (batchRelatedTables != null && batchRelatedTables.size() > 0) {
			for (int i = 0; i < batchRelatedTables.size(); i++) {
				AnnotationBatchRelatedTable tempBatchRelatedTable = batchRelatedTables
						.get(i);
				String relatedTableName = tempBatchRelatedTable.getTableName();
				sqliteUtil.delete(relatedTableName, new String[] { "refTableId",
						"refTableName" }, new String[] { "=", "=" },
						new Object[] { tableId, tableName });
			}
			// Link rows are deleted only inside this branch, that is, when some were found.
			sqliteUtil.delete("AnnotationBatchRelatedTable", "batchId", "=",
					batchId);
		}
		sqliteUtil.delete(tableName, "_id", "=", tableId);
		sqliteUtil.delete("AnnotationBatchTable", "_id", "=", batchId);
	}

	public List<AnnotationBatchTable> getBatchTableList() {
		// Opens and closes around a single query that returns every batch row.
		sqliteUtil.open();
		List<AnnotationBatchTable> batchTables = sqliteUtil.queryForList(
				"AnnotationBatchTable", AnnotationBatchTable.class);
		sqliteUtil.close();
		return batchTables;
	}

}
