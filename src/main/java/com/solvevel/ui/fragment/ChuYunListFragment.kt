/*
 * Shows a paged, pull-to-refresh list of UserRelease records, fetched from one of three search
 * calls depending on type, with sorting from a popup and filters from FilterActivity. The fragment
 * holds the current search criteria and pageNumber as fields, and listData is the list the adapter
 * shows. initView binds the adapter and the filter header and registers for EventBus. loadData,
 * the order popup, the filter result, pull gestures and the two events each change fields and then
 * call initData. initData builds the request from the fields, and its callback replaces the list
 * on page 1 or appends rows for later pages.
 */
package com.solvevel.ui.fragment

import android.app.Activity
import android.content.Intent
import android.support.annotation.MainThread
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.kotlinthree.andex.view.findView
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchEntrepotTrucks
import com.solvevel.data.UserRelease
import com.solvevel.extensions.RefreshGongJuEvent
import com.solvevel.extensions.TabEvent
import com.solvevel.extensions.getWrappedAdapter
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.FilterActivity
import com.solvevel.ui.adapter.ChuYunListAdapter
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.popup.OrderPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class ChuYunListFragment:BaseFragment() {
    /**
     * Raw JSON that FilterActivity returned, sent back to it so it can show the current filter;
     * loadData clears it.
     */
    var jsonFilter:String?=null
    /**
     * Compared by exact string in initData; null or any other value picks the combined search and
     * hides the filter row.
     */
    private var type:String?=null//ENTREPOT仓库,TRUCKS出运公司,其余为两者
    private var identityEnum:String?=null
    private var myIdentity:String?=null
    private var departure:String?=null//	"出发地",
    private var destination:String?=null//	"目的地",
    private var tonnage:Int?=null//	"运输的物料吨位",
    private var addr:String?=null//	"区县",
    private var warehouseType:String?=null//	"仓储类型",
    private var insurance:String?=null//	"保险类型",
    private var inventoryBeginTime:String?=null//	"盘库开始时间",
    private var inventoryEndTime:String?=null//	"盘库结束时间",
    private var beginDate:String?=null
    private var endDate:String?=null
    private var minTonnage:Int?=null
    override val layoutResId: Int get() {
       return R.layout.fragment_list
    }
    /**
     * One-based: page 1 makes the callback clear the list first, and higher pages append to it.
     */
    private var pageNumber=1
    private var pageSize=10
    /**
     * Set together with sort by the order popup, for example popup type 2 gives pageView with
     * DESC; both stay null until an order is picked or after loadData.
     */
    private var properties:Array<String>?=null
    private var sort:String?=null
    /**
     * Copies every criteria field into a fresh request on each call, so a field change only takes
     * effect on the next initData.
     */
    override fun initData() {

        var search=SearchEntrepotTrucks()
        search.pageNumber=pageNumber
        search.pageSize=pageSize
        search.properties=properties
        search.sort=sort
        search.departure=departure
        search.destination=destination
        search.identityEnum=identityEnum
        search.myIdentity=myIdentity
        search.tonnage=tonnage
        search.addr=addr
        search.warehouseType=warehouseType
        search.insurance=insurance
        search.inventoryBeginTime=inventoryBeginTime
        search.inventoryEndTime=inventoryEndTime
        search.minTonnage=minTonnage
        search.beginDate=beginDate
        search.endDate=endDate

        val call: Call<ResponseData<Paging<UserRelease>>> = if (type=="ENTREPOT") {
            // The filter row inside the header is visible only for the ENTREPOT and TRUCKS
            // searches.
            view_filter?.findView<View?>(R.id.view_filter)?.visibility = View.VISIBLE
            HttpApi.getInstance()
                .getHttpInterface().searchEntrepot(RequestData(search))
        } else if (type=="TRUCKS") {
            view_filter?.findView<View?>(R.id.view_filter)?.visibility = View.VISIBLE
            HttpApi.getInstance()
                .getHttpInterface().searchTrucks(RequestData(search))

        }else {
            view_filter?.findView<View?>(R.id.view_filter)?.visibility = View.GONE
            HttpApi.getInstance()
                .getHttpInterface().searchEntrepotTrucks(RequestData(search))
        }
        call.enqueue(object : BaseCallback<ResponseData<Paging<UserRelease>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<UserRelease>>>) {
                // The reply can arrive after the fragment's view is gone, so this stops before any
                // view lookup.
                if (view == null) return
                if (pageNumber==1) {
                    listData.clear()
                    // A null body or null rows makes this test false, so the empty layout is
                    // hidden rather than shown.
                    if(response.body()?.data?.rows?.isEmpty()==true){
                        view!!.findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    }else {
                        view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)
                            ?.setMode(3)
                        view!!.findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                }else {
                    // listData still holds only earlier pages here; with total 25 and pageSize 10,
                    // the sizes first match on the page 4 request, when 25 rows are already held.
                    if(response.body()?.data?.total==listData.size){
                        view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)
                            ?.setMode(1)
                    }
                }
                // Appends in place to the same list the adapter holds; the adapter is reached
                // through getWrappedAdapter because the ListView has a header view.
                response.body()?.data?.rows?.let { listData.addAll(it) }
                view!!.findViewById<ListView>(R.id.listView)?.getWrappedAdapter()
                    ?.notifyDataSetChanged()
                // Runs on every reply, so the refresh spinner stops for both first and later
                // pages.
                view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    /**
     * Inflates the header only once; removing it before adding it again keeps a repeated call from
     * stacking duplicate headers.
     */
    protected fun createFilter() {
        if (view_filter == null) {
            view_filter = layoutInflater.inflate(R.layout.view_list_filter, null)
        }
        view!!.findViewById<ListView?>(R.id.listView)?.removeHeaderView(view_filter)
        view!!.findViewById<ListView?>(R.id.listView)?.addHeaderView(view_filter)
    }
    var view_filter: View? = null

    /**
     * Resets every filter, the sort order, jsonFilter and the page, so switching type never
     * carries over criteria from the previous type before page 1 is fetched.
     */
    fun loadData(type:String?) {
          jsonFilter=null
        this.type=type
        properties=null
        sort=null
        identityEnum=null
        myIdentity=null
          departure=null//	"出发地",
         destination=null//	"目的地",
         tonnage=null//	"运输的物料吨位",
        addr=null//	"区县",
        warehouseType=null//	"仓储类型",
        insurance=null//	"保险类型",
        inventoryBeginTime=null//	"盘库开始时间",
        inventoryEndTime=null//	"盘库结束时间",
        minTonnage=null
        beginDate=null
        endDate=null
        pageNumber=1
        initData()
    }
    /**
     * Mutated only in place with clear and addAll, so the adapter keeps the same list instance.
     */
    private var listData=ArrayList<UserRelease>()
    override fun initView() {
        // The header is added before the adapter is set, which ListView needs on older platform
        // versions.
        createFilter()
        view!!.findViewById<ListView>(R.id.listView).adapter =
            ChuYunListAdapter(context,
              listData)
        initFilter()
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it has not already been done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }
    //刷新列表+回到第一条
    @Subscribe
    @MainThread
    fun onRefreshGongJuEvent(event: RefreshGongJuEvent) {
        // Only tab 2 reacts; the scroll starts at once while the new page 1 request is still
        // pending.
        if (event.tab == 2) {
            pageNumber=1
            initData()
            view!!.findViewById<ListView>(R.id.listView).smoothScrollToPosition(0)
        }
    }
    //刷新列表+回到第一条
    @Subscribe
    @MainThread
    fun onTabEvent(event: TabEvent) {
        // Only inner tab 2 of tab 1 reacts, with the same reload and scroll as the refresh event.
        if (event.tab == 1&&event.innerTab==2) {
            pageNumber=1
            initData()
            view!!.findViewById<ListView>(R.id.listView).smoothScrollToPosition(0)
        }
    }

    private fun initFilter() {
        // Stays null when there is no context, and then tapping the order label does nothing.
        var popup: OrderPopup? = null
        context?.let {
            popup = OrderPopup(it, object : OrderPopup.OnOrderListener {
                override fun onOrder(type: Int, text: String) {
                    view!!.findViewById<TextView>(R.id.txt_order).text = text
                    // An order type outside 0 to 3 keeps the previous sort but still reloads page
                    // 1.
                    when (type) {
                        0-> {
                            properties = arrayOf("createTime")
                            sort = "DESC"
                        }
                        1-> {
                            properties = arrayOf("createTime")
                            sort = "ASC"
                        }
                        2-> {
                            properties = arrayOf("pageView")
                            sort = "DESC"
                        }
                        3-> {
                            properties = arrayOf("pageView")
                            sort = "ASC"
                        }
                    }
                    pageNumber=1
                    initData()
                }
            })
        }
        view!!.findViewById<TextView>(R.id.txt_order).setOnClickListener(View.OnClickListener {
            // The popup opens anchored to the header view, so it appears below the list's filter
            // bar.
            popup?.toggleShow(view_filter!!)
        })
        view!!.findViewById<TextView>(R.id.txt_filter).setOnClickListener(View.OnClickListener {
            // Request code 1 is the one onActivityResult checks; the current type and jsonFilter
            // let FilterActivity show the matching fields.
            startActivityForResult(Intent(context, FilterActivity::class.java).putExtra("type",type).putExtra("filter",jsonFilter), 1)
        })
    }
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or another request code leaves all criteria unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            jsonFilter=data?.getStringExtra("filter")
           var map: Map<String, Any?>
            //gson解析成Map时 integer会转成double
            map=Gson().fromJson(jsonFilter,MutableMap::class.java) as Map<String, Any?>
            // Each key that is missing from the map sets its field to null, clearing that
            // criterion.
            identityEnum=map.get("identityEnum") as String?
            myIdentity=map.get("myIdentity") as String?
            departure=map.get("departure") as String?//	"出发地",
            destination=map.get("destination") as String?//	"目的地",
            tonnage="${map.get("tonnage")}".toIntOrNull()//	"运输的物料吨位",
            addr=map.get("addr") as String?//	"区县",
            warehouseType=map.get("warehouseType") as String?//	"仓储类型",
            insurance=map.get("insurance") as String?//	"保险类型",
            inventoryBeginTime=map.get("inventoryBeginTime") as String?//	"盘库开始时间",
            inventoryEndTime=map.get("inventoryEndTime") as String?//	"盘库结束时间",
            beginDate=map.get("beginDate") as String?
            endDate=map.get("endDate") as String?
            minTonnage="${map.get("minTonnage")}".toIntOrNull()
            // Any new filter restarts from page 1, so the callback replaces the list instead of
            // appending.
            pageNumber=1
            initData()
        }
    }
    override fun initListener() {
        view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(
            object : OnRefreshListener {
                override fun onPullUpRefresh() {

                    // Moves to the next page before the request, and the callback then appends its
                    // rows.
                    pageNumber++
                    initData()
                }

                override fun onPullDownRefresh() {
                    // Resets to page 1, so the callback clears the list before adding fresh rows.
                    pageNumber=1
                    initData()
                }
            })
    }
}
