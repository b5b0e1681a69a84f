/*
 * Shows recommendation details from an OpenMemberInfoUserRecommendVO: a referral code, an
 * explanation text and one inflated row per registered friend. A button copies the code to the
 * clipboard. setData must be called before initData runs, or the texts are set to null and no rows
 * are added.
 */
package com.solvevel.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.kotlinthree.andex.component.toast
import com.kotlinthree.andex.view.findView
import com.solvevel.R
import com.solvevel.data.OpenMemberInfoUserRecommendVO
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.widget.UserHeaderView

class TuiJianVipFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_tuijian_vip
    private var data: OpenMemberInfoUserRecommendVO? = null

    /**
     * Returns the fragment itself so it can be created and filled in one expression.
     */
    fun setData(data: OpenMemberInfoUserRecommendVO):TuiJianVipFragment {
        this.data = data
        return this
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.txt_tuijianma)?.text = data?.referralCode
        requireView().findViewById<TextView>(R.id.txt_beizhu)?.text = data?.explain

        // Emptying the container first keeps a repeated initData from showing each friend twice.
        requireView().findViewById<LinearLayout>(R.id.layout_member).removeAllViews()
        data?.registereds?.let {
            for (friend in it) {
                // With a null parent, the row is inflated without layout params from a container
                // and is attached by addView below.
                val viewInviteFriend = layoutInflater.inflate(R.layout.view_item_member, null)
                viewInviteFriend.findView<TextView>(R.id.txt_name).text = friend.nikeName
                viewInviteFriend.findView<UserHeaderView>(R.id.userheader_view).setAvatar(friend.headImg ,friend.userType)
                requireView().findViewById<LinearLayout>(R.id.layout_member).addView(viewInviteFriend)
            }
        }
    }

    override fun initView() {
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.txt_fuzhi_code)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Copies the text currently shown in the code view rather than the data field,
                    // and uses the same text as the clip label.
                    val text = requireView().findViewById<TextView>(R.id.txt_tuijianma).text
                    val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText(text, text));
                    toast("推荐码已复制到剪切板")
                }

            })
    }
}
