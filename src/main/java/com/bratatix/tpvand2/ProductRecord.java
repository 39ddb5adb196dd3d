/*
 * Mutable data holder with only public fields and no methods. code is a boxed Integer and can be
 * null, while the primitive fields default to zero or false.
 */
package com.bratatix.tpvand2;

import java.util.Date;

import app.pago.PaymentType;

public class ProductRecord {
   public Integer code;
   public String description;
   public String reference;
   public double price;
   public double weight;
   public int quantity;
   public String alias;
   public String label;
   public PaymentType tax;
   public int typeCode;
   public String category;
   public int position;
   public int count;
   public String note;
   public boolean flag;
   public int rank;
   public String text;
   public Date date;
   public int level;
}
