/*
 * Edits the settings for online ordering: flags, texts, schedules, kiosk values and delivery
 * values kept as AppParamDefinitions parameters, plus two texts stored in the empresas rows of the
 * current point of sale. onCreate binds every view before loadSettings copies the stored values
 * into them. saveSettings reads the views back, trims the text, persists the parameters through
 * ParameterStore.saveAll and then updates empresas. The pause buttons write a stop-until date into
 * yopidoOnlineStopOrders and reload, so the red status label shows the new date. The rest of
 * onCreate sizes and colours buttons and panels from ScreenMetrics and the colour parameters.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawable.ButtonDrawables;

import app.migration.ParameterStore;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import util.IntParser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

public class config_web_pedidos extends Activity {
  private static Database database;
  /**
   * Holds the whole number of hours or minutes that the pause buttons use.
   */
  private EditText pauseTimeInput;
  /**
   * Each checkbox mirrors the editable flag of its parameter, not the parameter's value.
   */
  private CheckBox onlineActiveCheck;
  private CheckBox printOrdersCheck;
    private CheckBox noCombinedCheck;
    private CheckBox noFractionsCheck;


    private CheckBox localizerCheck;
  private EditText textInput;
   private EditText bottomMessageInput;
  private EditText scheduleInput;
    private EditText deliveryScheduleInput;
  private EditText zoneInput;
    private EditText kioskZoneInput;

  private EditText copyEmailInput;
    private EditText organizationIdInput;
    private EditText postInput;
    private EditText operatorInput;
    private EditText kioskKeyInput;
    private EditText orderTypeInput;
    private EditText paymentTypeInput;
    private EditText registrationKeyInput;
    private EditText minDeliveryAmountInput;
    private EditText deliveryChargeInput;
    private EditText deliveryChargeNameInput;

    private EditText privacyTextInput;
    private EditText confirmationTextInput;
  /**
   * Visible only while the stored pause date lies in the future.
   */
  private TextView pauseStatusLabel;
  private EditText prepDeliveryInput;
    private EditText prepPickupInput;

    private Button closeButton;
      private Button saveButton;
    /**
     * Text of the last caught exception, which is also written to the log.
     */
    private String errorMessage;


  /**
   * Fills every bound view from the current parameter values and then from the empresas row, so
   * the views must be bound before it runs. The pause handlers also call it to refresh the status
   * label.
   */
  private void loadSettings() {
    ResultSet rs;
    try {
      Date pauseDate = AppParamDefinitions.yopidoOnlineStopOrders.getDate();
      // A null or past date counts as not paused; INVISIBLE rather than GONE keeps the label's
      // space in the layout.
      if (pauseDate != null && pauseDate.after(new Date())) {
        this.pauseStatusLabel.setText("Actualmente pausado hasta: " + FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss").format(pauseDate));
        this.pauseStatusLabel.setVisibility(View.VISIBLE);
      } else {
        this.pauseStatusLabel.setVisibility(View.INVISIBLE);
      }

        onlineActiveCheck.setChecked(AppParamDefinitions.yopidoOnlineActive.isEditable());
        localizerCheck.setChecked(AppParamDefinitions.yopidoFinishLocator.isEditable());
        printOrdersCheck.setChecked(AppParamDefinitions.yopidoOnlinePrintOrders.isEditable());
        noFractionsCheck.setChecked(AppParamDefinitions.noFractions.isEditable());
        noCombinedCheck.setChecked(AppParamDefinitions.yopedireNoCombinations.isEditable());

      this.textInput.setText(AppParamDefinitions.webClientsStartMessage.getValue());

        this.bottomMessageInput.setText(AppParamDefinitions.webClientsBottomMessage.getValue());

        this.zoneInput.setText(AppParamDefinitions.yopidoKioskDeliveryZone.getValue());
        this.copyEmailInput.setText(AppParamDefinitions.yopidoOnlineConfirmationCopyEmail.getValue() );
        this.kioskZoneInput.setText(AppParamDefinitions.yopidoKioskZone.getValue() );
        organizationIdInput.setText(AppParamDefinitions.webOrganizationId.getValue());
        postInput.setText(AppParamDefinitions.yopidoPos.getValue());
        this.operatorInput.setText(AppParamDefinitions.yopidoOperator.getValue());
        this.kioskKeyInput.setText(AppParamDefinitions.yopidoKioskKey.getValue() );
        orderTypeInput.setText(AppParamDefinitions.yopidoOnlineOrderType.getValue());
        paymentTypeInput.setText(AppParamDefinitions.yopidoOnlinePaymentType.getValue());
        this.registrationKeyInput.setText(AppParamDefinitions.webClientsRegistrationKey.getValue());
        this.prepDeliveryInput.setText(AppParamDefinitions.yopidoPrepTimeDelivery.getValue());
        this.prepPickupInput.setText(AppParamDefinitions.yopidoPrepTimePickup.getValue());

      ParameterValue schedule = AppParamDefinitions.webClientsSchedulePattern;
      // An empty stored pattern shows a default weekly template. Because saveSettings stores the
      // field text, saving without edits writes that template as the pattern.
      if (schedule.getValue().equals("")) {
        this.scheduleInput.setText("L: {}\n" +
            "M: {10:00-14:00}{19:00-23:30}\n" +
            "W: {10:00-14:00}{19:00-23:30}\n" +
            "J: {10:00-14:00}{19:00-23:30}\n" +
            "V: {10:00-14:00}{19:00-23:59}\n" +
            "S: {00:00-01:00}{10:00-14:00}{19:00-23:59}\n" +
            "D: {00:00-01:00}{10:00-14:00}{19:00-23:30}\n");
      }
      else {
        this.scheduleInput.setText(schedule.getValue());
      }
        ParameterValue deliverySchedule = AppParamDefinitions.webClientsDeliverySchedulePattern;
      // Same fallback for the delivery schedule, with the same template.
      if (deliverySchedule.getValue().equals("")) {
        this.deliveryScheduleInput.setText("L: {}\n" +
            "M: {10:00-14:00}{19:00-23:30}\n" +
            "W: {10:00-14:00}{19:00-23:30}\n" +
            "J: {10:00-14:00}{19:00-23:30}\n" +
            "V: {10:00-14:00}{19:00-23:59}\n" +
            "S: {00:00-01:00}{10:00-14:00}{19:00-23:59}\n" +
            "D: {00:00-01:00}{10:00-14:00}{19:00-23:30}\n");
      }
      else {
        this.deliveryScheduleInput.setText(deliverySchedule.getValue());
      }

        this.minDeliveryAmountInput.setText(AppParamDefinitions.yopidoDeliveryMinAmount.getValue());
        this.deliveryChargeInput.setText(AppParamDefinitions.yopidoDeliveryChargeAmount.getValue());
        this.deliveryChargeNameInput.setText(AppParamDefinitions.yopidoDeliveryChargeName.getValue());
      // FIND_IN_SET matches the point of sale against the comma list in ptosventa after spaces are
      // removed. For example, ptosventa "1, 3" becomes "1,3", so a puntoVenta of 3 matches.
      rs = Database.query("select * from empresas where FIND_IN_SET(" + pendientes.puntoVenta + ", REPLACE(ptosventa, ' ', ''))");
    } catch (Exception e) {
      // Any failure above returns here, so the fields not yet reached keep their previous text and
      // the empresas texts are not read.
      this.errorMessage= e.toString();
      Logger2.log("3334cdd "+this.errorMessage);
      return;
    }

      try {
        // Only the first matching empresas row is used. With no match, both texts keep their
        // previous content, and read errors are dropped silently.
        if (rs.next()) {
          privacyTextInput.setText(rs.getString("webClientesTextoProteccionDatos"));
          confirmationTextInput.setText(rs.getString("yopidoOnlineTextoCorreoConfirmacion"));
        }
        rs.close();
      } catch (Exception ex) {}
  }

  /**
   * Writes every view back into its parameter, trimming each text, then saves all parameters in
   * one call. A failure in saveAll is only logged and the empresas update still runs, so the two
   * texts can be stored even when the parameters were not.
   */
  final void saveSettings(String options) {
    AppParamDefinitions.yopidoOnlineActive.setEditable(this.onlineActiveCheck.isChecked());
    AppParamDefinitions.yopidoFinishLocator.setEditable((this.localizerCheck.isChecked()));
    AppParamDefinitions.yopidoOnlinePrintOrders.setEditable(this.printOrdersCheck.isChecked() );
        AppParamDefinitions.yopedireNoCombinations.setEditable((this.noCombinedCheck.isChecked()));
        AppParamDefinitions.noFractions.setEditable(this.noFractionsCheck.isChecked());
    AppParamDefinitions.yopidoKioskDeliveryZone.setValue(this.zoneInput.getText().toString().trim());
    AppParamDefinitions.yopidoKioskZone.setValue(this.kioskZoneInput.getText().toString().trim());
    AppParamDefinitions.webClientsStartMessage.setValue(this.textInput.getText().toString().trim());
    AppParamDefinitions.webClientsBottomMessage.setValue(this.bottomMessageInput.getText().toString().trim());
    AppParamDefinitions.webClientsSchedulePattern.setValue(this.scheduleInput.getText().toString().trim());
    AppParamDefinitions.webClientsDeliverySchedulePattern.setValue(this.deliveryScheduleInput.getText().toString().trim());
    AppParamDefinitions.webOrganizationId.setValue(this.organizationIdInput.getText().toString().trim());
    AppParamDefinitions.yopidoPos.setValue(this.postInput.getText().toString().trim());
        AppParamDefinitions.yopidoOperator.setValue(this.operatorInput.getText().toString().trim());
        AppParamDefinitions.yopidoKioskKey.setValue(this.kioskKeyInput.getText().toString().trim());
    AppParamDefinitions.yopidoOnlineOrderType.setValue(this.orderTypeInput.getText().toString().trim());
    AppParamDefinitions.yopidoOnlinePaymentType.setValue(this.paymentTypeInput.getText().toString().trim());
    AppParamDefinitions.webClientsRegistrationKey.setValue(this.registrationKeyInput.getText().toString().trim());
        AppParamDefinitions.yopidoDeliveryMinAmount.setValue(this.minDeliveryAmountInput.getText().toString().trim());
        AppParamDefinitions.yopidoDeliveryChargeAmount.setValue(this.deliveryChargeInput.getText().toString().trim());
        AppParamDefinitions.yopidoDeliveryChargeName.setValue(this.deliveryChargeNameInput.getText().toString().trim());
    AppParamDefinitions.yopidoOnlineConfirmationCopyEmail.setValue(this.copyEmailInput.getText().toString().trim());
    AppParamDefinitions.yopidoPrepTimeDelivery.setValue(this.prepDeliveryInput.getText().toString().trim());
    AppParamDefinitions.yopidoPrepTimePickup.setValue(this.prepPickupInput.getText().toString().trim());
      try {
          ParameterStore.saveAll();
      }
      catch(Exception e) { this.errorMessage= e.toString();
          Logger2.log("asasa3334cdd "+this.errorMessage);

      }


        // Both texts go through escapeSql before being spliced into the statement. The WHERE uses
        // the same FIND_IN_SET match as loadSettings, so every empresas row that lists this point
        // of sale gets the texts.
        Database.execute("update empresas set webClientesTextoProteccionDatos='" + escapeSql(privacyTextInput.getText()) + "', yopidoOnlineTextoCorreoConfirmacion='" +
              escapeSql(confirmationTextInput.getText()) + "'" +
              " where FIND_IN_SET(" + pendientes.puntoVenta + ", REPLACE(ptosventa, ' ', ''))");
    }

    // doubles backslashes and quotes so the text stays inside its SQL literal
    private static String escapeSql(CharSequence text) {
      // Backslashes are doubled before quotes, so it's becomes it''s and a single backslash
      // becomes two.
      return text.toString().replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Pauses online orders for the number of hours typed, so 2 gives now plus 2*60*60*1000 =
     * 7,200,000 ms. After setDate, resolve is called; an SQLException from it is only printed, and
     * the reload still runs to show the new pause time.
     */
    private void pauseForHours(View v ) {
      final ParameterValue pauseUntil = AppParamDefinitions.yopidoOnlineStopOrders;
      pauseUntil.setDate(new Date(new Date().getTime() + IntParser.parseInt(pauseTimeInput.getText().toString(), 0 ) * 60 * 60 * 1000));
      try {
        pauseUntil.resolve();
      } catch (SQLException ex) {
        ex.printStackTrace();
      }
      loadSettings();
    }

    /**
     * Same as pauseForHours but in minutes, so 30 gives now plus 30*60*1000 = 1,800,000 ms.
     */
    private void pauseForMinutes(View v ) {
      final ParameterValue pauseUntil = AppParamDefinitions.yopidoOnlineStopOrders;
      pauseUntil.setDate(new Date(new Date().getTime() + IntParser.parseInt(pauseTimeInput.getText().toString(), 0) * 60 * 1000));
      try {
        pauseUntil.resolve();
      } catch (SQLException ex) {
        ex.printStackTrace();
      }
      loadSettings();
    }

    /**
     * Clears the stored stop date with an empty value and reloads, after which the label shows
     * only if the stored date still lies in the future.
     */
    private void resumeOrders(View v) {
      final ParameterValue pauseUntil = AppParamDefinitions.yopidoOnlineStopOrders;
      pauseUntil.setValue("");
      try {
        pauseUntil.resolve();
      } catch (SQLException ex) {
        ex.printStackTrace();
      }
      loadSettings();
    }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    AppUtils.initActivity(this);


    setContentView(R.layout.fconfig_web_pedidos);


    database = new Database(this);
    pauseTimeInput = (EditText) findViewById(R.id.ET_PARAR_PEDIDOS_TIEMPO);
    pauseStatusLabel = (TextView) findViewById(R.id.TV_PARAR_PEDIDOS_ACTUAL);
    onlineActiveCheck = (CheckBox) findViewById(R.id.CHK_YOPIDO_ONLINE_ACTIVO);
    printOrdersCheck = (CheckBox) findViewById(R.id.CHK_YOPIDO_ONLINE_IMPRIMIR_PEDIDOS);
      noCombinedCheck = (CheckBox) findViewById(R.id.CHK_YOPEDIRE_NO_COMBINADOS);
      noFractionsCheck= (CheckBox) findViewById(R.id.CHK_YOPEDIRE_NO_FRACCIONES);


      localizerCheck = (CheckBox) findViewById(R.id.CHK_YOPIDO_FIN_LOCALIZADOR);
    textInput = (EditText) findViewById(R.id.ET_TEXTO);
      bottomMessageInput = (EditText) findViewById(R.id.ET_WEB_CLIENTES_MENSAJE_INFERIOR);

    scheduleInput = (EditText) findViewById(R.id.ET_PATRON_HORARIO);
      deliveryScheduleInput = (EditText) findViewById(R.id.ET_PATRON_HORARIO_DOMICILIO);
    this.zoneInput = (EditText) findViewById(R.id.ET_ZONA);
    this.copyEmailInput=(EditText)findViewById(R.id.ET_YOPIDO_ONLINE_EMAIL_COPIA_CONFIRMACIONES_PEDIDOS);
      this.kioskZoneInput=(EditText)findViewById(R.id.ET_YOPIDO_KIOSK_ZONA_SDOMICILIO);
    organizationIdInput = (EditText) findViewById(R.id.ET_WEB_ORGANIZATION_ID);
      postInput= (EditText) findViewById(R.id.ET_YOPIDO_PUESTO);
    this.operatorInput= (EditText) findViewById(R.id.ET_YOPIDO_OPERARIO);
    this.kioskKeyInput=(EditText)findViewById(R.id.ET_YOPIDO_KIOSK_KEY);
      orderTypeInput= (EditText) findViewById(R.id.ET_YOPIDO_ONLINE_TIPO_PEDIDO);
      paymentTypeInput= (EditText) findViewById(R.id.ET_YOPIDO_ONLINE_TIPO_COBRO);
      this.registrationKeyInput = (EditText) findViewById(R.id.ET_WEB_CLIENTES_CLAVE_REGISTRO);
      this.minDeliveryAmountInput = (EditText) findViewById(R.id.ET_YOPIDO_ONLINE_ENTREGA_DOMICILIO_IMPORTE_MINIMO);
      this.deliveryChargeInput = (EditText) findViewById(R.id.ET_YOPIDO_ONLINE_ENTREGA_DOMICILIO_CARGO_IMPORTE);
      this.deliveryChargeNameInput = (EditText) findViewById(R.id.ET_YOPIDO_ONLINE_ENTREGA_DOMICILIO_CARGO_NOMBRE);
      this.privacyTextInput = (EditText) findViewById(R.id.ET_webClientesTextoProteccionDatos);
      this.confirmationTextInput = (EditText) findViewById(R.id.ET_yopidoOnlineTextoCorreoConfirmacion);
      this.prepDeliveryInput = (EditText) findViewById(R.id.ET_TIEMPO_PREPARACION_ENTREGA_A_DOMICILIO);
      this.prepPickupInput = (EditText) findViewById(R.id.ET_TIEMPO_PREPARACION_RECOGIDA_EN_TIENDA);
    // Must come after all the findViewById calls above, since loadSettings writes into every one
    // of those views.
    loadSettings();

      // The close button is buttonWidth by headerHeight, each rounded to whole pixels, with half
      // of buttonMargin on every side; a margin of 10 gives 5 on each edge.
      LinearLayout.LayoutParams ly_boton_si_params=new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight));
      ly_boton_si_params.setMargins(pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);


      // The save button is an eighth wider, so a buttonWidth of 160 gives 160 + 160/8 = 180
      // pixels.
      LinearLayout.LayoutParams ly_boton_guarda_params=new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth)+((int)Math.round(ScreenMetrics.buttonWidth))/8, (int)Math.round(ScreenMetrics.headerHeight));
      ly_boton_guarda_params.setMargins(pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);

      this.closeButton = (Button) findViewById(R.id.button_cerrar);
      this.closeButton.setOnClickListener(new ActivityFinishListener(this));
      this.saveButton = (Button) findViewById(R.id.BT_GUARDA);
      this.saveButton.setOnClickListener(new ConfigWebPedidosClickListener(this));


      (findViewById(R.id.BT_PARAR_PEDIDOS_HORAS)).setOnClickListener((x) -> pauseForHours(x));
      (findViewById(R.id.BT_PARAR_PEDIDOS_MINUTOS)).setOnClickListener((x) -> pauseForMinutes(x));
      (findViewById(R.id.BT_PARAR_PEDIDOS_REANUDAR)).setOnClickListener((x) -> resumeOrders(x));



      // The general styling runs first, so the explicit colours set below are applied after it.
      ViewGroup root = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
      AppUtils.styleTree(root, true);
      LinearLayout ln1 = ((LinearLayout) this.findViewById(R.id.LinearLayout04));
      ln1.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        ((TextView) this.findViewById(R.id.TextView01)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      // The next line sets secondaryColor directly on the same layout, so that plain background
      // replaces the mainColor one set here.
      AppUtils.setBackgroundColor((LinearLayout) this.findViewById(R.id.LinearLayout01), AppParamDefinitions.mainColor.getInt());
      ((LinearLayout) this.findViewById(R.id.LinearLayout01)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());


      // Save gets its filled background only when buttonType is one of the listed codes; its white
      // text is set further down in every case.
      if(AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.getValue())){
          saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
      }


      ((Button) this.findViewById(R.id.BT_PARAR_PEDIDOS_REANUDAR)).setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(), null, null));
      ((Button ) this.findViewById(R.id.BT_PARAR_PEDIDOS_HORAS) ).setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(), null, null));

          ((Button ) this.findViewById(R.id.BT_PARAR_PEDIDOS_MINUTOS) ).setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),null, null));
      pauseStatusLabel.setTextColor(Color.RED);
      pauseStatusLabel.setBackgroundColor(Color.WHITE);
      // The save text is 2 pixels smaller than the close button's, so a base size of 20 gives 18
      // against 20.
      saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)-2);
      saveButton.setLayoutParams(ly_boton_guarda_params);
      saveButton.setTextColor(Color.WHITE);
      closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
      closeButton.setLayoutParams(ly_boton_si_params);


      // colorView receives the colour as the decimal text of the int value.
      AppUtils.colorView( ((TextView) this.findViewById(R.id.TextView01)), AppParamDefinitions.secondaryColor.getInt()+"" );
      AppUtils.colorView(  ((LinearLayout) this.findViewById(R.id.LinearLayout04)),""+AppParamDefinitions.secondaryColor.getInt() );
  }

}
