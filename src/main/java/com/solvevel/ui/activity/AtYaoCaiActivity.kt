/*
 * Lets the user pick medicinal materials from a paged, searchable list and hands the picks back to
 * the calling screen. initData requests one page using pageNumber, pageSize and keyword, and the
 * refresh and search listeners change those fields before calling it again. selectData holds the
 * picks across pages and searches; after each load, rows whose id matches a pick are marked
 * selected, and refreshTag shows one removable tag per pick. Confirming returns selectData with
 * RESULT_OK.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.AlertDialogUtils
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.MedicinalInfo
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.YaoCaiListAdapter
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.widget.FlowLayout

import retrofit2.Response

//主营药材
class AtYaoCaiActivity : BaseActivity() {

    override fun getLayoutResId(): Int
        = R.layout.activity_at_yaocai

    /**
     * Backs the adapter directly, so it is changed in place and the adapter notified rather than
     * replaced.
     */
    val listData = mutableListOf<MedicinalInfo>()
    private var adapter: YaoCaiListAdapter? = null
    /**
     * Set to 1 by pull-down and search, raised by one on pull-up.
     */
    private var pageNumber = 1
    private val pageSize = 10
    private var keyword: String = ""//查询关键字

    /**
     * Picks kept across pages and searches; rows are matched to them by id, but remove uses
     * MedicinalInfo equality.
     */
    internal val selectData = ArrayList<MedicinalInfo>()

    override fun initData() {
        var search = Search()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        search.name = keyword

        var call = HttpApi.getInstance().httpInterface.searchMedicinalInfo(RequestData(search))
        call.enqueue(object : BaseCallback<ResponseData<Paging<MedicinalInfo>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<MedicinalInfo>>>) {
                // A first page replaces the list, while later pages are appended.
                if (pageNumber == 1) {
                    listData.clear()
                    // refresh mode is reset unless the first page came back empty
                    if (response.body()?.data?.rows?.size != 0 || response.body() == null || response.body()?.data == null) {
                        findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(3)
                    }
                } else {
                    val size = listData.size
                    if (response.body()?.data != null) {
                        // Compares the rows held before this page with the server total, so the
                        // mode changes one request after the last page: with total 25 and pageSize
                        // 10, pages 1 to 3 bring size to 25, and only the page 4 request sees 25
                        // == 25.
                        if (size == response.body()?.data!!.total) {
                            findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(1)
                        }
                    }
                }
                // A missing body or data adds nothing, but the spinner is still completed below.
                response.body()?.data?.rows?.let { listData.addAll(it) }

                // Only sets isSelect to true, so loaded rows that are picks stay marked after new
                // pages or searches.
                for (data in listData) {
                    for (selectData in selectData) {
                        if (data.id == selectData.id) {
                            data.isSelect = true
                        }
                    }
                }

                (findViewById<ListView>(R.id.listView).adapter as BaseAdapter).notifyDataSetChanged()
                findViewById<PullRefreshLayout>(R.id.pullRefresh).onRefreshComplete()
            }
        })
    }

    override fun initView() {
        // The adapter gets listData itself, so later changes show after notifyDataSetChanged.
        adapter = YaoCaiListAdapter(this, listData)
        adapter?.onCheckListenenr = (object : YaoCaiListAdapter.OnCheckListenenr {
            override fun onCheck(info: MedicinalInfo) {
                // The row's isSelect decides whether it joins or leaves selectData, then the tags
                // are rebuilt.
                if (info.isSelect) {
                    selectData.add(info)
                } else {
                    selectData.remove(info)
                }
                refreshTag()
            }

        })
        findViewById<ListView>(R.id.listView).adapter = adapter
    }

    //刷新tag
    fun refreshTag() {
        val mFlowLayout = findViewById<FlowLayout>(R.id.layout_tag)
        // All tags are rebuilt from scratch each call, so their order follows selectData.
        mFlowLayout.removeAllViews()

        for (info in selectData) {
            val tv = TextView(this)
            tv.text = info.name
            tv.setBackgroundResource(R.drawable.bg_button_stroke_grey_radius_10)
            tv.setTextColor(Color.parseColor("#949494"))
            // Sizes are given in dp and converted to pixels for this screen.
            tv.minWidth = Util.dp2px(this, 70f).toInt()
            tv.height = Util.dp2px(this, 24f).toInt()
            tv.textSize = 12f
            tv.gravity = Gravity.CENTER

            val params = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            val margin = Util.dp2px(this, 8f).toInt()
            params.setMargins(margin, margin, margin, margin)

            // Removes the pick, rebuilds the tags and clears the flag on the matching loaded row,
            // if any, so the list matches the tags.
            tv.setOnClickListener {
                selectData.remove(info)
                refreshTag()

                listData.find {
                    it.id == info.id
                }?.isSelect = false

                adapter?.notifyDataSetChanged()
            }

            mFlowLayout.addView(tv, params)
        }
    }

    override fun initListener() {
        //取消
        findViewById<View>(R.id.txt_cancel).setOnClickListener {
            finish()
        }

        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object : OnRefreshListener {
            //下拉
            override fun onPullDownRefresh() {
                // Pull-down restarts at page 1 and keeps the current keyword.
                pageNumber = 1
                initData()

            }

            //加载更多
            override fun onPullUpRefresh() {
                // The incremented page is requested and then appended by initData.
                pageNumber += 1
                initData()
            }
        })

        //保存数据
        findViewById<View>(R.id.txt_sure).setOnClickListener {
            // With nothing picked, the confirm button does nothing.
            if (!selectData.isEmpty()) {
                AlertDialogUtils.showPromptDialog("提示", "药材选择成功后,将会覆盖您之前所选的主营药材,是否继续修改?", "取消", "继续", DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                }, DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    // ArrayList is Serializable, so the whole pick list goes out as the "data"
                    // extra.
                    setResult(Activity.RESULT_OK, Intent().putExtra("data", selectData))
                    finish()
                })
            }
        }

        findViewById<EditText>(R.id.edit_keyword)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {
                // Clearing the field drops the keyword and reloads page 1; typed text only
                // searches when Enter is pressed.
                if (findViewById<EditText>(R.id.edit_keyword).text.isNullOrEmpty()) {
                    keyword = ""
                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }
        })

        //搜索
        findViewById<EditText>(R.id.edit_keyword).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) { //键盘中为搜索功能
                    // Acting only on key-up keeps one Enter press from searching twice.
                    if (event.action == KeyEvent.ACTION_UP) {
                        keyword = findViewById<EditText>(R.id.edit_keyword).text.toString()
                        pageNumber = 1
                        initData()
                        closeInputMethod()
                    }
                }
                // Returning false leaves the key event to the default handling as well.
                return false
            }

        })
    }
}
