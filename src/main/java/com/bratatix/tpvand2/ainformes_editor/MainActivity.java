package com.bratatix.tpvand2.ainformes_editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.x3y.ainformes.template.Alignment;
import org.x3y.ainformes.template.BigText;
import org.x3y.ainformes.template.Block;
import org.x3y.ainformes.template.Else;
import org.x3y.ainformes.template.Font;
import org.x3y.ainformes.template.Footer;
import org.x3y.ainformes.template.Header;
import org.x3y.ainformes.template.If;
import org.x3y.ainformes.template.Image;
import org.x3y.ainformes.template.Iterator;
import org.x3y.ainformes.template.Logo;
import org.x3y.ainformes.template.QrCode;
import org.x3y.ainformes.template.Renderable;
import org.x3y.ainformes.template.Row;
import org.x3y.ainformes.template.Template;
import org.x3y.ainformes.template.Text;

/**
 * The report-template editor. Started with AINFORMES_ACTION=OPEN and AINFORMES_PATH it opens that
 * template file (or the asset of that name); without them it starts a new, empty template.
 * AINFORMES_AUTO_COMPLETE_CSV gives the names the expression fields suggest. The rows are edited in
 * the TemplateView; the buttons add rows, blocks and groups after the focused renderable, and
 * "Guardar" writes the template back to its file.
 */
public class MainActivity extends Activity implements templateui.TemplateListener
{
	TemplateView templateView;
	TextView pathText;
	
	Template template;
	String templatePath = "";
	/** The names the expression editors suggest. */
	String[] autoCompleteList = new String[0];
	/** True once the template differs from its file. */
	boolean modified = false;
	/** The renderable whose view holds the focus, or null. */
	Renderable focused;
	
