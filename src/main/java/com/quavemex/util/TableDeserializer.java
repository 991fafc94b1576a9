/*
 * Parses a comma-separated text dump of one or more tables into TableData objects, or streams the
 * rows straight into SQLite. Each table block is read in a fixed order: a row of update-column
 * flags, a row of table versions, a name field, a row-count field, a header row, then that many
 * data rows. Fetch reads one field and FetchRow builds a row from fields. Both advance the shared
 * cursor pos and leave their results in current and row. Each public parse method resets pos to 0
 * when it finishes, so the same content can be parsed again.
 */
package com.quavemex.util;

import com.quavemex.stateorgans.datamanager.SqliteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableDeserializer
{
    /**
     * Text of the field most recently read by Fetch, with escapes already resolved.
     */
    private String current ;
    
    private int pos = 0;
    
    private StringBuilder sb = new StringBuilder();
    
    /**
     * Reused buffer that FetchRow clears and refills, so callers copy it with toArray before the
     * next read.
     */
    private List<String> row = new ArrayList<String>();
    
    private String content;
    
    private int length;
    
    public TableDeserializer(String _content)
    {
        pos = 0;
        content = _content;
        // A null content gives length 0, so IsNotEnd is false and every parse method returns
        // without reading.
        length = _content != null ? _content.length() : 0;
    }
    
    
    public HashMap<String, TableData> Deserializer()
    {
        HashMap<String, TableData> tableDict = new HashMap<String, TableData>();
        while(IsNotEnd())
        {
            // The two metadata rows must be read first because the cursor only moves forward and
            // they precede the name.
            Object[] isNeedUpdateColumns = GetRow();
            Object[] tabversion = GetRow();
            
            Fetch();
            String tableName = current;
            System.out.println("表名"+tableName);
            Fetch();
            // Throws NumberFormatException if the count field is not an integer, which stops the
            // whole parse.
            int row_count = Integer.parseInt(current);
            // This row is the column header passed to TableData; the data rows follow it.
            FetchRow();
            TableData td = new TableData(row.toArray(), row_count, isNeedUpdateColumns,
                tabversion, null, tableName);
            for (int i = 0; i < row_count; i++)
            {
                FetchRow();
                td.Append(row.toArray());
            }
            tableDict.put(tableName, td);
        }
        // A duplicate table name replaces the earlier entry in the map.
        pos = 0;
        return tableDict;
        
    }

    /**
     * Same block layout as Deserializer, but rows are also grouped into _rowDatasList for batch
     * use.
     */
    public HashMap<String, TableData> Deserializer3()
    {
        HashMap<String, TableData> tableDict = new HashMap<String, TableData>();
        while(IsNotEnd())
        {
            Object[] isNeedUpdateColumns = GetRow();
            Object[] tabversion = GetRow();
            
            Fetch();
            String tableName = current;
            System.out.println("表名"+tableName);
            Fetch();
            int row_count = Integer.parseInt(current);
            FetchRow();
            TableData td = new TableData(row.toArray(), row_count, isNeedUpdateColumns,
                tabversion, null, tableName);
            for (int i = 0; i < row_count; i++)
            {
            	// The check runs before each row is appended. Under 150 rows, the list is added
            	// once when it holds row_count - 1 rows. Otherwise it is added and emptied each
            	// time it reaches 150, and added again on the last iteration.
            	if(row_count < 150){
            		if(td.GetRows().size() == row_count - 1)
            			td._rowDatasList.add(td.GetRows());
            	}else{
	            	if(td.GetRows().size() == 150){
	            		td._rowDatasList.add(td.GetRows());
	            		td.removeRows();
	            	} else if(i == row_count -1) 
	            		td._rowDatasList.add(td.GetRows());
            	}
                FetchRow();
                td.Append(row.toArray());
            }
            tableDict.put(tableName, td);
        }
        pos = 0;
        return tableDict;
    }
    
    /**
     * Nothing is kept in memory: each data row is inserted as soon as it is read, one execSql call
     * per row.
     */
    public void Deserializer2( SqliteHelper sqlHelper)
    {
        TableData td;
        while (IsNotEnd())
        {
            Object[] isNeedUpdateColumns = GetRow();
            Object[] tabversion = GetRow();
            
            Fetch();
            String tableName = current;
            System.out.println("表名"+tableName);
            Fetch();
            int row_count = Integer.parseInt(current);

            FetchRow();
            
            td = new TableData(row.toArray(), row_count, isNeedUpdateColumns,
                tabversion, null, tableName);

            
            // The insert statement is built once from the header row and reused with each row's
            // values as bind arguments.
            String insertSql = td.getPreStateInsertSql();

            for (int i = 0; i < row_count; i++)
            {
                FetchRow();
                sqlHelper.execSql(insertSql, row.toArray());
            }
        }
        pos = 0;
    }
   
    private boolean IsNotEnd()
    {
        return pos < length;
    }
    
    /**
     * Returns false without reading when the input is used up, leaving row empty. Otherwise it
     * keeps calling Fetch until a field ends a line.
     */
    private boolean FetchRow()
    {
        row.clear();
        boolean hasRow;
        if (!IsNotEnd())
        {
            hasRow = false;
        }
        else
        {
            boolean isLineEnd;
            
            do
            {
                isLineEnd = Fetch();
                row.add(current);
            }
            while (!isLineEnd);
            hasRow = true;
        }
        return hasRow;
    }
    
    public String GetString()
    {
        this.Fetch();
        return this.current;
    }


    public Object[] GetRow()
    {
        FetchRow();
        return row.toArray();
    }
    
    /**
     * Reads one field, resolving \, \n and \\ escapes, and returns false only when the field ended
     * at an unescaped comma. For "a\,b,c\n" the first call gives "a,b" and false, the second gives
     * "c" and true. Any other escaped character throws.
     */
    private boolean Fetch()
    {
        char c;
        boolean isLineEnd = true;
        sb = new StringBuilder();
        while (pos < length)
        {
            c = content.charAt(pos);
            if (c == '\\')
            {
                pos++;
                if (content.charAt(pos) == ',')
                {
                    sb.append(',');
                }
                else if (content.charAt(pos) == 'n')
                {
                    sb.append('\n');
                }
                else if (content.charAt(pos) == '\\')
                {
                    sb.append('\\');
                }
                else
                {
                    throw new RuntimeException("不支持的转义字符");
                }
                pos++;
            }
            else if (c == ',')
            {
                pos++;
                current = sb.toString();
                isLineEnd = false;
                break;
            }
            else if (c == '\n')
            {
                pos++;
                current = sb.toString();
                break;
            }
            else
            {
                sb.append(c);
                pos++;
            }
        }
        // Reaching the end of content without a separator also ends the field, and it is then
        // treated as a line end.
        current = sb.toString();
        return isLineEnd;
    }
}
