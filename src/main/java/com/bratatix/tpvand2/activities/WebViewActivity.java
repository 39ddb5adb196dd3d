package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.drawable.ButtonDrawables;
import app.migration.ViewHelper;
import app.model.AppParamDefinitions;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

/**
 * Actividad que muestra una URL en un {@link WebView}.
 * 
 * La URL y el título se reciben en los extras <b>url</b> y <b>title</b>.
 * La página se carga asignando el cliente {@link WebViewPageClient}.
 */
public class WebViewActivity extends Activity {
	/**
	 * Kept invisible by initViews until ShowContentRunnable swaps it in for progressBar.
	 */
	WebView                    webView;
	ProgressBar                progressBar;

	/**
	 * Componentes de UI
	 */
	private LinearLayout       container ; 
	private Button             closeButton;	

	
	/**
	 * Inicializa la interfaz gráfica, localizando y asignando los
	 * eventos a todos los componentes de UI.
	 */
	private void initViews() {
		// The fields must be found here before configureWebView and loadStartUrl use webView.
		container     = (LinearLayout) findViewById(R.id.LY_WEBVIEW);
		webView       = (WebView)      findViewById(R.id.WV_CONTENT);
		progressBar   = (ProgressBar)  findViewById(R.id.PB_LOADING);
		closeButton   = (Button)       findViewById(R.id.BT_CERRAR);
		
		webView.setVisibility(View.INVISIBLE);
		closeButton.setOnClickListener(new WebViewCloseListener(this));
		Drawable done = ButtonDrawables.createFitDrawable(Database.colorMidGray, 
		                                                  AppParamDefinitions.mainTextColor.getInt(), 
		                                                  null, 
		                                                  null);
		closeButton.setBackgroundDrawable(done);
		   
		// Integer division halves the padding on each side, e.g. a panelPadding of 9 gives 4.
		AppUtils.sizeButtons(container, 
				                    (int)Math.round(ScreenMetrics.buttonWidth), 
									(int)Math.round(ScreenMetrics.headerHeight), 
									(int)Math.round(ScreenMetrics.baseFontSize),
									true, 
									pendientes.buttonMargin / 2, 
									pendientes.buttonMargin / 2, 
									pendientes.buttonMargin / 2, 
									pendientes.buttonMargin / 2);
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page history and only leaves the activity when there is no earlier
		// page.
		if (webView.canGoBack()) {
			webView.goBack();
		}else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Carga la URL de inicio de la actividad en el motor de renderizado.
	 * 
	 * La URL se lee del extra de tipo String de nombre <b>url</b>; si falta
	 * o está vacía se carga la página por defecto.
	 */
	private void loadStartUrl() {
		Intent i = getIntent();
		String relativePath = i.getStringExtra("url");
		String title = i.getStringExtra("title");
		 
		// A missing or empty url extra falls back to the default page, so something is always
		// loaded.
		if (relativePath == null || relativePath.isEmpty()) {
		    relativePath = "https://vendor.example";
		 }
		webView.loadUrl(relativePath);
	}
	
	/**
	 * Configura el elemento {@link WebView}: se activa la ejecución de javascript,
	 * se invalida toda cache, se desactivan el almacenamiento y las ventanas
	 * emergentes, y se asigna el cliente <b>WebViewPageClient</b>.
	 */
	private void configureWebView() {
		// History is cleared before the first load, so Back from the first page closes the
		// activity.
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(false);
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        
        // The client is set last, once every setting is in place and before loadStartUrl starts
        // loading.
        webView.setWebViewClient(new WebViewPageClient(this));		
	}
	
	/**
	 * Lanza una actividad web en {@link WebViewActivity}, con una URL y un título.
	 * @param parent Actividad o sub-clase que se usará como padre.
	 * @param url URL a cargar en el cliente web
	 * @param titulo Título de la ventana.
	 */
	public static void start(Activity parent, String url, String titulo) {
		Intent i = new Intent(parent, WebViewActivity.class);
		// The extra keys must match the ones read in loadStartUrl.
		i.putExtra("url", url);
		i.putExtra("title", titulo);
	
		parent.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		AppUtils.initActivity(this);
		setContentView(R.layout.activity_webview);
		ViewHelper.applyViewStyle(this);
		
		// Order matters: views must exist before configuring them, and settings must be applied
		// before loading.
		initViews();
		configureWebView();
		loadStartUrl();
	}	
	
	
	@Override
	protected void onDestroy() {
		// webView is null if onCreate failed before initViews ran.
		if (webView != null) {
		    webView.clearCache(true);
		    webView.clearFormData();
		    webView.clearHistory();
            // destroy runs after the clear calls and before super.onDestroy.
            webView.destroy();
        }
		super.onDestroy();
	}
}
