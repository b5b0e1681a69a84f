/*
 * Shows one group's details, which it fetches using the "id" string extra, and lets the user enter
 * or join the group's chat. initData sends a detail request. Its callback fills the header, up to
 * four member slots, the overflow thumbnail and the join button from the returned GroupInfo. The
 * join button branches on isAddGourp and then isGroupAudit: a member goes straight to
 * ChatActivity, an audited group opens a web page, and otherwise a second request adds the user
 * and its callback calls initData again. initListener wires the overflow thumbnail to a web member
 * list keyed by the same "id" extra.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.WebActivity
import com.solvevel.R
import com.solvevel.data.GroupInfo
import com.solvevel.data.JoinGroup
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_quninfo.*
import retrofit2.Response

class QunInfoActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_quninfo
    }

    override fun initView() {
        initTitle("群信息")
    }

    override fun initData() {
        // getStringExtra returns null when the extra is absent, and the value is wrapped in
        // RequestData unchanged either way.
        val id = intent.getStringExtra("id")
        HttpApi.getInstance().httpInterface.searchGroupOwnerInfoDetail(RequestData(id))
            .enqueue(object : BaseCallback<ResponseData<GroupInfo>>() {
                override fun onResponse(response: Response<ResponseData<GroupInfo>>) {
                    // Nothing is drawn when the body or its data is null, so an empty reply leaves
                    // the layout as inflated.
                    response.body()?.data?.let { info ->
                        Glide.with(this@QunInfoActivity).load(info.groupImg).into(img_qun_thumb)
                        txt_qun_name?.text = info.groupName
                        // Shows count over gourpSum; for example, count 12 and gourpSum 200 give
                        // "群成员(12/200)".
                        txt_qun_member?.text = "群成员(${info.count}/${info.gourpSum})"
                        txt_qun_desc?.text = info.synopsis


                        // Slot n is filled only when the list holds at least n entries. With 2
                        // entries, slots 1 and 2 are shown and slots 3 and 4 are left untouched.
                        // This code only ever sets the slots visible and never hides them, so a
                        // reload with fewer members keeps earlier slots showing.
                        if (info.groupUserInfoVOS.size > 0) {
                            view_member1.visibility = View.VISIBLE
                            img_member1_thumb.setAvatar(
                                info.groupUserInfoVOS[0].headImg,
                                info.groupUserInfoVOS[0].userType
                            )
                            txt_member1_name.text = info.groupUserInfoVOS[0].nikeName
                            // Tapping the avatar opens UserMainActivity, passing that member's id
                            // as the "id" extra; the lambda indexes the list captured from this
                            // response.
                            img_member1_thumb.setOnClickListener {
                                PageUtils.startActivity(
                                    UserMainActivity::class.java,
                                    Intent().putExtra("id", info.groupUserInfoVOS[0].id)
                                )
                            }
                        }
                        if (info.groupUserInfoVOS.size > 1) {
                            view_member2.visibility = View.VISIBLE
                            img_member2_thumb.setAvatar(
                                info.groupUserInfoVOS[1].headImg,
                                info.groupUserInfoVOS[1].userType
                            )
                            txt_member2_name.text = info.groupUserInfoVOS[1].nikeName
                            img_member2_thumb.setOnClickListener {
                                PageUtils.startActivity(
                                    UserMainActivity::class.java,
                                    Intent().putExtra("id", info.groupUserInfoVOS[1].id)
                                )
                            }
                        }
                        if (info.groupUserInfoVOS.size > 2) {
                            view_member3.visibility = View.VISIBLE
                            img_member3_thumb.setAvatar(
                                info.groupUserInfoVOS[2].headImg,
                                info.groupUserInfoVOS[2].userType
                            )
                            txt_member3_name.text = info.groupUserInfoVOS[2].nikeName
                            img_member3_thumb.setOnClickListener {
                                PageUtils.startActivity(
                                    UserMainActivity::class.java,
                                    Intent().putExtra("id", info.groupUserInfoVOS[2].id)
                                )
                            }
                        }
                        if (info.groupUserInfoVOS.size > 3) {
                            view_member4.visibility = View.VISIBLE
                            img_member4_thumb.setAvatar(
                                info.groupUserInfoVOS[3].headImg,
                                info.groupUserInfoVOS[3].userType
                            )
                            txt_member4_name.text = info.groupUserInfoVOS[3].nikeName
                        }
                        // The overflow thumbnail appears only beyond four entries: 5 members show
                        // it and 4 hide it. Unlike the member slots, it is set both ways on every
                        // load.
                        if (info.groupUserInfoVOS.size > 4) {
                            img_membermore_thumb.visibility = View.VISIBLE
                        } else {
                            img_membermore_thumb.visibility = View.GONE
                        }
                        // isAddGourp picks the button's role: an existing member gets a way into
                        // the chat, anyone else gets a join action.
                        if (info.isAddGourp) {
                            btn_join_qun.text = "进入群聊"
                            btn_join_qun.setOnClickListener {
                                // Opens ChatActivity with chatType 2, the emchatGroupId under the
                                // "userId" key, and the group's image, name and id.
                                startActivity(
                                    Intent(
                                        this@QunInfoActivity,
                                        ChatActivity::class.java
                                    )
                                    .putExtra("chatType", 2)
                                    .putExtra("userId", info.emchatGroupId)
                                    .putExtra("avatar", info.groupImg)
                                    .putExtra("name", info.groupName)
                                    .putExtra("id", info.id)
                                )
                            }
                        } else {
                            btn_join_qun.text = "加入群组"
                            btn_join_qun.setOnClickListener {
                                // A group that needs approval is joined through a web page keyed
                                // by the group id instead of the direct request below.
                                if (info.isGroupAudit) {
                                    WebActivity.go(
                                        "http://app.example/index1.html#/joinGroup?id=${info.id}",
                                        "加入群组"
                                    );
                                } else {
                                    // Sends a JoinGroup carrying this group's id, set through its
                                    // gourpId field.
                                    HttpApi.getInstance().httpInterface.addGroupMember(
                                        RequestData(
                                            JoinGroup()
                                                .apply {
                                                    gourpId = info.id
                                                }
                                        )
                                    ).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                                        override fun onResponse(response: Response<ResponseData<Boolean>>) {
                                            // After the toast, initData refetches the group so the
                                            // header, slots and button are rebuilt from the fresh
                                            // isAddGourp value.
                                            toast("已加入群组")
                                            initData()
                                        }
                                    })

                                }
                            }
                        }
                    }
                }

            })
    }

    override fun initListener() {

        // Reads the "id" extra again at tap time instead of reusing the value from initData, and
        // opens the member list web page with that id.
        img_membermore_thumb.setOnClickListener {
            WebActivity.go(
                "http://app.example/index1.html#/groupMember?id=${intent.getStringExtra("id")}",
                "群成员列表"
            );
        }
    }
}
