/*
 * Immutable pair of SQL text and arguments. The array is stored as given, and a null array makes
 * the batch run execSQL without bind values.
 */
package com.elnolin.query;

/**
 * 一条待执行的 SQL 及其参数（参数可为 null）
 */
public class ExecSqlItem {

    private final String sql;

    private final String[] args;

    public ExecSqlItem(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
