/*
 * Click handler that opens a PingLunDialog. When the dialog reports text, it posts that text as a
 * ReviewArticle keyed by the loaded data's id through reviewDrug, then closes the dialog and
 * reloads the reviews once the response arrives.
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

class HangQingDetailActivityPingLunClickListener(private val activity: HangQingDetailActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Returns before any dialog opens while the activity's data is not loaded, because the
        // submission reads data.id.
        if (!activity.isDataLoaded) return
        val dialog = PingLunDialog(activity)
        dialog.setListenner(object : PingLunDialog.OnPingLunListenner {
            override fun onPingLun(txt: String) {
                val article = ReviewArticle()
                article.characterId = activity.data.id
                article.content = txt
                HttpApi.getInstance().httpInterface.reviewDrug(RequestData(article))
                        .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                                // Dismissal waits for the response, so the dialog stays open while
                                // the request is in flight.
                                dialog.dismiss()
                                activity.initReviewData()
                            }
                        })
            }
        })
        dialog.show()
    }
}
