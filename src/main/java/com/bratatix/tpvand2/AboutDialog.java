/*
 * Builds the about screen. onCreate inflates the layout and fills in the version, screen and
 * Android API details, the machine key and the activation key or pay-per-use licence. It then sets
 * a mode label, contact details and the licence days left, and applies the gray colour scheme.
 * Static flags from Database, AppFlags and LicenseManager drive every choice. Several steps write
 * the same views, so later steps win. showSupportInfo runs last, only when AppFlags.supportInfo is
 * set, and replaces the contact texts and the OK button background set earlier.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.AppStrings;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import licensing.LicenseInfo;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

public class AboutDialog extends Dialog {
  private TextView modeLabel;

  private Button okButton;

  private static final FastDateFormat dateTimeFormat = FastDateFormat.getInstance("dd/MM/yyyy HH:mm");

  /**
   * Hides the two title labels and shows the logo. It puts the help address and support email from
   * string resources into the same TextView01 and text1 views that the distributor branches write.
   * It also gives the OK button a fitted drawable built from the gris_claro and negro colours.
   */
  private void showSupportInfo() {
    ImageView logo = (ImageView) findViewById(R.id.logo);
    TextView webLabel = (TextView) findViewById(R.id.TextView021);
    TextView titleLabel = (TextView) findViewById(R.id.TextView022);
    TextView helpUrlLabel = (TextView) findViewById(R.id.TextView01);
    TextView supportEmailLabel = (TextView) findViewById(R.id.text1);
    Button button = (Button) findViewById(R.id.ButtonOK);

    webLabel.setVisibility(View.GONE);
    titleLabel.setVisibility(View.GONE);
    logo.setVisibility(View.VISIBLE);

    helpUrlLabel.setText(R.string.help_loomispay_com);
    supportEmailLabel.setText(R.string.soporte_loomispay_com);

    button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
      AppUtils.getColor(R.color.gris_claro),
      AppUtils.getColor(R.color.negro),
      null,
      null
    ));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because Android rejects window features requested after
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_acercade);

    okButton = (Button) findViewById(R.id.ButtonOK);
    okButton.setOnClickListener(new DismissClickListener8(this));

    TextView licenseDaysLabel = (TextView) findViewById(R.id.text001);
    modeLabel = (TextView) findViewById(R.id.TV_I2);

    // Raw pixel size and density feed the version text. For example, 1080, 1920 and 480 on API 30
    // give the lines "Res. 1080x1920 dens. 480" and "Android API 30".
    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    int screenDpi = getContext().getResources().getDisplayMetrics().densityDpi;
    ((TextView) findViewById(R.id.TextView03))
      .setText(
        "VERSION: " + AppStrings.get(R.string.version) +
          " (d3dd3072e*)" +
          "\nRes. " + screenWidth + "x" + screenHeight + " dens. " + screenDpi +
          "\nAndroid API " + Build.VERSION.SDK_INT
      );


    ((TextView) findViewById(R.id.tv_clave_paso)).setText("Clave paso " + Tpvand2Application.getMachineId());

    TextView tv_activacion_introducida = ((TextView) findViewById(R.id.tv_activacion_introducida));
    tv_activacion_introducida.setText("Clave act. " + AppParamDefinitions.activationKey.getValue());
    // With the pay-per-use licence enabled, its user name and licence id replace the activation
    // key text that was just set.
    if (LicenseManager.mainLicense.isEnabled()) {
      tv_activacion_introducida
        .setText(
          "Licencia de pago por uso (" + "Usuario: " + LicenseManager.mainLicense.getUser().getName() + ", " +
            "Licencia con id " + LicenseManager.mainLicense.getLicense().id + ")"
        );
    }

    // Each true flag overwrites the text of the one before, so priority rises down the chain: demo
    // beats start, start beats XTTPV, and so on. With no flag set, the label keeps whatever text
    // it already had.
    if (Database.ticketPrinted)
      modeLabel.setText("Modo full");
    if (Database.modeFlag)
      modeLabel.setText("Modo normal");
    if (AppFlags.xttpvMode)
      modeLabel.setText("Modo XTTPV");
    if (Database.hasFeature)
      modeLabel.setText("Modo start");
    if (Database.pendingReset)
      modeLabel.setText("Modo demo");

    // Runs after the chain above, so it overrides any of those texts. For example, selectedRow 3
    // gives "Modo full 3 comd", or "Modo full sc 3 comd" when scxEnabled is set.
    if (Database.ticketPrinted && Database.selectedRow > 0) {
      modeLabel.setText("Modo full " + Database.selectedRow + " comd");
      if (Database.scxEnabled) {
        modeLabel.setText("Modo full sc " + Database.selectedRow + " comd");
      }
    }

    // The parent of LY_BASE must be a FrameLayout, or this cast throws.
    FrameLayout parent = (FrameLayout) ((LinearLayout) findViewById(R.id.LY_BASE)).getParent();
    parent.setBackgroundColor(Database.colorMidGray);

    ((LinearLayout) findViewById(R.id.LinearLayout01)).setBackgroundColor(Database.colorLightGray);
    ((LinearLayout) findViewById(R.id.LY_BASE)).setBackgroundColor(Database.colorLightGray);

    AppUtils.styleTree(
      (LinearLayout) findViewById(R.id.LinearLayout01),
      true,
      Database.colorLightGray,
      Database.colorTextGray
    );

    AppUtils.colorGroup((LinearLayout) findViewById(R.id.LY_PIE), true, Database.colorTextGray, false);

    if (AppFlags.distributorBranding) {
      ((TextView) findViewById(R.id.TextView01)).setText("http://www.distribuidor-a.example");
      ((TextView) findViewById(R.id.text1)).setText("info@distribuidor-a.example");
    }

    // Per-flavour distributor contact details
    if ("winex_pda3".toUpperCase(Locale.ROOT).contains("SYTAHC")) {
      ((TextView) findViewById(R.id.TextView01)).setText("http://www.distribuidor-b.example");
      ((TextView) findViewById(R.id.text1)).setText("info@distribuidor-b.example");
      ((TextView) findViewById(R.id.TextView02)).setText("Software distribuido por DISTRIBUIDOR B y desarrollado por:");
    }

    if ("winex_pda3".toUpperCase(Locale.ROOT).contains("EASYPOS")) {
      ((TextView) findViewById(R.id.TextView01)).setText("https://www.distribuidor-c.example/");
      ((TextView) findViewById(R.id.text1)).setText("info@distribuidor-c.example");
    }

    LicenseInfo dbUtils = Tpvand2Application.getInstance().getTpvConfig().getLicenseInfo();

    // The main licence's own day count is used whenever that licence is enabled; only without it
    // does the configured LicenseInfo decide. INVISIBLE hides the label but keeps its space in the
    // layout.
    if (LicenseManager.mainLicense.isEnabled()) {
      int daysLeft = LicenseManager.mainLicense.getLicense().daysLeft;
      if (LicenseManager.mainLicense.getLicense().expiration != null) {
        licenseDaysLabel.setText("Dias hasta la caducidad: " + daysLeft);
        licenseDaysLabel.setVisibility(View.VISIBLE);
      } else {
        licenseDaysLabel.setVisibility(View.INVISIBLE);
      }
    } else if (dbUtils.expired || dbUtils.expiry == null) {
      licenseDaysLabel.setVisibility(View.INVISIBLE);
    } else {
      licenseDaysLabel.setText("Dias hasta la caducidad: " + dbUtils.daysLeft);
      licenseDaysLabel.setVisibility(View.VISIBLE);
    }

    // When support info follows, showSupportInfo replaces this background colour with its
    // drawable, while this text colour stays.
    okButton.setBackgroundColor(Database.colorMidGray);
    okButton.setTextColor(Database.colorBorderGray);

    if (AppFlags.supportInfo) {
      showSupportInfo();
    }
  }

  public AboutDialog(Context context) {
    super(context);
  }
}
