// Stands in for GalleryFinal's ThemeConfig: the picker's colours; DEFAULT is a preset theme.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new ThemeConfig();
}
