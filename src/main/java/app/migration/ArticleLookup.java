/*
 * Returns the unit rows of a product.
 */
package app.migration;

import app.model.ArticleUnit;
import app.model.Product;
import app.model.TableCode;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class ArticleLookup {

    public static List<ArticleUnit> findArticles(Product product) throws SQLException {
        List<ArticleUnit> articles = ArticleUnit.queryWhere("id_articulo = ?", Arrays.asList(new String[]{"" + product.getId()}));
        // If the product has no units, one is created and saved with the generic units code,
        // factor 1.0 and the active, default and fast-access flags set, so callers get a non-empty
        // list.
        if (articles.size() == 0) {
            ArticleUnit obj = new ArticleUnit();
            obj.setUnitId(TableCode.UNIDADES.getCode());
            obj.setArticleId(product.getId());
            obj.setActive(true);
            obj.setDefault(true);
            obj.setFastAccess(true);
            obj.setConversionFactor(1.0);
            obj.save();
            articles.add(obj);
        }
        return articles;
    }

}
