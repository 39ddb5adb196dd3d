/*
 * Shows a title-less, non-cancelable dialog offering three order types. Each choice opens
 * PedidosActivity for that OrderType, tells the optional listener through onOptionSelected, then
 * dismisses. Hiding the dialog, by its button or the back key, dismisses first and then calls
 * onDismiss instead. onCreate requests the no-title feature before setupLayout sets the content
 * view, binds the click handlers, scales the decor view and hands computed layout parameters to
 * LayoutParamsApplier through waitForLayout.
 */
package com.bratatix.tpvand2.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.activities.pedidos.PedidosActivity;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;
import core.ViewInjector;
import listeners.MasOpcionesListener;
import app.model.OrderType;

public class MasOpcionesPedidosDialog extends Dialog {

    public MasOpcionesPedidosDialog(Context context, MasOpcionesListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    Context context;
    MasOpcionesListener listener;

    private void setupLayout() {
        setContentView(R.layout.dialog_mas_opciones_pedidos);
        setCancelable(false);
        ButterKnife.bind(this);
        ViewInjector.scaleView(getWindow().getDecorView());

        // Width is the screen width minus the button margin. Height is the screen height plus a
        // tenth of it, taken by integer division, minus the margin. For a 1280x800 screen and a
        // margin of 20 this gives 1260 by 860.
        final LinearLayout.LayoutParams myLayoutParams = new LinearLayout.LayoutParams(
                (int) Math.round(ScreenMetrics.screenWidth) - pendientes.buttonMargin,
                (int) Math.round(ScreenMetrics.screenHeight) + (int)Math.round(ScreenMetrics.screenHeight) / 10 - pendientes.buttonMargin);

        AppUtils.waitForLayout((ViewGroup) getWindow().getDecorView(), new LayoutParamsApplier(this, myLayoutParams));
    }

    @OnClick(R.id.pedidosACentralButton)
    void onPedidosACentralClick() {
        PedidosActivity.start(context, OrderType.PEDIDO_A_CENTRAL);
        if(listener != null)
            listener.onOptionSelected();
        dismiss();
    }

    @OnClick(R.id.pedidosAOtroPuntoButton)
    void onPedidosAOtroPuntoClick() {
        PedidosActivity.start(context, OrderType.PEDIDO_A_OTRO_PUNTO);
        if(listener != null)
            listener.onOptionSelected();
        dismiss();
    }

    @OnClick(R.id.pedidosAServirButton)
    void onPedidosAServirClick() {
        PedidosActivity.start(context, OrderType.PEDIDO_A_SERVIR);
        if(listener != null)
            listener.onOptionSelected();
        dismiss();
    }

    @OnClick(R.id.ocultarButton)
    void onOcultarClick() {
        dismiss();
        if (listener != null)
            listener.onDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView in setupLayout, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupLayout();
    }

    @Override
    public void onBackPressed() {
        // Back is handled like the hide button, because setCancelable(false) stops the dialog from
        // closing by itself on back.
        dismiss();
        if (listener != null)
            listener.onDismiss();
    }
}
