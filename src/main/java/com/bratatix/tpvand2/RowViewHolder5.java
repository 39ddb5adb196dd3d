/*
 * Holds the eight text views of one ticket line row, together with the TicketLinesAdapter that
 * created it.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class RowViewHolder5 {
		TextView numView;
		TextView descriptionView;
		TextView quantityView;
		TextView priceView;
                TextView amountView;
                TextView guestValueView;
                TextView operatorView;
                TextView positionView;

                final TicketLinesAdapter parent;

                public RowViewHolder5(TicketLinesAdapter parent) {
                    this.parent = parent;
                }
	}
