// Stand-in for the PullRefreshLayout library (com.wj.refresh.OnRefreshListener).
package com.wj.refresh;

public interface OnRefreshListener {
    void onPullDownRefresh();

    void onPullUpRefresh();
}
