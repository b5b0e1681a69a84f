/*
 * Shows a menu of publishing options and sends the user to the matching screen, web page or media
 * picker. initListener wires every row to this activity's onClick, which branches on the clicked
 * view's id. Most branches open another screen and close this one straight away. The camera and
 * gallery branches keep this activity open so that onActivityResult can receive the picked media,
 * forward its path to FaBuYaoQuanActivity and then finish.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.WebActivity
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.ui.base.BaseActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class FabuActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutResId(): Int
        = R.layout.activity_fabu

    override fun initView() {

    }

    /**
     * The close icon gets its own listener that only finishes the activity, so it never reaches
     * the id checks in onClick.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.img_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // These eight rows share this activity as their listener; a new row needs both a
        // registration here and a matching id branch in onClick, or clicks on it do nothing.
        findViewById<LinearLayout>(R.id.layout_fabu_wenzi).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_fabu_wenzhang).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_fabu_paishe).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_fabu_xiangce).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_Fabu_gongying).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_fabu_qiugou).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_fabu_huoche).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_fabu_cangku).setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * These codes are the ones passed to forResult in onClick; onActivityResult compares against
     * them to decide which extra key to send.
     */
    val REQUESTCODE_IMAGE = 1
    val REQUESTCODE_VIDEO = 2
    var fileUri: String? = null

    /**
     * Only RESULT_OK is handled, so a cancelled pick or recording leaves this menu open with
     * nothing forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_IMAGE) {
                // The gallery is opened in SINGLE mode, so the list normally holds one item; each
                // item still starts the next screen and calls finish.
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    val intent = Intent()
                    // cutPath is sent because the gallery request turns on cropping, so the
                    // forwarded image is the cropped output under the key "path".
                    PageUtils.startActivity(FaBuYaoQuanActivity::class.java, intent.putExtra("path", media.cutPath))
                    finish()
                }
            } else if (requestCode == REQUESTCODE_VIDEO) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    val intent = Intent()
                    // Video has no crop step, so the plain path is sent, under "vpath"; the two
                    // keys let the receiving screen tell an image from a video.
                    PageUtils.startActivity(FaBuYaoQuanActivity::class.java, intent.putExtra("vpath", media.path))
                    finish()
                }
            }
        }

    }

    private fun createMediaFile(): String? {
        val mediaStorageDir = File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "CameraDemo")
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(Date())
        return mediaStorageDir.path + File.separator + "VID_" + timeStamp + ".mp4"
    }

    // The approval status is compared but not enforced; every option opens regardless.
    override fun onClick(v: View?) {
        // The safe calls make user null, rather than throwing, when either the application
        // instance or its userData is missing.
        val user = YKBBApplication.getInstance()?.userData
        if (v?.id == R.id.layout_fabu_wenzi) {
            user?.approveStatus == "YES"
            PageUtils.startActivity(FaBuYaoQuanActivity::class.java, null)
            finish()
        } else if (v?.id == R.id.layout_fabu_wenzhang) {
            user?.approveStatus == "YES"
            // Opens a web page with the given title in place of a native screen, then closes the
            // menu like the other direct branches.
            WebActivity.go( "http://www.publish.example/index1.html#/createArticle", "发文章")
            finish()
        } else if (v?.id == R.id.layout_fabu_paishe) {
            user?.approveStatus == "YES"
            // No finish here: the recorded video must come back to this activity through
            // REQUESTCODE_VIDEO. Recording stops at 30 seconds, with a 1:1 ratio and compression.
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofVideo())
                    .withAspectRatio(1, 1)
                    .compress(true)
                    .videoQuality(1)
                    .recordVideoSecond(30)
                    .forResult(REQUESTCODE_VIDEO)

        } else if (v?.id == R.id.layout_fabu_xiangce) {
            user?.approveStatus == "YES"
            // Single-image selection with a 1:1 crop and the in-gallery camera turned off; like
            // the camera branch, it returns through onActivityResult rather than finishing now.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .enableCrop(true)
                    .compress(true)
                    .withAspectRatio(1, 1)
                    .isCamera(false)
                    .forResult(REQUESTCODE_IMAGE)

        } else if (v?.id == R.id.layout_Fabu_gongying) {
            user?.approveStatus == "YES"
            PageUtils.startActivity(FaBuGongYingActiviy::class.java, null)
            finish()

        } else if (v?.id == R.id.layout_fabu_qiugou) {
            user?.approveStatus == "YES"
            PageUtils.startActivity(FaBuQiuGouActivity::class.java, null)
            finish()

        } else if (v?.id == R.id.layout_fabu_huoche) {
            user?.approveStatus == "YES"
            PageUtils.startActivity(FaBuHuoCheActiviy::class.java, null)
            finish()

        } else if (v?.id == R.id.layout_fabu_cangku) {
            user?.approveStatus == "YES"
            PageUtils.startActivity(FaBuCangKuActivity::class.java, null)
            finish()
            finish()
        }

    }
}
