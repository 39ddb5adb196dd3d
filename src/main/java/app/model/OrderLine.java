/*
 * Holds one line of an account as public mutable fields, filled from a database row by one of two
 * factories or cloned with copy(), and read by classification helpers. fromResultSet reads the
 * base column names, while fromLineResultSet reads _LINEA variants for amount, month, IVA percent,
 * IVA-included flag, both discounts and modification date. The integer lineType drives the billed,
 * discount, split and paid checks, and combinableType drives the normal and special-series checks.
 * isPairedWith links a split-left line to its partner by orderNumber2. The methods at the end
 * mostly give the account-transfer screen other names for these same checks.
 */
package app.model;

import app.bd.ResultSetUtils;

import util.IntParser;
import util.MathUtils;
import util.StringUtils2;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.Date;

public class OrderLine {
    
    /**
     * Built once when the class loads and shared by every caller; the orderings themselves are in
     * CompositeOrderComparator and KeyComparator.
     */
    public static final Comparator<OrderLine> lineComparatorFirst = new CompositeOrderComparator();
    public static final Comparator<OrderLine> lineComparatorSecond = new KeyComparator();
    
    /**
     * Read from column NUM; copy() sets it to 0 instead of copying it, so a copy starts without
     * this line's id.
     */
    public int lineId;
    public int accountId;
    public int articleId;
    /**
     * The "" defaults only hold for lines made with new OrderLine(). The factories store whatever
     * getString returns, and JDBC returns null for an SQL NULL, so description, combinable,
     * combinableType, detail, ivaCode and diner may be null after loading.
     */
    public String description = "";
    public double cost;
    public int familyId;
    public double quantity;
    public double unitSalePrice;
    /**
     * getTotalAmount returns this alone when ivaIncluded is set and adds ivaAmount to it
     * otherwise.
     */
    public double amount;
    /**
     * Both factories set this to "p1" rather than reading a column.
     */
    public String pdaType = "";
    public int operatorId;
    public int month;
    public String combinable = "";
    public int mainCombinationId;
    public double quantity2;
    public String extraCode = "";
    public String combinableType = "";
    public String detail = "";
    public String ivaCode = "";
    /**
     * copy() carries selected and deleted over but leaves falseLine and alreadyCancelled at false.
     */
    public boolean selected, deleted, falseLine, alreadyCancelled;
    public int kitchenGroup;
    public int orderPerOrder;
    public int kitchenStatus;
    public String operatorName = "";
    public String kitchenGroupName = "";
    public int orderNum;
    public double discount, discount2;
    public double recPercent;
    public int feature1, feature2, listId, listLevel, mainListId;
    /**
     * hasPiecePosition calls contains on this with no null check, so both factories pass the
     * column through StringUtils2.orDefault with "" as the fallback.
     */
    public String piecePosition = "";
    public int warehouseId;
    public boolean printed;
    public int mainCombinationLineId;
    /**
     * Starts as "0", but both factories overwrite it from NUMERO2.
     */
    public String diner = "0";
    public String combinationPrefix = "";
    public boolean noUndo;
    /**
     * The two factories fill this differently: fromResultSet parses a string with 0 as the
     * fallback, while fromLineResultSet reads an int and keeps 0 if the read throws. copy() does
     * not carry it over.
     */
    public int accountCount;
    public int terminal;
    public double transferQuantity;
    public Date commandTime;
    public boolean stockRestored;
    public boolean fromQuantityIncrement;
    public double guestValue;
    public int fractionId;
    public double manualSalePrice;
    public int drawingNoteId;
    
    public int orderNumber2;
    public double ivaPercent;
    public double ivaAmount;
    public boolean ivaIncluded;
    /**
     * Numeric kind tested by the predicates below. Values 3 to 7 are discount types; of these, 4
     * and 6 are split-left and 3 and 5 split-right, so 7 is a discount that is not split. Billed
     * types are 0, 2 and 13 to 18. Among them, 14, 16 and 18 are paid type A and 13 and 15 are
     * paid type B, which leaves 0, 2 and 17 billed but of neither paid type.
     */
    public int lineType;
    public Date modificationDate;

    /** Voided line: the account list draws it struck through, or not at all when hiding them. */
    public boolean cancelled;
    /** Line the account list leaves out. */
    public boolean hidden;

