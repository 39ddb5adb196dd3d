/*
 * Shows a group's opening line as one label whose text is chosen by the renderable's type; any
 * type not tested falls through to "ASIGNAR". The label's long press always calls
 * showOptionsDialog, but only an If or an Iterator gets a menu; for the other types nothing opens.
 * Each menu listener is given the main activity, which holds the renderables that edit screens are
 * applied to.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import org.x3y.ainformes.template.Else;
import org.x3y.ainformes.template.Footer;
import org.x3y.ainformes.template.Header;
import org.x3y.ainformes.template.If;
import org.x3y.ainformes.template.Iterator;

/**
 * The opening line of a group (iterator, if, else, header, footer, set); its children follow it in
 * the list. A long press on an iterator or an if opens its options.
 */
public class GroupView extends BaseRenderableView
{
	public GroupView(Context context)
	{
		super(context);
	}
	
	@Override
	void refreshContent()
	{
		TextView label = new TextView(getContext());
		if(renderable instanceof Iterator)
		{
			Iterator it = (Iterator)renderable;
			// The " SI filter" part is added only when the filter is non-empty: item "l",
			// expression "lineas" and an empty filter give "PARA CADA l EN lineas".
			label.setText("PARA CADA " + it.getItemVariable() + " EN " + it.getExpression()
					+ (it.getFilterExpression().isEmpty() ? "" : " SI " + it.getFilterExpression()));
		}
		else if(renderable instanceof If)
			label.setText("SI " + ((If)renderable).getExpression());
		else if(renderable instanceof Else)
			label.setText("SI NO");
		else if(renderable instanceof Header)
			label.setText("CABECERA");
		else if(renderable instanceof Footer)
			label.setText("PIE");
		else
			label.setText("ASIGNAR");
		label.setOnLongClickListener(v -> {
			showOptionsDialog();
			// Returning true marks the long press as handled.
			return true;
		});
		content.addView(label);
	}
	
	void showOptionsDialog()
	{
		MainActivity main = getMainActivity();
		if(renderable instanceof If)
			new AlertDialog.Builder(main).setItems(new String[] { "Editar condici\u00f3n", "Borrar" },
					new IfMenuListener(main, (If)renderable, main)).show();
		else if(renderable instanceof Iterator)
			new AlertDialog.Builder(main).setItems(new String[] { "Editar", "Borrar" },
					new IteratorMenuListener(main, (Iterator)renderable, main)).show();
	}
}
