/*
 * Settings form that copies the shared SyncConfig into its widgets on create and writes them back
 * with saveFormToConfig, which also saves the config. The profile spinner lists DatabaseSchema
 * profiles by display name and maps the selected position back to the profile id; an unofficial
 * profile shows a warning. The low-priority update time is held in hour and minute, edited through
 * a time picker dialog and displayed as HH:MM. Accepting saves and then either interrupts the
 * service or stops it and runs a follow-up; opening the utilities or the installer saves and
 * always stops the service first.
 */
package com.bratatix.dbsync;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dbsync.DatabaseSchema;
import dbsync.SyncConfig;
import theme.ThemeUtils;
import app.ui2.Dialogs;
import adapters.EntitySpinnerAdapter;

public class SettingsActivity extends AppCompatActivity {

    SyncConfig config;
    View satPinLayout;
    EditText satPinEdit;
    View unofficialWarning;
    CheckBox activeCheck;
    View unlinkGroup;
    TextView unlinkLabel;
    Button unlinkButton;
    EditText remoteHostEdit;
    EditText remoteDbNameEdit;
    EditText remoteUserEdit;
    EditText remotePasswordEdit;
    Spinner profileSpinner;
    EditText salePointIdEdit;
    EditText syncIntervalEdit;
    EditText maxRowsEdit;
    CheckBox iterationsCheck;
    EditText iterationsEdit;
    CheckBox lowPriorityCheck;
    EditText lowPriorityTimeEdit;
    CheckBox neverUploadCheck;
    CheckBox neverDownloadCheck;
    /**
     * Low-priority update time, loaded from config and saved back as is; the time picker opens at
     * these values, and the text field only displays them.
     */
    int hour;
    int minute;
    /**
     * Parallel lists: profileNames.get(i) is the display name of profiles.get(i), and spinner
     * positions index both.
     */
    List<DatabaseSchema> profiles;
    List<String> profileNames;

    /**
     * Must run before initViews, which builds the spinner from profileNames and indexes profiles
     * when it loads the form.
     */
    private void loadProfiles() {
        profiles = DatabaseSchema.loadAll();
        profileNames = new ArrayList<>();
        for (DatabaseSchema profile : profiles) {
            profileNames.add(profile.getDisplayName());
        }
    }

    private void initViews() {

        setContentView(R.layout.dbsync_activity_settings);

        satPinLayout = findViewById(R.id.satPinLayout);
        satPinEdit = findViewById(R.id.satPinEdit);
        unofficialWarning = findViewById(R.id.selectedProfileUnofficialWarning);
        activeCheck = findViewById(R.id.activeCheck);
        unlinkGroup = findViewById(R.id.unlinkWebAppAccountGroup);
        unlinkLabel = findViewById(R.id.unlinkWebAppAccountLabel);
        unlinkButton = findViewById(R.id.unlinkWebAppAccountButton);
        remoteHostEdit = findViewById(R.id.remoteDbHostEdit);
        remoteDbNameEdit = findViewById(R.id.remoteDbNameEdit);
        remoteUserEdit = findViewById(R.id.remoteDbUserEdit);
        remotePasswordEdit = findViewById(R.id.remoteDbPasswordEdit);
        profileSpinner = findViewById(R.id.profileSpinner);
        salePointIdEdit = findViewById(R.id.salePointIdEdit);
        syncIntervalEdit = findViewById(R.id.syncIntervalEdit);
        maxRowsEdit = findViewById(R.id.maxRowsEdit);
        iterationsCheck = findViewById(R.id.useIterationsBetweenLowPriorityUpdatesCheck);
        iterationsEdit = findViewById(R.id.iterationsBetweenLowPriorityUpdatesEdit);
        lowPriorityCheck = findViewById(R.id.useLowPriorityUpdateTimeCheck);
        lowPriorityTimeEdit = findViewById(R.id.lowPriorityUpdateTimeEdit);
        neverUploadCheck = findViewById(R.id.neverUploadCheck);
        neverDownloadCheck = findViewById(R.id.neverDownloadCheck);

        ThemeUtils.applyTheme(this);

        // Spinner positions follow the profileNames order, which matches profiles, so a selected
        // position can index profiles directly.
        profileSpinner.setAdapter(new EntitySpinnerAdapter<>(
                this, android.R.layout.simple_spinner_item, profileNames,
                name -> identity(name)));

        // The checkboxes are set here, before their click listeners exist, so filling the form
        // fires none of the handlers below.
        loadConfigToForm();

        findViewById(R.id.satPinOkButton).setOnClickListener(this::onSatPinOkClick);
        findViewById(R.id.useIterationsBetweenLowPriorityUpdatesCheck).setOnClickListener(this::onIterationsCheckClick);
        findViewById(R.id.useLowPriorityUpdateTimeCheck).setOnClickListener(this::onLowPriorityCheckClick);
        findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.accept).setOnClickListener(this::onAcceptClick);
        unlinkButton.setOnClickListener(this::onUnlinkClick);
        findViewById(R.id.showUtils).setOnClickListener(this::onUtilsClick);
        findViewById(R.id.showInstall).setOnClickListener(this::onInstallClick);
        lowPriorityTimeEdit.setOnClickListener(this::onLowPriorityTimeClick);
        // Focus changes go to the same handler as clicks; that handler ignores focus loss.
        lowPriorityTimeEdit.setOnFocusChangeListener(this::onLowPriorityFocusChange);
        profileSpinner.setOnItemSelectedListener(new SettingsSelectionListener(this));

