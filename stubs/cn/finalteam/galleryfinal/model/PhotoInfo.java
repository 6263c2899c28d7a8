// Stands in for GalleryFinal's PhotoInfo: a picked photo; a() is the obfuscated name of getPhotoPath().
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String a() {
        return photoPath;
    }
}
