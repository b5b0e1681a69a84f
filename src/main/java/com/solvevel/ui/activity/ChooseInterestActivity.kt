/*
 * Lets the user select at most one of three article categories and passes its code to
 * SuggestedUsersActivity. Each image's tag holds whether it is selected, articleCode holds the
 * matching code, and resetStatu clears all three before a new pick.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_choose_interest.*

class ChooseInterestActivity : BaseActivity() {

    //选择感兴趣的文章分类标识
    var articleCode:String=""

    override fun getLayoutResId(): Int {
        return R.layout.activity_choose_interest
    }

    override fun initData() {

    }

    override fun initView() {
        setTitle("选择兴趣")
        setLeftTile(R.mipmap.icon_back)
        // Skipping calls the same next() as the button, so it forwards any code already selected
        // rather than an empty one.
        setRightTitle2("跳过", View.OnClickListener { next() })
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_next).setOnClickListener { next() }

        //新闻资讯
        findViewById<ImageView>(R.id.img_xinwenzixun).setOnClickListener {
            // A tag starts unset and null==true is false, so the first tap selects the image; a
            // second tap deselects it and empties articleCode.
            if (img_xinwenzixun.tag==true){
                img_xinwenzixun.setImageResource(R.mipmap.icon_xinwenzixun2)
                img_xinwenzixun.tag=false
                articleCode=""
            }else{
                // Clearing must run before this image is highlighted, or resetStatu would turn it
                // off again; with ABOUT selected, a tap here leaves only this image on and sets
                // the code to NEWS.
                resetStatu()
                img_xinwenzixun.setImageResource(R.mipmap.icon_xinwenzixun)
                img_xinwenzixun.tag=true
                articleCode= "NEWS"
            }
        }

        findViewById<ImageView>(R.id.img_daniutanyao).setOnClickListener {
            if (img_daniutanyao.tag==true){
                img_daniutanyao.setImageResource(R.mipmap.icon_daniutanyao2)
                img_daniutanyao.tag=false
                articleCode=""
            }else{
                resetStatu()
                img_daniutanyao.setImageResource(R.mipmap.icon_daniutanyao)
                img_daniutanyao.tag=true
                articleCode="ABOUT"
            }
        }

        //药事行情
        findViewById<ImageView>(R.id.img_yaoshihangqing).setOnClickListener {
            if (img_yaoshihangqing.tag==true){
                img_yaoshihangqing.setImageResource(R.mipmap.icon_yaoshihangqing2)
                img_yaoshihangqing.tag=false
                articleCode=""
            }else{
                resetStatu()
                img_yaoshihangqing.setImageResource(R.mipmap.icon_yaoshihangqing)
                img_yaoshihangqing.tag=true
                articleCode= "ATTESTATION"
            }
        }

    }

    // Sets all three images to the unselected icon with tag false, but leaves articleCode to the
    // caller.
    private fun resetStatu(){
        img_xinwenzixun.setImageResource(R.mipmap.icon_xinwenzixun2)
        img_xinwenzixun.tag=false
        img_daniutanyao.setImageResource(R.mipmap.icon_daniutanyao2)
        img_daniutanyao.tag=false
        img_yaoshihangqing.setImageResource(R.mipmap.icon_yaoshihangqing2)
        img_yaoshihangqing.tag=false
    }

    private fun next(){
        // Opens the next page without finishing this one, and sends an empty code when nothing is
        // selected.
        PageUtils.startActivity(SuggestedUsersActivity::class.java, Intent().putExtra("articleCode",articleCode))
    }

}
