/*
 * Exposes photo operations to a plugin bridge. Each public method pulls its inputs out of a
 * ChatParam, gets the PhotoManager from FNChat, starts the matching operation and attaches a
 * callback object. That callback is built with this instance, the caller's ChatBack and, for most
 * calls, the request values. None of the methods return a result, so the outcome reaches the
 * caller only through those callbacks. fillPhotoInfo flattens a PhotoInfo into string entries of a
 * ChatParam.
 */
package com.lanvelor.chat.lib.sdk;

import android.graphics.Bitmap;

import com.lanvelor.chat.lib.sdk.photo.PhotoManager;
import com.lanvelor.chat.lib.sdk.photo.entity.PhotoInfo;
import com.lanvelor.chat.lib.sdk.photo.entity.PhotoUploadType;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

public class ChatPluginExportPhoto {
    public ChatPluginExportPhoto() {
    }

    /**
     * Each field is turned into text by concatenating with an empty string, so a null field is
     * stored as the text "null" rather than being left out. A null photo leaves param unchanged.
     * The flag is stored under the lower-case key "isup", while upPhoto reads "isUp".
     */
    final void fillPhotoInfo(PhotoInfo photo, ChatParam param) {
        if (photo != null) {
            param.put("imgId",  "" + photo.imgId);
            param.put("timeStr",  "" + photo.timeStr);
            param.put("url",  "" + photo.url);
            param.put("uuid",  "" + photo.uuid);
            param.put("isup",  "" + photo.isUp);
            // The status is stored as the result of getValue(), not as the enum's name.
            param.put("status",  "" + photo.status.getValue());
            param.put("viewNum",  "" + photo.viewNum);
            param.put("upNum",  "" + photo.upNum);
        }
    }

    /**
     * 访问照片
     *
     * @param param:
     *               imgId: 图片id
     * @param back  结果回调
     */
    public void accessPhoto(ChatParam param, ChatBack back) {
        // The empty-string prefix makes the id a String. If the lookup yields null, the id becomes
        // the text "null" and is still passed on, because nothing is checked here.
        String photoName  = "" + param.get("imgId");

        PhotoManager photoMgr = FNChat.get(PhotoManager.class);
        // The id is handed to the callback so the result can be matched to the requested photo.
        photoMgr.accessPhoto(photoName).setCallback(new PhotoActionCallback(this, photoName, back));
    }

    /**
     * 删除照片
     *
     * @param param:
     *               imgId: 图片id
     * @param back  结果回调
     */
    public void deletePhoto(ChatParam param, ChatBack back) {
        String photoName  = "" + param.get("imgId");

        PhotoManager photoMgr = FNChat.get(PhotoManager.class);
        photoMgr.deletePhoto(photoName).setCallback(new PhotoIdCallback(this, photoName, back));
    }

    /**
     * 下载照片
     *
     * @param param:
     *               imageUrl: 图片地址
     *               savePath: 保存地址
     * @param back  结果回调
     */
    public void downloadPhoto(ChatParam param, ChatBack back) {
        String url  = "" + param.get("imageUrl");
        // Both values are turned into text the same way as the ids. A missing key becomes the text
        // "null".
        String path = "" + param.get("savePath");

        PhotoManager photoMgr = FNChat.get(PhotoManager.class);
        // The callback keeps both url and path alongside back, so the reply can name the source
        // and the destination.
        photoMgr.downloadPhoto(url, path).setCallback(new PhotoSaveCallback(this, url, path, back));
    }

    /**
     * 获取照片列表
     *
     * @param param:
     *               uuid: 用户id
     * @param back  结果回调
     */
    public void fetchPhotoList(ChatParam param, ChatBack back) {
        String uuid  = "" + param.get("uuid");

        PhotoManager photoMgr = FNChat.get(PhotoManager.class);
        // Only back goes to the list callback; the uuid is not carried along.
        photoMgr.fetchPhotoList(uuid).setCallback(new PhotoListCallback(this, back));
    }

    /**
     * 举报照片
     *
     * @param param:
     *               imgId: 图片id
     *               desc: 描述
     * @param back  结果回调
     */
    public void reportPhoto(ChatParam param, ChatBack back) {
        String photoName  = "" + param.get("imgId");
        String desc = "" + param.get("desc");

        PhotoManager photoMgr = FNChat.get(PhotoManager.class);
        photoMgr.reportPhoto(photoName, desc).setCallback(new PhotoDescCallback(this, photoName, desc, back));
    }

    /**
     * 缩放图片
     *
     * @param param:
     *               inputPath: 输入地址
     *               outputPath: 输出地址
     *               maxSize: 最大尺寸, 默认 960
     *               format: 格式 png, 其他为 jpg
     *               quality: 质量, 默认 60
     * @param back  结果回调
     */
    public void scaleImage(ChatParam param, ChatBack back) {
        // These values are read without the empty-string prefix, so a missing path stays null and
        // is passed to scaleImage as it is.
        String inputPath = param.get("inputPath");
        String outputPath = param.get("outputPath");
        // maxSize falls back to 960 and quality to 60 when the keys are absent.
        int maxSize = param.get("maxSize", 960);
        String formatTag = param.get("format");
        int quality = param.get("quality", 60);

        // JPEG is the default. Only a case-insensitive "png" switches to PNG: "PNG" or "Png" give
        // PNG, while "webp" or a missing tag stay JPEG. Because the literal is the receiver, a
        // null tag is safe here.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if ("png".equalsIgnoreCase(formatTag)) {
            format = Bitmap.CompressFormat.PNG;
        }

        PhotoManager photoMgr = FNChat.get(PhotoManager.class);
        // The whole input param goes to ParamCopyCallback rather than selected fields.
        photoMgr.scaleImage(inputPath, outputPath, maxSize, format, quality)
                .setCallback(new ParamCopyCallback(this, param, back));
    }

    /**
     * 点赞
     *
     * @param param:
     *               imgId: 图片id
     *               isUp: 是否点赞, 默认 true
     * @param back  结果回调
     */
    public void upPhoto(ChatParam param, ChatBack back) {
        String photoName  = "" + param.get("imgId");
        // isUp defaults to true, so a call without it likes the photo, and false undoes the like.
        boolean isUp = param.get("isUp", true);

        PhotoManager photoMgr = FNChat.get(PhotoManager.class);
        photoMgr.upPhoto(photoName, isUp).setCallback(new PhotoUpdateCallback(this, photoName, isUp, back));
    }

    /**
     * 上传照片
     *
     * @param param:
     *               imagePath: 图片本地地址
     *               photoType: 照片类型
     * @param back  结果回调
     */
    public void uploadPhoto(ChatParam param, ChatBack back) {
        String photoPath  = "" + param.get("imagePath");
        // The type tag is turned into text before fromTag, so a missing tag arrives as "null".
        PhotoUploadType uploadType = PhotoUploadType.fromTag( "" + param.get("photoType"));

        PhotoManager photoMgr = FNChat.get(PhotoManager.class);
        photoMgr.uploadPhoto(photoPath, uploadType).setCallback(new PhotoInfoCallback(this, back));
    }


}
