/*
 * Combines available point count with a nullable transaction entry list.
 */
package com.talvito.projects.models.rewards

data class ZoPointsModel(
    val available_points: Int?,
    val transactions: List<PointHistoryModel>?
)
