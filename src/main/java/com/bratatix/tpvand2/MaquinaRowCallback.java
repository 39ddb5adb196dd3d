/*
 * List adapter for Parametros2 rows. initView looks up a row's child views and styles the row, and
 * bind fills them from one item. A click on the row opens that item through the activity. Ticking
 * its checkbox adds the item's db id to the activity's selecPorGrupo set, and unticking removes
 * it.
 */
package com.bratatix.tpvand2;

import app.model.Parametros2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import app.util.TextFormatter;

import app.migration.ViewHelper;

import adapters.BaseListAdapter;

import fenmerex.android.views.CustomCheckBox;

public class MaquinaRowCallback extends BaseListAdapter<Parametros2>
{

	final ParametrosActivity activity;

	/**
	 * Views of the row last passed to initView; bind writes into these fields.
	 */
	ViewGroup rootView;
	CustomCheckBox selectedCheck;
	TextView nameLabel;
	TextView activeLabel;
	TextView valueLabel;
	TextView notesLabel;
	TextView machineLabel;
	private Parametros2 item;


	@Override
	public void initView(Context context, View row, int index)
	{
		rootView = row.findViewById(R.id.root);
		selectedCheck = row.findViewById(R.id.maquinaSelectedCheck);
		nameLabel = row.findViewById(R.id.nombreLabel);
		activeLabel = row.findViewById(R.id.activoLabel);
		valueLabel = row.findViewById(R.id.valorLabel);
		notesLabel = row.findViewById(R.id.observacionesLabel);
		machineLabel = row.findViewById(R.id.maquinaLabel);

		AppUtils.styleTree((ViewGroup) row, true, Database.colorTextGray, Database.colorWhite);
		ViewHelper.styleView(row);
	}

	@Override
	public void bind(int i, Parametros2 item)
	{
		this.item = item;

		// The state comes from activity.selecPorGrupo, so a reused row shows the selection of its
		// new item, not of its old one.
		selectedCheck.setCheckedState(activity.selecPorGrupo.contains(item.getDbId()),true);
		// INVISIBLE hides the checkbox but still reserves its space in the row.
		selectedCheck.setVisibility(View.INVISIBLE);
		nameLabel.setText(item.getClave());
		activeLabel.setText(item.isActivo()? "SI" : "NO");
		valueLabel.setText(item.getValor());
		notesLabel.setText(item.getObservaciones());
		// Looks up item.getClavePaso() in activity.satellites, passing the key itself as the
		// default value.
		machineLabel.setText(TextFormatter.getOrDefault(activity.satellites, item.getClavePaso(), item.getClavePaso()));

		// findViewById returns null when the row layout has no R.id.root view, so the click
		// handler is attached only when that view exists.
		if(rootView != null)
		{
			// The lambda captures the item given to this bind call, so a click opens the item
			// shown at that time.
			rootView.setOnClickListener(view -> onItemClicked(item, view));
		}
		selectedCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> onItemChecked(item, compoundButton, isChecked));


	}

	/**
	 * Keeps the activity, whose selecPorGrupo, satellites, openParametro and updateButtons all the
	 * rows use.
	 */
	public MaquinaRowCallback(ParametrosActivity activity) {
		super();
		this.activity = activity;
	}

	private void onItemClicked(Parametros2 item, View view)
	{
		activity.openParametro(item);
	}

	private void onItemChecked(Parametros2 item, CompoundButton compoundButton, boolean isChecked)
	{
		// Selection is tracked by db id, and updateButtons runs after every change.
		if(isChecked)
		{
			activity.selecPorGrupo.add(item.getDbId());
		}
		else
		{
			activity.selecPorGrupo.remove(item.getDbId());
		}
		activity.updateButtons();
	}
}
