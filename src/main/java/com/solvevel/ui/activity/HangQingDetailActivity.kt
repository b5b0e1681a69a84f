/*
 * Shows one Article fetched by the "id" intent extra, in one of two ways. If the article has a
 * linkUrl, the local layout is hidden and the link is loaded in a WebView. Otherwise its content
 * goes into a list header, and below it come three paged lists (transpond, review and like) that
 * share one ListView and one PullRefreshLayout. initView builds the headers, tab labels and share
 * button, and initListener wires scrolling, the bottom bar and pull refresh. initData requests the
 * article, and its response starts the three list requests. tabIndex is the shared state: it
 * decides which adapter the ListView shows and which page counter a pull-up advances, so
 * layout_header must be inflated in initView before the detail response arrives.
 */
package com.solvevel.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.kotlinthree.andex.component.toast
import com.kotlinthree.andex.view.findView
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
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
import com.solvevel.ui.base.BaseActivity

import java.util.concurrent.atomic.AtomicReference

import retrofit2.Call
import retrofit2.Response

/**
 * Keeps the loaded article, one data list, one page counter and one adapter per tab, and overrides
 * the layout, view, data and listener hooks that BaseActivity exposes.
 */
class HangQingDetailActivity : BaseActivity() {
    /**
     * Set only inside the detail response callback; reading it earlier throws
     * UninitializedPropertyAccessException, which is why isDataLoaded exists.
     */
    lateinit var data: Article
    /**
     * Checks the lateinit backing field, so a share tap made before the detail response arrives
     * does nothing instead of crashing.
     */
    val isDataLoaded get() = ::data.isInitialized
    /**
     * Inflated in initView and added as list header 0; initHeader and resize both look up their
     * views inside it, so it must exist before either runs.
     */
    lateinit var layout_header: View
    /**
     * Added as list header 1; it carries its own copies of the three tab labels and underlines,
     * restyled by refreshHeader2.
     */
    lateinit var layout_header2: View
    /**
     * These three labels are found in the activity layout, while the *2 fields below are the same
     * IDs inside layout_header2; each list response writes the count text to both copies so they
     * always match.
     */
    private var txt_zf: TextView? = null
    private var txt_pl: TextView? = null
    private var txt_dz: TextView? = null
    private var txt_zf2: TextView? = null
    private var txt_pl2: TextView? = null
    private var txt_dz2: TextView? = null

    private val layoutResId = R.layout.activity_yaoquan_detail
    override fun getLayoutResId() = layoutResId

    /**
     * Reloads only the article; the three list requests start from its response, so a pull-down
     * that calls this refetches everything from the top.
     */
    override fun initData() {
        initUserData()
    }

    /**
     * Starts at 1 to match the review adapter that initView attaches first.
     */
    var tabIndex = 1 //tabIndex：0 转发  1 评论  2 点赞
    /**
     * Read directly by the adapters through getCount and getView; a page-1 response clears a list
     * and later pages append to it.
     */
    val reviewListData = mutableListOf<ArticleReview>()
    val likeListData = mutableListOf<ArticleLike>()
    val transpondListData = mutableListOf<ArticleTranspond>()
    /**
     * Sent with every list request and also used to spot the last page, when a later page returns
     * fewer rows than this.
     */
    private val pageSize = 10
    /**
     * Every counter starts at 1; pull-down resets all three, and pull-up advances only the counter
     * of the active tab.
     */
    private var likePageNumber = 1
    private var reviewPageNumber = 1
    private var transpondPageNumber = 1

    /**
     * Each adapter is created once and swapped onto the ListView by TabClickListener; the list
     * callbacks call notifyDataSetChanged even when their adapter is not attached.
     */
    private var dianZanListAdapter = DianZanListAdapter()
    private var pingLunListAdapter = PingLunListAdapter()
    private var zhuanFaListAdapter = ZhuanFaListAdapter()

