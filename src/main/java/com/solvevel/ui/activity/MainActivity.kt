package com.solvevel.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.extensions.RefreshMainEvent
import com.solvevel.extensions.TabEvent
import com.solvevel.extensions.UnReadMessageEvent
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.GongJuFragment
import com.solvevel.ui.fragment.TongZhiListFragment
import com.solvevel.ui.fragment.WoDeFragment
import com.solvevel.ui.fragment.YaoQuanFragment
import com.solvevel.ui.fragment.YaoQuanListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 首页：药圈、工具、通知、我的 四个 tab
 */
class MainActivity : BaseActivity() {

    private val fragments: List<BaseFragment> = listOf(YaoQuanFragment(), GongJuFragment(), TongZhiListFragment(), WoDeFragment())
    private var current = -1

    override fun getLayoutResId() = R.layout.activity_home

    override fun initData() {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { transaction.add(R.id.layout_home_container, it).hide(it) }
        transaction.commit()
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        switchTab(intent.getIntExtra("switchTab", 0))
        if (!YKBBApplication.instance?.token.isNullOrEmpty()) Util.refreshUnReadMessage(this)
    }

    override fun initListener() {
        val tabs = findViewById<LinearLayout>(R.id.layout_home_tabs)!!
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).setOnClickListener {
                // 再点当前 tab 时刷新它
                if (i == current) EventBus.getDefault().post(RefreshMainEvent(i)) else switchTab(i)
            }
        }
        findViewById<View>(R.id.txt_home_fabu)!!.setOnClickListener { PageUtils.startActivity(FabuActivity::class.java, null) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.hasExtra("switchTab")) {
            switchTab(intent.getIntExtra("switchTab", 0))
            // 推送打开的通知 tab：重新加载列表和未读数
            (fragments[2] as TongZhiListFragment).reload()
            Util.refreshUnReadMessage(this)
        }
        // 选择兴趣选中的文章分类：热门按它加载，同热门弹窗
        intent.getStringExtra("articleCode")?.takeIf { it.isNotEmpty() }?.let { ((fragments[0] as YaoQuanFragment).fragmentList[0] as YaoQuanListFragment).loadData(it) }
    }

    @Subscribe
    fun onTabEvent(event: TabEvent) {
        switchTab(event.tab)
    }

    @Subscribe
    fun onUnReadMessageEvent(event: UnReadMessageEvent) {
        val tab = findViewById<LinearLayout>(R.id.layout_home_tabs)!!.getChildAt(2) as TextView
        val dot = if (event.count + event.tzCount > 0) R.drawable.ease_unread_dot else 0
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, dot, 0)
    }

    private fun switchTab(index: Int) {
        if (index !in fragments.indices || index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
            fragment.userVisibleHint = i == index
        }
        transaction.commit()
        val tabs = findViewById<LinearLayout>(R.id.layout_home_tabs)!!
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(Color.parseColor(if (i == index) "#fe9600" else "#9b9b9b"))
        }
        current = index
    }
}
