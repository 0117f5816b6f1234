/*
 * Shows the OTP screen layout, keeps a reference to the OTP input field and opens the
 * "gaadizo_pref" preferences in onCreate. The file-level JvmName fixes the Java-visible name of
 * the class that holds top-level declarations such as TAG.
 */
@file:JvmName("OtpScreenActivityKt")

package com.talvito.projects.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.talvito.projects.R
import com.talvito.projects.viewmodel.OtpViewModel

private const val TAG = "OtpScreenActivity"

class OtpScreenActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    private var otpEditTxt: EditText? = null
    lateinit var otpViewModel : OtpViewModel;   
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.otp_screen_activity)
        otpEditTxt = findViewById(R.id.otpEditTxt)
        sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        
    }
}
