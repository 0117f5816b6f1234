package com.talvito.projects.ui;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's font, loaded from the assets once and shared by the custom views.
 */
class AppFont {

    private static Typeface typeface;

    /**
     * Sets the app font on the view, keeping the style (bold, italic) its layout gave it.
     */
    static void apply(TextView view) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(view.getContext().getApplicationContext().getAssets(), "fonts/VarelaRound-Regular.ttf");
        }
        Typeface current = view.getTypeface();
        view.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
    }
}
