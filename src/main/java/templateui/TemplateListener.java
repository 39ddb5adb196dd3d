package templateui;

import org.x3y.ainformes.template.Renderable;

/**
 * Told of each edit the views make to a renderable of the template.
 */
public interface TemplateListener
{
	void onRenderableChanged(Renderable r);
}
