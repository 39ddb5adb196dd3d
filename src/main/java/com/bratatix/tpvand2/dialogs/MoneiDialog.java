/*
 * Shows a QR code for the payment given by paymentId and lets the operator mark that payment
 * cancelled. onCreate removes the title, sets and sizes the layout, binds qrCodeView and the
 * cancel handler, styles the dialog and schedules showQrCode. Cancelling first asks for
 * confirmation and only then sets the public cancelled flag, which the dialog itself never reads.
 */
package com.bratatix.tpvand2.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui2.Dialogs;
import app.ui2.DisplayUtils;
import app.ui2.ViewUtils;
import com.bratatix.winex_pda3.R;
import app.migration.ThemeStyler;
import qrcode.QrCodeBuilder;
import ui.UiThread;

public class MoneiDialog extends Dialog {
    String paymentId;
    @BindView(R.id.qrCodeView)
    ImageView qrCodeView;
    public boolean cancelled;

    public MoneiDialog(Context context, String paymentId) {
        super(context);
        this.paymentId = paymentId;
    }

    private void markCancelled() {
        cancelled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // no title:
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_monei);

        ViewUtils.sizeDialog(this, DisplayUtils.screenWidth(), DisplayUtils.screenHeight(), 0.9);

        ButterKnife.bind(this);

        ThemeStyler.styleDialog(this);
        // The delay gives the image view time to go through layout, since the bitmap is sized from
        // its measured width and height, and both are zero before the first layout pass.
        UiThread.postDelayed(100, () -> showQrCode());
    }

    private void showQrCode() {
        // Encodes the payment page address with paymentId appended, at the view's measured pixel
        // size.
        Bitmap bitmap = QrCodeBuilder.create("https://secure.monei.com/payments/" + paymentId)
                .setSize(qrCodeView.getMeasuredWidth(), qrCodeView.getMeasuredHeight())
                .bitmap();
        qrCodeView.setImageBitmap(bitmap);

    }

    @OnClick(R.id.cancelButton)
    void onCancelButtonClick() {

        // The warning says the QR code stays usable after the charge is cancelled and asks the
        // operator to tell the customer not to pay with it. The flag changes only if the user
        // confirms.
        Dialogs.confirm(
                "Este código QR seguirá podiendo utilizarse aunque usted cancele el cobro. Por favor comunique al cliente que no lo utilice para pagar.",
                () -> markCancelled());
    }
}
