/*
 * Supplies item views to a wheel picker: an item count, a view per position possibly built from
 * convertView, an empty-item view, data-change observers, and a PickerConfig.
 */
package com.velrovio.widget.TimePickerDialog.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.widget.TimePickerDialog.config.PickerConfig;

public interface WheelViewAdapter {

    int getItemsCount();
    View getItem(int position, View convertView, ViewGroup parent);
    View getEmptyItem(View convertView, ViewGroup parent);


    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    void setConfig(PickerConfig config);

    PickerConfig getConfig();
}
