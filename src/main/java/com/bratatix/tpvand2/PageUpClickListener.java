/*
 * Scrolls the access list up by one screenful.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PageUpClickListener implements View.OnClickListener {
final operarios owner;

PageUpClickListener(operarios j) {
	owner=j;
}
@Override
public void onClick(View v) {
// Page size is last minus first visible: first 20 and last 29 move to 11, clamped at 0.
Integer iv1=owner.accessListView2.getFirstVisiblePosition(),
		iv2=owner.accessListView2.getLastVisiblePosition()-iv1,
		iv3=iv1-iv2;
owner.accessListView2.setSelection(iv3<0?0:iv3);
}
}
