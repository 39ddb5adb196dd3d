/*
 * Shows a non-cancelable, untitled dialog where the user draws on a DrawingView, optionally
 * preloaded with a bitmap, and reports the outcome to a DrawingCallback. newInstance sets the
 * bitmap and callback fields that the rest relies on. onCreateView inflates the layout, passes the
 * root's children to ButtonStyler2 and loads the bitmap once the drawing view is first laid out.
 * onViewCreated optionally resizes everything in proportion to the screen and wires the buttons.
 * Save crops the drawing to its black pixels and passes it on, cancel only notifies, and both then
 * dismiss.
 */
package app.dialogs2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.drawable.ButtonDrawables;
import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.ui2.DisplayUtils;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.Dimension;
import com.bratatix.tpvand2.ViewClickHandler;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.views.DrawingView;
import com.bratatix.winex_pda3.R;

public class DrawNoteFragment extends DialogFragment {
    DrawingView drawingView;
    Bitmap bitmap;
    DrawingCallback callback;
    Context context;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The setCancelable(false) call means back presses and outside touches do not close the
     * dialog; bitmap and callback are only set through newInstance.
     */
    @Deprecated
    public DrawNoteFragment() {
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        this.setCancelable(false);
    }

    /**
     * Sizes the dialog to 95% of screen width and 90% of height, then splits the height between
     * the drawing area and the button bar: 74% and 16% on small screens, 83% and 7% otherwise.
     */
    private void applyLayout() {
        if (this.getView() == null) {
            return;
        }
        LinearLayout ly = (LinearLayout)this.getView().findViewById(R.id.LY_PRINCIPAL);
        // The cast assumes LY_PRINCIPAL sits inside a FrameLayout; any other parent type throws
        // ClassCastException.
        FrameLayout.LayoutParams lyparams = (FrameLayout.LayoutParams)ly.getLayoutParams();
        lyparams.width = ScreenMetrics.scaledPixels(0.95, Dimension.DIM_ANCHO);
        lyparams.height = ScreenMetrics.scaledPixels(0.9, Dimension.DIM_ALTO);
        ly.setLayoutParams(lyparams);
        LinearLayout.LayoutParams drawviewparams = (LinearLayout.LayoutParams)this.drawingView.getLayoutParams();
        LinearLayout lybuttons = (LinearLayout)this.getView().findViewById(R.id.LY_BUTTONS);
        lybuttons.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LinearLayout.LayoutParams lyparamsbuttons = (LinearLayout.LayoutParams)lybuttons.getLayoutParams();
        // Each button gets 1.5 times the base button width and the smaller of the header height
        // and 40dp; with buttonWidth 100, a 120px header and 40dp equal to 60px, that gives 150 by
        // 60.
        LinearLayout.LayoutParams buttonsparams = new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth * 1.5), (int)Math.round(Math.min(ScreenMetrics.headerHeight, DisplayUtils.dpToPx(40.0))));

        if (DisplayUtils.isSmallScreen()) {
            drawviewparams.height = ScreenMetrics.scaledPixels(0.74, Dimension.DIM_ALTO);
            lyparamsbuttons.height = ScreenMetrics.scaledPixels(0.16, Dimension.DIM_ALTO);
            buttonsparams.setMargins(DisplayUtils.dpToPx(30.0), 0, DisplayUtils.dpToPx(30.0), DisplayUtils.dpToPx(15.0));
        } else {
            drawviewparams.height = ScreenMetrics.scaledPixels(0.83, Dimension.DIM_ALTO);
            lyparamsbuttons.height = ScreenMetrics.scaledPixels(0.07, Dimension.DIM_ALTO);
            buttonsparams.setMargins(DisplayUtils.dpToPx(30.0), DisplayUtils.dpToPx(4.0), DisplayUtils.dpToPx(30.0), 0);
        }

        this.drawingView.setLayoutParams(drawviewparams);
        lybuttons.setLayoutParams(lyparamsbuttons);
        lybuttons.setGravity(Gravity.CENTER_VERTICAL);
        Button btndelete = (Button)this.getView().findViewById(R.id.deleteButton);
        // The delete button is hidden here, although onViewCreated still gives it a click
        // listener.
        btndelete.setVisibility(View.GONE);
        View emptyview = this.getView().findViewById(R.id.emptyView);
        emptyview.setVisibility(View.GONE);
        View emptyview2 = this.getView().findViewById(R.id.emptyView2);
        // Zero width with weight 1 lets the second spacer absorb the button row's leftover width.
        LinearLayout.LayoutParams lyparams2params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        emptyview2.setVisibility(View.VISIBLE);
        emptyview2.setLayoutParams(lyparams2params);
        Button btnsave = (Button)this.getView().findViewById(R.id.saveButton);
        btnsave.setLayoutParams(buttonsparams);
        // Both helpers build the same drawable, so any difference between the save and cancel
        // backgrounds can come only from the color handed to runWithColor.
        ButtonDrawables.runWithColor(this.getResources().getColor(R.color.verde_loomis), () -> applySaveBackground(btnsave));


        Button btncancel = (Button)this.getView().findViewById(R.id.cancelButton);
        btncancel.setLayoutParams(buttonsparams);
        ButtonDrawables.runWithColor(this.getResources().getColor(R.color.rojo_loomis), () -> applyCancelBackground(btncancel));
    }


    /**
     * Use this factory rather than the deprecated constructor; a null bitmap stays null, and then
     * nothing is loaded into the drawing view on first layout.
     */
    public static DrawNoteFragment newInstance(Context ctx, Bitmap bitmap, DrawingCallback callback) {
        DrawNoteFragment fragment = new DrawNoteFragment();
        fragment.context = ctx;
        fragment.bitmap = bitmap == null ? null : Bitmap.createBitmap(bitmap);
        fragment.callback = callback;
        return fragment;
    }

    // Crops the bitmap to the bounding box of its black pixels; null when there are none.
    private static Bitmap cropBitmap(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();
        // Pixels are read row by row, so (x, y) sits at index y * width + x.
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        // Bounds start inverted, with left at the far right and top at the bottom, so the min/max
        // updates below settle on the extremes of the black pixels found.
        int top = height - 1;
        int bottom = 0;
        int left = width - 1;
        int right = 0;

        for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
                // Masking with 0xFFFFFF drops alpha, so any pixel whose RGB is zero counts as
                // black, including fully transparent pixels stored as 0.
                int rgb = pixels[y * width + x] & 16777215;
                if (rgb == 0) {
                    if (x < left) {
                        left = x;
                    }

                    if (x > right) {
                        right = x;
                    }

                    if (y < top) {
                        top = y;
                    }

                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }

        // With black pixels only at (3,5) and (10,8), left 3, right 10, top 5 and bottom 8 give an
        // 8 by 4 crop at (3,5); if no black pixel is found in a bitmap at least two pixels wide
        // and tall, right stays below left and null results.
        return right >= left && bottom >= top ? Bitmap.createBitmap(original, left, top, right - left + 1, bottom - top + 1) : null;
    }

    void saveDrawing() {
        // The view's contents are cropped first, so the callback may receive null when nothing
        // black was drawn; the dialog is dismissed whether or not a callback is set.
        Bitmap bitmap = this.drawingView.getBitmap();
        bitmap = cropBitmap(bitmap);
        if (this.callback != null) {
            this.callback.onSaved(bitmap);
        }

        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_dibujar_nota_linea, container, false);
        this.drawingView = (DrawingView)view.findViewById(R.id.drawingView);
        LinearLayout.LayoutParams buttonParams;
        // Width is the rounded button width minus the shared margin; height adds a tenth of the
        // header height, using integer division, before subtracting that margin, so a header of
        // 100 with a margin of 4 gives 100 + 10 - 4 = 106.
        int paddingLY = (int)Math.round(ScreenMetrics.buttonWidth) - pendientes.buttonMargin;
        buttonParams = new LinearLayout.LayoutParams(paddingLY, (int)Math.round(ScreenMetrics.headerHeight) + (int)Math.round(ScreenMetrics.headerHeight) / 10 - pendientes.buttonMargin);
        view.setBackgroundDrawable(ViewStyler.primaryBackground());

        // Buttons styled here share these params; with the custom layout flag, applyLayout later
        // replaces the save and cancel params.
        AppUtils.forEachChild((ViewGroup)view, new ButtonStyler2(this, buttonParams));

        // Bitmap loading waits for the drawing view's first global layout, and the listener
        // removes itself first so the load runs once rather than on every layout pass.
        this.drawingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before Jelly Bean the removal method has its older name; a failed removal is
                // swallowed so loading still proceeds.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    try {
                        DrawNoteFragment.this.drawingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        DrawNoteFragment.this.drawingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (Exception ignored) {
                    }
                }

                if (DrawNoteFragment.this.bitmap != null) {
                    try {
                        // The view is reset to null before the stored bitmap is set; any error is
                        // logged, not thrown.
                        DrawNoteFragment.this.drawingView.setBitmap((Bitmap)null);
                        DrawNoteFragment.this.drawingView.setBitmap(DrawNoteFragment.this.bitmap);
                    } catch (Throwable e) {
                        AppUtils.logError("ERR", e);
                    }
                }

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppFlags.useCustomLayout) {
            this.applyLayout();
        }
        View v = this.getView();
        if (v != null) {
            v.findViewById(R.id.saveButton).setOnClickListener((View clicked) -> this.onSaveClicked(clicked));
            v.findViewById(R.id.cancelButton).setOnClickListener((View clicked) -> this.onCancelClicked(clicked));
            v.findViewById(R.id.deleteButton).setOnClickListener((View clicked) -> this.onDeleteClicked(clicked));
        }

    }

    void cancelDrawing() {
        // Cancelling reports onCancel without any bitmap, then dismisses even when no callback is
        // set.
        if (this.callback != null) {
            this.callback.onCancel();
        }

        this.dismiss();
    }

    private static void applySaveBackground(Button btn) {
        btn.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Color.BLACK, Color.WHITE, null, null));
    }

    private static void applyCancelBackground(Button btn) {
        btn.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Color.BLACK, Color.WHITE, null, null));
    }

    private void onSaveClicked(View v) {
        this.saveDrawing();
    }
    private void onCancelClicked(View v) {
        this.cancelDrawing();
    }
    private void onDeleteClicked(View v) {
        this.deleteDrawing();
    }



    void deleteDrawing() {
        this.clearDrawing();
    }

    public void clearDrawing() {
        // Clearing hands the view a null bitmap, the same reset onCreateView does before loading;
        // the callback is not told.
        this.drawingView.setBitmap((Bitmap)null);
    }
}
