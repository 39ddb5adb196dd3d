/*
 * Computes the pixel sizes, gaps and font sizes that the point-of-sale layout reads from public
 * static fields, and converts them to and from stored appearance parameter values. applyLayout and
 * applyCompactLayout fill the fields from built-in proportions of the screen, and reloadMetrics
 * fills them from the current appearance parameters; all three call loadDisplayMetrics first and
 * finish with applyMinimums and then updateDerivedSizes. saveMetrics is the reverse path and turns
 * the fields back into parameter values through storeUnscaled. The private flag scalingActive
 * decides whether a value is treated as a screen fraction or as absolute pixels. The remaining
 * methods create, select and delete ASPECTO parameter groups and copy botones rows between a group
 * and the active button set.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;
import app.model.PosButton;
import app.migration.ParameterStore;
import app.bd.SqlUtil;
import app.secondscreen.SecondScreenDialog;
import app.ui2.DisplayUtils;
import ui.UiThread;

import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

/**
 * All state is static, so every reader sees the sizes left by the most recent applyLayout,
 * applyCompactLayout or reloadMetrics call.
 */
public class ScreenMetrics {

    /**
     * When true, scaled() passes values through scale(); when false, values are taken as absolute
     * pixels. applyMinimums turns it on temporarily and restores the previous value, and each
     * entry point sets it again before use.
     */
    private static boolean scalingActive;

    /**
     * Size of the main screen as reported by DisplayUtils, refreshed by loadDisplayMetrics.
     * scale() uses these for DIM_ALTO, DIM_ANCHO, DIM_MINIMA and DIM_TAMANIO_FUENTE, and comparing
     * them picks the landscape (including square) or portrait branch in several methods.
     */
    public static double screenWidth;
    public static double screenHeight;
    /**
     * Copied from DisplayUtils' display metrics; loadDisplayMetrics also copies them into the
     * display* fields when no secondary display is found.
     */
    public static double density;
    public static double scaledDensity;

    /**
     * True only when loadDisplayMetrics found a secondary Display; when it is false, the display*
     * fields mirror the main screen values.
     */
    public static boolean displayFound;
    /**
     * displayHeightPx is the base for DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA, and comparing width
     * with height selects the secondary font proportions.
     */
    public static double displayWidthPx;
    public static double displayHeightPx;
    public static double displayDensity;
    public static double displayScaledDensity;

    /**
     * Field names do not match parameter names. reloadMetrics and saveMetrics pair them as
     * follows: headerHeight with functionButtonHeight, panelRowHeight with familyButtonHeight,
     * buttonHeight with articleButtonHeight, panelHeight with accountHeight, zoneHeight with
     * zoneOperatorListHeight, gridHeight with comboPanelHeight, and listHeight with
     * fractionPanelHeight.
     */
    public static double headerHeight;
    public static double panelRowHeight;
    public static double buttonHeight;
    public static double panelHeight;
    public static double zoneHeight;
    public static double gridHeight;
    public static double listHeight;

    /**
     * sideWidth and sideHeight pair with articlePanelWidth and accountWidth and are scaled against
     * the width in landscape but against the height in portrait. buttonWidth, panelWidth and
     * gridWidth pair with functionButtonWidth, articleButtonWidth and familyButtonWidth, and the
     * three gaps use DIM_MINIMA.
     */
    public static double sideWidth;
    public static double sideHeight;
    public static double buttonWidth;
    public static double panelWidth;
    public static double gridWidth;
    public static double gapLarge;
    public static double gapMedium;
    public static double gapSmall;

    /**
     * Scaled with DIM_TAMANIO_FUENTE, which means fraction × screenHeight × 1.4. baseFontSize
     * pairs with appTextSize, and fontSizeA to fontSizeH follow the text-size parameters in the
     * order used by reloadMetrics.
     */
    public static double baseFontSize;
    public static double fontSizeA;
    public static double fontSizeB;
    public static double fontSizeC;
    public static double fontSizeD;
    public static double fontSizeE;
    public static double fontSizeF;
    public static double fontSizeG;
    public static double fontSizeH;
    /**
     * Scaled against the secondary display height, so these follow the customer-facing display
     * even when it differs from the main screen.
     */
    public static double secondaryFontSizeA;
    public static double secondaryFontSizeB;
    public static double secondaryFontSizeC;

    /**
     * Never stored as a parameter; updateDerivedSizes recomputes it from baseFontSize.
     */
    public static double smallFontSize;

