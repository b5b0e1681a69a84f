package com.solvevel.ui.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.data.RecommendUser
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SaveUserAttention
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity

import retrofit2.Response

class SuggestedUsersActivity : BaseActivity() {

    private var users: List<RecommendUser>? = null
    val objId = mutableListOf<String>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_suggested_users
    }

    override fun initData() {
        HttpApi.getInstance()
                .getHttpInterface()
                .recommendUsers(RequestData(null))
                .enqueue(object : BaseCallback<ResponseData<List<RecommendUser>>>() {
                    override fun onResponse(response: Response<ResponseData<List<RecommendUser>>>) {
                        users = response.body()?.data

                        findViewById<RecyclerView>(R.id.recycler_users).adapter = SuggestedUsersAdapter()
                    }

                })
        findViewById<RecyclerView>(R.id.recycler_users).layoutManager = GridLayoutManager(this,4)
    }

    override fun initView() {
        setTitle("推荐用户")
        setLeftTile(R.mipmap.icon_back)
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_enter).setOnClickListener { enter() }
    }

    private fun enter() {
        val data = SaveUserAttention()
        data.followType = "ATTENTION_USER"
        data.objId = objId.toTypedArray()
        HttpApi.getInstance()
                .getHttpInterface()
                .saveUserAttention(RequestData(data))
                .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                    override fun onResponse(response: Response<ResponseData<Boolean>>) {
                        PageUtils.startActivity(MainActivity::class.java, intent)
                        finish()
                    }

                })
    }

    inner class SuggestedUsersAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.view_item_suggested_users, null))
        }

        override fun getItemCount(): Int {
            return users?.size?:0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = users?.get(position)
            holder.txt_name?.text = item?.nikeName
            holder.img_selected_bg?.visibility = if (item?.isSelect() == true) View.VISIBLE else View.GONE

            holder.img_thumb?.let {
                Glide.with(this@SuggestedUsersActivity)
                        .load(item?.headImg)
                        .apply(RequestOptions.circleCropTransform())
                        .into(it)
            }
            holder.img_thumb?.setOnClickListener {
                item?.let { item?.isSelect = !item.isSelect()!! }
                if (item?.isSelect() == true) {
                    objId.add(item.userId!!)
                } else {
                    item?.userId?.let { objId.remove(it) }
                }

                notifyDataSetChanged()
            }
        }

    }

    class ViewHolder(view: View?) : RecyclerView.ViewHolder(view) {
        val img_thumb: ImageView? = view?.findViewById(R.id.img_thumb)
        val img_selected_bg: ImageView? = view?.findViewById(R.id.img_selected_bg)
        val txt_name: TextView? = view?.findViewById(R.id.txt_name)
    }
}