    /**
     * Reads the row the cursor is on and does not move the cursor. getInt and getDouble give 0 for
     * an SQL NULL, and a column label missing from the result set makes this throw SQLException.
     */
    public static OrderLine fromResultSet(ResultSet rs) throws SQLException {
        OrderLine line = new OrderLine();
        line.lineId = rs.getInt("NUM");
        line.accountId = rs.getInt("N_PARTE");
        line.articleId = rs.getInt("CODART");
        line.description = rs.getString("DESCRIP");
        line.cost = rs.getDouble("COSTE");
        line.familyId = rs.getInt("FAMILIA");
        line.quantity = rs.getDouble("CANTIDAD");
        line.unitSalePrice = rs.getDouble("PRE_VENT");
        line.amount = rs.getDouble("IMPORTE");
        line.pdaType = "p1";
        line.operatorId = rs.getInt("OPERARIO");
        line.month = rs.getInt("MES");
        line.combinable = rs.getString("COMBINABLE");
        line.mainCombinationId = rs.getInt("NUM_COMB");
        line.quantity2 = rs.getDouble("CANTIDAD2");
        line.combinableType = rs.getString("TIPOCOMBINABLE");
        line.detail = rs.getString("NOMBRE");
        line.kitchenGroup = rs.getInt("ORDENPLATO");
        line.orderPerOrder = rs.getInt("ORDENPORORDEN");
        line.kitchenStatus = rs.getInt("ESTADOIMP");
        line.orderNumber2 = rs.getInt("NORDEN2");
        line.ivaCode = rs.getString("TIVA");
        line.ivaPercent = rs.getDouble("IVA");
        line.recPercent = rs.getDouble("REC");
        line.ivaAmount = rs.getDouble("IMPOIVA");
        // Any nonzero IVAINC counts as included; NULL reads as 0, which counts as not included.
        line.ivaIncluded = rs.getInt("IVAINC") != 0;
        line.lineType = rs.getInt("REPAR");
        line.fractionId = rs.getInt("ID_FRACC");
        line.guestValue = rs.getDouble("VALORINVITADO");
        line.feature1 = rs.getInt("ID_TALLA");
        line.feature2 = rs.getInt("ID_COLOR");
        line.listId = rs.getInt("ID_LISTA");
        line.listLevel = rs.getInt("NIVEL_LISTA");
        line.mainListId = rs.getInt("PRINCIPAL_LISTA");
        line.piecePosition = StringUtils2.orDefault(rs.getString("POSICIONPIEZA"), "");
        line.warehouseId = rs.getInt("ID_ALMACEN");
        // Only whether VEZIMP is nonzero is kept; the number itself is dropped.
        line.printed = rs.getInt("VEZIMP") != 0;
        line.mainCombinationLineId = rs.getInt("ID_COMB");
        line.diner = rs.getString("NUMERO2");
        line.orderNum = rs.getInt("NORDEN");
        line.discount = rs.getDouble("DESCUENTO");
        line.discount2 = rs.getDouble("DESCUENTO2");
        line.modificationDate = ResultSetUtils.getDate(rs, "FECHA_MOD");
        line.commandTime = ResultSetUtils.getDate(rs, "HORACOMANDA");
        line.terminal = rs.getInt("puesto");
        line.manualSalePrice = rs.getDouble("NUMFACT");
        line.drawingNoteId = rs.getInt("id_dibujo_nota");
        // conta is read as text here and parsed with 0 as the fallback, unlike fromLineResultSet,
        // which reads it as an int.
        line.accountCount = IntParser.parseOrDefault(rs.getString("conta"), 0);
        return line;
    }

