/*
 * Button on the empresa screen that saves its data, closes the terminal session's SQL connection,
 * then calls the NorneRexUtils and Weltetor company-data checks.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.sql.SQLException;

import app.nornerex.NorneRexUtils;

import aeat.submission.Weltetor;

class CloseConnectionClick implements View.OnClickListener {
    final empresa owner;

    @Override
    public void onClick(View view) {
        this.owner.saveData();
        // A failing close is ignored, so the checks still run.
        try {
            pendientes.terminalSession.getConnection().close();
        } catch (SQLException unused) {
        }
        NorneRexUtils.validateCompanyData();
        Weltetor.checkCompanyData();
    }

    CloseConnectionClick(empresa empresa2) {
        this.owner = empresa2;
    }
}
