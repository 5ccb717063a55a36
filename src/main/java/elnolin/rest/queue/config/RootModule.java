/*
 * Dagger module that includes QuickModule and provides, as a singleton, the ImageLoader given to
 * its constructor; complete = false lets it rely on bindings supplied by other modules.
 */
package elnolin.rest.queue.config;

import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * 根 Module：包含 QuickModule，并提供应用启动时建好的 ImageLoader。
 */
@Module(
        library = true, complete = false, includes = {QuickModule.class}, injects = {}
)
public class RootModule {

    private ImageLoader imageLoader;

    public RootModule(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Provides
    @Singleton
    public ImageLoader provideImageLoader() {
        return imageLoader;
    }
}
