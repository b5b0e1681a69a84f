/*
 * Screen for publishing a truck listing, or editing one when an "id" extra is passed. Area data
 * loads into a shared province list that backs two address pickers, one for departure and one for
 * destination. In edit mode the existing record is fetched and spread over the form fields and the
 * image grid. Publishing runs validation, uploads only the local images, then posts the listing
 * with the uploaded names plus any remote image URLs it already had.
 */
package com.solvevel.ui.activity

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
import com.wrei.utils.StringUtils
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.ReleaseTrucks
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.TrucksDetail
import com.solvevel.extensions.MoneyTextWatcher
import com.solvevel.extensions.wrappedAdapter
import com.solvevel.extensions.setPick
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.UserGalleryAddImageListAdapter
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_fabu_huoche.*
import retrofit2.Response
import java.util.ArrayList
import java.util.Calendar

class FaBuHuoCheActiviy : BaseActivity(), InitAreaTask.onLoadingAddressListener {
    override fun getLayoutResId(): Int {
        return R.layout.activity_fabu_huoche
    }

    /**
     * Province tree filled by InitAreaTask in initData and shared by both address pickers.
     */
    private var provinces: ArrayList<Province>? = null


    /**
     * onActivityResult only accepts results that carry this request code.
     */
    private val REQUESTCODE_IMAGE = 1
    /**
     * Holds remote URLs from edit mode and local compressed paths from the picker; release() tells
     * them apart by the "http" prefix.
     */
    private val images = ArrayList<String>()

    /**
     * Null means a new listing; when set, it triggers editData and is sent back with the release
     * so the server can match the record.
     */
    internal var id: String? = null

    override fun initData() {
        if (provinces == null) {
            provinces = ArrayList<Province>()
        }
        var task = InitAreaTask(this@FaBuHuoCheActiviy, provinces)
        task.execute(0)
        task.setOnLoadingAddressListener(this)
        txt_identity.setPick(Constant.identity)
        edit_tonnage.addTextChangedListener(MoneyTextWatcher(edit_tonnage))
        edit_acreage.addTextChangedListener(MoneyTextWatcher(edit_acreage))
        val adapter = UserGalleryAddImageListAdapter(this, images)
        // The add limit matches maxSelectNum(6) below.
        adapter.setMax(6)
        adapter.setPsm(PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)
                .compress(true)
                .withAspectRatio(1, 1))

        gridview.adapter=adapter