    /**
     * Same mapping as fromResultSet, for a row whose line-level values sit in columns ending in
     * _LINEA. IMPORTE_LINEA, MES_LINEA, IVA_LINEA, IVAINC_LINEA, DESCUENTO_LINEA, DESCUENTO2_LINEA
     * and FECHA_MOD_LINEA replace their plain-named counterparts. Every other column is read under
     * the same name, except conta, which is handled separately.
     */
    public static OrderLine fromLineResultSet(ResultSet rs) throws SQLException {
        OrderLine line = new OrderLine();
        line.lineId = rs.getInt("NUM");
        line.accountId = rs.getInt("N_PARTE");
        line.articleId = rs.getInt("CODART");
        line.description = rs.getString("DESCRIP");
        line.cost = rs.getDouble("COSTE");
        line.familyId = rs.getInt("FAMILIA");
        line.quantity = rs.getDouble("CANTIDAD");
        line.unitSalePrice = rs.getDouble("PRE_VENT");
        line.amount = rs.getDouble("IMPORTE_LINEA");
        line.pdaType = "p1";
        line.operatorId = rs.getInt("OPERARIO");
        line.month = rs.getInt("MES_LINEA");
        line.combinable = rs.getString("COMBINABLE");
        line.mainCombinationId = rs.getInt("NUM_COMB");
        line.quantity2 = rs.getDouble("CANTIDAD2");
        line.combinableType = rs.getString("TIPOCOMBINABLE");
        line.detail = rs.getString("NOMBRE");
        line.kitchenGroup = rs.getInt("ORDENPLATO");
        line.orderPerOrder = rs.getInt("ORDENPORORDEN");
        line.kitchenStatus = rs.getInt("ESTADOIMP");
        line.orderNumber2 = rs.getInt("NORDEN2");
        line.ivaCode = rs.getString("TIVA");
        line.ivaPercent = rs.getDouble("IVA_LINEA");
        line.recPercent = rs.getDouble("REC");
        line.ivaAmount = rs.getDouble("IMPOIVA");
        line.ivaIncluded = rs.getInt("IVAINC_LINEA") != 0;
        line.lineType = rs.getInt("REPAR");
        line.fractionId = rs.getInt("ID_FRACC");
        line.guestValue = rs.getDouble("VALORINVITADO");
        line.feature1 = rs.getInt("ID_TALLA");
        line.feature2 = rs.getInt("ID_COLOR");
        line.listId = rs.getInt("ID_LISTA");
        line.listLevel = rs.getInt("NIVEL_LISTA");
        line.mainListId = rs.getInt("PRINCIPAL_LISTA");
        line.piecePosition = StringUtils2.orDefault(rs.getString("POSICIONPIEZA"), "");
        line.warehouseId = rs.getInt("ID_ALMACEN");
        line.printed = rs.getInt("VEZIMP") != 0;
        line.mainCombinationLineId = rs.getInt("ID_COMB");
        line.diner = rs.getString("NUMERO2");
        line.orderNum = rs.getInt("NORDEN");
        line.discount = rs.getDouble("DESCUENTO_LINEA");
        line.discount2 = rs.getDouble("DESCUENTO2_LINEA");
        line.modificationDate = ResultSetUtils.getDate(rs, "FECHA_MOD_LINEA");
        line.commandTime = ResultSetUtils.getDate(rs, "HORACOMANDA");
        line.terminal = rs.getInt("puesto");
        line.manualSalePrice = rs.getDouble("NUMFACT");
        line.drawingNoteId = rs.getInt("id_dibujo_nota");
        // conta is optional for this row shape: any exception from reading it, such as one for a
        // missing column, is swallowed and accountCount stays 0.
        try { line.accountCount = rs.getInt("conta"); } catch(Exception ignored) { }
        return line;
    }

    /**
     * Applies isBilledType to this line's own lineType.
     */
    public boolean isBilled() {
        return isBilledType(lineType);
    }

    /**
     * Exact, case-sensitive match; a null combinableType is not special.
     */
    public boolean isSpecialSeries() {
        return "S2".equals(combinableType) || "S7".equals(combinableType);
    }

    /**
     * Gives the same answer from either side, and a null line always throws NullPointerException
     * because a method is called on it. Example: a type 0 line and a type 4 line, both with
     * orderNumber2 7, pair whichever one is asked. Two type 4 lines never pair, and neither does a
     * line with itself.
     */
    public boolean isPairedWith(OrderLine line) {
        // the split-left line of the pair is always checked as "split"
        OrderLine split, splitted;
        if (this.isSplitLeft()) {
            split = this;
            splitted = line;
        } else {
            split = line;
            splitted = this;
        }
        if(split == splitted) {
            return false;
        } else {
            if(split.isSplitLeft()) {
                if(!splitted.isSplitLeft()) {
                    // The partner only needs a lineType other than 4 and 6, so any such line with
                    // a matching orderNumber2 qualifies, split-right or not.
                    return splitted.orderNumber2 == split.orderNumber2;
                }
            }
            return false;
        }
    }

    public static boolean isDiscountType(int lineType) {
        return lineType == 3 || lineType == 4 || lineType == 5 || lineType == 6 || lineType == 7;
    }

