/*
 * Builds the whole dialog in code, converting dp sizes with the screen density (16 dp at density
 * 2.0 gives 32 px). The constructor stacks the title, the subtitle, a 1-px grey divider and the
 * button row on a white card. The two buttons share the row width equally by weight 1. The window
 * background is made transparent so that only the card's 12 dp rounded corners show.
 */
package com.gdacciaro.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the iOSDialog library (not served here, so a small working replacement takes its
 * place): a two-button dialog in the iOS style, a white rounded card with a bold title, a subtitle
 * and a row of a negative and a positive button, built in code. The listeners dismiss it themselves.
 */
public class iOSDialog {

    private static final int BUTTON_COLOR = Color.parseColor("#007AFF");

    private final Dialog dialog;
    private final TextView title;
    private final TextView subtitle;
    private final TextView negative;
    private final TextView positive;

    public iOSDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(context, 16);
        title = text(context, 17);
        title.setTypeface(null, Typeface.BOLD);
        title.setPadding(padding, padding, padding, 0);
        subtitle = text(context, 13);
        subtitle.setPadding(padding, dp(context, 4), padding, padding);
        negative = text(context, 17);
        negative.setTextColor(BUTTON_COLOR);
        negative.setPadding(0, dp(context, 12), 0, dp(context, 12));
        positive = text(context, 17);
        positive.setTextColor(BUTTON_COLOR);
        positive.setTypeface(null, Typeface.BOLD);
        positive.setPadding(0, dp(context, 12), 0, dp(context, 12));

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(line(context), new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 12));
        card.setBackground(background);
        card.addView(title);
        card.addView(subtitle);
        card.addView(line(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        card.addView(buttons);

        dialog.setContentView(card);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public void setNegativeLabel(String text) {
        negative.setText(text);
    }

    public void setPositiveLabel(String text) {
        positive.setText(text);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }

    /** Sets the typeface of every text; the title and the positive button stay bold. */
    public void setTipefaces(Typeface typeface) {
        title.setTypeface(typeface, Typeface.BOLD);
        subtitle.setTypeface(typeface);
        negative.setTypeface(typeface);
        positive.setTypeface(typeface, Typeface.BOLD);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private static TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        return line;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
