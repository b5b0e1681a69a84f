/*
 * Holds GroupOwnerVOS and GroupUserInfoVOS lists together in one value object.
 */
package com.solvevel.data

data class UserGroupInfo(
    val groupOwnerVOS: List<GroupOwnerVOS>,
    val groupUserInfoVOS: List<GroupUserInfoVOS>
)
