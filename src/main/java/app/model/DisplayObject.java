/*
 * Loads rows of the objetos table as read-only objects: items placed in a room at a left/top
 * position, with images, a colour and a size. Queries select the listed columns and map each row
 * through fromResultSet. When a percentage parameter is enabled, fromResultSet scales width and
 * height by it. When cacheEnabled is set, the first findAll keeps the whole table in a static
 * list. Later findAll and findByRoom calls then work from copies of that list without touching the
 * database.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import util.StringUtils2;

public class DisplayObject {

    /**
     * Switches findAll and findByRoom to the static cache, which is filled on first use; nothing
     * here clears it, so it stays until cache is set back to null.
     */
    public static boolean cacheEnabled = false;
    private static String table = "objetos";
    public static List<DisplayObject> cache = null;
    private static String[] columns = {
            "id",
            "nombre",
            "numero",
            "imagen",
            "sala",
            "izq",
            "arr",
            "estado",
            "tipo",
            "imagen_ocu",
            "imagen_pos",
            "coloreti",
            "alto",
            "ancho",
            "ptosventa",
            "puntoventa"
    };

    public static java.util.List<DisplayObject> findAll() throws SQLException {
        if (!cacheEnabled)
            return queryWhere("1=1", null);

        // Returns a copy, so callers can change their list without altering the cache.
        if (cache != null)
            return new ArrayList<>(cache);

        java.util.List<DisplayObject> ret = queryWhere("1=1", null);
        cache = new ArrayList<>(ret);

        return ret;
    }

    public static java.util.List<DisplayObject> findByRoom(int roomId) throws SQLException {
        if (cacheEnabled) {
            java.util.List<DisplayObject> ret = new ArrayList<>();
            // The cached path keeps findAll's order, while the database path sorts by numero.
            for (DisplayObject objetos2 : findAll())
                if (objetos2.getRoom() == roomId)
                    ret.add(objetos2);

            return ret;
        }

        // The room id is an int, so concatenating it yields a plain number such as sala = 3.
        return queryOrdered("sala = " + Integer.toString(roomId), null, "numero", null);
    }

    public static java.util.List<DisplayObject> readAll(PreparedStatement ps) throws SQLException {
        java.util.List<DisplayObject> ret = new ArrayList<>();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            ret.add(fromResultSet(rs));
        }
        rs.close();
        return ret;
    }

    public static DisplayObject fromResultSet(ResultSet rs) throws SQLException {
        DisplayObject ret = new DisplayObject();
        ret.id = rs.getInt("id");
        ret.name = rs.getString("nombre");
        ret.number = rs.getInt("numero");
        ret.image = rs.getString("imagen");
        ret.room = rs.getInt("sala");
        ret.left = rs.getInt("izq");
        ret.top = rs.getInt("arr");
        ret.state = rs.getString("estado");
        ret.type = rs.getInt("tipo");
        ret.imageOccupied = rs.getString("imagen_ocu");
        ret.imagePosition = rs.getString("imagen_pos");
        ret.color = rs.getString("coloreti");
        // With the parameter enabled, ancho 80 and a value of 150 give 80 * 1.5 = 120; the cast
        // drops any fraction, so 75 at 50 gives 37.
        ParameterValue parGraficoMesas = AppParamDefinitions.zoneDesignPercentage;
        // the parameter holds a percentage used to scale width and height
        if (parGraficoMesas.isEditable()) {
            double val = StringUtils2.defaultIfNull(rs.getInt("ancho"), 0);
            ret.width = (int) (val * (parGraficoMesas.getDouble()/ 100));
        } else {
            ret.width = rs.getInt("ancho");
        }
        // Checked after the ancho read in either branch, so a NULL width becomes null; height has
        // no such check, so a NULL alto reads as 0.
        if (rs.wasNull()) {
            ret.width = null;
        }
        if (parGraficoMesas.isEditable()) {
            double val = StringUtils2.defaultIfNull(rs.getInt("alto"), 0);
            ret.height = (int) (val * (parGraficoMesas.getDouble() / 100));
        } else {
            ret.height = rs.getInt("alto");
        }
        ret.salePoints = rs.getString("ptosventa");
        ret.pointOfSaleId = rs.getInt("puntoventa");
        if (rs.wasNull()) {
            ret.pointOfSaleId = null;
        }
        return ret;
    }

    public static java.util.List<DisplayObject> queryOrdered(String whereClause, Iterable<String> whereArgs, String orderBy, Integer limit) throws SQLException {
        String query = "select ";
        // Produces select `id`,`nombre`, and so on up to `puntoventa`, from `objetos` where the
        // given clause, then the optional order by and limit; this model takes its connection from
        // Database.
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                query = query + ",";
            }
            query = query + "`" + columns[i].replaceAll("`", "``") + "`";
        }
        query = query + " from `" + table + "` where " + whereClause;
        if (orderBy != null) {
            query = query + " order by " + orderBy;
        }
        if (limit != null) {
            query = query + " limit " + limit;
        }
        PreparedStatement ps = Database.getConnection().prepareStatement(query);
        if (whereArgs != null) {
            int i = 1;
            for (String arg : whereArgs) {
                ps.setString(i, arg);
                i++;
            }
        }
        java.util.List<DisplayObject> list = readAll(ps);
        ps.close();
        return list;
    }

    public static java.util.List<DisplayObject> queryWhere(String whereClause, Iterable<String> whereArgs) throws SQLException {
        return queryOrdered(whereClause, whereArgs, null, null);
    }

    /**
     * Package-private fields filled only by fromResultSet; width and pointOfSaleId are boxed so
     * they can hold null for SQL NULL.
     */
    int id;
    String name;
    int number;
    String image;
    int room;
    int left;
    int top;
    String state;
    int type;
    String imageOccupied;
    String imagePosition;
    String color;
    Integer height;
    Integer width;
    String salePoints;
    Integer pointOfSaleId;

    public Integer getHeight() {
        return height;
    }

    public Integer getWidth() {
        return width;
    }

    public int getTop() {
        return top;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getLeft() {
        return left;
    }

    public String getName() {
        return name;
    }

    public int getRoom() {
        return room;
    }
}
