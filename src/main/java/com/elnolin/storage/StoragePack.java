/*
 * Groups the Storage entries of one numbered batch with the operating user id, client tag and
 * messages. Entries are kept in insertion order in a list and also indexed by runtime class name
 * plus object id, so get can find the entry for one object. If two entries share a key, the list
 * keeps both but the index holds only the later one.
 */
package com.elnolin.storage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoragePack {

    private int id;
    private String opUserId;
    private String clientTag;
    private String messages;
    private List<Storage> storages;
    /**
     * Gives class name, underscore, then id. For example, class com.x.Foo with id 7 gives
     * "com.x.Foo_7".
     */
    private final static String KEY = "%s_%s";

    private Map<String, Storage> tempCacheMap = null;

    public StoragePack(int id) {
        this.id = id;
        storages = new ArrayList<Storage>();
        tempCacheMap = new HashMap<String, Storage>();
    }

    public StoragePack(int id, String opUserId, String clientTag, String messages) {
        this.id = id;
        storages = new ArrayList<Storage>();
        tempCacheMap = new HashMap<String, Storage>();
        this.opUserId = opUserId;
        this.clientTag = clientTag;
        this.messages = messages;
    }

    public int getId() {
        return id;
    }

    private String getCacheKey(Class clazz, Serializable id) {
        // String.format renders a null id as "null", so all null-id objects of one class share a
        // single key.
        return String.format(KEY, clazz.getName(), id);
    }

    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public void addStorage(Storage storage) {
        storages.add(storage);
        Class clazz = storage.object.getClass();
        // Both storage and its object must be non-null here, because getId supplies the index key.
        String id = storage.object.getId();
        tempCacheMap.put(getCacheKey(clazz, id), storage);
    }

    public String getOpUserId() {
        return opUserId;
    }

    public String getClientTag() {
        return clientTag;
    }

    public List<Storage> getStorages() {
        return storages;
    }

    public Storage get(Class tClass, Serializable id) {
        String key = getCacheKey(tClass, id);
        // Returns null when no entry was added for that exact class and id. An entry indexed under
        // a subclass is not found through its superclass.
        return tempCacheMap.containsKey(key) ? tempCacheMap.get(key) : null;
    }

    public String getMessages() {
        return messages;
    }
}
