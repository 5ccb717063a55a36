/*
 * Mutable event carrying a stage key and an int percentage. The three constants are the expected
 * keys, though the constructor accepts any string.
 */
package com.elnolin.event;

/**
 * 文件下载进度：key 为阶段（START, REFRESH, END），num 为百分比。
 */
public class DownloadFileEvent {
    public static final String START = "DOWNLOAD_FILE_START";
    public static final String REFRESH = "DOWNLOAD_FILE_REFRESH";
    public static final String END = "DOWNLOAD_FILE_END";

    private String key;

    /**
     * num is a primitive int and can never be null, unlike key.
     */
    private int num;

    public DownloadFileEvent(String key, int num) {
        this.key = key;
        this.num = num;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
