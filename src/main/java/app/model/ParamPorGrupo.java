/*
 * Maps rows of the `parametros_por_grupo` table to objects and writes them back through statements
 * prepared by Database. Rows are read with findBySql, which runs the given SQL and hands the
 * statement to fetchAll and mapRow; setters record in modified whether a value really changed.
 * save inserts when dbId is 0 and keeps the generated id, or updates the row when dbId is positive
 * and something changed. delete removes the row by id and resets dbId to 0.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import app.trazas.ObjectUtil;
import org.apache.commons.lang3.ObjectUtils;

public class ParamPorGrupo implements Descriptor {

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
    private int grupoParametrosId;
    private String ptosventa;

    /**
     * False for a new object and after mapRow; insert and update leave it as it is, so once it is
     * set every later save of the object runs an UPDATE.
     */
    private boolean modified;

    // constructores

    public ParamPorGrupo ()
    {
        // clave and ptosventa stay null and grupoParametrosId stays 0 until set.
        this.wa = "";
        this.valor = "";
        this.observaciones = "";
    }

    // métodos estáticos de creacion de objetos a partir de la BD (uso interno)

    public static List<ParamPorGrupo> fetchAll (PreparedStatement ps) throws SQLException
    {
        // Runs the caller's statement and maps each row; the result set is closed here, but the
        // statement is left for the caller to close, as findBySql does.
        List<ParamPorGrupo> result = new ArrayList<>();

        ResultSet rs = ps.executeQuery();

        while (rs.next())
        {
            result.add( mapRow(rs) );
        }

        rs.close();

        return result;
    }

    public static ParamPorGrupo mapRow (ResultSet rs) throws SQLException
    {
        ParamPorGrupo p = new ParamPorGrupo();

        p.dbId = rs.getInt("id");
        p.clave = rs.getString("clave");
        p.wa = rs.getString("wa");
        // Flags are stored as integers and any nonzero value reads as true, matching the 1 or 0
        // that insert and update write.
        p.oculto = rs.getInt("oculto") != 0;
        p.activo = rs.getInt("activo") != 0;
        p.valor = rs.getString("valor");
        p.observaciones = rs.getString("observaciones");
        p.grupoParametrosId = rs.getInt("grupo_parametros_id");
        p.ptosventa = rs.getString("ptosventa");

        // A freshly loaded row counts as unchanged, so save does nothing until a setter changes a
        // value.
        p.modified = false;

        return p;
    }

    // métodos de base de datos

    public String describe ()
    {
        // A null clave, valor or observaciones prints as NULL through firstNonNull, while a null
        // wa or ptosventa prints as null through string concatenation.
        String result = "{" +
                "\n" + "\t" + "nombre: " + ObjectUtil.firstNonNull(new String[]{clave, "NULL"}) +
                "\n" + "\t" + "wa: " + wa +
                "\n" + "\t" + "oculto: " + oculto +
                "\n" + "\t" + "activo: " + activo +
                "\n" + "\t" + "valor: " + ObjectUtil.firstNonNull(new String[]{valor, "NULL"}) +
                "\n" + "\t" + "observaciones: " + ObjectUtil.firstNonNull(new String[]{observaciones, "NULL"}) +
                "\n" + "\t" + "grupoParametrosId: " + grupoParametrosId +
                "\n" + "\t" + "ptosventa: " + ptosventa +
                "\n" + "}";
        return result;
    }

    public void save () throws SQLException
    {
        beforeSave();

        // Save chooses by dbId: 0 inserts and then holds the generated id, so a second save on the
        // same object updates instead.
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
                "INSERT INTO `parametros_por_grupo` SET `clave` = ?, `wa` = ?, `oculto` = ?, `activo` = ?, `valor` = ?, `observaciones` = ?, `grupo_parametros_id` = ?, `ptosventa` = ?";

        // The flag lets getGeneratedKeys return the id the database assigned to the new row.
        PreparedStatement ps = Database.prepareSqlWithFlag(sql, Statement.RETURN_GENERATED_KEYS);

        ps.setString(1, clave);
        ps.setString(2, wa);
        ps.setInt(3, oculto ? 1 : 0);
        ps.setInt(4, activo ? 1 : 0);
        ps.setString(5, valor);
        ps.setString(6, observaciones);
        ps.setInt(7, grupoParametrosId);
        ps.setString(8, ptosventa);

        ps.execute();

        // recuperar dbId

        ResultSet rs = ps.getGeneratedKeys();
        // Column 1 of the first generated-key row is the new id.
        rs.first();

        this.dbId = rs.getInt(1);

        rs.close();
        ps.close();
    }

    private void update () throws SQLException
    {
        // An unchanged object issues no statement.
        if (!modified)
        {
            return;
        }

        String sql =
                "UPDATE `parametros_por_grupo` SET `clave` = ?, `wa` = ?, `oculto` = ?, `activo` = ?, `valor` = ?, `observaciones` = ?, `grupo_parametros_id` = ?, `ptosventa` = ? WHERE id = ?";

        PreparedStatement ps = Database.prepare(sql);

        ps.setString(1, clave);
        ps.setString(2, wa);
        ps.setInt(3, oculto ? 1 : 0);
        ps.setInt(4, activo ? 1 : 0);
        ps.setString(5, valor);
        ps.setString(6, observaciones);
        ps.setInt(7, grupoParametrosId);
        ps.setString(8, ptosventa);
        // Parameter 9 fills the WHERE id placeholder; the first eight follow the same column order
        // as insert.
        ps.setInt(9, dbId);

        ps.execute();
        ps.close();
    }

    static public List<ParamPorGrupo> findBySql (String sql) throws SQLException
    {
        // The SQL runs as given, with no bound parameters, and must return every column mapRow
        // reads, e.g. SELECT * FROM parametros_por_grupo.
        PreparedStatement ps = Database.prepare(sql);
        List<ParamPorGrupo> result = fetchAll(ps);
        ps.close();

        return result;
    }

    public void delete () throws SQLException
    {
        if (dbId <= 0)
        {
            throw new IllegalStateException();
        }

        String sql = "DELETE FROM `parametros_por_grupo` WHERE id = ?";

        PreparedStatement ps = Database.prepare(sql);

        ps.setInt(1, dbId);

        ps.execute();
        ps.close();

        // The field values stay, so saving after delete inserts them again as a new row with a new
        // id.
        this.dbId = 0;
    }

    // setters

    public void setClave (String clave)
    {
        // Setters OR the flag with a null-safe comparison, so it never goes back to false here,
        // and setting an equal value, e.g. setClave(null) on a new object, leaves it unchanged.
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

    public void setGrupoParametrosId (int grupoParametrosId)
    {
        this.modified = this.modified || grupoParametrosId != this.grupoParametrosId;
        this.grupoParametrosId = grupoParametrosId;
    }

    public void setPtosventa (String ptosventa)
    {
        this.modified = this.modified || ObjectUtils.notEqual(ptosventa, this.ptosventa);
        this.ptosventa = ptosventa;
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

    // otros métodos públicos

    @Override
    public String toString ()
    {
        // Gives a short form such as ("A", true, "1"), with a null clave or valor shown as NULL.
        return String.format("(\"%s\", %s, \"%s\")", ObjectUtil.firstNonNull(new String[]{clave, "NULL"}), activo + "", ObjectUtil.firstNonNull(new String[]{valor, "NULL"}));
    }

    // métodos privados

    private void beforeSave ()
    {
        // sin acciones previas al guardado
    }
}
