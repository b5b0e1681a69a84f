/*
 * Runs a two-step company verification form. On start it loads the account's saved verification
 * record and fills the text fields, the type picker and up to four certificate images from it.
 * Step one checks the company text fields, and the same button then switches the screen to step
 * two. In step two the user picks and crops gallery images, which are uploaded at once, and each
 * returned server path is kept in one of four string fields. Submitting step two checks those
 * paths, sends one record built from the inputs and stored paths, then opens ShenHeTiShiActivity
 * and closes this screen.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kotlinthree.andex.component.toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.PopTipUtils
import com.wrei.utils.StringUtils
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserAcInfo
import com.solvevel.extensions.setPick
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import retrofit2.Response

class QiRenZhengActivity : BaseActivity() {
    /**
     * Record id taken from the loaded record and sent back by save; it stays null until initData's
     * response arrives, or if the record has no id.
     */
    private var userId: String? = null
    /**
     * Form stage: 1 while the company fields are shown, 2 after validateStep1 passes; no shown
     * code sets it back to 1.
     */
    private var step = 1

    /**
     * Each of these four holds the server path of one certificate image. It is set from the loaded
     * record or from an upload and cleared by its delete icon. An empty string means no image,
     * which validateStep2 checks and save sends as is.
     */
    private var bmpBusiness = ""    //营业执照地址
    private var bmpBankAccount = "" //银行开户许可证地址
    private var bmpGsp = ""         //gsp证书地址
    private var bmpGmp = ""         //gmp证书地址

    override fun getLayoutResId(): Int {
        return R.layout.fragment_qi_renzheng
    }

    override fun initData() {
        // Fetches the current user's saved record so a returning user edits rather than retypes;
        // every view update happens inside the callback.
        HttpApi.getInstance().httpInterface.searchUserAcInfo(RequestData("")).enqueue(object :
            BaseCallback<ResponseData<UserAcInfo>>() {
            override fun onResponse(response: Response<ResponseData<UserAcInfo>>) {
                // A missing body or data makes userAcInfo null, so userId stays null and each
                // field is set from a null value.
                val userAcInfo = response.body()?.data
                userId = userAcInfo?.id
                findViewById<EditText>(R.id.edit_name).setText(userAcInfo?.companyName)
                findViewById<EditText>(R.id.edit_contact).setText(userAcInfo?.companyLinkName)
                findViewById<EditText>(R.id.edit_phone).setText(userAcInfo?.companyPhone)
                findViewById<EditText>(R.id.edit_content).setText(userAcInfo?.cerContent)
                findViewById<EditText>(R.id.edit_buessNo).setText(userAcInfo?.businessNo)
                // Only papersType "CERTIFICATES" selects Constant.pagersType; any other value,
                // including null, selects Constant.pagersTypeReverse.
                when (userAcInfo?.papersType) {
                    "CERTIFICATES" -> {
                        findViewById<TextView>(R.id.txt_type).setPick(Constant.pagersType)
                    }
                    else -> {
                        findViewById<TextView>(R.id.txt_type).setPick(Constant.pagersTypeReverse)
                    }
                }
                // An image path replaces the empty default and is displayed only when the record
                // has a non-empty value; the other three image blocks below follow the same rule.
                if (!userAcInfo?.business.isNullOrEmpty()) {
                    bmpBusiness = userAcInfo?.business ?: ""
                    GlideUtils.loadImage(
                        this@QiRenZhengActivity,
                        findViewById(R.id.img_yyzz),
                        userAcInfo?.business
                    )
                }
                if (!userAcInfo?.bankAccount.isNullOrEmpty()) {
                    bmpBankAccount = userAcInfo?.bankAccount ?: ""
                    GlideUtils.loadImage(
                        this@QiRenZhengActivity,
                        findViewById(R.id.img_khxk),
                        userAcInfo?.bankAccount
                    )
                }
                if (!userAcInfo?.gsp.isNullOrEmpty()) {
                    bmpGsp = userAcInfo?.gsp ?: ""
                    GlideUtils.loadImage(
                        this@QiRenZhengActivity,
                        findViewById(R.id.img_gsp),
                        userAcInfo?.gsp
                    )
                }
                if (!userAcInfo?.gmp.isNullOrEmpty()) {
                    bmpGmp = userAcInfo?.gmp ?: ""
                    GlideUtils.loadImage(
                        this@QiRenZhengActivity,
                        findViewById(R.id.img_gmp),
                        userAcInfo?.gmp
                    )
                }
            }
        })
    }

    override fun initView() {
        initTitle("企业认证")
    }

    override fun initListener() {
        // Opens the gallery for one image, cropped to a 1:1 ratio; the request code routes the
        // result to the matching branch in onActivityResult, and the three listeners below do the
        // same for their own codes.
        findViewById<ImageView>(R.id.img_yyzz).setOnClickListener {
            PictureSelector.create(this@QiRenZhengActivity)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true).selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .forResult(REQUESTCODE_IMAGE_YYZZ)
        }
        findViewById<ImageView>(R.id.img_khxk).setOnClickListener {
            PictureSelector.create(this@QiRenZhengActivity)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true).selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .forResult(REQUESTCODE_IMAGE_KHXK)
        }
        findViewById<ImageView>(R.id.img_gsp).setOnClickListener {
            PictureSelector.create(this@QiRenZhengActivity)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true).selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .forResult(REQUESTCODE_IMAGE_GSP)
        }
        findViewById<ImageView>(R.id.img_gmp).setOnClickListener {
            PictureSelector.create(this@QiRenZhengActivity)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true).selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .forResult(REQUESTCODE_IMAGE_GMP)
        }
        // The same button drives both stages; see submit for how a tap is routed.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submit()
        }

        //删除证件图片
        findViewById<ImageView>(R.id.img_del_yyzz).setOnClickListener {
            // Clearing the path, not just the picture, is what makes validateStep2 and save treat
            // this certificate as absent; the three delete listeners below repeat this for their
            // images.
            bmpBusiness = ""
            findViewById<ImageView>(R.id.img_yyzz).setImageDrawable(null)
            findViewById<ImageView>(R.id.img_del_yyzz).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.img_del_khxk).setOnClickListener {
            bmpBankAccount = ""
            findViewById<ImageView>(R.id.img_khxk).setImageDrawable(null)
            findViewById<ImageView>(R.id.img_del_khxk).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.img_del_gsp).setOnClickListener {
            bmpGsp = ""
            findViewById<ImageView>(R.id.img_gsp).setImageDrawable(null)
            findViewById<ImageView>(R.id.img_del_gsp).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.img_del_gmp).setOnClickListener {
            bmpGmp = ""
            findViewById<ImageView>(R.id.img_gmp).setImageDrawable(null)
            findViewById<ImageView>(R.id.img_del_gmp).visibility = View.GONE
        }
    }

    private fun submit() {
        // Example: with step = 1 and all company fields valid, a tap hides layout_step1, shows
        // layout_step2, relabels the button and sets step to 2. The next tap then runs
        // validateStep2 and, if it passes, save. A failed check leaves step unchanged, so the same
        // stage is checked again on the next tap.
        if (step == 1 && validateStep1()) {
            findViewById<LinearLayout>(R.id.layout_step1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_step2).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_submit).text = "提交"
            // Hides the keyboard that was open for the step-one text fields before step two is
            // shown.
            closeInputMethod()
            step = 2
        } else if (step == 2 && validateStep2()) {
            save()
        }
    }

    /**
     * Builds a fresh UserAcInfo from the current inputs, so every field it sends reflects the
     * screen at submit time rather than the record loaded in initData.
     */
    private fun save() {
        val userAcInfo = UserAcInfo()
        // Carries the id from initData; if that call has not answered yet, null is sent.
        userAcInfo.id = userId
        userAcInfo.auType = "ENTERPRISE" //企业
        userAcInfo.companyName = findViewById<EditText>(R.id.edit_name).text.toString()
        userAcInfo.companyLinkName = findViewById<EditText>(R.id.edit_contact).text.toString()
        userAcInfo.companyPhone = findViewById<EditText>(R.id.edit_phone).text.toString()
        userAcInfo.cerContent = findViewById<EditText>(R.id.edit_content).text.toString()
        userAcInfo.businessNo = findViewById<EditText>(R.id.edit_buessNo).text.toString()
        // The type is read from the view's tag, the same value validateStep2 compares against
        // "CERTIFICATES".
        userAcInfo.papersType = findViewById<TextView>(R.id.txt_type).tag.toString()

        userAcInfo.business = bmpBusiness
        userAcInfo.bankAccount = bmpBankAccount
        userAcInfo.gsp = bmpGsp
        userAcInfo.gmp = bmpGmp

        HttpApi.getInstance().httpInterface.saveUserAcInfo(RequestData(userAcInfo))
            .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                // Runs whenever onResponse is reached, whatever the body says: it shows the
                // message, which may be null, then moves to ShenHeTiShiActivity and finishes this
                // screen.
                override fun onResponse(response: Response<ResponseData<Boolean>>) {
                    PopTipUtils.showToast(response.body()?.msg)
                    PageUtils.startActivity(ShenHeTiShiActivity::class.java, null)
                    finish()
                }
            })
    }

    /**
     * 校验第二步证件信息
     */
    private fun validateStep2(): Boolean {
        // The business licence is required for every papers type.
        if (bmpBusiness.isEmpty()) {
            toast("请选择营业执照")
            return false
        }
        // The bank, GSP and GMP images are required only when the type tag is "CERTIFICATES"; the
        // checks stop at the first missing image and show one toast for it.
        if (findViewById<TextView>(R.id.txt_type).tag.toString() == "CERTIFICATES") {
            if (bmpBankAccount.isEmpty()) {
                toast("请选择银行开户许可证")
                return false
            }
            if (bmpGsp.isEmpty()) {
                toast("请选择GSP证书")
                return false
            }
            if (bmpGmp.isEmpty()) {
                toast("请选择GMP证书")
                return false
            }
        }
        return true
    }

    /**
     * 校验第一步公司信息
     */
    private fun validateStep1(): Boolean {
        // Fields are checked top to bottom, and the first empty one shows its toast and returns
        // false, so only one message appears per tap.
        if (findViewById<EditText>(R.id.edit_name).text.isNullOrEmpty()) {
            toast("请输入您企业的名称")
            return false
        }
        if (findViewById<EditText>(R.id.edit_contact).text.isNullOrEmpty()) {
            toast("请输入企业联系人")
            return false
        }
        if (findViewById<EditText>(R.id.edit_phone).text.isNullOrEmpty()) {
            toast("请输入联系电话")
            return false
        }
        // Runs only once the phone field is non-empty, and adds a format check through
        // StringUtils.isPhone.
        if (!StringUtils.isPhone(findViewById<EditText>(R.id.edit_phone).text.toString())) {
            toast("请输入正确的电话号码")
            return false
        }
        if (findViewById<EditText>(R.id.edit_content).text.isNullOrEmpty()) {
            toast("请输入您认证的内容")
            return false
        }
        if (findViewById<EditText>(R.id.edit_buessNo).text.isNullOrEmpty()) {
            toast("请输入营业执照注册号")
            return false
        }
        return true
    }

    /**
     * The four request codes must stay distinct because onActivityResult uses them alone to decide
     * which certificate an upload belongs to.
     */
    private val REQUESTCODE_IMAGE_YYZZ = 1  //营业执照
    private val REQUESTCODE_IMAGE_KHXK = 2  //开户许可证
    private val REQUESTCODE_IMAGE_GSP = 3   //GSP证书
    private val REQUESTCODE_IMAGE_GMP = 4   //GMP证书

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker result is ignored, so the stored path and image stay as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_IMAGE_YYZZ) {
                val localMediaList = PictureSelector.obtainMultipleResult(data)
                // Single selection mode normally yields one item; a loading dialog is shown before
                // each upload starts.
                localMediaList.forEach { media ->
                    showLoadingDialog("上传图片中")
                    // Uploads the cropped file path, since cropping is enabled in the picker
                    // listeners.
                    HttpApi.getInstance().imgUpload(
                        mutableListOf(media.cutPath),
                        object : BaseCallback<ResponseData<List<String>>>() {
                            override fun onResponse(response: Response<ResponseData<List<String>>>) {
                                // Only a successful response replaces the stored path; otherwise
                                // the previous path and image are kept.
                                if (response.body()?.isSuccess == true) {
                                    // Takes the first returned path; a null body or null data
                                    // leaves an empty string, which validateStep2 then treats as
                                    // missing.
                                    bmpBusiness = response.body()?.data?.get(0) ?: ""
                                    GlideUtils.loadImage(
                                        this@QiRenZhengActivity,
                                        findViewById(R.id.img_yyzz),
                                        bmpBusiness
                                    )
                                    // The delete icon appears only after an upload succeeds.
                                    findViewById<ImageView>(R.id.img_del_yyzz).visibility =
                                        View.VISIBLE
                                }
                                // Dismissed whether or not the upload succeeded, as long as
                                // onResponse is called.
                                dismissLoadingDialog()
                            }
                        })
                }
            } else if (requestCode == REQUESTCODE_IMAGE_KHXK) {
                // Same upload flow as above, storing the result in bmpBankAccount and showing it
                // in img_khxk.
                val localMediaList = PictureSelector.obtainMultipleResult(data)
                localMediaList.forEach { media ->
                    showLoadingDialog("上传图片中")
                    HttpApi.getInstance().imgUpload(
                        mutableListOf(media.cutPath),
                        object : BaseCallback<ResponseData<List<String>>>() {
                            override fun onResponse(response: Response<ResponseData<List<String>>>) {
                                if (response.body()?.isSuccess == true) {
                                    bmpBankAccount = response.body()?.data?.get(0) ?: ""
                                    GlideUtils.loadImage(
                                        this@QiRenZhengActivity,
                                        findViewById(R.id.img_khxk),
                                        bmpBankAccount
                                    )
                                    findViewById<ImageView>(R.id.img_del_khxk).visibility =
                                        View.VISIBLE
                                }
                                dismissLoadingDialog()
                            }
                        })
                }
            } else if (requestCode == REQUESTCODE_IMAGE_GSP) {
                // Same upload flow, storing the result in bmpGsp and showing it in img_gsp.
                val localMediaList = PictureSelector.obtainMultipleResult(data)
                localMediaList.forEach { media ->
                    showLoadingDialog("上传图片中")
                    HttpApi.getInstance().imgUpload(
                        mutableListOf(media.cutPath),
                        object : BaseCallback<ResponseData<List<String>>>() {
                            override fun onResponse(response: Response<ResponseData<List<String>>>) {
                                if (response.body()?.isSuccess == true) {
                                    bmpGsp = response.body()?.data?.get(0) ?: ""
                                    GlideUtils.loadImage(
                                        this@QiRenZhengActivity,
                                        findViewById(R.id.img_gsp),
                                        bmpGsp
                                    )
                                    findViewById<ImageView>(R.id.img_del_gsp).visibility =
                                        View.VISIBLE
                                }
                                dismissLoadingDialog()
                            }
                        })
                }
            } else if (requestCode == REQUESTCODE_IMAGE_GMP) {
                // Same upload flow, storing the result in bmpGmp and showing it in img_gmp.
                val localMediaList = PictureSelector.obtainMultipleResult(data)
                localMediaList.forEach { media ->
                    showLoadingDialog("上传图片中")
                    HttpApi.getInstance().imgUpload(
                        mutableListOf(media.cutPath),
                        object : BaseCallback<ResponseData<List<String>>>() {
                            override fun onResponse(response: Response<ResponseData<List<String>>>) {
                                if (response.body()?.isSuccess == true) {
                                    bmpGmp = response.body()?.data?.get(0) ?: ""
                                    GlideUtils.loadImage(
                                        this@QiRenZhengActivity,
                                        findViewById(R.id.img_gmp),
                                        bmpGmp
                                    )
                                    findViewById<ImageView>(R.id.img_del_gmp).visibility =
                                        View.VISIBLE
                                }
                                dismissLoadingDialog()
                            }
                        })
                }
            }
        }
    }
}
