package com.solvevel.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.data.Friend
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.TianJiaHaoYouListAdapter
import com.solvevel.ui.base.BaseActivity

import retrofit2.Response

class TianJiaHaoYouActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_tianjia_haoyou
    }

    private var pageNumber = 1
    private val pageSize = 10
    private val listData = ArrayList<Friend>()
    private  var name:String ?= null
    override fun initData() {
        val search = Search()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        search.name = name
        HttpApi
            .getInstance()
            .getHttpInterface()
            .searchUserList(RequestData(search))
            .enqueue(object :BaseCallback<ResponseData<Paging<Friend>>>(){
                override fun onResponse(response: Response<ResponseData<Paging<Friend>>>) {
                    if(pageNumber == 1){
                        listData.clear()
                        //如果第一页没数据 显示空视图
                        val rows = response.body()?.data?.rows
                        if(rows?.size == 0){
                            findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
                        }else{
                            findViewById<PullRefreshLayout>(R.id.pullRefresh).mode = 3
                            findViewById<View>(R.id.layout_empty).visibility = View.GONE
                        }
                    }else{//数据等于总数时 禁止上拉
                        val size = listData.size + (response.body()?.data?.rows?.size ?: 0)
                        val data = response.body()?.data
                        data?.let {
                            if(size == it.total!!){
                                findViewById<PullRefreshLayout>(R.id.pullRefresh).mode = 1
                            }
                        }
                    }
                    listData.addAll(response.body()?.data?.rows!!)
                    (findViewById<ListView>(R.id.listView).adapter as BaseAdapter).notifyDataSetChanged()
                    findViewById<PullRefreshLayout>(R.id.pullRefresh).onRefreshComplete()
                }

            })
    }

    override fun initView() {
        findViewById<View>(R.id.view_search).visibility = View.VISIBLE
        initTitle("添加好友")
        setRightTitle(R.mipmap.icon_txl, View.OnClickListener {
            PageUtils.startActivity(TongXunLuHaoYouActivity::class.java, null)
        })
        findViewById<ListView>(R.id.listView).adapter = TianJiaHaoYouListAdapter(this, listData)
    }

    override fun initListener() {
        findViewById<EditText>(R.id.edit_search)?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               val text = findViewById<EditText>(R.id.edit_search).text
                if(text == null || text.isEmpty()){
                    name = ""
                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }

        })
        findViewById<EditText>(R.id.edit_search).setOnKeyListener(object :View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    if (event!!.action == KeyEvent.ACTION_UP) {
                        name = findViewById<EditText>(R.id.edit_search).text.toString()
                        pageNumber = 1
                        initData()
                        closeInputMethod()
                    }
                }
                return false
            }

        })
        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object :OnRefreshListener{
            override fun onPullUpRefresh() {
                pageNumber += 1
                initData()
            }

            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }

        })
    }



}
