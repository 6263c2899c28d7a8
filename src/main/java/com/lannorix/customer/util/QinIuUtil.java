/*
 * Holds the constants that the upload code and image display agree on, plus small helpers around
 * them. QiniuFileType gives the numeric type codes the uploader compares with an entity's type.
 * QiniuUploadType gives the strings that pick the upload source, and Qiniu lists the size suffixes
 * addImgSuffix may append. getFileUrl and getFileId parse a server reply the same way and return
 * null unless it reports success.
 */
package com.lannorix.customer.util;

import com.google.gson.Gson;
import com.lannorix.customer.domain.chat.vo.FileModel;

import org.json.JSONException;
import org.json.JSONObject;

public class QinIuUtil {

    public enum QiniuFileType{
        Image(1),Voice(2);
        private final int value;
        private QiniuFileType(int value){
            this.value=value;
        }
        public int getValue(){
            return value;
        }
    }
    public enum QiniuUploadType{
        Path("path"),File("file"),Data("data");
        private final String value;
        private QiniuUploadType(String value){
            this.value=value;
        }
        public String getValue(){
            return value;
        }
    }
    public enum Qiniu{
        img1("-img1"),img2("-img2"),img3("-img3");
        private final String suffix;
        private Qiniu(String value){
            this.suffix=value;
        }
        public String getSuffix(){
            return suffix;
        }
    }


    /**
     * 为七牛空间的图片加后缀
     */
    public static String addImgSuffix(String url,String size){
        String newUrl = null;
        // Only URLs that contain qiniu or -img are rewritten; for example, a/qiniu/b.png with
        // -img2 gives a/qiniu/b.png-img2, and a-img1 with -img2 gives a-img1-img2. A qualifying
        // URL with a size that matches no suffix returns null, while any other URL comes back
        // unchanged.
        if(ValueUtil.isNotEmpty(url)&&ValueUtil.isNotEmpty(size)&&(url.contains("qiniu")||url.contains("-img"))) {
            if(size.equals(Qiniu.img1.getSuffix())){
                newUrl=url.concat(Qiniu.img1.getSuffix());
            }
            if(size.equals(Qiniu.img2.getSuffix())){
                newUrl=url.concat(Qiniu.img2.getSuffix());
            }
            if(size.equals(Qiniu.img3.getSuffix())){
                newUrl=url.concat(Qiniu.img3.getSuffix());
            }
        }else{
            newUrl=url;
        }
        return  newUrl;
    }

    /**
     * 从返回结果中获取文件路径
     */
    public static String getFileUrl(JSONObject json) {
        FileModel model;
        String fileUrl = null;
        try {
            // Only resCode 0000 counts as success. A missing resCode or model key throws
            // JSONException, which is logged, and the method returns null. The model object is
            // re-serialized and mapped onto FileModel with Gson.
            if ("0000".equals(json.getString("resCode"))) {
                JSONObject fileObj = json.getJSONObject("model");
                Gson gson = new Gson();
                model = gson.fromJson(fileObj.toString(), FileModel.class);
                if (model != null) {
                    fileUrl= model.getUrl();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileUrl;
    }
    public static Integer getFileId(JSONObject json) {
        FileModel model;
        Integer fileId = null;
        try {
            // Parses the reply the same way as getFileUrl but returns the model's id.
            if ("0000".equals(json.getString("resCode"))) {
                JSONObject fileObj = json.getJSONObject("model");
                Gson gson = new Gson();
                model = gson.fromJson(fileObj.toString(), FileModel.class);
                if (model != null) {
                    fileId=  model.getId();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileId;
    }
}
