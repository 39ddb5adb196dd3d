/*
 * Moves the articulos screen to the next entry of articulos.imageNames and, unless that entry is
 * "0", reloads the article, its fractions, its family combinations and its printer slots.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosNextListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        try
        {
            // Reads entry index+1 before the index is bumped, so past the end of the array the
            // lookup throws first, the index stays as it was, and the empty catch leaves the
            // screen unchanged.
            art.articleId = articulos.imageNames[art.articleIndex.intValue() + 1];
            art.articleIndex = Integer.valueOf(art.articleIndex.intValue() + 1);
            if(!art.articleId.equals("0"))
            {
                art.loadArticle();
                art.loadFractions();
                art.loadFamilyCombinations();
                art.refreshPrinterSlots();
            }
        }
        catch(Exception exception) { }
    }

    final articulos art;
    ArticulosNextListener(articulos articulos)
    {
        art = articulos;
    }
}
