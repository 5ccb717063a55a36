/*
 * Holds the StorageService given at construction, alongside a config() method that takes no
 * arguments.
 */
package elnolin.common.cache;

import com.elnolin.storage.StorageService;

/**
 * android 缓存配置
 */
public class CacheConfig {

    private StorageService storageService;

    public CacheConfig(StorageService storageService) {
        super();
        this.storageService = storageService;
    }

    public void config() {

    }

}
