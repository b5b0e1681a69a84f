/*
 * Holds one group's profile text, counts, boolean settings and its member list, each member
 * described by a GroupUserInfoVOS.
 */
package com.solvevel.data

data class GroupOwnerVOS(
    val addGourp: Boolean,
    val count: Int,
    val emchatGroupId: String,
    val forbid: Boolean,
    val gourpSum: Int,
    val groupAudit: Boolean,
    val groupImg: String,
    val groupManage: Boolean,
    val groupName: String,
    val groupUserInfoVOS: List<GroupUserInfoVOS>,
    val id: String,
    val notice: String,
    val shield: Boolean,
    val synopsis: String,
    val topChat: Boolean
)
