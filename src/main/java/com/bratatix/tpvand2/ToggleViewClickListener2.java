/*
 * Reloads the albcpra rows, refreshes the article list adapter, then shows only the main panel. On
 * large layouts it also gives the main panel full size with weight 1 and hides the secondary
 * panel; otherwise it hides the secondary and tertiary panels.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

class ToggleViewClickListener2 implements View.OnClickListener {
    final albcpra owner;

    ToggleViewClickListener2(albcpra owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Rows are reloaded before the adapter is notified, so the redraw picks up the new data.
        this.owner.reloadRows();
        ((BaseAdapter) this.owner.articleList.getAdapter()).notifyDataSetChanged();

        if (pendientes.largeLayout) {
            // MATCH_PARENT in both directions, with a weight of 1.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            this.owner.mainPanel.setLayoutParams(params);
            this.owner.mainPanel.setVisibility(View.VISIBLE);
            this.owner.secondaryPanel.setVisibility(View.GONE);
        } else {
            this.owner.secondaryPanel.setVisibility(View.GONE);
            this.owner.tertiaryPanel.setVisibility(View.GONE);
            this.owner.mainPanel.setVisibility(View.VISIBLE);
        }
    }
}
