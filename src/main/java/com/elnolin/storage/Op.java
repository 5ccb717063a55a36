/*
 * Kind of change a Storage entry records: insert, update or delete.
 */
package com.elnolin.storage;

public enum Op {
    INSERT,
    UPDATE,
    DELETE
}
