/*
 * Screen where the user picks a cover image from the gallery with PictureSelector and sees it
 * shown in img_fengmian. Tapping the cover starts single, compressed image selection without the
 * camera, and onActivityResult feeds each returned file path to addImage. initView and initData do
 * nothing here, and the cancel text closes the screen.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity

class FaBuWenZhangActivity : BaseActivity() {

    /**
     * Links the gallery launch to its result in onActivityResult.
     */
    private val REQUESTCODE_IMAGE = 1

    public override fun getLayoutResId(): Int {
        return R.layout.activity_fabu_wenzhang
    }

    public override fun initView() {

    }

    override fun initListener() {
        findViewById<TextView>(R.id.txt_cancel).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.img_fengmian).setOnClickListener {
            PictureSelector.create(this@FaBuWenZhangActivity).openGallery(PictureMimeType.ofImage())
                .compress(true)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .forResult(REQUESTCODE_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Results with other request codes or without RESULT_OK are ignored.
            REQUESTCODE_IMAGE -> if (resultCode == Activity.RESULT_OK) {
                // Single selection mode means this list holds at most one item in practice.
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    // compressPath is used because compress(true) was requested at launch.
                    val path = media.compressPath

                    // Each call replaces the shown image, so with several items the last one wins.
                    addImage(path)
                }
            }
        }// 图片选择
    }

    // 将选择的图片展示到界面上
    private fun addImage(path: String) {
        // Shows the file at the given local path directly, with no copy or upload.
        findViewById<ImageView>(R.id.img_fengmian).setImageURI(Uri.parse(path))
    }

    override fun initData() {}
}
