package com.bratatix.tpvand2;

/** What TallasColoresDialog reports on OK: the article, its name with size and colour, and their ids ("0": none). */
public interface SizeColorCallback {
    void onResult(String articleId, String name, String colorId, String sizeId);
}
