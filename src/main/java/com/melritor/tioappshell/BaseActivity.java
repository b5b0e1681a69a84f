/*
 * Base class for the app's activities, holding process-wide static state: the current activity, a
 * stack of live activities and an upload callback. It forces default configuration on resources
 * and keeps the stack in step through onCreate, finish and onDestroy. It starts camera capture,
 * which should go through the permission dispatcher. onActivityResult sends QR scan text to the
 * current web view through JavaScript and passes other request codes to the album helper and the
 * share API. onResume clears the application's current web view fields, so a subclass that sets
 * them must do so after calling super.onResume().
 */
package com.melritor.tioappshell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.melritor.tioappshell.BarUtil.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * BaseActivity
 */
@RuntimePermissions
public class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate and onResume. onDestroy clears it only if no newer activity has replaced it.
     */
    public static BaseActivity currAct;
    /**
     * Holds strong references to activities until finish or onDestroy removes them.
     */
    public static Stack<Activity> activityStack = new Stack<Activity>();
    public static String waitCallPhoneNum = "";
    /**
     * Compared in onActivityResult. Camera results use IntentAlbumUtils.REQUEST_CODE_CAMERA
     * instead.
     */
    public static int REQUEST_CODE_SCAN = 1011;//调用二维码

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A default Configuration resets font scale to 1.0, so the system font-size setting does
        // not enlarge text. This is applied on every call to getResources.
        Configuration config = new Configuration();   //Create a new configuration
        config.setToDefaults();  //Set it to the default "sane" value
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currAct = this;
        activityStack.add(this);
        // Subclasses override isFollowBar to return true when they want a transparent status bar
        // drawn under their content.
        if (isFollowBar()) {
            setFollowBar();
        }
    }

    /**
     * 是否跟随系统
     */
    protected boolean isFollowBar() {
        return false;
    }

    /**
     * 跟随系统处理
     */
    private void setFollowBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);   // 底部跟随系统
        StatusBarUtil.setTranslucentStatus(this);//  状态栏设置为透明色
    }

    /**
     * 调用相机（运行时权限）
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void gocamera(File file) {
        // Call this through BaseActivityPermissionsDispatcher.gocameraWithPermissionCheck so
        // CAMERA is granted first.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri contentUriFile = FileProvider.getUriForFile(BaseApplication.getInstance(), BaseApplication.getInstance().getApplicationContext().getPackageName() + ".provider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUriFile);
            } else {
                Uri uriForFile = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            }
            // The photo result comes back to onActivityResult under REQUEST_CODE_CAMERA and goes
            // to the album helper.
            startActivityForResult(intent, IntentAlbumUtils.REQUEST_CODE_CAMERA);
        } catch (Exception ex) {
            LogUtils.ex(ex);
        }
    }

    public void finish() {
        super.finish();
        // onDestroy removes the activity again. Removing an activity that is no longer in the
        // Stack just returns false.
        activityStack.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);// 系统销毁（如旋转屏幕）时不经过 finish()
        // Prevents a late onDestroy from clearing a newer activity that already set itself as
        // current.
        if (currAct == this)
            currAct = null;
    }

    //====================================权限============================
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher runs a pending camera request once the permission result arrives.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Passed into the album helper for camera and album results. Set it through setPhoneSucess
     * before starting the capture.
     */
    IntentAlbumUtils.PhoteSuccess photeSuccess = null;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {//调用二维码反回
            if (data != null) {
                // Line separators become "--", so a scanned "a\nb" reaches JavaScript as "a--b".
                // The callback receives the arguments [0, text].
                final String codedContent = data.getStringExtra("codedContent").replace(System.getProperty("line.separator"), "--");
                Log.e("base二维码内容==", codedContent);
                JSInterface.executeJSFunction(BaseApplication.getInstance().currShowWebView, JSInterface.scaneJsCallback, new ArrayList<Object>() {{
                    add(0);
                    add(codedContent);
                }});
            }
        } else {//调用相机反回
            // A scan that returns without RESULT_OK reaches neither the album helper nor the share
            // API.
            if (requestCode != REQUEST_CODE_SCAN) {
                IntentAlbumUtils.getInstence().onActivityResult(requestCode, resultCode, data, photeSuccess);
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        }
        // super runs last for every request code, so fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setPhoneSucess(IntentAlbumUtils.PhoteSuccess photeSuccess) {
        this.photeSuccess = photeSuccess;
    }

    //==================================基础加载====================;
    protected void onResume() {
        super.onResume();
        currAct = this;
        // Cleared on every resume. A web activity sets these values again after super.onResume().
        BaseApplication.getInstance().currShowWebUrl = "";
        BaseApplication.getInstance().currShowWebView = null;
        // Pairs with MobclickAgent.onPause in onPause to mark the analytics session for this
        // activity.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The implementation is supplied through the static onUploadImg field. It returns a String
     * result for the uploaded image.
     */
    public interface OnUploadImg {
        public String uploadImg(String picPath, String name);//name 服务器保存的名字
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 上传图片
     */
    public static OnUploadImg onUploadImg;
}
