/*
 * Selection callback whose onResult and onCourseSelected by default forward their arguments
 * unchanged to onSelected, the only method implementers must write.
 */
package com.bratatix.tpvand2;

public interface SelectionCallback2 {
    void onSelected(int requestCode, String id, String value);

    default void onResult(int requestCode, String id, String value) { onSelected(requestCode, id, value); }

    default void onCourseSelected(int requestCode, String id, String value) { onSelected(requestCode, id, value); }
}
