/*
 * Wraps UUID.randomUUID in a static helper.
 */
package com.elnolin.utils;

import java.util.UUID;

/**
 * 随机 UUID
 */
public class UUIDGenerator2 {

    private UUIDGenerator2() {
    }

    public static UUID randomUUID() {
        return UUID.randomUUID();
    }
}
