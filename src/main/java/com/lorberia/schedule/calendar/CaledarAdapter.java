package com.lorberia.schedule.calendar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of one day cell for CalendarView; convertView is the cell's earlier view (null
 * the first time), to be reused.
 */
public abstract class CaledarAdapter {

    public abstract View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
