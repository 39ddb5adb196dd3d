/*
 * Runs a two-page wizard for importing a PKCS#12 certificate. The first page takes a file path and
 * a password; the path can be typed, passed in the "rutaCert" intent extra, or chosen with the
 * file picker. The second page shows a description of the loaded certificate. The current page is
 * known only from the visibility of selectCertGroup and certInfoGroup, so advance and goBack
 * branch on those and switch the next button's label. The certificate is loaded and checked when
 * leaving page one, and finishing page two hands the same path and password to BackupFiles.
 */
package com.bratatix.tpvand2.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.invoice.BackupStore;
import app.invoice.BackupResult;
import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.nornerex.BackupFiles;
import app.ui2.Dialogs;
import app.ui2.Logger2;


import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

import java.io.File;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import picker.FilePicker;
import files.FileHandle;

public class NorneRexImportCertificateActivity extends AppCompatActivity {

    View selectCertGroup;
    EditText certFilePathEdit;
    EditText certPasswordEdit;
    View certInfoGroup;
    TextView certInfoLabel;
    TextView archivoLabel;
    TextView passwordLabel;
    TextView certTypeLabel;
    View buttonBarGroup;
    Button nextButton;
    Button backButton;
    Button certFilePathFindButton;

    /**
     * Binds and colours the views, prefills the path and shows page one. The listeners are
     * attached last, so no click can reach advance or goBack before every view field is assigned.
     */
    private void initViews() {
        setContentView(R.layout.activity_nornerex_import_certificate);

        selectCertGroup = findViewById(R.id.selectCertPageGroup);
        certFilePathEdit = findViewById(R.id.certFilePathEdit);
        certPasswordEdit = findViewById(R.id.certPasswordEdit);
        certInfoGroup = findViewById(R.id.certInfoPageGroup);
        certInfoLabel = findViewById(R.id.certInfoLabel);
        archivoLabel = findViewById(R.id.tvArchivo);
        passwordLabel = findViewById(R.id.tvPassword);
        certTypeLabel = findViewById(R.id.certTypeDeviceDataLabel);
        buttonBarGroup = findViewById(R.id.buttonBarGroup);
        nextButton = findViewById(R.id.nextButton);
        backButton = findViewById(R.id.backButton);
        certFilePathFindButton = findViewById(R.id.certFilePathFindButton);
        ViewStyler.styleActivity(this);
        String rutaE = getIntent().getStringExtra("rutaCert");
        // A missing or empty extra leaves the path field with whatever text the layout gives it.
        if (rutaE != null && !rutaE.isEmpty()) {
            certFilePathEdit.setText(rutaE);
        }
        selectCertGroup.setBackgroundColor(com.bratatix.tpvand2.AppUtils.getColor(R.color.btn_calc_loomis));
        nextButton.setBackgroundColor(com.bratatix.tpvand2.AppUtils.getColor(R.color.verde_loomis));
        backButton.setBackgroundColor(com.bratatix.tpvand2.AppUtils.getColor(R.color.gris_btn_loomis));
        certFilePathFindButton.setBackgroundColor(com.bratatix.tpvand2.AppUtils.getColor(R.color.gris_btn_loomis));
        nextButton.setTextColor(android.graphics.Color.WHITE);
        backButton.setTextColor(android.graphics.Color.WHITE);
        certFilePathFindButton.setTextColor(android.graphics.Color.WHITE);
        archivoLabel.setTextColor(com.bratatix.tpvand2.AppUtils.getColor(R.color.negro));
        passwordLabel.setTextColor(com.bratatix.tpvand2.AppUtils.getColor(R.color.negro));
        certTypeLabel.setTextColor(com.bratatix.tpvand2.AppUtils.getColor(R.color.negro));
        buttonBarGroup.setBackgroundColor(com.bratatix.tpvand2.AppUtils.getColor(R.color.gris_btn_loomis));

        // Page one is forced visible so the first press of either button takes the select-page
        // branch. The starting visibility of certInfoGroup is left to the layout.
        selectCertGroup.setVisibility(View.VISIBLE);

        certFilePathFindButton.setOnClickListener(this::onFindButtonClick);
        backButton.setOnClickListener(this::onBackButtonClick);
        nextButton.setOnClickListener(this::onNextButtonClick);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

    }

