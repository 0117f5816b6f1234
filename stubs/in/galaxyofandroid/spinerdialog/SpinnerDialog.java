package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the SpinnerDialog library (not served here, so a small working replacement takes
 * its place): a dialog, built in code, with a search field over a list of items. Picking an item
 * reports it with its index in the list given to the dialog, also when the list is filtered, and
 * closes the dialog.
 */
public class SpinnerDialog {

    private final Activity activity;
    private final ArrayList<String> items;
    private final String title;
    private final int animationStyle;
    private OnSpinerItemClick listener;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String title) {
        this(activity, items, title, 0);
    }

    /** animationStyle: the style of the window animations, as in WindowManager.LayoutParams. */
    public SpinnerDialog(Activity activity, ArrayList<String> items, String title, int animationStyle) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.animationStyle = animationStyle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void showSpinerDialog() {
        // shown holds the original index of each row of the (filtered) list.
        List<Integer> shown = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        filter("", shown, adapter);

        EditText search = new EditText(activity);
        search.setHint("Search");
        search.setSingleLine(true);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setNegativeButton("Close", null)
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString(), shown, adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            int index = shown.get(position);
            listener.onClick(items.get(index), index);
            dialog.dismiss();
        });
        if (animationStyle != 0) {
            dialog.getWindow().getAttributes().windowAnimations = animationStyle;
        }
        dialog.show();
    }

    /** Shows the items that contain the query, ignoring case. */
    private void filter(String query, List<Integer> shown, ArrayAdapter<String> adapter) {
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                shown.add(i);
                adapter.add(items.get(i));
            }
        }
    }
}
