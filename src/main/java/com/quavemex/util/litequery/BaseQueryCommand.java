/*
 * Base for the SQL-building commands. It owns one StringBuilder that visitors append text to, a
 * parameter list, and the LiteDataQuery being rendered. Subclasses walk the query and call the
 * Append methods, while fields, filters and order fields reach the builder through _sb and the
 * query through data_query.
 */
package com.quavemex.util.litequery;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQueryCommand {
    /**
     * Public so that LiteField can write its select item straight into the buffer.
     */
    public StringBuilder _sb = new StringBuilder(10240);
    private List<SqlParameter> _paramList = new ArrayList<>(10);

    public List<SqlParameter> ParamList() {
        return _paramList;
    }

    public StringBuilder Command() {
        return _sb;
    }

    public void Append(String val) {
        _sb.append(val);
    }

    public void Append(int val) {
        _sb.append(val);
    }

    public void Append(Object val) {
        _sb.append(val);
    }

    public void AppendFormat(String format, Object arg0) {
        _sb.append(String.format(format, arg0));
    }

    public void AppendFormat(String format, Object... args) {
        _sb.append(String.format(format, args));
    }
    public void SureParamListWithoutNull()
    {
        for(SqlParameter param : _paramList)
        {
        }
    }
    protected LiteDataQuery data_query;
    protected String bizConnectionString;
    public Integer currentUserId;


    public BaseQueryCommand(LiteDataQuery _data_query, int _currentUserId) {
        data_query = _data_query;
        currentUserId = _currentUserId;
    }
}
