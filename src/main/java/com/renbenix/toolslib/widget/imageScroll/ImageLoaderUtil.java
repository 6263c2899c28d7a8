/*
 * Starts ImagePagerActivity for a result, passing the image list, start index and delete flag
 * under the extra keys that activity reads in onCreate.
 */
package com.renbenix.toolslib.widget.imageScroll;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class ImageLoaderUtil {

    /** 启动图片浏览器 */
    public static void launch(Activity activity,int index, ArrayList<String> imageUris,boolean isShowDelete) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putStringArrayListExtra("imgArrayList", imageUris);
        intent.putExtra("image_index", index);
        intent.putExtra("isshow_delete", isShowDelete);
        // The request code 100 is what the caller's onActivityResult receives with the edited
        // list.
        activity.startActivityForResult(intent, 100);
    }
}
