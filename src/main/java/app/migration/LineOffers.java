package app.migration;

import app.db.MySqlUtil;
import app.model.AppParamDefinitions;
import app.model.OrderLine;
import app.ui2.Logger2;
import app.ui2.SqlUtils;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lógica de ofertas/descuentos sobre las líneas de la cuenta.
 * <p>Agrupa la detección y consulta de la combinación de la cuenta y la
 * aplicación de ofertas, descuentos y puntos de fidelización.
 */
public class LineOffers {

    // ── ofertas y descuentos ──
    /** Elimina oferta/descuento. Es como un undo */
    public static void clearOffer(List<OrderLine> lines, OrderLine refLine) {
        // This swap makes refLine the split (discount) line and laOtra the article line, whichever
        // of the two was passed in. When there is no partner, refLine becomes null and laOtra is
        // the line passed in.
        OrderLine laOtra = findMatchingLine(lines, refLine);
        if ((laOtra == null) || laOtra.isSplit()) {
            OrderLine aux = refLine;
            refLine = laOtra;
            laOtra = aux;
        }

        // Only the split side is deleted. It is marked noUndo so that the removal itself cannot be
        // undone.
        if ((refLine != null) && refLine.isSplit()) {
            refLine.deleted = true;
            refLine.noUndo = true;
        }

        // The article side loses its discount only when isPaidTypeA holds. Otherwise its lineType
        // and discount are kept.
        if ((laOtra != null) && laOtra.isPaidTypeA()) {
            laOtra.discount = 0;
            laOtra.lineType = 0;
        }
    }

    /** Borra marcas de descuento total (descuento de cuenta) */
    public static void clearDiscountMarks(List<OrderLine> lines) {
        OrderLine linea;

        for (int i = 0; i < lines.size(); i++) {
            linea = lines.get(i);

            // Deleted lines are processed too. Billed marks of type B are reset and right-hand
            // split lines are removed.
            if (linea.isPaidTypeB()) {
                linea.lineType = 0;
                linea.discount = 0;
            } else if (linea.isSplitRight()) {
                linea.deleted = true;
                linea.noUndo = true;
            }
        }
    }
    
    /** Borra las líneas de oferta que no tienen descuento asociado */
    private static void clearUnmatchedDiscounts(List<OrderLine> lines) {
        OrderLine laRegLine;
        OrderLine laOtra;

        for (int i = 0; i < lines.size(); i++) {
            laRegLine = lines.get(i);

            if (laRegLine.isSplitLeft()) {
                laOtra = findMatchingLine(lines, laRegLine);

                // A left-hand split line is removed when it has no live partner or its partner's
                // discount is 0.
                if ((laOtra == null) || (laOtra.discount == 0)) {
                    laRegLine.deleted = true;
                    laRegLine.noUndo = true;
                }
            }
        }
    }

    /** Busca la otra parte de la linea de oferta */
    public static OrderLine findMatchingLine(List<OrderLine> lines, OrderLine refLine) {
        // Deleted lines are skipped, so a partner that has already been deleted gives null. The
        // first live match wins.
        for (OrderLine o : lines) {
            if (o.deleted) {
                continue;
            }
            if (refLine.isPairedWith(o)) {
                return o;
            }
        }

        return null;
    }

