/*
 * Entry screen offering sign-up and sign-in as two tabbed fragments in a ViewPager, with an
 * animated GIF loaded by Glide. With a connection, onCreate builds the pager, styles the tab
 * strip, links it to the pager and logs device details; without one, it shows a dialog whose only
 * button closes the screen. Every resume writes false to the "otp_task" preference. Back needs two
 * presses within two seconds: the first shows a Snackbar and arms doubleBackToExitPressedOnce, and
 * the second sends the user to the home screen.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.talvito.projects.R;
import com.talvito.projects.fragments.Login;
import com.talvito.projects.fragments.Register;
import com.talvito.projects.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class LoginRegister extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView loadGif;
    private SharedPreferences sharedpreferences;
    /**
     * Armed by the first back press and cleared by a delayed task 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Kept in a field so that setupViewPager creates the fragments only once per activity
     * instance.
     */
    private ViewPagerAdapter adapter;
    private View parent_view;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_login_register);
            viewPager = findViewById(R.id.orderPager);
            loadGif = findViewById(R.id.loadGif);
            setupViewPager(viewPager);
            Glide.with(getApplicationContext()).load(R.raw.login_dark_gif_compressed).into(loadGif);
            tabLayout = findViewById(R.id.tabs);
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_selected));
            tabLayout.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.menu_text_color)));
            tabLayout.setupWithViewPager(viewPager);
            sendDeviceAttributeToMoenage();
        } else {
            showInternetDialog();
        }
    }

    /**
     * No-connection dialog: OK is hidden, the cancel button is relabelled "OK" and finishes the
     * activity, and the dialog cannot be dismissed by back or an outside tap.
     */
    private void showInternetDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dailog_background,null);
        TextView messageBox = dialogView.findViewById(R.id.messageTxt);
        Button okBtn = dialogView.findViewById(R.id.okBtn);
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageBox.setText("No Internet Connection Found.\n Check Your Connection");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginRegister.this);
        alertDialog.setView(dialogView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alertDialog.setCancelable(false);
        dialog = alertDialog.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Tab order follows the addFragment order: index 0 is "Sign Up" (Register) and index 1 is
     * "Sign In" (Login).
     */
    private void setupViewPager(ViewPager viewPager) {

        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(Register.newInstance(), "Sign Up");
            adapter.addFragment(Login.newInstance(), "Sign In");
        }
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * each list belongs to the same page, and getItem and getPageTitle rely on that pairing.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Clears both lists together so they stay the same length.
         */
        public void removeFragment() {
            mFragmentList.clear();
            mFragmentTitleList.clear();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // android.R.id.content is the activity's root content view, which serves as the anchor the
        // Snackbar needs.
        parent_view = findViewById(android.R.id.content);
        if (doubleBackToExitPressedOnce) {

            super.onBackPressed();
            // Second press inside the window: after the default back handling, a main intent with
            // the home category brings up the launcher. NEW_TASK is set because the launcher runs
            // in another task.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Snackbar.make(parent_view, R.string.snackBar, Snackbar.LENGTH_SHORT).show();
        // Example: a press at 0 s arms the flag and a press at 1.5 s exits. By 2.5 s the flag has
        // been reset, so a press then only shows the Snackbar again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        setOtpDetectFalse();
    }

    /**
     * commit writes synchronously, so false is stored before this method returns.
     */
    private void setOtpDetectFalse() {
        sharedpreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("otp_task", false);
        editor.commit();
    }

    public void sendDeviceAttributeToMoenage() {
        // Logs manufacturer, model and release, plus the SDK level.
        Log.e("dta", Build.MANUFACTURER +" "+ Build.MODEL +"--"+Build.VERSION.RELEASE +"--" + Build.VERSION.SDK_INT);
    }

}
