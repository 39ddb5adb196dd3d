/*
 * Loads a menu from a JSON file on external storage into the database. importMenuFromJson reads
 * and parses the file and checks the connection. If asked, it empties the menu and access tables.
 * It then inserts categories, products, comments and users in that order. Products that have
 * menuSecciones get their section items upserted by REFPROV and linked in art_combinados to the id
 * returned by the parent's insert. SQL is built by concatenation with single quotes doubled in
 * text values, and a failed statement throws with Database.lastTicket in the message.
 */
package com.bratatix.tpvand2;

import app.ui2.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;


import org.json.JSONArray;
import org.json.JSONObject;

import app.bd.SqlUtil;

public class MenuImporter {

    /**
     * Truncates at011997, fa011997, art_combinados and accesos, and deletes only the cl011997 rows
     * whose tipo is 'EMPLEADO'. The results of the delete calls are ignored, so a failed delete
     * does not stop the import.
     */
    private static void truncateMenuTables() throws Exception {
        if (Database.executeDelete("TRUNCATE at011997") == false) {}
        if (Database.executeDelete("TRUNCATE fa011997") == false) {}
        if (Database.executeDelete("TRUNCATE art_combinados") == false) {}
        // Sets the MySQL-style session variable @disable_triggers to 1 only around the employee
        // delete, and back to 0 right after it.
        Database.executeUpdate("SET @disable_triggers := 1");
        if (Database.executeDelete("delete from cl011997 where tipo = 'EMPLEADO'") == false) {}
        Database.executeUpdate("SET @disable_triggers := 0");
        if (Database.executeDelete("TRUNCATE accesos") == false) {}
    }

    /**
     * Ensures that the fa011997 row with id 999999999 exists, hidden (oculta '1') and with code
     * '100000'; importComments puts every comment into this FAMILIA.
     */
    private static void createCommentFamily() throws Exception {
        // Si la familia ya existe no se vuelve a crear
        ResultSet rsExiste = Database.query("SELECT COUNT(*) as existe FROM fa011997 WHERE id = 999999999");
        // next() is false on an empty result, which is treated the same as a count of zero.
        boolean yaExiste = rsExiste.next() && rsExiste.getInt("existe") > 0;
        rsExiste.close();
        if (yaExiste) {
            return;
        }

        String result = Database.executeUpdate(
                "INSERT INTO fa011997 (id, nombre, codigo, oculta, imagen, colorletras, colorfpda) VALUES (" +
                        "999999999, '-COMENTARIOS-', '100000', '1', '', '', '')"
        );
        // executeUpdate reports success as the exact string "Ok"; any other result is treated as a
        // failure.
        if (!result.equals("Ok")) {
            throw new Exception("Error al crear familia de comentarios: " + Database.lastTicket);
        }
    }

    /**
     * Inserts one fa011997 row per JSON category. The row keeps the JSON id, and its codigo comes
     * from the array position; for example, the entry at i=2 gets '20'.
     */
    private static void importCategories(JSONArray categorias) throws Exception {
        String paramsCat;
        String resultCat;
        JSONObject categoria;

        for (int i = 0; i < categorias.length(); i++) {
            categoria = categorias.getJSONObject(i);
            paramsCat = "" + i * 10;
            int catId = categoria.getInt("id");
            String catNombre = categoria.getString("nombre");
            boolean catActiva = categoria.getBoolean("activa");

            // A category named CategoriaVirtual_IDMAX is not inserted, but it still uses up its
            // index, so the entries after it keep their ten-step codes.
            if (!catNombre.equals("CategoriaVirtual_IDMAX")) {
                resultCat = Database.executeUpdate(
                        "INSERT INTO fa011997 (id, nombre, codigo, imagen, colorletras, colorfpda) " +
                                "VALUES (" +
                                catId + ", " +
                                "'" + catNombre.replace("'", "''") + "', " +
                                "'" + paramsCat + "', " +
                                "'', " +
                                "'', " +
                                "'')"
                );

                if (!resultCat.equals("Ok")) {
                    throw new Exception("Error al procesar categoría " + catNombre + ": " +
                            Database.lastTicket);
                }
            }

        }
    }

