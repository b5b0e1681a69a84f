/*
 * Shows a user's profile page. It loads the profile for the "id" intent extra, fills the header
 * views, builds a four-tab pager, and wires buttons for following, chatting, viewing follows and
 * fans, and changing the viewer's own cover image. initData's callback stores the result in
 * `data`, fills the header, writes personageData into the intent and only then calls loadPager.
 * The follow button and the cover upload both end by calling initData again, which reloads the
 * header and rebuilds the tabs. Click listeners read `data`, which stays null until the first
 * response arrives.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.kotlinthree.andex.component.toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.melritor.tioappshell.GlideUtils
import com.wrei.utils.SharePreferenceUtils
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SaveUserAttention
import com.solvevel.data.UserInfoHead
import com.solvevel.extensions.FaBuYaoQuanEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.TabPageAdapter
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.UserGalleryFragment
import com.solvevel.ui.fragment.UserMainFragment
import com.solvevel.ui.fragment.UserYaoPuListFragment
import com.solvevel.ui.fragment.UserYaoQuanListFragment
import com.solvevel.ui.widget.ItemPicker
import kotlinx.android.synthetic.main.activity_user_main.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class UserMainActivity : BaseActivity() {

    /**
     * Parallel to titleList: the fragment at each index is shown under the title at the same
     * index.
     */
    private val fragmentList: MutableList<BaseFragment> = mutableListOf()
    private val titleList: MutableList<String> = mutableListOf()

    override fun getLayoutResId(): Int = R.layout.activity_user_main

    /**
     * The last loaded profile; every reload replaces it, and a response without a body sets it to
     * null.
     */
    var data: UserInfoHead? = null

    override fun initData() {
        HttpApi.getInstance().getHttpInterface().seachUserInfo(RequestData(
                intent.getStringExtra("id")
        )).enqueue(object : BaseCallback<ResponseData<UserInfoHead>>() {
            override fun onResponse(response: Response<ResponseData<UserInfoHead>>) {
                data = response.body()?.data
                val emchat = data?.emchat
                // Caches the avatar URL and nickname, joined by a comma, under the user's emchat
                // value as the key.
                SharePreferenceUtils.putString(this@UserMainActivity, emchat, data?.headImg + "," + data?.nikeName)
                //头像
                GlideUtils.loadImage(this@UserMainActivity, img_avatar, data?.headImg)
                // Only the userType "mandarin" hides the state badge; any other value, including
                // null, shows it.
                if (data?.userType == "mandarin")
                    img_avatar_state?.visibility = View.GONE
                else
                    img_avatar_state?.visibility = View.VISIBLE
                //昵称
                txt_name.text = data?.nikeName
                //关注
                txt_guanzhu.text = "关注 ${data?.attention}"
                //粉丝
                txt_fensi.text = "粉丝 ${data?.fans}"
                //简介
                txt_jianjie.text = "简介: ${if (data?.synopsis.isNullOrEmpty()) "暂无" else data?.synopsis}"

                //是否关注
                if (data?.attentionStatus == true)
                    txt_jiaguanzhu.text = "已关注"//取消关注
                else
                    txt_jiaguanzhu.text = "+ 关注"//添加关注

                // 是否为自己
                if (YKBBApplication.instance?.userData?.id == data?.userId) {
                    layout_bottom.visibility = View.GONE
                }
                // A null or empty background URL falls back to the bundled header image.
                if (data?.homeBackImg.isNullOrEmpty())
                    img_bg.setImageResource(R.mipmap.bg_user_main_header)
                else
                    Glide.with(this@UserMainActivity).load(data?.homeBackImg).into(img_bg)
                // The profile's personageData goes into this activity's intent before loadPager
                // creates the tab fragments.
                intent.putExtra("personageData", data?.personageData)

                // Runs on every successful load, so a follow toggle or a cover change rebuilds all
                // tabs.
                loadPager()
            }
        })
    }

    override fun onBackPressed() {
        // If the video player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    private fun loadPager() {
        // Both lists are cleared first because loadPager runs again on each reload; otherwise the
        // tabs would be added twice.
        fragmentList.clear()
        fragmentList.add(UserMainFragment())
        fragmentList.add(UserYaoQuanListFragment())
        fragmentList.add(UserGalleryFragment())
        fragmentList.add(UserYaoPuListFragment())
        titleList.clear()
        titleList.add("主页")
        titleList.add("药圈")
        titleList.add("相册")
        titleList.add("药铺")

        // A limit of 5 is more than the four pages, so every tab stays alive while the user
        // swipes.
        vp_yonghu.offscreenPageLimit = 5
        vp_yonghu.adapter = TabPageAdapter(supportFragmentManager, fragmentList, titleList)
        tab_yonghu.setViewPager(vp_yonghu)
        tab_yonghu.setTextSize(14)
    }

    override fun initListener() {
        //返回
        txt_back.setOnClickListener {
            finish()
        }

        //添加关注
        txt_jiaguanzhu.setOnClickListener {
            val saveUserAttention = SaveUserAttention()
            saveUserAttention.followType = "ATTENTION_USER"
            // Sends a single-element array holding the viewed user's id.
            saveUserAttention.objId = arrayOf(data?.userId)
            HttpApi.getInstance().getHttpInterface().saveUserAttention(RequestData(saveUserAttention))
                    .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                        override fun onResponse(response: Response<ResponseData<Boolean>>) {
                            // `data` still holds the state from before the request, so true means
                            // this call just unfollowed the user.
                            if (data?.attentionStatus == true) {
                                toast("取消关注成功")
                            } else {
                                toast("关注成功")
                            }
                            // Reloads the profile so the button label and counts show the new
                            // follow state, then notifies event-bus subscribers.
                            initData()
                            EventBus.getDefault().post(FaBuYaoQuanEvent())
                        }
                    })
        }

        //聊天
        txt_liaotian.setOnClickListener {
            // The chat flag comes from the server; when it is false, the chat screen is not
            // opened.
            if (data?.chat == true)
                startActivity(Intent(this@UserMainActivity, ChatActivity::class.java).putExtra("userId", data?.emchat)
                        .putExtra("avatar", data?.headImg).putExtra("name", data?.nikeName)
                        .putExtra("id", data?.userId))
            else
                toast("该用户已设置禁止聊天权限")
        }

        //关注
        txt_guanzhu.setOnClickListener {
            startActivity(Intent(this@UserMainActivity, WoDeHaoYouActivity::class.java).putExtra("id", data?.userId))
        }

        //粉丝
        txt_fensi.setOnClickListener {
            // Opens the same screen as the follows link, with an extra index of 1.
            startActivity(Intent(this@UserMainActivity, WoDeHaoYouActivity::class.java).putExtra("id", data?.userId).putExtra("index", 1))
        }

        // 本人可更换主页封面
        img_bg.setOnClickListener {
            val id = YKBBApplication.instance?.userData?.id

            // Only the owner of the profile gets the option to replace the cover.
            if (id == data?.userId) {
                ItemPicker(this, mutableListOf("更换主页封面"))
                        .onPick {
                            // Picks a single image cropped to a 13:10 ratio. Request code 1 is
                            // matched in onActivityResult.
                            PictureSelector.create(this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .enableCrop(true)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .withAspectRatio(13, 10)
                                    .forResult(1)
                        }
                        .show()
            }
        }

        img_avatar.setOnClickListener {
            data?.headImg?.apply {
                // Opens the gallery viewer on a one-item array starting at index 0.
                GalleryActivity.look(arrayOf(this), 0)
            }
        }
    }

    override fun initView() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored. Only request code 1, the cover picker, is handled.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // The picker runs in single mode, so this normally uploads one item.
                    selectList.forEach {
                        uploadHomeBackgroud(it)
                    }
                }
            }
        }
    }

    /**
     * Uploads the cropped file (cutPath), then saves the first returned URL as the cover, closes
     * the loading dialog and reloads the profile.
     */
    fun uploadHomeBackgroud(it: LocalMedia) {
        showLoadingDialog("上传图片中")
        HttpApi.getInstance().imgUpload(mutableListOf(it.cutPath), object : BaseCallback<ResponseData<List<String>>>() {
            override fun onResponse(response: Response<ResponseData<List<String>>>) {
                val re = response.body()
                re?.data?.let { result ->
                    if (result.isNotEmpty())
                        // Only the first URL returned by the upload is saved, since a single file
                        // was sent.
                        HttpApi.getInstance().getHttpInterface().saveUserHomeBackdrop(RequestData(result[0])).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                                dismissLoadingDialog()
                                initData()
                            }
                        })
                }
            }
        })
    }
}
