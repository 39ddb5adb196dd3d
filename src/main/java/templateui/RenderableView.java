package templateui;

import org.x3y.ainformes.template.Renderable;

/**
 * A view of one renderable in the editor's list. The indent is its depth in the template tree.
 */
public interface RenderableView
{
	Renderable getRenderable();
	
	int getIndent();
	
	void setMaxIndent(int maxIndent);
	
	/** Shows the renderable's current values again. */
	void refresh();
}
