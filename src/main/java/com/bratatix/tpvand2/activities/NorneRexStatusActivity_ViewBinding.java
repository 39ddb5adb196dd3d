/*
 * Connects the status activity's layout: a list, the mas button and two labels become activity
 * fields. Click listeners go on six views and a checked-change listener on the header `selected`
 * view. Only `masButton` is both a field and a listener target; the up, down, back, export and
 * filtros buttons and the `selected` view are kept only in private fields so that `unbind()` can
 * detach their listeners. A second `unbind()` throws.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class NorneRexStatusActivity_ViewBinding implements Unbinder {
  private NorneRexStatusActivity target;

  private View masButtonView;

  /**
   * Stored as a plain View but cast to CompoundButton both when binding and when unbinding, so the
   * layout element with this id must be a CompoundButton or the cast throws ClassCastException.
   */
  private View selectedCheckBox;

  private View upButtonView;

  private View downButtonView;

  private View backButtonView;

  private View exportButtonView;

  private View filtrosButtonView;

  public NorneRexStatusActivity_ViewBinding(NorneRexStatusActivity target, View source) {
    this.target = target;

    View view;
    // The layout element must be a ListView, otherwise this lookup throws rather than assigning a
    // wrongly typed field.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    view = Utils.findRequiredView(source, R.id.masButton, "field 'masButton' and method 'onMasClick'");
    target.masButton = Utils.castView(view, R.id.masButton, "field 'masButton'", Button.class);
    masButtonView = view;
    view.setOnClickListener(new MasClickListener(this, target));
    target.totalesLabel = Utils.findRequiredViewAsType(source, R.id.totalesLabel, "field 'totalesLabel'", TextView.class);
    target.threadSubidaEstadoLabel = Utils.findRequiredViewAsType(source, R.id.threadSubidaEstadoLabel, "field 'threadSubidaEstadoLabel'", TextView.class);
    // These views have no field on the activity; they are looked up only to attach listeners, so
    // the description names only the handler method.
    view = Utils.findRequiredView(source, R.id.selected, "method 'onHeaderSelectedCheckedChanged'");
    selectedCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new SelectedCheckedChangeListener(this, target));
    view = Utils.findRequiredView(source, R.id.upButton, "method 'onUpButtonClick'");
    upButtonView = view;
    view.setOnClickListener(new UpButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.downButton, "method 'onDownButtonClick'");
    downButtonView = view;
    view.setOnClickListener(new DownButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackButtonClick'");
    backButtonView = view;
    view.setOnClickListener(new BackButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.exportButton, "method 'onExportButtonClick'");
    exportButtonView = view;
    view.setOnClickListener(new ExportButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.filtrosButton, "method 'onFiltrosClick'");
    filtrosButtonView = view;
    view.setOnClickListener(new FiltrosClickListener(this, target));
  }

  @Override
  public void unbind() {
    NorneRexStatusActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four views that were assigned to activity fields are cleared here; the rest are
    // released below through the private fields.
    target.list = null;
    target.masButton = null;
    target.totalesLabel = null;
    target.threadSubidaEstadoLabel = null;

    // Each stored view loses its listener because the listeners hold the activity, then the
    // reference itself is dropped.
    masButtonView.setOnClickListener(null);
    masButtonView = null;
    ((CompoundButton) selectedCheckBox).setOnCheckedChangeListener(null);
    selectedCheckBox = null;
    upButtonView.setOnClickListener(null);
    upButtonView = null;
    downButtonView.setOnClickListener(null);
    downButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    exportButtonView.setOnClickListener(null);
    exportButtonView = null;
    filtrosButtonView.setOnClickListener(null);
    filtrosButtonView = null;
  }
}
