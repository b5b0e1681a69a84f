/*
 * Pairs a nullable shidldType with a nullable userId as a value.
 */
package com.solvevel.data

data class ShieldInfo(
    val shidldType: String?,
    val userId: String?
)
