package com.bratatix.tpvand2;

class InvitacionesDataCallback implements FilterListener {
    final informe_invitaciones informe;

    /**
     * Fills the filter views and fields from the callback values. s13 is shown as the zona and
     * also stored as seccionMode.
     */
    @Override
    public void onFilterSelected(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11, String s12, String s13, String s14, String s15, String s16, String s17, String s18, String s19) {
        informe.fromDateView.setText(s1);
        informe.fromTimeView.setText(s5);
        informe.toDateView.setText(s3);
        informe.toTimeView.setText(s6);
        informe.closingDateView.setText(s7);
        informe.puestoView.setText((new StringBuilder()).append(s8).append(" ").append(s9).toString());
        informe.zonaView.setText(s13);
        informe.puestoId = s8;
        informe.puestoSelection = s9;
        informe.familiaSelection = s11;
        informe.zeroId = s12;
        informe.zonaSelection = s13;
        // Dates s2 and s4 are joined with times s5 and s6, and the end gets :59 so its whole last
        // minute counts. For example, 08:30 and 23:15 give 08:30:00 and 23:15:59.
        informe.fromDate = (new StringBuilder()).append(s2).append(" ").append(s5).append(":00").toString();
        informe.toDate = (new StringBuilder()).append(s4).append(" ").append(s6).append(":59").toString();
    }

    InvitacionesDataCallback(informe_invitaciones ii) {
        informe = ii;
    }
}
