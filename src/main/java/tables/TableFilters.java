package tables;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The sales tables: tickets and their lines, payments, logs, stock and the fiscal records kept with
 * them (the same tables the sync installer copies apart from the configuration). Restoring sales
 * takes these tables from a backup; restoring the configuration takes the others.
 */
public class TableFilters {

    public static final Set<String> tableNames = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
        "p1011997", "p2011997", "q1011997", "q2011997", "cobros_p1",
        "logos", "logos2", "cu011997",
        "b4011997",
        "stock",
        "x1011997", "x2011997", "y1011997", "y2011997",
        "linea_tiempo", "logos_debug",
        "tbai_xmls",
        "aeat_registros_facturacion",
        "detalles_pedido_p1", "selriren_p1",
        "res_dataf",
        "v1011997",
        "cajonaut")));
}
