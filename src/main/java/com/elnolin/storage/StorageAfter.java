/*
 * Callback that receives a StoragePack through afterStorage.
 */
package com.elnolin.storage;

public interface StorageAfter {
    void afterStorage(StoragePack pack);
}
