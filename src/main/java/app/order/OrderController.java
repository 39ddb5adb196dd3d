/*
 * Holds the state behind an order-editing screen: warehouses, product families, the articles
 * listed for a family or a text search, the saved orders, and the order being edited with its
 * lines. initialize must run first, since it stores the order type and point-of-sale ids, picks
 * default warehouses and starts a new order. Editing methods change the order or its lines, set
 * the modified flag and call view.refreshView. Lines in selectedLines are left out of totals and
 * are deleted or skipped when save writes everything on one connection.
 */
package app.order;

import app.model.Client;
import app.model.Order;
import app.model.OrderLine2;
import app.model.OrderType;
import app.model.Product;
import app.model.Theme;
import app.model.Warehouse;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;

import app.db.MySqlUtil;

import util.StringUtils3;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderController {
    private OrderType orderType;
    /**
     * These are the point-of-sale ids of this store and of the central store, and together with
     * orderType they decide which warehouses can be source or destination.
     */
    private int storeId;
    private int centralStoreId;
    private boolean useCustomSerial;
    private String station;

    /**
     * Each state change ends with refreshView, and only setOrder passes true, when a whole order
     * is swapped in.
     */
    private OrderView view;

    private List<Warehouse> warehouses = new ArrayList<>();
    /**
     * Null means articles are listed by family; while it is non-null, setFamily records the family
     * without reloading articles.
     */
    private String searchText;

    private Warehouse sourceWarehouse = null;
    private Warehouse destWarehouse = null;

    private List<Theme> families = new ArrayList<>();
    private Theme family = null;

    private List<Product> articles = new ArrayList<>();
    private List<OrderLine2> lines = new ArrayList<>();
    private List<Order> orders = new ArrayList<>();

    /**
     * Toggled lines stay in lines but are excluded from totals, and save deletes the stored ones
     * and never writes the rest. Membership follows OrderLine2's equals and hashCode.
     */
    private Set<OrderLine2> selectedLines = new HashSet<>();

    private Order order;
    /**
     * save returns at once while this is false; it is cleared whenever an order is loaded or
     * saved.
     */
    private boolean modified = false;

    private Warehouse pickDestinationWarehouse(){
        List<Warehouse> warehouses = listDestinationWarehouses();

        if( warehouses.size() > 0 )
            return warehouses.get(0);

        throw new NoDestinationWarehouseException(this);
    }

    /**
     * For PEDIDO_A_PROVEEDOR, listSourceWarehouses is always empty, so this returns null for that
     * type instead of throwing.
     */
    private Warehouse pickSourceWarehouse() {
        List<Warehouse> warehouses = listSourceWarehouses();

        if( warehouses.size() > 0 )
            return warehouses.get(0);

        if( orderType == OrderType.PEDIDO_A_PROVEEDOR )
            return null;

        throw new NoSourceWarehouseException(this);
    }

    /**
     * Totals are computed over a copy of lines minus selectedLines, so a selected line counts for
     * nothing until it is toggled back.
     */
    private void refreshLines() {
        List<OrderLine2> currentLines = new ArrayList<>();

        currentLines.addAll(lines);
        currentLines.removeAll(selectedLines);

        order.computeTotals(currentLines);
    }

    private void loadWarehouses() throws SQLException {
        warehouses.clear();
        warehouses.addAll(Warehouse.getAll());

        sourceWarehouse = pickSourceWarehouse();
        destWarehouse = pickDestinationWarehouse();
    }

    /**
     * Only articles of the family that are not deleted or blocked and whose tipo contains 2 or 3
     * are listed.
     */
    private void loadArticlesByFamily(Theme theme) throws SQLException {
        articles.clear();
        articles.addAll(Product.query("familia = ? AND " +
                        "(borrado = 0 OR borrado IS NULL) AND " +
                        "(bloqueo is null or bloqueo = 0) AND " +
                        "(tipo LIKE '%2%' OR tipo LIKE '%3%')",
                Collections.singletonList("" + theme.getId()),
                "descripcio ASC, id ASC",
                null));
    }

    private void loadArticlesBySearch(String search) throws SQLException {
        articles.clear();
        // An empty search leaves the list empty instead of listing everything; the search pan
        // becomes %pan%, matching any description containing it.
        if( search.length() < 1 )
            return;
        articles.addAll(Product.query("descripcio LIKE ? AND " +
                        "(borrado = 0 OR borrado IS NULL) AND " +
                        "(bloqueo is null or bloqueo = 0) AND " +
                        "(tipo LIKE '%2%' OR tipo LIKE '%3%')",
                Collections.singletonList("%" + search + "%"),
                "descripcio ASC, id ASC",
                null));
    }

    private void loadFamilies() throws SQLException {
        families.clear();
        // Only visible families with at least one article that passes the article filters are
        // listed, and codigo is sorted numerically, so 10 comes after 9.
        families.addAll(Theme.query("oculta = 0 AND id IN (SELECT familia FROM at011997 WHERE " +
                        "(borrado = 0 OR borrado IS NULL) AND " +
                        "(bloqueo is null or bloqueo = 0) AND " +
                        "(tipo LIKE '%2%' OR tipo LIKE '%3%')" +
                        ")",
                null,
                "CAST(codigo AS UNSIGNED) ASC, id ASC",
                null));
    }

    /**
     * With create false, the order is reloaded by id with its lines; with create true, the given
     * object is used as is. The warehouse ids are then taken from newOrder and matched against the
     * loaded warehouses.
     */
    private void setOrder(Order newOrder, boolean create) throws SQLException {
        Warehouse warehouse;

        modified = false;
        lines.clear();
        selectedLines.clear();

        if( !create ) {
            order = Order.findById(newOrder.getOrderId());

            // If the order was deleted elsewhere, a message is shown and a fresh order replaces it
            // through createNewOrder, which calls back here with create true.
            if (order == null) {
                AppUtils.showMessage("ERROR", "El pedido ha sido eliminado desde otro puesto.");
                createNewOrder();
                return;
            }

            lines.addAll(OrderLine2.findByOrder(order));
        }else{
            order = newOrder;
        }

        // An origin id of 0 or less clears the source warehouse, and an id missing from the list
        // throws.
        if( newOrder.getOriginWarehouse() > 0 ) {
            if( sourceWarehouse == null || sourceWarehouse.getId() != newOrder.getOriginWarehouse()) {
                sourceWarehouse = null;

                for (Warehouse it : warehouses) {
                    if (it.getId() == newOrder.getOriginWarehouse()) {
                        warehouse = it;
                        sourceWarehouse = warehouse;
                        break;
                    }
                }

                if (sourceWarehouse == null)
                    throw new IllegalStateException("No se ha encontrado el almacen referenciado en el pedido");

            } // sourceWarehouse no cambia

        }else{
            sourceWarehouse = null;
        }

        if( destWarehouse.getId() != newOrder.getWarehouse() )
        {
            destWarehouse = null;

            for (Warehouse it : warehouses) {
                if (it.getId() == newOrder.getWarehouse()) {
                    warehouse = it;
                    destWarehouse = warehouse;
                    break;
                }
            }

            if (destWarehouse == null)
                throw new IllegalStateException("No se ha encontrado el almacen referenciado en el pedido");
        }

        refreshLines();
        view.refreshView(true);
    }

    /**
     * This guard throws when isEditable is false and otherwise marks the order as modified.
     */
    public void beginEdit() {
        if( !isEditable() )
            throw new IllegalStateException("No se puede modificar pedido en este estado");

        modified = true;
    }

    public void createNewOrder() throws SQLException {
        Order newOrder;

        // Default warehouses are picked again for each new order, replacing those of the previous
        // order.
        sourceWarehouse = pickSourceWarehouse();
        destWarehouse = pickDestinationWarehouse();

        newOrder = new Order();
        newOrder.setProductCode(1);
        newOrder.setSupplier(Client.getByIdOrFail(1).getName());

        newOrder.setInvoiceDate(new Date());

        newOrder.setWarehouse(destWarehouse.getId());
        // Los pedidos a proveedor no tienen almacen de origen
        if( sourceWarehouse != null )
            newOrder.setOriginWarehouse(sourceWarehouse.getId());

        newOrder.setSalesPointId(destWarehouse.getPointOfSaleId());
        if( sourceWarehouse != null )
            newOrder.setSecondSalesPointId(sourceWarehouse.getPointOfSaleId());
        newOrder.setOrderType(orderType);
        newOrder.setSeries("PED");
        newOrder.setLinkedTo("F");

        setOrder(newOrder, true);
    }

    public void save() throws SQLException {
        if( modified == false )
            return;

        // An order that was never stored and has no lines is not written.
        if( order.getOrderId() <= 0 && lines.isEmpty() ){
            //No hay nada que guardar
            return;
        }

        Connection db = null;
        boolean commit = false;

        try
        {
            db = Database.getConnection();
            // The previous auto-commit setting is remembered, and only when it was on does a
            // failure reset and close the connection through MySqlUtil.
            commit = db.getAutoCommit();
            db.setAutoCommit(false);

            //Guardamos primero el pedido, para que tenga id.
            order.save();

            //Despues guardamos las lineas alteradas
            for (OrderLine2 line : lines) {
                // A selected line is deleted only if it was already stored (number above 0);
                // otherwise it is simply never written.
                if( selectedLines.contains(line) ){
                    if( line.getNumber() > 0 ) {
                        line.delete();
                    }
                }else {
                    // Each kept line gets the order id, which order.save has just given a new
                    // order.
                    line.setOrderId(order.getOrderId());
                    line.save();
                }
            }

            // Under JDBC, switching auto-commit back on commits the open transaction, so the order
            // and its lines are committed together here.
            db.setAutoCommit(true);
        }
        catch (SQLException se)
        {
            // The exception is rethrown and modified stays true, so the edits remain pending.
            if(commit)
                MySqlUtil.resetAndClose(db);

            throw se;
        }

        modified = false;

        loadOrders();

        view.refreshView(false);
    }

    /**
     * The order and every line move to the new warehouse and its point of sale; beginEdit's
     * editable check runs only after these fields are updated.
     */
    public void setDestinationWarehouse(Warehouse warehouse) {
        destWarehouse = warehouse;
        order.setWarehouse(warehouse.getId());
        order.setSalesPointId(warehouse.getPointOfSaleId());

        for (OrderLine2 line : lines) {
            line.setWarehouse(warehouse.getId());
            line.setPointOfSale(warehouse.getPointOfSaleId());
        }

        beginEdit();

        view.refreshView(false);
    }

    /**
     * Lines receive only the second point of sale here, and their warehouse stays the destination
     * one.
     */
    public void setSourceWarehouse(Warehouse warehouse) {
        sourceWarehouse = warehouse;
        order.setOriginWarehouse(warehouse.getId());
        order.setSecondSalesPointId(warehouse.getPointOfSaleId());

        for (OrderLine2 line : lines) {
            line.setPointOfSale2(warehouse.getPointOfSaleId());
        }

        beginEdit();

        view.refreshView(false);
    }

    public void setFamily(Theme theme) throws SQLException {
        family = theme;

        if( searchText == null ) {
            loadArticlesByFamily(theme);
            view.refreshView(false);
        }
    }

    public void setNotes(String notes) {
        beginEdit();

        order.setNote(notes);

        view.refreshView(false);
    }

    /**
     * This sets the order's product code to the client id and its supplier to the client name; the
     * series is left unchanged.
     */
    public void setSeries(Client client) {
        beginEdit();

        order.setProductCode(client.getId());
        order.setSupplier(client.getName());

        view.refreshView(false);
    }

    public void setReference(String series, Integer number) {
        beginEdit();

        order.setSeries(series);
        order.setOrderNumber(number);

        view.refreshView(false);
    }

    public OrderController filterArticles(String string) throws SQLException {

        // Unchanged filters return early: both null, or equal strings. The untrimmed text is
        // stored while the trimmed one is searched, so pan and pan with a trailing space count as
        // different filters that query the same thing.
        if( searchText == null && string == null )
            return this;

        if(searchText != null && string != null && searchText.equals(string) )
            return this;

        searchText = string;

        if( string == null )
            loadArticlesByFamily(family);
        else
            loadArticlesBySearch(string.trim());

        view.refreshView(false);
        return this;
    }

    /**
     * The parameter shadows the lines field. Each given line flips in or out of selectedLines, so
     * toggling a line twice restores it, and beginEdit runs after the toggles.
     */
    public void toggleLines(Collection<OrderLine2> lines) {
        for (OrderLine2 line : lines) {
            if(selectedLines.contains(line))
                selectedLines.remove(line);
            else
                selectedLines.add(line);
        }

        beginEdit();
        refreshLines();
        view.refreshView(false);
    }

    public void addLine(Product article, double quantity) throws SQLException {
        OrderLine2 ultimaLinea;

        // modified is set directly, without beginEdit's editable check.
        modified = true;

        ultimaLinea = new OrderLine2();
        ultimaLinea.setArticleCode(article.getId());
        ultimaLinea.setDescription(article.getDescription());
        ultimaLinea.setQuantity(quantity);
        ultimaLinea.setCost(article.getCost());
        // Point of sale, second point of sale and warehouse are copied from the order, so they
        // must already be set there.
        ultimaLinea.setPointOfSale(order.getSalesPointId());
        ultimaLinea.setPointOfSale2(order.getSecondSalesPointId());
        ultimaLinea.setWarehouse(order.getWarehouse());
        ultimaLinea.computeAmount();

        // The line type comes from the article's VAT when useCustomSerial is set, and otherwise
        // from Database.defaultTaxCode.
        if(useCustomSerial) {
            ultimaLinea.setType(article.getVat());
        }else {
            ultimaLinea.setType(Database.defaultTaxCode);
        }

        lines.add(ultimaLinea);
        refreshLines();

        view.refreshView(false);
    }

    public void toggleStatus() {
        // Status moves one step: F becomes P with hasLines false, P becomes S with hasLines true,
        // and any other value throws. modified is set without beginEdit, so this also works on
        // orders that isEditable rejects.
        if(getOrder().getLinkedTo().equals("F")) {
            getOrder().setLinkedTo("P");
            getOrder().setHasLines(false);
        }else if(getOrder().getLinkedTo().equals("P")) {
                getOrder().setLinkedTo("S");
                getOrder().setHasLines(true);
        }else{
            throw new IllegalStateException("Cambio de estado no soportado");
        }

        modified = true;
        view.refreshView(false);
    }

    public boolean canBeServed() {
        // F can always be served or deleted, P only by a PEDIDO_A_SERVIR controller, and any other
        // value never.
        if(order.getLinkedTo().equals("F")) {
            return true;
        }else if(order.getLinkedTo().equals("P")) {
            return  orderType == OrderType.PEDIDO_A_SERVIR;
        }else{
            return false;
        }
    }

    /**
     * An unsaved PEDIDO_A_SERVIR order, an order linked as S or P, or one with hasLines set is
     * read-only; a stored order linked as F with hasLines false is editable.
     */
    public boolean isEditable() {
        if( orderType == OrderType.PEDIDO_A_SERVIR &&
                order.getOrderId() <= 0)
            return false;

        if(order.getLinkedTo().equals("S")) {
            return false;
        }else if(order.getLinkedTo().equals("P")) { return false; }

        if(order.isHasLines())
            return false;

        return true;
    }

    public void deleteOrder() throws SQLException {
        // An unsaved order is just discarded and replaced, while a stored one is deleted first.
        if(!canBeServed())
            throw new IllegalStateException("No se puede borrar pedido en este estado");

        if( order.getOrderId() > 0 )
            order.delete();

        createNewOrder();
        loadOrders();
    }

    public List<Warehouse> listDestinationWarehouses(){
        List<Warehouse> targets = new ArrayList<>();

        for (Warehouse it : warehouses) {
            // PEDIDO_A_SERVIR keeps warehouses of other points of sale, and every other type keeps
            // only this store's. With storeId 3, a point-3 warehouse is a destination for
            // PEDIDO_A_CENTRAL but not for PEDIDO_A_SERVIR.
            if( orderType == OrderType.PEDIDO_A_SERVIR ?
                    it.getPointOfSaleId() == storeId :
                    it.getPointOfSaleId() != storeId )
                continue;

            targets.add(it);
        }

        return targets;
    }

    public List<Warehouse> listSourceWarehouses()
    {
        List<Warehouse> targets = new ArrayList<>();

        if( orderType == OrderType.PEDIDO_A_PROVEEDOR )
            return targets;

        for (Warehouse it : warehouses) {
            // PEDIDO_A_SERVIR draws from this store. Other types draw from other points, with
            // PEDIDO_A_CENTRAL also requiring the central one and PEDIDO_A_OTRO_PUNTO excluding
            // it. With storeId 3 and centralStoreId 1, central orders use point 1, and other-point
            // orders use any point except 1 and 3.
            if( (orderType == OrderType.PEDIDO_A_SERVIR ?
                    it.getPointOfSaleId() != storeId :
                    it.getPointOfSaleId() == storeId)
                || ( orderType == OrderType.PEDIDO_A_CENTRAL &&
                    it.getPointOfSaleId() != centralStoreId)
                || ( orderType == OrderType.PEDIDO_A_OTRO_PUNTO &&
                    it.getPointOfSaleId() == centralStoreId)
                )
                continue;

            targets.add(it);
        }

        return targets;
    }

    /**
     * view is stored before loading because createNewOrder refreshes it, and warehouses must be
     * loaded before createNewOrder picks from them. If there are no source or destination
     * candidates, loadWarehouses throws.
     */
    public void initialize(OrderType orderType, int idPuntoventa, int idPuntoventaCentral, boolean useCustomSerial, String station, OrderView view) throws SQLException {
        if(idPuntoventa < 0) throw new IllegalArgumentException("idPuntoventa < 0");
        if(idPuntoventaCentral < 0)
            throw new IllegalArgumentException("idPuntoventaCentral < 0");
        this.orderType = orderType;
        this.storeId = idPuntoventa;
        this.centralStoreId = idPuntoventaCentral;
        this.useCustomSerial =  useCustomSerial;
        this.station = station;
        this.view = view;

        loadWarehouses();

        loadFamilies();

        // The first family becomes current; with no families, the article list stays empty.
        if( families.size() > 0 )
            family = families.get(0);

        // Si hay alguna familia, cargamos sus productos
        if( family != null )
            loadArticlesByFamily(family);

        loadOrders();
        createNewOrder();
    }

    public void loadOrders() throws SQLException {
        List<Integer> orderTypeIds;
        String warehouseColumn;
        // A PEDIDO_A_SERVIR controller lists central and other-point orders linked as P whose
        // origin warehouse is in this store. Other types list their own type, linked as F, by
        // destination warehouse.
        orderTypeIds = orderType == OrderType.PEDIDO_A_SERVIR ?
                Arrays.asList(OrderType.PEDIDO_A_CENTRAL.getValue(),
                        OrderType.PEDIDO_A_OTRO_PUNTO.getValue()) :
                Collections.singletonList(orderType.getValue());

        warehouseColumn = orderType == OrderType.PEDIDO_A_SERVIR ?
                "almacen_origen" : "almacen";

        orders.clear();
        // Orders whose enlazado is null or empty also match, provided lineas is 0. Type ids and
        // the column name are written into the SQL text, while status and store id go as
        // parameters.
        orders.addAll(Order.query(
                "(enlazado is null OR enlazado = '' OR enlazado = ?) AND " +
                        "tipo_pedido IN (" + StringUtils3.join(orderTypeIds, ",") + ") AND " +
                        "`" + warehouseColumn + "` IN " +
                        "(SELECT id FROM almacenes WHERE id_puntoventa = ?) AND " +
                        "lineas = ?",
                Arrays.asList(
                        orderType == OrderType.PEDIDO_A_SERVIR ? "P" : "F",
                        ""+storeId,
                        "0"),
                "id ASC",
                null));
    }

    public Warehouse getDestWarehouse() {
        return destWarehouse;
    }

    public Warehouse getSourceWarehouse() {
        return sourceWarehouse;
    }

    public List<Warehouse> getWarehouses() {
        return warehouses;
    }

    public List<Product> getArticles() {
        return articles;
    }

    public List<Theme> getFamilies() {
        return families;
    }

    /**
     * Returns the live list, including the selected lines that save will drop.
     */
    public List<OrderLine2> getLines() {
        return lines;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public Order getOrder() {
        return order;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public Set<OrderLine2> getSelectedLines() {
        return selectedLines;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * The order is reloaded from the database by its id rather than used as passed.
     */
    public void loadOrder(Order order) throws SQLException {
        setOrder(order, false);
    }
}
