/*
 * Keeps a set of table names that subclasses add in their constructors; isSync reports exact,
 * case-sensitive membership.
 */
package com.elnolin.regist;

import java.util.HashSet;
import java.util.Set;

public class AbstractSyncRegist implements ISyncRegist {
    private Set<String> tableNameSet = new HashSet<String>();

    protected void regist(String tableName) {
        tableNameSet.add(tableName);
    }

    @Override
    public boolean isSync(String tableName) {
        return tableNameSet.contains(tableName);
    }
}
