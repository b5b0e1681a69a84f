/*
 * A screen for writing a new post or forwarding an existing Article, with optional images or one
 * video, a share scope, a location and @ mentions. initData reads the intent extras and picks the
 * mode from type; the listeners keep the send button in step through checkSend and route the send
 * tap. onActivityResult feeds the results of the picker, share-scope, location and @ screens back
 * into shared fields. Those fields are images (the list handed to the grid adapter), videoUrl,
 * publicity, userAssigns, latitude and longitude, and the send and transpond paths read them when
 * building the request.
 */
package com.solvevel.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView

import cn.jzvd.JzvdStd

import com.kotlinthree.andex.component.toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.LocationUtil
import com.melritor.tioappshell.PageUtils
import com.wrei.utils.PermissionUtils
import com.wrei.widget.FixedGridView
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.Article
import com.solvevel.data.ReleaseCharacter
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.TranspondArticle
import com.solvevel.data.Video
import com.solvevel.extensions.FaBuYaoQuanEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.UserGalleryAddImageListAdapter
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.widget.AtEditText

import kotlinx.android.synthetic.main.activity_fabu_yaoquan.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

class FaBuYaoQuanActivity : BaseActivity() {
    /**
     * Request code for ShareScopeActivity. It must differ from the other three codes, because
     * onActivityResult tells results apart only by code.
     */
    val REQUESTCODE_INDENTY = 2
    val REQUESTCODE_LOCATION = 3
    /**
     * Share scope sent with each request. It starts as "PUBLICITY" and is replaced by the
     * share-scope result; send() also uses it to choose which tab event to fire.
     */
    private var publicity: String? = "PUBLICITY"
    /**
     * Only set when the chosen scope is "SOME_FRIENDS"; any other scope leaves the previous value
     * in place.
     */
    private var userAssigns: Array<String>? = null
    /**
     * Local file paths of the chosen images. The list is cleared when a video is picked, so images
     * and a video are never sent together.
     */
    var images = mutableListOf<String>()
    /**
     * Null and "" both mean no video, because every check uses isNullOrEmpty; closing the player
     * or picking an image sets it to "".
     */
    var videoUrl: String? = null
    var videoImg: Bitmap? = null
    /**
     * The article being forwarded. It is only set in the type 1 and 2 modes, and while set it
     * keeps the send button enabled even with no text.
     */
    var data: Article? = null
    /**
     * 0 means a new post, 1 forwards an article as characterId, and 2 forwards one as drugId. Any
     * other value skips all init branches and is sent like a new post.
     */
    var type = 0
    /**
     * 0.0 stands for no place picked. These are only set by the location result, and send() drops
     * the location if either is zero.
     */
    var latitude = 0.0
    var longitude = 0.0
    var adpater: UserGalleryAddImageListAdapter? = null

    private val layoutResId = R.layout.activity_fabu_yaoquan
    override fun getLayoutResId(): Int {
        return layoutResId
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // An optional single image path seeds the image list.
        val path = intent.getStringExtra("path")
        if (!path.isNullOrEmpty()) {
            images.add(path)
        }
        videoUrl = intent.getStringExtra("vpath")
        // A preset video hides the image grid and shows the player, with a thumbnail taken from
        // the local file.
        if (!videoUrl.isNullOrEmpty()) {
            gridview.visibility = View.GONE
            rl_video.visibility = View.VISIBLE
            video_view.setUp(videoUrl, "", 0)
            video_view?.thumbImageView?.setImageBitmap(Util.getLocalVideoThumbnail(videoUrl!!))
        }
        type = intent.getIntExtra("type", 0)
        when (type) {
            0 -> {
                initSend()
            }
            1 -> {//转发药圈
                initZfbw()
            }
            2 -> {//转发行情
                initZfhq()
            }
        }
        // Location is requested in every mode, so transpond() can read the current fix even if no
        // place is picked.
        setLocal()
        // Brings the send button in line with any preset image, video or forwarded article.
        checkSend()
    }


