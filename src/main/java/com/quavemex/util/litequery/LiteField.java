/*
 * Describes one selected column: the relation path to its table, its column name, and whether it
 * is an entity field or a constant placeholder. Its key "path#name" deduplicates fields in
 * LiteDataQuery. Once a query is attached through SetQuery or SureQuery, it caches the table alias
 * from that query and an alias built from the relation foreign keys. Visit then writes the select
 * item in bracketed form.
 */
package com.quavemex.util.litequery;

public class LiteField {

    /**
     * Only ConstField is accepted here, and the field gets an empty relation path, so it joins
     * nothing.
     */
    private LiteField(LiteFieldTypeEnum field_type, String _fieldAlias) {
        if (field_type != LiteFieldTypeEnum.ConstField) {
            throw new RuntimeException("只用于添加常量字段");
        }
        this.relationPath = new LiteRelationPath();
        this.fieldName = _fieldAlias;
        FieldType = field_type;
    }

    public LiteField(LiteRelationPath _relationPath, String _fieldName) {
        this.relationPath = _relationPath;
        this.fieldName = _fieldName;
    }

    public LiteFieldTypeEnum FieldType = LiteFieldTypeEnum.EntityField;

    /**
     * 关联字段路径
     */
    public LiteRelationPath relationPath;

    /**
     * 字段名称
     */
    public String fieldName;

    /**
     * 获取第一层关联关系
     *
     * @return
     */
    public LiteRelation relation1() {
        return relationPath.relation1;
    }

    /**
     * 获取第2层关联关系
     *
     * @return
     */
    public LiteRelation relation2() {
        return relationPath.relation2;
    }

    /**
     * 获取字段的key
     *
     * @return
     */
    public String GetKey() {
        // The path part comes from LiteRelationPath.toString(), so two fields share an entry only
        // when both the path text and the name match.
        return String.format("%s#%s", relationPath, fieldName);
    }

    public LiteField(String _fieldName) {
        this(new LiteRelationPath(), _fieldName);
    }

    public static LiteField NewConstField(String fieldAlias) {
        if (fieldAlias == null || "".equals(fieldAlias.trim())) {
            throw new IllegalArgumentException("fieldAlias");
        }
        return new LiteField(LiteFieldTypeEnum.ConstField, fieldAlias);
    }

    /**
     * 设置查询字段的关联查询
     *
     * @param query
     */
    public void SetQuery(LiteDataQuery query) {
        // Both aliases are computed once and cached here, and InternalVisit reads these cached
        // values directly.
        _query = query;
        tableAlias = query.GetTableAlias(relationPath);
        fieldAlias = GetAliasName();
    }

    public void SureQuery(LiteDataQuery query) {
        // Only the first query is kept, and later calls leave the aliases computed from it.
        if (_query == null) {
            SetQuery(query);
        }
    }
    /**
     * 字段数据类型
     */
    public DataTypeEnum dataType;

    /**
     * 表名的别名
     */
    public String tableAlias;

    /**
     * 获取表的别名
     *
     * @return
     */
    public String GetTableAlias() {
        if (tableAlias == null) {
            if (_query == null) {
                throw new RuntimeException("_query == null");
            }
            tableAlias = _query.GetTableAlias(relationPath);
        }
        return tableAlias;
    }

    /**
     * 字段别名
     */
    public String fieldAlias;

    /**
     * 获取别名
     *
     * @return
     */
    public String GetAliasName() {
        // For example, a level-1 path whose relation1.refFieldName is dept, with field name, gives
        // dept$name. Level 2 adds the second foreign key, as in dept$boss$name.
        if (relationPath.IsLevel2()) {
            return String.format("%s$%s$%s", relationPath.relation1.refFieldName,
                    relationPath.relation2.refFieldName, fieldName);
        } else if (relationPath.IsLevel1()) {
            return String.format("%s$%s", relationPath.relation1.refFieldName,
                    fieldName);
        } else {
            return fieldName;
        }
    }

    /**
     * 查询数据库 对象
     */
    private LiteDataQuery _query;

    public void Visit(BaseQueryCommand query_cmd) {
        SureQuery(query_cmd.data_query);
        InternalVisit(query_cmd._sb);
    }

    private void InternalVisit(StringBuilder sb) {

        // A constant selects an empty Unicode string literal under its alias, for example N'' as
        // [total].
        if (FieldType == LiteFieldTypeEnum.ConstField) {
            sb.append(String.format(" N'' as [%s] ", fieldAlias));

        } else {
            sb.append(String.format("[%s].[%s] as [%s]", tableAlias, fieldName, fieldAlias));
        }

    }


    /**
     * 是否枚举型字段
     */
    public boolean IsEnumField() {
        return FieldType == LiteFieldTypeEnum.EntityField
                && dataType == DataTypeEnum.penum;
    }

    /**
     * 是否布尔类型的字段
     *
     * @return
     */
    public boolean IsBoolField() {
        return FieldType == LiteFieldTypeEnum.EntityField
                && dataType == DataTypeEnum.pbool;
    }

    public String GetTrueText() {
        return "是";
    }

    public String GetFalseText() {
        return "否";
    }

    @Override
    public String toString() {
        // Falls back to Object.toString if rendering throws.
        try {
            StringBuilder sb = new StringBuilder();
            InternalVisit(sb);
            return sb.toString();
        } catch (Exception e) {
            return super.toString();
        }
    }
}
