/*
 * Runs a two-step personal verification form whose button first checks the text fields and then,
 * on a later press, checks the three images and sends the whole record. On start it prefills the
 * form from the saved record, including its id and any stored image URLs. Each image slot opens a
 * single-select, square-cropped gallery pick; the cropped file is uploaded and the server's URL is
 * kept. The id and the three URL fields are shared by the prefill, the upload callbacks, the
 * delete buttons, the step-two check and save.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.kotlinthree.andex.component.toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.PopTipUtils
import com.wrei.utils.StringUtils
import com.solvevel.R
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserAcInfo
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import retrofit2.Response

class GeRenZhengActivity : BaseActivity() {
    /**
     * Set only from the prefill response; stays null when no record is returned and is sent back
     * as is by save.
     */
    private var id: String? = null
    /**
     * Holds 1 or 2. submit moves it from 1 to 2 and nothing moves it back, so every later press
     * goes to validateStep2.
     */
    private var step = 1

    override fun getLayoutResId(): Int {
        return R.layout.fragment_ge_renzheng
    }

    override fun initData() {
        // Sends a RequestData with a null payload. Fields are filled only when the response's data
        // is non-null, so without a saved record the form stays empty.
        HttpApi.getInstance().httpInterface.searchUserAcInfo(RequestData(null))
            .enqueue(object : BaseCallback<ResponseData<UserAcInfo>>() {
                override fun onResponse(response: Response<ResponseData<UserAcInfo>>) {
                    if (response.body()?.data != null) {
                        var info = response.body()?.data
                        id = info?.id
                        findViewById<EditText>(R.id.edit_name).setText(info?.name)
                        findViewById<EditText>(R.id.edit_phone).setText(info?.phone)
                        findViewById<EditText>(R.id.edit_content).setText(info?.cerContent)
                        findViewById<EditText>(R.id.edit_job).setText(info?.position)
                        findViewById<EditText>(R.id.edit_cardno).setText(info?.cardCode)

                        // A stored URL is adopted only when non-empty; otherwise the field stays
                        // "" and validateStep2 still demands an upload for this slot.
                        info?.cardFrontImgUrl?.let {
                            if (it.isNotEmpty()) {
                                cardFrontImgUrl = it
                                GlideUtils.loadImage(this@GeRenZhengActivity, findViewById(R.id.img_zmz), info?.cardFrontImgUrl)
                            }
                        }


                        info?.cardReverseImgUrl?.let {
                            if (it.isNotEmpty()) {
                                cardReverseImgUrl = it
                                GlideUtils.loadImage(this@GeRenZhengActivity, findViewById(R.id.img_bmz), info?.cardReverseImgUrl)
                            }
                        }

                        info?.employeeCard?.let {
                            if (it.isNotEmpty()) {
                                employeeCard = it
                                GlideUtils.loadImage(this@GeRenZhengActivity, findViewById(R.id.img_zjz), info?.employeeCard)
                            }
                        }
                    }
                }
            })
    }

    override fun initView() {
        initTitle("个人认证")
    }

    override fun initListener() {
        // The three pickers share the same single-select, 1:1 cropped gallery setup and differ
        // only in request code, which onActivityResult uses to send the upload result to the right
        // slot.
        findViewById<ImageView>(R.id.img_zmz).setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true)
                .selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .forResult(REQUESTCODE_IMAGE_ZMZ)
        }
        findViewById<ImageView>(R.id.img_bmz).setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true)
                .selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .forResult(REQUESTCODE_IMAGE_BMZ)
        }
        findViewById<ImageView>(R.id.img_zjz).setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true)
                .selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .forResult(REQUESTCODE_IMAGE_ZJZ)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submit()
        }
        // Setting the field to "" makes validateStep2 fail for this image until a new upload
        // succeeds; the other two delete handlers do the same for their slots.
        findViewById<ImageView>(R.id.img_del_zmz).setOnClickListener {
            cardFrontImgUrl = ""
            findViewById<ImageView>(R.id.img_zmz).setImageDrawable(null)
            findViewById<ImageView>(R.id.img_del_zmz).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.img_del_bmz).setOnClickListener {
            cardReverseImgUrl = ""
            findViewById<ImageView>(R.id.img_bmz).setImageDrawable(null)
            findViewById<ImageView>(R.id.img_del_bmz).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.img_del_zjz).setOnClickListener {
            employeeCard = ""
            findViewById<ImageView>(R.id.img_zjz).setImageDrawable(null)
            findViewById<ImageView>(R.id.img_del_zjz).visibility = View.GONE
        }
    }

    /**
     * Codes 1, 2 and 3 tell onActivityResult which picker started the gallery.
     */
    private val REQUESTCODE_IMAGE_ZMZ = 1
    private val REQUESTCODE_IMAGE_BMZ = 2
    private val REQUESTCODE_IMAGE_ZJZ = 3

    /**
     * These hold server URLs returned by uploads or the prefill, never local paths; "" means no
     * image and is what validateStep2 tests.
     */
    private var cardFrontImgUrl: String = ""
    private var cardReverseImgUrl: String = ""
    private var employeeCard: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick changes nothing, so any earlier image and URL remain.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_IMAGE_ZMZ) {
                // Each selected item uploads its cropped file (cutPath). With single-select mode
                // the list normally has one entry, so one loading dialog and one upload.
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    showLoadingDialog("上传图片中")
                    HttpApi.getInstance().imgUpload(mutableListOf(media.cutPath), object : BaseCallback<Any>() {
                        override fun onResponse(response: Response<Any>) {
                            // The untyped body is cast to ResponseData and its data to a list of
                            // strings; the first entry becomes the stored URL, or "" when the list
                            // is null. Only a success flag loads the image and shows the delete
                            // icon, while the loading dialog is dismissed in either case.
                            if ((response.body() as ResponseData<*>?)?.isSuccess == true) {
                                cardFrontImgUrl = ((response.body() as ResponseData<*>?)?.data as List<String>?)?.get(0) ?: ""
                                GlideUtils.loadImage(this@GeRenZhengActivity, findViewById<ImageView>(R.id.img_zmz), cardFrontImgUrl)
                                findViewById<ImageView>(R.id.img_del_zmz).visibility = View.VISIBLE
                            }
                            dismissLoadingDialog()
                        }
                    })

                }
            } else if (requestCode == REQUESTCODE_IMAGE_BMZ) {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    showLoadingDialog("上传图片中")
                    HttpApi.getInstance().imgUpload(mutableListOf(media.cutPath), object : BaseCallback<Any>() {
                        override fun onResponse(response: Response<Any>) {
                            if ((response.body() as ResponseData<*>?)?.isSuccess == true) {
                                cardReverseImgUrl = ((response.body() as ResponseData<*>?)?.data as List<String>?)?.get(0) ?: ""
                                GlideUtils.loadImage(this@GeRenZhengActivity, findViewById<ImageView>(R.id.img_bmz), cardReverseImgUrl)
                                findViewById<ImageView>(R.id.img_del_bmz).visibility = View.VISIBLE
                            }
                            dismissLoadingDialog()
                        }
                    })
                }
            } else if (requestCode == REQUESTCODE_IMAGE_ZJZ) {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    showLoadingDialog("上传图片中")
                    HttpApi.getInstance().imgUpload(mutableListOf(media.cutPath), object : BaseCallback<Any>() {
                        override fun onResponse(response: Response<Any>) {
                            if ((response.body() as ResponseData<*>?)?.isSuccess == true) {
                                employeeCard = ((response.body() as ResponseData<*>?)?.data as List<String>?)?.get(0) ?: ""
                                GlideUtils.loadImage(this@GeRenZhengActivity, findViewById<ImageView>(R.id.img_zjz), employeeCard)
                                findViewById<ImageView>(R.id.img_del_zjz).visibility = View.VISIBLE
                            }
                            dismissLoadingDialog()
                        }
                    })
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so one message shows per
     * press. For example, an empty ID number field gives the empty-field message before the
     * StringUtils format check runs.
     */
    private fun validateStep1(): Boolean {
        if (findViewById<EditText>(R.id.edit_name).text.isNullOrEmpty()) {
            toast("请输入真实姓名")
            return false
        }
        if (findViewById<EditText>(R.id.edit_cardno).text.isNullOrEmpty()) {
            toast("请输入身份证号码")
            return false
        }
        if (!StringUtils.isIDCard(findViewById<EditText>(R.id.edit_cardno).text.toString())) {
            toast("请输入正确的身份证号码")
            return false
        }
        if (findViewById<EditText>(R.id.edit_phone).text.isNullOrEmpty()) {
            toast("请输入联系电话")
            return false
        }
        if (!StringUtils.isPhone(findViewById<EditText>(R.id.edit_phone).text.toString())) {
            toast("请输入正确的电话号码")
            return false
        }
        if (findViewById<EditText>(R.id.edit_job).text.isNullOrEmpty()) {
            toast("请输入您在公司的职位")
            return false
        }
        if (findViewById<EditText>(R.id.edit_content).text.isNullOrEmpty()) {
            toast("请输入您认证的内容")
            return false
        }
        return true
    }

    /**
     * Only tests that each URL field is non-empty. For example, after the reverse image is deleted
     * its field is "" and the check stops at the second test.
     */
    private fun validateStep2(): Boolean {
        if (cardFrontImgUrl.isEmpty()) {
            toast("请选择身份证正面照")
            return false
        }
        if (cardReverseImgUrl.isEmpty()) {
            toast("请选择身份证背面照")
            return false
        }
        if (employeeCard.isEmpty()) {
            toast("请选择证件照")
            return false
        }
        return true
    }

    /**
     * On step 1 success the first layout is hidden, the second shown, the button relabelled and
     * the keyboard closed before step becomes 2; a failed check leaves step unchanged.
     */
    private fun submit() {
        if (step == 1 && validateStep1()) {
            findViewById<LinearLayout>(R.id.layout_step1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_step2).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_submit).text = "提交"
            closeInputMethod()
            step = 2
        } else if (step == 2 && validateStep2()) {
            save()
        }
    }

    /**
     * Builds the record from the current text fields and the three stored URLs, with a fixed
     * auType and the id from the prefill, so a loaded record's id is sent back with it.
     */
    fun save() {
        val info = UserAcInfo()
        info.id = id
        info.auType = "PERSONAGE"
        info.name = findViewById<EditText>(R.id.edit_name).text.toString()
        info.phone = findViewById<EditText>(R.id.edit_phone).text.toString()
        info.cerContent = findViewById<EditText>(R.id.edit_content).text.toString()
        info.cardCode = findViewById<EditText>(R.id.edit_cardno).text.toString()
        info.position = findViewById<EditText>(R.id.edit_job).text.toString()

        info.cardFrontImgUrl = cardFrontImgUrl
        info.cardReverseImgUrl = cardReverseImgUrl
        info.employeeCard = employeeCard

        HttpApi.getInstance().httpInterface.saveUserAcInfo(RequestData(info))
            .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                // Every received response shows its message, opens ShenHeTiShiActivity and closes
                // this screen.
                override fun onResponse(response: Response<ResponseData<Boolean>>) {
                    PopTipUtils.showToast(response.body()?.msg)
                    PageUtils.startActivity(ShenHeTiShiActivity::class.java, null)
                    finish()
                }
            })
    }
}
