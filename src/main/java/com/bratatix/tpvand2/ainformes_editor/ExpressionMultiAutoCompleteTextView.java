package com.bratatix.tpvand2.ainformes_editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * A text field for an expression that suggests names for the word under the cursor: a word is a
 * run of letters, digits, '_' and '.', so "linea.IMP" is completed as a whole.
 */
public class ExpressionMultiAutoCompleteTextView extends MultiAutoCompleteTextView
{
	public ExpressionMultiAutoCompleteTextView(Context context)
	{
		super(context);
		init();
	}
	
	public ExpressionMultiAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	private void init()
	{
		setTokenizer(new WordTokenizer());
		setThreshold(1);
	}
	
	static boolean isWordChar(char c)
	{
		return Character.isLetterOrDigit(c) || c == '_' || c == '.';
	}
	
	static class WordTokenizer implements MultiAutoCompleteTextView.Tokenizer
	{
		@Override
		public int findTokenStart(CharSequence text, int cursor)
		{
			int i = cursor;
			while(i > 0 && isWordChar(text.charAt(i - 1)))
				i--;
			return i;
		}
		
		@Override
		public int findTokenEnd(CharSequence text, int cursor)
		{
			int i = cursor;
			while(i < text.length() && isWordChar(text.charAt(i)))
				i++;
			return i;
		}
		
		@Override
		public CharSequence terminateToken(CharSequence text)
		{
			return text;
		}
	}
}
