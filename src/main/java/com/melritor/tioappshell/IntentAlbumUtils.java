package com.melritor.tioappshell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 处理拍照（BaseActivity.gocamera，请求码 1000）和相册选图的返回
 */
public class IntentAlbumUtils {
    static final int REQUEST_CODE_CAMERA = 1000;//BaseActivity.gocamera 的请求码

    public interface PhoteSuccess {
        /**
         * @param uri 相册选中的图片；拍照时相机没有返回地址则为 null（照片已写入传给 gocamera 的文件）
         */
        void onSuccess(Uri uri);
    }

    private static IntentAlbumUtils instence;

    public static IntentAlbumUtils getInstence() {
        if (instence == null)
            instence = new IntentAlbumUtils();
        return instence;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, PhoteSuccess photeSuccess) {
        if (resultCode != Activity.RESULT_OK || photeSuccess == null)
            return;
        Uri uri = data == null ? null : data.getData();
        if (requestCode == REQUEST_CODE_CAMERA || uri != null)
            photeSuccess.onSuccess(uri);
    }
}
