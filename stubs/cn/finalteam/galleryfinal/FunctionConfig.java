// Stands in for GalleryFinal's FunctionConfig, built by its Builder: setEnableEdit, setEnableCrop,
// setMutiSelect, setCropSquare, setMutiSelectMaxSize, build. The stand-in picker has no
// editing or cropping screen, so only the max size counts.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    final int maxSize;

    private FunctionConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    public static class Builder {

        private int maxSize = 9;

        public Builder setEnableEdit(boolean editable) {
            return this;
        }

        public Builder setEnableCrop(boolean crop) {
            return this;
        }

        public Builder setMutiSelect(boolean multiSelect) {
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(maxSize);
        }
    }
}
