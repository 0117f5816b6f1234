/*
 * Binds a list of point-history records into RecyclerView rows inflated from rewards_history_item.
 * onCreateViewHolder inflates a row, the holder looks up its six views once, and onBindViewHolder
 * fills them for each position. Credited entries show the plain point value and the rest a minus
 * sign. Expired or uncredited entries get their star icon and every text recolored with one shared
 * color. Tapping the booking text stores that row's booking_id in "gaadizo_pref" under "book_id"
 * and opens SummaryActivity.
 */
package com.talvito.projects.Adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.talvito.projects.R
import com.talvito.projects.activity.SummaryActivity
import com.talvito.projects.models.rewards.PointHistoryModel

class PointHistoryAdapter(val context: Context, val list: List<PointHistoryModel>) :
    RecyclerView.Adapter<PointHistoryAdapter.HistoryViewHolder>() {
    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only so the layout params from the XML are resolved.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.rewards_history_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        if (list[position] != null) {
            val model = list[position]
            holder.titleTxt.text = model.description


            holder.assignDateTxt.text = model.created_datetime

            // Holders are recycled, so the else branch must set VISIBLE again; without it a row
            // hidden for an earlier item would stay hidden.
            if (model.expiry_datetime.isNullOrEmpty()){
                holder.expireDateTxt.visibility = View.GONE
            }else{
                holder.expireDateTxt.text = "Expires on:${model.expiry_datetime}"
                holder.expireDateTxt.visibility = View.VISIBLE
            }
            // Only an is_credited of exactly 1 counts as credited; null, 0 or any other value
            // takes the debit branch, e.g. point 50 shows "50" when credited and "-50" otherwise.
            if (model.is_credited != null && model.is_credited == 1) {
                holder.pointTxt.text = "" + model.point
                holder.pointTxt.setTextColor(Color.parseColor("#7991F2"))
            } else {
                holder.pointTxt.text = "-" + model.point
                holder.pointTxt.setTextColor(Color.parseColor("#E0C71E"))
            }
            // The listener captures this bind's model, and each rebind replaces it. commit()
            // writes synchronously, so the stored "book_id" is in place before SummaryActivity
            // starts.
            holder.bookingIdTxt.setOnClickListener {
                val sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
                val editor = sharedPreferences.edit();
                editor.putString("book_id", model.booking_id).commit()
                val mainIntent = Intent(context, SummaryActivity::class.java)
                mainIntent.putExtra("needToShowPopup", false)
                context.startActivity(mainIntent)
            }
            if (model.service_booking_number.isNullOrEmpty()) {
                holder.bookingIdTxt.visibility = View.GONE
            } else {
                holder.bookingIdTxt.visibility = View.VISIBLE
                // The shown text uses service_booking_number, while the click above stores
                // booking_id, so the two fields serve different purposes.
                holder.bookingIdTxt.text = String.format(
                    context.getString(R.string.booking_id_text),
                    model.service_booking_number
                )
            }
            // OR-ing adds the underline and keeps the other paint flags, so repeated binds leave
            // the flags unchanged.
            holder.bookingIdTxt.paintFlags = holder.bookingIdTxt.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // This runs after the point color was set at the credit check, so it overrides that
            // color. A null is_credited is not dimmed here but still shows a minus sign, e.g.
            // is_expired 0 with is_credited null gives "-50" in normal colors.
            if (list[position].is_expired == 1 || list[position].is_credited == 0) {
                val drawable =
                    AppCompatResources.getDrawable(context, R.drawable.ic_star_rewrds);
                DrawableCompat.setTint(DrawableCompat.wrap(drawable!!), Color.parseColor("#DEE2E5"))
                holder.imageView.setImageDrawable(drawable);
                holder.pointTxt.setTextColor(Color.parseColor("#DEE2E5"))
                holder.expireDateTxt.setTextColor(Color.parseColor("#DEE2E5"))
                holder.assignDateTxt.setTextColor(Color.parseColor("#DEE2E5"))
                holder.titleTxt.setTextColor(Color.parseColor("#DEE2E5"))
                holder.bookingIdTxt.setTextColor(Color.parseColor("#DEE2E5"))
            } else {
                val drawable =
                    AppCompatResources.getDrawable(context, R.drawable.ic_star_rewrds);
                DrawableCompat.setTint(DrawableCompat.wrap(drawable!!), Color.parseColor("#6D87F1"))
                holder.imageView.setImageDrawable(drawable);
                holder.pointTxt.setTextColor(Color.parseColor("#7991F2"))
                holder.expireDateTxt.setTextColor(Color.parseColor("#B9C3C8"))
                holder.assignDateTxt.setTextColor(Color.parseColor("#B9C3C8"))
                holder.titleTxt.setTextColor(Color.parseColor("#657D95"))
                holder.bookingIdTxt.setTextColor(Color.parseColor("#6E748F"))
            }

        }
    }

    override fun getItemCount(): Int {
        return list.size;
    }

    /**
     * The views are looked up once per inflated row, so binding does no findViewById calls.
     */
    inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTxt: TextView
        val assignDateTxt: TextView
        val expireDateTxt: TextView
        val pointTxt: TextView
        val bookingIdTxt: TextView
        val imageView: ImageView

        init {
            titleTxt = view.findViewById(R.id.titleTxt)
            assignDateTxt = view.findViewById(R.id.assignDateTxt)
            expireDateTxt = view.findViewById(R.id.expireDateTxt)
            pointTxt = view.findViewById(R.id.pointTxt)
            bookingIdTxt = view.findViewById(R.id.bookingIdTxt)
            imageView = view.findViewById(R.id.imageView)
        }
    }
}
