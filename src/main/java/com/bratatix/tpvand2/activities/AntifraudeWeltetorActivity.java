/*
 * Screen that edits the anti-fraud invoicing settings of one terminal for the region picked in a
 * spinner. It covers VERI*FACTU for ESPANYA and NorneRex for BIZKAIA, GIPUZKOA and ARABA.
 * loadState copies the stored AppParamDefinitions values into checkboxes and edit fields, and
 * updateVisibility then shows only the layout groups that the region and the check states call
 * for. validateAndRun runs validateRegion under a progress dialog and posts the given action only
 * when every check passes. saveSettings writes the widgets back, persists them and reloads the
 * session loader. The updatingUi flag is shared by the loaders and the click handlers, so that
 * checks set by code don't raise the confirmation dialogs meant for the user.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import adapters.EntitySpinnerAdapter;
import app.bd.SqlUtil;
import app.drawable.ButtonDrawables;
import picker.FilePicker;
import app.invoice.BackendFactory;
import app.invoice.BackupStore;
import app.migration.ParameterStore;
import app.migration.ViewHelper;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;
import app.model.TpvConfig;
import util.IntParser;
import app.pos.TerminalSession;
import app.settings.SettingsStore;
import dbsync.SyncConfig;
import ui.UiThread;
import app.nornerex.BackupFiles;
import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import java.security.cert.X509Certificate;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;

/**
 * Wires its buttons to separate listener classes that receive this activity, and it reads and
 * writes global parameter objects rather than keeping its own model.
 */
public class AntifraudeWeltetorActivity extends Activity {

   /**
    * Starts true so that handlers firing before loadState finishes return early; loadState,
    * onResume and the uncheck helpers raise and lower it around changes made by code.
    */
   boolean updatingUi = true;
   boolean pendingFlag = false;

   Spinner regionSpinner;
   LinearLayout certificateLayout;
   LinearLayout nornerexLayout1;
   LinearLayout nornerexLayout2;
   LinearLayout nornerexIvaLayout;
   LinearLayout nornerexExportLayout;
   LinearLayout nornerexBizkaiaLayout;
   LinearLayout lroe140Layout;
   LinearLayout weltetorLayout1;
   LinearLayout weltetorLayout2;
   LinearLayout weltetorIvaLayout;

   /**
    * The spinner adapter is built from this list, so indexOf gives the spinner position of an enum
    * value and getSelectedItem returns the enum itself.
    */
   private List<BackendFactory> regionList = Arrays.asList(BackendFactory.values());

   Button saveButton;
   Button closeButton;
   Button validateCertButton;
   Button importCertButton;
   Button declarationButton;
   Button downloadCertButton;

   CheckBox nornerexActiveCheck;
   EditText certSerialEdit;
   CheckBox nornerexInDateCheck;
   TextView certInfoText;
   CheckBox nornerexTestCheck;
   TextView certSerialText;
   CheckBox nornerexRealTimeCheck;
   Button deleteCertButton;
   CheckBox nornerexSimplifiedCheck;
   EditText activationDateEdit;
   EditText lroe140EpigrafeEdit;
   CheckBox nornerexEquivalenceCheck;
   EditText exportRouteEdit;
   CheckBox lroe140Check;
   CheckBox exportOnCloseCheck;
   CheckBox lroe240Check;
   Button exportRouteButton;
   CheckBox weltetorActiveCheck;
   SettingsStore settings;
   CheckBox weltetorMainTpvCheck;
   private View certSerialLayout;
   CheckBox certSealCheck;
   CheckBox weltetorTestCheck;
   CheckBox weltetorSimplifiedCheck;

   /**
    * Runs as the decline branch of the VERI*FACTU confirmation. It raises the guard that
    * onWeltetorChanged checks, and then refreshes visibility and the locks.
    */
   private void uncheckWeltetor() {
      this.updatingUi = true;
      weltetorActiveCheck.setChecked(false);
      this.updatingUi = false;
      updateVisibility();
   }

   /**
    * Decline branch of the main TPV confirmation, with the same guard and refresh as
    * uncheckWeltetor.
    */
   private void uncheckMainTpv() {
      this.updatingUi = true;
      weltetorMainTpvCheck.setChecked(false);
      this.updatingUi = false;
      updateVisibility();
   }

