/*
 * Keeps a single process-wide helper that records index names in IndexTable and queues CREATE
 * INDEX statements to run later. addSingleIndex and addJoinIndex check IndexTable for the name,
 * insert it there at once, and add an IndexElement to indexList. execIndexSql builds the
 * statements from indexList, runs them in one transaction, and clears the list when they succeed.
 * deleteIndex drops an index and removes its IndexTable row.
 */
package com.quavemex.stateorgans.datamanager;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quavemex.stateorgans.table.IndexTable;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexHelper {

    private static volatile IndexHelper _instance = null;

    public SqliteHelper sqliteHelper;
    public ArrayList<IndexElement> indexList = new ArrayList<IndexElement>();

    private IndexHelper(SqliteHelper _sqlHelper) {
        sqliteHelper = _sqlHelper;
    }


    /**
     * Double-checked locking over the volatile field; once the instance exists, the helper passed
     * in on later calls is ignored.
     */
    public static IndexHelper getInstance(SqliteHelper _sqlHelper) {
        if (_instance == null) {
            synchronized (IndexHelper.class) {
                if (_instance == null) {
                    _instance = new IndexHelper(_sqlHelper);
                }
            }
        }
        return _instance;
    }

    /**
     * Reads the names of the indexes recorded in IndexTable.
     */
    private ArrayList<String> getDbIndexs(SqliteHelper sqliteHelper) {
        ArrayList<String> strList = new ArrayList<String>();
        sqliteHelper.open();
        ArrayList<IndexTable> indexTables = sqliteHelper.toList("select * from IndexTable", IndexTable.class);
        // toList gives null, not an empty list, while IndexTable has no rows.
        if (indexTables == null) {
            return strList;
        }
        for (IndexTable indexTable : indexTables) {
            strList.add(indexTable.getIndexName());
        }
        return strList;
    }

    /**
     * Records a single-column index and queues it for creation.
     */
    public void addSingleIndex(String tableName, String indexName, String columnName) throws ApplicationException {
        // A rejected table name leaves IndexTable unchanged.
        if (tableName == null || TextUtils.isEmpty(tableName)) {
            throw new ApplicationException("传入表名不能为空");
        }
        IndexElement _indexElement = new IndexElement(tableName);
        ArrayList<String> indexs = getDbIndexs(this.sqliteHelper);
        // Names are checked across all tables, so an index name cannot be reused on another table.
        if (indexs.contains(indexName)) {
            throw new ApplicationException(String.format("已经存在该索引%s，不能再次创建", indexName));
        }
        sqliteHelper.open();
        ContentValues values = new ContentValues();
        values.put("indexName", indexName);
        // The name is recorded now, while the index itself is created only by execIndexSql; from
        // this point on, a second add with the same name fails.
        sqliteHelper.insert("IndexTable", values);
        HashMap<String, String> _indexColumnMap = new HashMap<String, String>();
        _indexColumnMap.put(indexName, columnName);
        _indexElement.indexColumnMap.putAll(_indexColumnMap);
        indexList.add(_indexElement);
    }

    /**
     * Records a multi-column index.
     */
    public void addJoinIndex(String tableName, String _indexName, String[] columns) throws ApplicationException {
        if (tableName == null || TextUtils.isEmpty(tableName)) {
            throw new ApplicationException("传入表名不能为空");
        }
        ArrayList<String> indexs = getDbIndexs(this.sqliteHelper);
        if (indexs.contains(_indexName)) {
            throw new ApplicationException(String.format("已经存在该索引%s，不能再次创建", _indexName));
        }
        sqliteHelper.open();
        ContentValues values = new ContentValues();
        values.put("indexName", _indexName);
        sqliteHelper.insert("IndexTable", values);
        IndexElement _indexElement = new IndexElement(tableName);
        HashMap<String, String[]> maps = new HashMap<String, String[]>();
        maps.put(_indexName, columns);
        _indexElement.indexJoinColumnMap.putAll(maps);
        indexList.add(_indexElement);
    }

    /**
     * IF EXISTS lets the drop succeed even when the index was never created; the IndexTable row is
     * removed either way.
     */
    public void deleteIndex(String indexName) {
        sqliteHelper.open();
        StringBuilder sb = new StringBuilder();
        sb.append("DROP INDEX IF EXISTS ").append(indexName);
        sqliteHelper.execSql(sb.toString());
        sqliteHelper.execSql("DELETE FROM IndexTable WHERE indexName = ?", new Object[] { indexName });
    }

    // Builds the CREATE INDEX statements for the single-column and multi-column indexes
    private ArrayList<String> createIndexSql(ArrayList<IndexElement> indexList) {
        ArrayList<String> indexSql = new ArrayList<String>();
        for (IndexElement tmp : indexList) {
            HashMap<String, String> indexColumnMap = tmp.indexColumnMap;
            String tableName = tmp.tableName;
            for (Map.Entry<String, String> map : indexColumnMap.entrySet()) {
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("Create index ");
                sqlBuilder.append(map.getKey());
                // An entry idx_a -> a on table T gives "Create index idx_a on T(a)".
                sqlBuilder.append(" on ").append(tableName).append("(").append(map.getValue()).append(")");
                indexSql.add(sqlBuilder.toString());
            }
            // Columns {a, b} give "Create index idx_ab on T(a,b)".
            for (Map.Entry<String, String[]> map : tmp.indexJoinColumnMap.entrySet()) {
                indexSql.add("Create index " + map.getKey() + " on " + tableName + "(" + TextUtils.join(",", map.getValue()) + ")");
            }
        }
        return indexSql;
    }

    /**
     * Runs every queued CREATE INDEX inside one transaction.
     */
    public void execIndexSql() {
        ArrayList<String> indexSqls = createIndexSql(this.indexList);
        // If a statement throws, setTransactionSuccessful and clear are skipped, so endTransaction
        // rolls back and indexList keeps its entries.
        sqliteHelper.beginTransaction();
        try {
            for (String indexSql : indexSqls) {
                sqliteHelper.execSql(indexSql);
            }
            sqliteHelper.setTransactionSuccessful();
            this.indexList.clear();
        } finally {
            sqliteHelper.endTransaction();
        }
    }
}
