/*
 * Reads rows of the reservas table into Reservation objects; there is no write path. query builds
 * a select over every listed column, binds string parameters and passes the statement to readAll,
 * which maps each row through fromRow. find and findActiveBySection are shortcuts onto query.
 * fromRow turns SQL NULL into Java null for boxed number fields by calling wasNull after each
 * read. Primitive fields read NULL as 0. Date columns are read through ResultSetUtils. Fields have
 * package access, and only a few have getters.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import app.bd.ResultSetUtils;
import app.ui2.SqlUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

public class Reservation {

	private	static String		tableName = "reservas";

	/**
	 * Order here is free, because fromRow reads every value by label. Every label read there must
	 * still appear here, or that read fails for the missing column.
	 */
	private static String[]	columnNames = new String[]
{"n_parte"	,
"codcliente"	,
"fecha_fac"	,
"importe"	,
"impocoste"	,
"iva"	,
"total"	,
"enlazado"	,
"descuento"	,
"nif"	,
"localidad"	,
"proveedor"	,
"observaci"	,
"observaci2"	,
"tipo"	,
"neto"	,
"direccion"	,
"fecha_fin"	,
"lineas"	,
"matricula"	,
"kilometros"	,
"vehiculo"	,
"codigodep"	,
"codigorep"	,
"codagente"	,
"comision"	,
"ctaabono"	,
"mes"	,
"telefono"	,
"pago"	,
"numero"	,
"serie"	,
"nom_fac"	,
"loc_fac"	,
"dom_fac"	,
"prov_fac"	,
"n_presup"	,
"cp"	,
"n_project"	,
"cuenta_con"	,
"idcobro"	,
"formacobro"	,
"observaci3"	,
"fecha_ent"	,
"fecha_int"	,
"id_factura"	,
"asignado"	,
"fecha_en"	,
"usuario"	,
"s_project"	,
"archivado"	,
"id_project"	,
"comenzado"	,
"estado"	,
"id_sintoma"	,
"id_defecto"	,
"id_reparacion"	,
"id_seccion"	,
"codtercerofac"	,
"cp_fac"	,
"provincia"	,
"cif_fac"	,
"tiporep"	,
"marcado"	,
"telefono2"	,
"anulada"	,
"fecha_asig"	,
"imp"	,
"interv_real"	,
"zona"	,
"id_emp"	,
"tarifa"	,
"entrega"	,
"cambio"	,
"id_cierre"	,
"id_puesto"	,
"ivainc"	,
"f_mod"	,
"msgid"	,
"puntoventa"	,
"beldato_id"	,
"id_cuenta"	,
};

/**
 * Primitive, so a NULL n_parte reads as 0.
 */
int		partNumber		;
String		clientCode		;
Date		invoiceDate		;
Double		amount		;
Double		costAmount		;
Double		tax		;
Double		total		;
String		linked		;
Double		discount		;
String		taxId		;
String		city		;
String		supplier		;
String		notes		;
/**
 * byte[] fields take the raw column bytes from getBytes, with no text decoding.
 */
byte[]		notes2		;
String		type		;
Double		netAmount		;
String		address		;
Date		endDate		;
Integer		lines		;
String		plate		;
Double		kilometers		;
String		vehicle		;
String		departmentCode		;
Double		repairCode		;
String		agentCode		;
Double		commission		;
String		creditAccount		;
Integer		month		;
String		phone		;
String		payment		;
Double		number		;
String		series		;
String		invoiceName		;
String		invoiceCity		;
String		invoiceAddress		;
String		invoiceProvince		;
Double		estimateNumber		;
String		postalCode		;
Double		projectNumber		;
String		accountContact		;
String		collectionId		;
String		collectionMethod		;
byte[]		notes3		;
Date		entryDate		;
Date		internalDate		;
Double		invoiceId		;
Integer		assigned		;
Date		startDate		;
String		user		;
String		projectStatus		;
Integer		archived		;
Integer		projectId		;
Integer		started		;
String		status		;
Integer		symptomId		;
Integer		defectId		;
Integer		repairId		;
Integer		sectionId		;
String		thirdPartyCode		;
String		invoicePostalCode		;
String		province		;
String		invoiceTaxId		;
String		repairType		;
Integer		marked		;
String		phone2		;
Integer		cancelled		;
Date		assignedDate		;
String		printText		;
byte[]		interventionData		;
String		zone		;
/**
 * The primitive fields employeeId, deposit, change, closingId and stationId get no wasNull check
 * in fromRow, so NULL in those columns becomes 0 or 0.0.
 */
