/*
 * Runs a three-step bulk rectification of the invoices whose ids arrive in the "ventasId" intent
 * extra: choose a rectifying series, edit a list of Modificacion rules, then preview and confirm.
 * The steps are three view groups in one layout, and showSection keeps only one of them visible,
 * so Siguiente and back work out the current step from which group is visible. Every list and flag
 * the screen edits lives in the Rectifier model, which the ListRowAdapters display directly, so
 * each change to it is followed by notifyDataSetChanged.
 */
package com.bratatix.tpvand2.pantallaincidenciasfacturas;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.migration.ViewHelper;
import app.rectify.Rectifier;
import app.ui.ModificationDialog;
import app.ui.RectificationRowHolder;
import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import app.model.Modificacion;

import ui.adapter.TipoRectificativaAdapter;

import java.util.List;

import util.IntentExtras;
import ui.UiThread;

import adapters.ListRowAdapter;

public class PantallaRectificacionMasivaActivity extends AppCompatActivity {
   /**
    * Static reader that onCreate uses to pull the invoice id list out of the launching Intent.
    */
   public static IntentExtras extrasReader = new IntentExtras();
   Rectifier model;

   // tipoRectificativaGroup
   View tipoGroup;
   Spinner tipoSpinner;

   // modificacionesGroup
   View modificacionesGroup;
   ListView modificacionesList;
   Button btnAnadir, btnEditar, btnQuitar;
   CheckBox rectificarSiempreCheck;

   // previsualizacionGroup
   View previsualizacionGroup;
   ListView ventasList;
   ListView lineasList;

   // footer
   Button btnSiguiente, btnAtras;
   Button btnUp, btnDown;

   /**
    * Position of the chosen rule in model.rules, or -1 when none; ModificacionViewHolder writes it
    * and ticks the row that matches it.
    */
   int selectedIndex = -1;

   private void initViews() {
      setContentView(R.layout.activity_pantalla_rectificacion_masiva);
      ViewHelper.setupActivity(this);

      tipoGroup = findViewById(R.id.tipoRectificativaGroup);
      tipoSpinner = findViewById(R.id.SP_RECTIFICATIVA);
      tipoSpinner.setAdapter(new TipoRectificativaAdapter());

      modificacionesGroup = findViewById(R.id.modificacionesGroup);
      modificacionesList = findViewById(R.id.modificacionesList);
      btnAnadir = findViewById(R.id.BT_ANADIR);
      btnEditar = findViewById(R.id.BT_EDITAR);
      btnQuitar = findViewById(R.id.BT_QUITAR);
      rectificarSiempreCheck = findViewById(R.id.rectificarSiempreCheck);

      btnAtras = findViewById(R.id.BT_ATRAS);
      btnSiguiente = findViewById(R.id.BT_SIGUIENTE);
      btnUp = findViewById(R.id.upButton);
      btnDown = findViewById(R.id.downButton);

      previsualizacionGroup = findViewById(R.id.previsualizacionGroup);
      ventasList = findViewById(R.id.ventasList);
      lineasList = findViewById(R.id.lineasList);

      modificacionesList.setAdapter(new ListRowAdapter(this, R.layout.layout_pantalla_rectificacion_masiva_modificaciones_line, model.rules, new ModificacionViewHolder(this), this));
      ventasList.setAdapter(new ListRowAdapter(this, R.layout.layout_pantalla_rectificacion_masiva_ventas_line, model.rows, new VentaViewHolder(this), this));
      lineasList.setAdapter(new ListRowAdapter(this, R.layout.layout_pantalla_rectificacion_masiva_lineas_line, model.lineDiffs, new RectificationRowHolder(this), this));

      btnAnadir.setOnClickListener(v -> onAnadirClick(v));
      btnEditar.setOnClickListener(v -> onEditarClick(v));
      btnQuitar.setOnClickListener(v -> onQuitarClick(v));

      // Set before the listener is attached, so loading the model's value does not call
      // onRectificarSiempreChanged.
      rectificarSiempreCheck.setChecked(model.forceRectify);
      rectificarSiempreCheck.setOnCheckedChangeListener((b, c) -> onRectificarSiempreChanged(b, c));

      btnAtras.setOnClickListener(v -> onAtrasClick(v));
      btnSiguiente.setOnClickListener(v -> onSiguienteClick(v));
      btnUp.setOnClickListener(v -> onAtrasPaginaClick(v));
      btnDown.setOnClickListener(v -> onAdelantePaginaClick(v));
   }

