/*
 * Shows one article's detail screen. onCreate reads the article row by ID and fills the
 * description, price, stock and observation labels. It also lists allergen icons found among the
 * bundled assets and loads the stored picture, then styles the views and starts a background
 * loader for the article. A static two-dimensional fractionData array, shared by every instance,
 * feeds showFractionInfo and updateGridVisibility, which change the labels and the visibility of
 * the fraction grid. drawRoundedBackground is a static helper that paints a view background sized
 * to one grid cell from a colour and an optional image.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bumptech.glide.Glide;
import com.bratatix.winex_pda3.R;

import app.util.AssetStore;
import util.IntParser;

import java.sql.ResultSet;

import app.migration.StockReset;

import app.model.AppParamDefinitions;


public class articulo_cat extends Activity {

    private String errorMessage;
    private String articleId;
    private TextView descriptionText;
    private String description;
    private TextView priceText;
    private TextView stockText;
    private TextView observationText;
    /**
     * Static, so every instance shares it. It starts with no rows, which makes
     * updateGridVisibility do nothing until rows are put in. showFractionInfo reads column 1 as a
     * name suffix and column 11 as a price.
     */
    static String[][] fractionData = new String[0][8];
    Handler handler;
    GridView fractionGrid;
    /**
     * Mirrors the grid visibility chosen by updateGridVisibility and hideGrid, and starts hidden
     * like the grid itself.
     */
    int gridVisibility = View.GONE;

    private ViewGroup allergenScroll;
    private ViewGroup allergenLayout;

    /**
     * Static, so it holds the button of the most recently created instance.
     */
    private static Button cancelButton;

    // Doubles single quotes so the value cannot break out of the SQL string literal.
    private static String escapeSql(String value) {
        return value.replace("'", "''");
    }

    /**
     * Creates a new FraccionesLoader for the given ID and starts it; onCreate calls this as its
     * last step, after handler is assigned.
     */
    private void startBackgroundLoad(String articleIdValue) {
        FraccionesLoader loader = new FraccionesLoader(this, articleIdValue);
        loader.start();
    }

    /**
     * Appends the chosen fraction's name to the article description and shows its price. Any
     * exception is swallowed, so a failing row leaves the labels partly or wholly unchanged.
     */
    final void showFractionInfo(int position) {
        try {
            descriptionText.setText(description + " " + fractionData[position][1]);
            priceText.setText("Precio: " + fractionData[position][11] + " €");
        } catch (Exception ignored) {
        }
    }

    /**
     * Toggles the grid only when fractionData has rows. A hidden grid is shown and the state
     * recorded; a shown grid is hidden only in the narrow layout, so in the wide layout it stays
     * visible once opened.
     */
    final void updateGridVisibility() {
        if (fractionData.length > 0) {
            if (fractionGrid.getVisibility() == View.GONE) {
                gridVisibility = View.VISIBLE;
                fractionGrid.setVisibility(View.VISIBLE);
                if (!pendientes.wideLayout) {
                    fractionGrid.setVisibility(View.VISIBLE);
                }
            } else {
                if (!pendientes.wideLayout) {
                    fractionGrid.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the grid whatever the layout and records the state, unlike the toggle above.
     */
    final void hideGrid() {
        gridVisibility = View.GONE;
        fractionGrid.setVisibility(View.GONE);
    }

    // Fills a rounded rectangle with the colour and draws the image clipped to it as the view's background.
    static String drawRoundedBackground(View target, String imagePath, String fallbackExt) {
        // The third argument is resolved to an image path, while the second is the colour, falling
        // back to the main colour parameter when null or empty. An empty colour after trimming
        // makes the method return at once with nothing drawn.
        String resolvedPath = AppUtils.resolvePath(fallbackExt);
        String bgColor = AppUtils.trimToEmpty(imagePath == null || imagePath.equals("")
                ? AppParamDefinitions.mainColor.stringValue() : imagePath);

        if (bgColor.equals("")) {
            return bgColor;
        }

        Bitmap sourceBitmap = null;
        // If the first decode fails, it is retried with every ".jpg" removed from the path, so a
        // file stored without that extension is still found. With no readable image, only the
        // coloured rectangle is drawn.
        if (!resolvedPath.equals("")) {
            sourceBitmap = BitmapFactory.decodeFile(resolvedPath);
            if (sourceBitmap == null) {
                sourceBitmap = BitmapFactory.decodeFile(resolvedPath.replace(".jpg", ""));
            }
        }

        int cellWidth;
        int cellHeight;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        // The cell width shares the screen width evenly among as many panel-wide columns as fit.
        // With width 1080 and panel width 250, 1080 / 250 gives 4 columns and each cell is 1080 /
        // 4 = 270 pixels. The wide layout takes the width from ScreenMetrics, the narrow one from
        // pendientes.screenWidth.
        if (pendientes.wideLayout) {
            cellHeight = (int) Math.round(ScreenMetrics.buttonHeight);
            int columns = (int) Math.round(ScreenMetrics.screenWidth) / (int) Math.round(ScreenMetrics.panelWidth);
            cellWidth = (int) Math.round(ScreenMetrics.screenWidth) / columns;
        } else {
            int columns = pendientes.screenWidth / (int) Math.round(ScreenMetrics.panelWidth);
            cellWidth = pendientes.screenWidth / columns;
            cellHeight = (int) Math.round(ScreenMetrics.buttonHeight);
        }

        Bitmap output = Bitmap.createBitmap(cellWidth, cellHeight, config);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        try {
            // A leading minus marks a signed ARGB integer, such as "-16777216" for opaque black;
            // anything else goes to Color.parseColor, for example "#FF8800". A colour that fails
            // to parse leaves the paint at its default colour.
            if (bgColor.substring(0, 1).equals("-")) {
                paint.setColor(Integer.parseInt(bgColor));
            } else {
                paint.setColor(Color.parseColor(bgColor));
            }
        } catch (Exception ignored) {
        }

        Rect rect = new Rect(0, 0, cellWidth, cellHeight);
        RectF rectF = new RectF(rect);

        // Corner radius is 6 pixels on both axes.
        canvas.drawRoundRect(rectF, 6, 6, paint);

        // SRC_IN keeps the image only where the rounded rectangle was painted, scaled by its
        // alpha, which cuts the image corners to match.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (sourceBitmap != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(sourceBitmap, cellWidth, cellHeight, true), rect, rect, paint);
        }

        target.setBackgroundDrawable(new BitmapDrawable(output));

        // Returns the colour string actually used, including the main-colour fallback.
        return bgColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppUtils.initActivity(this);

        setContentView(R.layout.farticulo_cat);
        // Both extras are read without checks, so the launching intent must carry them.
        articleId = getIntent().getExtras().getString("idarticulo");
        String desde = getIntent().getExtras().getString("desde");

        descriptionText = (TextView) findViewById(R.id.icon_text);
        priceText = (TextView) findViewById(R.id.precio_text);
        stockText = (TextView) findViewById(R.id.stock_text);
        observationText = (TextView) findViewById(R.id.observa_text);
        ImageView imageView = (ImageView) findViewById(R.id.icon_image);

        fractionGrid = (GridView) findViewById(R.id.LinearLay_fracc);
        fractionGrid.setAdapter(new CategoryButtonAdapter(this, this));
        fractionGrid.setVisibility(View.GONE);
        fractionGrid.setVerticalSpacing(pendientes.buttonMargin);
        fractionGrid.setHorizontalSpacing(pendientes.buttonMargin);
        fractionGrid.setPadding(pendientes.buttonMargin, pendientes.buttonMargin,
                pendientes.buttonMargin, pendientes.buttonMargin);

        // The grid height fits one row: button height plus 8 plus the margin above and below, for
        // example 80 + 8 + 2 × 5 = 98 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) Math.round(ScreenMetrics.buttonHeight) + 8 + (pendientes.buttonMargin * 2));

        fractionGrid.setLayoutParams(layoutParams);

        allergenScroll = (ViewGroup) findViewById(R.id.SV_ALERGENOS);
        allergenLayout = (ViewGroup) findViewById(R.id.LY_ALERGENOS);

        // ID "0" skips the lookup and leaves the labels as the layout defines them.
        if (!articleId.equals("0")) {
            try {
                String query = "SELECT * from at011997 where ID='" + escapeSql(articleId) + "'";
                ResultSet resultSet = pendientes.db.query(query);
                String imagePath = "";

                if (resultSet.isBeforeFirst()) {
                    // Each matching row overwrites the labels and rebuilds the allergen strip from
                    // scratch, so when several rows match, the last one wins.
                    while (resultSet.next()) {
                        descriptionText.setText(resultSet.getString("DESCRIPCIO"));

                        description = resultSet.getString("DESCRIPCIO");

                        priceText.setText("Precio: " + resultSet.getString("PRE_VENT") + " €");

                        // Stock is asked for this point of sale with the ID parsed as an integer
                        // and -1 in the other arguments.
                        stockText.setText("Stock: " + StockReset.getStock(pendientes.getPuntoVenta(), -1,
                                IntParser.parse(articleId), -1, -1));

                        observationText.setText(resultSet.getString("OBSERVA"));

                        imagePath = resultSet.getString("IMAGEN_CAT");

                        allergenScroll.setVisibility(View.GONE);
                        allergenLayout.removeAllViews();

                        LinearLayout.LayoutParams allergenParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                allergenLayout.getLayoutParams().height);

                        // A null ALERGENOS means no allergens are recorded, so no icons are
                        // added.
                        String allergens = resultSet.getString("ALERGENOS");

                        // Each comma-separated name is stripped to letters and digits and
                        // lower-cased, so " Gluten" becomes alergenos/big/gluten.png. Names
                        // without such an asset are skipped, and the strip becomes visible only
                        // once an icon is added.
                        for (String allergen : allergens == null ? new String[0] : allergens.split(",")) {
                            String assetPath = "alergenos/big/"
                                    + allergen.replaceAll("[^a-zA-Z0-9]", "").toLowerCase() + ".png";

                            if (AssetStore.exists(assetPath)) {
                                allergenScroll.setVisibility(View.VISIBLE);

                                ImageView allergenImage = new ImageView(this);
                                allergenImage.setLayoutParams(allergenParams);

                                Glide.with(this)
                                        .asBitmap()
                                        .load("file:///android_asset/" + assetPath)
                                        .into(allergenImage);

                                allergenLayout.addView(allergenImage);
                            }
                        }
                    }
                }

                // A null IMAGEN_CAT leaves the layout's image. An empty one, which includes the
                // case where no row matched, clears it; otherwise the file is decoded from
                // pendientes.imagesDir.
                if (imagePath != null) {
                    try {
                        if (!imagePath.equals("")) {
                            imageView.setImageBitmap(BitmapFactory.decodeFile(pendientes.imagesDir + "/" + imagePath));
                        } else {
                            imageView.setImageBitmap(null);
                        }
                        imageView.setMaxHeight(180);
                    } catch (Exception ex) {
                        errorMessage = ex.toString();
                        Logger2.log("1134FDS " + errorMessage);
                    }
                }
                resultSet.close();
            } catch (Exception ex) {
                Logger2.error("Error en articulo_cat", ex);
                errorMessage = ex.toString();
                Logger2.log("3334cdd_MY " + errorMessage);
            }
        }

        Button addButton = (Button) findViewById(R.id.Boton_anadir);
        addButton.setText("AÑADIR");
        // When opened with desde set to "camarero", the add button is hidden.
        if (desde.equals("camarero")) {
            addButton.setVisibility(View.GONE);
        }

        cancelButton = (Button) findViewById(R.id.Button_volverf);

        cancelButton.setOnClickListener(new FinishCategoryClick(this));

        cancelButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) Math.round(ScreenMetrics.buttonHeight)));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) Math.round(ScreenMetrics.baseFontSize));
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) Math.round(ScreenMetrics.baseFontSize) + 10);
        stockText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) Math.round(ScreenMetrics.baseFontSize) + 10);

        observationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) Math.round(ScreenMetrics.baseFontSize) + 4);

        // Styling runs after all sizes are set and before the colour settings below, so those
        // colours are the last ones applied to the grid and cancel button.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree(rootView, true);

        fractionGrid.setBackgroundColor(AppParamDefinitions.mainColor.colorValue());
        fractionGrid.setCacheColorHint(AppParamDefinitions.mainColor.colorValue());

        cancelButton.setTextColor(AppParamDefinitions.mainTextColor.colorValue());

        // Only the button types in this comma-separated set get the secondary colour as the
        // cancel-button background; other types keep what styling gave.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            cancelButton.setBackgroundColor(AppParamDefinitions.secondaryColor.colorValue());
        }

        // Created on the main thread, so it posts to the UI looper; it is assigned before the
        // loader starts.
        handler = new Handler();
        fractionGrid.setColumnWidth(pendientes.columnWidth);
        startBackgroundLoad(articleId);
    }
}
