/*
 * Wraps a shared ObjectMapper so that an IOException from parsing is rethrown as an unchecked
 * BizException carrying Jackson's message and the original as its cause.
 */
package com.elnolin.retrofit;

import com.elnolin.exception.BizException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON 解析，解析失败抛出 BizException。
 */
public class JsonUtils {

    private final ObjectMapper objectMapper;

    public JsonUtils(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public <T> T fromJSON(String json, Class<T> clazz) {
        try {
            return objectMapper.readValue(json, clazz);
        } catch (IOException e) {
            throw new BizException(e.getMessage(), e);
        }
    }

    /**
     * 取 JSON 对象中 field 字段的值；字段不存在或为 null 时返回 null。
     * 以 String 取非文本字段时返回该字段的 JSON 文本。
     */
    public <T> T fromJSON(String field, String json, Class<T> clazz) {
        try {
            // get returns null when the field is absent, and also when the parsed root is not an
            // object.
            JsonNode node = objectMapper.readTree(json).get(field);
            if (node == null || node.isNull()) {
                return null;
            }
            // Only String targets take this path: an object or array field comes back as its JSON
            // text, so a field holding {"a":1} returns that text.
            if (clazz == String.class && !node.isValueNode()) {
                return clazz.cast(node.toString());
            }
            return objectMapper.treeToValue(node, clazz);
        } catch (IOException e) {
            throw new BizException(e.getMessage(), e);
        }
    }
}