    // ── combinaciones ──
    public static int findMainCombinationIndex(List<OrderLine> lines, int indiceLineaCualquieraDeLaCombinacion) {
        // Out-of-range indexes do not throw. Below the range the method returns 0, and above it
        // the index is returned unchanged.
        if (indiceLineaCualquieraDeLaCombinacion < 0) {
            app.ui2.Logger2.warn("buscarIndicePrincipalCombinacion(): indiceLineaCualquieraDeLaCombinacion < 0 "
                    + "(indiceLineaCualquieraDeLaCombinacion = %d)",
                    indiceLineaCualquieraDeLaCombinacion, new Throwable());
            return 0;
        } else if (indiceLineaCualquieraDeLaCombinacion >= lines.size()) {
            app.ui2.Logger2.warn("buscarIndicePrincipalCombinacion(): indiceLineaCualquieraDeLaCombinacion >= lineas.size() "
                    + "(indiceLineaCualquieraDeLaCombinacion = %d)",
                    indiceLineaCualquieraDeLaCombinacion, new Throwable());
            return indiceLineaCualquieraDeLaCombinacion;
        }

        OrderLine secundario = lines.get(indiceLineaCualquieraDeLaCombinacion);

        // A line that is not part of a special series is its own main line.
        if (!secundario.isSpecialSeries()) {
            return indiceLineaCualquieraDeLaCombinacion;
        }

        // Buscar hacia arriba
        for (int i = indiceLineaCualquieraDeLaCombinacion - 1; i >= 0; i--) {
            OrderLine principal = lines.get(i);

            // A deleted line can serve as the main line only for a secondary that is also deleted.
            if (principal.deleted && !secundario.deleted) {
                continue;
            } else if (principal.falseLine) {
                continue;
            } else if (!principal.isNormalType()) { // Evitamos ofertas y bonos que puedan estar mezclados
                continue;
            }

            // Encontramos un principal o bien algo generico que no este padre de ninguna combinacion
            if ((principal.mainCombinationLineId == secundario.mainCombinationLineId)
                    || secundario.mainCombinationLineId == 0) {

                return i;
            }
        }

        app.ui2.Logger2.warn("buscarIndicePrincipalCombinacion(): No se ha encontrado ningun principal arriba del secundario " +
                "(indiceSecundario = %d, secundario.descripcion = %s)",
                indiceLineaCualquieraDeLaCombinacion, secundario.description, new Throwable());

        // When no main line is found, the fallback is index 0, which is the first line of the
        // list.
        return 0;
    }
    
    /** Buscar índice del primer elemento con grupo indicado */
    public static int findIndexByGroup(List<OrderLine> lines, OrderLine order) {
        // A mainListId of 0 means the line has no group. Deleted lines are not skipped in the
        // search.
        if (order.mainListId == 0) {
            return -1;
        }

        for (int i = 0; i < lines.size(); i++) {
            OrderLine reg = lines.get(i);

            if (reg.mainListId == order.mainListId && reg.listLevel == 0) {
                return i;
            }
        }

        return -1;
    }

    /** Retorna el index en el que finaliza la combinación que se encuentra en el index indicado.*/
    public static int findCombinationEnd(List<OrderLine> lines, int anyIndexInCombination) {
        int index = findMainCombinationIndex(lines, anyIndexInCombination);
        OrderLine main = lines.get(index);

        // The end extends over the following special-series lines that are tied to main.lineId or
        // have id 0. False lines are skipped without ending the run, and any other line stops it.
        // With no such lines, the main index itself is returned.
        for (int i = index + 1; i < lines.size(); i++) {
            OrderLine o = lines.get(i);

            if (o.falseLine) {
                continue;
            } else if (o.isSpecialSeries() && (o.mainCombinationLineId != 0 && o.mainCombinationLineId == main.lineId)) {
                // Es un multiple asociado al principal
                index = i;
            } else if (o.isSpecialSeries() && o.mainCombinationLineId == 0) {
                // Es un multiple indiferente
                index = i;
            } else {
                break;
            }
        }

        return index;
    }

    // ── ofertas y descuentos ──
    /** Busca si hay linea de descuento */
    public static OrderLine findLineDiscount(List<OrderLine> lines) {
        // Either side of a split is returned, whichever comes first among live lines.
        for (OrderLine o : lines) {
            if (o.deleted) { // Si la linea esta anulada
                continue;
            } else if (o.isSplit()) {
                return o;
            }
        }

        return null;
    }

    /** Busca la linea de descuento total (descuento de cuenta) de la cuenta, si la hay */
    public static OrderLine findTotalDiscount(List<OrderLine> lines) {
        for (OrderLine o : lines) {
            if (o.deleted) {
                continue;
            } else if (o.isSplitRight()) {
                return o;
            }
        }

        return null;
    }

