/*
 * Buffers entity inserts, updates and deletes in a current pack and hands each committed pack to
 * one background writer thread, which stores packs in commit order and then passes them to the
 * after-storage hook. Reads by id check the uncommitted pack, then the committed packs that are
 * still unwritten, before the database. All shared state is guarded by the instance monitor.
 * waitFlush blocks until the queue drains and rethrows a failed write.
 */
package com.elnolin.storage;

import android.util.Log;

import com.elnolin.bo.Base;

import org.apache.commons.lang3.StringUtils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 写后存储：事务中的变化先收集在当前 StoragePack 中，提交（flush）后由后台线程按提交顺序写入数据库，
 * 写入后交给 StorageAfter。读取按 id 时先看尚未写入的变化。
 */
public class StorageService {

    private final DatabaseStorageService databaseStorageService;

    private final StorageAfter storageAfter;

    /**
     * 已提交、尚未写完的包，按提交顺序
     */
    private final LinkedList<StoragePack> flushPacks = new LinkedList<StoragePack>();

    /**
     * A single daemon thread keeps packs written one at a time in flush order and does not keep
     * the process alive at exit.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "storage-writer");
            thread.setDaemon(true);
            return thread;
        }
    });

    private StoragePack currentPack;

    /**
     * 写入失败的包的异常，由下一次 waitFlush 抛出
     */
    private RuntimeException failure;

    /**
     * Raised under the lock before each new pack, so the first pack gets id 1.
     */
    private int packId = 0;

    public StorageService(DatabaseStorageService databaseStorageService, StorageAfter storageAfter) {
        this.databaseStorageService = databaseStorageService;
        this.storageAfter = storageAfter;
    }

    public synchronized void insert(Base object) {
        add(Op.INSERT, object);
    }

    public synchronized void update(Base object) {
        add(Op.UPDATE, object);
    }

    public synchronized void delete(Base object) {
        add(Op.DELETE, object);
    }

    /**
     * Creates the pack lazily on the first change; every caller holds the monitor.
     */
    private void add(Op op, Base object) {
        if (currentPack == null) {
            currentPack = new StoragePack(++packId);
        }
        currentPack.addStorage(new Storage(op, object));
    }

    /**
     * 按 id 读取：未写入的变化优先（删除的返回 null），否则读数据库
     */
    public <T extends Base> T get(Class<T> clazz, String id) {
        Storage storage = null;
        synchronized (this) {
            if (currentPack != null) {
                storage = currentPack.get(clazz, id);
            }
            // Walks from the newest committed pack to the oldest, so the latest unwritten change
            // to an id wins.
            for (int i = flushPacks.size() - 1; storage == null && i >= 0; i--) {
                storage = flushPacks.get(i).get(clazz, id);
            }
        }
        if (storage != null) {
            return storage.getOp() == Op.DELETE ? null : clazz.cast(storage.getObject());
        }
        // The database is read outside the lock, so a slow read does not block writers.
        return databaseStorageService.get(clazz, id);
    }

    /**
     * 提交当前事务：交给后台写入，返回其中的变化数
     */
    public synchronized int flush(String opUserId, String clientTag, String messages) {
        // A fresh pack is used when nothing changed, so a commit carrying only messages is still
        // queued.
        final StoragePack pack = currentPack != null ? currentPack : new StoragePack(++packId);
        currentPack = null;
        // An empty pack with blank messages is dropped and reports 0 changes.
        if (pack.getStorages().isEmpty() && StringUtils.isBlank(messages)) {
            return 0;
        }
        pack.setOpUserId(opUserId);
        pack.setClientTag(clientTag);
        pack.setMessages(messages);
        // Queued before the task is submitted, so get and waitFlush see the pack at once.
        flushPacks.add(pack);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(pack);
            }
        });
        return pack.getStorages().size();
    }

    private void write(StoragePack pack) {
        boolean isSuccess = false;
        try {
            databaseStorageService.store(pack);
            isSuccess = true;
        } catch (RuntimeException e) {
            Log.e("StorageService", "store pack " + pack.getId() + " failed", e);
            // A later failure replaces an earlier one that has not been thrown yet.
            failure = e;
        } finally {
            synchronized (this) {
                // Runs whether or not the store succeeded, so waitFlush always wakes and cannot
                // hang on a failed pack.
                flushPacks.remove(pack);
                notifyAll();
            }
        }
        if (isSuccess) {
            // Called outside the lock, and only after a successful store.
            storageAfter.afterStorage(pack);
        }
    }

    /**
     * 放弃当前事务的变化
     */
    public synchronized void rollback() {
        // Discards only the uncommitted pack; packs already flushed are still written.
        currentPack = null;
    }

    /**
     * 等待已提交的变化全部写入；有包写入失败时抛出其异常
     */
    public synchronized void waitFlush() {
        while (!flushPacks.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On interrupt, returns without throwing any pending failure and leaves the
                // interrupt flag set.
                return;
            }
        }
        if (failure != null) {
            RuntimeException e = failure;
            failure = null;
            throw e;
        }
    }
}
