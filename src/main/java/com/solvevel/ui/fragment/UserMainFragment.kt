/*
 * Shows the profile of the user whose id is in the hosting activity's intent. initData sends that
 * id with the home-page search request. When the answer arrives, it either shows the no-permission
 * panel and hides the detail sections, or shows the sections and fills the badge, address,
 * birthday, synopsis and certification fields from the returned UserInfo. The four release
 * counters are written in both cases. initListener makes each counter row and the txt_view link
 * open WoDeFaBuActivity for the same id.
 */
package com.solvevel.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserInfo
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.WoDeFaBuActivity
import com.solvevel.ui.base.BaseFragment

import retrofit2.Response

/**
 * Holds no fields of its own; the viewed id is read from the activity intent each time it is
 * needed.
 */
class UserMainFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_user_main
    public override fun initView() {}

    public override fun initData() {
        // This is the signed-in user's id, read once when the request is sent rather than in the
        // callback, and null when the application or its user data is absent; it is compared with
        // the viewed id to decide access.
        val userId = YKBBApplication.instance?.userData?.id

        HttpApi.getInstance().httpInterface
            .seachUserHomePage(RequestData(activity?.intent?.getStringExtra("id")))
            .enqueue(object :
                BaseCallback<ResponseData<UserInfo>>() {
                override fun onResponse(response: Response<ResponseData<UserInfo>>) {
                    // The response can arrive after the fragment's view has been destroyed, and
                    // requireView would then throw IllegalStateException, so the whole update is
                    // skipped.
                    if (view == null) return
                    // This is null when the body or its data is missing; every field below then
                    // reads as null, the text views are set to null and the badge and
                    // certification choices fall to their default branches.
                    val data = response.body()?.data
                    // Access is refused only when both hold: the personageData extra is not 1 (an
                    // absent extra counts as 1) and the viewed id differs from the signed-in id.
                    // For example, personageData 0 with signed-in id 5 and viewed id 7 shows the
                    // no-permission panel; a user viewing their own page, or any caller that omits
                    // personageData, gets the full profile.
                    if (
                        activity?.intent?.getIntExtra("personageData", 1) != 1
                        && userId != activity?.intent?.getStringExtra("id")
                    ) {
                        requireView().findViewById<RelativeLayout>(R.id.layout_no_permisson)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.layout_vip)?.visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.layout_huiyuan)?.visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.layout_qiye)?.visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.v_line)?.visibility = View.GONE
                    } else {
                        // Visibility is set explicitly on both paths, so the panels end in a known
                        // state whatever an earlier response left; the certification branches
                        // below may hide some of them again.
                        requireView().findViewById<RelativeLayout>(R.id.layout_no_permisson)?.visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.layout_vip)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.layout_huiyuan)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.layout_qiye)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.v_line)?.visibility = View.VISIBLE

                        // Any member value other than exactly mandarin, including null, gets the
                        // icon_user_vip background.
                        if (data?.member == "mandarin") {
                            requireView().findViewById<TextView>(R.id.txt_vip)
                                ?.setBackgroundResource(R.mipmap.icon_user_normal)
                        } else {
                            requireView().findViewById<TextView>(R.id.txt_vip)
                                ?.setBackgroundResource(R.mipmap.icon_user_vip)
                        }
                        requireView().findViewById<TextView>(R.id.txt_city)?.text = data?.addr
                        requireView().findViewById<TextView>(R.id.txt_birth)?.text =
                            data?.birthday
                        requireView().findViewById<TextView>(R.id.txt_desc)?.text = data?.synopsis
                        requireView().findViewById<TextView>(R.id.txt_certcontent)?.text =
                            data?.cerContent
                        // PERSONAGE keeps the certification divider and icon but hides
                        // layout_qiye; ENTERPRISE keeps layout_qiye and fills its address; any
                        // other value, null included, hides the divider, the txt_cert badge and
                        // layout_qiye.
                        when (data?.certification) {
                            "PERSONAGE" -> {
                                requireView().findViewById<View>(R.id.v_vline)?.visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.txt_cert)
                                    ?.setBackgroundResource(R.mipmap.icon_enterprise2)
                                requireView().findViewById<LinearLayout>(R.id.layout_qiye)?.visibility =
                                    View.GONE
                            }
                            "ENTERPRISE" -> {
                                requireView().findViewById<View>(R.id.v_vline)?.visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.txt_cert)
                                    ?.setBackgroundResource(R.mipmap.icon_enterprise2)
                                requireView().findViewById<TextView>(R.id.txt_address)?.text =
                                    data?.enterpriseAddr
                            }
                            else -> {
                                requireView().findViewById<View>(R.id.v_vline)?.visibility =
                                    View.GONE
                                requireView().findViewById<TextView>(R.id.txt_cert)?.visibility =
                                    View.GONE
                                requireView().findViewById<LinearLayout>(R.id.layout_qiye)?.visibility =
                                    View.GONE
                                // A mandarin member loses layout_vip only in this uncertified
                                // case; certified users keep that section whatever their member
                                // value.
                                if (data?.member == "mandarin") {
                                    requireView().findViewById<LinearLayout>(R.id.layout_vip)?.visibility =
                                        View.GONE
                                }
                            }
                        }
                    }
                    // These are written after the access decision, so the counters are filled even
                    // when the no-permission panel is shown; Kotlin's nullable toString turns a
                    // missing count into the text null.
                    requireView().findViewById<TextView>(R.id.txt_qiugou)?.text =
                        data?.releaseBuyNumber.toString()
                    requireView().findViewById<TextView>(R.id.txt_gongying)?.text =
                        data?.releaseSupplyNumber.toString()
                    requireView().findViewById<TextView>(R.id.txt_huoche)?.text =
                        data?.releaseTrucksNumber.toString()
                    requireView().findViewById<TextView>(R.id.txt_cangku)?.text =
                        data?.releaseEntrepotNumber.toString()
                }
            })
    }

    public override fun initListener() {
        // Each counter row opens WoDeFaBuActivity with the viewed id as userId and its own index:
        // layout_qiugou 1, layout_gongying 0, layout_huoche 2, layout_cangku 3.
        requireView().findViewById<LinearLayout>(R.id.layout_qiugou)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PageUtils.startActivity(
                        WoDeFaBuActivity::class.java,
                        Intent()
                            .putExtra("userId", activity?.intent?.getStringExtra("id"))
                            .putExtra("index", 1),
                    )
                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_gongying)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PageUtils.startActivity(
                        WoDeFaBuActivity::class.java,
                        Intent()
                            .putExtra("userId", activity?.intent?.getStringExtra("id"))
                            .putExtra("index", 0),
                    )
                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_huoche)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PageUtils.startActivity(
                        WoDeFaBuActivity::class.java,
                        Intent()
                            .putExtra("userId", activity?.intent?.getStringExtra("id"))
                            .putExtra("index", 2),
                    )
                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_cangku)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PageUtils.startActivity(
                        WoDeFaBuActivity::class.java,
                        Intent()
                            .putExtra("userId", activity?.intent?.getStringExtra("id"))
                            .putExtra("index", 3),
                    )
                }
            })
        // This uses the same target and userId as the rows above but sends no index extra.
        requireView().findViewById<TextView>(R.id.txt_view)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PageUtils.startActivity(
                        WoDeFaBuActivity::class.java,
                        Intent().putExtra("userId", activity?.intent?.getStringExtra("id")),
                    )
                }
            })
    }
}