    private fun initUserData() {
        // The request is keyed by the "id" extra, and the response branches on linkUrl.
        HttpApi.getInstance().httpInterface.searchDrugRingInformationDetail(RequestData(intent.getStringExtra("id")))
                .enqueue(object : BaseCallback<ResponseData<Article>>() {
                    override fun onResponse(response: Response<ResponseData<Article>>) {
                        // The double-bang throws if the body or its data is null, so the code
                        // below can read data freely.
                        this@HangQingDetailActivity.data = response.body()?.data!!
                        // A null or empty linkUrl means the article is rendered locally with the
                        // header and lists; any other value switches to the web page branch.
                        if (data.linkUrl == null || data.linkUrl.isEmpty()) {
                            // The article's like state picks the color and icon of the bottom like
                            // button.
                            if (data.isLike) {
                                findViewById<TextView>(R.id.txt_zan).setTextColor(Color.parseColor("#fe9600"))
                                findViewById<ImageView>(R.id.img_zan).setImageResource(R.mipmap.icon_up2)
                            } else {
                                findViewById<TextView>(R.id.txt_zan).setTextColor(Color.parseColor("#636363"))
                                findViewById<ImageView>(R.id.img_zan).setImageResource(R.mipmap.icon_up)
                            }
                            // The header is filled first, then the three list requests go out
                            // together; each one ends the refresh on its own when it returns.
                            initHeader(layout_header)
                            initTranspondData()
                            initReviewData()
                            initLikeData()
                        } else {
                            // For a linked article the local layout is hidden and the link opens
                            // in netWebView with HangQingDetailActivityLinkWebViewClient; no list
                            // requests are made in this branch.
                            findViewById<RelativeLayout>(R.id.rl_local).visibility = View.GONE
                            findViewById<WebView>(R.id.netWebView).visibility = View.VISIBLE
                            findViewById<WebView>(R.id.netWebView).webChromeClient = WebChromeClient()
                            findViewById<WebView>(R.id.netWebView).webViewClient = HangQingDetailActivityLinkWebViewClient()
                            findViewById<WebView>(R.id.netWebView).loadUrl(data.linkUrl)
                        }
                    }

                    // After the base callback's own handling, a failed detail request closes the
                    // screen, since everything else depends on data.
                    override fun onFailure(call: Call<ResponseData<Article>>, t: Throwable) {
                        super.onFailure(call, t)
                        finish()
                    }
                })
    }

    /**
     * Loads one page of transpond rows; unlike the review and like requests, it sends the article
     * id in the id field rather than characterId.
     */
    private fun initTranspondData() {
        val article = SearchArticle()
        article.pageSize = pageSize
        article.pageNumber = transpondPageNumber
        article.id = intent.getStringExtra("id")
        HttpApi.getInstance().httpInterface.articleTranspondLeave(RequestData(article))
                .enqueue(object : BaseCallback<ResponseData<Paging<ArticleTranspond>>>() {
                    override fun onResponse(response: Response<ResponseData<Paging<ArticleTranspond>>>) {//0 转发  1 评论  2 点赞

                        // The label shows the server total, not the number of rows loaded so far,
                        // and the *2 label copies the same text.
                        txt_zf?.text = "转发 " + response.body()?.data?.total.toString()
                        txt_zf2?.text = txt_zf?.text

                        // Page 1 replaces the list and sets mode 3 when rows came back; a later
                        // page with fewer rows than pageSize sets mode 1. For example, page 3
                        // returning 4 rows gives 4 < 10, so mode 1 is set.
                        if (transpondPageNumber == 1) {
                            transpondListData.clear()
                            if (response.body()?.data?.rows?.size != 0) {
                                findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(3)
                            }
                        } else {
                            if (response.body()?.data?.rows?.size!! < pageSize) {
                                findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(1)
                            }
                        }
                        // Appends, redraws the adapter and then calls onRefreshComplete to end the
                        // pull indicator, whether or not this tab is the one showing.
                        transpondListData.addAll(response.body()?.data?.rows!!)
                        zhuanFaListAdapter.notifyDataSetChanged()
                        findViewById<PullRefreshLayout>(R.id.pullRefresh).onRefreshComplete()
                    }
                })
    }

