/*
 * Lists priced cab options in a RecyclerView and handles two actions per row: showing a fare
 * breakup dialog and booking the cab. Each row shows the name, per-km price, seats, an image
 * loaded through Picasso, and the grand total parsed as a float. Fare breakup inflates a dialog
 * layout, binds its text views into adapter-level fields, fills them from the chosen Cabs and
 * shows the dialog; its OK button cancels the dialog held in mDialog. Booking derives a 20 percent
 * advance and the remaining balance, stores them with the cab details in SessionManager, then asks
 * the hosting HomeActivity to switch to the trip info fragment.
 */
package com.torririx.voyacabs.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torririx.voyacabs.R;
import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.interfaces.OnItemClickListener;
import com.torririx.voyacabs.model.Cabs;
import com.torririx.voyacabs.utility.SessionManager;

import java.util.List;

public class CabsAdapter extends RecyclerView.Adapter<CabsAdapter.ViewHolder> {
    private View view;
    private Dialog mDialog;
    private Context mContext;
    private ViewHolder viewHolder;
    private String strBaseFare, strAdvance;
    private List<Cabs> cabsList;
    private SessionManager mSessionManager;
    /**
     * These dialog text views are shared by the whole adapter and rebound each time a fare breakup
     * dialog is inflated, so they always refer to the most recently opened dialog.
     */
    private TextView txtDriverCharge, txtTotalKm, txtTravelDays, txtBaseFare, txtTax,
            txtMinKm, txtAdvance, txtDriverTravelDays, txtGrandTotal;
    private AlertDialog.Builder mDialogBuilder;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private Cabs cabs;
    private Button btnOk;

