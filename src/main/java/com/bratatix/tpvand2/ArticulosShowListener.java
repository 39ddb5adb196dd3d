/*
 * Click handler for the seventh page tab of the article screen. It records page 7 as the current
 * page and re-colors the tabs so this one is highlighted. It then shows its panel scrolled to the
 * start and hides the six other panels and the price toggle.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class ArticulosShowListener implements View.OnClickListener
{
	final articulos articulos;
	final LinearLayout target;
	final HorizontalScrollView scroll;
	final LinearLayout panelC;
	final LinearLayout panelD;
	final LinearLayout panelE;
	final LinearLayout panelF;
	final LinearLayout panelG;
	final LinearLayout panelH;
	
	public void onClick(View v)
	{
		pendientes.currentArticlePage = 7;
		// Runs before the highlight below, so this button's color is the last one set.
		articulos.applyTabColors();
		articulos.page7Button.setBackgroundColor(articulos.primaryColor);
		
		if (AppFlags.coloredText)
		{
			// The accent text color is applied only when colored text is enabled.
			articulos.page7Button.setTextColor(articulos.accentColor);
		}
		
		target.setVisibility(View.VISIBLE);
		// Both the page's own horizontal scroll and the main scroll go back to the origin, so the
		// page opens at its start.
		scroll.scrollTo(0, 0);
		articulos.mainScroll.scrollTo(0, 0);
		panelC.setVisibility(View.GONE);
		panelD.setVisibility(View.GONE);
		panelE.setVisibility(View.GONE);
		panelF.setVisibility(View.GONE);
		panelG.setVisibility(View.GONE);
		panelH.setVisibility(View.GONE);
		articulos.togglePricesButton.setVisibility(View.GONE);
	}
	
	ArticulosShowListener(articulos articulos, LinearLayout target, HorizontalScrollView scroll, LinearLayout panelC, LinearLayout panelD, LinearLayout panelE, LinearLayout panelF, LinearLayout panelG, LinearLayout panelH)
	{
		this.articulos = articulos;
		this.target = target;
		this.scroll = scroll;
		this.panelC = panelC;
		this.panelD = panelD;
		this.panelE = panelE;
		this.panelF = panelF;
		this.panelG = panelG;
		this.panelH = panelH;
	}
}
