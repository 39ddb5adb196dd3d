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

import helpers.DialogHelper;
import helpers.ScreenSize;
import helpers.ViewScaler;
import com.bratatix.winex_pda3.R;
import core.ViewInjector;
import qr.QrEncoder;
import threading.UiHandler;

/**
 * Shows a QR code for paymentId and lets the user mark the payment as cancelled.
 */
public class MoneiDialog extends Dialog {
    String paymentId;
    @BindView(R.id.qrCodeView)
    ImageView qrCodeView;
    /**
     * Set only by the confirmation callback in onCancelButtonClick; this class never resets it.
     */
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

        ViewScaler.scaleDialog(this, ScreenSize.width(), ScreenSize.height(), 0.9);

        ButterKnife.bind(this);

        ViewInjector.scaleDialog(this);
        // Delayed so qrCodeView has been laid out; before layout its measured width and height are
        // 0.
        UiHandler.postDelayed(100, () -> showQrCode());
    }

    private void showQrCode() {
        // The bitmap size follows the view's measured size at the moment this runs.
        Bitmap bitmap = QrEncoder.encode("https://secure.monei.com/payments/" + paymentId)
                .size(qrCodeView.getMeasuredWidth(), qrCodeView.getMeasuredHeight())
                .build();
        qrCodeView.setImageBitmap(bitmap);

    }

    @OnClick(R.id.cancelButton)
    void onCancelButtonClick() {

        // Cancel only asks for confirmation; this method does not dismiss the dialog.
        DialogHelper.showConfirm(
                "Este código QR seguirá podiendo utilizarse aunque usted cancele el cobro. Por favor comunique al cliente que no lo utilice para pagar.",
                () -> markCancelled());
    }
}
