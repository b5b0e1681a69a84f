/*
 * Runs a form screen for publishing a new warehouse listing or, when launched with an "id" extra,
 * editing an existing one. initData starts loading region data into provinces for the address
 * picker, binds the option pickers and the image grid, and, for edits, fetches the listing and
 * fills every field. The publish button calls release, which runs validate, uploads any local
 * images, and then calls releaseCk to build and send a ReleaseEntrepot. The images list is shared
 * by the grid adapter, the picker result handler, editData and release, and the grid is refreshed
 * after each change to it.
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
import com.solvevel.data.EntrepotDetail
import com.solvevel.data.ReleaseEntrepot
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.extensions.wrappedAdapter
import com.solvevel.extensions.MoneyTextWatcher
import com.solvevel.extensions.setPick
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.UserGalleryAddImageListAdapter
import com.solvevel.ui.base.BaseActivity

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_fabu_cangku.*

import retrofit2.Response

class FaBuCangKuActivity:BaseActivity(), InitAreaTask.onLoadingAddressListener{

    /**
     * Null for a new listing; when set from the intent it is copied into the request in releaseCk,
     * so the server gets the existing listing's id.
     */
    internal var id:String?=null
    /**
     * Filled by InitAreaTask and read by showAddressDialog, so the address dialog shows only the
     * regions loaded by the time it opens.
     */
    private var provinces:ArrayList<Province>?=null
    /**
     * onActivityResult handles only results that carry this request code.
     */
    private val REQUESTCODE_IMAGE=1
    /**
     * Holds remote URLs from editData and local compressed paths from the picker together; release
     * tells them apart by the "http" prefix.
     */
    private val images= mutableListOf<String>()
    override fun initData() {
        if (provinces == null) {
            provinces = ArrayList()
        }
        // The task fills the same provinces list that is passed in.
        val task = InitAreaTask(this, provinces)
        task.execute(0)
        task.setOnLoadingAddressListener(this)
        // Both fields are later parsed with toFloat in releaseCk.
        edit_tonnage.addTextChangedListener(MoneyTextWatcher(edit_tonnage))
        edit_acreage.addTextChangedListener(MoneyTextWatcher(edit_acreage))

        // These pickers keep the chosen map key in the view's tag and the shown label in its text;
        // releaseCk sends the tag.
        txt_identity.setPick( Constant.ckIdentity)
        txt_store_type.setPick( Constant.warehouseType)
        txt_insur.setPick( Constant.insur)
        val adapter=UserGalleryAddImageListAdapter(this,images)
        // This cap of 6 matches maxSelectNum below.
        adapter.setMax(6)
        adapter.setPsm(PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)
                .compress(true)
                .withAspectRatio(1,1))
        gridview.adapter=adapter

        id=intent.getStringExtra("id")
        // Only edits load existing data; new listings start from the layout's default texts.
        id?.let {
            editData(it)
        }
    }

    private fun editData(entrepotId:String){
        HttpApi.getInstance().httpInterface.searchEntrepotDetail(RequestData(entrepotId))
                .enqueue(object :BaseCallback<ResponseData<EntrepotDetail>>(){
                    override fun onResponse(response: Response<ResponseData<EntrepotDetail>>) {
                        response.body()?.data?.let {
                            // The tag is set even when no key matches, in which case the label
                            // keeps its default text.
                            txt_identity.tag=it.myIdentity
                            Constant.ckIdentity.keys.forEach {key->
                                if (key==it.myIdentity){
                                    txt_identity.text=Constant.ckIdentity[key]
                                }
                            }

                            // Splits on single spaces, for example "A B C D" gives province A,
                            // city B, county C and detail D; any token after the fourth is
                            // dropped, so a detail address with spaces keeps only its first word.
                            val list=it.addr.split(" ")
                            if (list.isNotEmpty()){
                                txt_province.text=list[0]
                            }
                            if (list.size>1){
                                txt_city.text=list[1]
                            }
                            if (list.size>2){
                                txt_county.text=list[2]
                            }
                            if (list.size>3){
                                edit_adress.setText(list[3])
                            }
                            txt_store_type.tag=it.warehouseType
                            Constant.warehouseType.keys.forEach {key->
                                if (key==it.warehouseType){
                                    txt_store_type.text=Constant.warehouseType[key]
                                }
                            }

                            txt_insur.tag=it.insurance
                            Constant.insur.keys.forEach {key->
                                if (key==it.insurance){
                                    txt_insur.text=Constant.insur[key]
                                }
                            }
                            txt_start_time.text=it.inventoryBeginTime
                            txt_end_time.text=it.inventoryEndTime
                            edit_tonnage.setText(it.tonnage.toString())
                            edit_acreage.setText(it.guessArea.toString())
                            edit_contact.setText(it.linkName)
                            edit_phone.setText(it.phone)

                            // Replaces the list rather than appending, so reopening data does not
                            // duplicate images; these are server URLs, so release will not upload
                            // them again.
                            it.imgs?.let {imgs->
                                images.clear()
                                images.addAll(imgs)
                                gridview.wrappedAdapter.notifyDataSetChanged()
                            }
                            txt_date.text=it.endDate
                        }
                    }
                })
    }
    override fun initView() {
        initTitle("发仓库")
        setRightTitle("发布",View.OnClickListener {
            release()
        })
    }

    private fun release(){
        if (!validate()){
            return
        }
        // Shown before the split, so the dialog also appears when there is nothing to upload.
        showLoadingDialog("上传图片中")
        // Images already on the server are kept as-is; local ones are uploaded first
        val localImages= mutableListOf<String>()
        val netImages= mutableListOf<String>()
        // The prefix test also matches "https" URLs.
        images.forEach {
            if (it.startsWith("http")) netImages.add(it) else localImages.add(it)
        }
        // With no local images the upload call is skipped and only the existing URLs are
        // published.
        if (localImages.isNotEmpty()){
            HttpApi.getInstance().imgUpload(localImages,object : BaseCallback<ResponseData<List<String>>>(){
                override fun onResponse(response: Response<ResponseData<List<String>>>) {
                    // Uploaded URLs are added after the existing remote ones; if the body or its
                    // data is null, the listing is published with the remote images alone.
                    showLoadingDialog("正在发布")
                    response.body()?.data?.let {
                        netImages.addAll(it)
                    }
                    releaseCk(netImages.toTypedArray())
                }
            })
        }else{
            releaseCk(netImages.toTypedArray())
        }
    }

    /**
     * Reads every field straight from the views, so it relies on validate having passed; the tag
     * fields give the map keys, not the labels.
     */
    private fun releaseCk(imgs: Array<String>){
        val entrepot=ReleaseEntrepot()
        entrepot.id=id
        // Puts one space between the region string and the detail address, which is the separator
        // editData splits on.
        entrepot.addr= Util.gettAdressString(txt_province,txt_city,txt_county)+" "+edit_adress.text
        entrepot.endTime=txt_date.text.toString()
        entrepot.guessArea=edit_acreage.text.toString().toFloat()
        entrepot.insurance=txt_insur.tag.toString()
        entrepot.warehouseType=txt_store_type.tag.toString()
        entrepot.inventoryBeginTime=txt_start_time.text.toString()
        entrepot.inventoryEndTime=txt_end_time.text.toString()
        entrepot.linkman=edit_contact.text.toString()
        entrepot.myIdentity=txt_identity.tag?.toString()
        entrepot.phone=edit_phone.text.toString()
        entrepot.tonnage=edit_tonnage.text.toString().toFloat()
        entrepot.imgs=imgs

        val http = HttpApi.getInstance()
        http.httpInterface.releaseEntrepot(RequestData(entrepot))
                .enqueue(FaBuCangKuActivityReleaseCallback(this))
    }

    /**
     * Checks run in this order and stop at the first failure, each showing its own toast. The
     * choice fields are checked by comparing their text with the layout's default prompt, so the
     * county and the detail address are never required.
     */
    private fun validate():Boolean{
        if (images.size<=0){
            toast("请上传图片")
            return false
        }

        if (txt_province.text=="选择省"){
            toast("请选择省")
            return false
        }

        if (txt_city.text=="选择市"){
            toast("请选择市")
            return false
        }
        if (txt_start_time.text=="开始时间"){
            toast("请选择开始时间")
            return false
        }
        if (txt_end_time.text=="结束时间"){
            toast("请选择结束时间")
            return false
        }
        if (edit_tonnage.text.isNullOrEmpty()){
            toast("请输入吨位")
            return false
        }
        if (edit_acreage.text.isNullOrEmpty()){
            toast("请输入估摸面积")
            return false
        }
        if (edit_contact.text.isNullOrEmpty()){
            toast("请输入联系人")
            return false
        }
        if (edit_phone.text.isNullOrEmpty()){
            toast("请输入联系电话")
            return false
        }

        // The format check runs only after the empty check has passed, so an empty field shows the
        // empty message instead.
        if (!StringUtils.isPhone(edit_phone.text.toString())){
            toast("请输入正确的电话号码")
            return false
        }
        if (txt_date.text=="选择时间"){
            toast("请选择时间")
            return false
        }
        return true
    }
    override fun initListener() {
        // All three address views open the same dialog, and one pick sets all three.
        txt_province.setOnClickListener {
            showAddressDialog()
        }
        txt_city.setOnClickListener {
            showAddressDialog()
        }
        txt_county.setOnClickListener {
            showAddressDialog()
        }



        txt_start_time.setOnClickListener {
            showDateDialog(it as TextView)
        }
        txt_end_time.setOnClickListener {
            showDateDialog(it as TextView)
        }

        txt_date.setOnClickListener {
            showDateDialog(it as TextView)
        }
    }

    override fun onLoading() {
    }

    override fun onLoadFinished() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_fabu_cangku
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                REQUESTCODE_IMAGE ->{
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // New selections are appended to what is already there rather than replacing
                    // it, and each stores its compressed file path.
                    for (l in selectList){
                        images.add(l.compressPath)
                    }
                    gridview.wrappedAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun showAddressDialog(){
        CityPickerDialog(
                this,
                provinces,
                null, null,
                null,
                object : CityPickerDialog.onCityPickedListener {
                    // County may be null, and its text is then set from that null value.
                    override fun onPicked(province: Province, city: City, county: County?) {
                        txt_province.text=province.areaName
                        txt_city.text=city.areaName
                        txt_county.text=county?.areaName

                    }
                }).show()
    }

    private fun showDateDialog(tv:TextView){
        // The dialog opens on today's date, and the same Calendar and target view go to the
        // listener that handles the chosen date.
        val instance = Calendar.getInstance()
        val date = DatePickerDialog(this,
                FaBuCangKuActivityDateSetListener(instance, tv),
                instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH))
        val datePicker = date.datePicker
        // Dates before the current moment cannot be picked, and this applies to all three date
        // fields.
        datePicker.minDate = System.currentTimeMillis()
        date.show()
    }
}