    /**
     * Builds the default layout from fixed proportions and does not read the stored size
     * parameters. Example on a 1280×720 landscape screen: headerHeight = 50/600 × 720 = 60 px, and
     * baseFontSize = 10/720 × 720 × 1.4 = 14 px.
     */
    public static void applyLayout() {
        if (AppFlags.compactMode) {
            applyCompactLayout();
            return;
        }
        // scale() reads the screen fields, so they must be current before any size is computed.
        loadDisplayMetrics();

        // Overwrites the colour parameters with a fixed palette. If AppFlags.alternateTheme is
        // set, applyMinimums later replaces these values.
        AppParamDefinitions.mainColor.setValue("#2D2D2D");
        AppParamDefinitions.listColor.setValue("#383838");
        AppParamDefinitions.secondaryColor.setValue("#5C5C5C");
        AppParamDefinitions.mainTextColor.setValue("#E8E8E8");
        AppParamDefinitions.secondaryTextColor.setValue("#FFFFFF");
        AppParamDefinitions.listTextColor.setValue("#E8E8E8");
        AppParamDefinitions.borderColor.setValue("#FF5900");

        // Forced on so the built-in fractions below become pixels whatever the stored scaling
        // setting is.
        scalingActive = true;
        // A square screen takes the landscape branch. showTableMapZones is made editable only in
        // this branch.
        if (screenWidth >= screenHeight) {
            AppParamDefinitions.showTableMapZones.setEditable(true);
            headerHeight = scaled(50.0 / 600.0, Dimension.DIM_ALTO);
            panelRowHeight = scaled(75.0 / 720.0, Dimension.DIM_ALTO);
            buttonHeight = scaled(75.0 / 720.0, Dimension.DIM_ALTO);
            panelHeight = scaled(350.0 / 720.0, Dimension.DIM_ALTO);
            zoneHeight = scaled(0.0 / 720.0, Dimension.DIM_ALTO);
            gridHeight = scaled(350.0 / 720.0, Dimension.DIM_ALTO);
            listHeight = scaled(200.0 / 720.0, Dimension.DIM_ALTO);
            // In landscape the side sizes scale against the width: 200/640 × 1280 = 400 px on a
            // 1280-wide screen.
            sideWidth = scaled(200.0 / 640.0, Dimension.DIM_ANCHO);
            sideHeight = scaled(175.0 / 640.0, Dimension.DIM_ANCHO);
            buttonWidth = scaled(40.0 / 640.0, Dimension.DIM_ANCHO);
            panelWidth = scaled(40.0 / 640.0, Dimension.DIM_ANCHO);
            gridWidth = scaled(40.0 / 640.0, Dimension.DIM_ANCHO);
            gapLarge = scaled(10.0 / 720.0, Dimension.DIM_MINIMA);
            gapMedium = scaled(5.0 / 720.0, Dimension.DIM_MINIMA);
            gapSmall = scaled(5.0 / 720.0, Dimension.DIM_MINIMA);
            baseFontSize = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeA = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeB = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeC = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeD = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeE = scaled(9.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeF = scaled(14.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeG = scaled(7.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeH = scaled(9.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
        } else {
            // Portrait proportions mostly use a 640 base. sideWidth becomes 0, and applyMinimums
            // leaves a zero sideWidth unchanged because it only raises positive values.
            AppParamDefinitions.showTableMapZones.setEditable(false);
            headerHeight = scaled(50.0 / 640.0, Dimension.DIM_ALTO);
            panelRowHeight = scaled(50.0 / 640.0, Dimension.DIM_ALTO);
            buttonHeight = scaled(50.0 / 640.0, Dimension.DIM_ALTO);
            // 87.5/640 is about 0.137 of the height, which is above the 10% portrait floor in
            // applyMinimums, so this value survives that check.
            panelHeight = scaled(87.5 / 640.0, Dimension.DIM_ALTO);
            zoneHeight = scaled(0.0 / 640.0, Dimension.DIM_ALTO);
            gridHeight = scaled(175.0 / 640.0, Dimension.DIM_ALTO);
            listHeight = scaled(100.0 / 640.0, Dimension.DIM_ALTO);
            sideWidth = scaled(0.0 / 640.0, Dimension.DIM_ALTO);
            sideHeight = scaled(300.0 / 640.0, Dimension.DIM_ALTO);
            buttonWidth = scaled(100.0 / 600.0, Dimension.DIM_ANCHO);
            panelWidth = scaled(125.0 / 600.0, Dimension.DIM_ANCHO);
            gridWidth = scaled(125.0 / 600.0, Dimension.DIM_ANCHO);
            gapLarge = scaled(10.0 / 720.0, Dimension.DIM_MINIMA);
            gapMedium = scaled(5.0 / 720.0, Dimension.DIM_MINIMA);
            gapSmall = scaled(5.0 / 720.0, Dimension.DIM_MINIMA);
            baseFontSize = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeA = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeB = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeC = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeD = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeE = scaled(7.875 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeF = scaled(12.25 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeG = scaled(6.125 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeH = scaled(7.875 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
        }

        // Chooses the proportions by the secondary display's orientation. Example for 1920×1080:
        // secondaryFontSizeA = 200/4000 × 1080 × 1.4 = 75.6 px.
        if (displayWidthPx >= displayHeightPx) {
            secondaryFontSizeA = scaled(200.0 / 4000.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
            secondaryFontSizeB = scaled(500.0 / 12000.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
            secondaryFontSizeC = scaled(200.0 / 4000.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
        } else {
            secondaryFontSizeA = scaled(225.0 / 8000.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
            secondaryFontSizeB = scaled(750.0 / 32000.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
            secondaryFontSizeC = scaled(225.0 / 8000.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
        }

        // After the built-in values are computed, the flag is reset to whether
        // relativeAppearanceDimensions has a group setting.
        scalingActive = hasScalingSetting();
        // applyMinimums runs before updateDerivedSizes, so smallFontSize is derived from the
        // clamped baseFontSize.
        applyMinimums();
        updateDerivedSizes();
    }

    // Values up to 2.0 are fractions of the given dimension; larger values are already absolute.
    public static double scale(double value, Dimension dimension) {
        // 2.0 itself is still treated as a fraction. For example, 48.0 returns 48 unchanged, while
        // 0.1 with DIM_ALTO on a 720 px tall screen returns 72.
        if (value > 2.0) {
            return value;
        }
        if (dimension == Dimension.DIM_ALTO) {
            return value * screenHeight;
        }
        if (dimension == Dimension.DIM_TAMANIO_FUENTE) {
            // The 1.4 factor is undone by storeUnscaled. Example: 10/720 on a 720 px tall screen
            // gives 14.
            return value * screenHeight * 1.4;
        }
        if (dimension == Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA) {
            return value * displayHeightPx * 1.4;
        }
        if (dimension == Dimension.DIM_ANCHO) {
            return value * screenWidth;
        }
        if (dimension == Dimension.DIM_MINIMA) {
            // Using the shorter side keeps gaps the same in both orientations. Example: 10/720 on
            // 1280×720 gives 10 px.
            return value * Math.min(screenWidth, screenHeight);
        }
        // Any other dimension leaves the value unchanged.
        return value;
    }

    /**
     * Stores the group id and resolves it, marks uniformButtons editable, refreshes
     * ParameterStore, and then runs reloadMetrics. The refresh must come before the reload so the
     * size fields read the newly selected group's values.
     */
    public static void selectAspectGroup(int groupId) throws SQLException {
        AppParamDefinitions.appearanceParamsGroup.setIntParsed(groupId);
        AppParamDefinitions.appearanceParamsGroup.resolve();
        AppParamDefinitions.uniformButtons.setEditable(true);
        AppParamDefinitions.uniformButtons.resolve();
        ParameterStore.refresh();
        reloadMetrics();
    }

    /**
     * Only checks that a group setting object exists; the value of the setting is not inspected.
     */
    public static boolean hasScalingSetting() {
        return AppParamDefinitions.relativeAppearanceDimensions.groupSetting != null;
    }

    /**
     * Every size computation in this class goes through this method, so scalingActive controls all
     * of them.
     */
    private static double scaled(double value, Dimension dimension) {
        return scalingActive ? scale(value, dimension) : value;
    }

    /**
     * Unlike applyLayout, the scaling mode comes from relativeAppearanceDimensions.isEditable(),
     * which saveMetrics sets. A stored 0.0833 for functionButtonHeight becomes 60 px on a 720 px
     * tall screen when the flag is on, but is kept as 0.0833 px when it is off.
     */
    public static void reloadMetrics() {
        loadDisplayMetrics();
        scalingActive = AppParamDefinitions.relativeAppearanceDimensions.isEditable();

        headerHeight = scaled(AppParamDefinitions.functionButtonHeight.getDouble(), Dimension.DIM_ALTO);
        panelRowHeight = scaled(AppParamDefinitions.familyButtonHeight.getDouble(), Dimension.DIM_ALTO);
        buttonHeight = scaled(AppParamDefinitions.articleButtonHeight.getDouble(), Dimension.DIM_ALTO);
        panelHeight = scaled(AppParamDefinitions.accountHeight.getDouble(), Dimension.DIM_ALTO);
        zoneHeight = scaled(AppParamDefinitions.zoneOperatorListHeight.getDouble(), Dimension.DIM_ALTO);
        gridHeight = scaled(AppParamDefinitions.comboPanelHeight.getDouble(), Dimension.DIM_ALTO);
        listHeight = scaled(AppParamDefinitions.fractionPanelHeight.getDouble(), Dimension.DIM_ALTO);

        // This orientation test must match the one in saveMetrics, otherwise a save followed by a
        // reload would scale the side sizes against a different axis.
        if (screenWidth >= screenHeight) {
            sideWidth = scaled(AppParamDefinitions.articlePanelWidth.getDouble(), Dimension.DIM_ANCHO);
            sideHeight = scaled(AppParamDefinitions.accountWidth.getDouble(), Dimension.DIM_ANCHO);
        } else {
            sideWidth = scaled(AppParamDefinitions.articlePanelWidth.getDouble(), Dimension.DIM_ALTO);
            sideHeight = scaled(AppParamDefinitions.accountWidth.getDouble(), Dimension.DIM_ALTO);
        }

        buttonWidth = scaled(AppParamDefinitions.functionButtonWidth.getDouble(), Dimension.DIM_ANCHO);
        panelWidth = scaled(AppParamDefinitions.articleButtonWidth.getDouble(), Dimension.DIM_ANCHO);
        gridWidth = scaled(AppParamDefinitions.familyButtonWidth.getDouble(), Dimension.DIM_ANCHO);
        gapLarge = scaled(AppParamDefinitions.panelBorderSpacing.getDouble(), Dimension.DIM_MINIMA);
        gapMedium = scaled(AppParamDefinitions.functionButtonSpacing.getDouble(), Dimension.DIM_MINIMA);
        gapSmall = scaled(AppParamDefinitions.pluButtonSpacing.getDouble(), Dimension.DIM_MINIMA);

        baseFontSize = scaled(AppParamDefinitions.appTextSize.getDouble(), Dimension.DIM_TAMANIO_FUENTE);
        fontSizeA = scaled(AppParamDefinitions.accountLineTextSize.getDouble(), Dimension.DIM_TAMANIO_FUENTE);
        fontSizeB = scaled(AppParamDefinitions.openAccountsTextSize.getDouble(), Dimension.DIM_TAMANIO_FUENTE);
        fontSizeC = scaled(AppParamDefinitions.listTextSize.getDouble(), Dimension.DIM_TAMANIO_FUENTE);
        fontSizeD = scaled(AppParamDefinitions.tableMapTextSize.getDouble(), Dimension.DIM_TAMANIO_FUENTE);
        fontSizeE = scaled(AppParamDefinitions.pluTextSize.getDouble(), Dimension.DIM_TAMANIO_FUENTE);
        fontSizeF = scaled(AppParamDefinitions.largeButtonTextSize.getDouble(), Dimension.DIM_TAMANIO_FUENTE);
        fontSizeG = scaled(AppParamDefinitions.smallButtonTextSize.getDouble(), Dimension.DIM_TAMANIO_FUENTE);
        fontSizeH = scaled(AppParamDefinitions.occupiedTableTextSize.getDouble(), Dimension.DIM_TAMANIO_FUENTE);

        secondaryFontSizeA = scaled(AppParamDefinitions.customerViewTextSize1.getDouble(), Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
        secondaryFontSizeB = scaled(AppParamDefinitions.customerViewTextSize2.getDouble(), Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
        secondaryFontSizeC = scaled(AppParamDefinitions.customerViewTextSize3.getDouble(), Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);

        // Sets buttonType to 10 on every reload, whatever value the group stored.
        AppParamDefinitions.buttonType.setIntParsed(10);
        applyMinimums();
        updateDerivedSizes();
    }

    /**
     * Fills group groupId with a copy of the current button set. It returns without changes unless
     * groupId is an existing grupos_parametros row with a nonzero id. aplicarGrupo runs before
     * appearanceParamsGroup is read, so the source choice sees any change that call makes.
     */
    public static void copyGroupButtons(int groupId) throws SQLException {
        Connection connection = Database.getConnection();
        if (!connection.createStatement().executeQuery("SELECT * FROM grupos_parametros WHERE id IN ("
                + groupId + ") AND id != 0 ORDER BY id").first()) {
            return;
        }
        ParameterStore.aplicarGrupo("ASPECTO", groupId);
        String selectPrincipal;
        // Selects the source rows: the active appearance group's buttons, otherwise the principal
        // buttons when uniformButtons is editable, otherwise this machine's own non-principal
        // rows.
        if (AppParamDefinitions.appearanceParamsGroup.getIntParsed() != 0) {
            selectPrincipal = "grupo_parametros_id = " + AppParamDefinitions.appearanceParamsGroup.getIntParsed();
        } else if (AppParamDefinitions.uniformButtons.isEditable()) {
            selectPrincipal = "principal = " + PosButton.mainValue;
        } else {
            selectPrincipal = "principal = 0 AND clave_paso = " + SqlUtil.quoteString(Tpvand2Application.getMachineId());
        }
        // The target group's buttons are deleted before the insert, so repeated calls replace rows
        // instead of duplicating them.
        String deleteSql = "DELETE FROM botones WHERE grupo_parametros_id = " + groupId;
        connection.createStatement().executeUpdate(deleteSql);
        // The copies keep every listed column except three: grupo_parametros_id becomes groupId,
        // principal becomes 0 and clave_paso becomes "-". The two column lists must stay in the
        // same order.
        String insertSql = "INSERT INTO botones (grupo_parametros_id,ID_BOTON,NOMBRE,TEXTO,TEXTO2,ORDEN,OCULTO,XANCHO,PANEL,XALTO,PUESTO,IMAGEN,COLORTEXTO,COLORFONDO,principal,MODOIMAGEN,clave_paso,PUNTOVENTA) SELECT "
                + groupId + " AS grupo_parametros_id,ID_BOTON,NOMBRE,TEXTO,TEXTO2,ORDEN,OCULTO,XANCHO,PANEL,XALTO,PUESTO,IMAGEN,COLORTEXTO,COLORFONDO,0 AS principal,MODOIMAGEN,"
                + SqlUtil.quoteString("-") + " AS clave_paso,PUNTOVENTA FROM botones WHERE 1=1 AND (" + selectPrincipal + ")";
        connection.createStatement().executeUpdate(insertSql);
    }

    /**
     * Replaces the active button set with the buttons of group groupId, which is the reverse of
     * copyGroupButtons. It uses the same existence check and returns early when groupId is 0 or
     * unknown.
     */
    public static void replaceGroupButtons(int groupId) throws SQLException {
        Connection connection = Database.getConnection();
        if (!connection.createStatement().executeQuery("SELECT * FROM grupos_parametros WHERE id IN ("
                + groupId + ") AND id != 0 ORDER BY id").first()) {
            return;
        }
        ParameterStore.actualizarDesdeGrupo("ASPECTO", groupId);

        String selectPrincipal;
        String groupFilter;
        String clavePaso;
        // Only positive ids choose the group branch; copyGroupButtons treats any nonzero id as a
        // group.
        if (AppParamDefinitions.appearanceParamsGroup.getIntParsed() > 0) {
            AppParamDefinitions.uniformButtons.setEditable(true);
            AppParamDefinitions.uniformButtons.resolve();
            selectPrincipal = "grupo_parametros_id = " + AppParamDefinitions.appearanceParamsGroup.getIntParsed();
            groupFilter = String.valueOf(AppParamDefinitions.appearanceParamsGroup.getIntParsed());
            clavePaso = "-";
        } else {
            // Without an active group, the target is this machine's non-principal rows. The copies
            // are tagged with group 0 and the machine id so that the same selectPrincipal matches
            // them next time.
            AppParamDefinitions.uniformButtons.setEditable(false);
            AppParamDefinitions.uniformButtons.resolve();
            selectPrincipal = "principal = 0 AND clave_paso = " + SqlUtil.quoteString(Tpvand2Application.getMachineId());
            groupFilter = "0";
            clavePaso = Tpvand2Application.getMachineId();
        }

        // The same condition identifies the rows to delete and, after the insert, the rows that
        // were inserted.
        String deleteSql = "DELETE FROM botones WHERE " + selectPrincipal;
        connection.createStatement().executeUpdate(deleteSql);
        String insertSql = "INSERT INTO botones (grupo_parametros_id,ID_BOTON,NOMBRE,TEXTO,TEXTO2,ORDEN,OCULTO,XANCHO,PANEL,XALTO,PUESTO,IMAGEN,COLORTEXTO,COLORFONDO,principal,MODOIMAGEN,clave_paso,PUNTOVENTA) SELECT "
                + groupFilter + " AS grupo_parametros_id,ID_BOTON,NOMBRE,TEXTO,TEXTO2,ORDEN,OCULTO,XANCHO,PANEL,XALTO,PUESTO,IMAGEN,COLORTEXTO,COLORFONDO,0 AS principal,MODOIMAGEN,"
                + SqlUtil.quoteString(clavePaso) + " AS clave_paso,PUNTOVENTA FROM botones WHERE 1=1 AND grupo_parametros_id = " + groupId;
        connection.createStatement().executeUpdate(insertSql);
    }

    // Enforces lower bounds on sizes, always computed with scaling on.
    private static void applyMinimums() {
        // The thresholds below are fractions, so scaling is forced on while they are computed; the
        // caller's flag is restored at the end.
        boolean wasScaled = scalingActive;
        scalingActive = true;

        // On a 1280×720 screen the floor for buttonWidth is 60/1080 × 720 = 40 px, and the floor
        // for headerHeight is 45/1080 × 720 = 30 px.
        if (buttonWidth < scaled(60.0 / 1080.0, Dimension.DIM_MINIMA)) {
            buttonWidth = scaled(60.0 / 1080.0, Dimension.DIM_MINIMA);
        }
        if (headerHeight < scaled(45.0 / 1080.0, Dimension.DIM_MINIMA)) {
            headerHeight = scaled(45.0 / 1080.0, Dimension.DIM_MINIMA);
        }
        // Zero or negative sizes inherit from a neighbour in a chain: buttonWidth to panelWidth to
        // gridWidth, and headerHeight to panelRowHeight to buttonHeight. The two floors above run
        // first, so the chain carries values that are already clamped.
        if (panelWidth <= 0.0) {
            panelWidth = buttonWidth;
        }
        if (panelRowHeight <= 0.0) {
            panelRowHeight = headerHeight;
        }
        if (gridWidth <= 0.0) {
            gridWidth = panelWidth;
        }
        if (buttonHeight <= 0.0) {
            buttonHeight = panelRowHeight;
        }
        // A nonpositive fontSizeE gets 9/720 of the font base (11.2 px... no, 12.6 px on a 720 px
        // tall screen).
        if (fontSizeE <= 0.0) {
            fontSizeE = scaled(9.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
        }
        // A value below the floor is replaced by a larger value, not by the floor itself: on a 720
        // px tall screen the floor is 7 px and the replacement is 11.2 px.
        if (baseFontSize < scaled(5.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE)) {
            baseFontSize = scaled(8.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
        }
        // On a 720 px tall screen, fontSizeG below 4.2 px becomes 7 px.
        if (fontSizeG < scaled(3.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE)) {
            fontSizeG = scaled(5.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
        }
        // fontSizeA and fontSizeB fall back to the already clamped baseFontSize, and then get the
        // same 5/720 floor and 8/720 replacement.
        if (fontSizeA <= 0.0) {
            fontSizeA = baseFontSize;
        }
        if (fontSizeA < scaled(5.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE)) {
            fontSizeA = scaled(8.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
        }
        if (fontSizeB <= 0.0) {
            fontSizeB = baseFontSize;
        }
        if (fontSizeB < scaled(5.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE)) {
            fontSizeB = scaled(8.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
        }
        if (fontSizeE <= 0.0) {
            fontSizeE = baseFontSize;
        }
        if (fontSizeE < scaled(5.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE)) {
            fontSizeE = scaled(8.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
        }

        // In portrait, panelHeight below 10% of the height becomes 20%, and a positive sideWidth
        // below 10% of the width becomes 25%. In landscape with freeAccountHeight, a positive
        // panelHeight is raised to at least buttonHeight. Otherwise, on a 720 px tall screen,
        // panelHeight below 180 becomes 360.
        if (screenHeight > screenWidth) {
            if (panelHeight < screenHeight * 0.1) {
                panelHeight = screenHeight * 0.2;
            }
            if (sideWidth > 0.0 && sideWidth < screenWidth * 0.1) {
                sideWidth = screenWidth * 0.25;
            }
        } else if (AppFlags.freeAccountHeight) {
            if (panelHeight > 0.0 && panelHeight < buttonHeight) {
                panelHeight = buttonHeight;
            }
        } else if (panelHeight < screenHeight * 0.25) {
            panelHeight = screenHeight * 0.5;
        }

        // Runs after all scaling, so the gaps become exactly 4 px. The palette replaces the one
        // set by applyLayout or applyCompactLayout, and the two Database grey colours are updated
        // as well.
        if (AppFlags.alternateTheme) {
            gapLarge = 4.0;
            gapMedium = 4.0;
            gapSmall = 4.0;
            AppParamDefinitions.borderColor.setValue("#3D8797");
            AppParamDefinitions.secondaryColor.setValue("#3D8797");
            AppParamDefinitions.mainColor.setValue("#FFFFFF");
            AppParamDefinitions.listColor.setValue("#FFFFFF");
            AppParamDefinitions.listTextColor.setValue("#262626");
            AppParamDefinitions.mainTextColor.setValue("#3D8797");
            AppParamDefinitions.secondaryTextColor.setValue("#FFFFFF");
            Database.colorTextGray = Color.parseColor("#616060");
            Database.colorBorderGray = Color.parseColor("#616060");
        }

        // Restores the caller's mode; applyLayout and applyCompactLayout rely on the value they
        // set just before this call.
        scalingActive = wasScaled;
    }

    /**
     * Selects the default ASPECTO group for the current point of sale, creating it if it does not
     * exist. The orientation picks the name first, and AppFlags.pda overrides both choices.
     */
    public static void ensureAspectGroup() throws SQLException {
        Connection connection = Database.getConnection();
        String groupName = "PERFIL POR DEFECTO TPV";
        String predefinedName = "TPV";
        if (screenHeight > screenWidth) {
            groupName = "PERFIL POR DEFECTO TPV VERTICAL";
            predefinedName = "TPV_VERTICAL";
        }
        if (AppFlags.pda) {
            groupName = "PERFIL POR DEFECTO PDA";
            predefinedName = "PDA";
        }
        // MySQL's FIND_IN_SET matches the point-of-sale id as one item of the comma-separated
        // ptosventa column.
        ResultSet resultSet = connection.createStatement().executeQuery(
                "SELECT id FROM grupos_parametros WHERE FIND_IN_SET(" + ParameterStore.getPuntoVentaId()
                        + ", ptosventa) AND tipo = 'ASPECTO' AND predefinido = " + SqlUtil.quoteString(predefinedName));
        // Only the first matching row is used, and the query has no ORDER BY.
        if (resultSet.first()) {
            selectAspectGroup(resultSet.getInt("id"));
        } else {
            // createAspectGroup also copies the current buttons into the new group before it is
            // selected.
            selectAspectGroup(createAspectGroup(groupName, predefinedName));
        }
    }

    /**
     * Stores an empty predefinido, so ensureAspectGroup never finds groups created through this
     * overload.
     */
    public static int createAspectGroup(String name) throws SQLException {
        return createAspectGroup(name, null);
    }

    /**
     * A null predefinedName is stored as an empty string. The new row's ptosventa holds only the
     * current point-of-sale id.
     */
    public static int createAspectGroup(String name, String predefinedName) throws SQLException {
        String predefined = (predefinedName == null) ? "" : predefinedName;
        Statement statement = Database.getConnection().createStatement();
        // RETURN_GENERATED_KEYS lets getGeneratedKey read the new id.
        statement.executeUpdate("INSERT INTO grupos_parametros SET tipo = 'ASPECTO', nombre = "
                + SqlUtil.quoteString(name) + ", predefinido = " + SqlUtil.quoteString(predefined)
                + ", ptosventa = " + ParameterStore.getPuntoVentaId(), Statement.RETURN_GENERATED_KEYS);
        // copyGroupButtons runs after the insert, so its existence check finds the new row.
        int groupId = SqlUtil.getGeneratedKey(statement);
        copyGroupButtons(groupId);
        return groupId;
    }

    /**
     * Deletes the dependent parameter and button rows before the group row. If the deleted group
     * was active, the active group is reset to 0. Metrics are not reloaded here.
     */
    public static void deleteAspectGroup(int groupId) throws SQLException {
        Statement statement = Database.getConnection().createStatement();
        statement.executeUpdate("DELETE FROM parametros_por_grupo WHERE grupo_parametros_id = " + groupId);
        statement.executeUpdate("DELETE FROM botones WHERE grupo_parametros_id = " + groupId);
        statement.executeUpdate("DELETE FROM grupos_parametros WHERE id = " + groupId);
        if (AppParamDefinitions.appearanceParamsGroup.getIntParsed() == groupId) {
            AppParamDefinitions.appearanceParamsGroup.setIntParsed(0);
            AppParamDefinitions.appearanceParamsGroup.resolve();
        }
    }

    /**
     * Locale.US fixes the decimal point as '.'. The zero loop stops at the point, and the next
     * loop removes the point. Examples: 2.5 gives "2.5000" then "2.5"; 10.0 gives "10"; 0.083333
     * gives "0.0833".
     */
    public static String formatDecimal(double value) {
        String formatted = String.format(Locale.US, "%.4f", value);
        while (formatted.endsWith("0")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        while (formatted.endsWith(".")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        while (formatted.endsWith(",")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        return formatted;
    }

    /**
     * Same flow as applyLayout with a different palette and proportions. Example on 1280×720 when
     * secondDisplayStructure is editable: sideWidth = 0.28 × 1280 = 358.4 px, compared with 0.48 ×
     * 1280 = 614.4 px otherwise. This path does not change showTableMapZones.
     */
    public static void applyCompactLayout() {
        loadDisplayMetrics();

        AppParamDefinitions.mainColor.setValue("#2D2D2D");
        AppParamDefinitions.listColor.setValue("#FFFFFF");
        AppParamDefinitions.secondaryColor.setValue("#5C5C5C");
        AppParamDefinitions.mainTextColor.setValue("#E8E8E8");
        AppParamDefinitions.secondaryTextColor.setValue("#FFFFFF");
        AppParamDefinitions.listTextColor.setValue("#2D2D2D");
        AppParamDefinitions.borderColor.setValue("#EFEFEF");

        scalingActive = true;
        if (screenWidth >= screenHeight) {
            headerHeight = scaled(50.0 / 600.0, Dimension.DIM_ALTO);
            panelRowHeight = scaled(50.0 / 600.0, Dimension.DIM_ALTO);
            buttonHeight = scaled(50.0 / 600.0, Dimension.DIM_ALTO);
            panelHeight = scaled(350.0 / 720.0, Dimension.DIM_ALTO);
            zoneHeight = scaled(0.0 / 720.0, Dimension.DIM_ALTO);
            gridHeight = scaled(350.0 / 720.0, Dimension.DIM_ALTO);
            listHeight = scaled(200.0 / 720.0, Dimension.DIM_ALTO);
            // 0.28, 0.48 and 0.32 are given directly as fractions of the width.
            if (AppParamDefinitions.secondDisplayStructure.isEditable()) {
                sideWidth = scaled(0.28, Dimension.DIM_ANCHO);
                sideHeight = scaled(0.28, Dimension.DIM_ANCHO);
            } else {
                sideWidth = scaled(0.48, Dimension.DIM_ANCHO);
                sideHeight = scaled(0.32, Dimension.DIM_ANCHO);
            }
            buttonWidth = scaled(50.0 / 640.0, Dimension.DIM_ANCHO);
            panelWidth = scaled(65.0 / 640.0, Dimension.DIM_ANCHO);
            gridWidth = scaled(50.0 / 640.0, Dimension.DIM_ANCHO);
            gapLarge = scaled(10.0 / 720.0, Dimension.DIM_MINIMA);
            gapMedium = scaled(5.0 / 720.0, Dimension.DIM_MINIMA);
            gapSmall = scaled(5.0 / 720.0, Dimension.DIM_MINIMA);
            baseFontSize = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeA = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeB = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeC = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeD = scaled(10.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeE = scaled(9.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeF = scaled(14.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeG = scaled(7.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeH = scaled(9.0 / 720.0, Dimension.DIM_TAMANIO_FUENTE);
        } else {
            headerHeight = scaled(50.0 / 640.0, Dimension.DIM_ALTO);
            panelRowHeight = scaled(50.0 / 640.0, Dimension.DIM_ALTO);
            buttonHeight = scaled(50.0 / 640.0, Dimension.DIM_ALTO);
            panelHeight = scaled(128.0 / 640.0, Dimension.DIM_ALTO);
            zoneHeight = scaled(0.0 / 640.0, Dimension.DIM_ALTO);
            gridHeight = scaled(175.0 / 640.0, Dimension.DIM_ALTO);
            listHeight = scaled(100.0 / 640.0, Dimension.DIM_ALTO);
            sideWidth = scaled(0.0 / 640.0, Dimension.DIM_ALTO);
            sideHeight = scaled(256.0 / 640.0, Dimension.DIM_ALTO);
            buttonWidth = scaled(100.0 / 600.0, Dimension.DIM_ANCHO);
            panelWidth = scaled(125.0 / 600.0, Dimension.DIM_ANCHO);
            gridWidth = scaled(125.0 / 600.0, Dimension.DIM_ANCHO);
            gapLarge = scaled(10.0 / 720.0, Dimension.DIM_MINIMA);
            gapMedium = scaled(5.0 / 720.0, Dimension.DIM_MINIMA);
            gapSmall = scaled(5.0 / 720.0, Dimension.DIM_MINIMA);
            baseFontSize = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeA = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeB = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeC = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeD = scaled(8.75 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeE = scaled(7.875 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeF = scaled(12.25 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeG = scaled(6.125 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            fontSizeH = scaled(7.875 / 640.0, Dimension.DIM_TAMANIO_FUENTE);
            // In portrait with AppFlags.wideButtons, panelWidth and gridWidth become 100/120 of
            // the width, for example 600 px on a 720 px wide screen, and the button rows shrink to
            // 45/640 of the height.
            if (AppFlags.wideButtons) {
                panelWidth = scaled(100.0 / 120.0, Dimension.DIM_ANCHO);
                gridWidth = scaled(100.0 / 120.0, Dimension.DIM_ANCHO);
                panelRowHeight = scaled(45.0 / 640.0, Dimension.DIM_ALTO);
                buttonHeight = scaled(45.0 / 640.0, Dimension.DIM_ALTO);
            }
        }

        // All three secondary sizes are the same here. On a portrait secondary display that is
        // 1600 px tall, 45/1600 gives 45 × 1.4 = 63 px.
        if (displayWidthPx >= displayHeightPx) {
            secondaryFontSizeA = scaled(200.0 / 4000.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
            secondaryFontSizeB = scaled(200.0 / 4000.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
            secondaryFontSizeC = scaled(200.0 / 4000.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
        } else {
            secondaryFontSizeA = scaled(45.0 / 1600.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
            secondaryFontSizeB = scaled(45.0 / 1600.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
            secondaryFontSizeC = scaled(45.0 / 1600.0, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA);
        }

        scalingActive = hasScalingSetting();
        applyMinimums();
        updateDerivedSizes();
    }

    // Converts an absolute size back into the value stored in the parameter.
    private static void storeUnscaled(ParameterValue parameter, Dimension dimension, double value) {
        // Exact inverse of scale. With scaling off, pixels are stored as they are. Examples on a
        // 720 px tall screen: a 60 px header is stored as 0.0833, and a 14 px font as 14 / 1.4 /
        // 720 ≈ 0.0139. An unmatched dimension leaves the parameter unchanged.
        if (!scalingActive) {
            parameter.setDouble(value);
            return;
        }
        if (dimension == Dimension.DIM_ALTO) {
            parameter.setDouble(value / screenHeight);
        } else if (dimension == Dimension.DIM_TAMANIO_FUENTE) {
            parameter.setDouble(value / 1.4 / screenHeight);
        } else if (dimension == Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA) {
            parameter.setDouble(value / 1.4 / displayHeightPx);
        } else if (dimension == Dimension.DIM_ANCHO) {
            parameter.setDouble(value / screenWidth);
        } else if (dimension == Dimension.DIM_MINIMA) {
            parameter.setDouble(value / Math.min(screenWidth, screenHeight));
        }
    }

    /**
     * Sets the flag from hasScalingSetting and writes it into relativeAppearanceDimensions, which
     * reloadMetrics reads, so a later reload uses the same mode. smallFontSize, buttonType and the
     * palette are not saved.
     */
    public static void saveMetrics() {
        scalingActive = hasScalingSetting();
        AppParamDefinitions.relativeAppearanceDimensions.setEditable(scalingActive);
        storeUnscaled(AppParamDefinitions.functionButtonHeight, Dimension.DIM_ALTO, headerHeight);
        storeUnscaled(AppParamDefinitions.familyButtonHeight, Dimension.DIM_ALTO, panelRowHeight);
        storeUnscaled(AppParamDefinitions.articleButtonHeight, Dimension.DIM_ALTO, buttonHeight);
        storeUnscaled(AppParamDefinitions.accountHeight, Dimension.DIM_ALTO, panelHeight);
        storeUnscaled(AppParamDefinitions.zoneOperatorListHeight, Dimension.DIM_ALTO, zoneHeight);
        storeUnscaled(AppParamDefinitions.comboPanelHeight, Dimension.DIM_ALTO, gridHeight);
        storeUnscaled(AppParamDefinitions.fractionPanelHeight, Dimension.DIM_ALTO, listHeight);

        // Must use the same orientation test and axis as reloadMetrics so the values round-trip.
        if (screenWidth >= screenHeight) {
            storeUnscaled(AppParamDefinitions.articlePanelWidth, Dimension.DIM_ANCHO, sideWidth);
            storeUnscaled(AppParamDefinitions.accountWidth, Dimension.DIM_ANCHO, sideHeight);
        } else {
            storeUnscaled(AppParamDefinitions.articlePanelWidth, Dimension.DIM_ALTO, sideWidth);
            storeUnscaled(AppParamDefinitions.accountWidth, Dimension.DIM_ALTO, sideHeight);
        }

        storeUnscaled(AppParamDefinitions.functionButtonWidth, Dimension.DIM_ANCHO, buttonWidth);
        storeUnscaled(AppParamDefinitions.articleButtonWidth, Dimension.DIM_ANCHO, panelWidth);
        storeUnscaled(AppParamDefinitions.familyButtonWidth, Dimension.DIM_ANCHO, gridWidth);
        storeUnscaled(AppParamDefinitions.panelBorderSpacing, Dimension.DIM_MINIMA, gapLarge);
        storeUnscaled(AppParamDefinitions.functionButtonSpacing, Dimension.DIM_MINIMA, gapMedium);
        storeUnscaled(AppParamDefinitions.pluButtonSpacing, Dimension.DIM_MINIMA, gapSmall);
        storeUnscaled(AppParamDefinitions.appTextSize, Dimension.DIM_TAMANIO_FUENTE, baseFontSize);
        storeUnscaled(AppParamDefinitions.accountLineTextSize, Dimension.DIM_TAMANIO_FUENTE, fontSizeA);
        storeUnscaled(AppParamDefinitions.openAccountsTextSize, Dimension.DIM_TAMANIO_FUENTE, fontSizeB);
        storeUnscaled(AppParamDefinitions.listTextSize, Dimension.DIM_TAMANIO_FUENTE, fontSizeC);
        storeUnscaled(AppParamDefinitions.tableMapTextSize, Dimension.DIM_TAMANIO_FUENTE, fontSizeD);
        storeUnscaled(AppParamDefinitions.pluTextSize, Dimension.DIM_TAMANIO_FUENTE, fontSizeE);
        storeUnscaled(AppParamDefinitions.largeButtonTextSize, Dimension.DIM_TAMANIO_FUENTE, fontSizeF);
        storeUnscaled(AppParamDefinitions.smallButtonTextSize, Dimension.DIM_TAMANIO_FUENTE, fontSizeG);
        storeUnscaled(AppParamDefinitions.occupiedTableTextSize, Dimension.DIM_TAMANIO_FUENTE, fontSizeH);
        storeUnscaled(AppParamDefinitions.customerViewTextSize1, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA, secondaryFontSizeA);
        storeUnscaled(AppParamDefinitions.customerViewTextSize2, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA, secondaryFontSizeB);
        storeUnscaled(AppParamDefinitions.customerViewTextSize3, Dimension.DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA, secondaryFontSizeC);
    }

    /**
     * Reads the main screen first, because the fallback branch copies those values into the
     * secondary fields.
     */
    public static void loadDisplayMetrics() {
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
        density = DisplayUtils.getDisplayMetrics().density;
        scaledDensity = DisplayUtils.getDisplayMetrics().scaledDensity;

        Display secondaryDisplay = null;
        // The secondary lookup needs a current activity and API level 17 or higher; otherwise the
        // fallback branch is used.
        if (UiThread.currentActivity() != null && Build.VERSION.SDK_INT >= 17) {
            secondaryDisplay = SecondScreenDialog.findSecondaryDisplay(UiThread.currentActivity());
        }
        if (secondaryDisplay != null) {
            displayFound = true;
            // Size and density come from separate DisplayUtils calls on the same Display.
            DisplayMetrics metrics = DisplayUtils.getSizeMetrics(secondaryDisplay);
            displayWidthPx = metrics.widthPixels;
            displayHeightPx = metrics.heightPixels;
            DisplayMetrics densityMetrics = DisplayUtils.getDensityMetrics(secondaryDisplay);
            displayDensity = densityMetrics.density;
            displayScaledDensity = densityMetrics.scaledDensity;
        } else {
            // Without a secondary display, DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA scales against
            // the main screen height.
            displayFound = false;
            displayWidthPx = screenWidth;
            displayHeightPx = screenHeight;
            displayDensity = density;
            displayScaledDensity = scaledDensity;
        }
    }

    /**
     * Must run after the final baseFontSize is known. Example: 14 px gives a smallFontSize of 11.9
     * px.
     */
    private static void updateDerivedSizes() {
        smallFontSize = baseFontSize * 0.85;
    }

    /**
     * Rounds to whole pixels; for example, 0.1 with DIM_ALTO on a 719 px tall screen gives 71.9,
     * which rounds to 72. Math.round returns a long, which is narrowed to int.
     */
    public static int scaledPixels(double value, Dimension dimension) {
        return (int) Math.round(scale(value, dimension));
    }

    /** formatDecimal under the name the layout settings panel uses. */
    public static String getValue(double value) {
        return formatDecimal(value);
    }
}
