/*
 * Shows a report template tree as an indented, editable list. rebuild flattens the Template
 * through addViews into one view per block, with closing markers for most group blocks, then gives
 * every view a shared maximum indent and notifies the ListView adapter set up in initView.
 * onDragTouch implements drag and drop by knobs: it highlights the knob under the finger, and on
 * release moves the dragged Renderable into or after the target block and rebuilds. onLayout sizes
 * the list and the side margins from the template's text width and the deepest indent.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

import org.x3y.ainformes.template.BigText;
import org.x3y.ainformes.template.Else;
import org.x3y.ainformes.template.Footer;
import org.x3y.ainformes.template.Header;
import org.x3y.ainformes.template.If;
import org.x3y.ainformes.template.Image;
import org.x3y.ainformes.template.Iterator;
import org.x3y.ainformes.template.Logo;
import org.x3y.ainformes.template.QrCode;
import org.x3y.ainformes.template.Renderable;
import org.x3y.ainformes.template.Row;
import org.x3y.ainformes.template.Set;
import org.x3y.ainformes.template.Template;
import org.x3y.ainformes.template.TemplateType;
import org.x3y.ainformes.template.ValidationUtils;

public class TemplateView extends LinearLayout
{
	/**
	 * Root of the tree being shown; while it is null, rebuild leaves views empty.
	 */
	private Template template;
	private ListView listView;
	private View leftMargin;
	private View rightMargin;
	private templateui.TemplateListener listener;
	/**
	 * Flattened depth-first list from the last rebuild, with each group's end marker placed after
	 * that group's contents; it is cleared and refilled on every rebuild.
	 */
	List<templateui.RenderableView> views;
	
	/**
	 * Drag state carried across touch events: the view whose knob was pressed, and the knob
	 * currently highlighted as the drop target; both are reset on up and on cancel.
	 */
	private View dragSource = null;
	private View dropTarget = null;
	
	public TemplateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initView();
	}
	
	/**
	 * Appends views for r and, for group blocks, for its descendants in depth-first order. Row and
	 * BigText get a RowView; Iterator, If, Else, Header, Footer and Set get a GroupView; Logo,
	 * QrCode and Image get their own views. The Template itself gets no view.
	 */
	private void addViews(Renderable r)
	{
		if(r instanceof Row)
		{
			RowView rv = new RowView(getContext());
			views.add(rv);
			rv.setRow((Row)r);
			rv.setTemplateView(this);
		}
		
		if(r instanceof BigText)
		{
			RowView rv = new RowView(getContext());
			views.add(rv);
			rv.setBigText((BigText)r);
			rv.setTemplateView(this);
		}
		
		if(r instanceof Iterator)
		{
			GroupView gv = new GroupView(getContext());
			views.add(gv);
			gv.setRenderable(r);
			gv.setTemplateView(this);
		}
		
		if(r instanceof If)
		{
			GroupView gv = new GroupView(getContext());
			views.add(gv);
			gv.setRenderable(r);
			gv.setTemplateView(this);
			
			// Inserting "Else" if it's not present
			if(ValidationUtils.countInstancesOf(r.getChildren(), Else.class) == 0)
			{
				// The Else is added before the child list is read below, so the same pass walks it
				// and gives it a GroupView.
				Else el = new Else();
				el.setParent(r);
				r.getChildren().add(el);
			}
		}
		
		if(r instanceof Else)
		{
			GroupView gv = new GroupView(getContext());
			views.add(gv);
			gv.setRenderable(r);
			gv.setTemplateView(this);
		}
		
		if(r instanceof Header)
		{
			GroupView gv = new GroupView(getContext());
			views.add(gv);
			gv.setRenderable(r);
			gv.setTemplateView(this);
		}
		
		if(r instanceof Footer)
		{
			GroupView gv = new GroupView(getContext());
			views.add(gv);
			gv.setRenderable(r);
			gv.setTemplateView(this);
		}
		
		if(r instanceof Set)
		{
			GroupView gv = new GroupView(getContext());
			views.add(gv);
			gv.setRenderable(r);
			gv.setTemplateView(this);
		}
		
		if(r instanceof Logo)
		{
			LogoView lv = new LogoView(getContext());
			views.add(lv);
			lv.setLogo((Logo)r);
			lv.setTemplateView(this);
		}
		
		if(r instanceof QrCode)
		{
			QrCodeView qrView = new QrCodeView(getContext());
			views.add(qrView);
			qrView.setQrCode((QrCode)r);
			qrView.setTemplateView(this);
		}
		
		if(r instanceof Image)
		{
			TemplateImageView imgView = new TemplateImageView(getContext());
			views.add(imgView);
			imgView.setImage((Image)r);
			imgView.setTemplateView(this);
		}
		
		List<Renderable> child = r.getChildren();
		// Only these group types recurse here; Template children are handled in the next block,
		// and children of other blocks get no views.
		if(r instanceof Iterator || r instanceof If || r instanceof Else || r instanceof Header || r instanceof Footer || r instanceof Set)
		{
			if(child != null)
			{
				for(Renderable c : child)
					addViews(c);
			}
		}
		
		// HTML templates always get a header and a footer, shown before the other children
		if(r instanceof Template)
		{
			Template tpl = (Template)r;
			if(tpl.getType() == TemplateType.HTML)
			{
				boolean headerFound = false;
				// Only the first Header is shown; the break stops a second one from being added.
				for(Renderable c : child)
				{
					if(c instanceof Header)
					{
						addViews(c);
						headerFound = true;
						break;
					}
				}
				if(!headerFound)
				{
					// A missing header is created in the template model itself, so the new block
					// stays in the template after this rebuild.
					Renderable header = new Header();
					header.setParent(r);
					tpl.getChildren().add(header);
					addViews(header);
				}
				
				boolean footerFound = false;
				for(Renderable c : child)
				{
					if(c instanceof Footer)
					{
						addViews(c);
						footerFound = true;
						break;
					}
				}
				if(!footerFound)
				{
					Renderable footer = new Footer();
					footer.setParent(r);
					tpl.getChildren().add(footer);
					addViews(footer);
				}
			}
			// For HTML templates Header and Footer were added above; for any other template type
			// this skip leaves them with no views. All other children keep their list order.
			for(Renderable c : child)
			{
				if((c instanceof Header) || (c instanceof Footer))
					continue;
				
				try {
					addViews(c);
				}
				catch(Throwable t) {
					throw t;
				}
			}
		}
		
		// Closing markers for group blocks
		if(r instanceof Iterator)
		{
			// Else gets no end marker, so an If's single end marker comes after the contents of
			// its Else branch too.
			GroupEndView gv = new GroupEndView(getContext());
			views.add(gv);
			gv.setRenderable(r);
		}
		if(r instanceof If)
		{
			GroupEndView gv = new GroupEndView(getContext());
			views.add(gv);
			gv.setRenderable(r);
		}
		if(r instanceof Header)
		{
			GroupEndView gv = new GroupEndView(getContext());
			views.add(gv);
			gv.setRenderable(r);
		}
		if(r instanceof Footer)
		{
			GroupEndView gv = new GroupEndView(getContext());
			views.add(gv);
			gv.setRenderable(r);
		}
		if(r instanceof Set)
		{
			GroupEndView gv = new GroupEndView(getContext());
			views.add(gv);
			gv.setRenderable(r);
		}
	}
	
	/**
	 * Sets the weights of the list and the two margin views, and returns true only when the list
	 * weight changed. For example, maxIdent 2, width 600 and text width 48 give (2*10+40)/600 +
	 * 48/150 = 0.1 + 0.32 = 0.42, so each margin gets 0.29. Sums above 1 are capped at 1, which
	 * leaves no margin, and portrait orientation always gives the list weight 1.
	 */
	private boolean adjustLayout2(int windowWidth)
	{
		Log.d("TemplateView", "adjustLayout()");
		if(template == null)
			return false;
		
		float textWidth = template.getTextRenderWidth();
		
		int maxIdent = 0;
		for(templateui.RenderableView v : views)
		{
			int ident = v.getIndent();
			if(maxIdent < ident)
				maxIdent = ident;
		}
		
		float textWeight = (((float)(maxIdent * 10 + 40) / (float)windowWidth) + textWidth / 150f);
		
		// First let's set weights for text view and margins
		if(textWeight > 1)
			textWeight = 1;
		float margin = (1 - textWeight) / 2;
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			textWeight = 1;
		
		boolean r = false;
		// Only the list weight is compared, so the margin weights are written only along with it;
		// a true result makes onLayout call templateui.DragUtils.refreshLayout.
		if(textWeight != ((LinearLayout.LayoutParams)listView.getLayoutParams()).weight)
		{
			((LinearLayout.LayoutParams)listView.getLayoutParams()).weight = textWeight;
			((LinearLayout.LayoutParams)leftMargin.getLayoutParams()).weight = margin;
			((LinearLayout.LayoutParams)rightMargin.getLayoutParams()).weight = margin;
			
			r = true;
		}
		
		Log.d("TemplateView", "adjustLayout()-END");
		return r;
	}
	
	/**
	 * Must run before any rebuild: it creates the views list and wires the ListView to a
	 * TemplateListAdapter built over this view, which rebuild later notifies.
	 */
	@SuppressLint("ClickableViewAccessibility")
    private void initView()
	{
		template = null;
		views = new ArrayList<>();
		
		inflate(getContext(), R.layout.view_template, this);
		
		// Setting adapter
		listView = (ListView)findViewById(R.id.subview_container);
		TemplateListAdapter adapter = new TemplateListAdapter(this);
		listView.setAdapter(adapter);
		
		// Margins
		leftMargin = findViewById(R.id.left_margin);
		rightMargin = findViewById(R.id.right_margin);
	}
	
	/**
	 * Matches by identity against each view's Renderable and focuses the first match; a row absent
	 * from the last rebuild does nothing.
	 */
	public void focusRow(Row row)
	{
		for(templateui.RenderableView rv : views)
		{
			if(rv.getRenderable() == row)
			{
				((View)rv).requestFocus();
				return;
			}
		}
	}
	
	/**
	 * Touch handler for drag knobs, given the view that owns the pressed knob. It first stops the
	 * ListView from intercepting, so the drag does not become a scroll, and always returns true so
	 * it keeps receiving the gesture.
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean onDragTouch(View view, MotionEvent event)
	{
		listView.requestDisallowInterceptTouchEvent(true);
		
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				Log.d("TOUCH", "DOWN");
				dragSource = view;
				dropTarget = null;
				break;
			case MotionEvent.ACTION_MOVE:
				Log.d("TOUCH", "MOVE");
				
				float x = event.getRawX();
				float y = event.getRawY();
				
				if((dragSource != null))
				{
					// Removing previous target if has been set
					if(dropTarget != null)
					{
						dropTarget.setBackgroundColor(
								ContextCompat.getColor(getContext(), R.color.AinformesEditor_colorPrimaryDark));
						dropTarget = null;
					}
					
					// Raw screen coordinates are used because the finger can move over rows other
					// than the one receiving the events.
					View droppedOver = templateui.DragUtils.findViewAt(this, (int)x, (int)y);
					if(droppedOver != null)
					{
						View knob = dragSource.findViewById(R.id.view_drag_knob);
						// Only another drag knob qualifies; releasing over the source's own knob
						// or any other view leaves no target, so nothing moves.
						if((droppedOver != knob) && (droppedOver.getId() == R.id.view_drag_knob))
						{
							droppedOver.setBackgroundColor(0xff440000);
							dropTarget = droppedOver;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				Log.d("TOUCH", "UP");
				if((dragSource != null) && (dropTarget != null))
				{
					// Source or ancestors of target must not be source!
					dropTarget.setBackgroundColor(
							ContextCompat.getColor(getContext(), R.color.AinformesEditor_colorPrimaryDark));
					
					Renderable ren = ((templateui.RenderableView)dragSource).getRenderable();
					// Each knob sits three levels below the RenderableView that owns it, so three
					// getParent calls reach the target's row or group view.
					templateui.RenderableView vtd = (templateui.RenderableView)dropTarget.getParent().getParent().getParent();
					
					Renderable target = vtd.getRenderable();
					Renderable parent = target;
					boolean targetIsSource = false;
					// Walks from the target up to the root; if the source is found, the drop would
					// put the block inside itself or its own subtree, so it is ignored.
					while(parent != null)
					{
						if(parent == ren)
						{
							targetIsSource = true;
							break;
						}
						parent = parent.getParent();
					}
					if(!targetIsSource)
					{
						// Target is not source or source's descendant
						
						// First we use views to ensure to target is element or part
						if((vtd instanceof GroupView) &&
								((target instanceof Iterator) || (target instanceof If) || (target instanceof Else)
										|| (target instanceof Header) || (target instanceof Footer)))
						{
							// Now really moving element to target element's child
							ren.getParent().getChildren().remove(ren);
							ren.setParent(target);
							target.getChildren().add(0, ren);
						}
						else
						{
							// Moving element to target element's sibling
							ren.getParent().getChildren().remove(ren);
							
							// Now let's compute a new position in its new parent
							Renderable targetParent = target.getParent();
							// The index is taken after the removal. With children [A, B, C],
							// dropping A on C gives [B, C], finds C at 1 and inserts at 2, which
							// yields [B, C, A].
							int newPosition = targetParent.getChildren().indexOf(target);
							
							// Now really moving element to target element's sibling
							ren.setParent(targetParent);
							targetParent.getChildren().add(newPosition + 1, ren);
						}
						
						rebuild();
					}
					dragSource = null;
					dropTarget = null;
				}
				else
				{
					dragSource = null;
					dropTarget = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				Log.d("TOUCH", "CANCEL");
				if((dragSource != null) && (dropTarget != null))
				{
					dropTarget.setBackgroundColor(
							ContextCompat.getColor(getContext(), R.color.AinformesEditor_colorPrimaryDark));
				}
				dragSource = null;
				dropTarget = null;
				break;
		}
		
		return true;
	}
	
	/**
	 * Stores the root and rebuilds at once; null empties the view list.
	 */
	public void setTemplate(Template template)
	{
		this.template = template;
		rebuild();
	}
	
	/**
	 * The order matters here: every view must exist before the maximum indent is known, and each
	 * view refreshes only after receiving it. With a null template the list is cleared and the
	 * method returns before the adapter is notified.
	 */
	public void rebuild()
	{
		views.clear();
		
		if(template == null)
			return;
		
		addViews(template);
		
		int maxIdent = 0;
		for(templateui.RenderableView v : views)
		{
			int ident = v.getIndent();
			if(maxIdent < ident)
				maxIdent = ident;
		}
		
		for(templateui.RenderableView v : views)
		{
			v.setMaxIndent(maxIdent);
			v.refresh();
		}
		((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The width passed is r - l, this view's own width, and the weights are adjusted before
		// the superclass lays out the children.
		if(adjustLayout2(r - l))
			templateui.DragUtils.refreshLayout(this);
		super.onLayout(changed, l, t, r, b);
	}
	
	/**
	 * Forwards the change to the registered listener; with no listener set, changes are not
	 * reported.
	 */
	public void notifyChanged(Renderable r)
	{
		if(listener != null)
            listener.onRenderableChanged(r);
	}
	
	public void setListener(templateui.TemplateListener listener)
	{
		this.listener = listener;
	}

}
