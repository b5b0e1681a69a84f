/*
 * Shows a search screen in which a hot-word request fills a flow layout with tappable chips, and a
 * tabbed pager shows four list fragments filtered by the current search term. The term lives in
 * key and can be set in three ways: by clearing the field, by releasing Enter, or by tapping a
 * chip. initData fetches the hot words asynchronously and calls loadPage right away. loadPage
 * rebuilds fragmentList and titleList, which TabPageAdapter reads by index.
 */
package com.solvevel.ui.activity

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.HotWord
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.YaoQuanListFragment
import com.solvevel.ui.widget.FlowLayout
import com.solvevel.ui.widget.PagerSlidingTabStrip
import kotlinx.android.synthetic.main.activity_yaoquan_search.*
import retrofit2.Response

class YaoQuanSearchActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_yaoquan_search

    }

    /**
     * Shared search term read by loadPage. It stays null until one of the three triggers assigns
     * it, so the first fragments built get null.
     */
    var key: String? = null;

    override fun initView() {

    }

    override fun initListener() {
        txt_cancel.setOnClickListener {
            finish()
        }

        edit_key.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only an emptied field reloads. It resets key to an empty string and refetches both
            // the hot words and the pages, while typing non-empty text does nothing here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (edit_key.text == null || edit_key.text.length == 0) {
                    key = ""
                    initData()
                    closeInputMethod()
                }
            }

        })

        edit_key.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter delivers both a down and an up event, so acting only on ACTION_UP runs the
                // search once per press. Returning false lets the field still process the key
                // itself.
                if (event.action == KeyEvent.ACTION_UP) {
                    key = edit_key.text.toString()
                    initData()
                    closeInputMethod()
                }
            }
            false
        }
    }

    override fun initData() {
        val instance = HttpApi.getInstance()
        instance.httpInterface.searchHotWord().enqueue(object : BaseCallback<ResponseData<List<HotWord>>>() {

            override fun onResponse(response: Response<ResponseData<List<HotWord>>>) {
                // Clearing first makes each response replace the chips instead of appending to the
                // ones from an earlier call.
                layout_flow.removeAllViews()
                val data = response.body()
                data?.let {
                    it.data?.let {
                        for (word in it) {
                            val view = TextView(this@YaoQuanSearchActivity)
                            view.setBackgroundResource(R.drawable.bg_button_grey_radius15)
                            view.setTextColor(Color.parseColor("#333232"))
                            view.textSize = 14f
                            view.text = word.getName()
                            // The chip's text becomes the term. Setting non-empty text skips the
                            // watcher's empty branch, so only the pages reload, not the hot words.
                            view.setOnClickListener {
                                key = view.text.toString()
                                edit_key.setText(key)
                                loadPage()
                            }

                            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT)
                            val dp2px = Util.dp2px(this@YaoQuanSearchActivity, 5f).toInt()
                            // A 5dp gap on the left, top and right of each chip, and none below.
                            params.setMargins(dp2px, dp2px, dp2px, 0)
                            layout_flow.addView(view, params)
                        }
                    }
                }
            }
        })
        // Runs without waiting for the hot-word response, because the pages depend only on key.
        loadPage()
        closeInputMethod()
    }

    val fragmentList = mutableListOf<BaseFragment>()
    val titleList = mutableListOf<String>()
    /**
     * Both lists are filled in the same order, so fragmentList[i] pairs with titleList[i]. A new
     * adapter is then attached and the tab strip re-bound to the pager.
     */
    fun loadPage() {
        fragmentList.clear();
        // The first page passes null as its article filter, while each of the other three passes a
        // fixed category string.
        fragmentList.add(YaoQuanListFragment().key(key).article(null))
        fragmentList.add(YaoQuanListFragment().key(key).article("ATTESTATION"))
        fragmentList.add(YaoQuanListFragment().key(key).article("NEWS"))
        fragmentList.add(YaoQuanListFragment().key(key).article("ABOUT"))

        titleList.clear()
        titleList.add("全部")
        titleList.add("用户博文")
        titleList.add("药客新闻")
        titleList.add("大牛谈药")
        viewPager.adapter = TabPageAdapter(supportFragmentManager)
        tab.setViewPager(viewPager)
        tab.setTextSize(16)
    }


    inner class TabPageAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

        /**
         * Returning POSITION_NONE makes the pager drop every existing page when the data changes,
         * so pages are rebuilt from the current fragmentList.
         */
        override fun getItemPosition(`object`: Any): Int {
            return FragmentStatePagerAdapter.POSITION_NONE
        }
    }

}