    // ── combinaciones ──
    /** Busca la linea principal de la combinación a la que pertenece la linea que se pasa por parámetro. */
    public static OrderLine findMainCombination(List<OrderLine> lines, OrderLine lineaCualquieraDeLaCombinacion) {
        int indiceLinea = lines.indexOf(lineaCualquieraDeLaCombinacion);
        if (indiceLinea == -1) {
            throw new IllegalArgumentException("buscarPrincipalCombinacion: lineaCualquieraDeLaCombinacion no esta contenido en lineas");
        }
        return lines.get(findMainCombinationIndex(lines, indiceLinea));
    }

    /** Devuelve las líneas secundarias de la combinación a la que pertenece lineaCualquieraDeLaCombinacion */
    public static List<OrderLine> getCombinationLines(List<OrderLine> lines, OrderLine lineaCualquieraDeLaCombinacion, boolean onlyMain) {
        // A line that is not of normal type gets a new empty list.
        if (!lineaCualquieraDeLaCombinacion.isNormalType()) { // No es combinable
            return new ArrayList<>();
        }

        List<OrderLine> resultado = new ArrayList<>();
        boolean encontrada = false;

        for (int i = 0; i < lines.size(); i++) {
            OrderLine l = lines.get(i);

            if (l.deleted || l.falseLine) {
                continue;
            }

            // Lines linked to this line's lineId are collected wherever they sit in the list.
            if (l.isSpecialSeries() && (l.mainCombinationLineId != 0 && l.mainCombinationLineId == lineaCualquieraDeLaCombinacion.lineId)) {
                // Es multiple y asociada/compatible a la principal
                resultado.add(l);
                continue;
            }

            // Unlinked special-series lines (id 0) are collected only while they follow the given
            // line without a break. The first other live line stops the run. Deleted and false
            // lines do not stop it, and the given line itself is never included.
            if (l == lineaCualquieraDeLaCombinacion) {
                encontrada = true;
            } else if (encontrada) {
                if (l.isSpecialSeries() && l.mainCombinationLineId == 0) {
                    // Es multiple y no combinable
                    resultado.add(l);
                } else {
                    encontrada = false;
                }
            }
        }

        return resultado;
    }

    /** Busca la linea de fidelizacion de la cuenta, si la hay. */
    public static OrderLine findLoyaltyLine(List<OrderLine> lines) {
        // Only the first live line of type 7 is considered.
        for (OrderLine o : lines) {
            if (o.deleted) { // Si la linea esta anulada
                continue;
            } else if (o.lineType == 7) { // Linea de puntos de fidelizacion
                return o;
            }
        }

        return null;
    }

