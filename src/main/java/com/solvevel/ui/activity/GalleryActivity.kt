package com.solvevel.ui.activity

import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_gallery.*

// 全屏看图, 左右滑动; 点击图片关闭
class GalleryActivity : BaseActivity() {

    private var imgs: Array<String> = arrayOf()

    override fun getLayoutResId() = R.layout.activity_gallery

    override fun initData() {
    }

    override fun initView() {
        imgs = intent.getStringArrayExtra("imgs") ?: arrayOf()
        vp_gallery.adapter = ImagePagerAdapter()
        vp_gallery.currentItem = intent.getIntExtra("index", 0)
        showIndex(vp_gallery.currentItem)
    }

    override fun initListener() {
        vp_gallery.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun showIndex(position: Int) {
        txt_gallery_index.text = "${position + 1}/${imgs.size}"
    }

    inner class ImagePagerAdapter : PagerAdapter() {
        override fun getCount() = imgs.size

        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(this@GalleryActivity)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            GlideUtils.loadImage(this@GalleryActivity, image, imgs[position])
            image.setOnClickListener { finish() }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    companion object {
        fun look(imgs: Array<String>, index: Int) {
            PageUtils.startActivity(GalleryActivity::class.java, Intent().putExtra("imgs", imgs).putExtra("index", index))
        }
    }
}
