/*
 * Spinner adapter for FromLocation items that uses the platform's simple spinner layouts and
 * replaces each row's text with the location name. This applies both to the closed spinner and to
 * the dropdown list, since ArrayAdapter would otherwise show each item's toString().
 */
package com.torririx.voyacabs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torririx.voyacabs.model.FromLocation;

import java.util.ArrayList;

/**
 * From City spinner adapter showing each location's name.
 */
public class LocationAdapter extends ArrayAdapter<FromLocation> {

    public LocationAdapter(Context context, ArrayList<FromLocation> locationList) {
        super(context, android.R.layout.simple_spinner_item, locationList);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Relies on the platform layouts having a TextView as root. getItem(position) must not be
     * null.
     */
    private View setName(View view, int position) {
        ((TextView) view).setText(getItem(position).getStrLocationName());
        return view;
    }
}
