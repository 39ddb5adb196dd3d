/*
 * Reports a display's type code and the width of a column.
 */
package app.display;

public interface DisplayInfo {
	
	public int getType();
	
	public int getColumnWidth(int colIndex);

}
