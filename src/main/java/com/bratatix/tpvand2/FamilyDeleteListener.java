/*
 * Tapping an entry in the assigned-family list deletes that family's famcombinados link to the
 * current article, using column 0 as the family id, and reloads the list.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class FamilyDeleteListener implements android.widget.AdapterView.OnItemClickListener {
final articulos owner;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		owner.database.execute("delete from famcombinados WHERE ID_MAT="+owner.articleId+" AND ID_FAM="+owner.assignedFamilyRows[position][0]);
		owner.loadFamilyCombinations();
	}
	FamilyDeleteListener(final articulos j) {
		owner=j;
	}
	
}
