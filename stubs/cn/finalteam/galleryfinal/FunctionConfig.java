// Stands in for GalleryFinal's FunctionConfig, built by obfuscated Builder names: c(edit), d(crop),
// b(multi-select), a(boolean circular crop), a(int max size), a() build. The stand-in picker has no
// editing or cropping screen, so only the max size counts.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    final int maxSize;

    private FunctionConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    public static class Builder {

        private int maxSize = 9;

        public Builder c(boolean editable) {
            return this;
        }

        public Builder d(boolean crop) {
            return this;
        }

        public Builder b(boolean multiSelect) {
            return this;
        }

        public Builder a(boolean circular) {
            return this;
        }

        public Builder a(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public FunctionConfig a() {
            return new FunctionConfig(maxSize);
        }
    }
}