	// The renderables an edit screen was opened for, so that its result is applied to them
	If editIf;
	Iterator editIterator;
	QrCode editQrCode;
	Image editImage;
	BigText editBigText;
	Block editBlock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ainformes_editor);
		
		templateView = (TemplateView)findViewById(R.id.templateView);
		pathText = (TextView)findViewById(R.id.pathText);
		templateView.setListener(this);
		
		findViewById(R.id.editor_root).setOnClickListener(new MainActivityClickListener(this));
		findViewById(R.id.editor_root).getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusChangeListener(this));
		for(int id : new int[] { R.id.addRowButton, R.id.addBlockButton, R.id.addBigTextButton, R.id.addIfButton,
				R.id.addIteratorButton, R.id.addQrCodeButton, R.id.addLogoButton, R.id.addImageButton, R.id.saveButton })
			findViewById(id).setOnClickListener(new ViewClickListener(this));
		
		Intent i = getIntent();
		String csv = i.getStringExtra("AINFORMES_AUTO_COMPLETE_CSV");
		if(csv != null && csv.length() > 0)
			autoCompleteList = csv.split(",");
		
		if("OPEN".equals(i.getStringExtra("AINFORMES_ACTION")) && i.getStringExtra("AINFORMES_PATH") != null)
			openTemplate(i.getStringExtra("AINFORMES_PATH"));
		else
			setTemplate(new Template(), "");
	}
	
	void setTemplate(Template t, String path)
	{
		template = t;
		templatePath = path;
		modified = false;
		focused = null;
		pathText.setText(path);
		templateView.setTemplate(t);
	}
	
	/**
	 * Reads the template file at path, else the asset that stands for it (AppUtils.assetName: the
	 * shipped copy of a template under tpv/plantillas). A missing or invalid template is reported
	 * and the editor starts empty on that path, so saving creates it (and its folder).
	 */
	void openTemplate(String path)
	{
		try
		{
			File file = new File(path);
			InputStream in = file.isFile() ? new FileInputStream(file) : getAssets().open(AppUtils.assetName(path));
			String xml;
			try
			{
				xml = readContents(in);
			}
			finally
			{
				in.close();
			}
			setTemplate(Template.fromXmlContents(xml), path);
		}
		catch(IOException | RuntimeException e)
		{
			Log.d("AinformesEditor", "openTemplate " + path, e);
			Toast.makeText(this, "No se puede abrir la plantilla " + path + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
			setTemplate(new Template(), path);
		}
	}
	
	static String readContents(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
	
	/**
	 * Writes the template as XML to its file. Returns false (and says why) when there is no path
	 * or the file cannot be written.
	 */
	boolean saveTemplate()
	{
		if(templatePath.length() == 0)
		{
			Toast.makeText(this, "La plantilla no tiene fichero", Toast.LENGTH_LONG).show();
			return false;
		}
		try
		{
			new File(templatePath).getAbsoluteFile().getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(templatePath);
			try
			{
				out.write(template.toXmlContents().getBytes(StandardCharsets.UTF_8));
			}
			finally
			{
				out.close();
			}
			modified = false;
			Toast.makeText(this, "Plantilla guardada", Toast.LENGTH_SHORT).show();
			return true;
		}
		catch(IOException e)
		{
			Log.d("AinformesEditor", "saveTemplate " + templatePath, e);
			Toast.makeText(this, "No se puede guardar " + templatePath + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}
	
	@Override
	public void onRenderableChanged(Renderable r)
	{
		modified = true;
	}
	
	/**
	 * Remembers which renderable's view now holds the focus, so new elements go after it.
	 */
	void onFocusChanged()
	{
		View v = getCurrentFocus();
		while(v != null && !(v instanceof templateui.RenderableView))
		{
			ViewParent p = v.getParent();
			v = p instanceof View ? (View)p : null;
		}
		if(v != null)
			focused = ((templateui.RenderableView)v).getRenderable();
	}
	
	/**
	 * A click outside the rows: nothing is focused any more, so new elements go at the end.
	 */
	void onRootClick()
	{
		View v = getCurrentFocus();
		if(v != null)
			v.clearFocus();
		focused = null;
	}
	
	void onViewClick(View view)
	{
		int id = view.getId();
		if(id == R.id.saveButton)
		{
			saveTemplate();
			return;
		}
		if(id == R.id.addBlockButton)
		{
			addBlock();
			return;
		}
		
		Renderable r;
		if(id == R.id.addRowButton)
			r = newRow();
		else if(id == R.id.addBigTextButton)
			r = new BigText();
		else if(id == R.id.addIfButton)
			r = new If();
		else if(id == R.id.addIteratorButton)
			r = new Iterator();
		else if(id == R.id.addQrCodeButton)
			r = new QrCode();
		else if(id == R.id.addLogoButton)
			r = new Logo();
		else if(id == R.id.addImageButton)
			r = new Image();
		else
			return;
		insert(r);
		if(r instanceof Row)
			templateView.focusRow((Row)r);
	}
	
	/**
	 * A row of one block as wide as the template, holding an empty text in the 1x1 font.
	 */
	Row newRow()
	{
		Row row = new Row();
		row.getChildren().add(newBlock(row, template.getWidth()));
		return row;
	}
	
	static Block newBlock(Row row, int width)
	{
		Block block = new Block();
		block.setWidth(width);
		block.setParent(row);
		Font font = new Font();
		font.setParent(block);
		block.getChildren().add(font);
		Text text = new Text();
		text.setParent(font);
		font.getChildren().add(text);
		return block;
	}
	
	/**
	 * Puts r just after the focused renderable, or, inside a focused group, as its first child;
	 * with nothing focused, at the end of the template.
	 */
	void insert(Renderable r)
	{
		Renderable parent = template;
		int position = template.getChildren().size();
		if(focused != null && focused != template && focused.getParent() != null)
		{
			if(focused instanceof If || focused instanceof Iterator || focused instanceof Else
					|| focused instanceof Header || focused instanceof Footer)
			{
				parent = focused;
				position = 0;
			}
			else
			{
				parent = focused.getParent();
				position = parent.getChildren().indexOf(focused) + 1;
			}
		}
		r.setParent(parent);
		parent.getChildren().add(position, r);
		modified = true;
		templateView.rebuild();
	}
	
	/**
	 * Adds a block of width 0 (a share of the free columns) at the end of the focused row.
	 */
	void addBlock()
	{
		if(!(focused instanceof Row))
		{
			Toast.makeText(this, "Seleccione una fila", Toast.LENGTH_SHORT).show();
			return;
		}
		Row row = (Row)focused;
		row.getChildren().add(newBlock(row, 0));
		modified = true;
		templateView.rebuild();
		templateView.focusRow(row);
	}
	
	static Alignment toAlignment(String name)
	{
		return name == null ? null : Alignment.valueOf(name);
	}
	
	/**
	 * Applies what an edit screen returns to the renderable it was opened for: 7 iterator, 8 if,
	 * 14 QR code, 15 image, 16 big text format, 17 block format.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK || data == null)
			return;
		
		switch(requestCode)
		{
			case 7:
				editIterator.setExpression(data.getStringExtra("EXTRA_EXPR"));
				editIterator.setItemVariable(data.getStringExtra("EXTRA_ITEM"));
				editIterator.setFilterExpression(data.getStringExtra("EXTRA_FILTER"));
				break;
			case 8:
				editIf.setExpression(data.getStringExtra("EXTRA_EXPR"));
				break;
			case 14:
				editQrCode.setExpr(data.getStringExtra("EXTRA_EXPR"));
				editQrCode.setWidth(data.getIntExtra("EXTRA_WIDTH", -1));
				editQrCode.setAlign(toAlignment(data.getStringExtra("EXTRA_ALIGN")));
				break;
			case 15:
				editImage.setExpr(data.getStringExtra("EXTRA_EXPR"));
				editImage.setWidth(data.getIntExtra("EXTRA_WIDTH", -1));
				editImage.setHeight(data.getIntExtra("EXTRA_HEIGHT", -1));
				editImage.setAlign(toAlignment(data.getStringExtra("EXTRA_ALIGN")));
				break;
			case 16:
				editBigText.setWidth(data.getIntExtra("EXTRA_WIDTH", 2));
				editBigText.setHeight(data.getIntExtra("EXTRA_HEIGHT", 2));
				editBigText.setInverted(data.getBooleanExtra("EXTRA_INVERTED", false));
				break;
			case 17:
				editBlock.setWidth(data.getIntExtra("EXTRA_WIDTH", 0));
				if(data.getStringExtra("EXTRA_ALIGN") != null)
					editBlock.setAlignment(toAlignment(data.getStringExtra("EXTRA_ALIGN")));
				Font font = RowView.findFont(editBlock);
				if(font != null && data.getStringExtra("EXTRA_FONT") != null)
					font.setType(data.getStringExtra("EXTRA_FONT"));
				break;
			default:
				return;
		}
		modified = true;
		templateView.rebuild();
	}
}