   /**
    * Chooses the spinner region from the stored parameters and then sets every check from its
    * parameter. When nothing is configured it applies default checks, and it only refreshes
    * visibility once the guard is lowered.
    */
   private void loadState() {
      updatingUi = true;

      loadCertificateInfo();
      ParameterValue weltetorActive = AppParamDefinitions.weltetorActive;
      boolean isNotWeltetor = false;

      // A stored VERI*FACTU flag forces ESPANYA whatever region value is stored.
      if (weltetorActive.isEditable()) {
         regionSpinner.setSelection(regionList.indexOf(BackendFactory.ESPANYA));
      } else {
         ParameterValue nornerexRegion = AppParamDefinitions.weltetorRegion;
         if (nornerexRegion.getValue().equals(BackendFactory.ESPANYA.code)) {
            regionSpinner.setSelection(regionList.indexOf(BackendFactory.ESPANYA));
         } else {
            ParameterValue nornerexActive = AppParamDefinitions.norneRexActive;
            ParameterValue nornerexInDate = AppParamDefinitions.norneRexActivateOnDate;
            // The Basque branch wins whenever a NorneRex flag is on, even if the stored region is
            // NAVARRA or EXTRANJERO. It then picks the province from the region mode, not from the
            // region value.
            if (nornerexActive.isEditable() || nornerexInDate.isEditable() || nornerexRegion.getValue().equals("BIZKAIA") || nornerexRegion.getValue().equals("GIPUZKOA") || nornerexRegion.getValue().equals("ARABA")) {
               ParameterValue nornerexRegionMode = AppParamDefinitions.norneRexTerritory;
               // saveSettings stores the territory as a code with a _TEST or _REAL suffix, so a
               // substring test finds the province; if no code matches, the spinner keeps its
               // current selection.
               if (nornerexRegionMode.getValue().contains(BackendFactory.BIZKAIA.code)) {
                  regionSpinner.setSelection(regionList.indexOf(BackendFactory.BIZKAIA));
               } else if (nornerexRegionMode.getValue().contains(BackendFactory.GIPUZKOA.code)) {
                  regionSpinner.setSelection(regionList.indexOf(BackendFactory.GIPUZKOA));
               } else if (nornerexRegionMode.getValue().contains(BackendFactory.ARABA.code)) {
                  regionSpinner.setSelection(regionList.indexOf(BackendFactory.ARABA));
               }
            } else if (nornerexRegion.getValue().equals(BackendFactory.EXTRANJERO.code)) {
               regionSpinner.setSelection(regionList.indexOf(BackendFactory.EXTRANJERO));
            } else if (nornerexRegion.getValue().equals(BackendFactory.NAVARRA.code)) {
               regionSpinner.setSelection(regionList.indexOf(BackendFactory.NAVARRA));
            } else {
               // Reaching NONE marks a terminal with nothing configured. The checks below then
               // offer defaults: NorneRex active, real-time sending on, test off, and main TPV on
               // for a local server.
               regionSpinner.setSelection(regionList.indexOf(BackendFactory.NONE));
               isNotWeltetor = true;
            }
         }
      }

      // Only used for the default of the main TPV check on an unconfigured terminal.
      boolean isLocal = TpvConfig.isLocalServer();

      weltetorActiveCheck.setChecked(weltetorActive.isEditable());
      // && binds tighter than ||, so this reads as the stored flag, or else an unconfigured
      // terminal that is a local server.
      weltetorMainTpvCheck.setChecked(AppParamDefinitions.weltetorMainPos.isEditable() || isNotWeltetor && isLocal);
      certSealCheck.setChecked(AppParamDefinitions.weltetorSealCertificate.isEditable());
      weltetorTestCheck.setChecked(AppParamDefinitions.weltetorTestEnvironment.isEditable());

      // On an unconfigured terminal the VERI*FACTU test check starts unchecked.
      if (isNotWeltetor && !weltetorActive.isEditable()) {
         weltetorTestCheck.setChecked(false);
      }

      // initViews hides the test check; it is shown only when the stored value already turned it
      // on.
      if (weltetorTestCheck.isChecked()) {
         weltetorTestCheck.setVisibility(View.VISIBLE);
      }

      nornerexActiveCheck.setChecked(AppParamDefinitions.norneRexActive.isEditable() || isNotWeltetor);
      nornerexInDateCheck.setChecked(AppParamDefinitions.norneRexActivateOnDate.isEditable());
      // The NorneRex test state has no flag of its own; it is read from the TEST suffix of the
      // territory value.
      nornerexTestCheck.setChecked(AppParamDefinitions.norneRexTerritory.getValue().contains("TEST"));

      // For an unconfigured terminal with no NorneRex flags, test starts off and real-time sending
      // starts on.
      if (isNotWeltetor && !AppParamDefinitions.norneRexActive.isEditable() && !AppParamDefinitions.norneRexActivateOnDate.isEditable()) {
         nornerexTestCheck.setChecked(false);
      }

      if (nornerexTestCheck.isChecked()) {
         nornerexTestCheck.setVisibility(View.VISIBLE);
      }

      nornerexRealTimeCheck.setChecked(AppParamDefinitions.norneRexRealTimeSend.isEditable());

      if (isNotWeltetor && !AppParamDefinitions.norneRexActive.isEditable() && !AppParamDefinitions.norneRexActivateOnDate.isEditable()) {
         nornerexRealTimeCheck.setChecked(true);
      }

      activationDateEdit.setText(AppParamDefinitions.norneRexActivateOnDate.getValue());
      // VAT regime key "51" maps to the equivalence check and "52" to the simplified check;
      // saveSettings writes the same codes back, with "01" when neither is checked.
      nornerexEquivalenceCheck.setChecked(Objects.equals(AppParamDefinitions.norneRexVatRegimeKey.getValue(), "51"));
      nornerexSimplifiedCheck.setChecked(Objects.equals(AppParamDefinitions.norneRexVatRegimeKey.getValue(), "52"));
      weltetorSimplifiedCheck.setChecked(AppParamDefinitions.weltetorSimplifiedRegime.isEditable());
      // The LROE model is 140 or 240; any other stored value leaves both checks off, which
      // validateRegion rejects for BIZKAIA.
      lroe140Check.setChecked(AppParamDefinitions.norneRexLroeModel.getIntParsed() == 140);
      lroe140EpigrafeEdit.setText(AppParamDefinitions.norneRexLroeEpigraph.getValue());
      lroe240Check.setChecked(AppParamDefinitions.norneRexLroeModel.getIntParsed() == 240);
      exportOnCloseCheck.setChecked(AppParamDefinitions.norneRexExportOnCloseout.isEditable());
      exportRouteEdit.setText(AppParamDefinitions.norneRexExportPath.getValue());

      // Lowered before updateVisibility so that the refresh and later user clicks are handled
      // normally.
      updatingUi = false;
      updateVisibility();
   }

