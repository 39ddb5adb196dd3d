/*
 * Runs when the delete confirmation is accepted. Each non-null row of the static fcobros.filas is
 * checked; if column 1 is "1" and its code in column 3 is none of C, D, A, Q, R, P or I, the
 * fcobros record keyed by column 2 is deleted. The list is then reloaded with empty filters.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DeleteFcobrosConfirmListener implements DialogInterface.OnClickListener
{
	final fcobros screen;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		for (int x = 0; x < fcobros.filas.length; x++)
		{
			if (fcobros.filas[x][0] != null)
				if (!fcobros.filas[x][3].equals("C") && !fcobros.filas[x][3].equals("D") && !fcobros.filas[x][3].equals("A") && !fcobros.filas[x][3].equals("Q") && !fcobros.filas[x][3].equals("R") && !fcobros.filas[x][3].equals("P") && !fcobros.filas[x][3].equals("C") && !fcobros.filas[x][3].equals("I"))
					if (fcobros.filas[x][1].equals("1"))
						fcobros.database.executeUpdate("DELETE from fcobros where ID='" + fcobros.filas[x][2] + "'");
		}

		;

		screen.loadList("", "");
	}

	DeleteFcobrosConfirmListener(fcobros outerInstance)
	{
		screen = outerInstance;
	}
}
