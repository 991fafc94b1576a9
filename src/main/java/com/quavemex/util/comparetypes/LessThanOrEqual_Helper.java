/*
 * Builds a <= condition between the field and param1. Strings are written as quoted literals with
 * inner quotes doubled, and any other type as its toString text. Nothing is appended when param1
 * is null.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

public class LessThanOrEqual_Helper extends CompareTypeHelper{
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.LessThanOrEqual;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        if(filter.param1!=null) {
            Object param1 = filter.param1;
            if(param1 instanceof String){
                sb.append(String.format(" %s <= %s ",filter.GetFullFieldName(),"'"+param1.toString().replace("'", "''")+"'"));
            }else{
                // Non-strings go straight through String.format, so an Integer 7 is written as 7
                // and a Double 1.5 as 1.5.
                sb.append(String.format(" %s <= %s ",filter.GetFullFieldName(),filter.param1));
            }
        }
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        if(filter.param1!=null) {
            //只有为string的时候才需要加'',为int的时候就不需要加．
            Object param1 = filter.param1;
            if(param1 instanceof String){
                // For the String a'b the clause reads field<='a''b'.
                query_cmd.Command().append(String.format("%s<=%s",filter.GetFullFieldName(),"'"+param1.toString().replace("'", "''")+"'"));
            }else{
                query_cmd.Command().append(String.format("%s<=%s",filter.GetFullFieldName(),filter.param1));
            }
        }

    }
}
