/*
 * Shows a dialog of filter checkboxes and a from/to date range, loaded from a NorneRexFiltrosState
 * in onCreate and written back to that same object in onOkClick. Touching a date field opens a
 * DateInputDialog, and the picked text is put into the touched field. Each date field also has an
 * X button that empties it. A checked-change handler keeps the two via-alternativa checkboxes
 * mutually exclusive. OK copies every control into the state, dismisses, then runs the optional
 * callback, while SALIR only dismisses.
 */
package com.bratatix.tpvand2.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bratatix.tpvand2.DateInputDialog;
import com.bratatix.winex_pda3.R;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

import e9.ViewInjector;
import hf.DateParser;

/**
 * Edits a NorneRexFiltrosState in place. The caller's object changes only when OK is pressed.
 */
public class NorneRexFiltrosDialog extends Dialog {
  /**
   * FastDateFormat is thread-safe, so one static instance can be shared. The same pattern formats
   * dates in onCreate and parses them in onOkClick, so text shown in a field reads back as the
   * same day.
   */
  private static final FastDateFormat dateFormat = FastDateFormat.getInstance("dd/MM/yyyy");

  /**
   * Owned by the caller and mutated in place by onOkClick; the dialog keeps no copy of it.
   */
  NorneRexFiltrosState filters;
  /**
   * May be null; onOkClick checks it before running it, and SALIR never runs it.
   */
  Runnable onCloseCallback;

  /**
   * These fields stay null until ButterKnife.bind in onCreate fills them from the layout.
   */
  @BindView(R.id.soloSinSubirCheck) CheckBox soloSinSubirCheck;
  @BindView(R.id.soloErroresCheck) CheckBox soloErroresCheck;
  @BindView(R.id.soloTerritorioDistintoCheck) CheckBox soloTerritorioDistintoCheck;
  @BindView(R.id.soloSubidosPorViaAlternativaCheck) CheckBox soloSubidosPorViaAlternativaCheck;
  @BindView(R.id.soloNoSubidosPorViaAlternativaCheck) CheckBox soloNoSubidosPorViaAlternativaCheck;
  @BindView(R.id.soloSinExportarCheck) CheckBox soloSinExportarCheck;
  @BindView(R.id.fechaDesdeEdit) EditText fechaDesdeEdit;
  @BindView(R.id.fechaHastaEdit) EditText fechaHastaEdit;

  public NorneRexFiltrosDialog(Context context, NorneRexFiltrosState filters, Runnable onCloseCallback) {
    super(context);

    this.filters = filters;
    this.onCloseCallback = onCloseCallback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_nornerex_filtros);

    // Binding must follow setContentView because the views are looked up in the inflated layout;
    // it also registers the annotated handlers below.
    ButterKnife.bind(this);
    ViewInjector.configureDialog(this);

    soloSinSubirCheck.setChecked(filters.soloSinSubir);
    soloErroresCheck.setChecked(filters.soloErrores);
    soloTerritorioDistintoCheck.setChecked(filters.soloTerritorioDistinto);
    // Listeners are already attached at this point, so these two setChecked calls fire
    // onViaAlternativaCheckedChange. If the state has both flags true, the second call unchecks
    // the first box, so only the "no" box shows as checked.
    soloSubidosPorViaAlternativaCheck.setChecked(filters.soloSubidosPorViaAlternativa);
    soloNoSubidosPorViaAlternativaCheck.setChecked(filters.soloNoSubidosPorViaAlternativa);
    soloSinExportarCheck.setChecked(filters.soloSinExportar);

    Date fechaDesde = filters.fechaDesde;
    // A null date shows as an empty field; otherwise the field holds the date in dd/MM/yyyy form.
    if(fechaDesde!=null) fechaDesdeEdit.setText(dateFormat.format(fechaDesde));
    else fechaDesdeEdit.setText("");
    Date fechaHasta = filters.fechaHasta;
    if(fechaHasta!=null) fechaHastaEdit.setText(dateFormat.format(fechaHasta));
    else fechaHastaEdit.setText("");
  }

  @OnTouch({R.id.fechaDesdeEdit, R.id.fechaHastaEdit}) boolean onFechaTouch(View v, MotionEvent ev) {
    // Only the finger lift opens the picker. Returning false for down and move leaves those events
    // to the EditText, while returning true below consumes the lift.
    if(ev.getAction() != MotionEvent.ACTION_UP) return false;

    // The field's current text is passed in as the starting value, and the callback writes the
    // picked text back into the same view v.
    new DateInputDialog(getContext(), "", ((EditText)v).getText().toString(), (cursorPos,stringDate,serializedDate) -> setFieldText(v, cursorPos, stringDate, serializedDate)).show();
    return true;
  }

  @OnClick({R.id.fechaDesdeXButton, R.id.fechaHastaXButton}) void onFechaXButtonClick(View sender) {
    // Both X buttons share this handler, and the id picks which field to empty; onOkClick then
    // reads that empty text.
    if(sender.getId() == R.id.fechaDesdeXButton) fechaDesdeEdit.setText("");
    if(sender.getId() == R.id.fechaHastaXButton) fechaHastaEdit.setText("");
  }

  private static void setFieldText(View v, String cursorPos, String stringDate, String serializedDate) {
    EditText editText = (EditText)v;
    // Only stringDate is used; cursorPos and serializedDate are ignored.
    editText.setText(stringDate);
  }

  // The two "via alternativa" filters exclude each other
  @OnCheckedChanged({R.id.soloSubidosPorViaAlternativaCheck, R.id.soloNoSubidosPorViaAlternativaCheck}) void onViaAlternativaCheckedChange(CompoundButton sender, boolean isChecked) {
    // Example: checking soloSubidos skips the first line and unchecks soloNo. That
    // setChecked(false) re-enters this handler with isChecked false and does nothing, so there is
    // no loop. Unchecking a box never changes the other one, so both may be off.
    if(isChecked && sender!=soloSubidosPorViaAlternativaCheck) soloSubidosPorViaAlternativaCheck.setChecked(false);
    if(isChecked && sender!=soloNoSubidosPorViaAlternativaCheck) soloNoSubidosPorViaAlternativaCheck.setChecked(false);
  }

  @OnClick(R.id.ButtonOK) void onOkClick() {
    filters.soloSinSubir = soloSinSubirCheck.isChecked();
    filters.soloErrores = soloErroresCheck.isChecked();
    filters.soloTerritorioDistinto = soloTerritorioDistintoCheck.isChecked();
    filters.soloSubidosPorViaAlternativa = soloSubidosPorViaAlternativaCheck.isChecked();
    filters.soloNoSubidosPorViaAlternativa = soloNoSubidosPorViaAlternativaCheck.isChecked();
    filters.soloSinExportar = soloSinExportarCheck.isChecked();
    // Text is parsed with the same format it was shown in, and whatever DateParser returns, with
    // null as the third argument, is stored as is.
    filters.fechaDesde = DateParser.parse(dateFormat, fechaDesdeEdit.getText().toString(), null);
    filters.fechaHasta = DateParser.parse(dateFormat, fechaHastaEdit.getText().toString(), null);

    // The callback runs only after every field of the state is written, so it sees the new
    // filters.
    dismiss();
    if(onCloseCallback!=null) onCloseCallback.run();
  }

  @OnClick(R.id.ButtonSALIR) void onSalirClick() {
    // Leaves the filters as they were and skips the callback.
    dismiss();
  }
}
