/*
 * Makes string ids from an optional entityId prefix plus a random UUID.
 */
package com.elnolin.utils;

import java.util.UUID;

/**
 * 实体主键生成器：店铺 id 加 32 位 UUID，店铺未定时只用 UUID。
 */
public class UUIDGenerator {

    private String entityId;

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Object generate() {
        // Removing the dashes leaves 32 hex characters.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return entityId == null ? uuid : entityId + uuid;
    }
}
