package com.lanvelor.chat.lib.sdk.photo;

import android.graphics.Bitmap;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.photo.entity.PhotoInfo;
import com.lanvelor.chat.lib.sdk.photo.entity.PhotoUploadType;

import java.util.List;

/**
 * Each call returns an FNCallbackHolder typed by its result; Void means no result value.
 */
public interface PhotoManager {
    /**
     * 上传照片(原图)
     *
     * @param filePath 文件路径
     * @param type     图片类型
     * @return
     */
    FNCallbackHolder<PhotoInfo> uploadPhoto(String filePath, PhotoUploadType type);

    /**
     * 删除相册图片
     *
     * @param imgId
     * @return
     */
    FNCallbackHolder<Void> deletePhoto(String imgId);

    /**
     * isUp chooses whether the up mark on imgId is set or cleared.
     */
    FNCallbackHolder<Void> upPhoto(String imgId, boolean isUp);

    /**
     * 获取列表
     *
     * @param uid 用户id。界面需要用，其它时候不需要
     * @return
     */
    FNCallbackHolder<List<PhotoInfo>> fetchPhotoList(String uid);

    /**
     * 下载
     *
     * @param imgId
     * @param cachePath
     * @return
     */
    FNCallbackHolder<String> downloadPhoto(String imgId, String cachePath);

    /**
     * 访问图片, 放大 等等
     *
     * @param imgId
     * @return
     */
    FNCallbackHolder<Void> accessPhoto(String imgId);

    /**
     * 举报
     *
     * @param imgId  图片id
     * @param reason 原因
     * @return
     */
    FNCallbackHolder<Void> reportPhoto(String imgId, String reason);

    /**
     * 压缩图片
     *
     * @param srcFile     文件路径
     * @param destFile    目标文件路径
     * @param maxSize     压缩最大尺寸
     * @param format      转换格式
     * @param quality     压缩质量(0-100)
     * @return
     */
    public FNCallbackHolder<String> scaleImage(String srcFile, String destFile, int maxSize, Bitmap.CompressFormat format, int quality);
}
