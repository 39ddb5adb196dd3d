/*
 * Click handler that refreshes the pending tickets and switches the ticketscerrados screen from
 * its invoice panel back to the LinearLayout224 and LinearLayout225 sections.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

class TicketsCerradosListener implements   View.OnClickListener {
               
               
               public void onClick(View v)
               {
				   pendientes.refreshPending();

				   LinearLayout l = (LinearLayout)  ticketscerrados.findViewById(R.id.LinearLayout224);
				   l.setVisibility(View.VISIBLE);

				   // LinearLayout225 is shown only when the current layout contains it, so layouts
				   // without that section still work.
				   if ( (LinearLayout)  ticketscerrados.findViewById(R.id.LinearLayout225 )!= null ) {
					   l = (LinearLayout) ticketscerrados.findViewById(R.id.LinearLayout225);
					   l.setVisibility(View.VISIBLE);
				   }
				   ticketscerrados.invoicePanel.setVisibility(View.GONE);

               }

	TicketsCerradosListener(ticketscerrados ticketscerrados) {
		this.ticketscerrados = ticketscerrados;
	}

	final ticketscerrados ticketscerrados;
}