    public static boolean isBilledType(int lineType) {
        return lineType == 0 || lineType == 17 || lineType == 2 || lineType == 13 || lineType == 14 || lineType == 15 || lineType == 16 || lineType == 18;
    }

    /**
     * Case-sensitive search for P anywhere in the text: "P2" and "1P" match, while "p2" and "" do
     * not.
     */
    public boolean hasPiecePosition() {
        return this.piecePosition.contains("P");
    }

    public boolean isSplit() {
        return isSplitLeft() || isSplitRight();
    }

    public boolean isSplitLeft() {
        return this.lineType == 4 || this.lineType == 6;
    }

    public boolean isSplitRight() {
        return this.lineType == 3 || this.lineType == 5;
    }

    /**
     * With isMainLine, this sorts list lines by level. Both require a nonzero mainListId: level 0
     * is the main line and any positive level is a sub-line. A negative level or a mainListId of 0
     * makes a line neither.
     */
    public boolean isSubLine() {
        return this.mainListId != 0 && this.listLevel > 0;
    }

    /**
     * Its codes S1, X1 and S6 never overlap isSpecialSeries's S2 and S7, so a non-empty code
     * outside both sets is neither normal nor special series. Matching is case-sensitive.
     */
    public boolean isNormalType() {
        // An empty or null combinableType counts as normal.
        return this.combinableType == null || this.combinableType.isEmpty() || this.combinableType.equals("S1") || this.combinableType.equals("X1") || this.combinableType.equals("S6");
    }

    public boolean isMainLine() {
        return this.mainListId != 0 && this.listLevel == 0;
    }

    public boolean isPaidTypeA() {
        return this.lineType == 14 || this.lineType == 16 || this.lineType == 18;
    }

    public boolean isPaidTypeB() {
        return this.lineType == 13 || this.lineType == 15;
    }

    /**
     * Example: with amount 10 and ivaAmount 2.1, the result is 10 when IVA is included and 12.1
     * when it is not.
     */
    public double getTotalAmount() {
        if(this.ivaIncluded) {
            return this.amount;
        } else {
            return this.amount + this.ivaAmount;
        }
    }

    /**
     * Uses quantity times unitSalePrice only, ignoring amount, discounts and IVA.
     * BigDecimal.valueOf goes through the double's decimal string, so 3 × 0.1 gives exactly 0.30
     * rather than a binary-rounding tail; 3 × 1.25 gives 3.75.
     */
    public BigDecimal getTotalBigDecimal() {
        return MathUtils.round(BigDecimal.valueOf(quantity).multiply(BigDecimal.valueOf(unitSalePrice)), 2);
    }

    /**
     * These fields are not copied and keep their defaults: falseLine, alreadyCancelled,
     * accountCount, commandTime, stockRestored, fromQuantityIncrement, cancelled and hidden.
     * modificationDate is the same Date object in both lines, so mutating it shows in each.
     */
    public OrderLine copy() {
        OrderLine line = new OrderLine();
        line.lineId = 0;
        line.accountId = accountId;
        line.articleId = articleId;
        line.description = description;
        line.cost = cost;
        line.familyId = familyId;
        line.quantity = quantity;
        line.unitSalePrice = unitSalePrice;
        line.amount = amount;
        line.pdaType = pdaType;
        line.operatorId = operatorId;
        line.month = month;
        line.combinable = combinable;
        line.mainCombinationId = mainCombinationId;
        line.quantity2 = quantity2;
        line.extraCode = extraCode;
        line.combinableType = combinableType;
        line.detail = detail;
        line.ivaCode = ivaCode;
        line.selected = selected;
        line.deleted = deleted;
        line.kitchenGroup = kitchenGroup;
        line.orderPerOrder = orderPerOrder;
        line.kitchenStatus = kitchenStatus;
        line.orderNumber2 = orderNumber2;
        line.ivaPercent = ivaPercent;
        line.ivaAmount = ivaAmount;
        line.ivaIncluded = ivaIncluded;
        line.lineType = lineType;
        line.fractionId = fractionId;
        line.guestValue = guestValue;
        line.modificationDate = modificationDate;
        line.operatorName = operatorName;
        line.kitchenGroupName = kitchenGroupName;
        line.orderNum = orderNum;
        line.discount = discount;
        line.discount2 = discount2;
        line.recPercent = recPercent;
        line.feature1 = feature1;
        line.feature2 = feature2;
        line.listId = listId;
        line.listLevel = listLevel;
        line.mainListId = mainListId;
        line.piecePosition = piecePosition;
        line.warehouseId = warehouseId;
        line.printed = printed;
        line.mainCombinationLineId = mainCombinationLineId;
        line.diner = diner;
        line.manualSalePrice = manualSalePrice;
        line.drawingNoteId = drawingNoteId;
        line.combinationPrefix = combinationPrefix;
        line.noUndo = noUndo;
        line.terminal = terminal;
        line.transferQuantity = transferQuantity;
        return line;
    }