int		employeeId		;
String		rate		;
double		deposit		;
double		change		;
int		closingId		;
int		stationId		;
Integer		taxIncluded		;
Date		modifiedDate		;
String		messageId		;
Integer		salesPoint		;
String		beldaToId		;
Integer		accountId		;

	/**
	 * Runs the statement and maps every row in cursor order, returning an empty list when there
	 * are none. It closes the result set, but the statement stays open for the caller, here query,
	 * to close.
	 */
	public static List<Reservation> readAll (PreparedStatement st) 
		throws SQLException
	{
		List<Reservation> r = new ArrayList<Reservation>();
		ResultSet rs = st.executeQuery();
		while (rs.next()) {
			r.add(fromRow(rs));
		}
		rs.close();
		return r;
	}

	/**
	 * Works on the row at the cursor's current position and does not advance it.
	 */
	public static Reservation fromRow (ResultSet rs) 
		throws SQLException
	{
		Reservation reservation = new Reservation();
		reservation.partNumber = rs.getInt("n_parte");
		reservation.clientCode = rs.getString("codcliente");
		reservation.invoiceDate = ResultSetUtils.readDate(rs, "fecha_fac");
		// getDouble returns 0 for SQL NULL, so wasNull right after the read separates a stored 0
		// from a missing value. The check must directly follow its own read, because wasNull
		// reports only the last column read.
		reservation.amount = rs.getDouble("importe");
		if(rs.wasNull()) reservation.amount = null;
		reservation.costAmount = rs.getDouble("impocoste");
		if(rs.wasNull()) reservation.costAmount = null;
		reservation.tax = rs.getDouble("iva");
		if(rs.wasNull()) reservation.tax = null;
		reservation.total = rs.getDouble("total");
		if(rs.wasNull()) reservation.total = null;
		reservation.linked = rs.getString("enlazado");
		reservation.discount = rs.getDouble("descuento");
		if(rs.wasNull()) reservation.discount = null;
		reservation.taxId = rs.getString("nif");
		reservation.city = rs.getString("localidad");
		reservation.supplier = rs.getString("proveedor");
		reservation.notes = rs.getString("observaci");
		reservation.notes2 = rs.getBytes("observaci2");
		reservation.type = rs.getString("tipo");
		reservation.netAmount = rs.getDouble("neto");
		if(rs.wasNull()) reservation.netAmount = null;
		reservation.address = rs.getString("direccion");
		reservation.endDate = ResultSetUtils.readDate(rs, "fecha_fin");
		// Integer fields use the same pattern with getInt: a NULL lineas leaves lines null, while
		// a stored 0 stays 0.
		reservation.lines = rs.getInt("lineas");
		if(rs.wasNull()) reservation.lines = null;
		reservation.plate = rs.getString("matricula");
		reservation.kilometers = rs.getDouble("kilometros");
		if(rs.wasNull()) reservation.kilometers = null;
		reservation.vehicle = rs.getString("vehiculo");
		reservation.departmentCode = rs.getString("codigodep");
		reservation.repairCode = rs.getDouble("codigorep");
		if(rs.wasNull()) reservation.repairCode = null;
		reservation.agentCode = rs.getString("codagente");
		reservation.commission = rs.getDouble("comision");
		if(rs.wasNull()) reservation.commission = null;
		reservation.creditAccount = rs.getString("ctaabono");
		reservation.month = rs.getInt("mes");
		if(rs.wasNull()) reservation.month = null;
		reservation.phone = rs.getString("telefono");
		reservation.payment = rs.getString("pago");
		reservation.number = rs.getDouble("numero");
		if(rs.wasNull()) reservation.number = null;
		reservation.series = rs.getString("serie");
		reservation.invoiceName = rs.getString("nom_fac");
		reservation.invoiceCity = rs.getString("loc_fac");
		reservation.invoiceAddress = rs.getString("dom_fac");
		reservation.invoiceProvince = rs.getString("prov_fac");
		reservation.estimateNumber = rs.getDouble("n_presup");
		if(rs.wasNull()) reservation.estimateNumber = null;
		reservation.postalCode = rs.getString("cp");
		reservation.projectNumber = rs.getDouble("n_project");
		if(rs.wasNull()) reservation.projectNumber = null;
		reservation.accountContact = rs.getString("cuenta_con");
		reservation.collectionId = rs.getString("idcobro");
		reservation.collectionMethod = rs.getString("formacobro");
		reservation.notes3 = rs.getBytes("observaci3");
		reservation.entryDate = ResultSetUtils.readDate(rs, "fecha_ent");
		reservation.internalDate = ResultSetUtils.readDate(rs, "fecha_int");
		reservation.invoiceId = rs.getDouble("id_factura");
		if(rs.wasNull()) reservation.invoiceId = null;
		reservation.assigned = rs.getInt("asignado");
		if(rs.wasNull()) reservation.assigned = null;
		reservation.startDate = ResultSetUtils.readDate(rs, "fecha_en");
		reservation.user = rs.getString("usuario");
		reservation.projectStatus = rs.getString("s_project");
		reservation.archived = rs.getInt("archivado");
		if(rs.wasNull()) reservation.archived = null;
		reservation.projectId = rs.getInt("id_project");
		if(rs.wasNull()) reservation.projectId = null;
		reservation.started = rs.getInt("comenzado");
		if(rs.wasNull()) reservation.started = null;
		reservation.status = rs.getString("estado");
		reservation.symptomId = rs.getInt("id_sintoma");
		if(rs.wasNull()) reservation.symptomId = null;
		reservation.defectId = rs.getInt("id_defecto");
		if(rs.wasNull()) reservation.defectId = null;
		reservation.repairId = rs.getInt("id_reparacion");
		if(rs.wasNull()) reservation.repairId = null;
		reservation.sectionId = rs.getInt("id_seccion");
		if(rs.wasNull()) reservation.sectionId = null;
		reservation.thirdPartyCode = rs.getString("codtercerofac");
		reservation.invoicePostalCode = rs.getString("cp_fac");
		reservation.province = rs.getString("provincia");
		reservation.invoiceTaxId = rs.getString("cif_fac");
		reservation.repairType = rs.getString("tiporep");
		reservation.marked = rs.getInt("marcado");
		if(rs.wasNull()) reservation.marked = null;
		reservation.phone2 = rs.getString("telefono2");
		reservation.cancelled = rs.getInt("anulada");
		if(rs.wasNull()) reservation.cancelled = null;
		reservation.assignedDate = ResultSetUtils.readDate(rs, "fecha_asig");
		reservation.printText = rs.getString("imp");
		reservation.interventionData = rs.getBytes("interv_real");
		reservation.zone = rs.getString("zona");
		// No wasNull checks from here through stationId, so these keep 0 for NULL. taxIncluded
		// below goes back to the null-preserving pattern.
		reservation.employeeId = rs.getInt("id_emp");
		reservation.rate = rs.getString("tarifa");
		reservation.deposit = rs.getDouble("entrega");
		reservation.change = rs.getDouble("cambio");
		reservation.closingId = rs.getInt("id_cierre");
		reservation.stationId = rs.getInt("id_puesto");
		reservation.taxIncluded = rs.getInt("ivainc");
		if(rs.wasNull()) reservation.taxIncluded = null;
		reservation.modifiedDate = ResultSetUtils.readDate(rs, "f_mod");
		reservation.messageId = rs.getString("msgid");
		reservation.salesPoint = rs.getInt("puntoventa");
		if(rs.wasNull()) reservation.salesPoint = null;
		reservation.beldaToId = rs.getString("beldato_id");
		reservation.accountId = rs.getInt("id_cuenta");
		if(rs.wasNull()) reservation.accountId = null;
		return reservation;
	}

	/**
	 * Same builder as the other model classes. The where clause is always appended, so use 1=1 for
	 * every row. Order by and limit are added only when not null, and parameters fill ?
	 * placeholders from index 1 in iteration order.
	 */
	public static List<Reservation> query (
		String whereClause, 
		Iterable<String> parameters, 
		String orderByClause, 
		Integer limitCount)
			throws SQLException
	{
		String sql = "select ";
		for (int i = 0; i < columnNames.length; i ++) {
			if(i > 0) sql += ",";
			sql += "`";
			sql += columnNames[i].replaceAll("`", "``");
			sql += "`";
		}
		sql += " from `" + tableName + "` where " + whereClause;

		if (orderByClause != null) {
			sql += " order by " + orderByClause;
		}

		if (limitCount != null) {
			sql += " limit " + limitCount;
		}

		// Prepares the statement directly on the connection from Database.getConnection. The
		// statement is closed once readAll has consumed its rows.
		PreparedStatement st = Database.getConnection().prepareStatement(sql);
		if (parameters != null) {
			int i = 1;
			for (String param: parameters) {
				st.setString(i++, param);
			}
		}
		List<Reservation> r =  readAll(st);
		st.close();
		return r;
	}

	public static List<Reservation> find (String whereClause) 
		throws SQLException
	{
		return find(whereClause, null);
	}

	public static List<Reservation> find (
		String whereClause, 
		Iterable<String> parameters) 
			throws SQLException
	{
		return query(whereClause, parameters, null, null);
	}

    public Double getKilometers() {
        return kilometers;
    }

    /**
     * Returns reservations of one section that have a non-zero symptom, lines that are null or not
     * '1', and an invoice date within 14 hours either side of now. Example: called at 12:00, the
     * window runs from 22:00 the day before to 02:00 the next day.
     */
    public static List<Reservation> findActiveBySection(int sectionId) throws SQLException {
        Date now = new Date();
        // DateUtils.addHours returns new Date objects and leaves now unchanged, so both bounds
        // come from the same instant.
        Date dateFrom = DateUtils.addHours(now, -14);
        Date dateTo = DateUtils.addHours(now, 14);
        // sectionId is an int and is appended as plain digits. The two bounds become SQL date
        // literals through SqlUtils.toDateLiteral.
        return Reservation.find("id_seccion = " + sectionId
                + " AND id_sintoma IS NOT NULL AND id_sintoma <> 0" +
                " AND (lineas IS NULL OR lineas <> '1')" +
                " AND fecha_fac >= " + SqlUtils.toDateLiteral(dateFrom) +
                "AND fecha_fac <= " + SqlUtils.toDateLiteral(dateTo));
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public Integer getSymptomId() {
        return symptomId;
    }

    public byte[] getInterventionData() {
        return interventionData;
    }

    public String getSupplier() {
        return supplier;
    }
}
