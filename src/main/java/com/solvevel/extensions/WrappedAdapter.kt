package com.solvevel.extensions

import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ListView

// 属性形式的 getWrappedAdapter() (去掉 header/footer 包装后的 BaseAdapter)
val GridView.wrappedAdapter: BaseAdapter
    get() = getWrappedAdapter()

val ListView.wrappedAdapter: BaseAdapter
    get() = getWrappedAdapter()
