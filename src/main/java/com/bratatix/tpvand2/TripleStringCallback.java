/*
 * Callback that receives three strings: a selected course, a comment and an extra value.
 */
package com.bratatix.tpvand2;

public interface TripleStringCallback {
    void onResult(String selectedCourse, String comment, String extra);
}
