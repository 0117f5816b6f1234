@file:JvmName("OtpScreenActivityKt")

package com.talvito.projects.activity

/**
 * Log tag; being private, it is visible only inside this file.
 */
private const val TAG = "OtpScreenActivity"