    /**
     * Labels fields with names that differ from the Java field names, and leaves out accountCount,
     * cancelled and hidden.
     */
    @Override
    public String toString() {
        return "LineaCuenta{" +
                "id=" + lineId +
                ", idCuenta=" + accountId +
                ", idArticulo=" + articleId +
                ", descripcion='" + description + '\'' +
                ", coste=" + cost +
                ", idFamilia=" + familyId +
                ", cantidad=" + quantity +
                ", precioVentaUnidad=" + unitSalePrice +
                ", importe=" + amount +
                ", tipoPda='" + pdaType + '\'' +
                ", idOperario=" + operatorId +
                ", mes=" + month +
                ", combinable='" + combinable + '\'' +
                ", idArticuloPrincipalCombinacion=" + mainCombinationId +
                ", cantidad2=" + quantity2 +
                ", unk16='" + extraCode + '\'' +
                ", tipoCombinable='" + combinableType + '\'' +
                ", detalle='" + detail + '\'' +
                ", codigoIva='" + ivaCode + '\'' +
                ", _seleccionada=" + selected +
                ", _borrada=" + deleted +
                ", _lineaFalsaNoBorrarNoGuardarSoloAnular=" + falseLine +
                ", _yaAnuladoEstadoAnteriorAModificacion=" + alreadyCancelled +
                ", grupoCocina=" + kitchenGroup +
                ", ordenPorOrden=" + orderPerOrder +
                ", estadoCocina=" + kitchenStatus +
                ", numOrden2=" + orderNumber2 +
                ", porcentajeTipoIva=" + ivaPercent +
                ", importeIva=" + ivaAmount +
                ", ivaIncluido=" + ivaIncluded +
                ", tipoLinea=" + lineType +
                ", idFraccion=" + fractionId +
                ", valorInvitado=" + guestValue +
                ", fechaModificacion=" + modificationDate +
                ", nombreOperario='" + operatorName + '\'' +
                ", nombreGrupoCocina='" + kitchenGroupName + '\'' +
                ", numOrden=" + orderNum +
                ", descuento=" + discount +
                ", descuento2=" + discount2 +
                ", porcentajeTipoRec=" + recPercent +
                ", caracteristica1=" + feature1 +
                ", caracteristica2=" + feature2 +
                ", idLista=" + listId +
                ", nivelLista=" + listLevel +
                ", principalLista=" + mainListId +
                ", posicionPieza='" + piecePosition + '\'' +
                ", idAlmacen=" + warehouseId +
                ", impresa=" + printed +
                ", idLineaPrincipalCombinacion=" + mainCombinationLineId +
                ", numComensal='" + diner + '\'' +
                ", precioVentaUnidadManual=" + manualSalePrice +
                ", idDibujoNota=" + drawingNoteId +
                ", prefijoCombinacion='" + combinationPrefix + '\'' +
                ", noDeshacerBorrado=" + noUndo +
                ", cantidadSeleccionadaParaTraspaso=" + transferQuantity +
                ", horaComanda=" + commandTime +
                ", puesto=" + terminal +
                ", _borradoCuentaStockYaRepuesto=" + stockRestored +
                ", _vieneDeIncrementoDeCantidad=" + fromQuantityIncrement +
                '}';
    }

    // ── names the account-transfer screen (traspasos_cuentas) uses ──

    /** A line that heads its own price: no combination type, or the main line of one (S1, X1, S6). */
    public boolean isPrincipal() { return isNormalType(); }

    /** A secondary line of a combination (S2, S7), which travels with its main line. */
    public boolean isCombinationChild() { return isSpecialSeries(); }

    /** The line carries a line discount, whose paired discount line (type 4 or 6) shows its amount. */
    public boolean hasLineDiscount() { return isPaidTypeA(); }

    /** The line takes part in a combination, as its main line or as a secondary. */
    public boolean isCombined() { return this.combinableType != null && !this.combinableType.isEmpty(); }
}
