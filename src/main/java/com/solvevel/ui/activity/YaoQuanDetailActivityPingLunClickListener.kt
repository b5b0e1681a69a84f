/*
 * Opens a PingLunDialog for writing a review. When the dialog reports the entered text, the text
 * is posted as a review of the current article (activity.data.id). On response the dialog is
 * closed and the review list is reloaded.
 */
package com.solvevel.ui.activity

import android.view.View
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.ReviewArticle
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.dialog.PingLunDialog
import retrofit2.Response

class YaoQuanDetailActivityPingLunClickListener(
    private val activity: YaoQuanDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dialog = PingLunDialog(activity)
        dialog.setListenner(object : PingLunDialog.OnPingLunListenner {
            override fun onPingLun(txt: String) {
                HttpApi.getInstance().httpInterface.reviewArticle(RequestData(
                    ReviewArticle().also {
                        it.characterId = activity.data?.id
                        it.content = txt
                    }
                )).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                    override fun onResponse(response: Response<ResponseData<Boolean>>) {
                        // The dialog stays open until the server responds, and it is dismissed
                        // here whatever the response body holds.
                        dialog.dismiss()
                        activity.initReviewData()
                    }
                })
            }
        })
        dialog.show()
    }

}
