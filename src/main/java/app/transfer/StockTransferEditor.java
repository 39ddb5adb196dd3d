/*
 * Holds the editing state for a stock-transfer delivery note (an `Invoice` of type TRASPASO) that
 * moves products from an origin warehouse to a destination warehouse. `init` must run first: it
 * loads tax rates, warehouses, families and the first family's products, then the list of open
 * transfer notes, and finally starts a new unsaved transfer. Edits go through `ensureEditable`,
 * which rejects linked notes and sets `modified`, and each edit refreshes the view. Lines in
 * `selectedLines` are left out of the note totals and are passed separately to `OrderLinker` when
 * the note is saved. The product list follows either a text search or the selected family.
 */
package app.transfer;

import app.model.Client;
import app.model.DocumentLine;
import app.model.Invoice;
import app.model.Product;
import app.model.StockMovementType;
import app.model.TaxRate;
import app.model.Theme;
import app.model.Warehouse;

import app.migration.OrderLinker;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StockTransferEditor {
    /**
     * Null means the product list follows `selectedFamily`, and non-null means search mode with
     * this untrimmed pattern.
     */
    private String filterText;

    private List<Warehouse> warehouses = new ArrayList<>();
    private Warehouse originWarehouse = null;
    private Warehouse destinationWarehouse = null;
    private Client serie;
    private List<Invoice> deliveryNotes = new ArrayList<>();
    private Invoice albaran;
    private int lineOrder;
    private int salePointId;
    private boolean useProductTax;
    private TaxRate defaultTax;

    private List<Theme> families = new ArrayList<>();
    private Theme selectedFamily = null;

    private List<Product> products = new ArrayList<>();
    private List<DocumentLine> lines = new ArrayList<>();
    /**
     * Lines the user toggled. `syncLines` leaves them out of the totals, and `save` hands them to
     * `OrderLinker` apart from `lines`.
     */
    private Set<DocumentLine> selectedLines = new HashSet<>();
    /**
     * Set by `ensureEditable` and by finalizing, and cleared on load and after a successful save.
     * `save` does nothing while it is false.
     */
    private boolean modified = false;
    private Map<String, TaxRate> taxTypesByCode = new HashMap<>();

    private EditorView view;


    /**
     * Both default helpers return the first warehouse, so a new transfer starts with origin and
     * destination set to the same warehouse. An empty list throws.
     */
    private Warehouse firstWarehouse() {
        if (warehouses.size() > 0) {
            return warehouses.get(0);
        } else {
            throw new IllegalStateException("No hay almacenes");
        }
    }

    private Warehouse defaultOriginWarehouse() {
        if (warehouses.size() <= 0) throw  new IllegalStateException("No hay almacenes");
        return warehouses.get(0);
    }

    /**
     * Totals cover only unselected lines. For example, with lines A, B and C and B selected,
     * `recalculateTotals` gets A and C. `removeAll` matches lines by `equals`.
     */
    private void syncLines() {
        List<DocumentLine> albaranLines = new ArrayList<>();
        albaranLines.addAll(lines);
        albaranLines.removeAll(selectedLines);
        albaran.recalculateTotals(albaranLines);
    }

    /**
     * With `sameId` true, `gd` is used as it is and nothing is queried, which suits a fresh note.
     * With `sameId` false, the header is reloaded by id and its lines are reloaded without those
     * whose `id_lintraspaso` is positive.
     */
    private void loadDeliveryNote(Invoice gd, boolean sameId) throws SQLException {
        // The reset comes first so that lines and selections from the previous note never remain,
        // even on the early return.
        modified = false;
        lines.clear();
        selectedLines.clear();

        if (!sameId) {
            albaran = Invoice.findById(gd.getId());
            if (albaran == null) {
                // If the note has disappeared, the editor falls back to a new transfer instead of
                // holding a null `albaran`.
                AppUtils.showMessage("ERROR", "El pedido ha sido eliminado desde otro puesto.");
                createNewTransfer();
                return;
            }

            lines.addAll(DocumentLine.queryWhere("idcab = ? and (id_lintraspaso is null or id_lintraspaso <= 0)",
                    Collections.singletonList(gd.getId() + "")));

        } else {
            albaran = gd;
        }
        // The warehouse search runs only when the current warehouse differs from the note's
        // warehouse. An id of zero or less falls back to the first warehouse, and an id that is
        // not in `warehouses` throws.
        if (gd.getOriginWarehouse() > 0) {
            if (originWarehouse == null || originWarehouse.getId() != gd.getOriginWarehouse()) {
                originWarehouse = null;
                for (Warehouse w : warehouses) {
                    if (w.getId() == gd.getOriginWarehouse()) {
                        originWarehouse = w;
                        break;
                    }
                }

                if (originWarehouse == null) {
                    throw new IllegalStateException("No se ha encontrado el almacen origen referenciado en el albaran");
                }
            }
        } else {
            originWarehouse = defaultOriginWarehouse();
        }

        if (gd.getWarehouse() > 0) {
            if (destinationWarehouse == null || destinationWarehouse.getId() != gd.getWarehouse()) {
                destinationWarehouse = null;
                for (Warehouse w : warehouses) {
                    if (w.getId() == gd.getWarehouse()) {
                        destinationWarehouse = w;
                        break;
                    }
                }

                if (destinationWarehouse == null) {
                    throw new IllegalStateException("No se ha encontrado el almacen destino referenciado en el albaran");
                }
            }
        } else {
            destinationWarehouse = firstWarehouse();
        }

        // The serie comes from the note's product code. If that client is not found, client 1 is
        // used, which is the same serie `createNewTransfer` assigns.
        if (serie == null || serie.getId() != gd.getProductCode()) {
            serie = Client.findById(gd.getProductCode());
            if (serie == null) {
                serie = Client.getByIdOrFail(1);
            }
        }

        syncLines();
        view.refresh(true);
    }


    private void loadWarehouses() throws SQLException {
        warehouses.clear();
        warehouses.addAll(Warehouse.getAll());

        originWarehouse = defaultOriginWarehouse();
        destinationWarehouse = firstWarehouse();
    }

    /**
     * Expects a non-null family. It keeps products that are not deleted, not blocked and whose
     * `tipo` contains 2 or 3, ordered by description and then by id.
     */
    private void loadProductsByFamily(Theme fam) throws SQLException {
        products.clear();

        products.addAll(Product.query("familia = ? AND (borrado = 0 OR borrado IS NULL) AND (bloqueo is null or bloqueo = 0) AND (tipo LIKE '%2%' OR tipo LIKE '%3%')",
                Collections.singletonList(fam.getId() + ""), "descripcio ASC, id ASC", null));
    }

    /**
     * An empty pattern leaves the list empty. The pattern matches anywhere in the description, so
     * "cola" is bound as "%cola%".
     */
    private void searchProducts(String pattern) throws SQLException {
        products.clear();
        if (pattern.length() < 1) return;

        products.addAll(Product.query("descripcio LIKE ? AND (borrado = 0 OR borrado IS NULL) AND (bloqueo is null or bloqueo = 0) AND (tipo LIKE '%2%' OR tipo LIKE '%3%')",
                Collections.singletonList("%" + pattern + "%"), "descripcio ASC, id ASC", null));
    }

    /**
     * Keeps only visible families that have at least one product passing the same filters as the
     * product queries, sorted numerically by code, so that "10" comes after "9".
     */
    private void loadFamilies() throws SQLException {
        families.clear();
        families.addAll(Theme.query("oculta = 0 AND id IN " +
                        "(SELECT familia FROM at011997 WHERE (borrado = 0 OR borrado IS NULL) AND (bloqueo is null or bloqueo = 0)"+
                        " AND (tipo LIKE '%2%' OR tipo LIKE '%3%'))",
                null,
                "CAST(codigo AS UNSIGNED) ASC, id ASC",
                null));
    }

    /**
     * Entries are added to `taxTypesByCode` without clearing it first, so a later rate with the
     * same code replaces the earlier one. Startup fails if no rate has `defaultCode`.
     */
    private void loadTaxTypes(String defaultCode) throws SQLException {
        for (TaxRate tax : TaxRate.loadAll()) {
            taxTypesByCode.put(tax.getCode(), tax);
            if (defaultCode.equals(tax.getCode())) {
                defaultTax = tax;
            }
        }

        if (defaultTax == null) throw new IllegalStateException("El tipo de iva por defecto no existe");
    }

    /**
     * Builds an unsaved note with both warehouses reset to the first one. It loads the note with
     * `sameId` true, which clears the lines and resets `modified`.
     */
    public void createNewTransfer() throws SQLException {
        originWarehouse = defaultOriginWarehouse();
        destinationWarehouse = firstWarehouse();
        Invoice gd = new Invoice();

        gd.setProductCode(1); //serie
        gd.setSalePoint(destinationWarehouse.getPointOfSaleId());
        gd.setSalePoint2(originWarehouse.getPointOfSaleId());
        gd.setWorkstationId(pendientes.getWorkstationId()); //TPV
        gd.setStockType(StockMovementType.TRASPASO);
        gd.setLinked(false);
        gd.setInvoiceDate(new Date());
        gd.setInvoiceNumber("TRASPASO");
        gd.setWarehouse(destinationWarehouse.getId());
        gd.setOriginWarehouse(originWarehouse.getId());

        loadDeliveryNote(gd, true);
    }

    /**
     * Skips the save when nothing changed, or when the note has never been stored (id of zero or
     * less) and has no lines. On an SQLException the transaction is rolled back and the exception
     * is rethrown, with `modified` still true so that the save can be retried.
     */
    public void save() throws SQLException {
        if (!modified) return;
        if (albaran.getId() <= 0 && lines.isEmpty()) return;

        try {
            Database.executeUpdate("start transaction");
            OrderLinker.syncLines(albaran, lines, selectedLines);
            Database.executeUpdate("commit");
        } catch (SQLException ex) {
            Database.executeUpdate("rollback");
            throw ex;
        }
        modified = false;
        // The list of open notes is reloaded because a saved note may now be stored or linked.
        loadDeliveryNotes();
        view.refresh(false);
    }

    /**
     * The text is stored in the invoice-number field, which `createNewTransfer` initially fills
     * with "TRASPASO".
     */
    public void setNotes(String notes) {
        ensureEditable();
        albaran.setInvoiceNumber(notes);
        view.refresh(false);
    }

    public void setSerie(Client serie) {
        ensureEditable();
        this.serie = serie;
        this.albaran.setProductCode(serie.getId());
        view.refresh(false);
    }

    /**
     * Also moves every existing line to the new warehouse and sales point, so that lines stay
     * consistent with the header.
     */
    public void setDestinationWarehouse(Warehouse warehouse) {
        ensureEditable();
        this.destinationWarehouse = warehouse;
        albaran.setWarehouse(warehouse.getId());
        albaran.setSalePoint(warehouse.getPointOfSaleId());

        for (DocumentLine l : lines) {
            l.setWarehouseId(warehouse.getId());
            l.setSalesPoint(warehouse.getPointOfSaleId());
        }

        view.refresh(false);
    }

    /**
     * Lines hold only the origin sales point, so only `salesPoint2` is updated on each line.
     */
    public void setOriginWarehouse(Warehouse warehouse) {
        ensureEditable();
        this.originWarehouse = warehouse;
        albaran.setOriginWarehouse(warehouse.getId());
        albaran.setSalePoint2(warehouse.getPointOfSaleId());

        for (DocumentLine l : lines) {
            l.setSalesPoint2(warehouse.getPointOfSaleId());
        }

        view.refresh(false);
    }

    /**
     * In search mode the family is only remembered, and `search(null)` uses it later to rebuild
     * the list.
     */
    public void setSelectedFamily(Theme family) throws SQLException {
        selectedFamily = family;
        if (filterText == null) {
            loadProductsByFamily(family);
            view.refresh(false);
        }
    }

    /**
     * The text is stored in the note's notes field.
     */
    public void setReference(String reference) {
        ensureEditable();
        albaran.setNotes(reference);
        view.refresh(false);
    }

    /**
     * Nothing happens when the pattern is unchanged, meaning both are null or the strings are
     * equal. The stored pattern is untrimmed, so " cola" after "cola" searches again. A null
     * pattern returns to the selected family.
     */
    public StockTransferEditor search(String pattern) throws SQLException {
        if (filterText == null && pattern == null) return this;
        if (filterText != null && pattern != null && filterText.equals(pattern)) return this;
        filterText = pattern;
        if (pattern != null) searchProducts(pattern.trim());
        else loadProductsByFamily(selectedFamily);
        view.refresh(false);
        return this;
    }

    /**
     * Each line's membership is flipped, so a line that appears twice in `tlines` ends up
     * unchanged.
     */
    public void toggleLines(Collection<DocumentLine> tlines) {
        for (DocumentLine line : tlines) {
            if (selectedLines.contains(line)) {
                selectedLines.remove(line);
            } else {
                selectedLines.add(line);
            }
        }

        ensureEditable();
        syncLines();
        view.refresh(false);
    }

    /**
     * With `useProductTax`, the product's VAT code is looked up. If that code is unknown or the
     * flag is off, `defaultTax` is used. The line stays in memory until `save`.
     */
    public void addProduct(Product product, double qty) throws SQLException {
        ensureEditable();

        DocumentLine albaranLin = new DocumentLine();
        albaranLin.setArticleCode(product.getId());
        albaranLin.setDescription(product.getDescription());
        albaranLin.setQuantity(qty);
        albaranLin.setCost(product.getCost());

        albaranLin.setSalesPoint(destinationWarehouse.getPointOfSaleId());
        albaranLin.setSalesPoint2(originWarehouse.getPointOfSaleId());
        albaranLin.setWarehouseId(destinationWarehouse.getId());
        albaranLin.setQuantity(qty);
        albaranLin.setFamily(product.getFamilyId());

        albaranLin.setPosId(lineOrder);
        TaxRate tax = useProductTax ? taxTypesByCode.get(product.getVat()) : null;
        if (tax == null) tax = defaultTax;

        albaranLin.setVatIncluded(true);
        albaranLin.setType(tax.getCode());
        albaranLin.setVatRate(tax.getRate());
        albaranLin.computeVat();

        lines.add(albaranLin);
        syncLines();
        view.refresh(false);
    }

    /**
     * Only an editable note can be deleted. A stored note (id above zero) goes to
     * `OrderLinker.commitIfNotEmpty`, and then the editor starts a new transfer and reloads the
     * list.
     */
    public void deleteDeliveryNote() throws SQLException {
        if (!isDeletable()) throw new IllegalStateException("No se puede borrar albaran en este estado");
        if (albaran.getId() > 0) {
            OrderLinker.commitIfNotEmpty(albaran);
        }

        createNewTransfer();
        loadDeliveryNotes();
    }

    /**
     * Refuses a note that is already linked; otherwise marks it linked (finalized) and modified
     * so the next save stores it.
     */
    public void finalizeDeliveryNote() {
        if (albaran.isLinked()) {
            throw new IllegalStateException("No se puede finalizar un albaran ya finalizado");
        }
        albaran.setLinked(true);
        modified = true;
        view.refresh(false);
    }

    /**
     * The order matters: `view` is assigned before any step that refreshes it, tax rates are
     * loaded before lines can be added, and warehouses are loaded before `createNewTransfer`,
     * whose defaults throw on an empty list. The `salePointId` scopes `loadDeliveryNotes`.
     */
    public void init(int defaultPriceColumn, int salePointId,
                     boolean useProductTax,
                     String defaultTax,
                     EditorView view) throws SQLException {
        if (salePointId < 0) throw  new IllegalArgumentException("idPuntoventa < 0");

        this.salePointId = salePointId;
        this.useProductTax = useProductTax;
        this.view = view;

        loadTaxTypes(defaultTax);
        loadWarehouses();

        loadFamilies();
        if (families.size() > 0) selectedFamily = families.get(0);
        if (selectedFamily != null) {
            loadProductsByFamily(selectedFamily);
        }

        loadDeliveryNotes();
        createNewTransfer();
    }

    /**
     * Lists unlinked TRASPASO notes whose destination or origin warehouse belongs to this sale
     * point, so the sale point id is bound twice.
     */
    public void loadDeliveryNotes() throws SQLException {
        deliveryNotes.clear();
        deliveryNotes.addAll(Invoice.query("(enlazado is null OR enlazado = '' OR enlazado = 'N') " +
                        "AND stockini = ?" +
                        "AND (almacen IN (SELECT id FROM almacenes WHERE id_puntoventa = ?) " +
                            "OR almacen_origen IN (SELECT id FROM almacenes WHERE id_puntoventa = ?) ) ",
                Arrays.asList(StockMovementType.TRASPASO.getCode() + "", salePointId + "", salePointId + ""), "id ASC", null));
    }

    /**
     * `modified` is set before the caller applies its change. A linked note throws and leaves
     * `modified` unchanged.
     */
    public void ensureEditable() {
        if (!isEditable()) throw new IllegalStateException("No se puede modificar albaran en este estado");
        modified = true;
    }

    public boolean isDeletable() {
        return isEditable();
    }

    public boolean isEditable() {
        return !albaran.isLinked();
    }

    public Invoice getDeliveryNote() {
        return albaran;
    }

    public Client getSerie() {
        return serie;
    }

    /**
     * These getters return the editor's own collections, so changes made by the caller alter the
     * editor's state.
     */
    public List<Invoice> getDeliveryNotes() {
        return deliveryNotes;
    }

    public Warehouse getDestinationWarehouse() {
        return destinationWarehouse;
    }

    public Warehouse getOriginWarehouse() {
        return originWarehouse;
    }

    public List<Warehouse> getWarehouses() {
        return warehouses;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Set<DocumentLine> getSelectedLines() {
        return selectedLines;
    }

    public List<Theme> getFamilies() {
        return families;
    }

    public List<DocumentLine> getLines() {
        return lines;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * The note is reloaded from the database by id, and any unsaved edits to the current note are
     * discarded.
     */
    public void openDeliveryNote(Invoice invoice) throws SQLException {
        loadDeliveryNote(invoice, false);
    }
}
