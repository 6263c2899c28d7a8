// Stands in for GalleryFinal's CoreConfig, built by obfuscated Builder names: a(boolean debug),
// a(FunctionConfig), a(PauseOnScrollListener), b(boolean no animation), a() build.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    public static class Builder {

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
        }

        public Builder a(boolean debug) {
            return this;
        }

        public Builder a(FunctionConfig functionConfig) {
            return this;
        }

        public Builder a(PauseOnScrollListener listener) {
            return this;
        }

        public Builder b(boolean noAnimation) {
            return this;
        }

        public CoreConfig a() {
            return new CoreConfig();
        }
    }
}
