/*
 * Adapts a ParameterValue to AlertHelper. store sets the value and calls resolve, rethrowing any
 * SQLException unchecked, and load returns the current value.
 */
package com.bratatix.tpvand2;

import app.model.ParameterValue;

import helpers.AlertHelper;

import java.sql.SQLException;

public class DatabaseTaskWrapper implements AlertHelper {
   private final ParameterValue database;

   public DatabaseTaskWrapper(ParameterValue database) {
      this.database = database;
   }

   public void store(String value) {
      try {
         this.database.setValue(value).resolve();
      } catch (SQLException e) {
         throw new RuntimeException(e);
      }
   }

   public String load() {
      return this.database.getValue();
   }
}
