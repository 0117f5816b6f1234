/*
 * Replaces a View's background with a rounded solid-color drawable built from a parsed color
 * string, a corner radius and an opacity.
 */
@file:JvmName("ViewUtilities")

package com.talvito.projects.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

@JvmOverloads
fun View.roundedCorner(color: String, radius: Float = 10f, alpha: Float = 1f) {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.cornerRadius = radius
    gradientDrawable.setColor(Color.parseColor(color))
    // Scales 0..1 opacity to 0..255; 0.5 becomes 127.
    gradientDrawable.alpha = (alpha * 255).toInt()
    background = gradientDrawable
}