   /**
    * Takes the certificate from BackupStore when VERI*FACTU is stored as active and a certificate
    * is imported, and from BackupFiles otherwise. It then shows or hides the delete button, the
    * description and the serial together.
    */
   void loadCertificateInfo() {
      X509Certificate cert = null;
      if (AppParamDefinitions.weltetorActive.isEditable()) {
         if (BackupStore.isImported()) {
            cert = BackupStore.load().certificate;
         }
      } else if (BackupFiles.hasBackups()) {
         cert = BackupFiles.load().certificate;
      }

      if (cert != null) {
         this.deleteCertButton.setVisibility(View.VISIBLE);
         String certInfo = BackupStore.describe(cert);
         certInfoText.setText("Informacion del certificado: \n\n" + certInfo);
         certInfoText.setVisibility(View.VISIBLE);
         String serial = BackupStore.getSerial(cert);
         certSerialEdit.setText(serial);
         certSerialLayout.setVisibility(View.VISIBLE);
      } else {
         this.deleteCertButton.setVisibility(View.GONE);
         certInfoText.setVisibility(View.GONE);
         certSerialLayout.setVisibility(View.GONE);
      }
      updateVisibility();
   }

   /**
    * Runs on a user click; checking the box asks for confirmation, while unchecking needs none.
    */
   private void onWeltetorChanged() {
      if (updatingUi) return;
      if (weltetorActiveCheck.isChecked()) {
         // Declining the dialog unchecks the box again through uncheckWeltetor. Accepting leaves
         // it checked, and updateVisibility then locks it and the region spinner.
         Dialogs.confirm("Cuando active VERI*FACTU, ya no podrá desactivarlo. ¿Está seguro que desea continuar?", () -> ignoreConfirm(), () -> uncheckWeltetor());
      }
      updateVisibility();
   }

   private static void ignoreConfirm() {
   }

   /**
    * Checking the box asks for confirmation; declining goes through uncheckMainTpv to undo it.
    */
   private void onMainTpvChanged() {
      if (updatingUi) return;
      if (weltetorMainTpvCheck.isChecked()) {
         Dialogs.confirm("Cuando asigne este TPV como principal, ya no podrá desasignarlo. Para cambiar el TPV principal, asigne otro equipo como principal y se desasignará este automaticamente. ¿Desea continuar?", () -> ignoreAssign(), () -> uncheckMainTpv());
      }
      updateVisibility();
   }

   private static void ignoreAssign() {
   }

