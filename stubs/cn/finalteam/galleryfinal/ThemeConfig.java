// Stands in for GalleryFinal's ThemeConfig: the picker's colours; d is the obfuscated name of a preset theme.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig d = new ThemeConfig();
}
