/*
 * Builds the binding between ParametrosActivity and its inflated layout. The constructor looks up
 * each required view under source and stores it in the activity's fields. It also attaches click,
 * text, item-selection and checked-change listeners, and each of these forwards the event to one
 * activity method. Every view that gets a listener is also kept in a private field of this class,
 * because unbind needs it to detach that listener. unbind may run only once: it clears the
 * activity's fields, then removes the listeners, and a second call throws.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

import fenmerex.android.views.CustomCheckBox;

public class ParametrosActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind sets it to null; that null is what marks the
   * bindings as already cleared.
   */
  private ParametrosActivity target;

  /**
   * Each private View field below keeps a view that got a listener, so unbind can still reach it
   * after the activity's own field has been nulled; borrarMaquinaButtonView has no matching
   * activity field at all.
   */
  private View parametrosPuestoButtonView;

  private View parametrosMaquinaButtonView;

  /**
   * Kept because removeTextChangedListener takes the watcher instance itself, and only this exact
   * object can be removed from the EditText later.
   */
  private TextWatcher filtroNombreEditTextWatcher;

  private View filtroNombreEditView;

  private View filtroMaquinaSpinnerView;

  private View filtroGrupoSpinnerView;

  private View satSelectedCheckView;

  private View maquinaSelectedCheckView;

  private View exportarButtonView;

  private View importarButtonView;

  private View copiarButtonView;

  private View borrarButtonView;

  private View closeButtonView;

  private View chkPorEquipoView;

  private View chkPorPuestoView;

  private View chkPorGrupoView;

  private View borrarMaquinaButtonView;

  /**
   * The lookups run in order, and any missing id or wrong type throws IllegalStateException. The
   * description string is used as the message, and any activity fields assigned before that point
   * stay set.
   */
  public ParametrosActivity_ViewBinding(final ParametrosActivity target, View source) {
    this.target = target;

    // Reused for every view that needs a listener, so the uncast view can be stored and wired
    // after the typed cast.
    View view;
    // The activity field chkPorGrupo receives the view found under id parametrosPuestoTab. These
    // five plain lookups return View with no type check, unlike the three ListView lookups that
    // follow.
    target.chkPorGrupo = Utils.findRequiredView(source, R.id.parametrosPuestoTab, "field 'parametrosPuestoTab'");
    target.parametrosMaquinaTab = Utils.findRequiredView(source, R.id.parametrosMaquinaTab, "field 'parametrosMaquinaTab'");
    target.parametrosGrupoTab = Utils.findRequiredView(source, R.id.parametrosGrupoTab, "field 'parametrosGrupoTab'");
    target.filtrosMaquinaLayout = Utils.findRequiredView(source, R.id.ly_filtros_maquina, "field 'ly_filtros_maquina'");
    target.filtrosGrupoLayout = Utils.findRequiredView(source, R.id.ly_filtros_grupo, "field 'ly_filtros_grupo'");
    target.parametrosPuestoList = Utils.findRequiredViewAsType(source, R.id.parametrosPuestoList, "field 'parametrosPuestoList'", ListView.class);
    target.parametrosMaquinaList = Utils.findRequiredViewAsType(source, R.id.parametrosMaquinaList, "field 'parametrosMaquinaList'", ListView.class);
    target.parametrosGrupoList = Utils.findRequiredViewAsType(source, R.id.parametrosGrupoList, "field 'parametrosGrupoList'", ListView.class);
    // Found first, then cast: castView throws if the view is not a Button, and the uncast view
    // goes on to take the listener.
    view = Utils.findRequiredView(source, R.id.parametrosPuestoButton, "field 'parametrosPuestoButton' and method 'onParametrosPuestoButtonClick'");
    target.parametrosPuestoButton = Utils.castView(view, R.id.parametrosPuestoButton, "field 'parametrosPuestoButton'", Button.class);
    parametrosPuestoButtonView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both tab buttons call the same onTabClick and pass the clicked view, so the activity
        // tells the tabs apart by that argument.
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parametrosMaquinaButton, "field 'parametrosMaquinaButton' and method 'onParametrosPuestoButtonClick'");
    target.parametrosMaquinaButton = Utils.castView(view, R.id.parametrosMaquinaButton, "field 'parametrosMaquinaButton'", Button.class);
    parametrosMaquinaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filtroNombreEdit, "field 'filtroNombreEdit' and method 'onFiltroChanged'");
    target.filtroNombreEdit = Utils.castView(view, R.id.filtroNombreEdit, "field 'filtroNombreEdit'", EditText.class);
    filtroNombreEditView = view;
    // Only afterTextChanged does anything. Every edit of the filter text, including one made by
    // setText, calls scheduleRefresh once the change is in place.
    filtroNombreEditTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.scheduleRefresh();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(filtroNombreEditTextWatcher);
    target.filtroNombreLabel = Utils.findRequiredViewAsType(source, R.id.filtroNombreLabel, "field 'filtroNombreLabel'", TextView.class);
    target.filtroMaquinaLabel = Utils.findRequiredViewAsType(source, R.id.filtroMaquinaLabel, "field 'filtroMaquinaLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filtroMaquinaSpinner, "field 'filtroMaquinaSpinner' and method 'onMaquinaItemSelected'");
    target.filtroMaquinaSpinner = Utils.castView(view, R.id.filtroMaquinaSpinner, "field 'filtroMaquinaSpinner'", Spinner.class);
    filtroMaquinaSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.resetSelection();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.filtroGrupoSpinner, "field 'filtroGrupoSpinner' and method 'onGrupoItemSelected'");
    target.filtroGrupoSpinner = Utils.castView(view, R.id.filtroGrupoSpinner, "field 'filtroGrupoSpinner'", Spinner.class);
    filtroGrupoSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onFilterChanged();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.satSelectedCheck, "field 'satSelectedCheck' and method 'onSatSelectedCheckClick'");
    target.satSelectedCheck = Utils.castView(view, R.id.satSelectedCheck, "field 'satSelectedCheck'", CustomCheckBox.class);
    satSelectedCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onEmployeeChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.maquinaSelectedCheck, "field 'maquinaSelectedCheck' and method 'onMaquinaSelectedCheckClick'");
    target.maquinaSelectedCheck = Utils.castView(view, R.id.maquinaSelectedCheck, "field 'maquinaSelectedCheck'", CustomCheckBox.class);
    maquinaSelectedCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAssignedChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.exportarButton, "field 'exportarButton' and method 'onExportarButtonClick'");
    target.exportarButton = Utils.castView(view, R.id.exportarButton, "field 'exportarButton'", Button.class);
    exportarButtonView = view;
    // Export and import only open menus here; whatever they do next is handled inside the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showExportMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.importarButton, "field 'importarButton' and method 'onImportarButtonClick'");
    target.importarButton = Utils.castView(view, R.id.importarButton, "field 'importarButton'", Button.class);
    importarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showImportMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.copiarButton, "field 'copiarButton' and method 'onCopiarButtonClick'");
    target.copiarButton = Utils.castView(view, R.id.copiarButton, "field 'copiarButton'", Button.class);
    copiarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCopyDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.borrarButton, "field 'borrarButton' and method 'onBorrarButtonClick'");
    target.borrarButton = Utils.castView(view, R.id.borrarButton, "field 'borrarButton'", Button.class);
    borrarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Delete goes through confirmDeleteParams rather than deleting directly on the click.
        target.confirmDeleteParams();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onCloseButtonClick'");
    target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", Button.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    // The CHK_POR_EQUIPO box is stored in the activity field CHK_POR_GRUPO2. The three CHK_ boxes
    // use click listeners rather than checked-change listeners, so selectTab runs on clicks and
    // receives the box that was clicked.
    view = Utils.findRequiredView(source, R.id.CHK_POR_EQUIPO, "field 'CHK_POR_EQUIPO' and method 'onCheckboxClick'");
    target.CHK_POR_GRUPO2 = Utils.castView(view, R.id.CHK_POR_EQUIPO, "field 'CHK_POR_EQUIPO'", CheckBox.class);
    chkPorEquipoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.CHK_POR_PUESTO, "field 'CHK_POR_PUESTO' and method 'onCheckboxClick'");
    target.CHK_POR_PUESTO = Utils.castView(view, R.id.CHK_POR_PUESTO, "field 'CHK_POR_PUESTO'", CheckBox.class);
    chkPorPuestoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.CHK_POR_GRUPO, "field 'CHK_POR_GRUPO' and method 'onCheckboxClick'");
    target.CHK_POR_GRUPO = Utils.castView(view, R.id.CHK_POR_GRUPO, "field 'CHK_POR_GRUPO'", CheckBox.class);
    chkPorGrupoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    // Plain View lookup with no listener, so unbind only has to null the field.
    target.ly_chk_por_grupo = Utils.findRequiredView(source, R.id.ly_chk_por_grupo, "field 'ly_chk_por_grupo'");
    // This button gets a listener but no activity field; the only reference to it is
    // borrarMaquinaButtonView.
    view = Utils.findRequiredView(source, R.id.borrarMaquinaButton, "method 'onBorrarMaquinaButton'");
    borrarMaquinaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmDeleteMachine();
      }
    });
  }

  @Override
  public void unbind() {
    ParametrosActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeat call is caught even if the detaching below fails
    // partway.
    this.target = null;

    // The activity's fields are nulled first, then the listeners come off the views kept in this
    // class.
    target.chkPorGrupo = null;
    target.parametrosMaquinaTab = null;
    target.parametrosGrupoTab = null;
    target.filtrosMaquinaLayout = null;
    target.filtrosGrupoLayout = null;
    target.parametrosPuestoList = null;
    target.parametrosMaquinaList = null;
    target.parametrosGrupoList = null;
    target.parametrosPuestoButton = null;
    target.parametrosMaquinaButton = null;
    target.filtroNombreEdit = null;
    target.filtroNombreLabel = null;
    target.filtroMaquinaLabel = null;
    target.filtroMaquinaSpinner = null;
    target.filtroGrupoSpinner = null;
    target.satSelectedCheck = null;
    target.maquinaSelectedCheck = null;
    target.exportarButton = null;
    target.importarButton = null;
    target.copiarButton = null;
    target.borrarButton = null;
    target.closeButton = null;
    target.CHK_POR_GRUPO2 = null;
    target.CHK_POR_PUESTO = null;
    target.CHK_POR_GRUPO = null;
    target.ly_chk_por_grupo = null;

    // The anonymous listeners capture the activity, so any view left holding one would keep the
    // activity reachable.
    parametrosPuestoButtonView.setOnClickListener(null);
    parametrosPuestoButtonView = null;
    parametrosMaquinaButtonView.setOnClickListener(null);
    parametrosMaquinaButtonView = null;
    ((TextView) filtroNombreEditView).removeTextChangedListener(filtroNombreEditTextWatcher);
    filtroNombreEditTextWatcher = null;
    filtroNombreEditView = null;
    ((AdapterView<?>) filtroMaquinaSpinnerView).setOnItemSelectedListener(null);
    filtroMaquinaSpinnerView = null;
    ((AdapterView<?>) filtroGrupoSpinnerView).setOnItemSelectedListener(null);
    filtroGrupoSpinnerView = null;
    ((CompoundButton) satSelectedCheckView).setOnCheckedChangeListener(null);
    satSelectedCheckView = null;
    ((CompoundButton) maquinaSelectedCheckView).setOnCheckedChangeListener(null);
    maquinaSelectedCheckView = null;
    exportarButtonView.setOnClickListener(null);
    exportarButtonView = null;
    importarButtonView.setOnClickListener(null);
    importarButtonView = null;
    copiarButtonView.setOnClickListener(null);
    copiarButtonView = null;
    borrarButtonView.setOnClickListener(null);
    borrarButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    chkPorEquipoView.setOnClickListener(null);
    chkPorEquipoView = null;
    chkPorPuestoView.setOnClickListener(null);
    chkPorPuestoView = null;
    chkPorGrupoView.setOnClickListener(null);
    chkPorGrupoView = null;
    borrarMaquinaButtonView.setOnClickListener(null);
    borrarMaquinaButtonView = null;
  }
}
