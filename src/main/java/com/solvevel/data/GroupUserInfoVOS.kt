/*
 * Holds one group member's identifiers, display fields and role strings, all as non-null Strings.
 */
package com.solvevel.data

data class GroupUserInfoVOS(
    val groupIdentity: String,
    val headImg: String,
    val id: String,
    val nikeName: String,
    val titleEnum: String,
    val userType: String,
    val emchat: String
)
