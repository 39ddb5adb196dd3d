package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * View holder for one TicketLinesAdapter row, caching its eight text views so a recycled row
 * reuses them.
 */
public class RowViewHolder5 {
		TextView firstText;
		TextView secondText;
		TextView thirdText;
		TextView fourthText;
                TextView fifthText;
                TextView sixthText;
                TextView seventhText;
                TextView eighthText;

                final TicketLinesAdapter parent;

                public RowViewHolder5(TicketLinesAdapter parent) {
                    this.parent = parent;
                }
	}
