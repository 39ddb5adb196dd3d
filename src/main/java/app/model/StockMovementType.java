/*
 * Defines the stock movement kinds and the integer codes Invoice stores in its stockini column.
 * fromCode looks a code up in a map filled once at class load and returns null for codes not
 * listed.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public enum StockMovementType {

	COMPRA(0), 
	STOCK_INICIAL(1), 
	REGULARIZACION(2), 
	FABRICACION(3), 
	TRASPASO(4), 
	AJUSTE_STOCK_LOTES(5),
	AJUSTE_STOCK(6);

	private int code;

	private static final Map<Integer, StockMovementType> byCode = new HashMap<Integer, StockMovementType>();

	static {
		for(StockMovementType op : values()) {
			byCode.put(op.getCode(), op);
		}
	}

	private StockMovementType(int code) {
		this.code = code;
	}

	public static StockMovementType fromCode(int code) {
		return byCode.get(code);
	}

	public int getCode() {
		return code;
	}

}