   /**
    * Copies widget state into the parameters of the selected region only, and clears the
    * activation flags of the scheme that doesn't apply. It persists everything and reloads the
    * session, and it throws if the SQL update or the reload fails.
    */
   final void saveSettings() throws SQLException {
      // NONE matches none of the branches below, so the stored region value stays as it was.
      BackendFactory selectedBackend = (BackendFactory) this.regionSpinner.getSelectedItem();
      if (selectedBackend == BackendFactory.ESPANYA) {
         AppParamDefinitions.weltetorRegion.setValue("ESPANYA");
      }

      if (selectedBackend == BackendFactory.BIZKAIA) {
         AppParamDefinitions.weltetorRegion.setValue("BIZKAIA");
      }

      if (selectedBackend == BackendFactory.GIPUZKOA) {
         AppParamDefinitions.weltetorRegion.setValue("GIPUZKOA");
      }

      if (selectedBackend == BackendFactory.ARABA) {
         AppParamDefinitions.weltetorRegion.setValue("ARABA");
      }

      if (selectedBackend == BackendFactory.NAVARRA) {
         AppParamDefinitions.weltetorRegion.setValue("NAVARRA");
      }

      if (selectedBackend == BackendFactory.EXTRANJERO) {
         AppParamDefinitions.weltetorRegion.setValue("EXTRANJERO");
      }

      // VERI*FACTU flags are written only for ESPANYA; any other region clears the active flag and
      // leaves the other VERI*FACTU flags untouched.
      if (selectedBackend ==BackendFactory.ESPANYA) {
         AppParamDefinitions.weltetorActive.setEditable(weltetorActiveCheck.isChecked());
         // While AppFlags.mainTpvLocked is set, neither the main POS flag nor the other terminals'
         // rows are changed.
         if(!AppFlags.mainTpvLocked) {
            AppParamDefinitions.weltetorMainPos.setEditable(weltetorMainTpvCheck.isChecked());
            if (weltetorMainTpvCheck.isChecked()) {
               // Only this terminal stays marked as the main TPV
               pendientes.terminalSession.getConnection().createStatement()
                       .executeUpdate("UPDATE parametros2 SET activo = 0 WHERE clave = 'ANTIFRAUDE_WELTETOR_TPV_PRINCIPAL' AND clave_paso != " + SqlUtil.quoteString(pendientes.terminalSession.config.closingKey));
            }
         }
         AppParamDefinitions.weltetorSealCertificate.setEditable(certSealCheck.isChecked());
         AppParamDefinitions.weltetorTestEnvironment.setEditable(weltetorTestCheck.isChecked());
         AppParamDefinitions.weltetorSimplifiedRegime.setEditable(weltetorSimplifiedCheck.isChecked());
      } else {
         AppParamDefinitions.weltetorActive.setEditable(false);
      }

      // NorneRex values are written only for the three Basque regions; every other region turns
      // off both activation flags and clears the date.
      if(selectedBackend == BackendFactory.BIZKAIA || selectedBackend == BackendFactory.GIPUZKOA || selectedBackend == BackendFactory.ARABA){

         AppParamDefinitions.norneRexActive.setEditable(nornerexActiveCheck.isChecked());
         AppParamDefinitions.norneRexActivateOnDate.setEditable(nornerexInDateCheck.isChecked());
         // The activation date is kept only while the in-date check is on, so unchecking it erases
         // the date.
         if(nornerexInDateCheck.isChecked()) {
            AppParamDefinitions.norneRexActivateOnDate.setValue(activationDateEdit.getText().toString());
         } else {
            AppParamDefinitions.norneRexActivateOnDate.setValue("");
         }
         if (nornerexTestCheck.isChecked()) {
            // For example, BIZKAIA with test checked stores "BIZKAIA_TEST", which loadState
            // matches by substring and reads back as test on.
            AppParamDefinitions.norneRexTerritory.setValue(selectedBackend == BackendFactory.BIZKAIA ? "BIZKAIA_TEST" : selectedBackend == BackendFactory.GIPUZKOA ? "GIPUZKOA_TEST" : selectedBackend == BackendFactory.ARABA ? "ARABA_TEST" : "");
         } else {
            AppParamDefinitions.norneRexTerritory.setValue(selectedBackend == BackendFactory.BIZKAIA ? "BIZKAIA_REAL" : selectedBackend == BackendFactory.GIPUZKOA ? "GIPUZKOA_REAL" : selectedBackend == BackendFactory.ARABA ? "ARABA_REAL" : "");
         }
         AppParamDefinitions.norneRexRealTimeSend.setEditable(nornerexRealTimeCheck.isChecked());
         ParameterValue ivaType = AppParamDefinitions.norneRexVatRegimeKey;
         // Simplified takes priority if both are checked, although validateRegion rejects that
         // combination before saving.
         if(nornerexSimplifiedCheck.isChecked()){
            ivaType.setValue("52");
         } else if (nornerexEquivalenceCheck.isChecked()){
            ivaType.setValue("51");
         } else {
            ivaType.setValue("01");
         }
         // LROE settings are written for BIZKAIA only; with 140 unchecked the model saved is 240,
         // even if neither box is checked.
         if (selectedBackend == BackendFactory.BIZKAIA) {

            AppParamDefinitions.norneRexLroeModel.setIntParsed(lroe140Check.isChecked() ? 140 : 240);
            AppParamDefinitions.norneRexLroeEpigraph.setValue(lroe140EpigrafeEdit.getText().toString());
         }
         AppParamDefinitions.norneRexExportOnCloseout.setEditable(exportOnCloseCheck.isChecked());
         AppParamDefinitions.norneRexExportPath.setValue(exportRouteEdit.getText().toString());
      } else {
         AppParamDefinitions.norneRexActive.setEditable(false);
         AppParamDefinitions.norneRexActivateOnDate.setEditable(false);
         AppParamDefinitions.norneRexActivateOnDate.setValue("");
      }

      // Persists first and then reloads the session loader, so the running session picks up the
      // new values.
      ParameterStore.persist();
      TerminalSession session = pendientes.terminalSession;
      session.loader.load(session.getConnection());
   }

