/*
 * Lets the user search for places by keyword and returns the chosen place to the calling activity.
 * Pressing Enter, clearing the search box or pulling the list in either direction calls loadData.
 * loadData runs a POI search through LocationUtil with the current keyword and replaces listData
 * with the result. PoiAdapter renders listData, and tapping a row returns that place's name and
 * closes the screen. keyword and listData are the state shared by the listeners, the search
 * callback and the adapter.
 */
package com.solvevel.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.kotlinthree.andex.view.findViewOften
import com.melritor.tioappshell.LocationUtil
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.wrei.utils.PermissionUtils
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity

class PoiSearchInnerActivity:BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_poi_search_inner
    }

    override fun initData() {
        // Opens the soft keyboard on the search box as soon as the screen loads.
        openInputMethod(findViewById<EditText>(R.id.edit_search))
    }

    override fun initView() {
        findViewById<ListView>(R.id.listView).adapter=PoiAdapter()
        findViewById<ListView>(R.id.listView).dividerHeight=1
        findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(1)
    }

    override fun initListener() {
        findViewById<EditText>(R.id.edit_search)?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Fires only when the box becomes empty. The search then runs with an empty keyword
            // and the keyboard is hidden.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(findViewById<EditText>(R.id.edit_search).text.isNullOrEmpty()){
                    keyword=""
                    loadData()
                    closeInputMethod()
                }
            }
        })
        findViewById<EditText>(R.id.edit_search)?.setOnKeyListener(object :View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Acts only on the key-up event, so one press of Enter starts one search rather
                // than two. Returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if(event?.action == KeyEvent.ACTION_UP){
                        keyword=findViewById<EditText>(R.id.edit_search).text.toString()
                        loadData()
                        closeInputMethod()
                    }
                }
                return false
            }
        })
        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object :OnRefreshListener{
            // Both pull directions repeat the same keyword search. There is no paging, so a
            // pull-up reloads the list instead of adding to it.
            override fun onPullDownRefresh() {
                loadData()
            }

            override fun onPullUpRefresh() {
                loadData()
            }
        })
    }
    /**
     * Asks for fine location permission and starts the search in the same call. The search does
     * not wait for the user's answer to the permission request.
     */
    fun loadData(){
        PermissionUtils.checkAndRequestMorePermissions(this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        LocationUtil.getInstance().searchPoi(object :OnGetPoiSearchResultListener{
            override fun onGetPoiResult(result: PoiResult?) {
                // The old rows are always cleared. A null result or null allPoi leaves the list
                // empty, and the refresh indicator is still stopped.
                listData.clear()
                result?.allPoi?.let {
                    listData.addAll(it)
                }
                (findViewById<ListView>(R.id.listView).adapter as BaseAdapter).notifyDataSetChanged()
                findViewById<PullRefreshLayout>(R.id.pullRefresh).onRefreshComplete()
            }

            override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {

            }

            override fun onGetPoiDetailResult(p0: PoiDetailResult?) {

            }

        },keyword)
    }
    /**
     * Holds the last submitted text, not the live box contents. Pull gestures reuse it.
     */
    var keyword=""
    val listData= mutableListOf<PoiInfo>()
    /**
     * Each row is built from listData by position, so listData must only change on the main thread
     * before notifyDataSetChanged.
     */
    inner class PoiAdapter : BaseAdapter() {
        override fun getView(position: Int, p1: View?, p2: ViewGroup?): View {
            val view=layoutInflater.inflate(R.layout.view_poi_item,null)
            view.findViewOften<TextView>(R.id.txt_name).text=listData[position].name
            view.findViewOften<TextView>(R.id.txt_address).text=listData[position].address
            view.setOnClickListener {
                // The returned "name" extra is the place name with the 附近 suffix appended. The
                // address is not returned.
                setResult(Activity.RESULT_OK,Intent().putExtra("name",listData[position].name+"附近"))
                finish()
            }
            return view
        }

        override fun getItem(position: Int): Any {
            return listData[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return listData.size
        }

    }
}