    /**
     * Inserts each JSON comment as an at011997 row in family 999999999 with REFPROV 'COMENTARIO',
     * all prices 0 and TIVA 'G'. CANT_COMB comes from cantidad, or 1 when that key is missing.
     */
    private static void importComments(JSONArray comentarios) throws Exception {
        JSONObject comentario;
        String resultCom;

        for (int i = 0; i < comentarios.length(); i++) {
            comentario = comentarios.getJSONObject(i);
            int comId = comentario.getInt("id");
            String comTexto = comentario.getString("texto");
            int comCantidad = comentario.optInt("cantidad", 1);

            resultCom = Database.executeUpdate(
                    "INSERT INTO at011997 (" +
                            "DESCRIPCIO, FAMILIA, REFPROV, CANT_COMB, TIPO, COSTE, TIVA, BLOQUEO, BORRADO, " +
                            "PRE_VENT, PRE_VENT2, PRE_VENT3, PRE_VENT4, PRE_VENT5" +
                            ") VALUES (" +
                            "'" + comTexto.replace("'", "''") + "', " +
                            "999999999, " +
                            "'COMENTARIO', " +
                            comCantidad + ", " +
                            "'1', " +
                            "0, " +
                            "'G', " +
                            "0, " +
                            "0, " +
                            "0, 0, 0, 0, 0" +
                            ")"
            );

            if (!resultCom.equals("Ok")) {
                throw new Exception("Error al procesar comentario " + comTexto + ": " +
                        Database.lastTicket);
            }
        }
    }

    /**
     * Runs the whole import, and deleteFirst controls whether the existing rows are cleared first.
     * A missing file or no connection only shows a message and returns. Any other failure is
     * shown, logged and rethrown as a new Exception that carries only the message.
     */
    public static void importMenuFromJson(boolean deleteFirst) throws Exception {
        try {
            // Cargar archivo JSON
            File jsonFile = new File("/mnt/sdcard/Documents/LoomisPay/carta.json");
            if (!jsonFile.exists()) {
                AppUtils.showMessage("ERROR",
                        "No se encontró el archivo carta.json en /mnt/sdcard/Documents/LoomisPay/");
                return;
            }

            StringBuilder jsonContent = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(jsonFile));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without newlines; JSON treats line breaks between tokens as
                // whitespace, so valid input stays valid.
                jsonContent.append(line);
            }
            br.close();

            JSONObject carta = new JSONObject(jsonContent.toString());

            // Obtener conexión a la base de datos
            if (!Database.isConnected()) {
                AppUtils.showMessage("ERROR", "No se pudo obtener conexión a la base de datos");
                return;
            }

            // Borrar tablas relevantes si se solicita
            if (deleteFirst) {
                // Clearing happens before createCommentFamily, so the comment family truncated
                // here is created again right after.
                truncateMenuTables();
            }

            // Crear familia de comentarios
            createCommentFamily();

            // Procesar categorías
            JSONArray categorias = carta.getJSONArray("categorias");
            // getJSONArray throws when a key is missing, so a file without "usuarios" fails only
            // after the categories, products and comments have already been written.
            importCategories(categorias);

            JSONArray productos = carta.getJSONArray("productos");
            importProducts(productos);

            JSONArray comentarios = carta.getJSONArray("comentarios");
            importComments(comentarios);

            JSONArray usuarios = carta.getJSONArray("usuarios");
            importUsers(usuarios);