   /**
    * Hides every group first and then shows only those the region and checks allow, so calling it
    * again always gives the same result from the current state.
    */
   final void updateVisibility() {
      BackendFactory selectedBackend = (BackendFactory) this.regionSpinner.getSelectedItem();
      this.certificateLayout.setVisibility(View.GONE);
      this.weltetorLayout1.setVisibility(View.GONE);
      this.weltetorLayout2.setVisibility(View.GONE);
      this.weltetorIvaLayout.setVisibility(View.GONE);
      this.declarationButton.setVisibility(View.GONE);
      this.nornerexLayout1.setVisibility(View.GONE);
      this.nornerexLayout2.setVisibility(View.GONE);
      this.nornerexIvaLayout.setVisibility(View.GONE);
      this.nornerexExportLayout.setVisibility(View.GONE);
      this.nornerexBizkaiaLayout.setVisibility(View.GONE);

      // INVISIBLE rather than GONE keeps the space of the epigraph row while model 140 is
      // unchecked.
      this.lroe140Layout.setVisibility(lroe140Check.isChecked() ? View.VISIBLE : View.INVISIBLE);

      // getSelectedItem returns null while the spinner has no selection, and then every region
      // group stays hidden.
      if (selectedBackend != null) {
         if (selectedBackend == BackendFactory.ESPANYA) {
            this.weltetorLayout1.setVisibility(View.VISIBLE);
            if (weltetorActiveCheck.isChecked()) {
               // Within VERI*FACTU, only the main TPV sees the certificate controls.
               if (this.weltetorMainTpvCheck.isChecked()) {
                  certificateLayout.setVisibility(View.VISIBLE);
               } else {
                  certificateLayout.setVisibility(View.GONE);
               }
               this.weltetorLayout2.setVisibility(View.VISIBLE);
               this.weltetorIvaLayout.setVisibility(View.VISIBLE);
             this.declarationButton.setVisibility(View.VISIBLE);
            }
         }

         if (selectedBackend == BackendFactory.BIZKAIA || selectedBackend == BackendFactory.GIPUZKOA || selectedBackend == BackendFactory.ARABA) {
            this.nornerexLayout1.setVisibility(View.VISIBLE);
            // NorneRex shows the certificate controls for immediate activation and for activation
            // on a date alike.
            if (nornerexActiveCheck.isChecked() || nornerexInDateCheck.isChecked()) {
               certificateLayout.setVisibility(View.VISIBLE);
               this.nornerexLayout2.setVisibility(View.VISIBLE);
               this.nornerexIvaLayout.setVisibility(View.VISIBLE);
               this.nornerexExportLayout.setVisibility(View.VISIBLE);
               if (selectedBackend == BackendFactory.BIZKAIA) {
                  this.nornerexBizkaiaLayout.setVisibility(View.VISIBLE);
               }
            }
         }
      }

      // Once the VERI*FACTU box is checked, the box itself and the region spinner become disabled,
      // and so does the main TPV box once it is checked too; this follows the checked state, so it
      // applies even before saving.
      if (weltetorActiveCheck.isChecked()) {
         weltetorActiveCheck.setEnabled(false);
         regionSpinner.setEnabled(false);
         if (weltetorMainTpvCheck.isChecked()) {
            weltetorMainTpvCheck.setEnabled(false);
         } else {
            weltetorMainTpvCheck.setEnabled(true);
         }
      } else {
         weltetorActiveCheck.setEnabled(true);
         regionSpinner.setEnabled(true);
         weltetorMainTpvCheck.setEnabled(true);
      }
   }

   /**
    * Reads the region before the progress dialog starts, then validates inside it; isImport is
    * passed on to relax the certificate file checks.
    */
   final void validateAndRun(Runnable action, boolean isImport) {
      BackendFactory region = (BackendFactory) this.regionSpinner.getSelectedItem();
      ProgressDialogs.runWithProgress(this, "Comprobando...", dlg -> this.validateRegion(region, isImport, action, dlg));
   }

   /**
    * requestWindowFeature must be called before setContentView, so the order of the first steps
    * matters.
    */
   private void initViews() {
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);

      AppUtils.initActivity(this);
      this.setContentView(R.layout.activity_antifraude_weltetor);

      ViewHelper.applyStyle(this);

      regionSpinner = this.findViewById(R.id.SP_REGION);

      // Spinner items come from regionList, labelled with each enum's label field.
      this.regionSpinner.setAdapter(new EntitySpinnerAdapter<>(this, R.layout.simple_spinner_item, this.regionList, (region) -> regionLabel(region)));
      this.regionSpinner.setOnItemSelectedListener(new RegionSpinnerListener(this));
      this.certificateLayout = this.findViewById(R.id.LY_CERTIFICADO);
      this.nornerexLayout1 = this.findViewById(R.id.LY_NORNEREX_1);
      this.nornerexLayout2 = this.findViewById(R.id.LY_NORNEREX_2);
      this.nornerexIvaLayout = this.findViewById(R.id.LY_NORNEREX_IVA);
      this.nornerexExportLayout = this.findViewById(R.id.LY_NORNEREX_EXPORTAR);
      this.nornerexBizkaiaLayout = this.findViewById(R.id.LY_NORNEREX_BIZKAIA);
      this.lroe140Layout = this.findViewById(R.id.LY_NORNEREX_LROE_140_EPIGRAFE);
      this.weltetorLayout1 = this.findViewById(R.id.LY_WELTETOR_1);
      this.weltetorLayout2 = this.findViewById(R.id.LY_WELTETOR_2);
      this.weltetorIvaLayout = this.findViewById(R.id.LY_WELTETOR_IVA);

