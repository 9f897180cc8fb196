package com.velrovio.widget.TimePickerDialog.listener;

import com.velrovio.widget.TimePickerDialog.TimePickerDialog;

/**
 * Receives the picked time, in milliseconds, when the picker's confirm button is tapped.
 */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