    /**
     * Same paging flow as initTranspondData, but for reviews and with the id sent as characterId.
     */
    fun initReviewData() {
        val article = SearchArticle()
        article.pageSize = pageSize
        article.pageNumber = reviewPageNumber
        article.characterId = intent.getStringExtra("id")
        HttpApi.getInstance().httpInterface.searchDrugReview(RequestData(article))
                .enqueue(object : BaseCallback<ResponseData<Paging<ArticleReview>>>() {
                    override fun onResponse(response: Response<ResponseData<Paging<ArticleReview>>>) {//0 转发  1 评论  2 点赞
                        txt_pl?.text = "评论 " + response.body()?.data?.total.toString()
                        txt_pl2?.text = txt_pl?.text

                        // All three callbacks set the mode of the same PullRefreshLayout, so after
                        // a pull-down the response that arrives last decides the final mode,
                        // whichever tab is active.
                        if (reviewPageNumber == 1) {
                            reviewListData.clear()
                            if (response.body()?.data?.rows?.size != 0) {
                                findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(3)
                            }
                        } else {
                            if (response.body()?.data?.rows?.size!! < pageSize) {
                                findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(1)
                            }
                        }
                        reviewListData.addAll(response.body()?.data?.rows!!)
                        pingLunListAdapter.notifyDataSetChanged()

                        findViewById<PullRefreshLayout>(R.id.pullRefresh).onRefreshComplete()
                    }
                })
    }

