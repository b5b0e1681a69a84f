/*
 * Runs a form that creates or edits a `Herbal` record: name, market, up to six photos, one
 * business image, a list of `MedicinalInfo` items that each need an image, an address, contact
 * details and an evaluation flag. If the intent carries an "id" extra, the existing record is
 * fetched through `searchUserHerbalDetail` and its fields are filled into the views. Publishing
 * chains several steps: `validate`, upload of local photos, upload of the business image if it is
 * local, then `releaseYp`, which builds the `Herbal` and sends it with `saveUserHerbal`. Picker
 * results return through `onActivityResult`, keyed by the companion request codes. The fields
 * `images`, `bussnessImg` and `medicinaList` are shared by the adapters, the result handler and
 * the publish chain.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.database.DataSetObserver
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.addresspicker.huichao.addresspickerlibrary.CityPickerDialog
import com.addresspicker.huichao.addresspickerlibrary.InitAreaTask
import com.addresspicker.huichao.addresspickerlibrary.address.City
import com.addresspicker.huichao.addresspickerlibrary.address.County
import com.addresspicker.huichao.addresspickerlibrary.address.Province
import com.kotlinthree.andex.component.toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.melritor.tioappshell.GlideUtils
import com.wrei.utils.StringUtils
import com.wrei.widget.FixedGridView
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.data.Herbal
import com.solvevel.data.HerbalImg
import com.solvevel.data.MedicinalInfo
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.extensions.wrappedAdapter
import com.solvevel.extensions.setPick
import com.solvevel.extensions.setPickBoolean
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.UserGalleryAddImageListAdapter
import com.solvevel.ui.adapter.YaoCaiListAdapter2
import com.solvevel.ui.base.BaseActivity

import retrofit2.Response

class FaBuYaoPuActivity : BaseActivity(), InitAreaTask.onLoadingAddressListener {

    /**
     * Null means a new record; when the "id" extra sets it, the record is loaded for editing and
     * the same id is sent back in the saved `Herbal`.
     */
    internal var id: String? = null
    /**
     * Filled by `InitAreaTask`; this same list instance is later handed to `CityPickerDialog`.
     */
    private var provinces: ArrayList<Province>? = null
    /**
     * Holds local file paths and "http" URLs side by side; the gallery adapter shares this list,
     * so every change here must be followed by notifying that adapter.
     */
    private val images = mutableListOf<String>()
    /**
     * Empty means no business image. Otherwise it is a local compressed path or an "http" URL, and
     * `release(Array)` uses the prefix to decide whether to upload it.
     */
    internal var bussnessImg: String = ""
    /**
     * Shared with `YaoCaiListAdapter2`; `validate` needs it non-empty and needs every item to have
     * an `img`.
     */
    internal var medicinaList = mutableListOf<MedicinalInfo>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_fabu_yaopu
    }

    override fun initData() {
        if (provinces == null) {
            provinces = ArrayList()
        }
        // The task gets the empty list to fill; the listener is set after `execute`, and both
        // listener callbacks here are empty.
        val task = InitAreaTask(this, provinces)
        task.execute(0)
        task.setOnLoadingAddressListener(this)

        findViewById<TextView>(R.id.txt_bazzaar).setPick(Constant.bazzaar)
        findViewById<TextView>(R.id.txt_showeva).setPickBoolean(Constant.yesOrNo)

        val adapter = UserGalleryAddImageListAdapter(this, images)
        // Six matches the `maxSelectNum(6)` on the picker builder handed to the adapter.
        adapter.setMax(6)
        val psm = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)
                .compress(true)
                .withAspectRatio(1, 1)
        adapter.setPsm(psm)
        findViewById<FixedGridView>(R.id.gridview2).adapter = adapter


        id = intent.getStringExtra("id")
        if (null != id) {
            editData(id)
        }

    }

    /**
     * Fetches the record by id and copies it into the views and shared fields. It changes nothing
     * if the body or its data is null.
     */
    fun editData(id: String?) {
        HttpApi.getInstance().httpInterface
                .searchUserHerbalDetail(RequestData(id))
                .enqueue(object : BaseCallback<ResponseData<Herbal>>() {
                    override fun onResponse(response: Response<ResponseData<Herbal>>) {
                        val data = response.body()?.data
                        if (null != data) {
                            findViewById<EditText>(R.id.edit_name).setText(data.herbalName)

                            //市场
                            findViewById<TextView>(R.id.txt_bazzaar).setText(data.bazaar)
                            // Reverse lookup from the display text back to its key, which
                            // `releaseYp` later sends. If several keys map to the same text, the
                            // last match wins; if none match, the tag is left as it was.
                            for (key in Constant.bazzaar.keys) {
                                if (Constant.bazzaar.get(key) == data.bazaar) {
                                    findViewById<TextView>(R.id.txt_bazzaar).tag = key
                                }
                            }

                            //照片
                            val herbalImg = data.herbalImg
                            // An empty server image list leaves the current gallery contents
                            // untouched.
                            if (herbalImg.isNotEmpty()) {
                                images.clear()

                                for (img in data.herbalImg) {
                                    images.add(img.img)
                                }

                                findViewById<FixedGridView>(R.id.gridview2).wrappedAdapter.notifyDataSetChanged()
                            }

                            // A null business value becomes "", which `validate` treats as
                            // missing.
                            bussnessImg = data.business ?: ""
                            GlideUtils.loadImage(this@FaBuYaoPuActivity, findViewById<ImageView>(R.id.img_yyzz), data.business);
                            findViewById<ImageView>(R.id.img_del_yyzz).visibility = View.VISIBLE

                            //主营药材列表
                            var linkages = ""
                            // Items are appended to `medicinaList`, not swapped in. The text built
                            // here keeps a trailing comma.
                            for (herbal in data.userMedicinalHerbalVOList) {
                                linkages += herbal.name + ","
                                medicinaList.add(herbal)
                            }
                            // Notifying the grid adapter on the next line fires the observer from
                            // `initView`, and its `setAddText` call rewrites this text without the
                            // trailing comma.
                            findViewById<TextView>(R.id.txt_add).text = linkages
                            (findViewById<FixedGridView>(R.id.gridview).adapter as BaseAdapter).notifyDataSetChanged()

                            //地址
                            var addrDetail = data.addrDetail

                            // Reverses the "province city county detail" string that `releaseYp`
                            // joins with single spaces. For example, "A B C D" fills all four
                            // views, while "A B" fills only province and city.
                            val names = addrDetail.split(" ")
                            if (names.size > 0) {
                                findViewById<TextView>(R.id.txt_province).text = names[0]
                            }
                            if (names.size > 1) {
                                findViewById<TextView>(R.id.txt_city).text = names[1]
                            }
                            if (names.size > 2) {
                                findViewById<TextView>(R.id.txt_county).text = names[2]
                            }
                            if (names.size > 3) {
                                findViewById<EditText>(R.id.edit_adress).setText(names[3])
                            }


                            findViewById<EditText>(R.id.edit_contact).setText(data.linkName)
                            findViewById<EditText>(R.id.edit_phone).setText(data.phone)

                        }
                    }
                })
    }

    /**
     * Registers the publish action and binds `medicinaList` to its grid. The observer keeps the
     * summary text in step with every `notifyDataSetChanged` on that adapter.
     */
    override fun initView() {
        initTitle("发药铺")
        setRightTitle("发布", View.OnClickListener {
            release()
        });

        val adapter = YaoCaiListAdapter2(this, medicinaList)
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                setAddText()
            }
        })

        findViewById<FixedGridView>(R.id.gridview).adapter = adapter

    }

    /**
     * Starts the publish chain. Photos are split into already-uploaded URLs and local paths, only
     * the local ones are uploaded, and the result goes on to `release(Array)`.
     */
    private fun release() {

        if (validate() == false) {
            return
        }

        showLoadingDialog("上传图片中");

        var images2 = mutableListOf<String>()

        val urls = mutableListOf<String>()
        for (img in this.images) {
            // An "http" prefix, which also matches "https", marks a photo that is already on the
            // server and needs no upload.
            if (img.startsWith("http")) {
                urls.add(img)
            } else {
                images2.add(img)
            }
        }

        if (images2.isNotEmpty()) {
            HttpApi.getInstance().imgUpload(images2, object : BaseCallback<ResponseData<List<String>>>() {
                override fun onResponse(response: Response<ResponseData<List<String>>>) {
                    // Uploaded URLs go after the remote ones, so the order can change: [local a,
                    // remote b] becomes [b, uploaded a]. With a null body, only the remote URLs go
                    // forward, and publishing still continues.
                    response.body()?.data?.let { urls.addAll(it) }
                    release(urls.toTypedArray())
                }
            });
        } else {
            release(urls.toTypedArray())
        }
    }

    /**
     * Uploads the business image when it is not an "http" URL and passes on the first returned
     * URL. If the upload returns no URLs, `releaseYp` is not called.
     */
    private fun release(imgs: Array<String>) {
        if (!bussnessImg.startsWith("http")) {
            HttpApi.getInstance().imgUpload(mutableListOf(bussnessImg), object : BaseCallback<ResponseData<List<String>>>() {
                override fun onResponse(response: Response<ResponseData<List<String>>>) {
                    showLoadingDialog("正在发布")
                    val body = response.body()
                    if (body != null && body.data != null && body.data!!.isNotEmpty()) {
                        releaseYp(imgs, body.data!![0])
                    }
                }
            });
        } else {
            releaseYp(imgs, bussnessImg)
        }
    }

    /**
     * Reads every field from the views into a new `Herbal` and saves it. `img` is the business
     * image URL, and `imgs` are the photo URLs in the order that `release()` produced.
     */
    private fun releaseYp(imgs: Array<String>?, img: String) {

        val herbal = Herbal()
        herbal.id = id

        herbal.herbalName = findViewById<EditText>(R.id.edit_name).text.toString()

        // Sends the stored key from the tag, not the visible text.
        herbal.bazaar = findViewById<TextView>(R.id.txt_bazzaar).tag.toString()

        val urls = mutableListOf<HerbalImg>()
        imgs?.let {
            for (s in imgs) {
                val herbalImg = HerbalImg()
                herbalImg.img = s
                urls.add(herbalImg);
            }
        }
        herbal.herbalImg = urls.toTypedArray()

        herbal.business = img

        //地址
        val prov = findViewById<TextView>(R.id.txt_province).text.toString()
        val city = findViewById<TextView>(R.id.txt_city).text.toString()
        val county = findViewById<TextView>(R.id.txt_county).text.toString()
        val adrr = findViewById<EditText>(R.id.edit_adress).text.toString()

        // Joined with single spaces so that `editData` can split it back into four views.
        var address = "$prov $city $county $adrr"
        herbal.addrDetail = address

        herbal.linkName = findViewById<EditText>(R.id.edit_contact).text.toString()

        herbal.phone = findViewById<EditText>(R.id.edit_phone).text.toString()

        // The tag must hold a Boolean here, or the cast throws.
        herbal.showEvaluation = findViewById<TextView>(R.id.txt_showeva).tag as Boolean

        herbal.userMedicinalHerbalVOList = medicinaList.toTypedArray()

        // The response, including any dialog handling, is left to
        // `FaBuYaoPuActivityReleaseCallback`.
        HttpApi.getInstance().httpInterface
                .saveUserHerbal(RequestData(herbal))
                .enqueue(FaBuYaoPuActivityReleaseCallback(this));

    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false. County is not
     * checked, and the phone format is checked only after the phone is non-empty.
     */
    private fun validate(): Boolean {

        if (findViewById<EditText>(R.id.edit_name).text.isNullOrEmpty()) {
            toast("请输入药铺名称")
            return false
        }

        if (images.isEmpty()) {
            toast("请上传药铺照片")
            return false
        }

        if (bussnessImg.isEmpty()) {
            toast("请上传营业执照")
            return false
        }

        if (medicinaList.size <= 0) {
            toast("请选择主营药材")
            return false
        }

        for (f in medicinaList) {
            if (f.img.isNullOrEmpty()) {
                toast("请选择主营药材图片")
                return false
            }
        }

        // Province and city count as unselected while they still show their placeholder text.
        if (findViewById<TextView>(R.id.txt_province).text == "选择省") {
            toast("请选择省")
            return false
        }

        if (findViewById<TextView>(R.id.txt_city).text == "选择市") {
            toast("请选择市")
            return false
        }

        if (findViewById<EditText>(R.id.edit_adress).text.isNullOrEmpty()) {
            toast("请输入详细地址")
            return false
        }

        if (findViewById<EditText>(R.id.edit_contact).text.isNullOrEmpty()) {
            toast("请输入联系人")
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

        return true
    }

    override fun initListener() {
        findViewById<TextView>(R.id.txt_province).setOnClickListener { view ->
            showAddressDialog()
        }
        findViewById<TextView>(R.id.txt_city).setOnClickListener { view ->
            showAddressDialog()
        }
        findViewById<TextView>(R.id.txt_county).setOnClickListener { view ->
            showAddressDialog()
        }

        //营业执照
        findViewById<ImageView>(R.id.img_yyzz).setOnClickListener {
            PictureSelector.create(this@FaBuYaoPuActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .compress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .withAspectRatio(1, 1)
                    .forResult(FaBuYaoPuActivity.REQUESTCODE_IMAGE_YYZZ)
        }

        findViewById<LinearLayout>(R.id.layout_add).setOnClickListener(FaBuYaoPuActivityAtYaoCaiClickListener)

    }

    /**
     * Only `RESULT_OK` results are handled. Request codes 1 to 3 match the companion constants,
     * and any other code is treated as a per-item image for `medicinaList`.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == FaBuYaoPuActivity.REQUESTCODE_IMAGE) {

                val obtainMultipleResult = PictureSelector.obtainMultipleResult(data)
                for (loc: LocalMedia in obtainMultipleResult) {
                    val compressPath = loc.compressPath
                    // Each picked image's compressed path is appended, and the gallery is notified
                    // after each one.
                    images.add(compressPath)

                    findViewById<FixedGridView>(R.id.gridview2).wrappedAdapter.notifyDataSetChanged()
                }

            } else if (requestCode == FaBuYaoPuActivity.REQUESTCODE_IMAGE_YYZZ) {

                val obtainMultipleResult = PictureSelector.obtainMultipleResult(data)
                for (loc: LocalMedia in obtainMultipleResult) {
                    // With several results the last one wins. The delete listener set below clears
                    // the field and restores the add icon, so `validate` will then ask for the
                    // image again.
                    bussnessImg = loc.compressPath

                    GlideUtils.loadImage(this, findViewById<ImageView>(R.id.img_yyzz), loc.compressPath);
                    findViewById<ImageView>(R.id.img_del_yyzz).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_del_yyzz).setOnClickListener {
                        bussnessImg = ""

                        findViewById<ImageView>(R.id.img_yyzz).setImageResource(R.mipmap.icon_add)
                        findViewById<ImageView>(R.id.img_del_yyzz).visibility = View.GONE
                    }
                }

            } else if (requestCode == FaBuYaoPuActivity.REQUESTCODE_ADD) {

                // The whole list is replaced by the `ArrayList` passed back under "data", and
                // `setAddText` is then called directly.
                medicinaList.clear()
                val list = data?.getSerializableExtra("data");
                medicinaList.addAll(list as ArrayList<MedicinalInfo>);
                (findViewById<FixedGridView>(R.id.gridview).adapter as BaseAdapter).notifyDataSetChanged()

                setAddText()

            } else {
                // 请求码减去偏移量即为药材在列表中的位置
                var position = requestCode - FaBuYaoPuActivity.REQUESTCODE_ADD_IMAGE

                val obtainMultipleResult = PictureSelector.obtainMultipleResult(data)
                for (loc: LocalMedia in obtainMultipleResult) {
                    showLoadingDialog("上传图片中")
                    // The cropped path is uploaded, not the compressed one, and the first returned
                    // URL becomes that item's `img`.
                    HttpApi.getInstance().imgUpload(mutableListOf(loc.cutPath), object : BaseCallback<ResponseData<List<String>>>() {
                        override fun onResponse(response: Response<ResponseData<List<String>>>) {
                            dismissLoadingDialog()

                            // Walks the list with a counter to reach index `position`. For
                            // example, request code 6 gives position 2, the third item. If
                            // `position` is past the end, nothing changes.
                            var i = 0;
                            medicinaList.forEach {
                                if (i == position) {
                                    val body = response.body()
                                    if (body != null && body.data != null && body.data!!.size > 0) {
                                        it.img = body!!.data!![0]
                                        (findViewById<FixedGridView>(R.id.gridview).adapter as BaseAdapter).notifyDataSetChanged()
                                    }
                                }
                                i++
                            }


                        }
                    });
                }
            }

        }

    }

    /**
     * Joins item names with commas and drops the last one. For example, ["a","b"] gives "a,b,",
     * which becomes "a,b"; an empty list leaves "".
     */
    private fun setAddText() {
        var linkages = ""
        for (herbal in medicinaList) {
            linkages += herbal.name + ","
        }
        if (linkages.isNotEmpty()) {
            linkages = linkages.substring(0, linkages.length - 1)
        }
        findViewById<TextView>(R.id.txt_add).text = linkages

    }

    private fun showAddressDialog() {

        // Uses the `provinces` filled by `InitAreaTask`. A null county sets empty text in the
        // county view.
        CityPickerDialog(this, provinces, null, null, null, object : CityPickerDialog.onCityPickedListener {
            override fun onPicked(province: Province, city: City, county: County?) {

                findViewById<TextView>(R.id.txt_province).text = province.areaName
                findViewById<TextView>(R.id.txt_city).text = city.areaName
                findViewById<TextView>(R.id.txt_county).text = county?.areaName
            }
        }).show();

    }

    override fun onLoadFinished() {
    }

    override fun onLoading() {
    }

    companion object {
        /**
         * Gallery photos; no other use of this code appears in this class.
         */
        private var REQUESTCODE_IMAGE = 1;
        private var REQUESTCODE_IMAGE_YYZZ = 2;
        /**
         * Readable outside the class but only settable inside it.
         */
        var REQUESTCODE_ADD = 3
            private set
        /**
         * Base offset: an item at position p uses request code 4 + p, which the final branch of
         * `onActivityResult` reverses.
         */
        const val REQUESTCODE_ADD_IMAGE = 4;
    }
}