    // ── ofertas y descuentos ──
    /** Aplica la oferta del artículo para el cliente, si la hubiera.
     * Si la línea tenía una oferta aplicada que ya no procede, se elimina.
     */
    public static void applyOffersFromDb(List<OrderLine> lines, OrderLine linea, int customerId, int operatorId) throws SQLException {
        boolean ret = false;

        if (!AppParamDefinitions.offersActive.isEnabled()) {
            return ;
        }

        if (!linea.isBilled()) {
            return ;
        }

        final int idFam = linea.familyId;
        final int idArt = linea.articleId;
        final int fraccion = linea.fractionId;
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an
        // index from 0 to 6 into dayCodes. For example, Monday is 2, which gives index 1 and the
        // code "L".
        final String today = LineOffers.dayCodes[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        String aplicarOferta
                = "SELECT \n"
                + "1 AS `esgrupo`\n"
                + ",'ofertas_grupos' AS `table`\n"
                + ",ofg.id AS `id`\n"
                + ",ofg.tipo AS `tipo`\n"
                + ",ofg.precio AS `precio`\n"
                + ",ofg.descuento AS `descuento`\n"
                + ",ofg.unidades AS `unidades`\n"
                + ",ofg.unidreg AS `unidreg`\n"
                + ",IF(ofg.todos_clientes = 0, dc.id_clte, 0) AS `id_clte`\n"
                + ",ofg.todos_articulos AS `todos_articulos`\n"
                + ",ofg.id_fam AS `id_fam`\n"
                + ",ofg.fecha_ini AS `fecha_ini`\n"
                + "FROM ofertas_grupos ofg\n"
                + "LEFT JOIN dcto_clte dc ON (dc.id_oferta = ofg.id)\n"
                + "LEFT JOIN ofertas_horarios oh ON (oh.id_oferta = ofg.id)\n"
                
                + "LEFT join cl011997 cl on cl.id="+customerId+"\n"
                
                + "WHERE\n"
                + "ofg.todos_articulos = 1\n"
                
                + "AND ((ofg.todos_clientes = 1 OR (" + customerId + " != 0 AND dc.id_clte = " + customerId + ")) "
                + "or (ofg.todos_socios=1 and coalesce(NUMERO_SOCIO, '')<>''))\n"
                
                + "AND ofg.activa = 1\n"
                + "AND CURRENT_TIMESTAMP() >= ofg.fecha_ini\n"
                + "AND CURRENT_TIMESTAMP() <= ofg.fecha_fin\n"
                + "AND (ofg.diassemana = '' OR INSTR(ofg.diassemana, " + SqlUtils.quoteString(today) + "))\n"
                + "AND (oh.id IS NULL OR (CURRENT_TIME() >= oh.hora_ini AND CURRENT_TIME() <= oh.hora_fin))\n"
                + "GROUP BY ofg.id\n"
                + "\n"
                + "UNION ALL\n"
                + "\n"
                + "SELECT\n"
                + "0 AS `esgrupo`\n"
                + ",'ofertas' AS `table`\n"
                + ",of.id AS `id`\n"
                + ",of.tipo AS `tipo`\n"
                + ",of.precio AS `precio`\n"
                + ",of.descuento AS `descuento`\n"
                + ",of.unidades AS `unidades`\n"
                + ",of.unidreg AS `unidreg`\n"
                + ",IF(ofg.todos_clientes = 0, dc.id_clte, 0) AS `id_clte`\n"
                + ",ofg.todos_articulos AS `todos_articulos`\n"
                + ",of.id_fam AS `id_fam`\n"
                + ",ofg.fecha_ini AS `fecha_ini`\n"
                + "FROM ofertas of\n"
                + "JOIN ofertas_grupos ofg ON (of.id_oferta_grupo = ofg.id)\n"
                + "LEFT JOIN dcto_clte dc ON (dc.id_oferta = ofg.id)\n"
                + "LEFT JOIN ofertas_horarios oh ON (oh.id_oferta = ofg.id)\n"
                
                + "LEFT join cl011997 cl on cl.id="+customerId+"\n"
                
                + "WHERE\n"
                + "ofg.todos_articulos = 0\n"
                
                + "AND ((ofg.todos_clientes = 1 OR (" + customerId + " != 0 AND dc.id_clte = " + customerId + ")) "
                + "or (ofg.todos_socios=1 and coalesce(NUMERO_SOCIO, '')<>''))\n"
                
                + "AND (\n"
                + "(" + idArt + " != 0 AND of.id_art = " + idArt + " AND of.id_fracc = " + fraccion + ")\n"
                + "OR (" + idFam + " != 0 AND of.id_fam = " + idFam + ")\n"
                + ")\n"
                + "AND ofg.activa = 1\n"
                + "AND CURRENT_TIMESTAMP() >= ofg.fecha_ini\n"
                + "AND CURRENT_TIMESTAMP() <= ofg.fecha_fin\n"
                + "AND (ofg.diassemana = '' OR INSTR(ofg.diassemana, " + SqlUtils.quoteString(today) + "))\n"
                + "AND (oh.id IS NULL OR (CURRENT_TIME() >= oh.hora_ini AND CURRENT_TIME() <= oh.hora_fin))\n"
                + "GROUP BY of.id\n"
                + "\n"
                + "ORDER BY id_clte DESC, esgrupo DESC, todos_articulos DESC, id_fam DESC, fecha_ini ASC";

        ResultSet reg = Database.query(aplicarOferta);

        // An empty result changes nothing here, but an existing offer on the line can still be
        // removed below.
        if (reg.first()) {
            // Type 0 sets a fixed unit price and type 1 applies a percentage discount. Any other
            // type only shows a warning.
            if (reg.getInt("tipo") == 0) {
                linea.unitSalePrice = reg.getDouble("precio");
            } else if (reg.getInt("tipo") == 1) {
                double discount = reg.getDouble("descuento");
                boolean isTotalDiscountAssigned = (findTotalDiscount(lines) != null);
                boolean existeDescuento = (discount != 0.0);
                // ret becomes true only when a discount is actually applied. Otherwise a line
                // already marked as an offer (18) is cleared at the end.
                ret = false;

                if (existeDescuento) {

                    if (isTotalDiscountAssigned) {
                        Logger2.showError("No se puede aplicar el descuento asignado a la oferta aplicada debido a que "
                                + "ya existe un descuento total en la cuenta.");
                    } else if ((linea.lineType == 18) || !linea.isPaidTypeA()) {
                        LineOffers.applyPercentDiscount(lines, linea, BigDecimal.valueOf(discount), operatorId, true);
                        ret = true;
                    } else {
                        Logger2.showError("No se puede aplicar el descuento asignado a la oferta aplicada debido a que "
                                + "ya existe otro descuento de linea asignado.");
                    }
                }
            } else {
                Logger2.show("Una de las ofertas aplicadas no esta soportada "
                        + "en esta version del programa. No se aplicara la oferta", 0);
            }
        }

        reg.close();

        // This runs after the query so that an offer which no longer matches, or could not be
        // applied, is undone.
        if (!ret && (linea.lineType == 18)) {
            // Si la linea tuviera oferta y ya no tuviera razon de ser...
            LineOffers.clearOffer(lines, linea);
        }
    }

    /**
     * Aplica un descuento porcentual a la línea, creando o reutilizando su línea de descuento.
     * Con fromOffer la línea queda marcada como oferta.
     *
     * @param lines
     * @param linea
     * @param descuento
     * @param operatorId
     * @return la línea de descuento, o null si el descuento es 0
     */
    public static OrderLine applyPercentDiscount(List<OrderLine> lines, OrderLine linea, BigDecimal descuento, int operatorId, boolean fromOffer) {
        if (descuento.compareTo(BigDecimal.ZERO) == 0) {
            LineOffers.clearOffer(lines, linea);
            return null;
        }
        boolean esPositivo = (descuento.compareTo(BigDecimal.ZERO) > 0);
        OrderLine descuentoLinea;

        // The existing partner is reused, so applying the discount again updates a single discount
        // line rather than adding another. A new line is appended at the end of the list.
        descuentoLinea = findMatchingLine(lines, linea);

        if (descuentoLinea == null) {
            descuentoLinea = new OrderLine();
            lines.add(descuentoLinea);
        }

        descuentoLinea.accountId = linea.accountId;
        descuentoLinea.articleId = 0;
        descuentoLinea.cost = 0;
        descuentoLinea.quantity = 0; //El descuento no tiene cantidad
        descuentoLinea.amount = 0; //El descuento no tiene cantidad
        descuentoLinea.month = 0;
        descuentoLinea.combinable = "";
        descuentoLinea.mainCombinationId = 0;
        descuentoLinea.quantity2 = 0;
        descuentoLinea.extraCode = "";
        descuentoLinea.combinableType = "";
        descuentoLinea.detail = "";
        descuentoLinea.pdaType = "p1";
        descuentoLinea.familyId = linea.familyId;

        if (esPositivo) {
            // The description is the label, the percentage and the first 15 characters of the
            // article description. For example, 12.5 with "Hamburguesa completa" gives the
            // positive label followed by " 12.5% Hamburguesa com".
            descuentoLinea.description = AppParamDefinitions.discountsText.getValue() + " " + descuento.toString() + "% "
                    + linea.description.substring(0, Math.min(15, linea.description.length()));
        } else {
            // Negative discounts are shown as positive numbers under the negative label, so -10
            // appears as "10%".
            descuentoLinea.description = AppParamDefinitions.surchargesText.getValue() + " " + descuento.negate().toString() + "% "
                    + linea.description.substring(0, Math.min(15, linea.description.length()));
        }
        descuentoLinea.discount = descuento.doubleValue();
        descuentoLinea.operatorId = operatorId;
        descuentoLinea.ivaCode = linea.ivaCode;
        descuentoLinea.kitchenGroup = linea.kitchenGroup;
        descuentoLinea.orderNumber2 = linea.orderNumber2;

        descuentoLinea.lineType = 4; // Linea de descuento

        // The article line copies the percentage from the discount line. Its type is 14, or 18
        // when the discount comes from an offer.
        linea.discount = descuentoLinea.discount;
        linea.lineType = 14; // Linea con descuento
        
        if (fromOffer) {
            linea.lineType = 18; // Linea con oferta
        }
        
        // Only lines with lineId above 0 are marked pending, using their current position in the
        // list.
        if (linea.lineId > 0) {
            pendientes.markPendingAt(lines.indexOf(linea));
        }
        return descuentoLinea;
    }

    // ── ofertas y descuentos ──
    /** Aplica un descuento a la cuenta entera */
    public static OrderLine applyAccountDiscount(int cuentaId, List<OrderLine> lines, BigDecimal descuento, int operatorId) {
        // A zero discount removes the total-discount marks and the total-discount line instead of
        // creating a line.
        if (descuento.compareTo(BigDecimal.ZERO) == 0) {
            clearDiscountMarks(lines);
            return null;
        }
        boolean esPositivo = (descuento.compareTo(BigDecimal.ZERO) > 0);
        OrderLine descuentoLinea;

        // The existing total-discount line is reused, so only one is kept per account.
        descuentoLinea = findTotalDiscount(lines);

        if (descuentoLinea == null) {
            descuentoLinea = new OrderLine();
            lines.add(descuentoLinea);
        }

        descuentoLinea.accountId = cuentaId;
        descuentoLinea.articleId = 0;
        descuentoLinea.cost = 0;
        descuentoLinea.quantity = 0; // El descuento no es un articulo
        descuentoLinea.amount = 0; // El descuento no es un articulo
        descuentoLinea.month = 0;
        descuentoLinea.combinable = "";
        descuentoLinea.mainCombinationId = 0;
        descuentoLinea.quantity2 = 0;
        descuentoLinea.extraCode = "";
        descuentoLinea.combinableType = "";
        descuentoLinea.detail = "";
        descuentoLinea.pdaType = "p1";

        if (esPositivo) {
            descuentoLinea.description = AppParamDefinitions.discountsText.getValue() + " " + descuento.toString() + "%";
        } else {
            descuentoLinea.description = AppParamDefinitions.surchargesText.getValue() + " " + descuento.negate().toString() + "%";
        }

        descuentoLinea.discount = descuento.doubleValue();
        descuentoLinea.operatorId = operatorId;

        descuentoLinea.lineType = 3; // Linea de descuento total

        // Every billed line gets the account percentage and type 13, replacing any line discount
        // or offer type it had. Each is marked pending whatever its lineId.
        for (OrderLine o : lines) {
            if (o.isBilled()) {
                o.discount = descuento.doubleValue();
                o.lineType = 13; // Linea con descuento total
                pendientes.markPendingAt(lines.indexOf(o));
            }
        }

        return descuentoLinea;
    }

    // ── fidelización ──
    /** Aplica los puntos a la cuenta.
     * .-Si el número de puntos o el operario no cambian, no se hace nada.
     * .-Si el número de puntos es igual a 0, nos limitamos a eliminar la línea de puntos si la hubiera.
     * .-En otro caso se elimina la línea de puntos existente, si la hay, y se crea de nuevo.
     * Retorna true si la línea de puntos se ha creado o eliminado, false si no hay cambios.
     */
    public static boolean applyLoyaltyPoints(int accountId, List<OrderLine> lines, double points, int operatorId) {
        OrderLine linea = findLoyaltyLine(lines);

        if (linea != null) {
            // Points are stored negated in unitSalePrice, so 50 points are kept as -50. The
            // comparison is an exact double comparison.
            boolean puntosDiferentes = linea.unitSalePrice != -points;
            boolean operatorDiferent = linea.operatorId != operatorId;

            // The old line is removed rather than edited, and a replacement is appended at the
            // end.
            if (puntosDiferentes || operatorDiferent) {
                // Los puntos o el operario son diferentes
                lines.remove(linea);
            } else {
                // Misma cantidad de puntos y asignados por el mismo operario: no hay nada que hacer.
                return false;
            }
        }

        if (points == 0) { // No nos complicamos
            // Here true means only that an existing line was removed.
            return (linea != null);
        }

        linea = new OrderLine();

        linea.accountId = accountId;
        linea.description = "FIDELIZACI\u00d3N";
        linea.quantity = 1;
        linea.quantity2 = 1;
        linea.unitSalePrice = -points;
        linea.operatorId = operatorId;
        linea.lineType = 7; // Linea de puntos de fidelizacion

        lines.add(linea);

        return true;
    }

    // ── ofertas y descuentos ──
    /** Quita el descuento de las líneas facturables que lo tienen marcado y recalcula su importe */
    private static void clearOfferedLines(List<OrderLine> lines) {
        for (int i = 0; i < lines.size(); i++) {
            OrderLine linea = lines.get(i);

            if (linea.deleted || !linea.isBilled() || !linea.isNormalType() || !linea.isPaidTypeB()) {
                continue;
            }
            linea.lineType = 0;
            linea.discount = 0;
            linea.amount = linea.getTotalBigDecimal().doubleValue();
        }
    }

    /** Recalcula el importe de las líneas facturables y el de su línea de descuento.
     * Las líneas que ya no tienen línea de descuento asociada pierden el descuento. */
    private static void recalculateLines(List<OrderLine> lines) {
        for (int i = 0; i < lines.size(); i++) {
            OrderLine line = lines.get(i);
            OrderLine discountLine; // Linea de descuento asociada, si la hay

            if (line.deleted
                    || !line.isBilled()) {
                continue;
            }

            discountLine = findMatchingLine(lines, line);

            // Sin linea de descuento asociada: se quita el descuento
            if ((discountLine == null) && line.isPaidTypeA()) {
                line.lineType = 0;
                line.discount = 0;

                // Pending marks are set only when this list is the pending list, by index i.
                if (lines == pendientes.orderLines) {
                    pendientes.markPendingAt(i);
                }
            }

            // Recalcular el importe con los descuentos de la linea
            BigDecimal totalL1 = line.getTotalBigDecimal();
            BigDecimal lineDiscount = pendientes.percentOf(totalL1, BigDecimal.valueOf(line.discount), line.ivaCode);

            BigDecimal total = totalL1.subtract(lineDiscount);
            // discount2 is taken from what remains after the first discount, not from totalL1, so
            // the two discounts compound.
            total = total.subtract(pendientes.percentOf(total, BigDecimal.valueOf(line.discount2), line.ivaCode));

            line.amount = total.doubleValue();

            if ((discountLine != null) && !discountLine.deleted) {
                // The partner line shows minus the first discount only; discount2 is not reflected
                // in it.
                discountLine.unitSalePrice = -lineDiscount.doubleValue();
            }
        }
    }

    /** Iterar por las líneas "calculando" los totales restantes de los artículos una vez se les asigna un nuevo descuento.
     * Se asignará el descuento indicado en la raíz. Si hubiera otros descuentos de línea, se aplicarán sobre el importe restante. */
    private static void distributeDiscount(List<OrderLine> lines, OrderLine l) {
        BigDecimal descuentos = BigDecimal.ZERO; // Descuentos acumulados

        for (int i = 0; i < lines.size(); i++) {
            OrderLine cl = lines.get(i);

            if (cl.deleted
                    || !cl.isNormalType()
                    || !cl.isBilled()) {
                continue;
            }

            // Si hubiera descuento anterior... recalcular el nuevo, pero no hay que modificar el dto2 que era otro descuento
            if (l.lineType == 3) {
                cl.lineType = 13;
            } else if (l.lineType == 5) {
                cl.lineType = 15;
            }

            // The account percentage replaces any line discount, while discount2 is kept.
            cl.discount = l.discount;

            BigDecimal totalL1 = cl.getTotalBigDecimal();
            BigDecimal lineDiscount = pendientes.percentOf(totalL1, BigDecimal.valueOf(cl.discount), cl.ivaCode);

            BigDecimal total = totalL1.subtract(lineDiscount);
            total = total.subtract(pendientes.percentOf(total, BigDecimal.valueOf(cl.discount2), cl.ivaCode));

            cl.amount = total.doubleValue();

            descuentos = descuentos.add(lineDiscount);
        }

        // The discount line carries minus the sum of the first discounts of all affected lines.
        l.unitSalePrice = -descuentos.doubleValue();
    }

    /** Recalcular descuentos aplicados a la cuenta.
     * Se recalculan los precios "reales" y se actualiza el lineType. */
    public static void recalculateDiscounts(List<OrderLine> lines) {
        OrderLine l1;

        if ((l1 = findTotalDiscount(lines)) == null) { // No hay descuento total en la cuenta

            // Borrar las marcas de descuento
            clearOfferedLines(lines);

            recalculateLines(lines);

            clearUnmatchedDiscounts(lines);
        } else {
            distributeDiscount(lines, l1);
        }
    }

    /** Vuelve a aplicar todas las ofertas de la cuenta */
    public static void reapplyOffers(List<OrderLine> lines, int accountId, int operatorId) {
        if (!AppParamDefinitions.offersActive.isEnabled()) {
            return;
        }

        try {
            // lines.size() is read on every pass, so discount lines appended during the loop are
            // also visited. applyOffersFromDb returns early for lines that are not billed.
            for (int i = 0; i < lines.size(); i++) {
                applyOffersFromDb(lines, lines.get(i), accountId, operatorId);
            }
        } catch (Exception e) {
            Logger2.showError("Error recalculando ofertas de la cuenta: " + e.toString());

            app.ui2.Logger2.error("Error recalculando ofertas de la cuenta", e);
        }
    }

    /** Retorna true si hay alguna línea no anulada que sea la parte de oferta de un descuento */
    public static boolean hasCombination(List<OrderLine> lines) {
        for (OrderLine o : lines) {
            if (o.deleted) {
                continue;
            } else if (o.isSplitLeft()) {
                return true;
            }
        }

        return false;
    }

    /** Devuelve las líneas secundarias de la combinación a la que pertenece lineaCualquieraDeLaCombinacion */
    public static List<OrderLine> getCombinationLinesOf(List<OrderLine> lines, OrderLine lineaCualquieraDeLaCombinacion) {
        return getCombinationLines(lines, lineaCualquieraDeLaCombinacion, false);
    }

    // ── ofertas y descuentos ──
    /**
     * Traspasa los registros de una cuenta a otra y registra el traspaso.
     *
     * @param conexion
     * @param clteFrom
     * @param clteTo
     */
    public static void mergeProducts(Connection conexion, int clteFrom, int clteTo) throws SQLException {
        // The transfer is always recorded on this path.
        mergeProductNumbers(conexion, clteFrom, clteTo, true);
    }
    // ── fusión de números de parte ──
    /** Pasa los registros de p2011997 de clteFrom a clteTo y borra los de p1011997 de clteFrom.
     * Si addTransfers, registra además el traspaso. */
    public static void mergeProductNumbers(Connection conexion, int clteFrom, int clteTo, boolean addTransfers) throws SQLException {
        // Each statement runs on its own on the given connection. Whether both are applied
        // together depends on the transaction state set by the caller.
        MySqlUtil.executeSql(conexion, "UPDATE p2011997 SET n_parte = " + clteTo + " WHERE n_parte = " + clteFrom);

        MySqlUtil.executeSql(conexion, "DELETE FROM p1011997 WHERE n_parte = " + clteFrom);

        // Registrar el traspaso
        if (addTransfers) {
            insertTransfer(conexion, clteFrom, clteTo);
        }
    }

    /** Registra el traspaso entre cuentas */
    public static void insertTransfer(Connection conexion, int clteFrom, int clteTo) throws SQLException {
        MySqlUtil.executeSql(conexion, 
                "INSERT INTO traspasos SET\n"
                + "cuenta_fuente_id = " + clteFrom + ",\n"
                + "cuenta_destino_id = " + clteTo + ";\n"
                );
    }

    /**
     * This array is indexed by Calendar.DAY_OF_WEEK - 1, so it must stay in Sunday-first order.
     * Each code is matched with INSTR against ofg.diassemana.
     */
    public static final String[] dayCodes = {
        "D",
        "L",
        "M",
        "X",
        "J",
        "V",
        "S"
    };

    
}