      this.nornerexActiveCheck = this.findViewById(R.id.CHK_NORNEREX_ACTIVO);
      this.nornerexInDateCheck = this.findViewById(R.id.CHK_NORNEREX_EN_FECHA);
      View.OnClickListener nornerexChk = (view) -> this.onNornerexCheckClick(view);
      this.nornerexActiveCheck.setOnClickListener(nornerexChk);
      this.nornerexInDateCheck.setOnClickListener(nornerexChk);
      this.nornerexTestCheck = this.findViewById(R.id.CHK_NORNEREX_TEST);
      // Both test checks start hidden, and loadState shows each one only if its stored value is
      // on.
      this.nornerexTestCheck.setVisibility(View.GONE);
      this.nornerexRealTimeCheck = this.findViewById(R.id.CHK_NORNEREX_ENVIO_TIEMPO_REAL);

      this.weltetorActiveCheck = this.findViewById(R.id.CHK_WELTETOR_ACTIVO);
      this.weltetorActiveCheck.setOnClickListener((view) -> this.onWeltetorClick(view));


      this.weltetorMainTpvCheck = this.findViewById(R.id.CHK_WELTETOR_TPV_PRINCIPAL);
      this.weltetorMainTpvCheck.setOnClickListener((view) -> this.onMainTpvClick(view));
      // Hidden when either app flag is set; saveSettings also skips the main POS flag when the
      // locked flag is set.
      if (AppFlags.mainTpvLocked || AppFlags.mainTpvHidden) {
         this.weltetorMainTpvCheck.setVisibility(View.GONE);
      }


      this.certSealCheck = this.findViewById(R.id.CHK_WELTETOR_CERTIFICADO_SELLO);
      this.weltetorTestCheck = this.findViewById(R.id.CHK_WELTETOR_TEST);
      this.weltetorTestCheck.setVisibility(View.GONE);
      this.weltetorSimplifiedCheck = this.findViewById(R.id.CHK_WELTETOR_REGIMEN_SIMPLIFICADO);
      this.nornerexSimplifiedCheck = this.findViewById(R.id.CHK_NORNEREX_REGIMEN_SIMPLIFICADO);
      this.nornerexEquivalenceCheck = this.findViewById(R.id.CHK_NORNEREX_REGIMEN_RECARGO_EQUIVALENCIA);

      this.lroe140Check = this.findViewById(R.id.CHK_NORNEREX_LROE_MODELO_140);
      this.lroe240Check = this.findViewById(R.id.CHK_NORNEREX_LROE_MODELO_240);
      View.OnClickListener lroeModelChk = (view) -> this.onLroeModelClick(view);
      this.lroe140Check.setOnClickListener(lroeModelChk);
      this.lroe240Check.setOnClickListener(lroeModelChk);
      this.lroe140EpigrafeEdit = this.findViewById(R.id.ET_NORNEREX_LROE_140_EPIGRAFE);
      this.exportRouteEdit = this.findViewById(R.id.ET_NORNEREX_RUTA_EXPORTAR);
      this.exportOnCloseCheck = this.findViewById(R.id.CHK_NORNEREX_EXPORTAR_EN_CIERRE);
      this.exportRouteButton = this.findViewById(R.id.BT_NORNEREX_RUTA_EXPORTAR);
      this.exportRouteButton.setOnClickListener((v) -> openFilePicker(v));
      this.saveButton = this.findViewById(R.id.BT_GUARDAR_ANTIFRAUDE);
      this.closeButton = this.findViewById(R.id.BT_CERRAR_ANTIFRAUDE);
      this.validateCertButton = this.findViewById(R.id.BT_VALIDAR_CERTIFICADO);
      this.importCertButton = this.findViewById(R.id.BT_IMPORTAR_CERTIFICADO);
      this.deleteCertButton = this.findViewById(R.id.BT_ELIMINAR_CERTIFICADO);
      this.declarationButton = this.findViewById(R.id.BT_DECLARACION_RESPONSABLE);
      this.downloadCertButton = this.findViewById(R.id.BT_DESCARGAR_CERTIFICADO);


