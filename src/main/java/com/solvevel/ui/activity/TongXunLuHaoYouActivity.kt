package com.solvevel.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.wrei.utils.PermissionUtils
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

class TongXunLuHaoYouActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_tongxunlu_haoyou
    }

    private var pageNumber = 1
    private val pageSize = 10
    private val listData = ArrayList<Friend>()
    override fun initData() {
        val search = Search()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        HttpApi
            .getInstance()
            .getHttpInterface()
            .seachMemberPhoneBookMember(RequestData(search))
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
        initTitle("通讯录好友")
        findViewById<ListView>(R.id.listView).adapter = TianJiaHaoYouListAdapter(this, listData)
        PermissionUtils.checkAndRequestMorePermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 1)
        sendPhoneBook()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        sendPhoneBook()
    }

    // 上传通讯录号码后再列出其中的会员
    private fun sendPhoneBook() {
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return
        val phones = mutableListOf<String>()
        contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)?.use {
            while (it.moveToNext()) phones.add(it.getString(0))
        }
        HttpApi.getInstance().getHttpInterface().phoneBookMember(RequestData(phones)).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                pageNumber = 1
                initData()
            }
        })
    }

    override fun initListener() {
        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object :OnRefreshListener {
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
