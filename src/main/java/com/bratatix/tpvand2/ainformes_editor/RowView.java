package com.bratatix.tpvand2.ainformes_editor;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.x3y.ainformes.template.BigText;
import org.x3y.ainformes.template.Block;
import org.x3y.ainformes.template.Font;
import org.x3y.ainformes.template.Renderable;
import org.x3y.ainformes.template.Row;
import org.x3y.ainformes.template.Text;

/**
 * A printed row: one text field per block, as wide as the block's share of the row; or one field
 * for a BigText. Typing changes the model's text at once. A long press on a block opens its format
 * (request code 17), on a BigText its size and inversion (request code 16).
 */
public class RowView extends BaseRenderableView
{
	public RowView(Context context)
	{
		super(context);
	}
	
	public void setRow(Row row)
	{
		setRenderable(row);
	}
	
	public void setBigText(BigText bigText)
	{
		setRenderable(bigText);
	}
	
	/**
	 * The first text inside r (r itself included), or null.
	 */
	static Text findText(Renderable r)
	{
		if(r instanceof Text)
			return (Text)r;
		for(Renderable c : r.getChildren())
		{
			Text t = findText(c);
			if(t != null)
				return t;
		}
		return null;
	}
	
	/**
	 * The first font inside r, or null.
	 */
	static Font findFont(Renderable r)
	{
		if(r instanceof Font)
			return (Font)r;
		for(Renderable c : r.getChildren())
		{
			Font f = findFont(c);
			if(f != null)
				return f;
		}
		return null;
	}
	
	@Override
	void refreshContent()
	{
		if(renderable instanceof BigText)
		{
			final BigText bigText = (BigText)renderable;
			EditText edit = addField(bigText.getText(), 1);
			edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit.getTextSize() * 1.5f);
			edit.addTextChangedListener(new FieldWatcher()
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					bigText.setText(s.toString());
					templateView.notifyChanged(bigText);
				}
			});
			edit.setOnLongClickListener(v -> {
				MainActivity main = getMainActivity();
				main.editBigText = bigText;
				Intent i = new Intent(main, EditBigTextFormatActivity.class);
				i.putExtra("EXTRA_WIDTH", bigText.getWidth());
				i.putExtra("EXTRA_HEIGHT", bigText.getHeight());
				i.putExtra("EXTRA_INVERTED", bigText.isInverted());
				main.startActivityForResult(i, 16);
				return true;
			});
			return;
		}
		
		for(Renderable c : renderable.getChildren())
		{
			if(!(c instanceof Block))
				continue;
			final Block block = (Block)c;
			final Text text = findText(block);
			EditText edit = addField(text == null ? "" : text.getText(), block.getWidth() > 0 ? block.getWidth() : 10);
			// A block without text has nothing to type into; its format can still be changed
			if(text == null)
				edit.setKeyListener(null);
			if(text != null)
			{
				edit.addTextChangedListener(new FieldWatcher()
				{
					@Override
					public void afterTextChanged(Editable s)
					{
						text.setText(s.toString());
						templateView.notifyChanged(renderable);
					}
				});
			}
			edit.setOnLongClickListener(v -> {
				openBlockFormat(block);
				return true;
			});
		}
	}
	
	void openBlockFormat(Block block)
	{
		MainActivity main = getMainActivity();
		main.editBlock = block;
		Intent i = new Intent(main, EditBlockFormatActivity.class);
		i.putExtra("EXTRA_WIDTH", block.getWidth());
		i.putExtra("EXTRA_ALIGN", block.getAlignment().name());
		Font font = findFont(block);
		if(font != null)
			i.putExtra("EXTRA_FONT", font.getType());
		main.startActivityForResult(i, 17);
	}
	
	private EditText addField(String value, float weight)
	{
		EditText edit = new EditText(getContext());
		edit.setSingleLine(false);
		edit.setText(value);
		content.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
		return edit;
	}
	
	/**
	 * Only the end of an edit matters to the fields.
	 */
	abstract static class FieldWatcher implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	}
}
