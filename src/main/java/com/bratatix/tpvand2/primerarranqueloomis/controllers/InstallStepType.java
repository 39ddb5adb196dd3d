/*
 * Builds one wizard step where the user picks either a main or a secondary TPV with two radio
 * buttons. addTo inflates the layout into the given container, binds the buttons and hides the
 * step. setVisible and isComplete rely on what addTo sets up, so addTo must run first.
 */
package com.bratatix.tpvand2.primerarranqueloomis.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratatix.tpvand2.primerarranqueloomis.PrimerArranqueLoomisActivity;
import com.bratatix.winex_pda3.R;

import wizard.InstallStep;
import wizard.InstallStepDefaults;

public class InstallStepType implements InstallStep {

	private boolean			visible;
	View 					rootView;
	private PrimerArranqueLoomisActivity activity;

	@BindView(R.id.mainTpvRadio)
	public RadioButton mainTpvRadio;
	@BindView(R.id.secondaryTpvRadio) public RadioButton secondaryTpvRadio;

	public InstallStepType(PrimerArranqueLoomisActivity activity) {
		this.activity = activity;
	}

	public void addTo(ViewGroup container) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.primerarranqueloomis_type, container, false);
		container.addView(rootView);
		// Binding runs after inflation so the radio fields are filled from rootView.
		ButterKnife.bind(this, rootView);
		// Starts hidden, so a caller has to show it with setVisible(true).
		setVisible(false);
	}

	public void setVisible(boolean visible) {
		rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.visible = visible;
	}

	@Override
	public boolean isReady() {
		return InstallStepDefaults.isReady(this);
	}

	// The step is complete once one of the two TPV types has been chosen
	@Override
	public boolean isComplete() {
		return mainTpvRadio.isChecked() || secondaryTpvRadio.isChecked();
	}


}
