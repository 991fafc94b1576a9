/*
 * Holds one synchronized table: column names, a row count, flag, version and modified-date rows,
 * and data rows appended one by one. It builds SQL from that state: an insert with one placeholder
 * per column, and an update for a single row that sets every column after the first and matches on
 * column 0. The flag, version and date values are each read from the first element of their rows.
 */
package com.quavemex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步下来的一张表：表头、行数、是否需要更新、版本号或修改时间和各行数据
 */
public class TableData {
	private Object[] columns;
	private int rowCount;
	private Object[] isNeedUpdateRow;
	private Object[] versionRow;
	private Object[] modifyDateRow;
	private String tableName;
	private List<Object[]> rows = new ArrayList<Object[]>();
	public List<List<Object[]>> _rowDatasList = new ArrayList<List<Object[]>>();

	public TableData(Object[] columns, int rowCount, Object[] isNeedUpdateRow,
			Object[] versionRow, Object[] modifyDateRow, String tableName) {
		this.columns = columns;
		this.rowCount = rowCount;
		this.isNeedUpdateRow = isNeedUpdateRow;
		this.versionRow = versionRow;
		this.modifyDateRow = modifyDateRow;
		this.tableName = tableName;
	}

	public void Append(Object[] row) {
		rows.add(row);
	}

	public List<Object[]> GetRows() {
		return rows;
	}

	public void removeRows() {
		// A new list is assigned rather than cleared, so a list earlier returned by GetRows keeps
		// its rows.
		rows = new ArrayList<Object[]>();
	}

	public Object[] Columns() {
		return columns;
	}

	/** 第一项为"1"或"true"时需要更新 */
	public boolean IsNeedUpdate() {
		if (isNeedUpdateRow == null || isNeedUpdateRow.length == 0) {
			return false;
		}
		// String.valueOf makes a null item "null", which matches neither form; e.g. " TRUE " gives
		// true and "0" gives false.
		String flag = String.valueOf(isNeedUpdateRow[0]).trim();
		return "1".equals(flag) || "true".equalsIgnoreCase(flag);
	}

	/** 表的版本号（整数，直接拼入SQL） */
	public int getTableVersion() {
		try {
			// A null row, an empty row or non-numeric text all yield 0; e.g. " 12 " parses to 12.
			return Integer.parseInt(String.valueOf(versionRow[0]).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public String getModifyDate() {
		// A null first item returns the text "null", not null.
		return modifyDateRow == null || modifyDateRow.length == 0 ? null
				: String.valueOf(modifyDateRow[0]);
	}

	public String getPreStateInsertSql() {
		StringBuilder sb = new StringBuilder("insert into ").append(tableName).append("(");
		StringBuilder values = new StringBuilder();
		// e.g. table t with columns {id, name} gives insert into t(id,name) values(?,?).
		for (int i = 0; i < columns.length; i++) {
			sb.append(i == 0 ? "" : ",").append(columns[i]);
			values.append(i == 0 ? "?" : ",?");
		}
		return sb.append(") values(").append(values).append(")").toString();
	}

	/** 按第一列（主键）更新一行 */
	public String getUpdateSignSql(Object[] row) {
		StringBuilder sb = new StringBuilder("update ").append(tableName).append(" set ");
		// Stops at the shorter of columns and row; e.g. columns {id, name} and row {7, "O'Neil"}
		// give update t set name='O''Neil' where id='7'.
		for (int i = 1; i < columns.length && i < row.length; i++) {
			sb.append(i == 1 ? "" : ",").append(columns[i]).append("=").append(literal(row[i]));
		}
		return sb.append(" where ").append(columns[0]).append("=").append(literal(row[0])).toString();
	}

	private static String literal(Object value) {
		// Null becomes the SQL keyword null; everything else is quoted with inner single quotes
		// doubled, so numbers are compared as text.
		return value == null ? "null" : "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