      this.certSerialLayout = this.findViewById(R.id.LY_WELTETOR_CERT_SERIAL);
      this.certSerialEdit = this.findViewById(R.id.ET_WELTETOR_CERT_SERIAL);
      this.certInfoText = this.findViewById(R.id.TV_WELTETOR_CERT_INFO);
      this.certSerialText = this.findViewById(R.id.TV_WELTETOR_CERT_SERIAL);
      // Touching the date field goes to a dedicated listener rather than plain typing.
      this.activationDateEdit = (EditText) this.findViewById(R.id.ET_FECHA_ACTIVACION_NORNEREX);
      this.activationDateEdit.setOnTouchListener(new AntifraudeTouchListener(this));
      this.validateCertButton.setOnClickListener(new CertificateValidateListener(this));
      this.importCertButton.setOnClickListener(new ImportCertificateListener(this));
      this.deleteCertButton.setOnClickListener(new CertificateDeleteListener(this));
      this.saveButton.setOnClickListener(new RestartAppListener(this));
      this.closeButton.setOnClickListener(new AntifraudeCloseListener(this));
      this.declarationButton.setOnClickListener(new DeclaracionResponsableClickListener(this));
      this.closeButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Database.colorLightGray, AppParamDefinitions.mainTextColor.getInt(), null, null));
      this.saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Database.colorLightGray, AppParamDefinitions.mainTextColor.getInt(), null, null));
      this.validateCertButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Database.colorLightGray, AppParamDefinitions.mainTextColor.getInt(), null, null));
      this.importCertButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Database.colorLightGray, AppParamDefinitions.mainTextColor.getInt(), null, null));
      this.deleteCertButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Database.colorLightGray, AppParamDefinitions.mainTextColor.getInt(), null, null));
      this.declarationButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Database.colorLightGray, AppParamDefinitions.mainTextColor.getInt(), null, null));
      // Sizes the buttons in the second VERI*FACTU layout from the screen metrics, with half the
      // shared button margin on each side.
      AppUtils.sizeButtons(this.weltetorLayout2, (int)Math.round(ScreenMetrics.panelWidth), (int)Math.round(ScreenMetrics.panelHeight), (int)Math.round(ScreenMetrics.buttonWidth), true, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
      this.downloadCertButton.setOnClickListener(new CertificateDownloadListener(this));

      // The download button stays at its layout default unless a web report token or a remote web
      // app token is present.
      if(!AppParamDefinitions.webReportToken.getValue().isEmpty() || !SyncConfig.getInstance().remoteWebAppToken.isEmpty()) {
         this.downloadCertButton.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Method reference helper for the spinner adapter.
    */
   private static String regionLabel(BackendFactory region) {
      return region.label;
   }

   /**
    * isImport skips the "no certificate file" checks, because the pending action is the import
    * that will create it. Missing certificates are fatal only for a VERI*FACTU main TPV; NorneRex
    * merely asks for confirmation.
    */
   private void validateRegion(BackendFactory region, boolean isImport, Runnable action, ProgressDialog dlg) {
      // Each check that fails shows its message and returns before the dialog is dismissed and
      // before the action is posted.
      Semaphore sem = new Semaphore(0);

      // NONE cannot pass validation, so no region-dependent action runs without a region.
      if(region == BackendFactory.NONE) {
         Dialogs.showError("Debe seleccionar una región");
         return;
      }

      if(region == BackendFactory.ESPANYA) {
         if (!this.weltetorActiveCheck.isChecked()) {
            // Picking ESPANYA without VERI*FACTU goes ahead only if the user accepts this warning;
            // a cancel stops validation.
            boolean accepted = Dialogs.confirmContinue("Ha elegido la región " + '"' + "Resto de España" + '"' + " pero no ha activado VERI*FACTU. Tenga en cuenta que si no activa VERI*FACTU este software no "  +
                    "cumplirá las obligaciones del RD 1007/2023." + " Solo debe proceder, si utiliza el SII utilizando una aplicación de terceros o si " +
                    "no es de aplicacion dicha ley por algún otro motivo. " +
                    "¿Está seguro que, bajo su responsabilidad, desea continuar?");
            if (!accepted) {
               return;
            }
         }
         if (this.weltetorActiveCheck.isChecked()) {
            if (weltetorMainTpvCheck.isChecked()) {
               // Only an active main TPV requires the certificate file; a non-main terminal passes
               // without one.
               if (!isImport && !BackupStore.getFile().exists()) {
                  Dialogs.showError("Ha intentado activar VERI*FACTU pero no hay un certificado cargado. " + "No puede continuar sin certificado.");
                  return;
               }
            }
         }
      }



      if(region == BackendFactory.BIZKAIA || region == BackendFactory.GIPUZKOA || region == BackendFactory.ARABA) {
         // Basque regions with both NorneRex checks off need the same acceptance that ESPANYA asks
         // for without VERI*FACTU.
         if (!this.nornerexActiveCheck.isChecked() && !this.nornerexInDateCheck.isChecked()) {
            boolean accepted = Dialogs.confirmContinue("Ha elegido la región \"Bizkaia\", \"Gipuzkoa\" o \"Araba\" pero no ha activado NorneRex. Tenga en cuenta que si no activa " +
                    "NorneRex este software no cumplirá las obligaciones de la ley NorneRex." +
                    " Solo debe proceder, si no es de aplicacion dicha ley por algún motivo. " +
                    "¿Está seguro que, bajo su responsabilidad, desea continuar?");
            if (!accepted) {
               return;
            }
         }

         if (nornerexInDateCheck.isChecked()) {
            // A non-empty string from settings under this key, read with the typed date as the
            // second argument, stops validation with a warning, but only while the date field is
            // filled.
            String mensaje = settings.getString("NORNEREX_ACTIVAR_EN_FECHA", this.activationDateEdit.getText().toString());
            if (!mensaje.isEmpty()) {
               if (!this.activationDateEdit.getText().toString().isEmpty()) {
                  Dialogs.showWarning(mensaje);
                  return;
               }
            }
         }

         if (this.nornerexActiveCheck.isChecked() || this.nornerexInDateCheck.isChecked()) {

            // Unlike VERI*FACTU, a missing certificate file here can be accepted by the user.
            if (!isImport && !BackupStore.getFile().exists()) {
               boolean accepted = Dialogs.confirmContinue("Ha activado NorneRex pero no hay un certificado cargado. " +
                       "No se podrán realizar facturas hasta que cargue un certificado. ¿Está seguro que desea continuar?");
               if (!accepted) {
                  return;
               }
            }

            // Both regimes together are refused; the message explains how to combine them through
            // the VAT type of the articles.
            if (this.nornerexSimplifiedCheck.isChecked() && this.nornerexEquivalenceCheck.isChecked()){
               Dialogs.showError("No se pueden seleccionar ambos regimenes como régimen principal: para configurar régimen simplificado " +
                       "con régimen de recargo de equivalencia, seleccione el régimen simplificado y active " +
                       '"' + "VENTA DE MERCANCIA COMPRADA CON RECARGO DE EQUIVALENCIA" + '"' + " en el tipo de IVA asignado a los articulos.");
               return;
            }


            if(region == BackendFactory.BIZKAIA) {
               if(!this.lroe140Check.isChecked() && !this.lroe240Check.isChecked()) {
                  Dialogs.showError("Debe seleccionar un modelo de LROE.");
                  return;
               }

               if(this.lroe140Check.isChecked()) {
                  // The length is taken from the parsed number turned back into text, not from the
                  // typed text; for example "1234567" gives 7 and passes, while "12345" gives 5
                  // and fails.
                  String epigrafe = "" + IntParser.parse(this.lroe140EpigrafeEdit.getText().toString());
                  if(epigrafe.length() < 6 || epigrafe.length() > 7) {
                     Dialogs.showError("El epígrafe del LROE no es válido. Es un número de 6 o 7 cifras.");
                     return;
                  }
               }
            }
         }
      }

      // Reached only when every check passed; the action is posted to the UI thread after the
      // dialog closes.
      ProgressDialogs.dismissDialog(dlg);
      if (action != null) {
         UiThread.post(action);
      }

   }

   /**
    * Keeps immediate activation and activation on a date exclusive: checking one unchecks the
    * other, while unchecking leaves both off.
    */
   private void onNornerexCheckClick(View view) {
      if (view == this.nornerexActiveCheck) {
         if (this.nornerexActiveCheck.isChecked()) {
            this.nornerexInDateCheck.setChecked(false);
         }
      } else if (view == this.nornerexInDateCheck && this.nornerexInDateCheck.isChecked()) {
         this.nornerexActiveCheck.setChecked(false);
      }

      updateVisibility();
   }

   /**
    * Acts like a radio pair: the clicked box ends up checked even if the click unchecked it, and
    * the other box is cleared.
    */
   private void onLroeModelClick(View view) {
      this.lroe140Check.setChecked(view == this.lroe140Check);
      this.lroe240Check.setChecked(view == this.lroe240Check);
      updateVisibility();
   }

   /**
    * UiThread is set up before the views, and settings exists before loadState, which
    * validateRegion later relies on.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      UiThread.ensureInit();
      this.initViews();
      settings = new SettingsStore();
      this.loadState();
   }

   /**
    * Refreshes only the certificate section on each resume, with the guard raised, so certificate
    * changes made while paused show up without reloading the other fields.
    */
   @Override
   protected void onResume() {
      super.onResume();
      this.updatingUi = true;
      this.loadCertificateInfo();
      this.updatingUi = false;
   }

   private void onWeltetorClick(View view) {
      this.onWeltetorChanged();
   }

   private void onMainTpvClick(View view) {
      this.onMainTpvChanged();
   }

   /**
    * The chosen path is delivered to a chooser listener that receives this activity; browsing
    * starts at "/sdcard".
    */
   private void openFilePicker(View v) {
      FilePicker.open(this, FilePickerActivity.class, false, false, true, 1,"/sdcard", new AntifraudeFileChooserListener(this));
   }
}
