package com.talvito.projects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the README's start. With the stub backend running, it starts the app from its
 * manifest's launcher under Robolectric and walks on as a new user would (the tutorial's car
 * choice, the first brand, the first model), printing each screen it reaches with its visible texts.
 */
public class StartApp extends JobSupport {

    @Test
    public void start() {
        Intent next = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        for (int step = 0; next != null && step < 6; step++) {
            Activity screen = next(next);
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || !texts(screen.getWindow().getDecorView()).isEmpty());
            settle(1500);
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
            if (shadowOf(screen).peekNextStartedActivity() == null) {
                if (!act(screen.getWindow().getDecorView())) {
                    break;
                }
                waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || screen.isFinishing());
            }
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    /** What a user does here: taps the first entry of a list, or else the tutorial's car choice. */
    private static boolean act(View root) {
        AdapterView<?> list = find(root, v -> v instanceof AdapterView && v.isShown());
        View target = list != null && list.getChildCount() > 0 ? list.getChildAt(0) : root.findViewById(R.id.selectCar);
        return target != null && target.performClick();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
