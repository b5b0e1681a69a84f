/*
 * Each click passes the image list, as an array, to GalleryActivity.look with the stored index
 * unchanged.
 */
package com.solvevel.ui.activity

import android.view.View

internal class YaoPuMainActivityYaoCaiThumbClickListener(
    private val index: Int,
    private val activity: YaoPuMainActivity,
    private val imgs: List<String>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Unlike the Thumb2 and Thumb3 listeners, no offset is added.
        GalleryActivity.look(imgs.toTypedArray(), index)
    }
}
