/*
 * Shows a customer-facing display on a secondary screen as a full-screen dialog, driven by text
 * lines received over a TCP server on port 53000. start copies configuration into static fields,
 * picks a non-default display and shows the dialog; onCreate binds the views, builds the slideshow
 * or video from the local images folder, starts a one-second clock timer and launches the server
 * thread. Each accepted client is read on a pooled thread, and every line is passed through
 * UiThread.post to processMessage, whose fourth "#;" field selects how the line list, totals,
 * payment modal and call numbers change. updateVisibility then picks the panel from the time since
 * the last call and the last message, and stop or close tears down the timer, sockets and executor
 * before dismissing.
 */
package app.secondscreen;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui2.Logger2;
import ui.UiThread;

import com.bumptech.glide.Glide;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.visorcliente.CustomViewPager;
import com.bratatix.winex_pda3.R;

import util.IntParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class SecondScreenDialog extends Dialog {
    Context context;
    ListView listView;
    LineAdapter lineAdapter;
    /**
     * Backing list handed to lineAdapter in onCreate; the adapter is cleared and refilled on each
     * LINEAS message.
     */
    ArrayList<LineItem> lines = new ArrayList<>();
    int mode = 2;
    boolean closeOnFocus = false;
    private ServerSocket serverSocket;
    private List<Socket> clientSockets = new ArrayList<>();
    private Timer refreshTimer;
    /**
     * lastUpdate is stamped at the end of most processed messages and compared with idleTimeout;
     * lastCallTime is stamped by call messages and keeps the call panel eligible for ten seconds.
     */
    private long lastUpdate = 0, lastCallTime = 0;

    long openTime = 0L, lastRefresh = 0L;
    int slideIndex = 0;
    int videoIndex = 0;
    int lineIndex = 0;
    private ScrollView scrollView;
    Handler handler = new Handler();
    ResultSet resultSet = null;
    /**
     * Set to true by the only constructor, so onCreate takes the overlay window branch.
     */
    private boolean legacyWindow;

    public static Database database;

    /**
     * Guarded by synchronized(this) in runServer and stop, because it is filled on the server
     * thread and emptied by stop on another.
     */
    static boolean active;

    private Runnable refreshRunnable = new RefreshRunnable(this);
    static TextView diners, tabs;

    private Thread serverThread;
    private ExecutorService clientExecutor;

    private CustomViewPager pager;
    private static LinearLayout modalLayout;
    private LinearLayout callLayout;
    private AppCompatTextView callLabel1;
    private AppCompatTextView callLabel2;
    private AppCompatTextView callLabel3;
    private LinearLayout catLayout;
    private LinearLayout visorLayout;
    private ImageView catImage;
    private static ImageView catImageView, closedImageView;
    private LinearLayout imagesLayout;

    private static TextView
            clockText,
            titleText,
            totalText,
            changeText,
            deliveryText,
            line3Label,
            line2Label,
            line1Label,
            articleText,
            lineLabel;

    private File storageDir;
    /**
     * Static, so the fallback image path picked in onCreate outlives the dialog instance.
     */
    private static String lastImagePath = "";

    int currentIndex;
    private LoadImagesTask loadTask;

    /**
     * Cleared at the start of every processed message and set again only by INICIO_COBRO, so it
     * means the latest message began a payment; while set, the idle switch to the category panel
     * is held back.
     */
    private static boolean paymentInProgress = false;
    /**
     * Set by INICIO_COBRO in custom visor mode and consumed once by updateVisibility, which then
     * shows the closed panel.
     */
    public static boolean paymentStartPending = false;
    private LinearLayout listContainer;

    /**
     * dialogInstance is the dialog shown by start and torn down by start or close; currentDialog
     * is whichever instance last ran onCreate.
     */
    private static SecondScreenDialog dialogInstance;
    private static SecondScreenDialog currentDialog;

    /**
     * Static configuration filled by start before the dialog is created; onCreate can switch
     * secondScreenEnabled off when there are no slides outside custom visor mode, and that stays
     * until the next start.
     */
    public static boolean secondScreenEnabled = false, categoryImagesEnabled = false;
    public static int bigTextSize, mediumTextSize, smallTextSize;
    public static int slideDuration;
    public static boolean slideshowLoop;
    public static int slideDelay;
    public static boolean useVideo;
    public static int transitionType;
    public static int startPage;
    public static boolean highContrast;
    /**
     * Milliseconds without a processed message after which updateVisibility may switch from the
     * line list to the category panel.
     */
    public static long idleTimeout;
    public static boolean welcomeEnabled = true;

    List<SlideItem> slides;

    VideoView videoView;

    public SecondScreenDialog(Context context, Display display) {
        // The dialog is built on a context bound to the chosen display so its window appears
        // there, while the caller's own context is kept for the adapters, database and toasts.
        super(buildDisplayContext(context, display), R.style.VisorClienteDialogTheme);
        this.context = context;
        legacyWindow = true;
    }

    public static void showAlert(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new OkListener());
        alertDialog.setIcon(R.drawable.icon);
        alertDialog.show();
    }

    /**
     * Goes through the application context, so the display context does not keep a reference to
     * the caller's activity.
     */
    private static Context buildDisplayContext(Context context, Display display) {
        return context.getApplicationContext().createDisplayContext(display);
    }

    /**
     * Returns true only when a secondary display was found and the dialog shown; below API 17 it
     * returns false at once, since display contexts and DisplayManager are unavailable there.
     */
    public static boolean start(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Logger2.log("Visor segunda pantalla necesita android api 17 o superior");
            return false;
        }
        secondScreenEnabled = true;

        categoryImagesEnabled = AppParamDefinitions.customerViewShowArticleImages.getBoolean();

        // Font sizes are rounded to whole pixels here and applied as pixel sizes in onCreate, with
        // small offsets for some labels.
        bigTextSize = (int) Math.round(ScreenMetrics.secondaryFontSizeA);
        mediumTextSize = (int) Math.round(ScreenMetrics.secondaryFontSizeB);
        smallTextSize = (int) Math.round(ScreenMetrics.secondaryFontSizeC);

        slideDuration = AppParamDefinitions.customerViewTransitionMs.getInt();
        slideshowLoop = AppParamDefinitions.customerViewManualPaging.getBoolean();
        slideDelay = AppParamDefinitions.customerViewVideoVolume.getInt();
        useVideo = AppParamDefinitions.customerViewPlayVideos.getBoolean();
        transitionType = AppParamDefinitions.customerViewTransitionType.getInt();
        startPage = AppParamDefinitions.customerViewLoadTimeoutMs.getInt();
        highContrast = AppParamDefinitions.customerViewDarkMode.getBoolean();
        idleTimeout = AppParamDefinitions.customerViewIdleMs.getInt();

        Logger2.info("***** Arrancando visor segunda pantalla *****");
        Display display = findSecondaryDisplay(context);
        if (display != null) {
            // An existing dialog is stopped first so its server socket releases port 53000 before
            // the new dialog's server binds it.
            if (dialogInstance != null) {
                dialogInstance.stop();
                dialogInstance = null;
            }
            dialogInstance = new SecondScreenDialog(context, display);
            dialogInstance.show();
            return true;
        }
        Logger2.log("No se han detectado pantallas secundarias");
        return false;
    }

    /**
     * Logs every display and every presentation display, then returns the first presentation
     * display that is not the default one and whose name lacks the excluded marker; if there is
     * none, it takes the first such display from the full list, and returns null when no candidate
     * exists.
     */
    public static Display findSecondaryDisplay(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        Display[] displays2 = displayManager.getDisplays(null);

        Logger2.info("***** PANTALLAS *****");
        for (final Display display : displays2) {

            Logger2.info("Display: " + display.toString());
        }
        Logger2.info("***** FIN PANTALLAS *****");

        Logger2.info("***** PANTALLAS (PRESENTATION) *****");
        for (final Display display : displays) {


            Logger2.info("Display: " + display.toString());
        }
        Logger2.info("***** FIN PANTALLAS (PRESENTATION) *****");

        Display secondaryDisplay = null;
        for (final Display display : displays) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY && !display.getName().contains("TeamViewer")) {
                Logger2.info("Usando pantalla secundaria: " + display);
                secondaryDisplay = display;
                break;
            }
        }

        // Si no hay pantalla de presentacion, se busca en la lista de todas las pantallas conectadas
        for (final Display display : displays2) {
            // The null check keeps the first match even without a break, and also skips this pass
            // entirely when a presentation display was already chosen.
            if (secondaryDisplay == null && display.getDisplayId() != Display.DEFAULT_DISPLAY && !display.getName().contains("TeamViewer")) {
                Logger2.info("Usando pantalla secundaria: " + display);
                secondaryDisplay = display;
            }
        }

        return secondaryDisplay;
    }

    /**
     * Keeps the started task in loadTask; it is given a single empty string as its argument.
     */
    final void loadImages() {
        (loadTask = new LoadImagesTask(this)).execute(new String[]{""});
    }

    /**
     * Collects every file in the images folder under external storage whose lowercased name ends
     * in a known image or video extension, so "Promo.JPG" is accepted; the folder is created when
     * missing.
     */
    List<SlideItem> listImages() {
        List<SlideItem> sources = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory(), "tpv/imagenes_segundapantalla");
        if (!file.exists())
            file.mkdirs();

        File[] children = new File[0];
        try {
            // listFiles returns null when the path is not a readable directory, which is turned
            // into an empty array so the loop below simply adds nothing.
            children = file.listFiles();
            if (children == null)
                children = new File[0];
        } catch (Exception e) {
            Logger2.error("No se han podido listar las imagenes", e);
        }

        for (File f : children) {
            String n = f.getName().toLowerCase();
            if (n.endsWith(".bmp") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") ||
                    n.endsWith(".avi") || n.endsWith(".mp4") || n.endsWith(".mkv")) {
                sources.add(new SlideItem(f.getAbsolutePath(), "", "0", "0"));
            }
        }

        return sources;
    }

    /**
     * Both branches dismiss the dialog, so the result is the same whatever kind of context was
     * passed in.
     */
    private void closeDialog() {
        if (context instanceof Activity) {
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Wraps processMessage so a malformed line, for instance one with fewer than four "#;" fields,
     * is logged with its text instead of escaping from the posted runnable.
     */
    private void handleRequest(String fMsg) {
        try {
            processMessage(fMsg);
        } catch (final Exception e) {
            Logger2.error("Error atendiendo peticion de socket (fMsg = " + fMsg + ")", e);
        }
    }

    private void showCallPanel() {
        visorLayout.setVisibility(View.GONE);
        imagesLayout.setVisibility(View.GONE);
        callLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Idle view: hides the line list and payment modal, shows the category area when category
     * images are enabled, and shows the slideshow or video when the second screen is enabled,
     * otherwise the static fallback image.
     */
    private void showCatPanel() {
        listContainer.setVisibility(View.GONE);
        modalLayout.setVisibility(View.GONE);
        if (categoryImagesEnabled)
            catLayout.setVisibility(View.VISIBLE);
        if (secondScreenEnabled)
            showMediaPanel();
        else catImageView.setVisibility(View.VISIBLE);
    }

    private void showClosedPanel() {
        listContainer.setVisibility(View.GONE);
        modalLayout.setVisibility(View.GONE);
        catImageView.setVisibility(View.GONE);

        closedImageView.setVisibility(View.VISIBLE);
        catLayout.setVisibility(View.GONE);
    }

    /**
     * Walks the view tree recursively: only RelativeLayout groups get a black background, while
     * every leaf view gets one and leaf TextViews also get white text, so a LinearLayout keeps its
     * own background but its text children turn white on black.
     */
    public static void applyBlackTheme(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;

            if (v instanceof RelativeLayout)
                v.setBackgroundColor(Color.BLACK);

            for (int i = 0; i < vg.getChildCount(); i++) {
                applyBlackTheme(vg.getChildAt(i));
            }
        } else {

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextColor(Color.WHITE);
            }

            v.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // closeOnFocus starts as false; when it is true, regaining window focus runs the full
        // teardown in stop.
        if (closeOnFocus) {
            if (hasFocus) {
                stop();
            }
        }
    }

    /**
     * Looks up the note and category image for one row of at011997 by ID; when several rows match,
     * the loop keeps the values of the last, and an empty result leaves both strings empty, which
     * hides the note and falls back to the media panel.
     */
    private void showOrderDetails(int orderId) {
        try {
            String sSql = "SELECT OBSERVA, IMAGEN_CAT from at011997 where ID='" + orderId + "'";

            ResultSet cursor = pendientes.db.query(sSql);

            String observacion = "", imageName = "";

            if (cursor.isBeforeFirst()) {
                while (cursor.next()) {
                    observacion = cursor.getString("OBSERVA");
                    imageName = cursor.getString("IMAGEN_CAT");
                }
            }

            // nullToEmpty lets a null note column be treated like an empty one here.
            if (!AppUtils.nullToEmpty(observacion).equals("")) {
                articleText.setText(observacion);
                articleText.setVisibility(View.VISIBLE);
            } else {
                articleText.setText("");
                articleText.setVisibility(View.GONE);
            }

            if (imageName != null)
                try {
                    if (!imageName.equals("")) {

                        // The stored name is placed under external storage in tpv/imagenestpv, and
                        // backslashes become the platform separator, so "cat\pizza.png" resolves
                        // to ".../tpv/imagenestpv/cat/pizza.png"; storageDir is assigned in
                        // onCreate before the server thread starts, so it is set by the time any
                        // message arrives.
                        String imagePath = (storageDir.toString() + "/tpv/imagenestpv/" + imageName).replace("\\", File.separator);
                        File image = new File(imagePath);

                        // A found image replaces the slideshow or video, and a missing one
                        // restores it, so the media area and the category image are never shown
                        // together by this method.
                        if (image.exists()) {
                            Glide.with(context).load(image)
                                    .into(catImage);
                            catImage.setVisibility(View.VISIBLE);
                            hideMediaPanel();
                        } else {
                            catImage.setImageBitmap(null);
                            catImage.setVisibility(View.GONE);
                            showMediaPanel();
                        }
                    } else {
                        catImage.setImageBitmap(null);
                        catImage.setVisibility(View.GONE);
                        showMediaPanel();
                    }
                } catch (Exception e) {
                    lastError = e.toString();
                    Logger2.log("3335cdd_MY " + lastError);
                }
            cursor.close();
        } catch (Exception e) {
            // Failures of the query itself are shown on screen as a toast, while failures while
            // loading the image are only logged.
            lastError = e.toString();
            Toast.makeText(context, "3334cdd_MY " + lastError, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shifts the three call labels like a short queue, newest on top: with labels showing A, B and
     * C, a call for D leaves D, A and B.
     */
    private void showReservation(int reservationId, String locator) {
        // The time stamp is what lets updateVisibility show the call panel during the next ten
        // seconds.
        lastCallTime = System.currentTimeMillis();

        callLabel3.setText(callLabel2.getText());
        callLabel2.setText(callLabel1.getText());
        callLabel1.setText(locator);
    }


    /**
     * Same label shift as showReservation, but it also makes the call layout visible directly and
     * colours all three labels red, or white when high contrast is on.
     */
    private void showTakeaway(int cuentaId, int numeroTake) {
        lastCallTime = System.currentTimeMillis();
        callLayout.setVisibility(View.VISIBLE);

        callLabel3.setText(callLabel2.getText());
        callLabel2.setText(callLabel1.getText());
        callLabel1.setText(Integer.toString(numeroTake));
        callLabel1.setTextColor(Color.RED);
        callLabel2.setTextColor(Color.RED);
        callLabel3.setTextColor(Color.RED);

        if (highContrast) {
            callLabel1.setTextColor(Color.WHITE);
            callLabel2.setTextColor(Color.WHITE);
            callLabel3.setTextColor(Color.WHITE);
        }
    }

    /**
     * In custom visor mode the category image and note are hidden first so they do not overlap the
     * media; then either the video view or the slide pager and its category area is shown,
     * depending on useVideo.
     */
    private void showMediaPanel() {
        if (AppFlags.customVisorMode) {
            catImage.setVisibility(View.GONE);
            articleText.setVisibility(View.GONE);
        }

        if (useVideo) {
            videoView.setVisibility(View.VISIBLE);
        } else {
            pager.setVisibility(View.VISIBLE);
            catLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideMediaPanel() {
        videoView.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
    }

    /**
     * A message is one text line whose "#;"-separated fields carry arguments, with the fourth
     * field naming the command. LINEAS, LIMPIAR_CUENTA, COBRO, INICIO_COBRO and the others fall
     * through to the shared tail that shows the total, stamps lastUpdate and runs
     * updateVisibility, while the two call commands return early and skip that tail.
     */
    private void processMessage(String fMsg) throws Exception {
        // A line made only of semicolons and blanks, such as ";;; ", counts as empty and is
        // ignored.
        if (fMsg == null || fMsg.replaceAll(";", "").trim().isEmpty()) {
            Logger2.debug("Ignorado mensaje vacio de socket");
            return;
        }

        // Campos separados por "#;"; el cuarto es la orden
        String[] reg = fMsg.split("#;", -1);
        String mode = reg[3];

        // In custom visor mode, any message other than a new payment start brings the category
        // area back after a payment.
        if (AppFlags.customVisorMode && paymentInProgress && !mode.equals("INICIO_COBRO")) {
            catLayout.setVisibility(View.VISIBLE);
        }

        paymentInProgress = false;

        String sLines = "", sPrimeraLinea = "";

        if (mode.equals("LINEAS")) {
            double aux, precioUnidad, cantidad, total;
            lineAdapter.clear();
            modalLayout.setVisibility(View.GONE);
            line2Label.setText("");
            LineItem.total = 0;

            // The list is split on "#{", and the first piece, which comes before the first
            // separator, is skipped by starting at index one; each remaining piece is split on
            // "#_" into id, description, quantity at index two and unit price at index five.
            String[] lines = reg[1].split("#\\{");

            String orderId = "";
            // The first row added is a column header, so the adapter always holds at least one row
            // after this command.
            LineItem nl = new LineItem("Un/kg", "Producto", "Precio", "Total");
            lineAdapter.add(nl);

            for (int lin1 = 1; lin1 < lines.length; lin1++) {
                String fields[] = lines[lin1].split("#_");
                // Decimal commas become points before parsing: quantity "2,5" and price "1,20"
                // give a line total of 3.0, shown with two decimals.
                cantidad = Double.parseDouble(fields[2].replace(",", "."));
                precioUnidad = Double.parseDouble(fields[5].replace(",", "."));
                aux = precioUnidad;
                total = cantidad * aux;
                sLines = fields[1];

                // coge la imagen de la ultima linea
                if (lin1 == lines.length - 1)
                    orderId = fields[0];

                nl = new LineItem(String.format("%.2f", cantidad), sLines, String.format("%.2f", aux), String.format("%.2f", total));
                lineAdapter.add(nl);
            }
            listContainer.setVisibility(View.VISIBLE);

            if (categoryImagesEnabled) {
                if (!orderId.equals(""))
                    showOrderDetails(IntParser.parse(orderId));
                else {
                    showMediaPanel();
                }
            }
            // Scrolling is deferred through UiThread so it runs after the adapter has taken in the
            // new rows.
            UiThread.runOnUiThread(this::scrollToEnd);
        }

        if (mode.equals("REFRESCO")) {
            modalLayout.setVisibility(View.GONE);
        } else if (mode.equals("LLAMADA_TAKEAWAY")) {
            int numeroCuenta = IntParser.parse(reg[0]);
            int numeroTake = IntParser.parse(reg[1]);

            Logger2.info("Recibida llamada para pedido takeaway con cuentaId = %d, numeroTake = %d", numeroCuenta, numeroTake);

            showTakeaway(numeroCuenta, numeroTake);
            return;
        } else if (mode.equals("LLAMADA_RESERVA")) {
            int reservaId = IntParser.parse(reg[0]);
            String localizador = reg[1];

            Logger2.info("Recibida llamada para reserva con reservaId = %d, localizador = \"%s\"", reservaId, localizador);

            showReservation(reservaId, localizador);
            return;
        } else if (mode.equals("LIMPIAR_CUENTA")) {
            lineAdapter.clear();
            LineItem.total = 0;
        }

        // Clearing an account returns to the idle look: empty list, media panel when enabled, the
        // images area visible and a blank total label.
        if (mode.equals("LIMPIAR_CUENTA")) {
            line1Label.setText("");
            LineItem.total = 0;

            lineAdapter.clear();
            if (secondScreenEnabled)
                showMediaPanel();
            imagesLayout.setVisibility(View.VISIBLE);

            line3Label.setText("TOTAL: ");
            line2Label.setText("");
        }

        if (mode.equals("ABRIR_CUENTA")) {
        } else if (mode.equals("BORRAR_LINEA")) {
            String sUltimaLineaEliminada = reg[1];
            line2Label.setText("SE HA ELIMINADO UN ART\u00cdCULO");
        } else if (mode.equals("COBRO"))
        {
            // The first field is the amount charged; the second is split on single spaces and
            // tokens one and three are taken as delivered and change, so "X 20,00 CAMB 5,50" shows
            // delivery 20,00 and change 5,50.
            String sCta = reg[0] + "\u20ac";
            String sTot = reg[2];

            titleText.setText("");
            totalText.setText(sCta);

            String[] parts = reg[1].split(" ");

            String sEntregado = parts[1];
            deliveryText.setText("Entrega:     " + sEntregado + "\u20ac");

            String sCambio = parts[3];
            changeText.setText("Cambio:     " + sCambio + "\u20ac");

            line1Label.setText("COBRO DE CUENTA");
            modalLayout.setVisibility(View.VISIBLE);
            line3Label.setText("ENTREGA: " + reg[1].replace("CAMB", "CAMBIO"));
        } else if (mode.equals("MODO DEMO")) {
            // Reads the third field when present and the first otherwise.
            sPrimeraLinea = reg.length > 2 ? reg[2] : reg[0];
            line1Label.setText("MODO DEMO");
            line2Label.setText("MODO DEMO");
            line3Label.setText("");
            Logger2.log("MODO DEMO");
        } else if (mode.equals("PRE-TICKET")) {
            line1Label.setText("PRE-TICKET");
            line2Label.setText("PRE-TICKET");
            line3Label.setText("");
        } else if (mode.equals("INICIO_COBRO")) {
            String sCta = reg[1] + "\u20ac";
            paymentInProgress = true;

            if (AppFlags.customVisorMode) {
                paymentStartPending = true;
            } else {
                titleText.setText("Cobrando...");
                totalText.setText(sCta);
                deliveryText.setText("");
                changeText.setText("");
                modalLayout.setVisibility(View.VISIBLE);
            }
        }

        // Uses grouping and two decimals, so a total of 1234.5 shows as "TOTAL: 1,234.50" in an
        // English locale.
        line3Label.setText("TOTAL: " + String.format("%,.2f", LineItem.total));
        lastUpdate = System.currentTimeMillis();

        // The fallback images are hidden on every command except clearing, which leaves them as
        // they were.
        if (!mode.equals("LIMPIAR_CUENTA")) {
            catImageView.setVisibility(View.GONE);
            closedImageView.setVisibility(View.GONE);
        }

        updateVisibility();
    }

    /**
     * Applies three time-based rules in order: within ten seconds of a call the call panel is
     * shown; after idleTimeout without a message the category panel replaces a visible line list,
     * or always in custom visor mode, unless a payment is in progress; and a pending payment start
     * shows the closed panel once.
     */
    final void updateVisibility() {
        long ahora = System.currentTimeMillis();
        if (ahora - lastCallTime <= 10000L) {
            if (callLayout.getVisibility() != View.VISIBLE)
                UiThread.runOnUiThread(this::showCallPanel);
        }

        // With idleTimeout at 30000 and the last message 31 seconds ago, a visible line list gives
        // way to the category panel.
        if (ahora - lastUpdate > idleTimeout) {
            if (listContainer.getVisibility() == View.VISIBLE || AppFlags.customVisorMode) {
                if (!paymentInProgress)
                    UiThread.runOnUiThread(this::showCatPanel);
            }
        }

        if (paymentStartPending) {
            paymentStartPending = false;
            UiThread.runOnUiThread(this::showClosedPanel);
        }
    }

    /**
     * The empty body keeps the back key from closing the customer display.
     */
    @Override
    public void onBackPressed() {
        // NO SALIR POR AQUI
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDialog = this;

        // Window and view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.visorcliente_fselecmesa);

        // The overlay type depends on the API level, since TYPE_APPLICATION_OVERLAY is required
        // from Android O on; the window is not touchable or focusable, so input passes through,
        // and it can show over the lock screen.
        if (legacyWindow) {
            int flagType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    flagType, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }

        visorLayout = (LinearLayout) findViewById(R.id.ly_visor);
        modalLayout = (LinearLayout) findViewById(R.id.ventanamodal);
        imagesLayout = (LinearLayout) findViewById(R.id.ly_img_imagen_slide);
        catLayout = (LinearLayout) findViewById(R.id.ly_img_imagen_cat);
        listContainer = (LinearLayout) findViewById(R.id.list_view_container);
        callLayout = (LinearLayout) findViewById(R.id.llamadaLayout);

        callLabel1 = (AppCompatTextView) findViewById(R.id.llamadaLabel);
        callLabel2 = (AppCompatTextView) findViewById(R.id.llamadaLabel2);
        callLabel3 = (AppCompatTextView) findViewById(R.id.llamadaLabel3);

        catImageView = (ImageView) findViewById(R.id.imageView1);
        closedImageView = (ImageView) findViewById(R.id.imageView2);

        catImageView.setVisibility(View.GONE);
        closedImageView.setVisibility(View.GONE);

        // Initial visibility follows the static flags set by start, so start must have run before
        // the dialog is shown for these to be meaningful.
        if (!categoryImagesEnabled)
            catLayout.setVisibility(View.GONE);
        else
            catLayout.setVisibility(View.VISIBLE);

        if (secondScreenEnabled)
            listContainer.setVisibility(View.VISIBLE);
        else listContainer.setVisibility(View.GONE);

        videoView = (VideoView) findViewById(R.id.videoView);
        scrollView = (ScrollView) findViewById(R.id.scrollview01);

        // Set up ListView and Adapter
        lineAdapter = new LineAdapter(context, lines);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(lineAdapter);

        // A failure while binding the labels or starting the timer is logged and setup continues
        // with the remaining steps.
        try {
            database = new Database(context);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            catImage = (ImageView) findViewById(R.id.img_imagen_cat);
            articleText = (TextView) findViewById(R.id.TV_TEXTO_IMAGEN_ARTICULO);
            clockText = (TextView) findViewById(R.id.TV_HORA);
            lineLabel = (TextView) findViewById(R.id.TV_LINEA);
            line1Label = (TextView) findViewById(R.id.TV_LINEA1);
            line2Label = (TextView) findViewById(R.id.TV_LINEA2);
            line3Label = (TextView) findViewById(R.id.TV_LINEA3);
            totalText = (TextView) findViewById(R.id.totalModal);
            titleText = (TextView) findViewById(R.id.tituloModal);
            deliveryText = (TextView) findViewById(R.id.entregaModal);
            changeText = (TextView) findViewById(R.id.cambioModal);

            diners = (TextView) findViewById(R.id.TV_COMENSALES);
            tabs = (TextView) findViewById(R.id.TV_CUENTAS);

            updateClock();

            // ClockTask runs immediately and then every 1000 ms.
            refreshTimer = new Timer();
            refreshTimer.schedule(new ClockTask(this), 0, 1000);

            clockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
            lineLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize - 3);
            line3Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
            line1Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
            articleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize - 15);
            line2Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize - 4);
        } catch (Exception e) {
            lastError = "Ini selecmesa: " + e.toString();
            Database.logMessage(lastError);
            Logger2.log(lastError);
        }
        catImage.setImageBitmap(null);
        line1Label.setText("Bienvenido!!!");
        line2Label.setText("");
        line3Label.setText("");

        // The folder is listed twice: images feeds the slide pager and slides feeds the video
        // playback index.
        List<SlideItem> images = listImages();

        slides = listImages();

        pager = (CustomViewPager) findViewById(R.id.viewpager);
        SlidesAdapter adapter = new SlidesAdapter(context, images, AppFlags.customVisorMode);
        pager.setLoopEnabled(slideshowLoop);
        pager.slideDuration = slideDuration;
        pager.setAdapter(adapter);

        storageDir = Environment.getExternalStorageDirectory();
        String path = "";

        currentIndex = 0;
        catImageView.setImageDrawable(null);

        // Outside custom visor mode, an empty folder turns the second screen off, so this dialog
        // shows the line list layout without media.
        if (slides.size() == 0 && !AppFlags.customVisorMode) {
            secondScreenEnabled = false;
        }

        if (secondScreenEnabled) {

            if (slides.size() > 0) {
                path = slides.get(currentIndex).getPath();
                videoView.setOnPreparedListener(new VideoPreparedListener(this));
            }
            // Completion and error listeners are attached even when there are no slides, and the
            // prepared listener only when there is a first path to play.
            videoView.setOnCompletionListener(new VideoCompletionListener(this));

            videoView.setOnErrorListener(new VideoErrorListener(this));

            if (useVideo) {
                if (slides.size() > 0) {
                    pager.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(path);
                }
            } else {
                int n = images.size();
                videoView.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);

                // Transition type 1 uses a slide effect offset by the pager's left padding, 2 a
                // fade, and any other value keeps the pager's default.
                if (transitionType == 1)
                    pager.setPageTransformer(false, new SlideTransformer(pager.getPaddingLeft(), 0, 0));
                if (transitionType == 2)
                    pager.setPageTransformer(false, new FadeTransformer(0));

                pager.setCurrentItem(startPage);
            }
        } else {

            visorLayout.setVisibility(View.VISIBLE);
            imagesLayout.setVisibility(View.GONE);

            // The loop leaves lastImagePath on the last listed file, which becomes the static
            // fallback image.
            for (SlideItem item : images) {
                lastImagePath = item.getPath();
            }

            if (lastImagePath != null && !lastImagePath.equals("")) {
                File image = new File(AppUtils.resolvePath(lastImagePath));
                if (image.exists()) {
                    Bitmap bmp = BitmapFactory.decodeFile(image.getAbsolutePath());
                    catImageView.setImageBitmap(bmp);
                } else
                    catImageView.setImageDrawable(null);
            }
        }

        openTime = System.currentTimeMillis();

        // The server thread is created once per dialog instance, after storageDir and the views it
        // touches are ready.
        if (serverThread == null) {
            serverThread = new Thread(this::runServer);
            serverThread.start();
        }

        updateVisibility();

        if (highContrast)
            applyBlackTheme((RelativeLayout) findViewById(R.id.LinearLayout02));
    }

    /**
     * Runs on its own thread: binds port 53000, wrapping a bind failure in a RuntimeException,
     * then accepts clients until interrupted or until accept fails, which is how stop ends it by
     * closing the server socket, since accept does not return on interrupt alone.
     */
    public void runServer() {
        try {
            serverSocket = new ServerSocket(53000);
            clientExecutor = Executors.newCachedThreadPool();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        while (!Thread.interrupted()) {
            Socket clientSocket;
            try {
                clientSocket = serverSocket.accept();
                Logger2.debug("Recibida conexion de cliente: " + clientSocket.getInetAddress().toString());
            } catch (Exception ex) {
                break;
            }

            // Each client is recorded under the lock before being served so stop can close it and
            // end its blocking read.
            synchronized (this) {
                clientSockets.add(clientSocket);
            }

            clientExecutor.execute(() -> serveClient(clientSocket));
        }
    }

    /**
     * Selects the last row; with only the header present the count is one, so row zero is
     * selected.
     */
    private void scrollToEnd() {
        listView.setSelection(lineAdapter.getCount() - 1);
    }

    /**
     * Text of the most recent caught exception, used for the log lines and toasts.
     */
    String lastError;

    private void serveClient(Socket clientSocket) {
        handleClient(clientSocket);
    }

    /**
     * Protocol per connection: an optional "WELCOME" line, then one message per received line,
     * each answered with "OK" when welcome is enabled; the reply is sent once the message is
     * queued, before it has been processed.
     */
    public void handleClient(Socket clientSocket) {
        InputStream in = null;
        OutputStream out = null;
        BufferedReader rdr = null;

        try {
            try {
                in = clientSocket.getInputStream();
                rdr = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                out = clientSocket.getOutputStream();
            } catch (IOException ex) {
                Logger2.error("Error creando streams", ex);
                return;
            }

            if (welcomeEnabled) {
                try {
                    out.write("WELCOME\n".getBytes());
                    out.flush();
                } catch (IOException ex) {
                    Logger2.error("Error enviando bienvenida a socket", ex);
                }
            }

            String line = null;

            // Cada linea recibida es un mensaje
            while (!Thread.interrupted()) {
                try {
                    // readLine blocks; a read error, such as the socket being closed by stop, or
                    // end of stream ends the loop.
                    line = rdr.readLine();
                } catch (Exception ex) {
                    break;
                }
                if (line == null) {
                    Logger2.debug("Recibido EOF de socket");
                    break;
                }

                Logger2.debug("Recibido de socket: " + line);

                final String fMsg = line;
                UiThread.post(() -> handleRequest(fMsg));

                if (welcomeEnabled) {
                    try {
                        out.write("OK\n".getBytes());
                        out.flush();
                    } catch (IOException ex) {
                        Logger2.error("Error respondiendo a socket", ex);
                    }
                }

            }

        } finally {
            // Streams and socket are closed whichever way the loop ends; the socket object stays
            // in clientSockets until stop clears the list.
            IOUtils.closeQuietly(rdr);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(clientSocket);
        }
    }

    /**
     * Teardown order matters: the server socket is closed before interrupting so accept unblocks,
     * client sockets are closed so their reads end, the pool is interrupted and given up to five
     * seconds, and then the server thread is joined.
     */
    private void stop() {
        handler.removeCallbacks(refreshRunnable);

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        try {
            IOUtils.closeQuietly(serverSocket);
            serverThread.interrupt();

            synchronized (this) {
                for (Socket clientSocket : clientSockets)
                    IOUtils.closeQuietly(clientSocket);
                clientSockets.clear();
            }

            clientExecutor.shutdownNow();
            clientExecutor.awaitTermination(5000, TimeUnit.MILLISECONDS);
            serverThread.join();
        } catch (Exception ex) {
            // Fail silently
        }

        closeDialog();
    }

    /**
     * Shows the current time in 24-hour form with two-digit fields, so 9:05 in the morning becomes
     * "09:05".
     */
    final void updateClock() {

        Calendar calendar = Calendar.getInstance();
        int hour24hrs = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        String sHora = String.format("%02d", hour24hrs) + ":" + String.format("%02d", minutes);
        clockText.setText(sHora);
    }

    /** Closes the display opened by start, with its server and clients. */
    public static void close() {
        if (dialogInstance != null) {
            dialogInstance.stop();
            dialogInstance = null;
        }
    }
}