    private fun setLocal() {
        // Asks for fine location under request code 1 and starts locating right away, without
        // waiting for the grant.
        PermissionUtils.checkAndRequestMorePermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1)
        LocationUtil.getInstance().locate(true)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, and the request code is not. A grant re-runs
        // setLocal, which locates again now that permission is held.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) setLocal()

    }

    private fun initSend() {
        edit_content.hint = "你想说的事..."
    }

    private fun initZfbw() {
        gridview.visibility = View.GONE
        // The intent must carry an Article under "data"; if the extra is missing, the non-null
        // cast throws.
        data = intent.getSerializableExtra("data") as Article
        txt_fabu_title.text = "转发药圈"
        edit_content.hint = "说说分享心得..."
        layout_zhuanfa.visibility = View.VISIBLE
        val imgs = data?.imgs
        // The first article image is used as the preview; without images, the author's head image
        // is loaded with a placeholder.
        if (imgs != null && imgs.size > 0) {
            img_zf_img.visibility = View.VISIBLE
            GlideUtils.loadImage(this, img_zf_img, imgs[0])
        } else {
            GlideUtils.loadImage(this, img_zf_img, data?.headImg, R.mipmap.spaceholder_header)
        }
        txt_zf_name.text = "@" + data?.nikeName
        txt_zf_content.text = data?.contentInfo
        // If the article was itself a forward, its speech is prefilled behind a
        // "//{{{userId,nikeName}}}" token passed to setAt, so the forward chain is carried along.
        if (!data?.transpondSpeech.isNullOrEmpty()) {
            edit_content.setAt("//{{{" + data?.userId + "," + data?.nikeName + "}}}" + (data?.transpondSpeech ?: ""))
        }

    }

    private fun initZfhq() {
        gridview.visibility = View.GONE
        data = intent.getSerializableExtra("data") as Article
        txt_fabu_title.text = "转发行情"
        edit_content.hint = "说说分享心得..."
        layout_zhuanfa.visibility = View.VISIBLE
        val imgs = data?.imgs
        // Unlike the type 1 mode, no fallback image is used here; the preview is hidden when there
        // are no images.
        if (imgs != null && imgs.size > 0) {
            img_zf_img.visibility = View.VISIBLE
            GlideUtils.loadImage(this, img_zf_img, imgs[0])
        } else img_zf_img.visibility = View.GONE
        txt_zf_name.text = data?.title
        txt_zf_content.text = ""

    }


    override fun initView() {
        // The adapter shares the images list, so onActivityResult changes it and then calls
        // notifyDataSetChanged. The picker config allows all media types, 10-second videos, up to
        // 9 items, compression and a 1:1 aspect ratio.
        adpater = UserGalleryAddImageListAdapter(this, images, true)
        adpater?.max = 9
        adpater?.psm = PictureSelector.create(this).openGallery(PictureMimeType.ofAll())
                .videoMaxSecond(10)
                .recordVideoSecond(10)
                .maxSelectNum(9)
                .compress(true)
                .withAspectRatio(1, 1)
        gridview.adapter = adpater
    }

    override fun initListener() {
        img_close.setOnClickListener {
            // Clearing videoUrl to "" makes send() skip the video upload, and releasing all
            // players stops playback of the removed clip.
            videoUrl = ""
            gridview.visibility = View.VISIBLE
            rl_video.visibility = View.GONE
            JzvdStd.releaseAllVideos()
        }
        txt_cancel.setOnClickListener { finish() }
        edit_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkSend()
            }
        })

        // Tapping the row is forwarded to the add-image view's own click handler.
        layout_add_image.setOnClickListener { img_add_image.performClick() }
        layout_add_at.setOnClickListener(FaBuYaoQuanActivityAtHaoYouClickListener)
        txt_send.setOnClickListener {
            // Forward modes use transpond(); all others upload media through send().
            if (type == 1 || type == 2) {
                transpond()
            } else
                send()
        }
        txt_permison.setOnClickListener {
            PageUtils.startActivityForResult(ShareScopeActivity::class.java, null, REQUESTCODE_INDENTY)
        }
        txt_location.setOnClickListener {
            PageUtils.startActivityForResult(PoiSearchInnerActivity::class.java, null, REQUESTCODE_LOCATION)
        }
    }

    companion object {
        const val REQUESTCODE_IMAGE = 1
        const val REQUESTCODE_AT = 4
    }

    /**
     * The button is disabled only when there is no text, no image, no video and no forwarded
     * article. For example, type 1 with empty text still enables it, because data is non-null.
     */
    private fun checkSend() {
        if (edit_content.text.isNullOrEmpty() && images.size <= 0) {
            if (videoUrl.isNullOrEmpty() && data == null) {
                txt_send.isEnabled = false
                txt_send.setTextColor(Color.parseColor("#a0a0a0"))
                txt_send.setBackgroundResource(R.drawable.bg_button_stroke_grey_radius_10)
                return
            }
        }
        txt_send.isEnabled = true
        txt_send.setTextColor(Color.parseColor("#fe9600"))
        txt_send.setBackgroundResource(R.drawable.bg_button_stroke_orange_radius_10)
    }

    private fun send() {
        // Images take priority over a video. Each upload's callback passes the returned data into
        // send(imgs, video), and a failure only closes the dialog.
        if (images.size > 0) {
            showLoadingDialog("上传中")
            HttpApi.getInstance().imgUpload(images, object : BaseCallback<Any>() {
                override fun onResponse(response: Response<Any>) {
                    // The body is cast to a list of uploaded image URLs; a null body sends the
                    // post with imgs null.
                    send((response.body() as ResponseData<List<String>>?)?.data, null)
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    super.onFailure(call, t)
                    dismissLoadingDialog()
                }
            })
        } else {
            if (!videoUrl.isNullOrEmpty()) {
                showLoadingDialog("上传中")
                HttpApi.getInstance().videoUpload(videoUrl, object : BaseCallback<ResponseData<Video>>() {
                    override fun onResponse(response: Response<ResponseData<Video>>) {
                        val responseData = response.body()
                        send(null, responseData?.data)
                    }

                    override fun onFailure(call: Call<ResponseData<Video>>, t: Throwable) {
                        super.onFailure(call, t)
                        dismissLoadingDialog()
                    }
                })
            } else {
                send(null, null)
            }
        }

    }

    /**
     * Builds the ReleaseCharacter request. The text comes from getAtValue, and the location is
     * added only when both coordinates are non-zero: 31.2/121.5 is sent, but 0.0/121.5 is dropped.
     */
    fun send(imgs: List<String>?, video: Video?) {
        val param = ReleaseCharacter()
        param.contentInfo = edit_content.getAtValue()
        param.publicity = publicity
        param.userAssigns = userAssigns
        if (latitude != 0.toDouble() && longitude != 0.toDouble()) {
            param.lat = latitude
            param.lng = longitude
            param.addr = txt_location.text.toString()
        }
        param.imgs = imgs
        // With no video, both video fields stay null.
        param.voideUrl = video?.url
        param.coverImg = video?.imgUrl
        showLoadingDialog("发送中")
        HttpApi.getInstance().httpInterface.releaseCharacter(RequestData(param)).enqueue(object : BaseCallback<ResponseData<String>>() {
            override fun onResponse(response: Response<ResponseData<String>>) {
                toast("发布成功")
                dismissLoadingDialog()
                // After success the screen finishes and posts FaBuYaoQuanEvent. It then sends tab
                // event (0, 0) for a public post and (0, 1) for any other scope, null included.
                finish()
                EventBus.getDefault().post(FaBuYaoQuanEvent())
                if (publicity == "PUBLICITY") {
                    Util.sendTabEvent(0, 0)
                } else
                    Util.sendTabEvent(0, 1)
            }

            override fun onFailure(call: Call<ResponseData<String>>, t: Throwable) {
                super.onFailure(call, t)
                dismissLoadingDialog()
            }
        })
    }

    /**
     * Sends a forward of data. Unlike send(), it shows no loading dialog and leaves failures to
     * BaseCallback's default handling.
     */
    fun transpond() {
        val param = TranspondArticle()
        if (type == 1) {
            param.characterId = data?.id
        } else
            param.drugId = data?.id
        param.message = edit_content.getAtValue()
        param.publicity = publicity
        param.userAssigns = userAssigns
        // Coordinates come straight from the current fix instead of the picked place, so a located
        // device sends lat/lng even if the user never chose a location.
        val lat = LocationUtil.getInstance().currentLocaiton.latitude
        val lng = LocationUtil.getInstance().currentLocaiton.longitude
        if (lat != 0.0 && lng != 0.0) {
            param.lat = lat
            param.lng = lng
            param.addr = txt_location.text.toString()
        }

        HttpApi.getInstance().httpInterface.articleTranspond(RequestData(param)).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                toast("转发成功")
                finish()
                EventBus.getDefault().post(FaBuYaoQuanEvent())
            }


        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_IMAGE) {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                // Items are handled in order and the last kind wins. For [image A, video V, image
                // B], V clears A, then B sets videoUrl to "", leaving images = [B] and no video.
                selectList.forEach {
                    if (PictureMimeType.isVideo(it.pictureType)) {
                        images.clear()
                        videoUrl = it.path
                        videoImg = Util.getLocalVideoThumbnail(videoUrl!!)
                        gridview.visibility = View.GONE
                        rl_video.visibility = View.VISIBLE
                        video_view.setUp(videoUrl, "", 0)
                        video_view?.thumbImageView?.setImageBitmap(videoImg)
                    } else {
                        videoUrl = ""
                        gridview.visibility = View.VISIBLE
                        rl_video.visibility = View.GONE
                        JzvdStd.releaseAllVideos()
                        // The compressed copy is stored because the picker has compression turned
                        // on.
                        images.add(it.compressPath)
                    }
                }
                (gridview.adapter as BaseAdapter).notifyDataSetChanged()
                checkSend()
            } else if (requestCode == REQUESTCODE_INDENTY) {
                publicity = data?.getStringExtra("publicity")
                when (publicity) {
                    "PUBLICITY" -> txt_permison.setBackgroundResource(R.mipmap.icon_gongkai)
                    "SOME_FRIENDS" -> {
                        txt_permison.setBackgroundResource(R.mipmap.icon_share_scope)
                        userAssigns = data?.getStringArrayExtra("userAssigns")
                    }
                    "FRIEND_CIRCLE" -> txt_permison.setBackgroundResource(R.mipmap.icon_friendly)
                    "ONESELF" -> txt_permison.setBackgroundResource(R.mipmap.icon_onlyself)
                }
            } else if (requestCode == REQUESTCODE_LOCATION) {
                // Coordinates are read from LocationUtil's current fix, not from the result
                // intent; only the place name comes from the result.
                latitude = LocationUtil.getInstance().currentLocaiton.latitude
                longitude = LocationUtil.getInstance().currentLocaiton.longitude
                txt_location.text = data?.getStringExtra("name")
            } else if (requestCode == REQUESTCODE_AT) {
                // ids and names are parallel arrays, and names must be at least as long as ids.
                // Each pair is turned into a token through getRegex, the tokens are joined,
                // wrapped by getAt, appended to the current text and re-spanned.
                val ids = data!!.getStringArrayExtra("userAssigns")!!
                val names = data.getStringArrayExtra("names")!!
                edit_content.setText(edit_content.getSpan(edit_content.text.toString() + edit_content.getAt(ids.indices.joinToString("") { edit_content.getRegex(ids[it], names[it]) })))
                // Moves the cursor to the end, after the inserted mentions.
                edit_content.setSelection(edit_content.length())
            }
        }
    }

    private fun addImage(path: String) {
        layout_images.visibility = View.VISIBLE
        val index = images.size
        val view = layoutInflater.inflate(R.layout.view_image_select_item, null)
        val image = view.findViewById<ImageView>(R.id.image)
        val img_del = view.findViewById<ImageView>(R.id.img_del)
        image.setImageURI(Uri.parse(path))
        img_del.setOnClickListener {
            images.remove(path)
            layout_images.removeView(view)
        }
        images.add(path)
        layout_images.addView(view, 0)
    }
}
