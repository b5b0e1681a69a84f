/*
 * Shows one comment passed in the "data" extra, lists its replies and lets the user reply to it or
 * to any listed reply. initData fills the header from that ArticleReview, queries the replies and
 * rebuilds the reply container when the response arrives. huifu opens a PingLunDialog. Its submit
 * posts through the endpoint picked by the "type" extra, then dismisses the dialog and reruns
 * initData to refresh the page.
 */
package com.solvevel.ui.activity

import android.widget.LinearLayout
import android.widget.TextView
import com.kotlinthree.andex.view.findView
import com.solvevel.R
import com.solvevel.data.ArticleReview
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.ReviewArticle
import com.solvevel.data.SearchArticle
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.dialog.PingLunDialog
import com.solvevel.ui.widget.AtTextView
import com.solvevel.ui.widget.UserHeaderView
import retrofit2.Call
import retrofit2.Response

class PingLunDetailActivity:BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_pinglun_detail
    }

    override fun initData() {
        // The non-null cast throws if the extra is absent or is another type, so the starting
        // intent must carry an ArticleReview.
        data = intent.getSerializableExtra("data") as ArticleReview
        findViewById<UserHeaderView>(R.id.userHeader).setAvatar(data?.headImg,data?.userType)
        findViewById<TextView>(R.id.txt_name).text=data?.nikeName
        findViewById<TextView>(R.id.txt_content).text=data?.content
        findViewById<TextView>(R.id.txt_time).text=data?.reviewTime
        val call: Call<ResponseData<Paging<ArticleReview>>>?
        val params=SearchArticle()
        // characterId comes from the "id" extra and reviewId is this comment's id, so the query
        // asks for the replies under this one comment.
        params.characterId=intent.getStringExtra("id")
        params.reviewId=data?.id
        // type 1: article comments, type 2: drug comments
        call=when (intent.getIntExtra("type",1)) {
            1 ->{
                HttpApi.getInstance().httpInterface.searchArticleReview(RequestData(params))
            }
            2 ->{
                HttpApi.getInstance().httpInterface.searchDrugReview(RequestData(params))
            }
            else ->{
                null
            }
        }
        call?.enqueue(object :BaseCallback<ResponseData<Paging<ArticleReview>>>(){
            override fun onResponse(response: Response<ResponseData<Paging<ArticleReview>>>) {
                // initData runs again after every posted reply. Clearing first keeps the container
                // from holding the old rows plus the new ones.
                findViewById<LinearLayout>(R.id.layout_huifu).removeAllViews()
                response.body()?.data?.rows?.forEach {
                    val view=layoutInflater.inflate(R.layout.view_pinglun_detail_item,null)
                    view.findView<UserHeaderView>(R.id.userHeader).setAvatar(it.headImg,it.userType)
                    view.findView<TextView>(R.id.txt_name).text=it.nikeName
                    view.findView<TextView>(R.id.txt_time).text=it.reviewTime
                    // The target user's id and nickname are joined by a comma inside triple braces
                    // ahead of the text. For example, byUserId "7", byNikeName "Ann" and content
                    // "ok" give 回复{{{7,Ann}}}:ok.
                    view.findView<AtTextView>(R.id.txt_content).setAt("回复{{{${it.byUserId+","+it.byNikeName}}}}:${it.content}")
                    // Tapping a reply opens the dialog with that reply's id, so the new text is
                    // posted as a reply to it rather than to the header comment.
                    view.setOnClickListener { _ -> huifu(it.id) }
                    findViewById<LinearLayout>(R.id.layout_huifu).addView(view)
                }
            }
        })
        // The dialog opens at the end of every initData call, so it also opens again after the
        // reload that follows a successful post.
        huifu(data?.id)
    }

    override fun initView() {
        initTitle("评论详情")
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.layout_header).setOnClickListener { huifu(data?.id) }
    }

    /**
     * Set in initData. It is read by the header click handler and the reply query.
     */
    var data:ArticleReview?=null

    fun huifu(id:String?){
        val dalog=PingLunDialog(this)
        dalog.setListenner(object :PingLunDialog.OnPingLunListenner{
            override fun onPingLun(txt: String) {
                val call:Call<ResponseData<Boolean>>?
                val params=ReviewArticle()
                params.characterId=intent.getStringExtra("id")
                params.reviewId=id
                params.content=txt
                // The same "type" rule as the query applies here. With any value other than 1 or 2
                // nothing is sent and the dialog stays open.
                call=when (intent.getIntExtra("type",1)) {
                    1 ->{
                        HttpApi.getInstance().httpInterface.reviewArticle(RequestData(params))
                    }
                    2 ->{
                        HttpApi.getInstance().httpInterface.reviewDrug(RequestData(params))
                    }
                    else ->{
                        null
                    }
                }
                call?.enqueue(object :BaseCallback<ResponseData<Boolean>>(){
                    override fun onResponse(response: Response<ResponseData<Boolean>>) {
                        // Runs on any response BaseCallback passes to onResponse. The body's
                        // Boolean is not checked before the dialog closes and the page reloads.
                        dalog.dismiss()
                        initData()
                    }
                })
            }
        })
        dalog.show()
    }
}
