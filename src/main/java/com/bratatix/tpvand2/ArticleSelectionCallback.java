/*
 * Receives one chosen article's code, name, price or cost, two descriptions, quantity limit and a
 * flag.
 */
package com.bratatix.tpvand2;

public interface ArticleSelectionCallback {
  void onArticleSelected(
      String code,
      String name,
      String priceOrCost,
      String description1,
      String description2,
      int maxQuantity,
      boolean isCurrentPrice
  );
}
