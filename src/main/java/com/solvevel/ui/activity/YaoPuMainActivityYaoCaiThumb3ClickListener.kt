/*
 * Each click passes the image list, as an array, to GalleryActivity.look with the stored index
 * plus two.
 */
package com.solvevel.ui.activity

import android.view.View

internal class YaoPuMainActivityYaoCaiThumb3ClickListener(
    private val index: Int,
    private val activity: YaoPuMainActivity,
    private val imgs: List<String>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // For example, index 3 is passed as 5.
        GalleryActivity.look(imgs.toTypedArray(), index + 2)
    }
}
