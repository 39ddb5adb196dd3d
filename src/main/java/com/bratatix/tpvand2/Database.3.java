package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import app.db.MySqlUtil;

import app.ui2.Logger2;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A class to wrap access to the MySQL database
 */

public class Database {
	public static String tempFileName = "temp.txt";
	public static boolean pendingReset;
	public static boolean busy;
	/**
	 * This defaults to false, and isReady returns it unchanged.
	 */
	static boolean ready;
	/**
	 * This is read once, when the class is initialised. Later changes to the parameter are not
	 * seen through this field unless it is assigned again.
	 */
	public static boolean hasFeature = AppParamDefinitions.FEATURE_FLAG.getBoolean();
	/**
	 * Color.parseColor turns the "#RRGGBB" text into an opaque ARGB int once, at class load.
	 */
	public static int lightGrayColor = Color.parseColor("#e6e6e6");
	public static int buildNumber = 1706;
	public static String lastError = "";
	public static boolean running = false;
	public static boolean connected = false;
	private static ResultSet resultSet = null;
	private static Cursor queryCursor = null;
	private static Cursor clientCursor = null;
	public static String statusText = "";
	public static String versionFlag = "1";
	public static int pageSize = 70;
	public static int minRows = 60;
	public static String lastQuery = "";
	/**
	 * One connection is shared by every Database instance. executeSql runs on it, and isConnected
	 * checks it together with the connected flag.
	 */
	public static Connection connection = null;
	/**
	 * isConnected passes this to MySqlUtil.isConnectionValid.
	 */
	public static int timeoutMs = 20000;
	private Context context;

