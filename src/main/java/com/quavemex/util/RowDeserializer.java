/*
 * Splits text lines from a BufferedReader into comma-separated fields with backslash escapes, and
 * uses those fields either to save a hex-encoded download file or to load table rows into SQLite.
 * SetContent loads one line and resets the cursor. Fetch reads one field, and FetchRow, GetRow and
 * GetString build on it, so they must follow a SetContent for the line being parsed. Deserializer
 * and Deserializertxl read line groups (flag row, version or modify-date row, table name with row
 * count, column names, data rows) and write them inside one transaction. Because parsing state
 * lives in shared fields, one instance cannot serve concurrent calls.
 */
package com.quavemex.util;

import android.util.Log;

import com.quavemex.stateorgans.datamanager.SqliteHelper;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.log.FileLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RowDeserializer {
	/**
	 * Parsing cursor: pos indexes into content, length caches its size, and current holds the last
	 * field Fetch produced.
	 */
	private String content;
	private int pos = 0;
	private int length;
	private String current;

	/**
	 * Reused field buffer that Fetch clears at the start of each call.
	 */
	private StringBuilder sb = new StringBuilder();
	/**
	 * Fields of the last FetchRow. Each FetchRow overwrites it, so callers keep a copy via
	 * toArray.
	 */
	private List<String> rowList = new ArrayList<String>();
	public HashMap<String, TableData> tableDict = new HashMap<String, TableData>();

	/**
	 * Must run before any Fetch on a new line. Resetting pos to 0 restarts parsing, and a null
	 * line throws NullPointerException at length().
	 */
	public void SetContent(String content) {
		this.content = content;
		pos = 0;
		length = content.length();
	}

	// 将剩余的十六进制内容写入下载目录下的文件
	public void createFile(String serverFileName, BufferedReader bufferReader) {
		String sdDir;
		String path;
		try {
			// The file name is later appended to this directory string with no separator added.
			sdDir = ComConstants.SD_DOWNLOADS;
			path = sdDir;
			File fp = new File(path);
			if (!fp.exists()) {
				fp.mkdirs();
			}
			if (bufferReader != null) {
				String strTemp;
				StringBuilder sb = new StringBuilder();
				// Joins every remaining line with no newlines, so the hex stays continuous: lines
				// of 4 and 2 hex digits become one 6-digit string, i.e. three bytes.
				while (true) {
					strTemp = bufferReader.readLine();
					if (strTemp == null)
						break;
					sb.append(strTemp);
				}
				byte[] fileByte = FileUtils.HexString2Bytes(sb.toString());
				FileUtils.getFileFromBytes(fileByte, path + serverFileName);
			}
		} catch (IOException e) {
			// The IOException is only logged; the caller still gets control back as if nothing
			// failed.
			FileLog.fLogException(e);
		}
	}

	// 获取下载文件名
	public String downLoad(BufferedReader bufferedReader) {
		// Skips lines until a flag row whose second field is not "0". The next line's second field
		// is the file name, and every line after that is file content. Returns null if the reader
		// ends first.
		String serverFileName = null;
		try {
			String str = null;
			while ((str = bufferedReader.readLine()) != null) {
				SetContent(str);
				Object[] isFileExists = GetRow();
				String isExists = isFileExists[1].toString();
				if (!isExists.equals("0")) {
					str = bufferedReader.readLine();
					if (str == null) {
						break;
					} else {
						SetContent(str);
						Object[] fileAttribute = GetRow();
						serverFileName = fileAttribute[1].toString();
						createFile(serverFileName, bufferedReader);
						// createFile has consumed the rest of the reader, so nothing is left to
						// scan.
						break;
					}
				}
			}
		} catch (IOException e) {
			FileLog.fLogException(e);
		}
		return serverFileName;
	}

	// 进行反序列化解析
	public void Deserializer(BufferedReader bufferReader,
			ExchangeParameter exchangeParameter) {
		String str;
		SqliteHelper sqliteHelper = exchangeParameter.sqliteHelper;
		try {
			// All tables in the stream share one transaction. Success is marked only after the
			// reader is exhausted, so any exception makes endTransaction in finally roll
			// everything back.
			sqliteHelper.beginTransaction();
			while ((str = bufferReader.readLine()) != null) {
				Log.d("--------", str);
				SetContent(str);
				Object[] isNeedUpdateRow = GetRow();
				// 是否需要更新,表的版本，表名和行数，表的字段，每行数据
				str = bufferReader.readLine();
				if (str != null) {
					Log.d("--------", str);
					SetContent(str);
					Object[] tabversion = GetRow();
					str = bufferReader.readLine();
					if (str != null) {
						Log.d("--------", str);
						SetContent(str);
						// Two GetString calls take successive fields of this line: table name,
						// then row count. A non-numeric count throws NumberFormatException, which
						// rolls back and is rethrown.
						String tableName = GetString();
						System.out.println("-----------4" + tableName);
						String rowCount = GetString();
						int rc = Integer.parseInt(rowCount);
						str = bufferReader.readLine();
						if (str != null) {
							Log.d("--------", str);
							SetContent(str);
							// This line holds the column names, copied into TableData as its
							// columns.
							FetchRow();
							TableData td = new TableData(rowList.toArray(), rc,
									isNeedUpdateRow, tabversion, null, tableName);
							int i = 0;
							String preparedSql = td.getPreStateInsertSql();

							// With rc of 0 no data lines are read, and the outer loop treats the
							// next line as a new flag row.
							while (rc > 0 && (str = bufferReader.readLine()) != null) {
								Log.d("--------", str);
								SetContent(str);
								FetchRow();
								// 每行数据
								td.Append(rowList.toArray());
								// Writing happens only once the last row is appended. With rc=3,
								// rows arrive at i=0,1,2 and the write runs at i=2. If the reader
								// ends early, the appended rows are never written.
								if (i == rc - 1) {
									// 判断表是否需要更新
									if (td.IsNeedUpdate()) {
										// 更新 TableVersion;
										// 判断表名是否存在,存在就更新
										String safeTableName = tableName.replace("'", "''");
										String sql = "where tableName='"
												+ safeTableName + "'";
										long count = sqliteHelper.getCount(
												"TableVersion", sql);
										System.out.println("count1===" + count);
										// A TableVersion entry exists: update the version, then
										// upsert each row using its first column as the key.
										if (count > 0) {
											StringBuilder sb = new StringBuilder();
											sb.append("update TableVersion set tableVersion=");
											sb.append(td.getTableVersion());
											sb.append(" where tableName='");
											sb.append(safeTableName);
											sb.append("'");
											System.out.println("sb----"
													+ sb.toString());
											sqliteHelper.execSql(sb.toString());
											// 遍历更新 XXX表
											List<Object[]> valuesList = td
													.GetRows();
											Object[] Columns = td.Columns();
											for (int k = 0; k < valuesList
													.size(); k++) {
												// 分别取出每一行
												Object tempObject[] = valuesList
														.get(k);
												StringBuilder sbWhere = new StringBuilder();
												sbWhere.append("where ");
												sbWhere.append(quoteIdentifier(Columns[0]));
												sbWhere.append("=");
												sbWhere.append(quoteLiteral(tempObject[0]));
												System.out.println(" gengxin ----"
														+ sbWhere.toString());
												long temp = sqliteHelper
														.getCount(tableName,
																sbWhere.toString());
												// A matching key updates the row in place; otherwise
												// the row is inserted through the prepared
												// statement.
												if (temp > 0) {
													String strSQlUpdate = td
															.getUpdateSignSql(tempObject);
													sqliteHelper
															.execSql(strSQlUpdate);
												} else {
													sqliteHelper
															.singleInsert(
																	preparedSql,
																	tempObject);
												}
											}

										} else {
											// tableName不存在时，直接插入一条
											StringBuilder sbSql = new StringBuilder();
											// First load of this table: record its version, then
											// batch-insert all rows with no key checks.
											sbSql.append("insert into TableVersion(tableName,tableVersion) values( ");
											sbSql.append("'");
											sbSql.append(safeTableName);
											sbSql.append("'");
											sbSql.append(",");
											sbSql.append(td.getTableVersion());
											sbSql.append(")");
											sqliteHelper.execSql(sbSql
													.toString());
											sqliteHelper.BatchInsert(
													preparedSql, td.GetRows());
										}
									}
									// Ends this table's data rows; the outer loop then reads the
									// next flag line.
									break;
								}
								// Safe to clear because Append received a separate array from
								// toArray.
								rowList.clear();
								i++;
							}
						}
					}
				}
			}
			sqliteHelper.setTransactionSuccessful();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			FileLog.fLogException(e);
			// Rethrown unchecked after logging, and finally then ends the transaction without the
			// success mark.
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			FileLog.fLogException(e);
			throw new RuntimeException(e);
		} finally {
			sqliteHelper.endTransaction();
		}
	}

	// 以修改日期记录版本的反序列化
	public void Deserializertxl(BufferedReader bufferReader,
			ExchangeParameter exchangeParameter) {
		// Same line layout and write logic as Deserializer, except the second line is a
		// modify-date row stored in TableVersion.ModifyDate.
		String str;
		SqliteHelper sqliteHelper = exchangeParameter.sqliteHelper;
		try {
			sqliteHelper.beginTransaction();
			while ((str = bufferReader.readLine()) != null) {
				SetContent(str);
				Object[] isNeedUpdateRow = GetRow();
				// 是否需要更新,修改日期，表名和行数，表的字段，每行数据
				str = bufferReader.readLine();
				if (str != null) {
					SetContent(str);
					Object[] ModifyDate = GetRow();
					str = bufferReader.readLine();
					if (str != null) {
						SetContent(str);
						String tableName = GetString();
						String rowCount = GetString();
						int rc = Integer.parseInt(rowCount);
						str = bufferReader.readLine();
						if (str != null) {
							SetContent(str);
							FetchRow();
							TableData td = new TableData(rowList.toArray(), rc,
									isNeedUpdateRow, null, ModifyDate, tableName);
							int i = 0;
							String preparedSql = td.getPreStateInsertSql();
							while (rc > 0 && (str = bufferReader.readLine()) != null) {
								SetContent(str);
								FetchRow();
								// 每行数据
								td.Append(rowList.toArray());
								if (i == rc - 1) {
									// 判断表是否需要更新
									if (td.IsNeedUpdate()) {
										// 更新 TableVersion;
										// 判断表名是否存在,存在就更新
										String safeTableName = tableName.replace("'", "''");
										String sql = "where tableName='"
												+ safeTableName + "'";
										long count = sqliteHelper.getCount(
												"TableVersion", sql);
										if (count > 0) {
											StringBuilder sb = new StringBuilder();
											sb.append("update TableVersion set ModifyDate=");
											// The modify date is written as a quoted text literal,
											// while Deserializer appends the version unquoted.
											sb.append(quoteLiteral(td.getModifyDate()));
											sb.append(" where tableName='");
											sb.append(safeTableName);
											sb.append("'");
											sqliteHelper.execSql(sb.toString());
											// 遍历更新 XXX表
											List<Object[]> valuesList = td
													.GetRows();
											Object[] Columns = td.Columns();
											for (int k = 0; k < valuesList
													.size(); k++) {
												// 分别取出每一行
												Object tempObject[] = valuesList
														.get(k);
												StringBuilder sbWhere = new StringBuilder();
												sbWhere.append("where ");
												sbWhere.append(quoteIdentifier(Columns[0]));
												sbWhere.append("=");
												sbWhere.append(quoteLiteral(tempObject[0]));
												long temp = sqliteHelper
														.getCount(tableName,
																sbWhere.toString());
												if (temp > 0) {
													String strSQlUpdate = td
															.getUpdateSignSql(tempObject);
													sqliteHelper
															.execSql(strSQlUpdate);
												} else {
													sqliteHelper
															.singleInsert(
																	preparedSql,
																	tempObject);
												}
											}

										} else {
											// tableName不存在时，直接插入一条
											StringBuilder sbSql = new StringBuilder();
											sbSql.append("insert into TableVersion(tableName,ModifyDate) values( ");
											sbSql.append("'");
											sbSql.append(safeTableName);
											sbSql.append("'");
											sbSql.append(",");
											sbSql.append(quoteLiteral(td.getModifyDate()));
											sbSql.append(")");
											sqliteHelper.execSql(sbSql
													.toString());
											sqliteHelper.BatchInsert(
													preparedSql, td.GetRows());
										}
									}
									break;
								}
								rowList.clear();
								i++;
							}
						}

					}
				}
			}
			sqliteHelper.setTransactionSuccessful();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			FileLog.fLogException(e);
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			FileLog.fLogException(e);
			throw new RuntimeException(e);
		} finally {
			sqliteHelper.endTransaction();
		}
	}

	private static String quoteLiteral(Object value) {
		// Wraps the value in single quotes and doubles any inside: it's becomes 'it''s'. A null
		// value becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private static String quoteIdentifier(Object name) {
		// Wraps the name in double quotes and doubles any inside: col"x becomes "col""x".
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}

	private boolean IsNotEnd() {
		return pos < length;
	}

	private boolean FetchRow() {
		// Calls Fetch until it reports row end, keeping every field including the last. "a,b"
		// gives ["a","b"] and "a," gives ["a",""]. An empty line leaves rowList empty and returns
		// false.
		rowList.clear();
		boolean res = false;
		if (IsNotEnd()) {
			res = true;
			boolean br = false;
			do {
				br = Fetch();
				rowList.add(current);
			} while (br == false);
		}
		return res;
	}

	public String GetString() {
		// Ignores the row-end flag. Once the line is used up, further calls return "".
		Fetch();
		return current;
	}

	public Object[] GetRow() {
		FetchRow();
		return rowList.toArray();
	}

	// 读取下一个字段，返回是否已到行尾
	private boolean Fetch() {
		// A backslash must be followed by a comma, 'n' or another backslash, which yield a comma,
		// a newline or a backslash; any other character throws.
		sb.delete(0, sb.length());
		boolean isRowEnd = false;
		if (pos >= length) {
			current = sb.toString();
			isRowEnd = true;
		} else {
			while (pos < length) {
				char tc = content.charAt(pos);
				if (tc == '\\') {
					pos++;
					if (content.charAt(pos) == ',') {
						sb.append(',');
					} else if (content.charAt(pos) == 'n') {
						sb.append('\n');
					} else if (content.charAt(pos) == '\\') {
						sb.append('\\');
					} else {
						throw new RuntimeException("不支持的转义字符");
					}
					pos++;
				} else if (tc == ',') {
					// Returns before the end check below, so a comma ending the line reports no
					// row end, and the next Fetch yields an empty last field.
					pos++;
					current = sb.toString();
					return false;
				} else if (tc == '\n') {
					// A raw newline ends the row, though readLine strips newlines from the lines
					// passed in here.
					pos++;
					isRowEnd = true;
					break;
				} else {
					sb.append(tc);
					pos++;
				}
			}
			// Running out of content also ends the row.
			if (pos >= length) {
				isRowEnd = true;
			}
			current = sb.toString();
		}
		return isRowEnd;
	}

}