    /**
     * Same paging flow for likes; also called after a pull-up while tabIndex is 2.
     */
    fun initLikeData() {
        val article = SearchArticle()
        article.pageSize = pageSize
        article.pageNumber = likePageNumber
        article.characterId = intent.getStringExtra("id")
        HttpApi.getInstance().httpInterface.searchDrugLike(RequestData(article))
                .enqueue(object : BaseCallback<ResponseData<Paging<ArticleLike>>>() {
                    override fun onResponse(response: Response<ResponseData<Paging<ArticleLike>>>) {//0 转发  1 评论  2 点赞
                        txt_dz?.text = "点赞 " + response.body()?.data?.total.toString()
                        txt_dz2?.text = txt_dz?.text

                        // Page 1 clears old likes, so a pull-down never leaves duplicates from the
                        // previous load.
                        if (likePageNumber == 1) {
                            likeListData.clear()
                            if (response.body()?.data?.rows?.size != 0) {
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
     * Builds the static parts of the screen: title, share button, tab labels, both list headers
     * and the initial review adapter.
     */
    override fun initView() {
        initTitle("行情详情")
        setRightTitle2(" · · · ", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sharing needs a non-empty nickname from the application's user data; a logged-in
                // user tapping before the article loads gets no response at all.
                val username = YKBBApplication.instance?.userData?.nickname
                if (username == null || username.isEmpty()) {
                    toast("请先登录后再分享")
                } else if (isDataLoaded) {
                    // Passes a share link built from data.id, a title naming the user, the article
                    // title as description, the first image or an empty string as thumbnail, the
                    // whole article and type 2.
                    PageUtils.startActivity(ShareActivity::class.java, Intent().putExtra("url", "http://mobile-share.example/index1.html#/hangqingDetail?id=" + data.id).putExtra("title", "来自" + username + "的分享").putExtra("desc", data.title).putExtra("thumb", if (data.imgs?.isNotEmpty() == true) data.imgs[0] else "").putExtra("data", data).putExtra("type", 2))
                }
            }
        })
        // These activity-level labels get the same tab index listeners as their copies in
        // layout_header2.
        txt_zf = findViewById(R.id.txt_zf)
        txt_pl = findViewById(R.id.txt_pl)
        txt_dz = findViewById(R.id.txt_dz)
        txt_zf?.setOnClickListener(TabClickListener(0))
        txt_pl?.setOnClickListener(TabClickListener(1))
        txt_dz?.setOnClickListener(TabClickListener(2))
        // Both headers are inflated with no parent, so their root layout params come from the
        // ListView when they are added as headers.
        layout_header = getLayoutInflater().inflate(R.layout.view_hangqing_detail_header, null)
        layout_header2 = getLayoutInflater().inflate(R.layout.view_yaoquan_detail_header2, null)
        // Header order matters: layout_header sits at position 0 and layout_header2 at position 1,
        // and the scroll listener relies on that.
        findViewById<ListView>(R.id.listView).addHeaderView(layout_header)

        findViewById<ListView>(R.id.listView).addHeaderView(layout_header2)//标题头
        initHeader2(layout_header2)//标题头

        // Review adapter first, matching the initial tabIndex of 1.
        findViewById<ListView>(R.id.listView).adapter = pingLunListAdapter
    }

    override fun initListener() {
        findViewById<ListView>(R.id.listView).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // At firstVisibleItem 0 the content header is on screen and the sticky tab bar is
                // hidden; at 1 or more the content header has scrolled off, so the sticky copy of
                // the tab bar is shown in place of layout_header2.
                if (firstVisibleItem >= 1) {
                    findViewById<View>(R.id.layout_sticky_header2).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.layout_sticky_header2).visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }
        })

        // The bottom bar actions are handled by separate listener classes that receive this
        // activity.
        findViewById<RelativeLayout>(R.id.layout_zhuanfa).setOnClickListener(HangQingDetailActivityZhuanFaClickListener(this))
        findViewById<RelativeLayout>(R.id.layout_pinglun).setOnClickListener(HangQingDetailActivityPingLunClickListener(this))
        findViewById<RelativeLayout>(R.id.layout_dianzan).setOnClickListener(HangQingDetailActivityDianZanClickListener(this))

        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object : OnRefreshListener {
            // Resets every counter before reloading, so each list callback sees page 1 and clears
            // its old rows.
            override fun onPullDownRefresh() {
                transpondPageNumber = 1
                reviewPageNumber = 1
                likePageNumber = 1
                initData()
            }

            // Only the visible tab pages forward; for example, with tabIndex 2 and likePageNumber
            // 1, a pull-up requests like page 2 and leaves the other lists alone.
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
     * Shows contentInfo right away as styled text from Html.fromHtml, then starts
     * HangQingDetailActivityContentHtmlThread with this activity and an AtomicReference that holds
     * the same TextView.
     */
    @SuppressLint("JavascriptInterface")
    private fun initHeader(view: View) {
        //头部新闻详情
        val textView = AtomicReference<TextView?>(layout_header.findView<TextView>(R.id.textview))
        textView.get()!!.text = Html.fromHtml(data.contentInfo)
        HangQingDetailActivityContentHtmlThread(this, textView).start()
    }

    /**
     * The script calls App.resize, so it reaches resize below only when this activity is exposed
     * to the page's JavaScript under the name App.
     */
    private fun setWebViewHeight(webview: WebView) {
        //通过JS脚本获取
        webview.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height,window.screen.height,window.screen.availHeight,document.body.scrollHeight,document.body.clientHeight,document.body.offsetHeight)")

    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so the layout change is
     * posted to the UI thread; only the first height changes the layout, and the rest are only
     * logged.
     */
    @JavascriptInterface
    fun resize(height: Float, height2: Float, height3: Float, height4: Float, height5: Float, height6: Float) {//height:Dom元素高度  height2:实际设备的高度 height3:屏幕可用除去底部导航栏等的高度height4:dom文档高度塞进去的高度height5:dom文档的可见范围高度height6:dom文档显示范围高度

        runOnUiThread(Runnable {
            Log.d("JavascriptInterface", "height:" + height + ",height:" + height2 + ",height:" + height3 + ",height:" + height4 + ",height:" + height5 + ",height:" + height6)
            var webView = layout_header.findView<WebView>(R.id.webView)
            // The CSS height becomes device pixels with a 5% margin. For example, a height of 600
            // at density 2.0 gives 600 × 1.05 × 2 = 1260 px, at full screen width, using
            // LinearLayout params to match the web view's parent.
            webView.layoutParams = LinearLayout.LayoutParams(resources.displayMetrics.widthPixels, (height * 1.05 * resources.displayMetrics.density).toInt())
        })
    }

    /**
     * Looks up the tab labels inside the given header rather than the activity, and gives them the
     * same 0/1/2 listeners as the activity-level labels.
     */
    private fun initHeader2(view: View) {
        txt_zf2 = view.findViewById(R.id.txt_zf)
        txt_pl2 = view.findViewById(R.id.txt_pl)
        txt_dz2 = view.findViewById(R.id.txt_dz)
        txt_zf2?.setOnClickListener(TabClickListener(0))
        txt_pl2?.setOnClickListener(TabClickListener(1))
        txt_dz2?.setOnClickListener(TabClickListener(2))
    }

    /**
     * Works on any view holding the tab IDs; TabClickListener passes both layout_header2 and the
     * sticky header so the two tab bars stay styled the same.
     */
    private fun refreshHeader2(header2: View) {
        val v_line_zf = header2.findViewById<View>(R.id.v_line_zf)
        val v_line_pl = header2.findViewById<View>(R.id.v_line_pl)
        val v_line_dz = header2.findViewById<View>(R.id.v_line_dz)

        val label_txt_zf = header2.findViewById<TextView>(R.id.txt_zf)
        val label_txt_pl = header2.findViewById<TextView>(R.id.txt_pl)
        val label_txt_dz = header2.findViewById<TextView>(R.id.txt_dz)

        // Resets every label and underline first, so exactly one tab ends up bold and underlined
        // after the when below.
        label_txt_zf?.typeface = Typeface.DEFAULT
        label_txt_pl?.typeface = Typeface.DEFAULT
        label_txt_dz?.typeface = Typeface.DEFAULT

        v_line_zf.visibility = View.GONE
        v_line_pl.visibility = View.GONE
        v_line_dz.visibility = View.GONE

        when (tabIndex) {
            0 -> {
                label_txt_zf.typeface = Typeface.DEFAULT_BOLD
                v_line_zf.visibility = View.VISIBLE
            }
            1 -> {
                label_txt_pl.typeface = Typeface.DEFAULT_BOLD
                v_line_pl.visibility = View.VISIBLE
            }
            2 -> {
                label_txt_dz.typeface = Typeface.DEFAULT_BOLD
                v_line_dz.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Rows come straight from likeListData by position; getItem and getItemId return the constant
     * 0 and play no part in binding.
     */
    inner class DianZanListAdapter : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return 0
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return likeListData.size
        }

        /**
         * View holder pattern: the row is inflated once and its child views are cached in the tag,
         * so recycled rows skip the findViewById lookups.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var myConvertView = convertView
            val viewHolder: ViewHolder
            if (myConvertView == null) {
                myConvertView = getLayoutInflater().inflate(R.layout.view_user_dianzan_item, null)
                viewHolder = ViewHolder()
                viewHolder.img_avatar = myConvertView.findViewById(R.id.img_avatar)
                viewHolder.img_avatar_state = myConvertView.findViewById(R.id.img_avatar_state)
                viewHolder.txt_name = myConvertView.findViewById(R.id.txt_name)
                myConvertView.tag = viewHolder
            } else {
                viewHolder = myConvertView.tag as ViewHolder
            }
            GlideUtils.loadImage(this@HangQingDetailActivity, viewHolder.img_avatar, likeListData.get(position).headImg)
            // Rows whose userType is "mandarin" hide the badge; both branches set visibility
            // because a recycled row keeps whatever the previous row set.
            if (likeListData.get(position).userType == "mandarin") {
                viewHolder.img_avatar_state?.visibility = View.GONE
            } else {
                viewHolder.img_avatar_state?.visibility = View.VISIBLE
            }
            viewHolder.txt_name.text = likeListData.get(position).nikeName
            // The name is set first and Util.setIdentName is then applied to the same TextView
            // with the row's titleEnum.
            Util.setIdentName(this@HangQingDetailActivity, likeListData.get(position).titleEnum, viewHolder.txt_name)
            return myConvertView!!
        }

        inner class ViewHolder {
            lateinit var img_avatar: ImageView
            lateinit var img_avatar_state: ImageView
            lateinit var txt_name: TextView
        }
    }

    /**
     * Binds review rows from reviewListData, including support and reply counts and per-row action
     * listeners.
     */
    inner class PingLunListAdapter : BaseAdapter() {
        val activity = this@HangQingDetailActivity
        override fun getItem(position: Int): Any {
            return 0
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return reviewListData.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var myConvertView = convertView
            val viewHolder: ViewHolder
            if (myConvertView == null) {
                myConvertView = getLayoutInflater().inflate(R.layout.view_user_pinglun_item, null)
                viewHolder = ViewHolder()
                viewHolder.img_avatar = myConvertView.findViewById(R.id.img_avatar)
                viewHolder.img_avatar_state = myConvertView.findViewById(R.id.img_avatar_state)
                viewHolder.img_vip = myConvertView.findViewById(R.id.img_vip)
                viewHolder.img_up = myConvertView.findViewById(R.id.img_up)
                viewHolder.txt_name = myConvertView.findViewById(R.id.txt_name)
                viewHolder.txt_content = myConvertView.findViewById(R.id.txt_content)
                viewHolder.txt_time = myConvertView.findViewById(R.id.txt_time)
                viewHolder.txt_dz = myConvertView.findViewById(R.id.txt_dz)
                viewHolder.txt_pl = myConvertView.findViewById(R.id.txt_pl)
                viewHolder.layout_dz = myConvertView.findViewById(R.id.layout_dz)
                viewHolder.layout_pl = myConvertView.findViewById(R.id.layout_pl)
                viewHolder.layout_plun = myConvertView.findViewById(R.id.layout_plun)
                myConvertView.tag = viewHolder
            } else {
                viewHolder = myConvertView.tag as ViewHolder
            }

            GlideUtils.loadImage(this@HangQingDetailActivity, viewHolder.img_avatar, reviewListData.get(position).headImg)
            // The badge and the vip icon are toggled together on the userType value, and both
            // branches are needed for recycled rows.
            if (reviewListData.get(position).userType == "mandarin") {
                viewHolder.img_avatar_state?.visibility = View.GONE
                viewHolder.img_vip?.visibility = View.GONE
            } else {
                viewHolder.img_avatar_state?.visibility = View.VISIBLE
                viewHolder.img_vip?.visibility = View.VISIBLE
            }

            viewHolder.txt_name.text = reviewListData.get(position).nikeName
            Util.setIdentName(this@HangQingDetailActivity, reviewListData.get(position).titleEnum, viewHolder.txt_name)
            viewHolder.txt_content.text = reviewListData.get(position).content
            viewHolder.txt_time.text = reviewListData.get(position).reviewTime

            viewHolder.txt_dz.text = reviewListData.get(position).support.toString()
            viewHolder.txt_pl.text = reviewListData.get(position).replyCount.toString()

            // checkSupport picks the highlighted or plain color and icon; both are set in each
            // branch so a recycled row never keeps stale styling.
            if (reviewListData[position].checkSupport) {
                viewHolder.txt_dz.setTextColor(Color.parseColor("#fe9600"))
                viewHolder.img_up.setImageResource(R.mipmap.icon_up2)
            } else {
                viewHolder.img_up.setImageResource(R.mipmap.icon_up)
                viewHolder.txt_dz.setTextColor(Color.parseColor("#8a889a"))
            }

            //点赞事件监听
            viewHolder.layout_dz.setOnClickListener(HangQingDetailActivityPingLunListAdapterDianZanClickListener(this, position))
            //评论事件监听
            viewHolder.layout_pl.setOnClickListener(HangQingDetailActivityPingLunListAdapterPingLunDetailClickListener(this, position))
            // Each bind installs new listeners that carry the current position, replacing the ones
            // a recycled row held for its old position.
            return myConvertView!!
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
            lateinit var img_up: ImageView
            lateinit var layout_dz: View
            lateinit var layout_pl: View
            lateinit var layout_plun: View
        }
    }

    /**
     * Binds transpond rows from transpondListData, showing each row's message and createTime.
     */
    inner class ZhuanFaListAdapter : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return 0
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return transpondListData.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var myConvertView = convertView
            val viewHolder: ViewHolder
            if (myConvertView == null) {
                myConvertView = getLayoutInflater().inflate(R.layout.view_user_zhuanfa_item, null)
                viewHolder = ViewHolder()
                viewHolder.img_avatar = myConvertView.findViewById(R.id.img_avatar)
                viewHolder.img_avatar_state = myConvertView.findViewById(R.id.img_avatar_state)
                viewHolder.img_vip = myConvertView.findViewById(R.id.img_vip)
                viewHolder.txt_name = myConvertView.findViewById(R.id.txt_name)
                viewHolder.txt_content = myConvertView.findViewById(R.id.txt_content)
                viewHolder.txt_time = myConvertView.findViewById(R.id.txt_time)

                myConvertView.tag = viewHolder
            } else {
                viewHolder = myConvertView.tag as ViewHolder
            }
            GlideUtils.loadImage(this@HangQingDetailActivity, viewHolder.img_avatar, transpondListData.get(position).headImg)
            // Same "mandarin" badge rule as the other adapters, with both branches set for
            // recycled rows.
            if (transpondListData.get(position).userType == "mandarin") {
                viewHolder.img_avatar_state?.visibility = View.GONE
            } else {
                viewHolder.img_avatar_state?.visibility = View.VISIBLE
            }

            viewHolder.txt_name.text = transpondListData.get(position).nikeName
            Util.setIdentName(this@HangQingDetailActivity, transpondListData.get(position).titleEnum, viewHolder.txt_name)
            viewHolder.txt_content.text = transpondListData.get(position).message
            viewHolder.txt_time.text = transpondListData.get(position).createTime
            return myConvertView!!
        }

        inner class ViewHolder {
            lateinit var img_avatar: ImageView
            lateinit var img_avatar_state: ImageView
            lateinit var img_vip: ImageView
            lateinit var txt_name: TextView
            lateinit var txt_content: TextView
            lateinit var txt_time: TextView
        }
    }

    /**
     * Holds the tab index it was built with; the same index is given to the matching label in the
     * activity layout and in layout_header2.
     */
    inner class TabClickListener : View.OnClickListener {
        val index: Int

        constructor(index: Int) {
            this.index = index
        }

        @RequiresApi(Build.VERSION_CODES.KITKAT)
        override fun onClick(v: View?) {
            //防止list滚动
            tabIndex = index
            // Sets mode 3 on every switch, so a tab can page forward again even if another tab had
            // reached its last page.
            findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(3)
            refreshHeader2(layout_header2)

            refreshHeader2(findViewById<View>(R.id.layout_sticky_header2))

            // Records the first visible position and the first child's offset before the adapter
            // is swapped, because setting a new adapter resets the scroll.
            var position = findViewById<ListView>(R.id.listView).firstVisiblePosition
            var view_v = findViewById<ListView>(R.id.listView).getChildAt(0)
            var v = if (view_v != null) {
                view_v!!.getTop()
            } else {
                0
            }
            // The offset is forced to be zero or negative; for example, a top of 40 becomes -40,
            // so setSelectionFromTop places the item as if scrolled up by 40 px rather than pushed
            // down.
            if (v > 0) {
                v = -v
            }
            // Any index other than 0 or 1 falls through to the like adapter.
            if (tabIndex == 0) {
                findViewById<ListView>(R.id.listView).adapter = zhuanFaListAdapter
            } else if (tabIndex == 1) {
                findViewById<ListView>(R.id.listView).adapter = pingLunListAdapter
            } else {
                findViewById<ListView>(R.id.listView).adapter = dianZanListAdapter
            }
            // Restores the recorded position and offset so the headers stay where they were while
            // the rows below change.
            findViewById<ListView>(R.id.listView).setSelectionFromTop(position, v)
        }
    }
}
