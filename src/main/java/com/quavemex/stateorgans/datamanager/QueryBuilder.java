/*
 * Accumulates the text of a SELECT statement in sb, one keyword or name per line, through chained
 * calls. The constructor starts the text with select, and from, join, on(String) and limit append
 * in the order they are called, so callers must call them in SQL order. Field names given to
 * select go into the selects list, not into sb.
 */
package com.quavemex.stateorgans.datamanager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class QueryBuilder {

    SqliteHelper dbHelper;
    ArrayList<String> selects = new ArrayList<String>();
    ArrayList<String> joinTables = new ArrayList<String>();
    private static final String INNERJOIN = "inner join";
    private static final String LEFTJOIN = "left join";
    private static final String RIGHTJOIN = "right join";

    StringBuilder sb = new StringBuilder();

    public QueryBuilder(SqliteHelper _dbHelper) {
        // For example, from(A).join(B, "left join").on("A.id=B.aid") adds the lines from, A, left
        // join, B, on and A.id=B.aid after this one.
        sb.append("select");
        sb.append("\n");
        dbHelper = _dbHelper;
    }

    /**
     * Creates an instance through the no-argument constructor; a reflection failure is printed and
     * gives null.
     */
    public <T> T getInstance(Class<T> clazz) {
        T t = null;
        try {
            t = clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return t;
    }

    public  QueryBuilder from(Class<?> mainTable){
        sb.append("from");
        sb.append("\n");
        sb.append(mainTable.getSimpleName());
        sb.append("\n");
        return this;
    }

    public QueryBuilder on(boolean bln){
        return this;
    }

    /**
     * joinType is appended as given, so INNERJOIN gives "inner join", followed on the next line by
     * the table's simple name.
     */
    public QueryBuilder join(Class refTable,String joinType){
        sb.append(joinType);
        sb.append("\n");
        sb.append(refTable.getSimpleName());
        sb.append("\n");
        return this;
    }

    public QueryBuilder where(String whereArgs){
        return this;
    }

    public QueryBuilder orderBy(String orderArgs){
        return this;
    }

    /**
     * The number is appended with no newline after it, so limit should come last.
     */
    public QueryBuilder limit(int size){
        sb.append("limit");
        sb.append("\n");
        sb.append(size);
        return this;
    }

    public QueryBuilder on(String strCompare){
        sb.append("on");
        sb.append("\n");
        sb.append(strCompare);
        sb.append("\n");
        return this;
    }

    public QueryBuilder select(String[] fields) {
        for (String field:fields){
            selects.add(field);
        }
        return this;
    }

    public Field[] getSelectFileds(Class[] clazzs){
        return null;
    }

    public HashMap<String,Object> toMap(){
        return null;
    }

    public QueryBuilder selectSql(String sql) {
        return null;
    }

    public QueryBuilder visit(){
        return this;
    }
}
