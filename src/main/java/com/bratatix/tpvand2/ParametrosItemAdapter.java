package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.migration.ViewHelper;
import app.model.ParamPorGrupo;

import com.bratatix.winex_pda3.R;

import adapters.BaseListAdapter;

import fenmerex.android.views.CustomCheckBox;

/**
 * Adapter for parameter rows. Selection state lives in the activity's selecPorMaquinaPK, keyed by
 * database id.
 */
public class ParametrosItemAdapter extends BaseListAdapter<ParamPorGrupo> {

	CustomCheckBox grupoCheckBox;
	TextView nombreLabel;

	TextView activoLabel;

	TextView valorLabel;

	TextView observacionesLabel;

	private ParamPorGrupo currentItem;

	final ParametrosActivity activity;

	ViewGroup rootLayout;

	public ParametrosItemAdapter(ParametrosActivity parametrosActivity) {
		super();
		this.activity = parametrosActivity;
	}

	/**
	 * Keeps selecPorMaquinaPK in step with the checkbox, then lets the activity refresh its selection
	 * display.
	 */
	private void onGroupChecked(CompoundButton view, boolean isChecked) {
		if (isChecked) {
			activity.selecPorMaquinaPK.add(this.currentItem.getDbId());
		} else {
			activity.selecPorMaquinaPK.remove(this.currentItem.getDbId());
		}

		this.activity.updateButtons();
	}

	private void onRowClicked(View view) {
		this.activity.openParametro(currentItem);
	}

	@Override
	public void initView(Context context, View view, int position) {

		rootLayout = (ViewGroup) view.findViewById(R.id.root);

		grupoCheckBox = (CustomCheckBox) view
				.findViewById(R.id.grupoSelectedCheck);
		nombreLabel = (TextView) view.findViewById(R.id.nombreLabel);
		activoLabel = (TextView) view.findViewById(R.id.activoLabel);
		valorLabel = (TextView) view.findViewById(R.id.valorLabel);
		observacionesLabel = (TextView) view
				.findViewById(R.id.observacionesLabel);

		//
		// Pone, fore color background
		//

		AppUtils.styleTree((ViewGroup) view, true,
			Database.colorTextGray ,
			AppParamDefinitions.listColor.getInt() );

		ViewHelper.styleView(view);

	}

	@Override
	public void bind(int position, ParamPorGrupo item) {
		currentItem = item;

		// Checked state is restored from selecPorMaquinaPK, so recycled rows show the right state.
		grupoCheckBox.setCheckedState(activity.selecPorMaquinaPK.contains(item.getDbId()),
			true);

		// Ocultar el check
		grupoCheckBox.setVisibility(View.INVISIBLE);

		nombreLabel.setText(item.getClave());
		activoLabel.setText(item.isActivo() ? "SI" : "NO");
		valorLabel.setText(item.getValor());
		observacionesLabel.setText(item.getObservaciones());

		// rootLayout is null when the row layout has no R.id.root, and then no row click handler
		// is set.
		if (rootLayout != null) {
			rootLayout.setOnClickListener(view -> onRowClicked(view));
		}

		// The listener is attached after setChecked, so restoring the state doesn't change
		// selecPorMaquinaPK.
		grupoCheckBox
				.setOnCheckedChangeListener((button, checked) -> onGroupChecked(button, checked));
	}
}