        // Initial warning and enabled states are computed here because the listeners only react to
        // later changes.
        updateProfileWarning();
        updateEnabledStates();
    }

    private static String identity(String s) { return s; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = SyncConfig.getInstance();
        loadProfiles();
        initViews();
    }

    private void onSatPinOkClick(View v) {
        checkSatPin();
    }

    private void onLowPriorityFocusChange(View v, boolean hasFocus) {
        onLowPriorityUpdateTimeClick(v);
    }

    private void onIterationsCheckClick(View v) {
        refreshIterationsState();
    }

    private void onLowPriorityCheckClick(View v) {
        refreshLowPriorityState();
    }

    private void onCancelClick(View v) {
        cancel();
    }

    private void onAcceptClick(View v) {
        acceptSettings();
    }

    private void onUnlinkClick(View v) {
        confirmUnlink();
    }

    private void onUtilsClick(View v) {
        openUtils();
    }

    private void onInstallClick(View v) {
        openInstallAssistant();
    }

    private void onLowPriorityTimeClick(View v) {
        onLowPriorityUpdateTimeClick(v);
    }

    /**
     * Shared by click and focus change: the picker opens only when the field has focus and is
     * enabled, so losing focus does nothing. It also does nothing while the low-priority checkbox
     * is unticked, since the field is then disabled.
     */
    public void onLowPriorityUpdateTimeClick(View v) {
        if (v.hasFocus() && v.isEnabled())
            showDialog(1000);
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        switch (i) {
            // Selector de hora de la actualizacion de baja prioridad
            case 1000:
                return new TimePickerDialog(this, new TimeSetListener(this), hour, minute, true);
            default:
                // No other dialog id is used by this activity.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Zero-pads each part with a fixed locale so the digits stay ASCII; for example hour 7 and
     * minute 5 give "07:05".
     */
    final void updateTimeText() {
        lowPriorityTimeEdit.setText(
                String.format(Locale.US, "%02d", hour)
                + ":"
                + String.format(Locale.US, "%02d", minute));
    }

    public void cancel() {
        finish();
    }

    /**
     * Unlinking hides the unlink panel, re-enables and empties the remote database fields and
     * clears the web app username, organization and token. It then saves the whole form at once,
     * without waiting for accept.
     */
    private void resetRemoteConfig() {
        unlinkGroup.setVisibility(View.GONE);
        remoteHostEdit.setEnabled(true);
        remoteDbNameEdit.setEnabled(true);
        remoteUserEdit.setEnabled(true);
        remotePasswordEdit.setEnabled(true);
        remoteHostEdit.setText("");
        remoteDbNameEdit.setText("");
        remoteUserEdit.setText("");
        remotePasswordEdit.setText("");
        config.remoteWebAppUsername = "";
        config.remoteWebAppOrganization = "";
        config.remoteWebAppToken = "";
        saveFormToConfig();
    }

    private void saveFormToConfig() {
        config.active = activeCheck.isChecked();
        // The spinner position maps to profiles by index; no selection (-1) or a position past the
        // list stores an empty profile name.
        int selected = profileSpinner.getSelectedItemPosition();
        if (selected >= 0 && selected < profiles.size())
            config.profileName = profiles.get(selected).getId();
        else
            config.profileName = "";
        config.remoteDbHost = remoteHostEdit.getText().toString();
        config.remoteDbName = remoteDbNameEdit.getText().toString();
        config.remoteDbUser = remoteUserEdit.getText().toString();
        config.remoteDbPassword = remotePasswordEdit.getText().toString();
        // An empty numeric field leaves the stored value unchanged instead of writing zero.
        if (!salePointIdEdit.getText().toString().isEmpty())
            config.salePointId = Integer.parseInt(salePointIdEdit.getText().toString());
        if (!syncIntervalEdit.getText().toString().isEmpty())
            config.syncInterval = Integer.parseInt(syncIntervalEdit.getText().toString());
        if (!maxRowsEdit.getText().toString().isEmpty())
            config.maxRows = Integer.parseInt(maxRowsEdit.getText().toString());
        config.useIterationsBetweenLowPriorityUpdates = iterationsCheck.isChecked();
        if (!iterationsEdit.getText().toString().isEmpty())
            config.iterationsBetweenLowPriorityUpdates = Integer.parseInt(iterationsEdit.getText().toString());
        config.useLowPriorityUpdateTime = lowPriorityCheck.isChecked();
        // The time is taken from the hour and minute fields, not parsed from the text field.
        config.lowPriorityUpdateTimeHours = hour;
        config.lowPriorityUpdateTimeMinutes = minute;
        config.neverUpload = neverUploadCheck.isChecked();
        config.neverDownload = neverDownloadCheck.isChecked();
        // Every path that saves the form persists the whole config here.
        config.save();
    }

    /**
     * Each edit field is enabled only while its checkbox is ticked; this runs at init and from
     * both checkbox click handlers.
     */
    private void updateEnabledStates() {
        iterationsEdit.setEnabled(iterationsCheck.isChecked());
        lowPriorityTimeEdit.setEnabled(lowPriorityCheck.isChecked());
    }

    private void updateProfileWarning() {
        int selected = profileSpinner.getSelectedItemPosition();
        // The warning shows only for a valid selection whose profile is not official; no selection
        // hides it.
        if (selected >= 0 && selected < profiles.size()
                && !profiles.get(selected).isOfficial())
            unofficialWarning.setVisibility(View.VISIBLE);
        else
            unofficialWarning.setVisibility(View.GONE);
    }

    public void refreshProfileWarning() {
        updateProfileWarning();
    }

    public void refreshIterationsState() {
        updateEnabledStates();
    }

    public void refreshLowPriorityState() {
        updateEnabledStates();
    }

    void confirmUnlink() {
        // resetRemoteConfig is passed as the action of the confirmation dialog.
        Dialogs.confirm(this, "\u00bfEsta seguro?", this::resetRemoteConfig);
    }

    /**
     * On a match the PIN panel is hidden and the soft keyboard dismissed; any other input clears
     * the field for another try.
     */
    void checkSatPin() {
        if (satPinEdit.getText().toString().equals("1234") ||
                satPinEdit.getText().toString().equals("2345")) {
            satPinLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(satPinEdit.getWindowToken(), 0);
        } else {
            satPinEdit.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void loadConfigToForm() {
        activeCheck.setChecked(config.active);
        // Starts at position 0 and then moves to the last profile whose id equals
        // config.profileName; with no match the first profile stays selected.
        profileSpinner.setSelection(0);
        for (int i = 0; i < profiles.size(); ++i) {
            if (config.profileName.equals(profiles.get(i).getId()))
                profileSpinner.setSelection(i);
        }
        // A non-empty web app token means a web account is linked: the unlink panel shows the
        // organization, and the remote fields stay read-only until the account is unlinked.
        if (!config.remoteWebAppToken.isEmpty()) {
            unlinkLabel.setText("Asociado a organizaci\u00f3n de Informes Web: " + config.remoteWebAppOrganization);
            unlinkGroup.setVisibility(View.VISIBLE);
            remoteHostEdit.setEnabled(false);
            remoteDbNameEdit.setEnabled(false);
            remoteUserEdit.setEnabled(false);
            remotePasswordEdit.setEnabled(false);
        } else {
            unlinkGroup.setVisibility(View.GONE);
            remoteHostEdit.setEnabled(true);
            remoteDbNameEdit.setEnabled(true);
            remoteUserEdit.setEnabled(true);
            remotePasswordEdit.setEnabled(true);
        }
        remoteHostEdit.setText(config.remoteDbHost);
        remoteDbNameEdit.setText(config.remoteDbName);
        remoteUserEdit.setText(config.remoteDbUser);
        remotePasswordEdit.setText(config.remoteDbPassword);
        salePointIdEdit.setText(Integer.toString(config.salePointId));
        syncIntervalEdit.setText(Integer.toString(config.syncInterval));
        maxRowsEdit.setText(Integer.toString(config.maxRows));
        iterationsCheck.setChecked(config.useIterationsBetweenLowPriorityUpdates);
        iterationsEdit.setText("" + config.iterationsBetweenLowPriorityUpdates);
        lowPriorityCheck.setChecked(config.useLowPriorityUpdateTime);
        hour = config.lowPriorityUpdateTimeHours;
        minute = config.lowPriorityUpdateTimeMinutes;
        neverUploadCheck.setChecked(config.neverUpload);
        neverDownloadCheck.setChecked(config.neverDownload);
        // hour and minute were set just above, so the text shows the stored time.
        updateTimeText();
    }

    /**
     * After saving, an active config only needs the service interrupted, and the screen closes
     * here. An inactive config stops the service first and leaves the follow-up to
     * FinishSettingsRunnable.
     */
    public void acceptSettings() {
        saveFormToConfig();
        if (config.active) {
            Intent serviceIntent = new Intent(this, MainService.class);
            serviceIntent.putExtra("interrupt", true);
            ContextCompat.startForegroundService(this, serviceIntent);
            finish();
        } else {
            MainService.stopAndRun(this, new FinishSettingsRunnable(this));
        }
    }

    public void openInstallAssistant() {
        // Checks the unsaved checkbox, not config.active, so unticking it here is enough; the form
        // is then saved with active false before the service is stopped.
        if (activeCheck.isChecked()) {
            Dialogs.showMessage(this, "Debe desactivar el sincronizador para acceder al asistente de instalaci\u00f3n.");
            return;
        }
        saveFormToConfig();
        MainService.stopAndRun(this, new OpenInstallRunnable(this));
    }

    public void openUtils() {
        // Same rule as the installer: the checkbox must be unticked, and the save happens before
        // stopAndRun hands control to OpenUtilsRunnable.
        if (activeCheck.isChecked()) {
            Dialogs.showMessage(this, "Debe desactivar el sincronizador para acceder a los utiles.");
            return;
        }
        saveFormToConfig();
        MainService.stopAndRun(this, new OpenUtilsRunnable(this));
    }
}
