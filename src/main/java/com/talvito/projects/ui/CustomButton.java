/*
 * Applies the shared app font in each of the three constructors after super(), so the style from
 * the layout's attributes is already set and AppFont keeps its bold or italic.
 */
package com.talvito.projects.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button in the app's font.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        AppFont.apply(this);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppFont.apply(this);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppFont.apply(this);
    }
}
