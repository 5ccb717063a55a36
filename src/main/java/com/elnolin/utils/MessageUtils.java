/*
 * Turns a semicolon-separated list of entries into Android Message objects, each carrying an
 * integer what code and a set of ids in obj.
 */
package com.elnolin.utils;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageUtils {

    private MessageUtils() {
    }

    /**
     * 解析形如 "what,<id><id>;what,..." 的字符串为 Message 列表
     */
    public static List<Message> parseMessages(String message) {
        if (org.apache.commons.lang3.StringUtils.isBlank(message)) {
            return null;
        }
        String[] keyIds = message.split(";");
        // A non-blank string made only of semicolons splits into zero parts, so it also returns
        // null rather than an empty list.
        if (keyIds.length == 0) {
            return null;
        }
        List<Message> messages = new ArrayList<Message>();
        for (String keyId : keyIds) {

            if (org.apache.commons.lang3.StringUtils.isBlank(keyId)) {
                continue;
            }
            String[] ks = keyId.split(",");
            if (ks.length == 0) {
                continue;
            }
            // The part before the first comma must be an integer, or parseInt throws.
            int i = Integer.parseInt(ks[0]);

            Set<String> ids = new HashSet<String>();

            if (ks.length > 1) {
                // Splitting "<a><b>" on either angle bracket gives "", "a", "", "b". Blanks are
                // skipped and the set drops duplicates, so "1,<a><b>" becomes what 1 with ids {a,
                // b}. An entry with no comma gets an empty set.
                String[] idStrs = ks[1].split("<|>");
                for (String id : idStrs) {
                    if (org.apache.commons.lang3.StringUtils.isBlank(id)) {
                        continue;
                    }
                    ids.add(id);
                }
            }

            Message msg = new Message();
            msg.what = i;
            msg.obj = ids;
            messages.add(msg);
        }

        return messages;
    }
}
