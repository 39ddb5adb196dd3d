/*
 * Holds seven TextView references for one row, together with the HistoriaCuentaAdapter that
 * created the holder.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class RowViewHolder9 {
    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;
    TextView fifthText;
    TextView sixthText;
    TextView seventhText;
    final HistoriaCuentaAdapter owner;

    public RowViewHolder9(HistoriaCuentaAdapter historiaCuentaAdapter) {

        this.owner = historiaCuentaAdapter;
    }
}
