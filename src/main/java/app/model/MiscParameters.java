/*
 * Reads the parametrosvarios table into MiscParameters objects. Each holds sixteen parameter
 * values, sixteen parameter names, eight sale groups and a sale point. The first findAll call
 * loads every row through findWhere, query, readAll and fromResultSet and keeps a copy in the
 * static cache. Later findAll calls hand out copies of that cache without touching the database,
 * and findFirst builds on findAll. The class only reads; it has no insert, update or delete.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiscParameters {
    private static String tableName = "parametrosvarios";
    /**
     * The select lists columns in this order. fromResultSet reads them by name, so this order only
     * shapes the SQL text.
     */
    private static String[] columnNames = new String[]{
        "id",
        "parametro1",
        "parametro2",
        "parametro3",
        "parametro4",
        "parametro5",
        "parametro6",
        "parametro7",
        "parametro8",
        "parametro9",
		"parametro10",
		"parametro11",
		"parametro12",
		"parametro13",
		"parametro14",
		"parametro15",
		"parametro16",
        "nomparametro1",
        "nomparametro2",
        "nomparametro3",
        "nomparametro4",
        "nomparametro5",
        "nomparametro6",
        "nomparametro7",
        "nomparametro8",
        "nomparametro9",
		"nomparametro10",
		"nomparametro11",
		"nomparametro12",
		"nomparametro13",
		"nomparametro14",
		"nomparametro15",
		"nomparametro16",
        "grupo_pvta1",
        "grupo_pvta2",
        "grupo_pvta3",
        "grupo_pvta4",
        "grupo_pvta5",
        "grupo_pvta6",
        "grupo_pvta7",
        "grupo_pvta8",
        "puntoventa",        
    };
    /**
     * The fields are package-private, so other classes in app.model can read all of them,
     * including those without getters.
     */
    int id;
    String param1;
    String param2;
    String param3;
    String param4;
    String param5;
    String param6;
    String param7;
    String param8;
    
    
    String param9;
    String param10;
    String param11;
    String param12;
    String param13;
    String param14;
    String param15;
    String param16;
    
    String paramName1;
    String paramName2;
    String paramName3;
    String paramName4;
    String paramName5;
    String paramName6;
    String paramName7;
    String paramName8;
    String paramName9;
    
    String paramName10;
    String paramName11;
    String paramName12;
    String paramName13;
    String paramName14;
    String paramName15;
    String paramName16;
    String saleGroup1;
    String saleGroup2;
    String saleGroup3;
    String saleGroup4;
    String saleGroup5;
    String saleGroup6;
    String saleGroup7;
    String saleGroup8;
    /**
     * Boxed so that a NULL puntoventa stays null instead of becoming 0.
     */
    Integer salePoint;  // campo 'puntoventa' en parametrosvarios
    /**
     * Filled by the first findAll and reused by every later call. No method here clears it, so
     * table changes made after that call are not seen through findAll. Because it is public,
     * outside code can replace it or set it to null to force a reload.
     */
    public static List<MiscParameters> cache;
    public static List<MiscParameters> findAll() throws SQLException {
		if (cache!=null) {
			// A fresh list is returned so that callers adding or removing entries leave the cache
			// unchanged. The MiscParameters objects inside are still shared.
			return new ArrayList<>(cache);
		} 
		// "1=1" makes the where clause match every row.
		List<MiscParameters> list=findWhere("1=1",null);
		// The cache gets its own copy, so the list returned to this first caller is also
		// independent of it.
		cache=new ArrayList<>(list);
		return list;
	}    

	/**
	 * Executes ps and maps each row in order. The caller closes ps.
	 */
	public static List<MiscParameters> readAll(PreparedStatement ps) throws SQLException {
		List<MiscParameters> out;
		out=new ArrayList<>();
		ResultSet rs;
		rs=ps.executeQuery();
		while (rs.next()) {
			
			MiscParameters misc=fromResultSet(rs);
			out.add(misc);
		}
		rs.close();
		return out;
	}		
	
	public static MiscParameters fromResultSet(ResultSet rs) throws SQLException {
		MiscParameters out=new MiscParameters();
        out.id=rs.getInt("id");      
        out.param1=rs.getString("parametro1");      
        out.param2=rs.getString("parametro2");      
        out.param3=rs.getString("parametro3");      
        out.param4=rs.getString("parametro4");      
        out.param5=rs.getString("parametro5");      
        out.param6=rs.getString("parametro6");      
        out.param7=rs.getString("parametro7");      
        out.param8=rs.getString("parametro8");  
        out.param9=rs.getString("parametro9");
        
        out.param10=rs.getString("parametro10");
        out.param11=rs.getString("parametro11");
        out.param12=rs.getString("parametro12");
        out.param13=rs.getString("parametro13");
        out.param14=rs.getString("parametro14");
        out.param15=rs.getString("parametro15");
        out.param16=rs.getString("parametro16");       
        
        
        out.paramName1=rs.getString("nomparametro1");      
        out.paramName2=rs.getString("nomparametro2");      
        out.paramName3=rs.getString("nomparametro3");      
        out.paramName4=rs.getString("nomparametro4");      
        out.paramName5=rs.getString("nomparametro5");      
        out.paramName6=rs.getString("nomparametro6");      
        out.paramName7=rs.getString("nomparametro7");      
        out.paramName8=rs.getString("nomparametro8");
        out.paramName9=rs.getString("nomparametro9");
        
        out.paramName10=rs.getString("nomparametro10");
        out.paramName11=rs.getString("nomparametro11");
        out.paramName12=rs.getString("nomparametro12");
        out.paramName13=rs.getString("nomparametro13");
        out.paramName14=rs.getString("nomparametro14");
        out.paramName15=rs.getString("nomparametro15");
        out.paramName16=rs.getString("nomparametro16");
		      
        out.saleGroup1=rs.getString("grupo_pvta1");      
        out.saleGroup2=rs.getString("grupo_pvta2");      
        out.saleGroup3=rs.getString("grupo_pvta3");      
        out.saleGroup4=rs.getString("grupo_pvta4");      
        out.saleGroup5=rs.getString("grupo_pvta5");      
        out.saleGroup6=rs.getString("grupo_pvta6");      
        out.saleGroup7=rs.getString("grupo_pvta7");      
        out.saleGroup8=rs.getString("grupo_pvta8");
        // getInt returns 0 for SQL NULL, so wasNull is checked right after it to tell a stored 0
        // from a missing value.
        out.salePoint=rs.getInt("puntoventa"); 
		if(rs.wasNull())
			out.salePoint=null;
		
		return out;
	}    
	
    /**
     * Quotes each column with doubled backticks, appends condition as text, and adds order by and
     * limit when they are given. Each value is bound as a string at positions 1, 2, 3. The
     * statement comes from Database.getConnection and is closed once readAll has mapped the rows.
     */
    public static List<MiscParameters> query(String condition, Iterable<String> valuesSet, String order, Integer limit) throws SQLException {
        String sql = "select ";
        for (int i = 0; i < columnNames.length; i++) {
            if (i > 0) {
                sql += ",";
            }
            sql += "`";
            sql += columnNames[i].replaceAll("`", "``");
            sql += "`";
        }
        sql += " from `";
        sql += tableName;
        sql += "` where ";
        sql += condition;
        if (order != null) {
            sql += " order by ";
            sql += order;
        }        
        if (limit != null) {
            sql += " limit ";
            sql += limit;
        }
        final PreparedStatement ps = Database.getConnection().prepareStatement(sql);
        if (valuesSet != null) {
            int pos = 1;
            for (String value : valuesSet) {
                ps.setString(pos, value);
                pos++;
            }
        }
        List<MiscParameters> results = readAll(ps);
        ps.close();
        return results;
    }
    
    /**
     * Returns the first cached row, or null when the table is empty. There is no order by, so the
     * database decides which row comes first.
     */
    public static MiscParameters findFirst() throws SQLException{
    	final Iterator<MiscParameters> it=findAll().iterator();
    	if(it.hasNext())
    		return it.next();
    	else
    		return null;
    }
	
	/**
	 * values may be null when the condition has no placeholders, as in findAll.
	 */
	public static List<MiscParameters> findWhere(String sqlCond,Iterable<String> values) throws SQLException {
		return query(sqlCond,values,null,null);
	}
	
	public String getParamName1(){
		return paramName1;
	}
	
	public String getParamName2(){
		return paramName2;
	}
	
	public String getParamName3(){
		return paramName3;
	}
	

	public String getParamName4(){
		return paramName4;
	}
	
	public String getParamName5(){
		return paramName5;
	}
	
	public String getParamName6(){
		return paramName6;
	}
	
	public String getParamName7(){
		return paramName7;
	}
	
	public String getParamName8(){
		return paramName8;
	}	
	
	public String getParam1(){
		return param1;
	}
	
	public String getParam2(){
		return param2;
	}
	
	public String getParam3(){
		return param3;
	}

	public String getParam4(){
		return param4;
	}
	
	public String getParam5(){
		return param5;
	}
	
	public String getParam6(){
		return param6;
	}
	
	public String getParam7(){
		return param7;
	}
	
	public String getParam8(){
		return param8;
	}	
}
