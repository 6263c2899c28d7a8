// Stands in for GalleryFinal's CoreConfig, built by its Builder: setDebug, setFunctionConfig,
// setPauseOnScrollListener, setNoAnimcation, build.
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * Builder setters ignore their arguments and build returns an empty CoreConfig, unlike
 * GalleryFinal.
 */
public class CoreConfig {

    public static class Builder {

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig();
        }
    }
}
