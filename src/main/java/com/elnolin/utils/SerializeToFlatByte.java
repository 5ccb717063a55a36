/*
 * Turns an object into bytes and back with standard Java serialization, and reports any failure as
 * null.
 */
package com.elnolin.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象与字节数组互转（Java 序列化），失败返回 null。
 */
public class SerializeToFlatByte {

    private SerializeToFlatByte() {
    }

    public static byte[] serializeToByte(Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            // Closing flushes the object stream's buffer, so toByteArray holds the complete data.
            out.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The class of the stored object must be on the classpath, or the method returns null.
     */
    public static Object restoreObject(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
