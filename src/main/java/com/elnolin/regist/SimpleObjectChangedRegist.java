/*
 * Collects the ids of changed objects while monitoring is on and turns them into message text on
 * demand. The ids sit in a LinkedHashSet, so duplicates collapse and the order of first change is
 * kept.
 */
package com.elnolin.regist;

import com.elnolin.listener.IChangeObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 记录一次操作中变化的对象，提交后以消息通知："what,<id1><id2>;"（MessageUtils.parseMessages 可解析）。
 */
public class SimpleObjectChangedRegist {

    private boolean isMonitor = false;

    private final Set<String> changedIds = new LinkedHashSet<String>();

    private final StringBuilder messages = new StringBuilder();

    public void startMonitorChange() {
        this.isMonitor = true;
    }

    /**
     * 监控中时记下变化对象的 id
     */
    public void doChange(IChangeObject changeObject) {
        // Changes reported before startMonitorChange are dropped, and so are null objects.
        if (isMonitor && changeObject != null) {
            changedIds.add(changeObject.getId());
        }
    }

    /**
     * 以消息 what 通知已记下的变化对象；没有变化对象时不产生消息
     */
    public void filterMessage(int what) {
        if (changedIds.isEmpty()) {
            return;
        }
        // Example: ids a and b with what 3 append 3,<a><b>;
        messages.append(what).append(',');
        for (String id : changedIds) {
            messages.append('<').append(id).append('>');
        }
        messages.append(';');
    }

    /**
     * 待发送的消息，没有时为 null
     */
    public String getMessages() {
        return messages.length() == 0 ? null : messages.toString();
    }
}
