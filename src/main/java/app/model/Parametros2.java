/*
 * Maps rows of the `parametros2` table, looked up by clave and clave_paso, to objects and writes
 * them back through statements prepared by Database. query builds the SELECT from caller-supplied
 * WHERE text plus an optional order and limit, binds string parameters and passes the statement to
 * fetchAll and mapRow; findWhere, findByIds, findByClaveAndPaso and findOrCreate build on it.
 * Setters track real changes in modified; save inserts when dbId is 0 or updates when it is
 * positive, and delete and deleteByIds remove rows by id.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.trazas.ObjectUtil;
import org.apache.commons.lang3.ObjectUtils;
import util.StringUtils3;

public class Parametros2 implements Descriptor {

    /**
     * 0 means not stored yet, a positive value is the row id, and a negative value makes save
     * throw IllegalStateException.
     */
    private int dbId;
    private String clave;
    private String wa;
    private boolean oculto;
    private boolean activo;
    private String valor;
    private String observaciones;
    private String clavePaso;
    private int puntoventa;

    /**
     * Left false by the no-argument constructor, set false by mapRow and set true by the full
     * constructor; insert and update do not reset it.
     */
    private boolean modified;

    // constructores

    public Parametros2 ()
    {
        // clave and clavePaso stay null and puntoventa stays 0 until set.
        this.wa = "";
        this.valor = "";
        this.observaciones = "";
    }

    /**
     * Builds an unsaved object marked as modified; with dbId 0, its first save inserts it.
     */
    public Parametros2 (String clave, String wa, boolean oculto, boolean activo, String valor, String observaciones, String clavePaso, int idPuntoventa)
    {
        this.clave = clave;
        this.wa = wa;
        this.oculto = oculto;
        this.activo = activo;
        this.valor = valor;
        this.observaciones = observaciones;
        this.clavePaso = clavePaso;
        this.puntoventa = idPuntoventa;
        this.modified = true;
    }

    // métodos estáticos de base de datos

    public static List<Parametros2> findWhere (String where) throws SQLException
    {
        return findWhereWithParams(where, null);
    }

    public static List<Parametros2> findWhereWithParams (String where, Iterable<String> params) throws SQLException
    {
        return query(where, params, null, null);
    }

    public static List<Parametros2> query (String where, Iterable<String> params, String orderBy, Integer limit) throws SQLException
    {
        // The where text goes into the SQL unchanged, e.g. query("clave = ?", ["A"], null, 5)
        // gives select * from `parametros2` where clave = ? limit 5.
        String sql = "select * from `parametros2` where " + where;

        if (orderBy != null)
        {
            sql = sql + " order by " + orderBy;
        }

        sql = (limit == null) ? sql : sql + " limit " + limit;

        PreparedStatement ps = Database.prepare(sql);

        if (params != null)
        {
            // Parameters are bound as strings in iteration order starting at 1; their count must
            // match the placeholders.
            int i = 1;

            for (String param : params)
            {
                ps.setString(i, param);
                i++;
            }
        }

        List<Parametros2> result = fetchAll(ps);

        ps.close();

        return result;
    }

    public static void deleteByIds (Iterable<Integer> ids) throws SQLException
    {
        // The ids become a comma list, e.g. 4 and 9 give IN (4,9); an empty result returns early,
        // since IN () would be invalid SQL.
        String csvIds = StringUtils3.join(ids, ",");

        if (csvIds.isEmpty())
        {
            return;
        }

        String sql = "DELETE FROM `parametros2` WHERE id IN (" + csvIds + ")";

        PreparedStatement ps = Database.prepare(sql);
        ps.execute();
        ps.close();
    }

    public static Parametros2 findByClaveAndPaso (String clave, String clavePaso) throws SQLException
    {
        // Matches on clave and clave_paso only, so rows with the same pair but different
        // puntoventa values are not told apart; the first returned row wins, and no match gives
        // null.
        List<Parametros2> cajas = findWhereWithParams("clave = ? AND clave_paso = ?", Arrays.asList(clave, clavePaso));
        return (cajas.size() > 0) ? cajas.get(0) : null;
    }

    public static List<Parametros2> findByIds (Iterable<Integer> ids) throws SQLException
    {
        String csvIds = StringUtils3.join(ids, ",");

        if (csvIds.isEmpty())
        {
            // No ids gives an empty list without a query.
            return new ArrayList<>();
        }

        return findWhere("id IN (" + csvIds + ")");
    }

    public static Parametros2 findOrCreate (String clave, String clavePaso) throws SQLException
    {
        // The result is not saved. A new object has dbId 0, clave and clavePaso set and puntoventa
        // 0, so the caller sets the rest and calls save to insert it.
        Parametros2 registro = findByClaveAndPaso(clave, clavePaso);

        if (registro == null)
        {
            registro = new Parametros2();
            registro.setClave(clave);
            registro.setClavePaso(clavePaso);
        }

        return registro;
    }

    // métodos estáticos de creacion de objetos a partir de la BD (uso interno)

    public static List<Parametros2> fetchAll (PreparedStatement ps) throws SQLException
    {
        List<Parametros2> result = new ArrayList<>();

        // Executes the caller's statement and closes only the result set; query closes the
        // statement.
        ResultSet rs = ps.executeQuery();

        while (rs.next())
        {
            result.add( mapRow(rs) );
        }

        rs.close();

        return result;
    }

    public static Parametros2 mapRow (ResultSet rs) throws SQLException
    {
        Parametros2 p = new Parametros2();

        p.dbId = rs.getInt("id");
        p.clave = rs.getString("clave");
        p.wa = rs.getString("wa");
        // Nonzero flags read as true, matching the 1 or 0 that insert and update write.
        p.oculto = rs.getInt("oculto") != 0;
        p.activo = rs.getInt("activo") != 0;
        p.valor = rs.getString("valor");
        p.observaciones = rs.getString("observaciones");
        p.clavePaso = rs.getString("clave_paso");
        p.puntoventa = rs.getInt("puntoventa");

        // A loaded row counts as unchanged until a setter changes a value.
        p.modified = false;

        return p;
    }

    // métodos de base de datos

    public String describe ()
    {
        // A null clave, valor or observaciones prints as NULL, while a null clavePaso prints as
        // null.
        String result = "{" +
                "\n" + "\t" + "nombre: " + ObjectUtil.firstNonNull(new String[]{clave, "NULL"}) +
                "\n" + "\t" + "wa: " + wa +
                "\n" + "\t" + "oculto: " + oculto +
                "\n" + "\t" + "activo: " + activo +
                "\n" + "\t" + "valor: " + ObjectUtil.firstNonNull(new String[]{valor, "NULL"}) +
                "\n" + "\t" + "observaciones: " + ObjectUtil.firstNonNull(new String[]{observaciones, "NULL"}) +
                "\n" + "\t" + "clavePaso: " + clavePaso +
                "\n" + "\t" + "idPuntoventa: " + puntoventa +
                "\n" + "}";
        return result;
    }

    public void save () throws SQLException
    {
        beforeSave();

        // dbId 0 inserts and a positive dbId updates; insert stores the generated id, so later
        // saves reach the same row.
        if (dbId < 0)
        {
            throw new IllegalStateException();
        }
        else if (dbId == 0)
        {
            insert();
        }
        else
        {
            update();
        }
    }

    private void insert () throws SQLException
    {
        String sql =
                "INSERT INTO `parametros2` SET `clave` = ?, `wa` = ?, `oculto` = ?, `activo` = ?, `valor` = ?, `observaciones` = ?, `clave_paso` = ?, `puntoventa` = ?";

        // The flag lets getGeneratedKeys return the new row's id.
        PreparedStatement ps = Database.prepareSqlWithFlag(sql, Statement.RETURN_GENERATED_KEYS);

        ps.setString(1, clave);
        ps.setString(2, wa);
        ps.setInt(3, oculto ? 1 : 0);
        ps.setInt(4, activo ? 1 : 0);
        ps.setString(5, valor);
        ps.setString(6, observaciones);
        ps.setString(7, clavePaso);
        ps.setInt(8, puntoventa);

        ps.execute();

        // recuperar dbId

        ResultSet rs = ps.getGeneratedKeys();
        // Column 1 of the first key row holds the id.
        rs.first();

        this.dbId = rs.getInt(1);

        rs.close();
        ps.close();
    }

    private void update () throws SQLException
    {
        // Skips the statement when no setter has changed a value since the object was loaded or
        // built.
        if (!modified)
        {
            return;
        }

        String sql =
                "UPDATE `parametros2` SET `clave` = ?, `wa` = ?, `oculto` = ?, `activo` = ?, `valor` = ?, `observaciones` = ?, `clave_paso` = ?, `puntoventa` = ? WHERE id = ?";

        PreparedStatement ps = Database.prepare(sql);

        ps.setString(1, clave);
        ps.setString(2, wa);
        ps.setInt(3, oculto ? 1 : 0);
        ps.setInt(4, activo ? 1 : 0);
        ps.setString(5, valor);
        ps.setString(6, observaciones);
        ps.setString(7, clavePaso);
        ps.setInt(8, puntoventa);
        // Parameter 9 fills WHERE id after the same eight columns as insert.
        ps.setInt(9, dbId);

        ps.execute();
        ps.close();
    }

    public void delete () throws SQLException
    {
        // Only a stored row can be deleted.
        if (dbId <= 0)
        {
            throw new IllegalStateException();
        }

        String sql = "DELETE FROM `parametros2` WHERE id = ?";

        PreparedStatement ps = Database.prepare(sql);

        ps.setInt(1, dbId);

        ps.execute();
        ps.close();

        // The fields keep their values, so a later save inserts a new row with a new id.
        this.dbId = 0;
    }

    // setters

    public void setClave (String clave)
    {
        // ORs a null-safe comparison into modified, so an equal value, e.g. setClave(null) on a
        // new object, leaves the flag as it was.
        this.modified = this.modified || ObjectUtils.notEqual(clave, this.clave);
        this.clave = clave;
    }

    public void setOculto (boolean oculto)
    {
        this.modified = this.modified || oculto != this.oculto;
        this.oculto = oculto;
    }

    public void setActivo (boolean activo)
    {
        this.modified = this.modified || activo != this.activo;
        this.activo = activo;
    }

    public void setValor (String valor)
    {
        this.modified = this.modified || ObjectUtils.notEqual(valor, this.valor);
        this.valor = valor;
    }

    public void setObservaciones (String observaciones)
    {
        this.modified = this.modified || ObjectUtils.notEqual(observaciones, this.observaciones);
        this.observaciones = observaciones;
    }

    public void setWa (String wa)
    {
        this.modified = this.modified || ObjectUtils.notEqual(wa, this.wa);
        this.wa = wa;
    }

    public void setClavePaso (String clavePaso)
    {
        this.modified = this.modified || ObjectUtils.notEqual(clavePaso, this.clavePaso);
        this.clavePaso = clavePaso;
    }

    public void setPuntoventa (int puntoventa)
    {
        this.modified = this.modified || puntoventa != this.puntoventa;
        this.puntoventa = puntoventa;
    }

    // getters

    @Override
    public String getClave ()
    {
        return clave;
    }

    @Override
    public boolean isOculto ()
    {
        return oculto;
    }

    @Override
    public boolean isActivo ()
    {
        return activo;
    }

    @Override
    public String getValor ()
    {
        return valor;
    }

    @Override
    public String getObservaciones ()
    {
        return observaciones;
    }

    @Override
    public String getWa ()
    {
        return wa;
    }

    public String getClavePaso ()
    {
        return clavePaso;
    }

    public int getDbId ()
    {
        return dbId;
    }

    public int getPuntoventa ()
    {
        return puntoventa;
    }

    // otros métodos públicos

    @Override
    public String toString ()
    {
        // Short form such as ("A", false, "2"), with a null clave or valor shown as NULL.
        return String.format("(\"%s\", %s, \"%s\")", ObjectUtil.firstNonNull(new String[]{clave, "NULL"}), activo + "", ObjectUtil.firstNonNull(new String[]{valor, "NULL"}));
    }

    // métodos privados

    private void beforeSave ()
    {
        // sin acciones previas al guardado
    }
}
