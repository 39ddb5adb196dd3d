/*
 * Activity for editing the customer-view display settings. onCreate binds the form views, fills
 * them from ScreenMetrics' static font sizes and AppParamDefinitions parameters, and attaches
 * close and save listeners that are given the activity. saveSettings writes the form back into the
 * same stores and then persists both ScreenMetrics and ParameterStore. Errors while loading or
 * saving are shown through Dialogs and not rethrown.
 */
package com.bratatix.visorcliente;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import app.ui2.Dialogs;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.winex_pda3.R;

import util.IntParser;

import app.migration.ParameterStore;

public class config extends Activity
{
    /**
     * Static, so the Database is shared by all instances and replaced each time onCreate runs.
     */
    private static Database tpvHelper;

    AlertDialog.Builder dialogBuilder = null;

    private Button closeButton, saveButton;
    private EditText delayField, transitionTypeField, transitionTimeField, editSalvaField, text1Field, text2Field, text3Field;
    private CheckBox videoCheck, imageArticlesCheck, manualPagingCheck, noVolumeCheck, darkModeCheck;
    private ScrollView scrollView;

    /**
     * A single try covers every field, so the first call that throws stops the rest, which then
     * keep their layout defaults.
     */
    private void loadSettings()
    {
        try
        {
            text1Field.setText(ScreenMetrics.secondaryFontSizeA + "");
            text2Field.setText(ScreenMetrics.secondaryFontSizeB + "");
            text3Field.setText(ScreenMetrics.secondaryFontSizeC + "");
            delayField.setText(AppParamDefinitions.customerViewLoadTimeoutMs.getString());
            transitionTimeField.setText(AppParamDefinitions.customerViewTransitionMs.getString());
            editSalvaField.setText(AppParamDefinitions.customerViewIdleMs.getString());
            transitionTypeField.setText(AppParamDefinitions.customerViewTransitionType.getString());
            videoCheck.setChecked(AppParamDefinitions.customerViewPlayVideos.getBoolean());
            imageArticlesCheck.setChecked(AppParamDefinitions.customerViewShowArticleImages.getBoolean());
            manualPagingCheck.setChecked(AppParamDefinitions.customerViewManualPaging.getBoolean());
            darkModeCheck.setChecked(AppParamDefinitions.darkMode.getBoolean());
            // Checked only when the stored volume is exactly 0. Any nonzero volume leaves it
            // unchecked, and saving then writes 1.0, so a different nonzero volume becomes 1.0.
            noVolumeCheck.setChecked(AppParamDefinitions.customerViewVideoVolume.getInt() == 0);
        }
        catch (Exception e)
        {
            Dialogs.showError("No se podido cargar la configuración", e);
        }
    }

    /**
     * All assignments share one try. A failure at any step skips the later ones, yet the values
     * already written stay written, and the persist block below still runs.
     */
    final void saveSettings(String text1)
    {
        try
        {
            AppParamDefinitions.customerViewShowArticleImages.setBoolean(imageArticlesCheck.isChecked());
            // For example, if IntParser.parse throws on text2Field, FontSizeA is already updated
            // while B, C and every later parameter keep their old values, and that mixed state is
            // then saved.
            ScreenMetrics.secondaryFontSizeA = IntParser.parse(text1Field.getText().toString());
            ScreenMetrics.secondaryFontSizeB = IntParser.parse(text2Field.getText().toString());
            ScreenMetrics.secondaryFontSizeC = IntParser.parse(text3Field.getText().toString());
            AppParamDefinitions.customerViewTransitionMs.setValueFromText(transitionTimeField);
            AppParamDefinitions.customerViewManualPaging.setBoolean(manualPagingCheck.isChecked());
            // The checkbox maps to full volume 1.0 or mute 0.0; no other level can be entered
            // here.
            AppParamDefinitions.customerViewVideoVolume.setDouble(noVolumeCheck.isChecked() ? 0.0 : 1.0);
            AppParamDefinitions.customerViewPlayVideos.setBoolean(videoCheck.isChecked());
            AppParamDefinitions.customerViewTransitionType.setValueFromText(transitionTypeField);
            AppParamDefinitions.customerViewLoadTimeoutMs.setValueFromText(delayField);
            AppParamDefinitions.darkMode.setBoolean(darkModeCheck.isChecked());
            AppParamDefinitions.customerViewIdleMs.setValueFromText(editSalvaField);
        }
        catch (Exception e)
        {
            Dialogs.showWarning("La configuración es incorrecta, por favor, revisela");
        }

        // Runs even after the warning above, so whatever part of the form was applied is still
        // saved.
        try
        {
            // If ScreenMetrics.saveMetrics throws, ParameterStore.persist is skipped.
            ScreenMetrics.saveMetrics();
            ParameterStore.persist();
        }
        catch (Exception e)
        {
            Dialogs.showError("No se podido guardar la configuración", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visorcliente_fconfig);

        // Formulario
        scrollView = (ScrollView)findViewById(R.id.ScrollView01);

        tpvHelper = new Database(this);
        // Every form view must be assigned before loadSettings runs, because it writes into each
        // of them.
        delayField = (EditText)findViewById(R.id.ET_RETARDO);
        transitionTypeField = (EditText)findViewById(R.id.ET_TIPO_TRANSICION);
        transitionTimeField = (EditText)findViewById(R.id.ET_TIEMPO_TRANSICION);
        editSalvaField = (EditText)findViewById(R.id.ET_EDIT_SALVA);
        text1Field = (EditText)findViewById(R.id.ET_TM_TEXTO1);
        text2Field = (EditText)findViewById(R.id.ET_TM_TEXTO2);
        text3Field = (EditText)findViewById(R.id.ET_TM_TEXTO3);

        videoCheck = (CheckBox)findViewById(R.id.CHK_VIDEO);
        imageArticlesCheck = (CheckBox)findViewById(R.id.CHK_IMAGENARTICULOS);
        manualPagingCheck = (CheckBox)findViewById(R.id.CHK_PAGINACIONMANUAL);
        noVolumeCheck = (CheckBox)findViewById(R.id.CHK_NOVOLUMEN);
        darkModeCheck = (CheckBox)findViewById(R.id.CHK_MODOOSCURO);

        // Cargamos y mostramos la configuración
        loadSettings();

        this.closeButton = (Button)findViewById(R.id.button_cerrar);
        this.closeButton.setOnClickListener(new CloseClickListener(this));

        this.saveButton = (Button)findViewById(R.id.button_guardar);
        this.saveButton.setOnClickListener(new SaveClickListener(this));

        // The form is made visible only after its fields are filled and both buttons are wired.
        scrollView.setVisibility(ScrollView.VISIBLE);

    }
}
