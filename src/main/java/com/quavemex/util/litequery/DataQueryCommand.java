/*
 * Renders a LiteDataQuery as a select statement. Each field in fieldDict becomes a select item,
 * and the main table follows from. Filters that contain at least one live condition are put in
 * parentheses and joined with and, and the order fields are listed comma-separated.
 */
package com.quavemex.util.litequery;

public class DataQueryCommand extends BaseQueryCommand {

    public DataQueryCommand(LiteDataQuery _data_query, int _currentUserId) {
        super(_data_query, _currentUserId);
    }

    public void Execute() {
        Visit();
    }

    public String Visit()
    {
        Append(" select ");
        int i = 0;
        // Fields come out in HashMap iteration order, not insertion order. The first one is
        // preceded by a newline and each later one by a comma and a newline.
        for(LiteField field : data_query.fieldDict.values()) {
            if(i == 0) {
                Append(" \n");
            } else {
                Append(", \n");
            }
            field.Visit(this);
            ++i;
        }
        Append(" from ");
        data_query.MainTable.Visit(this);
        // The where keyword is written only when some top-level filter counts as true. A query
        // whose only filter is an empty AND or OR group therefore gets no where clause.
        if (FilterListExtend.GetTrueCount(data_query.Filters()) > 0)
        {
            Append(" where ");
            int visit_count = 0;
            for (LiteFilter filter : data_query.Filters())
            {
                if (filter.GetTrueCount() > 0)
                {
                    if (visit_count > 0)
                    {
                        Append(" and ");
                    }
                    Append(" ( ");
                    filter.Visit(this);
                    Append(" ) ");
                    ++visit_count;
                }
            }
        }
        if (data_query.Orders().size() > 0)
        {
            Append(" order by ");
        }
        boolean isFirst = true;
        for (LiteOrderField order : data_query.Orders())
        {
            if (!isFirst)
            {
                Append(",");
            }

            isFirst = false;
            order.Visit(this);
        }
        return _sb.toString();
    }
}
