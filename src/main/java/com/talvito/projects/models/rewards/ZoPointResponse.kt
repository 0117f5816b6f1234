/*
 * Carries a nullable points summary with status code and message.
 */
package com.talvito.projects.models.rewards

data class ZoPointResponse(
    val status: Int?,
    val msg: String?,
    val data: ZoPointsModel?
)