   private void addModificacion(Modificacion m) {
      model.rules.add(m);
      ((BaseAdapter)modificacionesList.getAdapter()).notifyDataSetChanged();
   }

   private void onAnadirClick(View view) {
      Modificacion m = new Modificacion();
      new ModificationDialog(this, m, res -> addModificacion(res)).show();
   }

   private void rectificar(ProgressDialog pd) {
      try {
         model.rectify();
      } catch (Exception ex) {
         Dialogs.showError("Error realizando rectificacion", ex);
      }

      // Reached after a success or a caught exception alike, so the screen closes after every
      // attempt that gets this far.
      ProgressDialogs.dismissDialog(pd);
      finish();
   }

   private void onSiguienteClick(View view) {
      if (tipoGroup.getVisibility() == View.VISIBLE) {
         // The spinner's item id doubles as the series number, e.g. id 2 becomes seriesCode "R2".
         long seriesFlags = tipoSpinner.getSelectedItemId();
         // nothing selected: fall back to series 1
         if (seriesFlags == Long.MIN_VALUE) {
            seriesFlags = 1;
         }

         model.seriesCode = "R" + seriesFlags;

         showSection(modificacionesGroup);
      } else if (modificacionesGroup.getVisibility() == View.VISIBLE) {
         final Runnable afterValidation = () -> validateModificaciones();
         // With at least one rule, validation starts at once; with none, the user must confirm
         // before the same validation runs.
         if (model.rules.size() > 0) {
            afterValidation.run();
         } else {
            Dialogs.confirm("No ha añadido modificaciones, ¿continuar?", () -> runAction(afterValidation));
         }
      } else if (btnSiguiente.isEnabled()) {
         // Disabled before the thread starts and never re-enabled, since rectificar finishes the
         // activity; the isEnabled check above ignores any later tap.
         btnSiguiente.setEnabled(false);

         ProgressDialog pd = ProgressDialogs.showIndeterminate(this, "Rectificando...");
         // model.rectify runs off the UI thread; rectificar dismisses the progress dialog itself.
         new Thread(() -> rectificar(pd)).start();
      }
   }

   private void onAtrasPaginaClick(View view) {
      // Clamped at 0, so pressing up on the first page just rebuilds that page.
      model.page--;
      if (model.page < 0) {
         model.page = 0;
      }
      previsualizar();
   }

   private void onAdelantePaginaClick(View view) {
      // The page only advances when the model reports another page; otherwise the current page is
      // rebuilt.
      if (model.hasNextPage()) {
         model.page++;
      }
      previsualizar();
   }

   private void replaceModificacion(Modificacion m) {
      // Uses selectedIndex as it stands when the dialog returns; onEditarClick checked that it was
      // in range before opening.
      model.rules.set(selectedIndex, m);
      ((BaseAdapter)modificacionesList.getAdapter()).notifyDataSetChanged();
   }

   private void onEditarClick(View view) {
      // Rejects both -1 (no rule chosen) and an index past the end of the list.
      if (selectedIndex < 0 || selectedIndex >= model.rules.size()) {
         return;
      }

      Modificacion m = model.rules.get(selectedIndex);
      new ModificationDialog(this, m, res -> replaceModificacion(res)).show();
   }

   private void onQuitarClick(View view) {
      if (selectedIndex < 0 || selectedIndex >= model.rules.size()) {
         return;
      }

      model.rules.remove(selectedIndex);
      // Cleared because the old index would now point at the next rule, or past the end.
      selectedIndex = -1;

      ((BaseAdapter)modificacionesList.getAdapter()).notifyDataSetChanged();
   }

