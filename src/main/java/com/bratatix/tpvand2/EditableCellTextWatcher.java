/*
 * Copies each edit of a fraction-table cell into the articulos screen's fractionRows. It uses the
 * row holder's position at edit time, so the editor writes to the row it currently shows. Nothing
 * is copied while colorsLoaded is true or while the position is negative.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class EditableCellTextWatcher implements TextWatcher
{
	final AssignedFractionAdapter table;
	final EditRowHolder row;
	final int column;
	final EditText editor;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (table.articulos.colorsLoaded == false)
		{
			if (row.position >= 0)
			{
				// Cell values start at index 2 of each row, so column 0 writes index 2 and column
				// 3 writes index 5.
				table.articulos.fractionRows[row.position][column + 2] = editor.getText().toString();
			}
		}
	}

	EditableCellTextWatcher(AssignedFractionAdapter outerInstance, EditRowHolder row, int column, EditText editor)
	{
		table = outerInstance;
		this.row = row;
		this.column = column;
		this.editor = editor;
	}
}
