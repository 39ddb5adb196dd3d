/*
 * Opens DorrevexEditActivity for the tapped list row, passing the row's database id under request
 * code 1000.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.sql.SQLException;

class DorrevexItemClickListener implements AdapterView.OnItemClickListener
{
	final DorrevexListActivity activity;

	DorrevexItemClickListener(DorrevexListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// ResultSet rows are 1-based, so list position 0 maps to row 1; if that row does not
			// exist, nothing opens.
			if (activity.rsFila.absolute(position + 1))
			{
				int databaseId = activity.rsFila.getInt("id");
				Intent intent = new Intent(activity, DorrevexEditActivity.class);
				intent.putExtra("id", databaseId);
				activity.startActivityForResult(intent, 1000);
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}
}
