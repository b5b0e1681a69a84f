/*
 * Runs a form screen for publishing a new supply listing, or editing one when an "id" extra is
 * passed. initData prepares the pickers, the money fields, the image grid and the background area
 * load. If an id is present, it fetches the saved listing and fills the form. The right title
 * button calls release, which validates the form, uploads any local images and then calls
 * releaseGy to send a ReleaseSupply built from the views. Picker TextViews keep the value sent to
 * the server in their tag and the label shown to the user in their text, and the images list is
 * shared with the grid adapter.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.addresspicker.huichao.addresspickerlibrary.CityPickerDialog
import com.addresspicker.huichao.addresspickerlibrary.InitAreaTask
import com.addresspicker.huichao.addresspickerlibrary.address.City
import com.addresspicker.huichao.addresspickerlibrary.address.County
import com.addresspicker.huichao.addresspickerlibrary.address.Province
import com.kotlinthree.andex.component.toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.wrei.utils.StringUtils
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.ReleaseSupply
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SuppyDetail
import com.solvevel.extensions.MoneyTextWatcher
import com.solvevel.extensions.OnPick
import com.solvevel.extensions.wrappedAdapter
import com.solvevel.extensions.setPick
import com.solvevel.extensions.setPickBoolean
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.UserGalleryAddImageListAdapter
import com.solvevel.ui.base.BaseActivity
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_fabu_gongying.*
import retrofit2.Response

class FaBuGongYingActiviy : BaseActivity(), InitAreaTask.onLoadingAddressListener {

    /**
     * Null when the screen opens without an "id" extra. When set, it triggers editData and is
     * copied into the released ReleaseSupply.
     */
    internal var id : String? = null
    /**
     * InitAreaTask fills this list and both CityPickerDialogs read it. It is created before the
     * task starts so the task and the dialogs share one instance.
     */
    private var provinces: ArrayList<Province>? = null
    /**
     * Holds local compressed paths and remote URLs, the remote ones starting with "http". The
     * adapter gets this same instance, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private val images: MutableList<String> = ArrayList()
    /**
     * onActivityResult treats a result as picked images only when it arrives with this request
     * code.
     */
    private val REQUESTCODE_IMAGE = 1

    override fun initData() {
        if (provinces == null) {
            provinces = ArrayList()
        }
        // The listener's onLoading and onLoadFinished are empty, so nothing on this screen waits
        // for the area load to finish.
        InitAreaTask(this, provinces).apply {
            execute(0)
            setOnLoadingAddressListener(this@FaBuGongYingActiviy)
        }

        // Picking a unit copies both tag and text to the supply and volume unit labels, so a new
        // pick keeps all three units the same.
        txt_unit.setPick(Constant.unit, object : OnPick {
            override fun onPick(position: Int) {
                txt_volume_unit.tag = txt_unit.tag
                txt_volume_unit.text = txt_unit.text

                txt_supply_unit.tag = txt_unit.tag
                txt_supply_unit.text = txt_unit.text
            }
        })

        txt_quality.setPick(Constant.quality)
        txt_ipma.setPick(Constant.ipma)
        txt_bill.setPick(Constant.bill)
        txt_sample.setPickBoolean(Constant.sample)
        txt_pack.setPick(Constant.pack)
        txt_pay_way.setPick(Constant.payWay)

        // These are the three fields that releaseGy later parses with toFloat.
        edit_supply.addTextChangedListener(MoneyTextWatcher(edit_supply))
        edit_volume.addTextChangedListener(MoneyTextWatcher(edit_volume))
        edit_price.addTextChangedListener(MoneyTextWatcher(edit_price))

        // The adapter limits the grid to 6 images and opens the configured image selector.
        UserGalleryAddImageListAdapter(this, images).apply {
            max = 6
            psm = PictureSelector.create(this@FaBuGongYingActiviy)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(6)
                    .compress(true)
                    .withAspectRatio(1, 1)
            gridview.adapter = this
        }
        // This runs after the adapter is attached, so editData's image reload has an adapter to
        // notify.
        id = intent.getStringExtra("id")
        id?.let { editData(it) }
    }

    /**
     * Fills the form from the saved listing. A missing body or data leaves the form unchanged.
     */
    private fun editData(id: String) {
        HttpApi.getInstance().getHttpInterface().searchSupplyDetail(RequestData(id))
                .enqueue(object : BaseCallback<ResponseData<SuppyDetail>>() {

                    override fun onResponse(response: Response<ResponseData<SuppyDetail>>) {
                         response.body()?.data?.apply {

                             edit_name.setText(this.drugName)

                             // The list is replaced in place rather than reassigned, so the
                             // adapter keeps the same reference.
                             this.imgs?.let { imgs ->
                                 images.clear()
                                images.addAll(imgs)
                                 gridview.wrappedAdapter.notifyDataSetChanged()

                             }
                             txt_unit.text = this.supplyUnit
                             // Reverse lookup: the tag becomes the key of Constant.unit whose
                             // label equals supplyUnit. If several keys match, the last one wins.
                             // If none match, the tag keeps its earlier value.
                             Constant.unit.keys.forEach {
                                 if (Constant.unit[it] == this.supplyUnit) {
                                     txt_unit.tag = it
                                 }
                             }

                             edit_supply.setText(this.supply.toString())
                             txt_supply_unit.text = this.supplyUnit
                             Constant.unit.keys.forEach {
                                 if (Constant.unit[it] == this.supplyUnit) {
                                     txt_supply_unit.tag = it
                                 }
                             }

                             edit_volume.setText(this.volume.toString())
                             txt_volume_unit.text = this.volumeUnit
                             Constant.unit.keys.forEach {
                                 if (Constant.unit[it] == this.volumeUnit) {
                                     txt_volume_unit.tag = it
                                 }
                             }

                             edit_price.setText(this.price.toString())

                             // The inventory is split on single spaces. For example, "A B C D"
                             // fills province A, city B, county C and address D. With fewer parts,
                             // the later fields keep their previous text, and any words after the
                             // fourth are dropped.
                             this.inventory.split(" ").let { split ->
                                 if (split.isNotEmpty() && split.size > 0) {
                                     txt_province.text = split[0]
                                 }
                                 if (split.isNotEmpty() && split.size > 1) {
                                     txt_city.text = split[1]
                                 }
                                 if (split.isNotEmpty() && split.size > 2) {
                                     txt_county.text = split[2]
                                 }
                                 if (split.isNotEmpty() && split.size > 3) {
                                     edit_adress.setText(split[3])
                                 }
                             }

                             // Same parsing as the inventory, applied to the second address group.
                             // releaseGy sends this group back as origin.
                             this.placed.split(" ").let { split ->
                                 if (split.isNotEmpty() && split.size > 0) {
                                     txt_province2.text = split[0]
                                 }
                                 if (split.isNotEmpty() && split.size > 1) {
                                     txt_city2.text = split[1]
                                 }
                                 if (split.isNotEmpty() && split.size > 2) {
                                     txt_county2.text = split[2]
                                 }
                                 if (split.isNotEmpty() && split.size > 3) {
                                     edit_adress2.setText(split[3])
                                 }
                             }

                             // The tag takes the server's code as is, and the text looks that code
                             // up in the matching Constant map. A code missing from the map gives
                             // null text.
                             txt_quality.tag = this.quality
                             txt_quality.text = Constant.quality[this.quality]

                             txt_ipma.tag = this.ipma
                             txt_ipma.text = Constant.ipma[this.ipma]

                             txt_bill.tag = this.bill
                             txt_bill.text = Constant.bill[this.bill]

                             txt_sample.tag = this.sample
                             txt_sample.text = Constant.sample[this.sample]

                             txt_pack.tag = this.packaging
                             txt_pack.text = Constant.pack[this.packaging]

                             txt_pay_way.tag = this.payMethod
                             txt_pay_way.text = Constant.payWay[this.payMethod]

                             edit_contact.setText(linkName)
                             edit_phone.setText(phone)

                             txt_date.text = this.endTime
                         }
                    }
                })
    }

    override fun initView() {

        // The right title button is the only path to release.
        initTitle("发供应")
        setRightTitle("发布", View.OnClickListener { release() })
    }

    /**
     * The loading dialog is shown only after validation passes. Failed checks just show a toast.
     */
    private fun release() {
        if (!validate()) return

        showLoadingDialog("上传图片中")

        val imgs: MutableList<String> = ArrayList()
        val netImages: MutableList<String> = ArrayList()

        for (image in images) {
            // The "http" prefix separates images already on the server, loaded by editData, from
            // local paths added by onActivityResult.
            if (image.startsWith("http"))
                netImages.add(image)
            else
                imgs.add(image)
        }
        if (imgs.isNotEmpty()) {
            // Only local paths are uploaded, and the returned URLs are appended after the existing
            // remote ones. For example, [local1, http2] is sent as [http2, url-for-local1]. A
            // response with no data publishes only the remote images.
            HttpApi.getInstance().imgUpload(imgs, object : BaseCallback<ResponseData<List<String>>>() {

                override fun onResponse(response: Response<ResponseData<List<String>>>) {
                    showLoadingDialog("正在发布")

                    response.body()?.data?.let { netImages.addAll(it) }
                    releaseGy(netImages.toTypedArray())
                }
            })
        } else {
            releaseGy(netImages.toTypedArray())
        }
    }


    /**
     * Builds the request purely from the current view state. validate only checks that the numeric
     * fields are non-empty, so they must also hold text that toFloat accepts, such as "12.5".
     */
    private fun releaseGy(imgs: Array<String>?) {
        HttpApi.getInstance().getHttpInterface().releaseSupply(
                RequestData(ReleaseSupply().apply {
                    id = this@FaBuGongYingActiviy.id
                    this.bill = txt_bill.tag.toString()
                    this.supply = edit_supply.text.toString().toFloat()
                    this.supplyUnit = txt_supply_unit.tag.toString()
                    volume = edit_volume.text.toString().toFloat()
                    volumeUnit = txt_volume_unit.tag.toString()
                    this.price = edit_price.text.toString().toFloat()
                    priceUnit = null
                    drugName = edit_name.text.toString()
                    this.endTime = txt_date.text.toString()
                    // The area string and the detail address are joined with one space, the same
                    // separator editData splits on when reading back inventory and origin.
                    inventory = Util.gettAdressString(txt_province, txt_city, txt_county) + " " + edit_adress.text
                    origin = Util.gettAdressString(txt_province2, txt_city2, txt_county2) + " " + edit_adress2.text
                    ipma = txt_ipma.tag.toString()
                    linkman = edit_contact.text.toString()
                    pack = txt_pack.tag.toString()
                    payMethod = txt_pay_way.tag.toString()
                    phone = edit_phone.text.toString()
                    this.imgs = imgs
                    quality = txt_quality.tag.toString()
                    // The sample tag must be a Boolean, as set by editData from the server value.
                    // Any other type fails this cast.
                    sample = txt_sample.tag as Boolean
                }))
                .enqueue(FaBuGongYingActiviyReleaseCallback(this))
    }

    /**
     * Checks run in order and stop at the first failure, so the user sees one toast at a time. The
     * county is never required.
     */
    private fun validate(): Boolean {
        if (edit_name.text.isNullOrEmpty()) {
            toast("请输入药材名称")
            return false
        }
        if (images.size <= 0) {
            toast("请上传照片")
            return false
        }
        if (edit_supply.text.isNullOrEmpty()) {
            toast("请输入供应数量")
            return false
        }
        if (edit_volume.text.isNullOrEmpty()) {
            toast("请输入起售数量")
            return false
        }
        if (edit_price.text.isNullOrEmpty()) {
            toast("请输入售价")
            return false
        }
        // These placeholder strings must match the initial texts in the layout, or an unpicked
        // field will pass validation.
        if (txt_province.text == "选择省") {
            toast("请选择省")
            return false
        }
        if (txt_city.text == "选择市") {
            toast("请选择市")
            return false
        }
        if (txt_province2.text == "选择省") {
            toast("请选择省")
            return false
        }
        if (txt_city2.text == "选择市") {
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
        }
        // The format check runs only after the emptiness check has passed.
        if (!StringUtils.isPhone(edit_phone.text.toString())) {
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
     * All three views in an address group open the same dialog, and a pick sets all three of them.
     */
    override fun initListener() {
        txt_province.setOnClickListener { showAddressDialog() }
        txt_city.setOnClickListener { showAddressDialog() }
        txt_county.setOnClickListener { showAddressDialog() }

        txt_province2.setOnClickListener { showAddressDialog2() }
        txt_city2.setOnClickListener { showAddressDialog2() }
        txt_county2.setOnClickListener { showAddressDialog2() }

        // The date dialog writes the chosen date back into the view that was tapped.
        txt_date?.setOnClickListener { v -> showDateDialog(v as TextView) }
    }

    /**
     * Picked images are appended by their compressPath, so earlier images stay in the list.
     * Cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_IMAGE) {
                PictureSelector.obtainMultipleResult(data).forEach {
                    images.add(it.compressPath)
                }
                gridview.wrappedAdapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * The dialog starts on today's date. Setting minDate to the current time blocks past dates,
     * and the listener gets both the calendar and the target view.
     */
    private fun showDateDialog(v: TextView) {
        val calendar = Calendar.getInstance()
        val datePickerListener = FaBuGongYingActiviyDateSetListener(calendar, v)

        val dialog = DatePickerDialog(this,
                datePickerListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))

        dialog.datePicker.minDate = System.currentTimeMillis()
        dialog.show()
    }

    /**
     * Loading progress is not shown on this screen.
     */
    override fun onLoading() {
    }

    override fun onLoadFinished() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_fabu_gongying
    }

    /**
     * Fills the first (inventory) address group. A pick with no county sets the county text to
     * null.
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
     * Same as showAddressDialog, but fills the second (origin) address group.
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
}
