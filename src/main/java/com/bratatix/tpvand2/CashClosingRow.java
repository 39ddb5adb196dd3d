/*
 * Holds the figures of one closing row and converts them with toMap into a string-keyed map. The
 * map nests one small map per payment line and takes each line's visible flag from the owner's
 * cobroVisible map.
 */
package com.bratatix.tpvand2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CashClosingRow {
    int number;
    Date date;
    double total;
    int postId;
    double cardPot;
    double payments;
    double collections;
    double count;
    double difference;
    public HashMap<Object, Object> paymentMethodsByCode;
    List<CierreCobroLinea> paymentLines;
    final informe_cierres_de_caja owner;

    CashClosingRow(informe_cierres_de_caja owner) {
        this.owner = owner;
    }
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("numero", this.number);
        map.put("fecha", this.date);
        map.put("total", this.total);
        map.put("puesto", this.postId);

        List<Map<String, Object>> mapArray = new ArrayList<Map<String, Object>>();
        Map<String, Object> cl = null;
        // paymentLines must be set before toMap runs. Each entry adds the method's name, its
        // amount and whatever cobroVisible.get returns for that method.
        for (CierreCobroLinea clinea : this.paymentLines) {
            cl = new HashMap<String, Object>();
            cl.put("formaCobro", clinea.method.getName());
            cl.put("importe", clinea.amount);
            Object visible = owner.cobroVisible.get(clinea.method);
            cl.put("visible", visible);
            mapArray.add(cl);
        }

        map.put("formasCobro", mapArray);
        // The by-code map is stored by reference, as the field holds it.
        map.put("formasCobroPorCodigo", this.paymentMethodsByCode);

        map.put("boteDorrevex", this.cardPot);
        map.put("pagos", this.payments);
        map.put("cobros", this.collections);
        map.put("recuento", this.count);
        map.put("descuadre", this.difference);

        return map;
    }
}
