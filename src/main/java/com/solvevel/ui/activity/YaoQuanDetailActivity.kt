/*
 * Shows one post in detail: a header with the author, the text, the media and a follow or delete
 * control, followed by a tab strip that switches a single ListView between forwards, reviews and
 * likes. initUserData fetches the article, and its callback fills the header and then starts the
 * three paged list requests. Each list request clears or appends its own backing list and notifies
 * its adapter. The tab strip exists twice, once as the second list header and once as a sticky
 * copy shown when the first header scrolls off, and refreshHeader2 highlights both the same way.
 * tabIndex is shared state that picks the adapter, the highlighted tab and which list a pull-up
 * loads, and initView must run before the article response arrives because the callback reads the
 * lateinit layout_header.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.support.annotation.RequiresApi
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jzvd.JzvdStd

import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.LogUtils
import com.melritor.tioappshell.PageUtils
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.MapUtil
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.Article
import com.solvevel.data.ArticleLike
import com.solvevel.data.ArticleReview
import com.solvevel.data.ArticleTranspond
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchArticle
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.UserGalleryImageListAdapter
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.widget.AtTextView

import kotlin.collections.toMutableList

import retrofit2.Call
import retrofit2.Response

class YaoQuanDetailActivity : BaseActivity() {


    override fun getLayoutResId(): Int
        = R.layout.activity_yaoquan_detail

    /**
     * Called on first load and again from pull-down refresh, so every reload refetches the article
     * and then all three lists.
     */
    override fun initData() {
        initUserData()
    }

    /**
     * Request code 1 is the one used when ShareActivity is opened from the right title button, so
     * a share that returns RESULT_OK also closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            finish()
        }
    }

    /**
     * The loaded article. It stays null until the detail response arrives, so the share button
     * ignores clicks before then.
     */
    var data: Article? = null

    /**
     * The post id comes from the "id" intent extra. onFailure finishes the activity; on success
     * the like indicator, the header and the three lists are filled in that order.
     */
    private fun initUserData() {
        LogUtils.v("initUserData begin:" + System.currentTimeMillis())

        HttpApi.getInstance().httpInterface.searchChearacterDetail(RequestData(intent.getStringExtra("id"))).enqueue(object : BaseCallback<ResponseData<Article>>() {
            override fun onResponse(response: Response<ResponseData<Article>>) {
                LogUtils.v("initUserData begin2:" + System.currentTimeMillis())
                data = response.body()?.data!!

                // isLike picks the highlighted or the plain color and icon for the bottom like
                // control.
                if (data?.isLike!!) {
                    findViewById<TextView>(R.id.txt_zan).setTextColor(Color.parseColor("#fe9600"))
                    findViewById<ImageView>(R.id.img_zan).setImageResource(R.mipmap.icon_up2)
                } else {
                    findViewById<TextView>(R.id.txt_zan).setTextColor(Color.parseColor("#636363"))
                    findViewById<ImageView>(R.id.img_zan).setImageResource(R.mipmap.icon_up)
                }

                initHeader(layout_header)

                // All three lists are requested together, regardless of tabIndex, which fills the
                // counts on every tab label.
                initTranspondData()
                initReviewData()
                initLikeData()
                LogUtils.v("initUserData end:" + System.currentTimeMillis())
            }

            override fun onFailure(call: Call<ResponseData<Article>>, t: Throwable) {
                super.onFailure(call, t)
                finish()
            }
        })


    }

    /**
     * Starts at 1 to match the review adapter that initView installs first.
     */
    var tabIndex = 1// 0-转发列表，1-评论列表，2-点赞列表
    val reviewListData = mutableListOf<ArticleReview>()
    val likeListData = mutableListOf<ArticleLike>()
    val transpondListData = mutableListOf<ArticleTranspond>()
    /**
     * Rows requested per page. A later page that returns fewer rows than this sets the refresh
     * layout's mode to 1.
     */
    private val pageSize = 10


    /**
     * One-based page cursor for each list. Pull-down resets all three to 1, and pull-up advances
     * only the cursor for the current tab.
     */
    private var likePageNumber = 1
    private var reviewPageNumber = 1
    private var transpondPageNumber = 1

    /**
     * Each adapter reads its matching list field directly, so any change to a list must be
     * followed by notifyDataSetChanged on the same adapter.
     */
    internal var dianZanListAdapter = DianZanListAdapter()
    internal var pingLunListAdapter = PingLunListAdapter()
    internal var zhuanFaListAdapter = ZhuanFaListAdapter()
    /**
     * Loads one page of forwards at transpondPageNumber. Page 1 replaces transpondListData and
     * later pages append to it. For example, with pageSize 10, a page 2 that returns 7 rows
     * appends them and sets mode 1.
     */
    private fun initTranspondData() {
        val article = SearchArticle()
        article.pageSize = pageSize
        article.pageNumber = transpondPageNumber
        // The id and the character id are both set to the same post id.
        article.setId(intent.getStringExtra("id"))
        article.setCharacterId(intent.getStringExtra("id"))
        HttpApi.getInstance().httpInterface.articleTranspondLeave(RequestData(article)).enqueue(object : BaseCallback<ResponseData<Paging<ArticleTranspond>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<ArticleTranspond>>>) {
                // The total goes to the activity-level label and is copied to the header2 label,
                // so both copies of the tab strip show the same count.
                txt_zf?.text = "转发 " + response.body()?.data?.total?.toString()
                txt_zf2?.text = txt_zf?.text

                if (transpondPageNumber == 1) {
                    transpondListData.clear()
                    // True for any first page except one that comes back with an empty list, so
                    // mode 3 is set only when that check passes.
                    if (response.body()?.data?.rows?.isEmpty() != true) {
                        findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(3)
                    }

                } else {
                    if (response.body()?.data?.rows?.size!! < pageSize) {
                        findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(1)
                    }
                }

                transpondListData.addAll(response.body()?.data?.rows!!)
                zhuanFaListAdapter.notifyDataSetChanged()
                // Ends the refresh indicator whether the request came from the initial load, a
                // pull-down or a pull-up.
                findViewById<PullRefreshLayout>(R.id.pullRefresh).onRefreshComplete()
            }
        })
    }

    /**
     * Sort direction for reviews: true requests "DESC" and false requests "ASC". A changed value
     * takes effect only on the next initReviewData call.
     */
    var redu = true
    /**
     * Follows the same paging rules as initTranspondData, keyed on reviewPageNumber, and adds the
     * sort direction to the query.
     */
    internal fun initReviewData() {
        val article = SearchArticle()
        article.pageSize = pageSize
        article.pageNumber = reviewPageNumber
        article.setCharacterId(intent.getStringExtra("id"))
        article.sort = if (redu) "DESC" else "ASC"
        HttpApi.getInstance().httpInterface.searchArticleReview(RequestData(article)).enqueue(object : BaseCallback<ResponseData<Paging<ArticleReview>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<ArticleReview>>>) {
                txt_pl?.text = "评论 " + response.body()?.data?.total?.toString()
                txt_pl2?.text = txt_pl?.text

                if (reviewPageNumber == 1) {
                    reviewListData.clear()
                    if (response.body()?.data?.rows?.isEmpty() != true) {
                        findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(3)
                    }

                } else {
                    if (response.body()?.data?.rows?.size!! < pageSize) {
                        findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(1)
                    }
                }

                // Rows are appended after the optional clear, so page 1 replaces the list and a
                // later page extends it.
                reviewListData.addAll(response.body()?.data?.rows!!)
                pingLunListAdapter.notifyDataSetChanged()
                findViewById<PullRefreshLayout>(R.id.pullRefresh).onRefreshComplete()
            }
        })
    }

    /**
     * Follows the same paging rules for likes, keyed on likePageNumber. No sort field is sent.
     */
    internal fun initLikeData() {
        val article = SearchArticle()
        article.pageSize = pageSize
        article.pageNumber = likePageNumber
        article.setCharacterId(intent.getStringExtra("id"))
        HttpApi.getInstance().httpInterface.searchArticleLike(RequestData(article)).enqueue(object : BaseCallback<ResponseData<Paging<ArticleLike>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<ArticleLike>>>) {
                txt_dz?.text = "点赞 " + response.body()?.data?.total?.toString()
                txt_dz2?.text = txt_dz?.text

                if (likePageNumber == 1) {
                    likeListData.clear()
                    if (response.body()?.data?.rows?.isEmpty() != true) {
                        findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(3)
                    }

                } else {
                    if (response.body()?.data?.rows?.size!! < pageSize) {
                        findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(1)
                    }
                }

                likeListData.addAll(response.body()?.data?.rows!!)

                dianZanListAdapter.notifyDataSetChanged()
                findViewById<PullRefreshLayout>(R.id.pullRefresh).onRefreshComplete()
            }
        })
    }

    /**
     * Sets up the share button, both tab strips and the list headers. The list starts on the
     * review adapter, matching tabIndex 1.
     */
    override fun initView() {
        initTitle("博文内容")
        // Sharing requires a non-empty nickname for the logged-in user and an article that has
        // already loaded.
        setRightTitle2(" · · · ", View.OnClickListener {
            val nickname = YKBBApplication.getInstance()?.userData?.nickname
            if (nickname.isNullOrEmpty()) {
                toast("请先登录后再分享")
                return@OnClickListener
            }
            val data = this@YaoQuanDetailActivity.data ?: return@OnClickListener
            // Thumbnail choice: the cover image when a video URL is set, otherwise the first
            // image, otherwise an empty string.
            var url: String? = ""
            if (!data?.videoUrl.isNullOrEmpty()) {
                url = data?.coverImg
            } else {
                if (data?.imgs?.isNotEmpty() == true) {
                    url = data?.imgs!![0]
                } else {
                    url = ""
                }
            }
            // Started with request code 1, which onActivityResult matches in order to finish this
            // screen when the share returns RESULT_OK.
            PageUtils.startActivityForResult(ShareActivity::class.java, Intent()
                    .putExtra("url", "http://share.example/index1.html#/newsDetail?id=" + data?.id)
                    .putExtra("title", "来自" + nickname + "的分享")
                    .putExtra("desc", data?.contentInfo)
                    .putExtra("thumb", url)
                    .putExtra("data", this.data)
                    .putExtra("type", 1), 1)
        })

        // These lookups run before header2 is even inflated, so they resolve to the tab labels in
        // the activity layout and not to the copies inside header2.
        txt_zf = findViewById(R.id.txt_zf)
        txt_pl = findViewById(R.id.txt_pl)
        txt_dz = findViewById(R.id.txt_dz)
        txt_zf?.setOnClickListener(TabClickListener(0))
        txt_pl?.setOnClickListener(TabClickListener(1))
        txt_dz?.setOnClickListener(TabClickListener(2))
        layout_header = layoutInflater.inflate(R.layout.view_yaoquan_detail_header, null)
        layout_header2 = layoutInflater.inflate(R.layout.view_yaoquan_detail_header2, null)
        // Header order fixes the list positions: 0 is layout_header, 1 is layout_header2, and
        // adapter rows start at 2. The scroll listener's threshold depends on this order.
        findViewById<ListView>(R.id.listView).addHeaderView(layout_header)
        findViewById<ListView>(R.id.listView).addHeaderView(layout_header2)

        initHeader2(layout_header2)

        findViewById<ListView>(R.id.listView).dividerHeight = 0
        findViewById<ListView>(R.id.listView).adapter = pingLunListAdapter

    }

    /**
     * Tab labels inside the second list header, filled by initHeader2.
     */
    internal var txt_zf2: TextView? = null
    internal var txt_pl2: TextView? = null
    internal var txt_dz2: TextView? = null

    /**
     * Tab labels from the activity layout. initHeader2 clicks txt_pl from code, and the list
     * callbacks copy their text to the txt_*2 labels.
     */
    internal var txt_zf: TextView? = null
    internal var txt_pl: TextView? = null
    internal var txt_dz: TextView? = null
    /**
     * Wires the header copy of the tab strip to the same listeners as the activity copy. After 500
     * ms it clicks the activity's txt_pl, which runs TabClickListener(1) and highlights the review
     * tab in both strips.
     */
    private fun initHeader2(header2: View) {
        txt_zf2 = header2.findViewById(R.id.txt_zf)
        txt_pl2 = header2.findViewById(R.id.txt_pl)
        txt_dz2 = header2.findViewById(R.id.txt_dz)
        txt_zf2?.setOnClickListener(TabClickListener(0))
        txt_pl2?.setOnClickListener(TabClickListener(1))
        txt_dz2?.setOnClickListener(TabClickListener(2))

        Handler().postDelayed(object : Runnable {
            override fun run() {
                txt_pl?.performClick()
            }
        }, 500)
    }

    /**
     * Resets all three typefaces and underline views in the given strip, then bolds the label and
     * shows the line for tabIndex; any value outside 0 to 2 leaves all three plain. It is called
     * on both the inline header2 and the sticky copy because they share the same view ids.
     */
    private fun refreshHeader2(header2: View) {
        var v_line_zf = header2.findViewById<View>(R.id.v_line_zf)
        var v_line_pl = header2.findViewById<View>(R.id.v_line_pl)
        var v_line_dz = header2.findViewById<View>(R.id.v_line_dz)
        val txt_zf = header2.findViewById<TextView>(R.id.txt_zf)
        val txt_pl = header2.findViewById<TextView>(R.id.txt_pl)
        val txt_dz = header2.findViewById<TextView>(R.id.txt_dz)
        txt_zf?.typeface = Typeface.DEFAULT
        txt_pl?.typeface = Typeface.DEFAULT
        txt_dz?.typeface = Typeface.DEFAULT
        v_line_zf.visibility = View.GONE
        v_line_pl.visibility = View.GONE
        v_line_dz.visibility = View.GONE
        when (tabIndex) {
            0 -> {
                txt_zf.typeface = Typeface.DEFAULT_BOLD
                v_line_zf.visibility = View.VISIBLE
            }
            1 -> {
                txt_pl.typeface = Typeface.DEFAULT_BOLD
                v_line_pl.visibility = View.VISIBLE
            }
            2 -> {
                txt_dz.typeface = Typeface.DEFAULT_BOLD
                v_line_dz.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Handles clicks on any tab label. index is the tab to show, 0, 1 or 2.
     */
    inner class TabClickListener(val index: Int) : View.OnClickListener {
        @RequiresApi(19)
        override fun onClick(p0: View?) {
            this@YaoQuanDetailActivity.tabIndex = index
            // Mode 3 is reset on every switch, since an earlier tab may have set mode 1 after
            // reaching its last page.
            findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(3)
            refreshHeader2(layout_header2)
            val header2 = findViewById<View>(R.id.layout_sticky_header2)
            refreshHeader2(header2)

            // This local index shadows the tab index property. From here on it is the list's first
            // visible position, used to restore the scroll after the adapter swap.
            val index: Int = findViewById<ListView>(R.id.listView).firstVisiblePosition
            // Top offset of the first visible child, or 0 when the list has no children.
            val top: Int = findViewById<ListView>(R.id.listView).getChildAt(0)?.top ?: 0

            // The offset is forced to zero or below: a child at top 30 becomes -30, and one at
            // -120 stays -120.
            var topTmp = top
            if (topTmp > 0) {
                topTmp *= -1
            }
            // Swapping the adapter keeps the two header views, so only the rows below the tab
            // strip change.
            if (tabIndex == 0) {
                findViewById<ListView>(R.id.listView).adapter = zhuanFaListAdapter
            } else if (tabIndex == 1) {
                findViewById<ListView>(R.id.listView).adapter = pingLunListAdapter
            } else {
                findViewById<ListView>(R.id.listView).adapter = dianZanListAdapter
            }
            // Restores the same position and offset, so switching tabs does not jump the list back
            // to the top.
            findViewById<ListView>(R.id.listView).setSelectionFromTop(index, topTmp)

        }

    }

    override fun initListener() {
        findViewById<ListView>(R.id.listView).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {


                // A firstVisibleItem of 1 or more means layout_header at position 0 has scrolled
                // off. In that case the sticky strip is shown and rehighlighted to match tabIndex.
                if (firstVisibleItem >= 1) {
                    findViewById<View>(R.id.layout_sticky_header2).visibility = View.VISIBLE
                    val header2 = findViewById<View>(R.id.layout_sticky_header2)

                    refreshHeader2(header2)

                } else {
                    findViewById<View>(R.id.layout_sticky_header2).visibility = View.GONE

                }
            }


        })

        findViewById<RelativeLayout>(R.id.layout_zhuanfa).setOnClickListener(YaoQuanDetailActivityZhuanFaClickListener(this@YaoQuanDetailActivity))
        findViewById<RelativeLayout>(R.id.layout_pinglun).setOnClickListener(YaoQuanDetailActivityPingLunClickListener(this@YaoQuanDetailActivity))
        findViewById<RelativeLayout>(R.id.layout_dianzan).setOnClickListener(YaoQuanDetailActivityDianZanClickListener(this@YaoQuanDetailActivity))

        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object : OnRefreshListener {
            // Every page cursor is reset before the refetch, so each list callback takes its page
            // 1 branch and clears its data.
            override fun onPullDownRefresh() {
                transpondPageNumber = 1
                reviewPageNumber = 1
                likePageNumber = 1
                initData()
            }

            // Loads the next page only for the list on the current tab; a tabIndex outside 0 to 2
            // loads nothing.
            override fun onPullUpRefresh() {
                when (tabIndex) {
                    0 -> {
                        transpondPageNumber++
                        initTranspondData()
                    }
                    1 -> {
                        reviewPageNumber++
                        initReviewData()
                    }
                    2 -> {
                        likePageNumber++
                        initLikeData()
                    }
                }
            }
        })
    }


    /**
     * Inflated in initView and read by initHeader and the tab listeners, so neither may run before
     * initView.
     */
    lateinit var layout_header: View
    lateinit var layout_header2: View


    /**
     * Like-list adapter with one row per entry in likeListData and no extra rows.
     */
    inner class DianZanListAdapter : BaseAdapter() {
        val activity = this@YaoQuanDetailActivity

        override fun getItem(p0: Int): Any {
            return 0
        }

        override fun getItemId(p0: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return likeListData.size
        }

        /**
         * Reuses a recycled row through its ViewHolder tag, then rebinds the avatar, badge, name
         * and click listener, since a reused row still shows the previous entry.
         */
        override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            var holder: DianZanListAdapter.ViewHolder?
            if (convertView == null) {
                holder = ViewHolder()
                convertView = layoutInflater.inflate(R.layout.view_user_dianzan_item, null)
                holder.img_avatar = convertView!!.findViewById<ImageView>(R.id.img_avatar)
                holder.img_avatar_state = convertView.findViewById<ImageView>(R.id.img_avatar_state)
                holder.txt_name = convertView.findViewById<TextView>(R.id.txt_name)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            GlideUtils.loadImage(this@YaoQuanDetailActivity, holder.img_avatar, likeListData[index].headImg)
            // The state badge is hidden for userType "mandarin" and shown for any other value,
            // including null.
            if (likeListData[index].userType == "mandarin") {
                holder.img_avatar_state.visibility = View.GONE
            } else {
                holder.img_avatar_state.visibility = View.VISIBLE
            }
            holder.txt_name.text = likeListData[index].nikeName

            // Applied after the name text is set, on the same TextView.
            Util.setIdentName(this@YaoQuanDetailActivity, likeListData[index].titleEnum, holder.txt_name)


            // A new listener is set on each bind, so the avatar click matches the entry this row
            // now shows.
            holder.img_avatar.setOnClickListener(YaoQuanDetailActivityDianZanAvatarClickListener(this, index))

            return convertView
        }

        inner class ViewHolder {
            lateinit var img_avatar: ImageView
            lateinit var img_avatar_state: ImageView
            lateinit var txt_name: TextView

        }

    }

    /**
     * Review-list adapter. Position 0 is the sort row, so getCount is one more than the size of
     * reviewListData and entry n sits at position n + 1.
     */
    inner class PingLunListAdapter : BaseAdapter() {
        val activity = this@YaoQuanDetailActivity

        override fun getItem(p0: Int): Any {
            return 0
        }

        override fun getItemId(p0: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return reviewListData.size + 1
        }

        /**
         * One layout serves both row kinds. layout_redu is shown only at position 0 and layout_pl
         * only on review rows, and both visibilities are set on every bind because rows are
         * recycled between the two kinds.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            var holder: ViewHolder?
            if (convertView == null) {
                holder = ViewHolder()
                convertView = layoutInflater.inflate(R.layout.view_user_pinglun_item, null)
                holder.img_avatar = convertView.findViewById<ImageView>(R.id.img_avatar)
                holder.img_avatar_state = convertView.findViewById<ImageView>(R.id.img_avatar_state)
                holder.img_vip = convertView.findViewById<ImageView>(R.id.img_vip)
                holder.img_up = convertView.findViewById<ImageView>(R.id.img_up)
                holder.txt_name = convertView.findViewById<TextView>(R.id.txt_name)
                holder.txt_content = convertView.findViewById<TextView>(R.id.txt_content)
                holder.txt_time = convertView.findViewById<TextView>(R.id.txt_time)
                holder.txt_dz = convertView.findViewById<TextView>(R.id.txt_dz)
                holder.txt_pl = convertView.findViewById<TextView>(R.id.txt_pl)
                holder.layout_dz = convertView.findViewById<View>(R.id.layout_dz)
                holder.layout_pl = convertView.findViewById<View>(R.id.layout_pl)
                holder.layout_plun = convertView.findViewById<View>(R.id.layout_plun)
                holder.txt_redu = convertView.findViewById<TextView>(R.id.txt_redu)
                holder.layout_redu = convertView.findViewById<View>(R.id.layout_redu)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            if (position == 0) {//排序按钮

                holder.layout_pl.visibility = View.GONE
                holder.layout_redu.visibility = View.VISIBLE
                // The sort listener receives this adapter and this row's holder.
                holder.txt_redu.setOnClickListener(YaoQuanDetailActivityReDuSortClickListener(this, holder))
            } else {
                holder.layout_pl.visibility = View.VISIBLE
                holder.layout_redu.visibility = View.GONE
                // position - 1 converts the adapter position into an index in reviewListData; for
                // example, position 3 shows reviewListData[2].
                GlideUtils.loadImage(this@YaoQuanDetailActivity, holder!!.img_avatar, reviewListData[position - 1].headImg)
                if (reviewListData[position - 1].userType == "mandarin") {
                    holder!!.img_avatar_state.visibility = View.GONE
                    holder!!.img_vip.visibility = View.GONE
                } else {
                    holder!!.img_avatar_state.visibility = View.VISIBLE
                    holder!!.img_vip.visibility = View.VISIBLE

                }
                holder!!.txt_name.text = reviewListData[position - 1].nikeName

                Util.setIdentName(this@YaoQuanDetailActivity, reviewListData[position - 1].titleEnum, holder!!.txt_name)


                holder!!.txt_content.text = reviewListData[position - 1].content
                holder!!.txt_time.text = reviewListData[position - 1].reviewTime
                holder!!.txt_dz.text = reviewListData[position - 1].support.toString()
                holder!!.txt_pl.text = reviewListData[position - 1].replyCount.toString()

                // checkSupport picks the highlighted or the plain color and icon for this review's
                // like count.
                if (reviewListData[position - 1].checkSupport) {
                    holder!!.txt_dz.setTextColor(Color.parseColor("#fe9600"))
                    holder!!.img_up.setImageResource(R.mipmap.icon_up2)
                } else {
                    holder!!.img_up.setImageResource(R.mipmap.icon_up)
                    holder!!.txt_dz.setTextColor(Color.parseColor("#8a889a"))
                }

                // These listeners receive the adapter position, which is one above the review's
                // index in reviewListData.
                holder!!.layout_dz.setOnClickListener(YaoQuanDetailActivityPingLunDianZanClickListener(this, position))
                holder!!.layout_pl.setOnClickListener(YaoQuanDetailActivityPingLunDetailClickListener(this, position))

                holder!!.img_avatar.setOnClickListener(YaoQuanDetailActivityPingLunAvatarClickListener(this, position))
            }

            return convertView!!
        }

        inner class ViewHolder {
            lateinit var img_avatar: ImageView
            lateinit var img_avatar_state: ImageView
            lateinit var img_vip: ImageView
            lateinit var txt_name: TextView
            lateinit var txt_content: TextView
            lateinit var txt_time: TextView
            lateinit var txt_dz: TextView
            lateinit var txt_pl: TextView
            lateinit var txt_redu: TextView
            lateinit var layout_dz: View
            lateinit var layout_pl: View
            lateinit var layout_plun: View
            lateinit var img_up: ImageView
            lateinit var layout_redu: View

        }

    }

    /**
     * Forward-list adapter with one row per entry in transpondListData and no extra rows.
     */
    inner class ZhuanFaListAdapter : BaseAdapter() {
        val activity = this@YaoQuanDetailActivity

        override fun getItem(p0: Int): Any {
            return 0
        }

        override fun getItemId(p0: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return transpondListData.size
        }

        override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            var holder: ZhuanFaListAdapter.ViewHolder?
            if (convertView == null) {
                holder = ViewHolder()
                convertView = layoutInflater.inflate(R.layout.view_user_zhuanfa_item, null)
                holder.img_avatar = convertView.findViewById<ImageView>(R.id.img_avatar)
                holder.img_avatar_state = convertView.findViewById<ImageView>(R.id.img_avatar_state)
                holder.img_vip = convertView.findViewById<ImageView>(R.id.img_vip)
                holder.txt_name = convertView.findViewById<TextView>(R.id.txt_name)
                holder.txt_content = convertView.findViewById<AtTextView>(R.id.txt_content)
                holder.txt_time = convertView.findViewById<TextView>(R.id.txt_time)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            GlideUtils.loadImage(this@YaoQuanDetailActivity, holder!!.img_avatar, transpondListData[index].headImg)
            if (transpondListData[index].userType == "mandarin") {
                holder!!.img_avatar_state.visibility = View.GONE
            } else {
                holder!!.img_avatar_state.visibility = View.VISIBLE
            }
            holder!!.txt_name.text = transpondListData[index].nikeName

            Util.setIdentName(this@YaoQuanDetailActivity, transpondListData[index].titleEnum, holder!!.txt_name)


            // The forward message is shown through AtTextView.setAt and not as plain text.
            holder!!.txt_content.setAt(transpondListData[index].message)
            holder!!.txt_time.text = transpondListData[index].createTime

            holder!!.img_avatar.setOnClickListener(YaoQuanDetailActivityZhuanFaAvatarClickListener(this, index))

            return convertView!!
        }

        inner class ViewHolder {
            lateinit var img_avatar: ImageView
            lateinit var img_avatar_state: ImageView
            lateinit var img_vip: ImageView
            lateinit var txt_name: TextView
            lateinit var txt_content: AtTextView
            lateinit var txt_time: TextView

        }

    }

    /**
     * Fills the first list header from data, so it must run only after data is set, as it does
     * when called from the detail response. Several views here are looked up on the activity and
     * not on header.
     */
    private fun initHeader(header: View) {

        // A missing or empty address hides the location label. Otherwise a click opens whichever
        // of the two checked map packages is installed first, or shows a toast when neither is
        // present.
        if (data?.addr.isNullOrEmpty()) {
            findViewById<TextView>(R.id.txt_location).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_location).text = data?.addr
            findViewById<TextView>(R.id.txt_location).setOnClickListener {
                if (MapUtil.checkMapAppsIsExist(this@YaoQuanDetailActivity, "com.baidu.BaiduMap")) {

                    MapUtil.openBaidu(this@YaoQuanDetailActivity, data!!.lat, data!!.lng)
                } else if (MapUtil.checkMapAppsIsExist(this@YaoQuanDetailActivity, "com.autonavi.minimap")) {

                    MapUtil.openGaoDe(this@YaoQuanDetailActivity, data!!.lat, data!!.lng)
                } else {
                    toast("请先安装百度或高德地图")
                }
            }
        }

        GlideUtils.loadImage(this, header.findViewById(R.id.img_avatar), data?.headImg)
        header.findViewById<View>(R.id.img_avatar).setOnClickListener {

            PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", data?.userId))
        }
        header.findViewById<TextView>(R.id.txt_name).text = data?.nikeName
        var txt_name = header.findViewById<TextView>(R.id.txt_name)
        Util.setIdentName(this@YaoQuanDetailActivity, data?.titleEnum, txt_name)
        header.findViewById<TextView>(R.id.txt_time).text = data?.time

        var img_avatar_state = header.findViewById<ImageView>(R.id.img_avatar_state)
        // As in the list rows, the badge is hidden only for memberType "mandarin".
        if (data?.memberType == "mandarin") {
            img_avatar_state?.visibility = View.GONE
        } else {
            img_avatar_state?.visibility = View.VISIBLE
        }

        // A null transpondType is handled the same way as "ARTICLE". Any other value besides
        // "INFORMATION" skips every content view set in this when.
        when (data?.transpondType) {
            null, "ARTICLE" -> {
                // For a forward, txt_content shows transpondSpeech and the folded txt_transpond
                // shows contentInfo. When transpondUserId is set, contentInfo is prefixed with
                // "{{{" + transpondUserId + "," + transpondNikeName + "}}}: ". The block gets a
                // tinted background and 5 dp padding.
                if (data?.transpond!!) {
                    header.findViewById<View>(R.id.layout_transpond)?.visibility = View.VISIBLE
                    header.findViewById<AtTextView>(R.id.txt_content).visibility = View.VISIBLE
                    header.findViewById<AtTextView>(R.id.txt_content).setAt(data?.transpondSpeech!!)
                    header.findViewById<AtTextView>(R.id.txt_transpond)?.isFold = true
                    header.findViewById<TextView>(R.id.txt_transpond)?.visibility = View.VISIBLE
                    header.findViewById<AtTextView>(R.id.txt_transpond)?.setAt((if (data?.transpondUserId.isNullOrEmpty()) "" else ("{{{" + data?.transpondUserId + "," + data?.transpondNikeName + "}}}: ")) + data?.contentInfo)
                    header.findViewById<View>(R.id.layout_transpond)?.setBackgroundColor(Color.parseColor("#fafafa"))
                    var padding = Util.dp2px(this, 5f).toInt()
                    header.findViewById<View>(R.id.layout_transpond)?.setPadding(padding, padding, padding, padding)


                } else {
                    // For a post that is not a forward, txt_content is shown only if contentInfo
                    // is not blank after trimming, and the forward block is reset to a white
                    // background with no padding.
                    if (data?.contentInfo?.trim()?.isEmpty() == true) {
                        header.findViewById<AtTextView>(R.id.txt_content).visibility = View.GONE
                    } else {
                        header.findViewById<AtTextView>(R.id.txt_content).visibility = View.VISIBLE
                    }

                    header.findViewById<AtTextView>(R.id.txt_content).setAt(data?.contentInfo!!)
                    header.findViewById<TextView>(R.id.txt_transpond)?.text = ""
                    header.findViewById<TextView>(R.id.txt_transpond)?.visibility = View.GONE
                    header.findViewById<View>(R.id.layout_transpond)?.setBackgroundColor(Color.parseColor("#ffffff"))
                    var padding = Util.dp2px(this, 0f).toInt()
                    header.findViewById<View>(R.id.layout_transpond)?.setPadding(padding, padding, padding, padding)

                }

                if (!data?.videoUrl.isNullOrEmpty()) {
                    findViewById<JzvdStd>(R.id.video_view)?.visibility = View.VISIBLE
                    findViewById<JzvdStd>(R.id.video_view)?.setUp(data?.videoUrl, "", 0)
                    GlideUtils.loadImage(this, findViewById<JzvdStd>(R.id.video_view)?.thumbImageView, data?.coverImg)
                }

                val gridView = header.findViewById<GridView>(R.id.gridview)

                // Media choice by image count. With no images, the video is set up only when a URL
                // exists. With exactly one image, the single img_content view is used, and a tap
                // opens the gallery at index 0. With two or more images, the grid is used.
                if (data?.imgs.isNullOrEmpty() || data?.imgs?.isNotEmpty() == false) {
                    if (!data?.videoUrl.isNullOrEmpty()) {
                        findViewById<JzvdStd>(R.id.video_view)?.visibility = View.VISIBLE
                        findViewById<JzvdStd>(R.id.video_view)?.setUp(data?.videoUrl, "", 0)
                        findViewById<JzvdStd>(R.id.video_view)?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                        GlideUtils.loadImage(this, findViewById<JzvdStd>(R.id.video_view)?.thumbImageView, data?.coverImg)
                    }
                } else if (data?.imgs?.size!! == 1) {
                    gridView?.visibility = View.GONE
                    findViewById<ImageView>(R.id.img_content)?.visibility = View.VISIBLE
                    GlideUtils.loadImage(this@YaoQuanDetailActivity, findViewById<ImageView>(R.id.img_content), data?.imgs!![0])
                    findViewById<ImageView>(R.id.img_content).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            GalleryActivity.look(arrayOf(data?.imgs!![0]), 0)
                        }

                    })
                } else {

                    gridView?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_content)?.visibility = View.GONE
                    // The grid adapter gets a new mutable list built from imgs.
                    gridView.adapter = UserGalleryImageListAdapter(this, data?.imgs?.toMutableList()!!)
                }


            }
            "INFORMATION" -> {
                // Information item: the info block replaces the forward block, with the first
                // image as its cover and the title below it.
                header.findViewById<View>(R.id.layout_info)?.visibility = View.VISIBLE
                header.findViewById<View>(R.id.layout_transpond)?.visibility = View.GONE
                header.findViewById<TextView>(R.id.txt_content)?.text = data?.transpondSpeech

                //文章封面
                if (data?.imgs == null || data?.imgs?.isNullOrEmpty() == true) {
                    header.findViewById<View>(R.id.img_info_img)?.visibility = View.GONE
                } else {
                    header.findViewById<View>(R.id.img_info_img)?.visibility = View.VISIBLE

                    GlideUtils.loadImage(this, header.findViewById(R.id.img_info_img), data?.imgs!![0])
                }
                //文章标题
                header.findViewById<TextView>(R.id.txt_info_name)?.text = data?.title
            }
        }
        // When the article's userId differs from the current user's id, the label shows the follow
        // state taken from isAttention. On the user's own post the label is hidden and the right
        // title is set to a delete icon.
        val txt_ident = header.findViewById<TextView>(R.id.txt_ident)

        val userData = YKBBApplication.getInstance()?.getUserData()
        if (data?.userId != userData?.getId()) {

            if (data?.isAttention!!) {
                txt_ident?.text = "已关注"
            } else {
                txt_ident?.text = "＋关注"
            }
        } else {
            txt_ident?.visibility = View.GONE

            setRightTitle2(R.mipmap.icon_delete, YaoQuanDetailActivityShanChuClickListener(this@YaoQuanDetailActivity))
        }
        // Attached even when the label is hidden. The listener is also given the label itself.
        txt_ident?.setOnClickListener(YaoQuanDetailActivityGuanZhuClickListener(this@YaoQuanDetailActivity, txt_ident))

        header.findViewById<View>(R.id.txt_transpond)?.setOnClickListener(YaoQuanDetailActivityTranspondTextClickListener(header))

        // Tapping the forward block opens another detail screen for transpondId, passing the
        // current article as "data". This happens only when the post is a forward and that id is
        // not empty.
        header.findViewById<View>(R.id.layout_transpond)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (data?.transpond!!) {
                    if (this@YaoQuanDetailActivity.data?.transpondId.isNullOrEmpty()) {
                        return
                    }
                    PageUtils.startActivity(YaoQuanDetailActivity::class.java, Intent().putExtra("id", this@YaoQuanDetailActivity.data?.transpondId).putExtra("data", this@YaoQuanDetailActivity.data))

                }
            }

        })

        // Applies the same checks as the forward block, but opens HangQingDetailActivity for the
        // information item.
        header.findViewById<View>(R.id.layout_info)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (data?.transpond!!) {
                    if (this@YaoQuanDetailActivity.data?.transpondId.isNullOrEmpty()) {
                        return
                    }
                    PageUtils.startActivity(HangQingDetailActivity::class.java, Intent().putExtra("id", this@YaoQuanDetailActivity.data?.transpondId).putExtra("data", this@YaoQuanDetailActivity.data))
                }
            }
        })
    }


}
