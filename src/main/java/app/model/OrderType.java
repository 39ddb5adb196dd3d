/*
 * Four order kinds, each tied to a fixed int; fromValue maps an int back to its constant through a
 * map filled once when the class loads.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public enum OrderType {
    PEDIDO_A_PROVEEDOR(0),
    PEDIDO_A_CENTRAL(1),
    PEDIDO_A_OTRO_PUNTO(2),
    PEDIDO_A_SERVIR(3);


    private int value;
    private static Map<Integer, OrderType> byValue = new HashMap<>();

    OrderType(int value) {
        this.value = value;
    }

    static {
        for (OrderType ot : OrderType.values()) {
            byValue.put(ot.value, ot);
        }
    }

    public static OrderType fromValue(int value) {
        // Returns null for an int with no constant, such as 4.
        return byValue.get(value);
    }

    public int getValue() {
        return value;
    }

}