    /**
     * @param mContext        : holding context of clicked view.
     * @param cabsList        : holding cab list.
     * @param onItemClickListener : item click listener
     */
    public CabsAdapter(Context mContext, List<Cabs> cabsList, OnItemClickListener onItemClickListener) {
        this.cabsList = cabsList;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onItemClickListener = onItemClickListener;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = layoutInflater.inflate(R.layout.cabs_layout_content, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        cabs = cabsList.get(position);
        // The grand total string must parse as a float; an empty or non-numeric value throws
        // NumberFormatException during bind. Parsing also changes the displayed text, so "1500"
        // appears as "1500.0".
        float grandTotal = Float.parseFloat(cabs.getStrGroundTotal());
        holder.txtCabName.setText(cabs.getStrCabName());
        holder.txtKmPrice.setText(String.valueOf(cabs.getStrKmPrice()));
        holder.txtSeatsCount.setText(cabs.getStrSeats());
        // Picasso loads the image asynchronously into the row's ImageView; when a recycled row is
        // bound again, the new request replaces the earlier one for that view.
        Picasso.with(mContext).load(cabs.getCabsImage()).into(holder.imgCabImage);
        holder.txtFairPrice.setText(String.valueOf(grandTotal));
    }


    @Override
    public int getItemCount() {
        return cabsList == null ? 0 : cabsList.size();
    }

    /**
     * <p>this class used for find view by id</p>
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCabName, txtKmPrice, txtSeatsCount, txtFairPrice, txtFareBreakup, txtBookNow;
        private ImageView imgCabImage;

        ViewHolder(View itemView) {
            super(itemView);

            txtCabName = itemView.findViewById(R.id.txt_cab_name_id);
            txtKmPrice = itemView.findViewById(R.id.txt_per_km_price);
            imgCabImage = itemView.findViewById(R.id.image_cab_id);
            txtSeatsCount = itemView.findViewById(R.id.txt_seats_no_id);
            txtFairPrice = itemView.findViewById(R.id.trip_price_id);
            txtFareBreakup = itemView.findViewById(R.id.txt_fair_break_up_id);
            txtBookNow = itemView.findViewById(R.id.txt_book_now_id);


            txtFareBreakup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the Cabs fetched is the one currently
                    // drawn in this row.
                    int position = getLayoutPosition();
                    // The adapter's shared cabs field is reassigned here and then passed
                    // explicitly, so the dialog shows this row's cab.
                    cabs = cabsList.get(position);
                    showFareBreakup(cabs);
                }
            });

            txtBookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSessionManager = new SessionManager(mContext);
                    int position = getLayoutPosition();
                    cabs = cabsList.get(position);
                    float totalKm = Float.parseFloat(cabs.getMinKm());
                    float baseFare = Float.parseFloat(cabs.getStrTotalBase());
                    float driverCharges = Float.parseFloat(cabs.getDriverCharger());
                    float grandTotal = Float.parseFloat(cabs.getStrGroundTotal());
                    // The advance is a fixed 20 percent of the grand total and the remainder is
                    // the balance; for a total of 1500, the advance is 300.0 and the remaining
                    // amount is 1200.0.
                    float advanceAmount = (20 * grandTotal) / 100;
                    float remainingAmount = grandTotal - advanceAmount;

                    // Derived numbers are stored in String.valueOf float form such as "300.0",
                    // while the other values pass as raw strings from Cabs. The first argument
                    // comes from getMinKm, as does the eleventh. The context must be a
                    // HomeActivity, because the cast that follows throws ClassCastException
                    // otherwise.
                    mSessionManager.setTripInfoTwo(String.valueOf(totalKm), String.valueOf(baseFare),
                            String.valueOf(cabs.getStrTax()), String.valueOf(driverCharges),
                            String.valueOf(advanceAmount), String.valueOf(grandTotal), String.valueOf(remainingAmount),
                            cabs.getStrKmPrice(), cabs.getStrSeats(), cabs.getStrCabName(),
                            cabs.getMinKm(), cabs.getTripDays(), cabs.getCabsImage(),
                            cabs.getStrPackageKm(), cabs.getStrTotalDriverBata());
                    ((HomeActivity)mContext).changeFragment(HomeActivity.TRIP_INFO_FRAGMENT, "TRIP_INFO_FRAGMENT");
                }
            });
        }

        /**
         * <p>
         * This method are used to show the fare breakup of a cab list item
         * </p>
         *
         * @param cabs : all values are passed from Cabs POJO class
         */
        private void showFareBreakup(Cabs cabs) {
            mDialogBuilder = new AlertDialog.Builder(mContext);
            // The dialog has no parent view yet, so the layout is inflated with a null parent and
            // its root layout params are ignored.
            view = layoutInflater.inflate(R.layout.fare_breakup_dialog_layout, null);
            // initAlertUi must run before setFareBreakupDetails, because it assigns the text view
            // fields that method writes into.
            initAlertUi(view);
            mDialogBuilder.setView(view);
            mDialogBuilder.setCancelable(true);
            // set fare breakup values
            setFareBreakupDetails(cabs);
            mDialog = mDialogBuilder.create();
            if (mDialog.getWindow() != null) {
                // getWindow can return null, hence the check; the transparent window background
                // lets the layout's own background show.
                mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            mDialog.show();
        }

        /**
         * <p>
         * This method are used to set Cabs data into textView
         * </p>
         *
         * @param cabs : contains values of each cabs item
         */
        private void setFareBreakupDetails(Cabs cabs) {
            Float.parseFloat(cabs.getStrPackageKm());
            float baseFare = Float.parseFloat(cabs.getStrTotalBase());
            // The breakup's driver charge comes from the total driver bata, while booking stores
            // getDriverCharger as the driver charges and passes the total bata separately.
            float driverCharges = Float.parseFloat(cabs.getStrTotalDriverBata());
            float grandTotal = Float.parseFloat(cabs.getStrGroundTotal());
            // Same 20 percent rule as booking: a grand total of 2000 shows an advance of 400.0.
            float advanceAmount = (20 * grandTotal) / 100;

            txtTotalKm.setText(String.valueOf(cabs.getStrPackageKm()));
            txtBaseFare.setText(String.valueOf(baseFare));
            txtTravelDays.setText(String.valueOf(cabs.getTripDays()));
            txtMinKm.setText(String.valueOf(cabs.getMinKm()));
            txtDriverCharge.setText(String.valueOf(driverCharges));
            txtDriverTravelDays.setText(String.valueOf(cabs.getTripDays()));
            txtAdvance.setText(String.valueOf(advanceAmount));
            txtTax.setText(String.valueOf(cabs.getStrTax()));
            txtGrandTotal.setText(String.valueOf(grandTotal));

        }

        /**
         * <p>
         * this method are used to find view by id
         * </p>
         *
         * @param view : contains all view of fare breakup dialog.
         */
        private void initAlertUi(View view) {
            txtDriverCharge = view.findViewById(R.id.txt_driver_charges_id);
            txtTotalKm = view.findViewById(R.id.txt_package_km_id);
            txtTravelDays = view.findViewById(R.id.txt_travel_days_id);
            txtBaseFare = view.findViewById(R.id.txt_base_fare_id);
            txtTax = view.findViewById(R.id.txt_service_tax_id);
            txtMinKm = view.findViewById(R.id.txt_min_km_id);
            txtAdvance = view.findViewById(R.id.txt_pay_advance_id);
            txtDriverTravelDays = view.findViewById(R.id.txt_travel_day_id);
            txtGrandTotal = view.findViewById(R.id.txt_grand_total_id);
            btnOk = view.findViewById(R.id.btn_ok_id);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel acts on whatever dialog mDialog holds when OK is pressed, which is
                    // the dialog created right after this listener was set.
                    mDialog.cancel();
                }
            });
        }


    }
}
