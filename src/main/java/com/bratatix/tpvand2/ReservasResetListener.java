package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class ReservasResetListener implements View.OnClickListener {
    final reservas report;

    ReservasResetListener(reservas report) {
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        report.setSearch("");
        report.resetSelection();
        BaseAdapter adp = (BaseAdapter) report.listView.getAdapter();
        adp.notifyDataSetChanged();
        report.refresh();
        report.setLoading(false);
        report.updateButtons();
    }
}
