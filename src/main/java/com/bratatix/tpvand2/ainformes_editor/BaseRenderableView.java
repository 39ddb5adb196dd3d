package com.bratatix.tpvand2.ainformes_editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;
import android.view.View;

import com.bratatix.winex_pda3.R;

import org.x3y.ainformes.template.Renderable;
import org.x3y.ainformes.template.Template;

/**
 * One row of the TemplateView's list: an indent as deep as the renderable sits in the tree, the
 * drag knob (three levels below this view, as TemplateView.onDragTouch expects) and the content
 * that each kind of renderable fills in refreshContent.
 */
abstract class BaseRenderableView extends LinearLayout implements templateui.RenderableView
{
	Renderable renderable;
	TemplateView templateView;
	int maxIndent;
	final LinearLayout content;
	final View indentView;
	
	@SuppressLint("ClickableViewAccessibility")
	BaseRenderableView(Context context)
	{
		super(context);
		inflate(context, R.layout.view_renderable, this);
		content = (LinearLayout)findViewById(R.id.view_content);
		indentView = findViewById(R.id.view_indent);
		findViewById(R.id.view_drag_knob).setOnTouchListener(
				(v, event) -> templateView != null && templateView.onDragTouch(BaseRenderableView.this, event));
	}
	
	public void setRenderable(Renderable r)
	{
		renderable = r;
	}
	
	public void setTemplateView(TemplateView tv)
	{
		templateView = tv;
	}
	
	MainActivity getMainActivity()
	{
		return (MainActivity)getContext();
	}
	
	@Override
	public Renderable getRenderable()
	{
		return renderable;
	}
	
	/**
	 * 0 for the template's own children, one more for each group above.
	 */
	@Override
	public int getIndent()
	{
		int indent = 0;
		for(Renderable p = renderable.getParent(); p != null && !(p instanceof Template); p = p.getParent())
			indent++;
		return indent;
	}
	
	@Override
	public void setMaxIndent(int maxIndent)
	{
		this.maxIndent = maxIndent;
	}
	
	@Override
	public void refresh()
	{
		// 10 px per level, as TemplateView.adjustLayout2 reserves
		indentView.getLayoutParams().width = getIndent() * 10;
		content.removeAllViews();
		refreshContent();
	}
	
	abstract void refreshContent();
}
