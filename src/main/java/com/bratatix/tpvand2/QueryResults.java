/*
 * Plain holder of three result sets plus a label and a total, which start empty and at zero.
 */
package com.bratatix.tpvand2;

import java.sql.ResultSet;

class QueryResults {
    public ResultSet primaryResult;
    public ResultSet secondaryResult;
    public String label = "";
    public double total = 0.0d;
    public ResultSet tertiaryResult;

    QueryResults() {
    }
}
