/*
 * Shows a filter screen whose rows depend on the "type" extra, lets the user pick values, and
 * returns the choices as JSON. initData decodes any earlier choices from the "filter" extra into
 * selectFilter, fills the filters list for the type, and calls buildFilter once per Filter. Each
 * widget built there reads its starting value from selectFilter and writes every change back into
 * that same map. The confirm button serializes the map into the result, reset clears it and
 * rebuilds every row, and initView prepares the province list that the address dialog is given.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.addresspicker.huichao.addresspickerlibrary.CityPickerDialog
import com.addresspicker.huichao.addresspickerlibrary.InitAreaTask
import com.addresspicker.huichao.addresspickerlibrary.address.City
import com.addresspicker.huichao.addresspickerlibrary.address.County
import com.addresspicker.huichao.addresspickerlibrary.address.Province
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kotlinthree.andex.view.findView
import com.melritor.tioappshell.TimeUtils
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.Filter
import com.solvevel.data.FilterItem
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.widget.FlowLayout

import java.util.ArrayList
import java.util.Calendar

class FilterActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_filter
    /**
     * Row definitions in display order; they are built once in initData and reused unchanged by
     * reset.
     */
    private val filters = arrayListOf<Filter>()
    /**
     * Shared state of the screen, mapping filter id to chosen value. Values written here are
     * strings (tag ids, joined address, typed text, formatted dates), or null after a tag is
     * deselected. Gson's default output leaves null entries out, so a deselected tag is absent
     * from the result JSON.
     */
    private var selectFilter: MutableMap<String, Any?> = mutableMapOf()
    var type: String? = null

    private var provinces: ArrayList<Province>? = null

    override fun initData() {
        intent.getStringExtra("filter")?.let {
            // Gson decodes JSON numbers into Double when the target is Any, so only string values
            // from the caller can equal the tag ids compared in buildFilter.
            selectFilter = Gson().fromJson(it, object : TypeToken<MutableMap<String, Any?>>() {}.type)
        }
        type = intent.getStringExtra("type")
        type?.let {
            when (it) {
                "TRUCKS" -> {
                    addHuoCheFilter(filters)
                }
                "ENTREPOT" -> {
                    addCangKuFilter(filters)
                }
                "SUPPLY", "BUY" -> {
                    addGongQiuFilter(filters)
                    findViewById<LinearLayout>(R.id.layout_filter).removeAllViews()
                    for (f in filters) {
                        buildFilter(f)
                    }
                }
                else -> {
                    // Fallback for any other type value: a single region address row under the key
                    // addr.
                    filters.add(Filter("addr", "地区", null, 2))
                }
            }
        } ?: run {
            // Same single address row when no type extra is given.
            filters.add(Filter("addr", "地区", null, 2))
        }
        // Builds one row per Filter in list order, so rows appear in the order the add methods
        // appended them.
        findViewById<LinearLayout>(R.id.layout_filter).removeAllViews()
        for (f in filters) {
            buildFilter(f)
        }
    }

    /**
     * Appends the TRUCKS rows: a single-select type row from Constant.identity, two city text
     * fields, a numeric tonnage field and a date range. The last Filter argument picks the widget
     * in buildFilter (1 tags, 2 address, 3 number, 4 text, 5 dates).
     */
    private fun addHuoCheFilter(filters: MutableList<Filter>) {
        val track = arrayListOf<FilterItem>()
        for (key in Constant.identity.keys) {
            // Only the DRIVER key gets the first label; every other key in the map gets the
            // second.
            track.add(FilterItem(key, if ("DRIVER" == key) "车找货" else "货找车"))
        }
        filters.add(Filter("identityEnum", "类型", track, 1))

        filters.add(Filter("departure", "出发城市", null, 4))
        filters.add(Filter("destination", "目的地城市", null, 4))
        filters.add(Filter("tonnage", "吨位", null, 3))
        // The only row here with two keys; buildFilter's date branch stores the start under id and
        // the end under id2.
        filters.add(Filter("beginDate", "endDate", "出发时间段", null, 5))
    }

    /**
     * Appends the ENTREPOT rows; each tag row turns every entry of a Constant map into one tag
     * whose id is the map key and whose label is the map value.
     */
    private fun addCangKuFilter(filters: MutableList<Filter>) {
        val track1 = arrayListOf<FilterItem>()
        for (key in Constant.ckIdentity.keys) {
            // Only the MASTER key gets the first label; every other key gets the second.
            track1.add(FilterItem(key, if ("MASTER" == key) "库找药" else "药找库"))
        }
        filters.add(Filter("myIdentity", "类型", track1, 1))

        filters.add(Filter("addr", "仓库地址", null, 2))

        val track2 = arrayListOf<FilterItem>()
        for (key in Constant.warehouseType.keys) {
            // The !! holds as long as the map stores no null values, since the key comes from the
            // map's own key set.
            track2.add(FilterItem(key, Constant.warehouseType[key]!!))
        }
        filters.add(Filter("warehouseType", "仓库类型", track2, 1))

        val track3 = arrayListOf<FilterItem>()
        for (key in Constant.insur.keys) {
            track3.add(FilterItem(key, Constant.insur[key]!!))
        }
        filters.add(Filter("insurance", "有无保险", track3, 1))

        // Two-key date range row, start and end stored separately.
        filters.add(Filter("inventoryBeginTime", "inventoryEndTime", "库存时间段", null, 5))
        filters.add(Filter("minTonnage", "吨位", null, 3))

    }

    /**
     * Appends the SUPPLY/BUY rows: two address rows followed by four single-select tag rows.
     */
    private fun addGongQiuFilter(filters: MutableList<Filter>) {
        filters.add(Filter("placed", "产地", null, 2))
        filters.add(Filter("inventory", "库存地", null, 2))

        val track3 = arrayListOf<FilterItem>()
        for (key in Constant.bill.keys) {
            track3.add(FilterItem(key, Constant.bill[key]!!))
        }
        filters.add(Filter("bill", "票据", track3, 1))

        val track4 = arrayListOf<FilterItem>()
        for (key in Constant.quality.keys) {
            track4.add(FilterItem(key, Constant.quality[key]!!))
        }
        filters.add(Filter("quality", "质量标准", track4, 1))

        val track5 = arrayListOf<FilterItem>()
        for (key in Constant.sample.keys) {
            track5.add(FilterItem(key, Constant.sample[key]!!))
        }
        filters.add(Filter("sample", "寄样", track5, 1))

        val track6 = arrayListOf<FilterItem>()
        for (key in Constant.payWay.keys) {
            track6.add(FilterItem(key, Constant.payWay[key]!!))
        }
        filters.add(Filter("payMethod", "付款", track6, 1))
    }

    /**
     * Inflates one row, sets its title, fills its FlowLayout according to filter.type and appends
     * the row to layout_filter. Restoring values from selectFilter happens here, so calling it
     * after the map changes, as reset does, shows the new state. A type outside 1 to 5 yields a
     * row with only the title.
     */
    fun buildFilter(filter: Filter) {
        val view = LayoutInflater.from(this).inflate(R.layout.view_filter_item, null)
        val txtName = view.findViewById<TextView>(R.id.txt_filter_name)
        val layout = view.findViewById<FlowLayout>(R.id.layout_f)
        // params1 (wrap content with 8dp margins on each side) is shared by every tag; params2
        // makes input and picker views span the row width.
        val params1 = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        val padding = Util.dp2px(this, 8f).toInt()
        params1.setMargins(padding, padding, padding, padding)
        val params2 = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)

        txtName.text = filter.name

        if (filter.type == 1) { // 标签组
            // A null item list leaves the tag row empty apart from its title.
            filter.items?.let {
                for (item in it) {
                    val tv = TextView(this)
                    tv.text = item.name
                    tv.setBackgroundResource(R.drawable.bg_button_stroke_grey_radius_10)
                    tv.setTextColor(Color.parseColor("#949494"))
                    tv.minWidth = Util.dp2px(this, 70f).toInt()
                    tv.height = Util.dp2px(this, 24f).toInt()
                    tv.textSize = 12f
                    tv.gravity = Gravity.CENTER
                    layout.addView(tv, params1)
                    // Preselects the tag only when the stored value equals this item's id;
                    // equality is by equals, so a String "1" and a Double 1.0 do not match.
                    if (selectFilter.keys.contains(filter.id) && selectFilter[filter.id] != null && selectFilter[filter.id] == item.id) {
                        tv.isSelected = true
                        tv.setTextColor(Color.parseColor("#fe9600"))
                        tv.setBackgroundResource(R.drawable.bg_button_stroke_orange_radius_10)
                    }
                    // Tapping a selected tag sets its entry to null; tapping any other tag stores
                    // its id, and the loop below greys every sibling, so at most one tag per row
                    // stays selected. Example: tags A and B with A selected, tap B: the map holds
                    // B's id, B turns orange and A grey.
                    tv.setOnClickListener {
                        if (tv.isSelected) {
                            selectFilter[filter.id] = null
                            tv.isSelected = false
                            tv.setTextColor(Color.parseColor("#949494"))
                            tv.setBackgroundResource(R.drawable.bg_button_stroke_grey_radius_10)
                        } else {
                            selectFilter[filter.id] = item.id
                            tv.isSelected = true
                            tv.setTextColor(Color.parseColor("#fe9600"))
                            tv.setBackgroundResource(R.drawable.bg_button_stroke_orange_radius_10)
                        }
                        //单选：取消其他选项
                        for (i in 0 until layout.childCount) {
                            // The cast holds because this branch adds only TextViews to the row's
                            // FlowLayout.
                            val vi = layout.getChildAt(i) as TextView
                            if (vi != tv) {
                                vi.isSelected = false
                                vi.setTextColor(Color.parseColor("#949494"))
                                vi.setBackgroundResource(R.drawable.bg_button_stroke_grey_radius_10)
                            }
                        }
                    }
                }
            }
        } else if (filter.type == 2) { // 地址选择
            val viewAddr = LayoutInflater.from(this).inflate(R.layout.view_addr_choose, null)
            val txtProvince = viewAddr.findView<TextView>(R.id.txt_sp)
            val txtCity = viewAddr.findView<TextView>(R.id.txt_sc)
            val txtCounty = viewAddr.findView<TextView>(R.id.txt_sy)
            // The stored address is province, city and county joined by single spaces, as written
            // in showAddressDialog; "P C Y" splits into three parts, one per label, and a shorter
            // string fills only the first labels. A name containing a space would shift the later
            // parts.
            if (selectFilter.keys.contains(filter.id) && selectFilter[filter.id] != null) {
                val s: List<String> = (selectFilter[filter.id] as String).split(" ")
                if (s.size > 0) txtProvince.text = s[0]
                if (s.size > 1) txtCity.text = s[1]
                if (s.size > 2) txtCounty.text = s[2]
            }
            // All three labels open the same full picker, so a pick always rewrites all three
            // parts together.
            txtProvince.setOnClickListener {
                showAddressDialog(filter, txtProvince, txtCity, txtCounty)
            }
            txtCity.setOnClickListener {
                showAddressDialog(filter, txtProvince, txtCity, txtCounty)
            }
            txtCounty.setOnClickListener {
                showAddressDialog(filter, txtProvince, txtCity, txtCounty)
            }
            layout.addView(viewAddr, params2)
        } else if (filter.type == 3) { // 输入
            val edit = EditText(this)
            edit.setSingleLine(true)
            edit.setBackgroundResource(R.drawable.bg_edit_orange)
            edit.textSize = 12f
            edit.hint = filter.name
            // Only the keyboard is numeric; the value is still stored as a String, and emptying
            // the field stores "" rather than removing the key.
            edit.inputType = InputType.TYPE_CLASS_NUMBER
            if (selectFilter.keys.contains(filter.id) && selectFilter[filter.id] != null) {
                // toString accepts any stored type, unlike the text branch below, which casts.
                edit.setText(selectFilter[filter.id].toString())
            }
            edit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Writes on every keystroke, so the map always mirrors the field and confirm
                    // needs no extra read of the views.
                    selectFilter[filter.id] = s.toString()
                }
            })

            layout.addView(edit, params2)
        } else if (filter.type == 4) { //文字输入
            val edit = EditText(this)
            edit.setBackgroundResource(R.drawable.bg_edit_orange)
            edit.setSingleLine(true)
            edit.textSize = 12f
            edit.hint = filter.name
            edit.inputType = InputType.TYPE_CLASS_TEXT
            if (selectFilter.keys.contains(filter.id) && selectFilter[filter.id] != null) {
                // The cast requires the stored value to be a String; any other type throws
                // ClassCastException here.
                edit.setText(selectFilter[filter.id] as String)
            }
            edit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    selectFilter[filter.id] = s.toString()
                }
            })

            layout.addView(edit, params2)
        } else if (filter.type == 5) { //时间选择
            val viewTime = LayoutInflater.from(this).inflate(R.layout.view_time_choose, null)
            val txtStartTime = viewTime.findView<TextView>(R.id.txt_start_time)
            val txtEndTime = viewTime.findView<TextView>(R.id.txt_end_time)
            // id holds the start date and id2 the end date; each label restores independently, so
            // either end may be set alone.
            if (selectFilter.keys.contains(filter.id) && selectFilter[filter.id] != null) {
                txtStartTime.text = selectFilter[filter.id] as String
            }
            if (selectFilter.keys.contains(filter.id2) && selectFilter[filter.id2] != null) {
                txtEndTime.text = selectFilter[filter.id2] as String
            }
            txtStartTime.setOnClickListener {
                showDateDialog(filter, txtStartTime)
            }
            txtEndTime.setOnClickListener {
                // The end label uses showDateDialog2 so its pick lands under id2 instead of id.
                showDateDialog2(filter, txtEndTime)
            }
            layout.addView(viewTime, params2)
        }
        // The row is attached only after its content is complete.
        findViewById<LinearLayout>(R.id.layout_filter).addView(view)
    }

    /**
     * Opens the area picker over the provinces list from initView. On pick it fills the three
     * labels and stores their names joined by single spaces under filter.id, the format
     * buildFilter splits when restoring.
     */
    fun showAddressDialog(filter: Filter, txtProvince: TextView, txtCity: TextView, txtCounty: TextView) {
        val dialog = CityPickerDialog(this, provinces, null,
                null, null,
                object : CityPickerDialog.onCityPickedListener {
                    override fun onPicked(province: Province, city: City, county: County) {
                        var area = province.areaName//省份
                        txtProvince.text = province.areaName
                        area += " " + city.areaName
                        txtCity.text = city.areaName
                        area += " " + county.areaName
                        txtCounty.text = county.areaName

                        selectFilter[filter.id] = area
                    }
                })
        dialog.show()
    }


    /**
     * Opens a date picker set to today rather than to any stored date. The picked day is formatted
     * with the yyyy-MM-dd pattern, shown in the label and stored under filter.id as the range
     * start.
     */
    private fun showDateDialog(filter: Filter, text: TextView) {
        //获取日历
        val c = Calendar.getInstance()
        //弹出对话框
        val mDatePickerDialog = DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(p0: DatePicker?, year: Int, month: Int, day: Int) {
                // DatePicker reports a zero-based month, the same base Calendar.set expects, so
                // the value passes through unchanged.
                c.set(year, month, day)
                val str = TimeUtils.getTimeStrByFormat("yyyy-MM-dd", c.time)
                text.text = str
                selectFilter[filter.id] = text.text.toString()
            }
        }, c.get(Calendar.YEAR)//当前时间
                , c.get(Calendar.MONTH)
                , c.get(Calendar.DAY_OF_MONTH)
        )
        mDatePickerDialog.show() //显示DatePickerDialog组件
    }

    /**
     * Same flow as showDateDialog, but stores the result under filter.id2, the range end.
     */
    private fun showDateDialog2(filter: Filter, text: TextView) {
        //获取日历
        val c = Calendar.getInstance()
        //弹出对话框
        val mDatePickerDialog = DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(p0: DatePicker?, year: Int, month: Int, day: Int) {
                c.set(year, month, day)
                val str = TimeUtils.getTimeStrByFormat("yyyy-MM-dd", c.time)
                text.text = str
                selectFilter[filter.id2] = text.text.toString()
            }
        }, c.get(Calendar.YEAR)//当前时间
                , c.get(Calendar.MONTH)
                , c.get(Calendar.DAY_OF_MONTH)
        )
        mDatePickerDialog.show() //显示DatePickerDialog组件
    }

    /**
     * Creates the province list once and hands it to InitAreaTask; showAddressDialog passes this
     * same list object to the picker.
     */
    override fun initView() {
        if (provinces == null) {
            provinces = ArrayList()
        }
        InitAreaTask(this, provinces, true).execute(0)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.txt_reset).setOnClickListener {
            // Clearing the map and rebuilding every row from the unchanged filters list returns
            // all widgets to their empty state; nothing is sent back unless the user then
            // confirms.
            selectFilter.clear()
            findViewById<LinearLayout>(R.id.layout_filter).removeAllViews()
            for (f in filters) {
                buildFilter(f)
            }
        }
        findViewById<TextView>(R.id.txt_sure).setOnClickListener {
            // Returns every entry of selectFilter as JSON under the same "filter" key that
            // initData reads, so passing it back in on the next launch restores these choices.
            setResult(Activity.RESULT_OK, Intent().putExtra("filter", Gson().toJson(selectFilter)))
            finish()
        }
        findViewById<View>(R.id.v_space).setOnClickListener {
            // Tapping the empty area finishes without setResult, so the caller receives
            // RESULT_CANCELED and no filter extra.
            finish()
        }
    }
}
