/*
 * Runs a form for publishing a purchase request, and for editing one when the launching intent
 * carries an "id" extra. initData binds the pickers and image grid, then calls editData when an id
 * is present; editData fetches the saved record and fills every field. The right title action
 * calls release, which validates the form, uploads any local images, and then calls releaseBuy to
 * build a ReleaseBuy from the views and send it. images is shared with the grid adapter and
 * provinces with both address dialogs, so each holds one list instance that is changed in place.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.widget.TextView
import com.addresspicker.huichao.addresspickerlibrary.CityPickerDialog
import com.addresspicker.huichao.addresspickerlibrary.InitAreaTask
import com.addresspicker.huichao.addresspickerlibrary.address.City
import com.addresspicker.huichao.addresspickerlibrary.address.County
import com.addresspicker.huichao.addresspickerlibrary.address.Province
import com.kotlinthree.andex.component.toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.wrei.utils.StringUtils
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.BuyDetail
import com.solvevel.data.ReleaseBuy
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.extensions.MoneyTextWatcher
import com.solvevel.extensions.setPick
import com.solvevel.extensions.setPickBoolean
import com.solvevel.extensions.wrappedAdapter
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.UserGalleryAddImageListAdapter
import com.solvevel.ui.base.BaseActivity
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_fabu_qiugou.*
import retrofit2.Response

class FaBuQiuGouActivity : BaseActivity(), InitAreaTask.onLoadingAddressListener {
    /**
     * Both loading callbacks do nothing, so no progress or completion is shown while InitAreaTask
     * runs.
     */
    override fun onLoadFinished() {

    }

    override fun onLoading() {

    }

    /**
     * Null means a new request; once set from the intent it is copied into ReleaseBuy.id on every
     * publish.
     */
    internal var id: String? = null
    /**
     * The same list instance is handed to InitAreaTask and to both CityPickerDialogs.
     */
    private var provinces: ArrayList<Province>? = null
    /**
     * Holds remote URLs (from editData or an upload) and local compressed paths together; the grid
     * adapter reads this list, so each change must be followed by notifyDataSetChanged.
     */
    private val images = mutableListOf<String>()
    /**
     * onActivityResult accepts picker results only when they carry this request code.
     */
    private val REQUESTCODE_IMAGE_DHZ = 1
    /**
     * inventory and placed come back as space-separated "province city county detail", the same
     * shape releaseBuy writes; for example "P C X street" fills P, C, X and street, and a shorter
     * string leaves the remaining views unchanged.
     */
    private fun editData(id: String) {
        HttpApi.getInstance().httpInterface.searchBuyDetail(RequestData(id)).enqueue(object : BaseCallback<ResponseData<BuyDetail>>() {
            override fun onResponse(response: Response<ResponseData<BuyDetail>>) {
                val data = response.body()?.data
                if (data != null) {
                    edit_name.setText(data.drugName)
                    if (data.imgs != null) {
                        images.clear()
                        images.addAll(data.imgs)
                        gridview.wrappedAdapter.notifyDataSetChanged()
                    }
                    edit_number.setText(data.buyNumber.toString())
                    txt_unit.text = data.buyUnit
                    // Reverse lookup: Constant.unit maps key to display text, so this finds the
                    // key whose text equals buyUnit and stores it as the tag, which releaseBuy
                    // sends; if several keys match the last one wins, and if none match the tag is
                    // left as it was.
                    for (s in Constant.unit.keys) {
                        if (Constant.unit[s] == data.buyUnit) {
                            txt_unit.tag = s
                        }
                    }
                    //省市区//详细地址
                    var inventory = data.inventory
                    var list = inventory.split(" ")
                    if (list.size > 0) {
                        txt_province.text = list[0]
                    }
                    if (list.size > 1) {
                        txt_city.text = list[1]
                    }
                    if (list.size > 2) {
                        txt_county.text = list[2]
                    }
                    if (list.size > 3) {
                        edit_adress.setText(list[3])
                    }
                    //所在地区/详细地址
                    var placed = data.placed
                    var list2 = placed.split(" ")
                    if (list2.size > 0) {
                        txt_province2.text = list2[0]
                    }
                    if (list2.size > 1) {
                        txt_city2.text = list2[1]
                    }
                    if (list2.size > 2) {
                        txt_county2.text = list2[2]
                    }
                    if (list2.size > 3) {
                        edit_adress2.setText(list2[3])
                    }
                    //(规格)specification
                    txt_stander.tag = data.specification
                    txt_stander.text = Constant.spec[data.specification]
                    //质量要求 //quality
                    txt_quality.tag = data.quality
                    txt_quality.text = Constant.quality[data.quality]

                    //生产厂商/是否二检//ipma
                    txt_ipma.tag = data.ipma
                    txt_ipma.text = Constant.ipma[data.ipma]

                    //票据类型 //bill
                    txt_bill.tag = data.bill
                    txt_bill.text = Constant.bill[data.bill]

                    //是否提样 //sample
                    txt_sample.tag = data.sample
                    txt_sample.text = Constant.sample[data.sample]

                    //包装搬运//packaging
                    txt_pack.tag = data.packaging
                    txt_pack.text = Constant.pack[data.packaging]

                    //付款方式 //paymethod
                    txt_pay_way.tag = data.payMethod
                    txt_pay_way.text = Constant.payWay[data.payMethod]

                    //联系人//phone
                    edit_contact.setText(data.linkName)
                    edit_phone.setText(data.phone)

                    //截止时间 //endTime
                    txt_date.text = data.endTime
                }
            }
        })
    }

    /**
     * provinces must exist before InitAreaTask receives it, because the task and the dialogs share
     * that one list.
     */
    override fun initData() {
        if (provinces == null) {
            provinces = ArrayList<Province>()
        }
        var task = InitAreaTask(this, provinces)
        task.execute(0)
        task.setOnLoadingAddressListener(this)

        //=====================================
        txt_unit.setPick(Constant.unit)
        txt_stander.setPick(Constant.spec)
        txt_quality.setPick(Constant.quality)
        txt_ipma.setPick(Constant.ipma)
        txt_bill.setPick(Constant.bill)
        // Bound with setPickBoolean because releaseBuy casts this view's tag straight to Boolean.
        txt_sample.setPickBoolean(Constant.sample)
        txt_pack.setPick(Constant.pack)
        txt_pay_way.setPick(Constant.payWay)

        // Formats the quantity as it is typed; releaseBuy later parses this text with toFloat.
        edit_number.addTextChangedListener(MoneyTextWatcher(edit_number))
        val addImageListAdapter = UserGalleryAddImageListAdapter(this, images)
        // The adapter's limit and the gallery's maxSelectNum are both 6.
        addImageListAdapter.max = 6
        addImageListAdapter.psm = PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(6).compress(true).withAspectRatio(1, 1)
        gridview.adapter = addImageListAdapter
        // Read after the adapter is installed, so editData's notifyDataSetChanged reaches the
        // grid's adapter.
        id = intent.getStringExtra("id")
        id?.let { editData(it) }
    }

    /**
     * The dialog opens on today's date, and minDate set to the current time blocks earlier days;
     * the listener writes the picked date into textView.
     */
    private fun showDateDialog(textView: TextView) {
        val calendar = Calendar.getInstance()
        val picker = DatePickerDialog(
                this,
                FaBuQiuGouActivityDateSetListener(calendar, textView),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        )
        val datePicker = picker.datePicker
        datePicker.minDate = System.currentTimeMillis()
        picker.show()
    }

    /**
     * Fills the first address set; county can be null, and then txt_county is given null text.
     */
    private fun showAddressDialog() {
        CityPickerDialog(this, provinces, null, null, null, object : CityPickerDialog.onCityPickedListener {
            override fun onPicked(province: Province, city: City, county: County?) {
                txt_province.text = province.areaName
                txt_city.text = city.areaName
                txt_county.text = county?.areaName
            }
        }).show()

    }

    /**
     * Same as showAddressDialog but writes the second address set.
     */
    private fun showAddressDialog2() {
        CityPickerDialog(this, provinces, null, null, null, object : CityPickerDialog.onCityPickedListener {
            override fun onPicked(province: Province, city: City, county: County?) {
                txt_province2.text = province.areaName
                txt_city2.text = city.areaName
                txt_county2.text = county?.areaName
            }
        }).show()

    }

    /**
     * The right title action is the only path into release.
     */
    override fun initView() {
        initTitle("发求购")
        setRightTitle("发布") {
            release()
        }
    }

    /**
     * Entries starting with "http" count as already uploaded; any other entry is a local path. For
     * example, one URL plus one local path gives one upload, and the returned URL is appended
     * after the existing one.
     */
    private fun release() {
        if (!validate()) {
            return
        }
        val localImages = mutableListOf<String>()
        val netImages = mutableListOf<String>()
        for (image in images) {
            if (image.startsWith("http")) {
                netImages.add(image)
            } else {
                localImages.add(image)
            }
        }
        if (localImages.isNotEmpty()) {
            showLoadingDialog("上传图片中")
            HttpApi.getInstance().imgUpload(localImages, object : BaseCallback<Any>() {
                override fun onResponse(response: Response<Any>) {
                    showLoadingDialog("正在发布")
                    // If the body or its data is null, only the remote URLs are sent. Uploaded
                    // URLs always follow the remote ones, so the grid's order is not kept when
                    // both kinds are present.
                    var data = response.body() as ResponseData<List<String>>?
                    data?.data?.let { netImages.addAll(it) }
                    releaseBuy(netImages.toTypedArray())
                }
            })
        } else {
            showLoadingDialog("正在发布")
            releaseBuy(netImages.toTypedArray())
        }
    }

    /**
     * Assumes validate passed; each picked field is sent as its tag key rather than its displayed
     * text.
     */
    private fun releaseBuy(imgs: Array<String>) {
        var releaseBuy = ReleaseBuy()
        releaseBuy.id = id
        releaseBuy.bill = txt_bill.tag.toString()
        // Relies on the text holding a number; toFloat throws NumberFormatException if it does
        // not.
        releaseBuy.buyNumber = edit_number.text.toString().toFloat()
        releaseBuy.buyUnit = txt_unit.tag.toString()
        releaseBuy.drugName = edit_name.text.toString()
        releaseBuy.endTime = txt_date.text.toString()
        // Rebuilt as the region string plus a space and the detail text, the shape editData splits
        // again on spaces.
        var inventory = Util.gettAdressString(txt_province, txt_city, txt_county) + " " + edit_adress.text
        var placed = Util.gettAdressString(txt_province2, txt_city2, txt_county2) + " " + edit_adress2.text
        releaseBuy.inventory = inventory
        releaseBuy.placed = placed
        releaseBuy.ipma = txt_ipma.tag.toString()
        releaseBuy.linkman = edit_contact.text.toString()
        releaseBuy.packaging = txt_pack.tag.toString()
        releaseBuy.payMethod = txt_pay_way.tag.toString()
        releaseBuy.phone = edit_phone.text.toString()
        releaseBuy.imgs = imgs
        releaseBuy.quality = txt_quality.tag.toString()//质量要求
        // This tag must hold a Boolean, which setPickBoolean or editData provide; anything else
        // throws ClassCastException.
        releaseBuy.sample = txt_sample.tag as Boolean
        releaseBuy.specification = txt_stander.tag.toString()
        // The response is handled by FaBuQiuGouActivityReleaseCallback, which receives this
        // activity.
        HttpApi.getInstance().httpInterface.releaseBuy(RequestData(releaseBuy)).enqueue(FaBuQiuGouActivityReleaseCallback(this))
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Address views are compared
     * against their placeholder text, and only province and city are required, not county.
     */
    private fun validate(): Boolean {
        if (edit_name.text.isNullOrEmpty()) {
            toast("请输入药材名称")
            return false
        }
        // At least one image, remote or local, is required.
        if (images.size <= 0) {
            toast("请上传图片")
            return false
        }
        if (edit_number.text.isNullOrEmpty()) {
            toast("请输入求购数量")
            return false
        }
        if (txt_province.text == "选择省") {
            toast("请选择省")
            return false
        } else if (txt_city.text == "选择市") {
            toast("请选择市")
            return false
        }
        if (txt_province2.text == "选择省") {
            toast("请选择省")
            return false
        } else if (txt_city2.text == "选择市") {
            toast("请选择市")
            return false
        }
        if (edit_contact.text.isNullOrEmpty()) {
            toast("请输入联系人")
            return false
        }
        if (edit_phone.text.isNullOrEmpty()) {
            toast("请输入联系电话")
            return false
        } else if (!StringUtils.isPhone(edit_phone.text.toString())) {
            toast("请输入正确的电话号码")
            return false
        }
        if (txt_date.text == "选择时间") {
            toast("请选择时间")
            return false
        }
        return true
    }

    /**
     * Any of the three views in an address set opens that set's dialog.
     */
    override fun initListener() {
        txt_province.setOnClickListener { showAddressDialog() }
        txt_city.setOnClickListener { showAddressDialog() }
        txt_county.setOnClickListener { showAddressDialog() }
        txt_province2.setOnClickListener { showAddressDialog2() }
        txt_city2.setOnClickListener { showAddressDialog2() }
        txt_county2.setOnClickListener { showAddressDialog2() }
        // The view passed to the click listener is this same TextView, so the date dialog writes
        // into txt_date.
        txt_date.let { it?.setOnClickListener { showDateDialog(it as TextView) } }
    }

    /**
     * Appends the compressed path of each selected image; no count check is done here, so the cap
     * depends on the picker's own limit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_IMAGE_DHZ) {
            val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                images.add(media.compressPath)
            }
            gridview.wrappedAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_fabu_qiugou
    }
}
