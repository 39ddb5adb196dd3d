/*
 * Loads and saves the POS screen buttons stored in the botones table and resolves their display
 * colors. Finders build a where condition and go through findWhere and query to readAll and
 * fromResultSet, which marks each loaded button clean. Every setter marks a button dirty. save
 * then inserts a new row or updates the existing one, and update is skipped when nothing changed.
 * Both write statements bind through bindParams, so its order must match the column lists in both
 * SQL strings.
 */
package app.model;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.ButtonCodeParser;
import com.bratatix.tpvand2.ButtonSpec;
import com.bratatix.tpvand2.Database;
import util.IntParser;
import util.StringUtils2;
import imageoptions.ScaleMode;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PosButton {
	
	/**
	 * Fixed at class load. Main buttons are those whose principal column is 2 when
	 * AppFlags.altMainValue is set and 1 otherwise. findNonMainByStep looks for 0.
	 */
	public static final int mainValue = AppFlags.altMainValue?2:1;

	
	private int buttonId;
	
	private String name;
	
	private String text;
	
	private String text2;
	
	private double order;
	
	private boolean hidden;

	/**
	 * Ancho del boton.
	 */
	private double buttonWidth;
	
	/**
	 * Alto del boton.
	 */
	private double buttonHeight;
	
	private String imagePath="";
	
	private String textColor="";
	
	private String backColor="";
	
	private int imageMode;
	
	private int salePoint;
	
	/**
	 * Codigo del paso al que pertenece el boton.
	 */
	private String stepKey;
			
	private int mainFlag;
		
	private int paramGroupId;
	
	/**
	 * Starts true so a new button's first save writes every field. fromResultSet clears it, and
	 * each setter sets it again. update checks it, while insert runs regardless.
	 */
	private boolean dirty=true;
		
	private void update() throws SQLException{
		if (!dirty)
			return;
		final PreparedStatement ps=Database.prepare("UPDATE `botones` SET `nombre` = ?, `texto` = ?, "+
			"`texto2` = ?, `orden` = ?, "+
			"`oculto` = ?, "+
			"`xancho` = ?, "+
			"`xalto` = ?, `imagen` = ?, `colortexto` = ?, `colorfondo` = ?, "+
			"`modoimagen` = ?, "+
			"`puntoventa` = ?, "+
			"`clave_paso` = ?, "+
			"`principal` = ?, `grupo_parametros_id` = ? WHERE id = ?");
		// bindParams fills parameters 1 to 15 and returns 16, which becomes the position of the id
		// in the where clause.
		int ip1=1;
		ip1=bindParams(ps,ip1);
		ps.setInt(ip1++,buttonId);
		ps.execute();
		ps.close();
	}
	
	/**
	 * Binds the fifteen data fields from position ip onward and returns the next free position, so
	 * the caller can add parameters after them. hidden is stored as 1 or 0.
	 */
	private int bindParams(PreparedStatement ps,int ip) throws SQLException{
		ps.setString(ip++,this.name);
		ps.setString(ip++,this.text);
		ps.setString(ip++,this.text2);
		ps.setDouble(ip++,this.order);
		ps.setInt(ip++,this.hidden?1:0);
		ps.setDouble(ip++,this.buttonWidth);
		ps.setDouble(ip++,this.buttonHeight);
		ps.setString(ip++,this.imagePath);
		ps.setString(ip++,this.textColor);
		ps.setString(ip++,this.backColor);
		ps.setInt(ip++,this.imageMode);
		ps.setInt(ip++,this.salePoint);
		ps.setString(ip++,this.stepKey);
		ps.setInt(ip++,this.mainFlag);
		ps.setInt(ip++, this.paramGroupId);
		return ip;
	}
	
	/**
	 * Uses select *, so fromResultSet depends on column names rather than positions. Every value
	 * is bound with setString in iteration order, so integer arguments must be converted first or
	 * written into the condition.
	 */
	private static List<PosButton> query(String condition, Iterable<String> valuesSet, String order, Integer limit) throws SQLException {
	StringBuilder bld = new StringBuilder();
	bld.append("select * from `botones` where ");
	bld.append(condition);
	if(order != null){
	  bld.append(" order by ");
	  bld.append(order);
	}
	String sql = bld.toString();
	if(limit != null) sql += " limit "+limit;
	PreparedStatement ps = Database.prepare(sql);
	if(valuesSet != null){
	  int pos = 1;
	  for(String value : valuesSet){
	   ps.setString(pos, value);
	   pos++;
	  }
	}
	List<PosButton> results = readAll(ps);
	ps.close();
	return results;
	}
	
	/**
	 * Both values are bound as parameters. With several matches, the first row the database
	 * returns is used; null means no match.
	 */
	public static PosButton findByNameAndStep(String name,String step) throws SQLException {
		List<PosButton> li=findWhere("nombre = ? AND clave_paso = ?",
				Arrays.asList(name,step)
		);
		return li.size()>0?li.get(0):null;
		
	}
	
	/**
	 * groupId is turned into a string because query binds every value with setString.
	 */
	public static PosButton findByNameAndParamGroup(String name,int groupId) throws SQLException {
		List<PosButton> li=findWhere("nombre = ? AND grupo_parametros_id = ?",
				Arrays.asList(name,String.valueOf(groupId))
		);
		return li.size()>0?li.get(0):null;
	}
	
	public static PosButton findMainByName(String name) throws SQLException {
		// mainValue is an int constant and goes into the SQL text, while only name is bound.
		List<PosButton> li=findWhere("nombre = ? AND "+"principal = "+mainValue,
				Arrays.asList(name)
		);
		return li.size()>0?li.get(0):null;
	}
	
	public static List<PosButton> findNonMainByStep(String step) throws SQLException {
		return findWhere("principal = 0 AND clave_paso = ?",			
				Arrays.asList(step)
		);
		
	}
	
	public static List<PosButton> findByParamGroup(int groupId) throws SQLException {
		return findWhere("grupo_parametros_id = "+groupId);
	}	
	
	public static List<PosButton> findMain() throws SQLException {
		return findWhere("principal = "+mainValue);		
	}
	
	public static List<PosButton> readAll(PreparedStatement ps) throws SQLException {
		List<PosButton> out;
		out=new ArrayList<>();
		ResultSet rs;
		
		rs=ps.executeQuery();
		while (rs.next())
			out.add(fromResultSet(rs));
		rs.close();
		
		return out;
	}	
	
	
	/**
	 * Builds a loaded button with dirty false. Name, text, image and color columns pass through
	 * StringUtils2.orDefault with "" as fallback, while stepKey is taken as read. Any nonzero
	 * oculto marks the button hidden.
	 */
	public static PosButton fromResultSet(ResultSet rs) throws SQLException {		
		PosButton out;
		out=new PosButton();
		out.buttonId=rs.getInt("id");
		out.name=StringUtils2.orDefault(rs.getString("nombre"),"");
		out.text=StringUtils2.orDefault(rs.getString("texto"),"");
		out.text2=StringUtils2.orDefault(rs.getString("texto2"),"");
		out.order=rs.getDouble("orden");
		out.hidden=rs.getInt("oculto")==0?false:true;
		out.buttonWidth=rs.getDouble("xancho");
		out.buttonHeight=rs.getDouble("xalto");
		out.imagePath=StringUtils2.orDefault(rs.getString("imagen"),"");
		out.textColor=StringUtils2.orDefault(rs.getString("colortexto"),"");
		out.backColor=StringUtils2.orDefault(rs.getString("colorfondo"),"");
		out.imageMode=rs.getInt("modoimagen");
		out.salePoint=rs.getInt("puntoventa");
		out.stepKey=rs.getString("clave_paso");
		out.mainFlag=rs.getInt("principal");
		out.paramGroupId=rs.getInt("grupo_parametros_id");
		out.dirty=false;
		return out;
	}
	
	private void insert() throws SQLException {
		// RETURN_GENERATED_KEYS asks the driver to return the key created by this insert, which is
		// then read into buttonId. The SET column list matches the update statement, so bindParams
		// serves both.
		final PreparedStatement ps=Database.prepareSqlWithFlag("INSERT INTO `botones` SET `nombre` = ?, `texto` = ?, "
				+			
				"`texto2` = ?, `orden` = ?, "
				+
				"`oculto` = ?, "+
				"`xancho` = ?, "+
				"`xalto` = ?, `imagen` = ?, `colortexto` = ?, `colorfondo` = ?, "
				+
				"`modoimagen` = ?, "+
				"`puntoventa` = ?, "+
				"`clave_paso` = ?, "+
				"`principal` = ?, `grupo_parametros_id` = ?",Statement.RETURN_GENERATED_KEYS);
		int ip=1;
		ip=bindParams(ps,ip);
		
		ps.execute();
		ResultSet rsk=ps.getGeneratedKeys();
		rsk.first();
		buttonId=rsk.getInt(1);
		rsk.close();
		ps.close();
	}	
	
	private static List<PosButton> findWhere(String sqlCond) throws SQLException {
		return findWhere(sqlCond, null);
	}	
	
	private static List<PosButton> findWhere(String sqlCond, Iterable<String> values) throws SQLException {
		return query(sqlCond, values, null, null);
	}
	
	public void delete() throws SQLException {
		// Deleting an unsaved button throws. After a delete, buttonId returns to 0, so a later
		// save inserts again.
		if(buttonId <= 0) throw new IllegalStateException();
		PreparedStatement ps = Database.prepare("DELETE FROM `botones` WHERE id = ?");
		ps.setInt(1, buttonId);
		ps.execute();
		ps.close();
		buttonId = 0;
	}

	private void validate(){
		
	}
	
	public void setParamGroupId(int paramGroupId) {
		this.paramGroupId = paramGroupId;
		dirty=true;
	}
	
	/**
	 * Visibility is stored inverted, as hidden. The call goes through setHidden, so the button is
	 * marked dirty.
	 */
	public PosButton setVisible(boolean b){
		return setHidden(!b);
	}
	
	public String getBackColor(){
		return backColor;
	}
	
	/**
	 * Under AppFlags.builtInButtons the color comes from ButtonSpec by name, and the stored value
	 * is ignored. Otherwise the stored backColor string is parsed. If that gives null, the name is
	 * parsed as a button code and that spec's background color is used. The result can still be
	 * null when no source yields a color.
	 */
	public Integer resolveBackColor(){
		if(AppFlags.builtInButtons){
			return ButtonSpec.backgroundColorFor(name);
		}
		Integer colorInt=IntParser.parseColor(backColor);
		if(colorInt==null){
			ButtonSpec bs=ButtonCodeParser.parse(getName());
			if(bs!=null)
				colorInt=bs.getBackgroundColor();
		}
		return colorInt;
	}	
	
	/**
	 * Parses only the stored string, without the fallbacks of resolveBackColor.
	 */
	public Integer backColorValue(){
		return IntParser.parseColor(backColor);
	}
	
	public String getTextColor(){
		return textColor;
	}
	
	public Integer textColorValue(){
		return IntParser.parseColor(textColor);
	}	
	
	/**
	 * Follows the same order as resolveBackColor: the built-in spec by name, then the stored
	 * textColor, then the color from parsing the name as a button code.
	 */
	public Integer resolveTextColor(){
		if(AppFlags.builtInButtons){
			return ButtonSpec.textColorFor(name);
		}
		Integer colorInt=IntParser.parseColor(textColor);
		if(colorInt==null){
			ButtonSpec bs=ButtonCodeParser.parse(getName());
			if(bs!=null)
				colorInt=bs.getTextColor();
		}
		return colorInt;
	}		
	
	public double getButtonHeight(){
		return buttonHeight;
	}
	
	public double getButtonWidth(){
		return buttonWidth;
	}	
	
	public String getImagePath(){
		return imagePath;
	}
		
	/**
	 * Only TICKET_DIRECTO_DORREVEX under builtInButtons is left unscaled. Every other button fits
	 * both dimensions, and the stored imageMode is not consulted.
	 */
	public ScaleMode getScaleMode(){
		if(AppFlags.builtInButtons){
			if(this.name.equals("TICKET_DIRECTO_DORREVEX")){
				return ScaleMode.DO_NOT_SCALE;
			}
		}
		return ScaleMode.FIT_BOTH;
	}	
	
	/**
	 * buttonId 0 means the button was never stored, so it is inserted. A positive id updates the
	 * row, and a negative id throws.
	 */
	public void save() throws SQLException {
		validate();
		if(buttonId < 0) throw new IllegalStateException();
		if(buttonId == 0) insert();
		else update();
	}
	

	
	/**
	 * Stores the scale mode as a modoimagen code: FIT_WIDTH 1, FIT_HEIGHT 2, FIT_BOTH 3,
	 * DO_NOT_SCALE 4, any other value 0. The call goes through setImageMode, so the button is
	 * marked dirty.
	 */
	public PosButton setImageScaling(ScaleMode sc){
		switch(sc){
		case FIT_WIDTH:
			setImageMode(1);
			break;
		case FIT_HEIGHT:
			setImageMode(2);
			break;
		case FIT_BOTH:
			setImageMode(3);
			break;
		case DO_NOT_SCALE:
			setImageMode(4);
			break;
		default:
			setImageMode(0);
		}
		return this;
	}	
	
	
	public PosButton setButtonHeight(double buttonHeight) {
		this.buttonHeight = buttonHeight;
		dirty=true;
		return this;
	}
	
	public PosButton setButtonWidth(double buttonWidth) {
		this.buttonWidth = buttonWidth;
		dirty=true;
		return this;
	}
	
	public PosButton setImagePath(String imagePath) {
		this.imagePath = imagePath;
		dirty=true;
		return this;
	}
	
	public PosButton setImageMode(int imageMode) {
		this.imageMode = imageMode;
		dirty=true;
		return this;
	}

	public String getName() {
		return name;
	}

	public PosButton setName(String name) {
		this.name = name;
		dirty=true;
		return this;
	}

	public boolean isHidden() {
		return hidden;
	}

	public PosButton setHidden(boolean hidden) {
		this.hidden = hidden;
		dirty=true;
		return this;
	}

	public double getOrder() {
		return order;
	}

	public PosButton setOrder(double order) {
		this.order = order;
		dirty=true;
		return this;
	}

	public PosButton setMainFlag(int mainFlag) {
		this.mainFlag = mainFlag;
		dirty=true;
		return this;
	}
	
	public String getText() {
		return text;
	}
	
	public PosButton setText(String text) {
		this.text = text;
		dirty=true;
		return this;
	}
		
	public String getText2() {
		return text2;
	}
	
	public PosButton setText2(String text2) {
		this.text2 = text2;
		dirty=true;
		return this;
	}
	
	public PosButton setSalePoint(int salePoint) {
		this.salePoint = salePoint;
		dirty=true;
		return this;
	}
	
	public PosButton setBackColor(String backColor) {
		this.backColor = backColor;
		dirty=true;
		return this;
	}
	
	public PosButton setTextColor(String textColor) {
		this.textColor = textColor;
		dirty=true;
		return this;
	}

	public PosButton setStepKey(String stepKey) {
		this.stepKey = stepKey;
		dirty=true;
		return this;
	}	
	
}
