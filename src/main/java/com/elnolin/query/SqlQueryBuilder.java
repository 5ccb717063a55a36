/*
 * Accumulates SQL text and bind arguments step by step for rawQuery and execSQL calls. Each addSql
 * inserts a leading space, so fragments need none.
 */
package com.elnolin.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拼接 SQL：各片段以空格连接，参数按片段顺序收集。
 */
public class SqlQueryBuilder {

    private final StringBuilder sql;

    private final List<String> args = new ArrayList<String>();

    public SqlQueryBuilder(String sql) {
        this.sql = new StringBuilder(sql);
    }

    /**
     * value 不为 null 时追加片段及其参数
     */
    public SqlQueryBuilder addIfNotNull(Object value, String sql, String[] args) {
        // A fragment and its arguments are added together or not at all, which keeps placeholders
        // matched with args.
        if (value != null) {
            addSql(sql);
            Collections.addAll(this.args, args);
        }
        return this;
    }

    public SqlQueryBuilder addSql(String sql) {
        this.sql.append(' ').append(sql);
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
