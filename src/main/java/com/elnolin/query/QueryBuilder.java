/*
 * Builds the selection, bind arguments and order clause for one table, the three pieces
 * DatabaseStorageService.query passes to SQLiteDatabase.query. Each condition method appends
 * placeholder text to conditions and its value to args in the same call, which keeps placeholders
 * and arguments in step. Values become strings through String.valueOf.
 */
package com.elnolin.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 单表查询条件：各条件以 and 连接成 where 子句，值作为参数传入。
 */
public class QueryBuilder {

    private final List<String> conditions = new ArrayList<String>();

    private final List<String> args = new ArrayList<String>();

    private final List<String> orders = new ArrayList<String>();

    private QueryBuilder() {
    }

    public static QueryBuilder newInstance() {
        return new QueryBuilder();
    }

    public QueryBuilder eq(String column, Object value) {
        // A null value gets no placeholder and adds no argument, because SQL needs is null to
        // match NULL; eq on ENTITYID with null yields ENTITYID is null.
        if (value == null) {
            conditions.add(column + " is null");
            return this;
        }
        return add(column, "=", value);
    }

    public QueryBuilder gt(String column, Object value) {
        return add(column, ">", value);
    }

    public QueryBuilder lt(String column, Object value) {
        return add(column, "<", value);
    }

    public QueryBuilder le(String column, Object value) {
        return add(column, "<=", value);
    }

    public QueryBuilder in(String column, Collection<?> values) {
        StringBuilder sb = new StringBuilder(column).append(" in (");
        int i = 0;
        for (Object value : values) {
            // Adds one comma-separated placeholder per element: values 3 and 4 on STATUS give
            // STATUS in (?,?) with args 3 and 4.
            sb.append(i++ == 0 ? "?" : ",?");
            args.add(String.valueOf(value));
        }
        conditions.add(sb.append(")").toString());
        return this;
    }

    public QueryBuilder orderByAsc(String column) {
        orders.add(column + " asc");
        return this;
    }

    public QueryBuilder orderByDesc(String column) {
        orders.add(column + " desc");
        return this;
    }

    private QueryBuilder add(String column, String op, Object value) {
        conditions.add(column + " " + op + " ?");
        args.add(String.valueOf(value));
        return this;
    }

    /**
     * where 子句（不含 where），没有条件时为 null
     */
    public String getWhere() {
        // Example: eq(STATUS, 1) then gt(OPTIME, 100) gives STATUS = ? and OPTIME > ? with args 1
        // and 100.
        return conditions.isEmpty() ? null : join(conditions, " and ");
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }

    /**
     * order by 子句（不含 order by），没有排序时为 null
     */
    public String getOrderBy() {
        return orders.isEmpty() ? null : join(orders, ", ");
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // The separator goes only between parts, never before the first one.
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
