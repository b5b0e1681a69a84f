package com.solvevel.ui.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import org.greenrobot.eventbus.EventBus

/**
 * Fragment 基类：创建布局后依次调用 initView()、initData()、initListener()；布局销毁时取消 EventBus 订阅（initView 中会重新订阅）
 */
abstract class BaseFragment : Fragment() {

    abstract val layoutResId: Int

    /** 是否对用户可见（即 userVisibleHint） */
    val isVisibleToUser get() = userVisibleHint

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    fun closeInputMethod() {
        val activity = activity ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((view ?: activity.window.decorView).windowToken, 0)
    }
}
