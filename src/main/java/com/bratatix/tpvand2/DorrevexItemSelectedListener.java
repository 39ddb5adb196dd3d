package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Recomputes which connection fields DorrevexEditActivity shows each time the spinner selection
 * changes. Losing the selection changes nothing.
 */
class DorrevexItemSelectedListener implements AdapterView.OnItemSelectedListener {
   final DorrevexEditActivity owner;

   DorrevexItemSelectedListener(DorrevexEditActivity owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      owner.updateConnectionVisibility();
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
}