	/**
	 * Drops the sync indexes, columns and triggers of every synced table, and then the sync tables.
	 * Each step ignores its own failure.
	 */
	public void recreateSyncSchema() throws SQLException {
		//remove temp tables
		try {
			// Every step sits in its own try block, so one failure never stops the run. No
			// SQLException leaves this method despite the throws clause, but a null connection
			// still ends it with a NullPointerException from executeSql. Dropping first with 'if
			// exists' lets the create below succeed when the session already has the table.
			executeSql("drop temporary table if exists temp_dbsync_inst_cols");
		} catch (SQLException e) {}
		try {
			// Temporary tables belong to the session, so every later step must run on the same
			// connection. executeSql always uses the static connection field.
			executeSql("create temporary table temp_dbsync_inst_cols (colname varchar(190), coltype varchar(190), nullable char(3), defvalue varchar(190))");
		} catch (SQLException e) {}
		try {
			// This lists the sync columns by name. The drop-column query joins on colname alone,
			// so coltype, nullable and defvalue play no part in this method.
			executeSql("insert into temp_dbsync_inst_cols values ('version', 'int(11)', 'NO', '1'), ('__dbsync_master_pk', 'int(11)', 'YES', null), ('__dbsync_seq', 'bigint(20)', 'YES', null), ('__dbsync_dirty', 'tinyint(1) unsigned', 'NO', '1'), ('__dbsync_pending_upload', 'tinyint(1) unsigned', 'NO', '1'), ('__dbsync_partial', 'tinyint(1) unsigned', 'NO', '0'), ('__dbsync_master_partial', 'tinyint(1) unsigned', 'NO', '0'), ('__dbsync_uploader_id', 'int(11)', 'NO', null), ('__dbsync_inserted_flag', 'tinyint(1)', 'NO', '0')");
		} catch (SQLException e) {}
		//remove temp idx tables
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//create them again
		try {
			executeSql("create temporary table temp_dbsync_inst_idxs (idxname varchar(190), idxval varchar(190), idxattr varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_idxs_tpl (idxname varchar(190), idxval varchar(190), idxattr varchar(190))");
		} catch (SQLException e) {}
		//fill idx tpl once
		try {
			// The template is filled once per run and copied into temp_dbsync_inst_idxs for every
			// table. '#pk' is the placeholder for that table's key column.
			executeSql("insert into temp_dbsync_inst_idxs_tpl values ('__dbsync_master_pk', '`__dbsync_master_pk`', 'unique'), ('__dbsync_seq', '`__dbsync_seq`', ''), ('__dbsync_partial', '`__dbsync_partial`', ''), ('__dbsync_master_partial', '`__dbsync_master_partial`', ''), ('__dbsync_dirty', '`__dbsync_dirty`', ''), ('__dbsync_dirty__partial__seq__pk', '`__dbsync_dirty`,`__dbsync_partial`,`__dbsync_seq`,`#pk`', ''), ('__dbsync_pending_upload__pk', '`__dbsync_pending_upload`,`#pk`', '')");
		} catch (SQLException e) {}
		try {
		// The index list is emptied before each table's rows are copied in. Without this, rows
		// from earlier tables would pile up in the join. Here it runs straight after the create,
		// so the table is already empty.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// The drop-index query reads only idxname. REPLACE fills '#pk' in idxval with this
			// table's key column, here id. Example: '`__dbsync_pending_upload`,`#pk`' becomes
			// '`__dbsync_pending_upload`,`id`'.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			// This clears a query table that an earlier failed step may have left, so the create
			// below does not fail.
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			// information_schema.statistics has one row per column of each index, so group by
			// index_name gives a single drop per index. Example: __dbsync_dirty__partial__seq__pk
			// covers four columns and appears in four rows, yet yields one 'drop index
			// `__dbsync_dirty__partial__seq__pk`'. An index is picked when its name is in
			// temp_dbsync_inst_idxs or when it matches the '__dbsync_%' pattern.
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'cu011997' and iss.table_schema=database() ) where iss.table_name = 'cu011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			// information_schema.columns has one row per column, so no grouping is needed here. A
			// column is dropped when its name is listed in temp_dbsync_inst_cols, as version is,
			// or when it matches the '__dbsync_%' pattern. If the insert into
			// temp_dbsync_inst_cols failed, only the pattern applies and version stays.
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'cu011997' and isc.table_schema=database() ) where isc.table_name = 'cu011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// @query is a session variable that outlives this block. A select over an aggregate
			// always returns one row, so this always reassigns it. If the select itself fails,
			// @query keeps the statement built for the previous table, and the steps below run
			// that one again. group_concat joins the pieces with a comma and is capped by
			// group_concat_max_len, 1024 by default, so the full drop list must fit in that
			// length.
			executeSql("select @query := concat('alter table `cu011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			// group_concat over an empty temp_dbsync_inst_query yields NULL, and concat with NULL
			// stays NULL, so a table with nothing to drop leaves @query NULL. coalesce puts
			// 'select 0' in its place so that prepare and execute still get a valid statement that
			// changes nothing.
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			// The alter text only exists at run time on the server, so it goes through a
			// server-side prepared statement named stmt.
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			// All index and column drops for one table run as a single alter statement. With
			// 'select 0' this step changes nothing.
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			// This frees the name stmt so it can be prepared again for the next table.
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			// The table is removed here and recreated at the start of the next block, so each
			// table collects its drops in an empty table.
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		// The trigger drops use no 'if exists', so a table without these triggers raises an error,
		// which the catch absorbs. Names follow <table>_before_update and <table>_after_delete.
		executeSql("drop trigger `cu011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cu011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for cu011997, so only this table's index names are joined
		// below.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// For p1011997 the key column is n_parte, so the composite value reads
			// '`__dbsync_dirty`,`__dbsync_partial`,`__dbsync_seq`,`n_parte`'. The drop query still
			// matches on idxname alone.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'n_parte'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'p1011997' and iss.table_schema=database() ) where iss.table_name = 'p1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'p1011997' and isc.table_schema=database() ) where isc.table_name = 'p1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for p1011997: 'alter table `p1011997` drop index `__dbsync_seq`,drop column
			// `__dbsync_seq`', with group_concat's default comma between the parts.
			executeSql("select @query := concat('alter table `p1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `p1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `p1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for p1011997 before the list is refilled for p2011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// p2011997 uses num, so '`__dbsync_pending_upload`,`#pk`' becomes
			// '`__dbsync_pending_upload`,`num`'.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'num'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'p2011997' and iss.table_schema=database() ) where iss.table_name = 'p2011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'p2011997' and isc.table_schema=database() ) where isc.table_name = 'p2011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for p2011997: 'alter table `p2011997` drop index `__dbsync_dirty`,drop
			// column `__dbsync_dirty`'. If nothing matched, the NULL result falls back to 'select
			// 0' below.
			executeSql("select @query := concat('alter table `p2011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `p2011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `p2011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for p2011997 before the list is refilled for cobros_p1,
		// with id as the key.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'cobros_p1' and iss.table_schema=database() ) where iss.table_name = 'cobros_p1' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'cobros_p1' and isc.table_schema=database() ) where isc.table_name = 'cobros_p1' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for cobros_p1: 'alter table `cobros_p1` drop index `__dbsync_master_pk`,drop
			// column `__dbsync_master_pk`'.
			executeSql("select @query := concat('alter table `cobros_p1` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cobros_p1_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cobros_p1_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for cobros_p1 before the list is refilled for res_dataf.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'res_dataf' and iss.table_schema=database() ) where iss.table_name = 'res_dataf' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'res_dataf' and isc.table_schema=database() ) where isc.table_name = 'res_dataf' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for res_dataf: 'alter table `res_dataf` drop column `version`,drop column
			// `__dbsync_uploader_id`', when only columns matched.
			executeSql("select @query := concat('alter table `res_dataf` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `res_dataf_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `res_dataf_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for res_dataf before the list is refilled for logos.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'logos' and iss.table_schema=database() ) where iss.table_name = 'logos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'logos' and isc.table_schema=database() ) where isc.table_name = 'logos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for logos: 'alter table `logos` drop index `__dbsync_partial`,drop column
			// `__dbsync_partial`'.
			executeSql("select @query := concat('alter table `logos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `logos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `logos_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for logos before the list is refilled for logos2.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'logos2' and iss.table_schema=database() ) where iss.table_name = 'logos2' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'logos2' and isc.table_schema=database() ) where isc.table_name = 'logos2' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for logos2: 'alter table `logos2` drop index
			// `__dbsync_pending_upload__pk`,drop column `__dbsync_pending_upload`'.
			executeSql("select @query := concat('alter table `logos2` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `logos2_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `logos2_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for logos2 before the list is refilled for cierres.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'cierres' and iss.table_schema=database() ) where iss.table_name = 'cierres' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'cierres' and isc.table_schema=database() ) where isc.table_name = 'cierres' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for cierres: 'alter table `cierres` drop index
			// `__dbsync_master_partial`,drop column `__dbsync_master_partial`'.
			executeSql("select @query := concat('alter table `cierres` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cierres_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cierres_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for cierres before the list is refilled for b4011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'b4011997' and iss.table_schema=database() ) where iss.table_name = 'b4011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'b4011997' and isc.table_schema=database() ) where isc.table_name = 'b4011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for b4011997: 'alter table `b4011997` drop column `__dbsync_inserted_flag`',
			// when a single column matched.
			executeSql("select @query := concat('alter table `b4011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `b4011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `b4011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for b4011997 before the list is refilled for accesos.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'accesos' and iss.table_schema=database() ) where iss.table_name = 'accesos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'accesos' and isc.table_schema=database() ) where isc.table_name = 'accesos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for accesos: 'alter table `accesos` drop index `__dbsync_seq`,drop column
			// `__dbsync_seq`'.
			executeSql("select @query := concat('alter table `accesos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `accesos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `accesos_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for accesos before the list is refilled for accesos_nueva.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'accesos_nueva' and iss.table_schema=database() ) where iss.table_name = 'accesos_nueva' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'accesos_nueva' and isc.table_schema=database() ) where isc.table_name = 'accesos_nueva' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for accesos_nueva: 'alter table `accesos_nueva` drop index
			// `__dbsync_dirty`,drop column `version`'.
			executeSql("select @query := concat('alter table `accesos_nueva` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `accesos_nueva_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `accesos_nueva_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for accesos_nueva before the list is refilled for
		// art_barras.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_barras' and iss.table_schema=database() ) where iss.table_name = 'art_barras' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_barras' and isc.table_schema=database() ) where isc.table_name = 'art_barras' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for art_barras: 'alter table `art_barras` drop index
			// `__dbsync_master_pk`,drop column `__dbsync_master_pk`'.
			executeSql("select @query := concat('alter table `art_barras` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_barras_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_barras_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for art_barras before the list is refilled for art_colores.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_colores' and iss.table_schema=database() ) where iss.table_name = 'art_colores' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_colores' and isc.table_schema=database() ) where isc.table_name = 'art_colores' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for art_colores: 'alter table `art_colores` drop column
			// `__dbsync_partial`,drop column `__dbsync_master_partial`'.
			executeSql("select @query := concat('alter table `art_colores` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_colores_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_colores_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for art_colores before the list is refilled for
		// art_compuestos.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_compuestos' and iss.table_schema=database() ) where iss.table_name = 'art_compuestos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_compuestos' and isc.table_schema=database() ) where isc.table_name = 'art_compuestos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for art_compuestos: 'alter table `art_compuestos` drop index
			// `__dbsync_dirty__partial__seq__pk`,drop column `__dbsync_dirty`'.
			executeSql("select @query := concat('alter table `art_compuestos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_compuestos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_compuestos_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for art_compuestos before the list is refilled for
		// art_puntosventa.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_puntosventa' and iss.table_schema=database() ) where iss.table_name = 'art_puntosventa' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_puntosventa' and isc.table_schema=database() ) where isc.table_name = 'art_puntosventa' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for art_puntosventa: 'alter table `art_puntosventa` drop index
			// `__dbsync_seq`,drop column `__dbsync_seq`'.
			executeSql("select @query := concat('alter table `art_puntosventa` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_puntosventa_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_puntosventa_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for art_puntosventa before the list is refilled for
		// art_ref_prov.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_ref_prov' and iss.table_schema=database() ) where iss.table_name = 'art_ref_prov' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_ref_prov' and isc.table_schema=database() ) where isc.table_name = 'art_ref_prov' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for art_ref_prov: 'alter table `art_ref_prov` drop column
			// `__dbsync_uploader_id`,drop column `__dbsync_inserted_flag`'.
			executeSql("select @query := concat('alter table `art_ref_prov` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_ref_prov_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_ref_prov_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for art_ref_prov before the list is refilled for
		// art_tallas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_tallas' and iss.table_schema=database() ) where iss.table_name = 'art_tallas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_tallas' and isc.table_schema=database() ) where isc.table_name = 'art_tallas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for art_tallas: 'alter table `art_tallas` drop index `__dbsync_partial`,drop
			// column `__dbsync_partial`'.
			executeSql("select @query := concat('alter table `art_tallas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_tallas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_tallas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for art_tallas before the list is refilled for at011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'at011997' and iss.table_schema=database() ) where iss.table_name = 'at011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'at011997' and isc.table_schema=database() ) where isc.table_name = 'at011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for at011997: 'alter table `at011997` drop index
			// `__dbsync_master_partial`,drop column `version`'.
			executeSql("select @query := concat('alter table `at011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `at011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `at011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for at011997 before the list is refilled for atidiomas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'atidiomas' and iss.table_schema=database() ) where iss.table_name = 'atidiomas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'atidiomas' and isc.table_schema=database() ) where isc.table_name = 'atidiomas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for atidiomas: 'alter table `atidiomas` drop index
			// `__dbsync_pending_upload__pk`,drop column `__dbsync_pending_upload`'.
			executeSql("select @query := concat('alter table `atidiomas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `atidiomas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `atidiomas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for atidiomas before the list is refilled for b3011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'b3011997' and iss.table_schema=database() ) where iss.table_name = 'b3011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'b3011997' and isc.table_schema=database() ) where isc.table_name = 'b3011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for b3011997: 'alter table `b3011997` drop index `__dbsync_dirty`,drop
			// column `__dbsync_dirty`'.
			executeSql("select @query := concat('alter table `b3011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `b3011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `b3011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for b3011997 before the list is refilled for botones.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'botones' and iss.table_schema=database() ) where iss.table_name = 'botones' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'botones' and isc.table_schema=database() ) where isc.table_name = 'botones' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for botones: 'alter table `botones` drop index `__dbsync_master_pk`,drop
			// column `__dbsync_master_pk`'.
			executeSql("select @query := concat('alter table `botones` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `botones_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `botones_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for botones before the list is refilled for cl011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'cl011997' and iss.table_schema=database() ) where iss.table_name = 'cl011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'cl011997' and isc.table_schema=database() ) where isc.table_name = 'cl011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for cl011997: 'alter table `cl011997` drop column `__dbsync_seq`,drop column
			// `__dbsync_partial`'.
			executeSql("select @query := concat('alter table `cl011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cl011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cl011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for cl011997 before the list is refilled for codescape.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'codescape' and iss.table_schema=database() ) where iss.table_name = 'codescape' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'codescape' and isc.table_schema=database() ) where isc.table_name = 'codescape' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for codescape: 'alter table `codescape` drop index `__dbsync_seq`,drop
			// column `version`'.
			executeSql("select @query := concat('alter table `codescape` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `codescape_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `codescape_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for codescape before the list is refilled for colores.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'colores' and iss.table_schema=database() ) where iss.table_name = 'colores' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'colores' and isc.table_schema=database() ) where isc.table_name = 'colores' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for colores: 'alter table `colores` drop index `__dbsync_partial`,drop
			// column `__dbsync_partial`'.
			executeSql("select @query := concat('alter table `colores` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `colores_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `colores_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for colores before the list is refilled for concpagos.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'concpagos' and iss.table_schema=database() ) where iss.table_name = 'concpagos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'concpagos' and isc.table_schema=database() ) where isc.table_name = 'concpagos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for concpagos: 'alter table `concpagos` drop index
			// `__dbsync_dirty__partial__seq__pk`,drop column `__dbsync_seq`'.
			executeSql("select @query := concat('alter table `concpagos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `concpagos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `concpagos_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for concpagos before the list is refilled for ct011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'ct011997' and iss.table_schema=database() ) where iss.table_name = 'ct011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'ct011997' and isc.table_schema=database() ) where isc.table_name = 'ct011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for ct011997: 'alter table `ct011997` drop column `__dbsync_inserted_flag`'.
			executeSql("select @query := concat('alter table `ct011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ct011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ct011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for ct011997 before the list is refilled for dcto_clte.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'dcto_clte' and iss.table_schema=database() ) where iss.table_name = 'dcto_clte' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'dcto_clte' and isc.table_schema=database() ) where isc.table_name = 'dcto_clte' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for dcto_clte: 'alter table `dcto_clte` drop index
			// `__dbsync_master_partial`,drop column `__dbsync_master_partial`'.
			executeSql("select @query := concat('alter table `dcto_clte` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `dcto_clte_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `dcto_clte_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for dcto_clte before the list is refilled for
		// detallescomanda.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'detallescomanda' and iss.table_schema=database() ) where iss.table_name = 'detallescomanda' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'detallescomanda' and isc.table_schema=database() ) where isc.table_name = 'detallescomanda' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for detallescomanda: 'alter table `detallescomanda` drop index
			// `__dbsync_pending_upload__pk`,drop column `__dbsync_uploader_id`'.
			executeSql("select @query := concat('alter table `detallescomanda` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `detallescomanda_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `detallescomanda_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for detallescomanda before the list is refilled for
		// empresas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'empresas' and iss.table_schema=database() ) where iss.table_name = 'empresas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'empresas' and isc.table_schema=database() ) where isc.table_name = 'empresas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for empresas: 'alter table `empresas` drop index `__dbsync_dirty`,drop
			// column `__dbsync_dirty`'.
			executeSql("select @query := concat('alter table `empresas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `empresas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `empresas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for empresas before the list is refilled for fa011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'fa011997' and iss.table_schema=database() ) where iss.table_name = 'fa011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'fa011997' and isc.table_schema=database() ) where isc.table_name = 'fa011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for fa011997: 'alter table `fa011997` drop index `__dbsync_master_pk`,drop
			// column `version`'.
			executeSql("select @query := concat('alter table `fa011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fa011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fa011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for fa011997 before the list is refilled for famcombinados.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'famcombinados' and iss.table_schema=database() ) where iss.table_name = 'famcombinados' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'famcombinados' and isc.table_schema=database() ) where isc.table_name = 'famcombinados' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for famcombinados: 'alter table `famcombinados` drop column
			// `__dbsync_partial`,drop column `__dbsync_master_partial`'.
			executeSql("select @query := concat('alter table `famcombinados` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `famcombinados_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `famcombinados_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for famcombinados before the list is refilled for
		// fam_puestos.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'fam_puestos' and iss.table_schema=database() ) where iss.table_name = 'fam_puestos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'fam_puestos' and isc.table_schema=database() ) where isc.table_name = 'fam_puestos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for fam_puestos: 'alter table `fam_puestos` drop index `__dbsync_seq`,drop
			// column `__dbsync_seq`'.
			executeSql("select @query := concat('alter table `fam_puestos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fam_puestos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fam_puestos_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for fam_puestos before the list is refilled for fcobros.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'fcobros' and iss.table_schema=database() ) where iss.table_name = 'fcobros' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'fcobros' and isc.table_schema=database() ) where isc.table_name = 'fcobros' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for fcobros: 'alter table `fcobros` drop index `__dbsync_partial`,drop
			// column `__dbsync_inserted_flag`'.
			executeSql("select @query := concat('alter table `fcobros` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fcobros_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fcobros_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for fcobros before the list is refilled for fracciones.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'fracciones' and iss.table_schema=database() ) where iss.table_name = 'fracciones' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'fracciones' and isc.table_schema=database() ) where isc.table_name = 'fracciones' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for fracciones: 'alter table `fracciones` drop index
			// `__dbsync_dirty__partial__seq__pk`,drop column `__dbsync_dirty`'.
			executeSql("select @query := concat('alter table `fracciones` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fracciones_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fracciones_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for fracciones before the list is refilled for impaux.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'impaux' and iss.table_schema=database() ) where iss.table_name = 'impaux' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'impaux' and isc.table_schema=database() ) where isc.table_name = 'impaux' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for impaux: 'alter table `impaux` drop column `version`'.
			executeSql("select @query := concat('alter table `impaux` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impaux_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impaux_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for impaux before the list is refilled for impresion.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'impresion' and iss.table_schema=database() ) where iss.table_name = 'impresion' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'impresion' and isc.table_schema=database() ) where isc.table_name = 'impresion' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for impresion: 'alter table `impresion` drop index
			// `__dbsync_master_partial`,drop column `__dbsync_master_partial`'.
			executeSql("select @query := concat('alter table `impresion` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impresion_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impresion_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for impresion before the list is refilled for impresoras.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'impresoras' and iss.table_schema=database() ) where iss.table_name = 'impresoras' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'impresoras' and isc.table_schema=database() ) where isc.table_name = 'impresoras' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for impresoras: 'alter table `impresoras` drop index
			// `__dbsync_pending_upload__pk`,drop column `__dbsync_pending_upload`'.
			executeSql("select @query := concat('alter table `impresoras` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impresoras_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impresoras_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for impresoras before the list is refilled for invitables.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'invitables' and iss.table_schema=database() ) where iss.table_name = 'invitables' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'invitables' and isc.table_schema=database() ) where isc.table_name = 'invitables' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for invitables: 'alter table `invitables` drop index
			// `__dbsync_master_pk`,drop column `__dbsync_master_pk`'.
			executeSql("select @query := concat('alter table `invitables` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `invitables_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `invitables_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for invitables before the list is refilled for ivas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'ivas' and iss.table_schema=database() ) where iss.table_name = 'ivas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'ivas' and isc.table_schema=database() ) where isc.table_name = 'ivas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for ivas: 'alter table `ivas` drop index `__dbsync_seq`,drop column
			// `__dbsync_uploader_id`'.
			executeSql("select @query := concat('alter table `ivas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ivas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ivas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for ivas before the list is refilled for listas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'listas' and iss.table_schema=database() ) where iss.table_name = 'listas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'listas' and isc.table_schema=database() ) where isc.table_name = 'listas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for listas: 'alter table `listas` drop index `__dbsync_dirty`,drop column
			// `__dbsync_dirty`'.
			executeSql("select @query := concat('alter table `listas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `listas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `listas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for listas before the list is refilled for listasitems.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'listasitems' and iss.table_schema=database() ) where iss.table_name = 'listasitems' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'listasitems' and isc.table_schema=database() ) where isc.table_name = 'listasitems' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for listasitems: 'alter table `listasitems` drop column
			// `__dbsync_partial`,drop column `version`'.
			executeSql("select @query := concat('alter table `listasitems` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `listasitems_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `listasitems_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for listasitems before the list is refilled for mesas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'mesas' and iss.table_schema=database() ) where iss.table_name = 'mesas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'mesas' and isc.table_schema=database() ) where isc.table_name = 'mesas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for mesas: 'alter table `mesas` drop index `__dbsync_partial`,drop column
			// `__dbsync_partial`'.
			executeSql("select @query := concat('alter table `mesas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `mesas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `mesas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for mesas before the list is refilled for nomgruposcocina.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'nomgruposcocina' and iss.table_schema=database() ) where iss.table_name = 'nomgruposcocina' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'nomgruposcocina' and isc.table_schema=database() ) where isc.table_name = 'nomgruposcocina' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for nomgruposcocina: 'alter table `nomgruposcocina` drop index
			// `__dbsync_master_partial`,drop column `__dbsync_master_partial`'.
			executeSql("select @query := concat('alter table `nomgruposcocina` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `nomgruposcocina_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `nomgruposcocina_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for nomgruposcocina before the list is refilled for
		// nomtarifas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'nomtarifas' and iss.table_schema=database() ) where iss.table_name = 'nomtarifas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'nomtarifas' and isc.table_schema=database() ) where isc.table_name = 'nomtarifas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for nomtarifas: 'alter table `nomtarifas` drop index
			// `__dbsync_dirty__partial__seq__pk`,drop column `__dbsync_seq`'.
			executeSql("select @query := concat('alter table `nomtarifas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `nomtarifas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `nomtarifas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for nomtarifas before the list is refilled for objetos.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'objetos' and iss.table_schema=database() ) where iss.table_name = 'objetos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'objetos' and isc.table_schema=database() ) where isc.table_name = 'objetos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for objetos: 'alter table `objetos` drop column `__dbsync_inserted_flag`'.
			executeSql("select @query := concat('alter table `objetos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `objetos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `objetos_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for objetos before the list is refilled for ofertas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'ofertas' and iss.table_schema=database() ) where iss.table_name = 'ofertas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'ofertas' and isc.table_schema=database() ) where isc.table_name = 'ofertas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for ofertas: 'alter table `ofertas` drop index `__dbsync_master_pk`,drop
			// column `__dbsync_master_pk`'.
			executeSql("select @query := concat('alter table `ofertas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ofertas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ofertas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for ofertas before the list is refilled for parametros.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'parametros' and iss.table_schema=database() ) where iss.table_name = 'parametros' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'parametros' and isc.table_schema=database() ) where isc.table_name = 'parametros' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for parametros: 'alter table `parametros` drop index
			// `__dbsync_pending_upload__pk`,drop column `version`'.
			executeSql("select @query := concat('alter table `parametros` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `parametros_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `parametros_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for parametros before the list is refilled for
		// parametrosvarios.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'parametrosvarios' and iss.table_schema=database() ) where iss.table_name = 'parametrosvarios' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'parametrosvarios' and isc.table_schema=database() ) where isc.table_name = 'parametrosvarios' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for parametrosvarios: 'alter table `parametrosvarios` drop index
			// `__dbsync_seq`,drop column `__dbsync_seq`'.
			executeSql("select @query := concat('alter table `parametrosvarios` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `parametrosvarios_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `parametrosvarios_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for parametrosvarios before the list is refilled for
		// pcocinacolorestiempos.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'pcocinacolorestiempos' and iss.table_schema=database() ) where iss.table_name = 'pcocinacolorestiempos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'pcocinacolorestiempos' and isc.table_schema=database() ) where isc.table_name = 'pcocinacolorestiempos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for pcocinacolorestiempos: 'alter table `pcocinacolorestiempos` drop index
			// `__dbsync_dirty`,drop column `__dbsync_dirty`'.
			executeSql("select @query := concat('alter table `pcocinacolorestiempos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `pcocinacolorestiempos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `pcocinacolorestiempos_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for pcocinacolorestiempos before the list is refilled for
		// permisos.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'permisos' and iss.table_schema=database() ) where iss.table_name = 'permisos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'permisos' and isc.table_schema=database() ) where isc.table_name = 'permisos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for permisos: 'alter table `permisos` drop column
			// `__dbsync_uploader_id`,drop column `__dbsync_master_partial`'.
			executeSql("select @query := concat('alter table `permisos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `permisos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `permisos_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for permisos before the list is refilled for puestos.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// puestos uses id_inc, so '`__dbsync_pending_upload`,`#pk`' becomes
			// '`__dbsync_pending_upload`,`id_inc`'. The drop query still matches on idxname alone.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id_inc'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'puestos' and iss.table_schema=database() ) where iss.table_name = 'puestos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'puestos' and isc.table_schema=database() ) where isc.table_name = 'puestos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for puestos: 'alter table `puestos` drop index
			// `__dbsync_pending_upload__pk`,drop column `__dbsync_pending_upload`'.
			executeSql("select @query := concat('alter table `puestos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `puestos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `puestos_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for puestos and goes back to id as the key for puntoventa.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'puntoventa' and iss.table_schema=database() ) where iss.table_name = 'puntoventa' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'puntoventa' and isc.table_schema=database() ) where isc.table_name = 'puntoventa' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for puntoventa: 'alter table `puntoventa` drop index `__dbsync_partial`,drop
			// column `__dbsync_partial`'.
			executeSql("select @query := concat('alter table `puntoventa` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `puntoventa_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `puntoventa_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for puntoventa before the list is refilled for r1011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'r1011997' and iss.table_schema=database() ) where iss.table_name = 'r1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'r1011997' and isc.table_schema=database() ) where isc.table_name = 'r1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for r1011997: 'alter table `r1011997` drop index `__dbsync_master_pk`,drop
			// column `version`'.
			executeSql("select @query := concat('alter table `r1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `r1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `r1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for r1011997 before the list is refilled for reservas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// reservas uses n_parte, so the composite value reads
			// '`__dbsync_dirty`,`__dbsync_partial`,`__dbsync_seq`,`n_parte`'.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'n_parte'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'reservas' and iss.table_schema=database() ) where iss.table_name = 'reservas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'reservas' and isc.table_schema=database() ) where isc.table_name = 'reservas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for reservas: 'alter table `reservas` drop index
			// `__dbsync_dirty__partial__seq__pk`,drop column `__dbsync_dirty`'.
			executeSql("select @query := concat('alter table `reservas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `reservas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `reservas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for reservas and goes back to id as the key for series.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'series' and iss.table_schema=database() ) where iss.table_name = 'series' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'series' and isc.table_schema=database() ) where isc.table_name = 'series' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for series: 'alter table `series` drop index `__dbsync_seq`,drop column
			// `__dbsync_seq`'.
			executeSql("select @query := concat('alter table `series` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `series_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `series_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for series before the list is refilled for tallas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'tallas' and iss.table_schema=database() ) where iss.table_name = 'tallas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'tallas' and isc.table_schema=database() ) where isc.table_name = 'tallas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for tallas: 'alter table `tallas` drop column `__dbsync_inserted_flag`,drop
			// column `__dbsync_uploader_id`'.
			executeSql("select @query := concat('alter table `tallas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tallas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tallas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for tallas before the list is refilled for tarifas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'tarifas' and iss.table_schema=database() ) where iss.table_name = 'tarifas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'tarifas' and isc.table_schema=database() ) where isc.table_name = 'tarifas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for tarifas: 'alter table `tarifas` drop index
			// `__dbsync_master_partial`,drop column `__dbsync_master_partial`'.
			executeSql("select @query := concat('alter table `tarifas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tarifas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tarifas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for tarifas before the list is refilled for tarifas_horas.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'tarifas_horas' and iss.table_schema=database() ) where iss.table_name = 'tarifas_horas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'tarifas_horas' and isc.table_schema=database() ) where isc.table_name = 'tarifas_horas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for tarifas_horas: 'alter table `tarifas_horas` drop index
			// `__dbsync_dirty`,drop column `version`'.
			executeSql("select @query := concat('alter table `tarifas_horas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tarifas_horas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tarifas_horas_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for tarifas_horas before the list is refilled for v1011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'v1011997' and iss.table_schema=database() ) where iss.table_name = 'v1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'v1011997' and isc.table_schema=database() ) where isc.table_name = 'v1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for v1011997: 'alter table `v1011997` drop index `__dbsync_master_pk`,drop
			// column `__dbsync_master_pk`'.
			executeSql("select @query := concat('alter table `v1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `v1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `v1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for v1011997 before the list is refilled for x1011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'x1011997' and iss.table_schema=database() ) where iss.table_name = 'x1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'x1011997' and isc.table_schema=database() ) where isc.table_name = 'x1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for x1011997: 'alter table `x1011997` drop index `__dbsync_partial`,drop
			// column `__dbsync_partial`'.
			executeSql("select @query := concat('alter table `x1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `x1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `x1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for x1011997 before the list is refilled for x2011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'x2011997' and iss.table_schema=database() ) where iss.table_name = 'x2011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'x2011997' and isc.table_schema=database() ) where isc.table_name = 'x2011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for x2011997: 'alter table `x2011997` drop index
			// `__dbsync_pending_upload__pk`,drop column `__dbsync_pending_upload`'.
			executeSql("select @query := concat('alter table `x2011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `x2011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `x2011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for x2011997 before the list is refilled for y1011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'y1011997' and iss.table_schema=database() ) where iss.table_name = 'y1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'y1011997' and isc.table_schema=database() ) where isc.table_name = 'y1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for y1011997: 'alter table `y1011997` drop index `__dbsync_seq`,drop column
			// `__dbsync_seq`'.
			executeSql("select @query := concat('alter table `y1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `y1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `y1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for y1011997 before the list is refilled for y2011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// y2011997 uses num, so the composite value reads
			// '`__dbsync_dirty`,`__dbsync_partial`,`__dbsync_seq`,`num`'.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'num'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'y2011997' and iss.table_schema=database() ) where iss.table_name = 'y2011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'y2011997' and isc.table_schema=database() ) where isc.table_name = 'y2011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for y2011997: 'alter table `y2011997` drop index
			// `__dbsync_dirty__partial__seq__pk`,drop column `__dbsync_dirty`'.
			executeSql("select @query := concat('alter table `y2011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `y2011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `y2011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// This empties the rows copied for y2011997 and goes back to id as the key for zonas, the
		// last synced table.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'zonas' and iss.table_schema=database() ) where iss.table_name = 'zonas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'zonas' and isc.table_schema=database() ) where isc.table_name = 'zonas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Example for zonas: 'alter table `zonas` drop column `version`,drop column
			// `__dbsync_master_partial`'.
			executeSql("select @query := concat('alter table `zonas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `zonas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `zonas_after_delete`");
		} catch (SQLException e) {}
		//remove dbsync tables
		try {
			// The sync tables go last, after every table's indexes, columns and triggers. 'if
			// exists' turns a missing table into a no-op instead of an error.
			executeSql("DROP TABLE if exists `dbsync_transaction_sequence`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_config`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_deletions`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_deletion_processed`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_slaves`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_slave_download_progress`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_transaction_sequence`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `domain_config`");
		} catch (SQLException e) {}
	}

	/**
	 * Executes a statement on the current connection.
	 *
	 * @param aQuery
	 * @throws SQLException
	 */
	public void executeSql(String aQuery) throws SQLException {
		// This uses the static connection shared by every instance. A null connection gives a
		// NullPointerException, which the catch blocks in recreateSyncSchema do not catch.
		Statement s = connection.createStatement();
		// Statement.execute accepts both queries and updates, so the 'select @query := ...' steps
		// run here and their result sets are discarded.
		s.execute(aQuery);
		s.close();
	}

	/**
	 * @param aQuery
	 * @throws SQLException
	 */
	public static PreparedStatement prepareSql(String aQuery) throws SQLException {
		return Database.getConnection().prepareStatement(aQuery);
	}

	/**
	 * @param aQuery
	 * @param aFetchType
	 * @throws SQLException
	 */
	public static PreparedStatement prepareSqlWithFlag(String aQuery, int aFetchType) throws SQLException {
		return Database.getConnection().prepareStatement(aQuery, aFetchType);
	}

	public static boolean checkAccess(Context context, String pass) {
		return toggleDetailsPanel(context, pass);
	}

	/**
	 * @return a SQL condition on the p1 alias that leaves out two sections and rows with tipo 3
	 */
	public static String getSectionFilterClause() {
		// The fragment starts with ' and', so it must follow an existing WHERE condition on a
		// query that aliases the table as p1. The 'is null' checks keep rows with no section or
		// tipo, which a bare '<>' would drop because a comparison with NULL is unknown. The
		// parameter values are pasted in as written. Example: with values 5 and 8 it reads ' and
		// (p1.id_seccion is null or (p1.id_seccion <>5 and p1.id_seccion <> 8)) and (p1.tipo is
		// null or p1.tipo<>3) '.
		return " and (p1.id_seccion is null or (p1.id_seccion <>" + AppParamDefinitions.EXCLUDED_SECTION.getValue() + " and p1.id_seccion <> " + AppParamDefinitions.SECOND_EXCLUDED_SECTION.getValue() + ")) "
				+ "and (p1.tipo is null or p1.tipo<>3) ";
	}

	static boolean isReady() {
		return ready;
	}

	/**
	 * Function to print debug data
	 *
	 * @param aText
	 */
	public static void logMessage(String aText) {
		Logger2.debug(aText);
	}

	public static boolean checkFlagString(String param) {
		return isFlagValid(param);
	}

	public static boolean matches(String hash, String plain) {
		return checkClientPassword(hash, plain);
	}

	public static int getIntSetting(Context cr, String value, boolean withColon) {
		return checkAccessLevel(cr, value, withColon);
	}

	/**
	 * @return true if the connected flag is set and the connection is still valid
	 */
	public static boolean isConnected() {
		// The flag is checked first, so when connected is false, && skips the call to
		// MySqlUtil.isConnectionValid.
		return connected && MySqlUtil.isConnectionValid(connection, timeoutMs);
	}

	public static Statement newStatement() throws SQLException {
		return Database.getConnection().createStatement();
	}
}
