/*
 * Holds an entity class together with the SQL items passed to its constructor, and can hand those
 * items back as an array or as a list.
 */
package com.elnolin.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 组装批量执行SQL的结构: 实体类型 | SQL 的映射
 */
public class BatchSql {

    private Class         tClass;
    private ExecSqlItem[] sqls;

    public BatchSql(Class tClass, ExecSqlItem... sqls) {
        this.tClass = tClass;
        this.sqls = sqls;
    }

    public Class gettClass() {
        return tClass;
    }

    public ExecSqlItem[] getSqls() {
        return sqls;
    }

    /**
     * With a null or empty array this returns the immutable empty list; otherwise it returns a new
     * ArrayList in array order, so two items give a two-element list.
     */
    public List<ExecSqlItem> getSqlList() {
        List<ExecSqlItem> sqlList = Collections.emptyList();
        if (sqls != null && sqls.length != 0) {
            sqlList = new ArrayList<>();
            for (ExecSqlItem s : sqls) {
                sqlList.add(s);
            }
        }
        return sqlList;
    }
}
