/*
 * Parses the confirmed input text as a double and adds it as a line to the owning albcpra, using
 * the stored index and unit.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import app.model.UnitOfMeasure;

import util.IntParser;

class AmountInputCallback implements ConfirmCallback {
   final albcpra owner;
   final int index;
   final UnitOfMeasure item;

   public void confirm(String value, String label, OrderLine line, int position) {
      double amount = IntParser.toDouble(value);
      // The one parsed amount fills both numeric arguments of addLine.
      this.owner.addLine(this.index, this.item, amount, amount);
   }

   AmountInputCallback(albcpra owner, int index, UnitOfMeasure item) {
      this.owner = owner;
      this.index = index;
      this.item = item;
   }
}
