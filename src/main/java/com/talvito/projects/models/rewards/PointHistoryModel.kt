/*
 * Holds one points transaction entry; every field is nullable, so a missing value arrives as null.
 */
package com.talvito.projects.models.rewards

data class PointHistoryModel(
    val transaction_type_id: Int?,
    val point: Int?,
    val is_credited: Int?,
    val description: String?,
    val created_datetime: String?,
    val expiry_datetime: String?,
    val is_expired: Int?,
    val booking_id: String?,
    val service_booking_number: String?
)