    /**
     * Each press moves one step forward. On page one it validates the certificate; on page two it
     * stores the certificate and closes. If neither group is visible, nothing happens.
     */
    void advance() {

        if (selectCertGroup.getVisibility() == View.VISIBLE) {

            File norneRexSampleFile = new File(certFilePathEdit.getText().toString());
            BackupResult info = BackupStore.loadCertificate(norneRexSampleFile, certPasswordEdit.getText().toString());
            // A null result means the file could not be read with this path and password. The
            // extension check is case-insensitive, so "CERT.P7B" also gets the format warning
            // instead of the generic message.
            if (info == null) {
                if (norneRexSampleFile.getAbsolutePath().toLowerCase().endsWith(".p7b")) {
                    Dialogs.showWarning("No se admite el formato .p7b. Se necesita un certificado en formato .pfx o .p12 (PKCS#12).");
                } else {
                    Logger2.show("No se pudo leer el certificado, compruebe la ruta y la contraseña y intentelo de nuevo.");
                }
                return;
            } else if (info.privateKey == null) {
                Dialogs.showWarning("El certificado no contiene una clave privada y por tanto no es valido.");
                return;
            }

            // The description is only built after both checks pass, so page two is never shown for
            // a certificate that failed them.
            String description = BackupStore.describe(info.certificate);

            certInfoLabel.setText(description);

            selectCertGroup.setVisibility(View.GONE);
            certInfoGroup.setVisibility(View.VISIBLE);

            // The label change is what tells the user the next press finishes. goBack restores
            // "Siguiente" when returning.
            nextButton.setText("Finalizar");

        } else if (certInfoGroup.getVisibility() == View.VISIBLE) {
            // The path and password are read again from the page-one fields. Those fields are
            // hidden on this page, so they still hold the values that passed validation. In both
            // branches earlier backups are cleared before the file is written.
            if (AppParamDefinitions.norneRexActive.getBoolean()) {
                BackupFiles.clearBackups();
                BackupFiles.writeWithBackups(new File(certFilePathEdit.getText().toString()), certPasswordEdit.getText().toString());
            } else {
                BackupFiles.clearBackups();
                BackupFiles.writeWithBackups(new File(certFilePathEdit.getText().toString()), certPasswordEdit.getText().toString());
            }
            finish();

        }
    }

    /**
     * From page one this closes the activity. From page two it shows page one again, so the next
     * press loads and checks the certificate anew.
     */
    void goBack() {
        if (selectCertGroup.getVisibility() == View.VISIBLE) {
            finish();
        } else if (certInfoGroup.getVisibility() == View.VISIBLE) {
            selectCertGroup.setVisibility(View.VISIBLE);
            certInfoGroup.setVisibility(View.GONE);
            nextButton.setText("Siguiente");
        }
    }

    private void onFindButtonClick(View view) {
        pickCertFile();
    }

    private void onBackButtonClick(View view) {
        goBack();
    }

    private void onNextButtonClick(View view) {
        advance();
    }

    /**
     * A null handle leaves the current path unchanged.
     */
    private void onFilePicked(FileHandle th) {
        if (th != null) {
            certFilePathEdit.setText(th.getPath());
        }
    }

    /**
     * The picker starts from whatever path is currently typed, and the chosen path comes back
     * through onFilePicked.
     */
    void pickCertFile() {
        FilePicker.pickFile(this, new FileHandle(certFilePathEdit.getText().toString()), true, this::onFilePicked);
    }

}
