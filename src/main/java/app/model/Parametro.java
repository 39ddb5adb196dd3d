/*
 * Maps rows of the `parametros` table, looked up by clave, puesto and puntoventa, to objects and
 * writes them back through statements prepared by Database. Lookups go through query, which builds
 * the SELECT from caller-supplied WHERE text plus an optional order and limit, binds string
 * parameters and hands the statement to fetchAll and mapRow. The find helpers and findOrCreate
 * build on query. Setters record in modified whether a value changed; save inserts when dbId is 0
 * or updates when it is positive, and delete and deleteByIds remove rows by id.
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

public class Parametro implements Descriptor {

    /**
     * 0 means not stored yet, a positive value is the row id, and a negative value makes save
     * throw IllegalStateException.
     */
    private int dbId;
    private String clave;
    private int puesto;
    private String wa;
    private boolean oculto;
    private boolean activo;
    private int puntoventa;
    private String valor;
    private String observaciones;

    /**
     * False after the no-argument constructor and after mapRow, true after the full constructor;
     * only update checks it, and nothing resets it after a save.
     */
    private boolean modified;

    // constructores

    public Parametro ()
    {
        this.wa = "";
        this.valor = "";
        this.observaciones = "";
        this.modified = false;
    }

    /**
     * Builds an unsaved object with dbId 0, so save inserts it.
     */
    public Parametro (String clave, String wa, boolean oculto, boolean activo, String valor, String observaciones, int puesto, int idPuntoventa)
    {
        this.clave = clave;
        this.wa = wa;
        this.oculto = oculto;
        this.activo = activo;
        this.valor = valor;
        this.observaciones = observaciones;
        this.puesto = puesto;
        this.puntoventa = idPuntoventa;
        this.modified = true;
    }

    // métodos estáticos de base de datos

    public static List<Parametro> findWhere (String where) throws SQLException
    {
        // The where text is placed into the SQL as is, with no bound parameters.
        return findWhereWithParams(where, null);
    }

    public static List<Parametro> findWhereWithParams (String where, Iterable<String> params) throws SQLException
    {
        return query(where, params, null, null);
    }

    public static List<Parametro> query (String where, Iterable<String> params, String orderBy, Integer limit) throws SQLException
    {
        // For example, query("clave = ?", ["A"], "id", 1) builds select * from `parametros` where
        // clave = ? order by id limit 1 and binds "A" to the placeholder.
        String sql = "select * from `parametros` where " + where;

        if (orderBy != null)
        {
            sql = sql + " order by " + orderBy;
        }

        sql = (limit == null) ? sql : sql + " limit " + limit;

        PreparedStatement ps = Database.prepare(sql);

        if (params != null)
        {
            // Parameters are bound as strings in iteration order from index 1, so their count and
            // order must match the placeholders in where.
            int i = 1;

            for (String param : params)
            {
                ps.setString(i, param);
                i++;
            }
        }

        List<Parametro> result = fetchAll(ps);

        ps.close();

        return result;
    }

    public static void deleteByIds (Iterable<Integer> ids) throws SQLException
    {
        // The ids are joined with commas into an IN list, e.g. 3 and 7 give IN (3,7); an empty
        // join returns without running a statement, because IN () is not valid SQL.
        String csvIds = StringUtils3.join(ids, ",");

        if (csvIds.isEmpty())
        {
            return;
        }

        String sql = "DELETE FROM `parametros` WHERE id IN (" + csvIds + ")";

        PreparedStatement ps = Database.prepare(sql);
        ps.execute();
        ps.close();
    }

    public static Parametro findByClaveAndPuesto (String clave, int puntoventa, int numPuesto) throws SQLException
    {
        // Arguments arrive as clave, puntoventa, puesto but are bound as clave, puesto, puntoventa
        // to match the placeholders, with the ints passed as strings. With several matches the
        // first returned row wins, and no match gives null.
        List<Parametro> cajas = findWhereWithParams("clave = ? AND puesto = ? AND puntoventa = ?", Arrays.asList(clave, numPuesto + "", puntoventa + ""));
        return (cajas.size() > 0) ? cajas.get(0) : null;
    }

    public static List<Parametro> findByIds (Iterable<Integer> ids) throws SQLException
    {
        String csvIds = StringUtils3.join(ids, ",");

        if (csvIds.isEmpty())
        {
            // No ids yields an empty list without a query.
            return new ArrayList<>();
        }

        return findWhere("id IN (" + csvIds + ")");
    }

    public static Parametro findOrCreate (String clave, int puntoventa, int puesto) throws SQLException
    {
        // The returned object is not saved. An existing row comes back as loaded; a new one has
        // dbId 0 and only clave, puesto and puntoventa set, so the caller's save inserts it.
        Parametro registro = findByClaveAndPuesto(clave, puntoventa, puesto);

        if (registro == null)
        {
            registro = new Parametro();
            registro.setClave(clave);
            registro.setPuesto(puesto);
            registro.setPuntoventa(puntoventa);
        }

        return registro;
    }

    // métodos estáticos de creacion de objetos a partir de la BD (uso interno)

    public static List<Parametro> fetchAll (PreparedStatement ps) throws SQLException
    {
        List<Parametro> result = new ArrayList<>();

        // The statement is executed here but closed by the caller; only the result set is closed.
        ResultSet rs = ps.executeQuery();

        while (rs.next())
        {
            result.add( mapRow(rs) );
        }

        rs.close();

        return result;
    }

    public static Parametro mapRow (ResultSet rs) throws SQLException
    {
        Parametro p = new Parametro();

        p.dbId = rs.getInt("id");
        p.clave = rs.getString("clave");
        p.wa = rs.getString("wa");
        // Any nonzero flag reads as true, matching the 1 or 0 that insert and update write.
        p.oculto = rs.getInt("oculto") != 0;
        p.activo = rs.getInt("activo") != 0;
        p.valor = rs.getString("valor");
        p.observaciones = rs.getString("observaciones");
        p.puesto = rs.getInt("puesto");
        p.puntoventa = rs.getInt("puntoventa");

        // Loaded rows start unchanged, so save skips the update until a setter changes a value.
        p.modified = false;

        return p;
    }

    // métodos de base de datos

    public String describe ()
    {
        // A null clave, valor or observaciones prints as NULL; puesto and puntoventa appear under
        // the labels numPuesto and idPuntoventa.
        String result = "{" +
                "\n" + "\t" + "nombre: " + ObjectUtil.firstNonNull(new String[]{clave, "NULL"}) +
                "\n" + "\t" + "wa: " + wa +
                "\n" + "\t" + "oculto: " + oculto +
                "\n" + "\t" + "activo: " + activo +
                "\n" + "\t" + "valor: " + ObjectUtil.firstNonNull(new String[]{valor, "NULL"}) +
                "\n" + "\t" + "observaciones: " + ObjectUtil.firstNonNull(new String[]{observaciones, "NULL"}) +
                "\n" + "\t" + "numPuesto: " + puesto +
                "\n" + "\t" + "idPuntoventa: " + puntoventa +
                "\n" + "}";
        return result;
    }

    public void save () throws SQLException
    {
        beforeSave();

        // dbId 0 inserts and a positive dbId updates; after an insert the generated id is kept, so
        // the next save updates the same row.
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
                "INSERT INTO `parametros` SET `clave` = ?, `wa` = ?, `oculto` = ?, `activo` = ?, `valor` = ?, `observaciones` = ?, `puesto` = ?, `puntoventa` = ?";

        // The flag makes the new row's id readable through getGeneratedKeys.
        PreparedStatement ps = Database.prepareSqlWithFlag(sql, Statement.RETURN_GENERATED_KEYS);

        ps.setString(1, clave);
        ps.setString(2, wa);
        ps.setInt(3, oculto ? 1 : 0);
        ps.setInt(4, activo ? 1 : 0);
        ps.setString(5, valor);
        ps.setString(6, observaciones);
        ps.setInt(7, puesto);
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
        // An unchanged object issues no statement; an object from the full constructor stays
        // marked after its insert, so each later save of it runs the update.
        if (!modified)
        {
            return;
        }

        String sql =
                "UPDATE `parametros` SET `clave` = ?, `wa` = ?, `oculto` = ?, `activo` = ?, `valor` = ?, `observaciones` = ?, `puesto` = ?, `puntoventa` = ? WHERE id = ?";

        PreparedStatement ps = Database.prepare(sql);

        ps.setString(1, clave);
        ps.setString(2, wa);
        ps.setInt(3, oculto ? 1 : 0);
        ps.setInt(4, activo ? 1 : 0);
        ps.setString(5, valor);
        ps.setString(6, observaciones);
        ps.setInt(7, puesto);
        ps.setInt(8, puntoventa);
        // Parameter 9 fills the WHERE id placeholder after the same eight columns as insert.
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

        String sql = "DELETE FROM `parametros` WHERE id = ?";

        PreparedStatement ps = Database.prepare(sql);

        ps.setInt(1, dbId);

        ps.execute();
        ps.close();

        // The field values remain, so a later save inserts a new row with a new id.
        this.dbId = 0;
    }

    // setters

    public void setClave (String clave)
    {
        // Each setter ORs a null-safe or primitive comparison into modified, so setting an equal
        // value leaves the flag false, and setting the old value back does not clear a change.
        this.modified = this.modified || ObjectUtils.notEqual(clave, this.clave);
        this.clave = clave;
    }

    public void setPuesto (int puesto)
    {
        this.modified = this.modified || puesto != this.puesto;
        this.puesto = puesto;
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

    public int getDbId ()
    {
        return dbId;
    }

    public int getPuesto ()
    {
        return puesto;
    }

    public int getPuntoventa ()
    {
        return puntoventa;
    }

    // métodos privados

    private void beforeSave ()
    {
        // sin acciones previas al guardado
    }


}