   private void onRectificarSiempreChanged(CompoundButton view, boolean isChecked) {
      model.forceRectify = isChecked;

      // A visible preview is rebuilt at once for the new flag; while hidden, the flag waits in the
      // model for the next preview.
      if (previsualizacionGroup.getVisibility() == View.VISIBLE) {
         previsualizar();
      }
   }

   private void validateAndPreview(ProgressDialog pd) {
      String errorMessage = null;
      try {
         // validate returns an error message, or null when the rules pass.
         errorMessage = model.validate();
      } catch (Exception ex) {
         Dialogs.showError("Error validando modificaciones", ex);
         finish();
         return;
      }

      if (errorMessage != null) {
         Dialogs.showMessage(this, errorMessage);
         // A returned message keeps the user on the modifications step to correct the rules,
         // whereas an exception above closes the screen.
         return;
      }

      ProgressDialogs.updateMessage(pd, "Previsualizando...");
      previsualizar();
      // Switches to the preview step only after previsualizar, posted through UiThread so the
      // visibility change happens on the UI thread.
      UiThread.post(() -> { showPreview(); });
   }

   private void refreshLists() {
      ((BaseAdapter)ventasList.getAdapter()).notifyDataSetChanged();
      ((BaseAdapter)lineasList.getAdapter()).notifyDataSetChanged();
   }

   final void previsualizar() {
      try {
         // A failed build is reported, but the lists are still refreshed with whatever the model
         // holds.
         model.buildRows();
      } catch (Exception ex) {
         Dialogs.showError("Error previsualizando rectificacion", ex);
      }
      // Posted through UiThread so the adapters are notified on the UI thread, whichever thread
      // called previsualizar.
      UiThread.post(() -> { refreshLists(); });
   }

   private void showSection(View v) {
      tipoGroup.setVisibility(View.GONE);
      modificacionesGroup.setVisibility(View.GONE);
      previsualizacionGroup.setVisibility(View.GONE);
      // The paging buttons belong to the preview step only, so they are hidden with the groups and
      // shown again only with previsualizacionGroup.
      btnUp.setVisibility(View.GONE);
      btnDown.setVisibility(View.GONE);

      if (v == tipoGroup) {
         tipoGroup.setVisibility(View.VISIBLE);
      }

      if (v == modificacionesGroup) {
         modificacionesGroup.setVisibility(View.VISIBLE);
      }

      if (v == previsualizacionGroup) {
         previsualizacionGroup.setVisibility(View.VISIBLE);
         btnUp.setVisibility(View.VISIBLE);
         btnDown.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onBackPressed() {
      if (tipoGroup.getVisibility() == View.VISIBLE) {
         finish();
      } else if (modificacionesGroup.getVisibility() == View.VISIBLE) {
         // Without a client the type step was skipped in onCreate, so going back from
         // modifications leaves the screen.
         if (model.hasClient) {
            showSection(tipoGroup);
         } else {
            finish();
         }
      } else {
         showSection(modificacionesGroup);
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The model must be set before initViews, because initViews binds the list adapters to its
      // collections.
      this.model = new Rectifier(pendientes.terminalSession);
      initViews();

      Intent i = getIntent();
      // Unchecked cast: the extra is taken to be the list of invoice ids to rectify.
      model.invoiceIds = (List) extrasReader.get(i, "ventasId");
      try {
         model.checkHasClient();
      } catch (Exception ex) {
         Dialogs.showError("Error recuperando facturas", ex);
         finish();
         return;
      }

      if (model.hasClient) {
         showSection(tipoGroup);
      } else {
         // Invoices without a client skip the type step and use series "R1".
         model.seriesCode = "R1";
         showSection(modificacionesGroup);
      }
   }

   private static void runAction(Runnable r) { r.run(); }

   private void onAtrasClick(View view) {
      onBackPressed();
   }

   private void showPreview() {
      showSection(previsualizacionGroup);
   }

   private void validateModificaciones() {
      ProgressDialogs.runWithProgress(this, "Validando modificaciones...", pd -> validateAndPreview(pd));
   }
}
