/*
 * Read-only event carrying a chosen video's receiver key, display name and path, all set once in
 * the constructor.
 */
package elnolin.rest.queue.ui.event;

/**
 * 视频选择完成：key 为接收界面的类名，name 为显示的文件名，path 为复制后的路径。
 */
public class SelectVideoEvent {

    private String key;

    private String name;

    private String path;

    public SelectVideoEvent(String key, String name, String path) {
        this.key = key;
        this.name = name;
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
