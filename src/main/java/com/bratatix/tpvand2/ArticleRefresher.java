package com.bratatix.tpvand2;

/**
 * Brings the sales screen's article grid up to date after the catalogue changed (an article saved
 * or deleted): the open family's articles are read again, on the UI thread.
 */
class ArticleRefresher {

    void refresh() {
        pendientes.uiHandler.post(() -> {
            pendientes screen = pendientes.instance;
            if (screen != null) screen.loadArticles(pendientes.currentFamilyId);
        });
    }
}