        id=intent.getStringExtra("id")
        if(id!=null){
            editData(id!!)
        }

    }
    private fun editData(id: String) {
        val api = HttpApi.getInstance()
        val call = api.httpInterface.searchTrucksDetail(RequestData(id))

        call.enqueue(object : BaseCallback<ResponseData<TrucksDetail>>() {
            override fun onResponse(response: Response<ResponseData<TrucksDetail>>) {
                val results = response.body()?.data
                if (results != null) {
                    txt_identity.tag=results.identityEnum
                    // Looks up the display label for the returned identity key; the raw key stays
                    // in the tag for releaseTrucks.
                    Constant.identity.keys.forEach {
                        if(it==results.identityEnum){
                            txt_identity.text = Constant.identity.get(it)
                        }
                    }
                    val departure=results.departure
                    // Splits on single spaces into province, city, county and detail. For example,
                    // "A B C D" fills all four fields, while "A B" leaves county and detail
                    // untouched. This matches how releaseTrucks joins the address string with the
                    // detail.
                    val split=departure.split(" ")
                    if(split.size>0){
                        txt_province.text = split[0]
                    }
                    if(split.size>1){
                        txt_city.text = split[1]
                    }
                    if(split.size>2){
                        txt_county.text = split[2]
                    }
                    if(split.size>3){
                        edit_adress.setText(split[3])
                    }

                    val destination=results.destination
                    val split2=destination.split(" ")
                    if(split2.size>0){
                        txt_province2.text = split2[0]
                    }
                    if(split2.size>1){
                        txt_city2.text = split2[1]
                    }
                    if(split2.size>2){
                        txt_county2.text = split2[2]
                    }
                    if(split2.size>3){
                        edit_adress2.setText(split2[3])
                    }

                    // The stored createTime is shown in the field that is later sent as endTime.
                    txt_date.text = results.createTime
                    edit_tonnage.setText(results.tonnage.toString())
                    edit_acreage.setText(results.acreage.toString())
                    edit_contact.setText(results.linkName)
                    edit_phone.setText(results.phone)
                    if(results.imgs!=null)
                    {
                        // Clearing first means the fetched images replace anything already in the
                        // grid instead of being appended.
                        images.clear()
                        var imgs = results.imgs!!
                        images.addAll(imgs)
                        gridview.wrappedAdapter.notifyDataSetChanged()
                    }
                }
            }

        })
    }

    override fun initView() {
        initTitle("发货车")
        setRightTitle("发布") {
            release()
        }
    }

    override fun initListener() {
        txt_province.setOnClickListener {
            showAddressDialog()
        }
        txt_city.setOnClickListener {
            showAddressDialog()
        }
        txt_county.setOnClickListener {
            showAddressDialog()
        }

        txt_province2.setOnClickListener {
            showAddressDialog2()
        }
        txt_city2.setOnClickListener {
            showAddressDialog2()
        }
        txt_county2.setOnClickListener {
            showAddressDialog2()
        }
        txt_date.setOnClickListener {
            showDateDialog(it as TextView)
        }
    }

    private fun showDateDialog(t:TextView) {
        val d = Calendar.getInstance()
        // The listener receives the calendar and the clicked view so it can write the chosen date
        // back into that view.
        val datePickerDialog = DatePickerDialog(this,FaBuHuoCheActiviyDateSetListener(d,t),
            d.get(Calendar.YEAR),
            d.get(Calendar.MONTH),
            d.get(Calendar.DAY_OF_MONTH)
        )
        val datePicker = datePickerDialog.datePicker
        // Dates before today cannot be picked.
        datePicker.minDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    private fun showAddressDialog() {
        var obj = CityPickerDialog(this@FaBuHuoCheActiviy, provinces, null, null, null, object : CityPickerDialog.onCityPickedListener {

            override fun onPicked(province: Province, city: City, county: County?) {
                txt_province.text = province.areaName
                txt_city.text = city.areaName
                // County may be null, and then the field is set to null.
                txt_county.text = county?.areaName
            }

        })
        obj.show()

    }
    private fun showAddressDialog2() {
        var obj = CityPickerDialog(this@FaBuHuoCheActiviy, provinces, null, null, null, object : CityPickerDialog.onCityPickedListener {

            override fun onPicked(province: Province, city: City, county: County?) {
                txt_province2.text = province.areaName
                txt_city2.text = city.areaName
                txt_county2.text= county?.areaName
            }

        })
        obj.show()

    }

    /**
     * Required by InitAreaTask.onLoadingAddressListener; it does nothing on this screen.
     */
    override fun onLoading() {

    }

    override fun onLoadFinished() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == REQUESTCODE_IMAGE) {
            var localMedias = PictureSelector.obtainMultipleResult(data)
            // compressPath is used because the selector was built with compress(true).
            localMedias.forEach {
                images.add(it.compressPath)
            }
            gridview.wrappedAdapter.notifyDataSetChanged()
        }
    }

    private fun release() {
        if (!validate()) {
            return
        }
        showLoadingDialog("上传图片中")
        val localImages = ArrayList<String>()
        val netImages = ArrayList<String>()
        // URLs already on the server are kept as they are; only device paths need uploading.
        images.forEach {
            if (it.startsWith("http")) {
                netImages.add(it)
            } else {
                localImages.add(it)
            }
        }
        // Local images are uploaded before the release so that the server names are available for
        // it. The release is sent from inside the upload callback.
        if (!localImages.isEmpty()) {
            HttpApi.getInstance().imgUpload(localImages, object : BaseCallback<Any>() {
                override fun onResponse(response: Response<Any>) {
                    showLoadingDialog("正在发布")
                    // If the body or its data is null, the release still goes out with only the
                    // remote URLs.
                    val body = response.body() as ResponseData<*>?
                    if (body != null) {
                        val names = body.data as List<String>?
                        if (names != null) {
                            // Uploaded names follow the existing URLs, so for example two remote
                            // and one new image give the order [url1, url2, name1].
                            netImages.addAll(names)
                        }
                    }
                    releaseTrucks(netImages.toTypedArray())
                }
            })
        } else {
            // No local files means no upload step, and the release is posted at once.
            releaseTrucks(netImages.toTypedArray())
        }
    }

    private fun releaseTrucks(imgs: Array<String>) {
        var release = ReleaseTrucks()
        release.id=id
        // validate() has already rejected an empty tonnage or area before these toFloat calls.
        release.acreage=edit_acreage.text.toString().toFloat();
        val departure = Util.gettAdressString(txt_province,txt_city,txt_county)
        // The address string and the detail are joined with a space, which is the separator
        // editData splits on.
        release.departure=departure+" "+edit_adress.text
        val destination = Util.gettAdressString(txt_province2,txt_city2,txt_county2)
        release.destination=destination+" "+edit_adress2.text
        // The identity key is read from the tag, not the label, because the tag holds the key that
        // editData stores.
        release.identity=txt_identity.tag.toString()
        release.imgs=imgs
        release.linkman=edit_contact.text.toString()
        release.phone=edit_phone.text.toString()
        release.tonnage=edit_tonnage.text.toString().toFloat()
        release.endTime=txt_date.text.toString()
        val call = HttpApi.getInstance().httpInterface.releaseTrucks(RequestData(release))
        call.enqueue(FaBuHuoCheActiviyReleaseCallback(this))
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast. A picker field
     * still showing its initial text counts as unpicked. County is not checked, which matches its
     * nullable value in the picker.
     */
    private fun validate(): Boolean {
        if (txt_province.text=="选择省") {
            toast("请选择省")
            return false
        }
        if (txt_city.text=="选择市") {
            toast("请选择市")
            return false
        }
        if (txt_province2.text=="选择省") {
            toast("请选择省")
            return false
        }
        if (txt_city2.text=="选择市") {
            toast("请选择市")
            return false
        }
        if (txt_date.text=="出发时间") {
            toast("请选择出发时间")
            return false
        }
        if (edit_tonnage.text.isNullOrEmpty()) {
            toast("请输入吨位")
            return false
        }
        if (edit_acreage.text.isNullOrEmpty()) {
            toast("请输入估摸面积")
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
        // The phone number is checked for format only after the empty check passes.
        if(!StringUtils.isPhone(edit_phone.text.toString())){
            toast("请输入正确的电话号码")
            return false

        }
        // At least one image, local or remote, is required.
        if (images.size<=0) {
            toast("请上传图片")
            return false
        }

        return true
    }

}
