/*
 * Binds a list of Booking records to RecyclerView rows, filling eight text views per row and
 * colouring the trip status text by its value. The caller supplies the list and a click listener.
 * Taps and long presses on a row go back to that listener with the row's layout position, so the
 * caller maps that position to its own list. The adapter reads the caller's list directly rather
 * than keeping its own.
 */
package com.torririx.voyacabs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torririx.voyacabs.R;
import com.torririx.voyacabs.interfaces.OnItemClickListener;
import com.torririx.voyacabs.model.Booking;

import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.ViewHolder> {
    private View view;
    private List<Booking> bookingList;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private Booking booking;
    private Context mContext;
    private ViewHolder viewHolder;

    /**
     * The context must provide the layout inflater service; it is also kept to resolve the default
     * status colour in onBindViewHolder.
     */
    public BookingAdapter(Context mContext, List<Booking> bookingList, OnItemClickListener onItemClickListener) {
        this.bookingList = bookingList;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onItemClickListener = onItemClickListener;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the actual attaching to RecyclerView.
        view = layoutInflater.inflate(R.layout.booking_layout_content, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The booking field, like view and viewHolder, is overwritten on every call and holds only
        // the latest value; nothing outside the call that sets it reads it.
        booking = bookingList.get(position);
        holder.txtCabName.setText(booking.getStrCabName());
        holder.txtBookingDate.setText(booking.getStrBookingDate());
        holder.txtTripType.setText(booking.getStrTripType());
        holder.txtTripDistance.setText(booking.getStrTotalKm());
        holder.txtFromLocation.setText(booking.getStrFromLocation());
        holder.txtToLocation.setText(booking.getStrToLocation());
        holder.txtTripDays.setText(booking.getTripDays());
        // A switch on a String first calls hashCode, so a null trip status throws
        // NullPointerException before any case is tried.
        switch (booking.getStrTripStatus()) {
            // Status strings must match exactly, case included. An unlisted status is shown in the
            // plain text colour.
            case "New Booking":
            case "Verifying":
                holder.txtStatus.setTextColor(Color.parseColor("#FF944D"));
                holder.txtStatus.setText(booking.getStrTripStatus());
                break;
            case "Processing":
            case "Trip Started":
                holder.txtStatus.setTextColor(Color.parseColor("#4ab329"));
                holder.txtStatus.setText(booking.getStrTripStatus());
                break;
            case "Suspected Fraud":
            case "Hold":
            case "Cancelled":
                holder.txtStatus.setTextColor(Color.parseColor("#da2620"));
                holder.txtStatus.setText(booking.getStrTripStatus());
                break;
            case "Trip Closed":
                holder.txtStatus.setTextColor(Color.parseColor("#cc6c2c"));
                holder.txtStatus.setText(booking.getStrTripStatus());
                break;
            default:
                holder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text));
                holder.txtStatus.setText(booking.getStrTripStatus());
                break;
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return bookingList == null ? 0 : bookingList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCabName, txtBookingDate, txtTripType, txtTripDistance,
                txtFromLocation, txtToLocation, txtTripDays, txtStatus;

        ViewHolder(View itemView) {
            super(itemView);

            txtCabName = itemView.findViewById(R.id.txt_cab_name_id);
            txtBookingDate = itemView.findViewById(R.id.txt_booked_date_id);
            txtTripType = itemView.findViewById(R.id.txt_trip_type_id);
            txtTripDistance = itemView.findViewById(R.id.txt_trip_distance_id);
            txtFromLocation = itemView.findViewById(R.id.txt_from_location_id);
            txtToLocation = itemView.findViewById(R.id.txt_to_location_id);
            txtTripDays = itemView.findViewById(R.id.txt_trip_days);
            txtStatus = itemView.findViewById(R.id.txt_trip_status_id);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getLayoutPosition is the position as currently drawn, which can differ from
                    // the adapter position while list changes are still pending; the listener
                    // receives that value unchanged.
                    int p = getLayoutPosition();
                    onItemClickListener.onLongClick(v, p);
                    // Returning true marks the long press as consumed, so the plain click listener
                    // below does not also fire for the same gesture.
                    return true;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p = getLayoutPosition();
                    onItemClickListener.onClick(view, p);
                }
            });
        }
    }
}
