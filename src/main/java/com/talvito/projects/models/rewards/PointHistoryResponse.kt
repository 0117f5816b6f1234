/*
 * Pairs a nullable history entry list with status and message.
 */
package com.talvito.projects.models.rewards

data class PointHistoryResponse(
    val data: List<PointHistoryModel>?,
    val status: Int?,
    val msg: String?
)
