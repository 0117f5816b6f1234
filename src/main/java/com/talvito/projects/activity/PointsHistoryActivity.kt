/*
 * Shows the user's ZO points balance and transaction list. onCreate binds the views, sets the back
 * action and title, and then calls getPointsHistory. That method reads the user id and the two
 * level keys from "gaadizo_pref" and calls getZoTransPoint through Retrofit asynchronously. On a
 * status-1 reply it writes available_points to pointTxt and hands the transactions to a new
 * PointHistoryAdapter.
 */
package com.talvito.projects.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.talvito.projects.Adapters.PointHistoryAdapter
import com.talvito.projects.R
import com.talvito.projects.models.rewards.ZoPointResponse
import com.talvito.projects.rest.ApiInterface
import com.talvito.projects.rest.RetroClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PointsHistoryActivity : BaseActivity() {
    private var sharedPreferences: SharedPreferences? = null
    lateinit var cart_back:LinearLayout
    lateinit var back_text:TextView
    lateinit var pointTxt: TextView
    lateinit var historyRecyclerView: RecyclerView
    private var adapter: PointHistoryAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.point_history_layout)
        sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE)
        cart_back = findViewById(R.id.cart_back)
        back_text = findViewById(R.id.back_text)
        pointTxt = findViewById(R.id.pointTxt)
        back_text.text = "My ZO cash"
        historyRecyclerView = findViewById(R.id.historyRecyclerView)
        cart_back.setOnClickListener {
           finish()
        }

        // Called only after the views are looked up, because the response callback writes into
        // pointTxt and historyRecyclerView.
        getPointsHistory();

    }

    /**
     * Fetches ZO points for the stored user and fills the balance and list. On a network failure
     * a toast says so and the screen stays empty.
     */
    private fun getPointsHistory() {
        val user_id = sharedPreferences?.getString("user_id", "")
        // A missing or empty user_id becomes 0, and "42" becomes 42. A stored value that is not
        // numeric makes toInt throw NumberFormatException.
        var userId = if (user_id != null && user_id != "") user_id.toInt() else 0

        var apiInterface = RetroClient.getClient().create(ApiInterface::class.java);

        // The level values go out as stored. They can be null if the preferences are null, or ""
        // if the key is missing.
        var call = apiInterface.getZoTransPoint(sharedPreferences?.getString("level1", ""),
                sharedPreferences?.getString("level2", ""),
                userId)
        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, so they can update the views directly.
        call.enqueue(object : Callback<ZoPointResponse> {
            override fun onFailure(call: Call<ZoPointResponse>, t: Throwable) {
                t.printStackTrace()
                Toast.makeText(this@PointsHistoryActivity, "Something did not go through! Please check your network connection and try again", Toast.LENGTH_LONG).show()
            }
            override fun onResponse(call: Call<ZoPointResponse>, response: Response<ZoPointResponse>) {
                // isSuccessful means an HTTP 2xx code; any other code only logs and leaves the
                // screen unchanged.
                if (response.isSuccessful) {
                    var status = false
                    // status ends up true only when a body exists and its status equals 1; a
                    // status of 0 or null leaves the screen unchanged.
                    if (response.body() != null && response.body()?.status != null)
                        status = response.body()?.status == 1
                    if (status && response.body()?.data != null) {
                        var model = response.body()!!
                        var data = model.data

                        // String concatenation turns a null available_points into the text "null".
                        pointTxt.text = "" + data?.available_points;

                        if (data != null && data?.transactions != null) {
                            // A new adapter is built for each successful response, and the
                            // transactions list is passed without copying; an empty list shows no
                            // rows.
                            adapter = PointHistoryAdapter(this@PointsHistoryActivity,data.transactions!!)
                            historyRecyclerView.adapter = adapter

                        }

                    }
                } else {
                    Log.e("Response", "Not successful")
                }


            } })

    }
}
