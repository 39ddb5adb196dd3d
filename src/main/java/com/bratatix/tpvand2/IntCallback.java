package com.bratatix.tpvand2;

/**
 * Receives a single selected integer value.
 */
public interface IntCallback {
   void onSelected(int value);

   /** The kitchen-group dialogs report the chosen group under this name. */
   default void onSectionSelected(int value) {
      onSelected(value);
   }
}