            // Success is only logged; the user sees no message for it.
            Logger2.log("Menú importado correctamente.\n" +
                    (deleteFirst ? "Registros anteriores borrados.\n" : "") +
                    "Categorías: " + categorias.length() + "\n" +
                    "Productos: " + productos.length() + "\n" +
                    "Comentarios: " + comentarios.length() + "\n" +
                    "Usuarios: " + usuarios.length()
            );
        } catch (Exception e) {
            AppUtils.showMessage("ERROR", "Error al importar el menú: " + e.getMessage());
            Logger2.error("ERROR importarMenuDesdeJSON", e);
            throw new Exception("ERROR importarMenuDesdeJSON "+e.getMessage());
        }
    }

    /**
     * For each JSON user, inserts a cl011997 row of tipo 'EMPLEADO' and then that user's accesos
     * rows. Any missing key makes getString or getInt throw.
     */
    private static void importUsers(JSONArray usuarios) throws Exception {
        JSONObject operario;
        for (int i = 0; i < usuarios.length(); i++) {
            operario = usuarios.getJSONObject(i);

            String opCodigoCore = operario.getString("CodigoCore");
            String opNombre = operario.getString("Nombre");
            String opPassword = operario.getString("Password");
            int opTipoUsuario = operario.getInt("TipoUsuario");

            // This static flag is set to false on every pass, before the user's row is inserted.
            pendientes.syncEnabled = false;
            String id_cliente = Database.nextId("id","cl011997");
            // When no next id is available, the literal NULL is inserted, so the id comes from the
            // insertRecord result instead.
            if (id_cliente == null || id_cliente.isEmpty()) {
                id_cliente = "NULL";
            }
            // Crear el operario
            String id = Database.insertRecord("INSERT INTO cl011997 (id, CODICLIENT, nombre, contacto, clave, codiemp, tipo, __dbsync_do_not_transfer) VALUES " +
                    "("+id_cliente+", '"+i+"', '" + opNombre.replace("'", "''") + "', '" + opCodigoCore.replace("'", "''") + "', '" + Database.encodePassword(opPassword) + "', " + opTipoUsuario + ", 'EMPLEADO', 1)");

            // insertRecord returns the new row's id or "Error", and that id is used as the accesos
            // Usuario.
            if(id_cliente.equals("NULL")) {
                id_cliente = id;
            }


            // Fails when the insert reported "Error" or no usable id was obtained.
            if ("Error".equals(id) || id_cliente == null || id_cliente.isEmpty() || id_cliente.equals("Error")) {
                throw new Exception("Error al procesar operario " + opNombre + ": " + Database.lastTicket);
            }

            // Asigna permisos según el codiemp del usuario:
            // 0 = limitado (EMITCOMPRO, EMITIRTICK, MASOPCIONE)
            // 1 = normal (todos excepto ADMINISTRA)
            // 2 = admin (ADMINISTRA)
            String resultAcceso = Database.executeUpdate(
                    "INSERT INTO accesos (Usuario, Funcion) " +
                            "SELECT " + id_cliente + ", p.perm " +
                            "FROM ( " +
                            "  SELECT 0 AS codiemp, 'EMITCOMPRO' AS perm UNION ALL " +
                            "  SELECT 0, 'EMITIRTICK' UNION ALL " +
                            "  SELECT 0, 'MASOPCIONE' UNION ALL " +
                            "  SELECT 1, 'EMITCOMPRO' UNION ALL " +
                            "  SELECT 1, 'EMITIRTICK' UNION ALL " +
                            "  SELECT 1, 'HACERZ' UNION ALL " +
                            "  SELECT 1, 'VERCIERRE' UNION ALL " +
                            "  SELECT 1, 'BORRARCUEN' UNION ALL " +
                            "  SELECT 1, 'BORRARLINE' UNION ALL " +
                            "  SELECT 1, 'CUENTASCOB' UNION ALL " +
                            "  SELECT 1, 'MASOPCIONE' UNION ALL " +
                            "  SELECT 2, 'ADMINISTRA' " +
                            ") p " +
                            "WHERE p.codiemp = " + opTipoUsuario
            );
            // One accesos row is added per permission matching TipoUsuario: 3 rows for 0, 8 for 1
            // and 1 for 2. Any other value matches nothing and adds no rows.
            if (!resultAcceso.equals("Ok")) {
                throw new Exception("Error al asignar permisos al operario " + opNombre + ": " + Database.lastTicket);
            }
        }
    }

    /**
     * Inserts each JSON product into at011997 with its category as FAMILIA, REFPROV from
     * codigoCore, up to five prices defaulting to 0.0 and TIPO 12. The returned id is passed to
     * importComplexMenu.
     */
    private static void importProducts(JSONArray productos) throws Exception {
        // Índice y nombre del producto en curso, para el mensaje de error
        String nom = "";
        int j = 0;
        try {
            JSONObject prod = null;
            JSONObject precios = null;
            for (int i = 0; i < productos.length(); i++) {
                j = i;
                // The name is reset so that an error before the name is read reports an empty
                // name, not the previous product's name.
                nom = "";
                prod = productos.getJSONObject(i);
                int prodId = prod.getInt("id");
                nom = prod.getString("nombre");
                int prodCategoriaId = prod.getInt("categoriaId");
                String prodCode = "";
                // REFERENCIA is the array index times ten, inserted unquoted; for example, the
                // product at i=4 gets 40.
                prodCode = "" + i * 10;
                String prodCodigoCore = prod.optString("codigoCore", "");

                precios = prod.getJSONObject("precios");
                // optDouble gives 0.0 when the key is missing or not numeric. Double.toString
                // always uses a dot, so 2.5 appears as 2.5 in the SQL whatever the locale.
                double precio1 = precios.optDouble("precio1", 0.0);
                double precio2 = precios.optDouble("precio2", 0.0);
                double precio3 = precios.optDouble("precio3", 0.0);
                double precio4 = precios.optDouble("precio4", 0.0);
                double precio5 = precios.optDouble("precio5", 0.0);



                String resultProd = Database.insertRecord(
                        "INSERT INTO at011997 (" +
                                "DESCRIPCIO, FAMILIA, REFERENCIA, REFPROV, " +
                                "PRE_VENT, PRE_VENT2, PRE_VENT3, PRE_VENT4, PRE_VENT5, " +
                                "TIPO, COSTE, TIVA, BLOQUEO, BORRADO" +
                                ") VALUES (" +
                                "'" + nom.replace("'", "''") + "', " +
                                prodCategoriaId + ", " +
                                prodCode + ", " +
                                "'" + prodCodigoCore.replace("'", "''") + "', " +
                                precio1 + ", " +
                                precio2 + ", " +
                                precio3 + ", " +
                                precio4 + ", " +
                                precio5 + ", " +
                                12 + ", " +
                                "0, " +
                                "'G', " +
                                "0, " +
                                "0" +
                                ")");
                String okProd = resultProd.equals("Error") ? "Error" : "Ok";
                if (!okProd.equals("Ok")) {
                    throw new Exception("Error al procesar producto " + nom + ": " +
                            Database.lastTicket);
                }
                // Only products with a menuSecciones key get linked sub-items; the others are
                // finished after their single insert.
                if (prod.has("menuSecciones")) {
                    importComplexMenu(prod, resultProd);
                }
            }
        } catch (Exception e) {
            // This catch also wraps errors from importComplexMenu, so the message grows one prefix
            // per level, e.g. "ERROR importarProductos i=3 ERROR procesarMenuComplejo i=0 ...",
            // and importMenuFromJson adds another.
            Logger2.log("ERROR importarProductos i=" + j + " " + nom + " " + e.getMessage());
            e.printStackTrace();
            throw new Exception("ERROR importarProductos i=" + j + " " + e.getMessage());
        }

    }

    /**
     * For each item listed under a section's productos, finds an at011997 row whose refprov equals
     * the item's codigoCore. It updates that row, or inserts a new one, with the name, family,
     * PRE_COMB prices and TIPO. It then links the row to the parent id in art_combinados with
     * clasificacion 1.
     */
    private static void importComplexMenu(JSONObject prod, String prodRefProv) throws Exception {
        JSONArray secciones = prod.getJSONArray("menuSecciones");
        // productoRef is set for each item either from the lookup or from insertRecord before it
        // is used in the link insert.
        String productoRef = "0";
        String nomProducto = "";
        for (int k = 0; k < secciones.length(); k++) {
            try {
                JSONObject seccion = secciones.getJSONObject(k);
                // Sections without a productos array are skipped without error.
                if (seccion.has("productos")) {
                    JSONArray productosInt = seccion.getJSONArray("productos");
                    for (int l = 0; l < productosInt.length(); l++) {
                        JSONObject prodInt = productosInt.getJSONObject(l);
                        int prodIntId = prodInt.getInt("id");
                        nomProducto = prodInt.getString("nombre");
                        int prodIntCategoriaId = prodInt.getInt("categoriaId");
                        String prodIntCodigoCore = prodInt.optString("codigoCore", "");
                        int menuTipo = prodInt.optInt("tipo", 0);

                        JSONObject preciosInt = prodInt.getJSONObject("precios");
                        double precioInt1 = preciosInt.optDouble("precio1", 0.0);
                        double precioInt2 = preciosInt.optDouble("precio2", 0.0);
                        double precioInt3 = preciosInt.optDouble("precio3", 0.0);
                        double precioInt4 = preciosInt.optDouble("precio4", 0.0);
                        double precioInt5 = preciosInt.optDouble("precio5", 0.0);


                        // Buscar el producto por su REFPROV (codigoCore)
                        boolean existe = false;
                        // Unlike the other statements, this lookup quotes its value through
                        // SqlUtil.quoteString.
                        String query = "SELECT id FROM at011997 WHERE refprov = " +SqlUtil.quoteString( prodIntCodigoCore) ;

                        ResultSet resultSet = Database.query(query);
                        // When several rows share the refprov, only the first one returned is
                        // updated and linked.
                        if (resultSet.next()) {
                            existe = true;
                            productoRef = resultSet.getString("id");
                        }
                        resultSet.close();
                        String resultProdComplex = "";
                        if (existe) {
                            String updateQuery = "UPDATE at011997 SET " +
                                    "DESCRIPCIO = '" + nomProducto.replace("'", "''") + "', " +
                                    "FAMILIA = " + prodIntCategoriaId + ", " +
                                    "REFPROV = '" + prodIntCodigoCore.replace("'", "''") + "', " +
                                    "PRE_COMB = " + precioInt1 + ", " +
                                    "PRE_COMB2 = " + precioInt2 + ", " +
                                    "PRE_COMB3 = " + precioInt3 + ", " +
                                    "PRE_COMB4 = " + precioInt4 + ", " +
                                    "PRE_COMB5 = " + precioInt5 + ", " +
                                    "TIPO = " + menuTipo + " " +
                                    "WHERE Id = " + productoRef;
                            resultProdComplex = Database.executeUpdate(updateQuery);
                        } else {

                            String insertQuery = "INSERT INTO at011997 (" +
                                    "DESCRIPCIO, FAMILIA, REFPROV, PRE_COMB, PRE_COMB2, " +
                                    "PRE_COMB3, PRE_COMB4, PRE_COMB5, TIPO, COSTE, TIVA, " +
                                    "BLOQUEO, BORRADO" +
                                    ") VALUES (" +
                                    "'" + nomProducto.replace("'", "''") + "', " +
                                    prodIntCategoriaId + ", " +
                                    "'" + prodIntCodigoCore.replace("'", "''") + "', " +
                                    precioInt1 + ", " +
                                    precioInt2 + ", " +
                                    precioInt3 + ", " +
                                    precioInt4 + ", " +
                                    precioInt5 + ", " +
                                    menuTipo + ", " + //tipo
                                    "0, " +
                                    "'G', " +
                                    "0, " +
                                    "0" +
                                    ")";

                            productoRef = Database.insertRecord(insertQuery);
                            // insertRecord returns the new id or "Error", and the id becomes the
                            // child side of the link below.
                            resultProdComplex = productoRef.equals("Error") ? "Error" : "Ok";
                        }
                        if (!resultProdComplex.equals("Ok")) {
                            throw new Exception("Error al procesar producto de menú " + nomProducto + ": " +
                                    Database.lastTicket);
                        }

                        String queryInt = "INSERT INTO art_combinados (" +
                                "id_articulo_principal, " +
                                "id_articulo_secundario, " +
                                "clasificacion " +
                                ") VALUES (" +
                                "'" + prodRefProv + "', " +
                                "'" + productoRef + "' , " +
                                1 +
                                ")";
                        String resultProdInt = Database.insertRecord(queryInt);
                        if (resultProdInt.equals("Error") ? true : false) {
                            throw new Exception("Error al insertar producto de menú " + nomProducto + ": " +
                                    Database.lastTicket);
                        }

                    }
                }
            } catch (Exception e) {
                // Errors are reported with the section index k and the last item name read, then
                // rethrown, which stops the whole import.
                Logger2.log("ERROR procesarMenuComplejo i=" + k + " " + nomProducto + " " + e.getMessage());
                e.printStackTrace();
                throw new Exception("ERROR procesarMenuComplejo i=" + k + " " + nomProducto + " " + e.getMessage());
            }
            // Reset after each completed section, so a later section that fails before reading a
            // name reports an empty name.
            nomProducto = "";
        }
    }

}
