/*
 * Every constructor calls AppFont.apply after super(), so the typeface style from XML attributes
 * or defStyleAttr already exists and is kept while the font face is swapped.
 */
package com.talvito.projects.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText in the app's font.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
        AppFont.apply(this);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppFont.apply(this);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppFont.apply(this);
    }
}
