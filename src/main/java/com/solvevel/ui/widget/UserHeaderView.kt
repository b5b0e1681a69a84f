package com.solvevel.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.melritor.tioappshell.GlideUtils
import com.solvevel.R
import com.solvevel.Util

// 头像 + 右下角角标(userType 为 mandarin 的普通用户不显示)
class UserHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val imgAvatar = ImageView(context)
    private val imgState = ImageView(context)

    init {
        imgAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imgAvatar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        imgState.setImageResource(R.mipmap.icon_vip)
        val size = Util.dp2px(context, 14f).toInt()
        addView(imgState, LayoutParams(size, size, Gravity.END or Gravity.BOTTOM))
    }

    fun setAvatar(headImg: String?, userType: String?) {
        GlideUtils.loadImage(context, imgAvatar, headImg)
        imgState.visibility = if (userType == "mandarin") GONE else VISIBLE
    }
}
