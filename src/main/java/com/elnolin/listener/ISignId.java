package com.elnolin.listener;

/**
 * 表示可以用于标识业务对象身份的标记接口
 */
public interface ISignId {
    // 对于接口的命名含义，SignId=唯一标识的id的意思
}
