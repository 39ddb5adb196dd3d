/*
 * Click handler that moves the articulos main list up by one screenful of rows.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ScrollToFirstPageClickListener implements View.OnClickListener
{
	final articulos articulos;

	ScrollToFirstPageClickListener(articulos articulos)
	{
		this.articulos = articulos;
	}
	
	public void onClick(View v)
	{
		// scroll back by one visible page, not past the top
		Integer first = this.articulos.mainListView.getFirstVisiblePosition();
		Integer last = this.articulos.mainListView.getLastVisiblePosition();
		// The page size is the span of visible positions, e.g. first 20 and last 29 give 9, which
		// selects 11. Starting from first 5 gives -4, which is clamped to 0.
		Integer  difference = last - first;
		Integer nextPage = first - difference;
		
		if(nextPage < 0) nextPage = 0;
		
		this.articulos.mainListView.setSelection(nextPage);
	}	
}
