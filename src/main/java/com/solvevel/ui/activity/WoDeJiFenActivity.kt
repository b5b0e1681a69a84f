/*
 * Shows a two-tab points screen whose pages are plain ListViews, filled by two asynchronous
 * requests. Each callback clears and refills its backing list, then tells that page's list adapter
 * to redraw. The first response also stores the text that the rules link later opens in
 * LocalWebActivity. The nested adapters read the activity's lists directly, so the lists are
 * shared state between the network callbacks and the views.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.data.IntegralAcquire
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserIntegral
import com.solvevel.data.UserIntegralDetail
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_wode_jifen.*
import retrofit2.Response

class WoDeJiFenActivity : BaseActivity() {
    override fun getLayoutResId()= R.layout.activity_wode_jifen
    /**
     * Set only by the first request's response; until it arrives, the click handler passes null as
     * the "ContentInfo" extra.
     */
    private var contentInfo:String?=null
    val titleList = mutableListOf<String>()
    /**
     * Backing rows for page 0 and page 1; each is cleared at the start of its own callback, so a
     * repeated response replaces rows instead of appending duplicates.
     */
    private val listDataJfjl = mutableListOf< UserIntegralDetail >()
    private val listDataZqjf = mutableListOf< IntegralAcquire >()
    override fun initData() {
        titleList.clear()
        titleList.add("积分记录")
        titleList.add("赚取积分")
        vp_jifen.adapter= TabPageAdapter()
        tab_jifen.setViewPager(vp_jifen)
        tab_jifen.textSize = 16

        // Both requests run in parallel with a null payload, so their callbacks may arrive in
        // either order.
        HttpApi.getInstance().httpInterface.searchUserIntegral(RequestData(null)).enqueue(object :BaseCallback<ResponseData<UserIntegral>>(){
            override fun onResponse(response: Response<ResponseData<UserIntegral>>) {
                listDataJfjl.clear()
                contentInfo=response.body()?.data?.intrgralExplain
                // If the body or data is null, the safe-call chain yields null and toString shows
                // the text "null".
                txt_count.text=response.body()?.data?.count.toString()
                response.body()?.data?.integralDetailVOS?.let {
                    listDataJfjl.addAll(it)
                }
                ((vp_jifen.getChildAt(0) as ListView).adapter as BaseAdapter).notifyDataSetChanged()
            }
        })
        HttpApi.getInstance().httpInterface.searchIntegralAcquire(RequestData(null)).enqueue(object :BaseCallback<ResponseData<List<IntegralAcquire>>>(){
            override fun onResponse(response: Response<ResponseData<List<IntegralAcquire>>>) {
                listDataZqjf.clear()

                // A null data field leaves the list empty after the clear above, so the page
                // redraws with no rows.
                response.body()?.data?.let {
                    listDataZqjf.addAll(it)
                }
                ((vp_jifen.getChildAt(1) as ListView).adapter as BaseAdapter).notifyDataSetChanged()
            }
        })
    }
    override fun initView() {
        initTitle("我的积分")
    }
    override fun initListener() {
        // Opens the web page with whatever contentInfo holds at click time.
        txt_jfgz.setOnClickListener{
            PageUtils.startActivity(LocalWebActivity::class.java, Intent().putExtra("ContentInfo",contentInfo).putExtra("title","积分规则"))
        }
    }
    /**
     * Builds page views directly instead of fragments; each page is a new ListView created when
     * the pager asks for it.
     */
    inner class TabPageAdapter:PagerAdapter(){
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the ListView itself as the page key, so view and key match
            // by identity.
            return view == `object`
        }
        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var listview=ListView(this@WoDeJiFenActivity)
            listview.isVerticalScrollBarEnabled=false
            listview.dividerHeight=0
            // Position 0 gets the record adapter; every other position gets the earning adapter,
            // and getCount limits positions to 0 and 1.
            when(position){
                0->{
                    listview.adapter=JfjlListAdapter()
                }
                else->{
                    listview.adapter=ZqjfListAdapter()
                }
            }
            container.addView(listview)
            return listview
        }
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeViewAt(position)
        }

        override fun getCount(): Int {
            // Fixed at two pages to match the two entries in titleList.
            return 2
        }

        inner class JfjlListAdapter:BaseAdapter(){
            /**
             * Reuses convertView when given and keeps its child views in a ViewHolder stored in
             * the view's tag, so lookups happen only on first inflation.
             */
            override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
                val view: View
                val viewholder: ViewHolder
                if (convertView == null) {
                    view = LayoutInflater.from(this@WoDeJiFenActivity).inflate(R.layout.view_item_jifenjilu, null)
                    viewholder = ViewHolder()
                    viewholder.txt_count = view.findViewById(R.id.txt_jifen)
                    viewholder.txt_date = view.findViewById(R.id.txt_date)
                    viewholder.txt_name = view.findViewById(R.id.txt_name)
                    view.tag = viewholder
                } else {
                    view = convertView
                    viewholder = view.tag as ViewHolder
                }
                // Rows read listDataJfjl at call time, so they show whatever the last response put
                // there.
                viewholder.txt_count?.text=listDataJfjl[position].number.toString()
                viewholder.txt_date?.text=listDataJfjl[position].createTime
                viewholder.txt_name?.text=listDataJfjl[position].name
                return view
            }

            override fun getItem(position: Int): Any {
                return listDataJfjl[position]
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            override fun getCount(): Int {
                return listDataJfjl.size
            }

            inner class ViewHolder{
                var txt_count: TextView? = null
                var txt_date: TextView? = null
                var txt_name: TextView? = null
            }
        }
        inner class ZqjfListAdapter:BaseAdapter(){
            override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
                val view: View
                val viewholder: ViewHolder
                if (convertView == null) {
                    // Reuses the same row layout as the record list; the three fields are filled
                    // with different content below.
                    view = LayoutInflater.from(this@WoDeJiFenActivity).inflate(R.layout.view_item_jifenjilu, null)
                    viewholder = ViewHolder()
                    viewholder.txt_count = view.findViewById(R.id.txt_jifen)
                    viewholder.txt_date = view.findViewById(R.id.txt_date)
                    viewholder.txt_name = view.findViewById(R.id.txt_name)
                    view.tag = viewholder
                } else {
                    view = convertView
                    viewholder = view.tag as ViewHolder
                }
                // For example, number 5 shows as "+ 5", and the date field shows a label followed
                // by the upper value.
                viewholder.txt_count?.text= "+ "+listDataZqjf[position].number.toString()
                viewholder.txt_date?.text= "积分赚取上限: "+listDataZqjf[position].upper
                viewholder.txt_name?.text=listDataZqjf[position].name
                return view
            }

            override fun getItem(position: Int): Any {
                return listDataZqjf[position]
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            override fun getCount(): Int {
                return listDataZqjf.size
            }

            inner class ViewHolder{
                var txt_count: TextView? = null
                var txt_date: TextView? = null
                var txt_name: TextView? = null
            }
        }
    }

}
