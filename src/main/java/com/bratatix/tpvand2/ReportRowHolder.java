/*
 * Plain holder: stores the SoldArticlesAdapter given at construction plus seven TextView slots
 * that stay null until assigned.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Row ViewHolder with seven text views.
 */
public class ReportRowHolder {
    final SoldArticlesAdapter adapter;
    TextView nameView;
    TextView idView;
    TextView extraView1;
    TextView extraView2;
    TextView stateView;
    TextView extraView3;
    TextView extraView4;

    public ReportRowHolder(SoldArticlesAdapter adapter) {
        this.adapter = adapter;
    }
}
