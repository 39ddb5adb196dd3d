/*
 * Edits a single article record. onCreate binds the form widgets and fills the tax, family, list
 * and kitchen-group pickers from database tables. It then either creates a fresh row through
 * loadNewArticle, when the passed id is "0", or reads the existing row with loadArticle, which
 * also refreshes the printer slots, the warehouse stock and the combination lists for articleId.
 * The row arrays such as familyRows, taxRows, listRows, fractionRows and combinationRows are
 * shared state that the adapters and listeners built here receive with the activity, and each
 * loader rebuilds its array and then redraws its list. saveArticle writes the form back with one
 * UPDATE and then replaces the per-slot printer rows, fraction prices and stock records;
 * duplicateArticle saves first and copies the rows under a new id, and deleteArticle removes the
 * article from the related tables and closes the screen.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ArticleWarehouseStock;
import app.model.TpvConfig;
import app.model.Warehouse;

import app.bd.ResultSetUtils;
import app.bd.SqlUtil;

import app.drawable.ButtonDrawables;

import app.ui2.Logger2;

import app.migration.StockReset;

import util.IntParser;

import app.tables.select.SearchMode;
import app.tables.select.SelectionDialog;

import app.ui2.DisplayUtils;
import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;

import app.trazas.ObjectUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import pos.sync.ResourceSync;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps both the widgets and the loaded data of one editing session as instance fields, so the
 * loaders, the save path and the many listener objects handed `this` all share the same arrays and
 * views. Most state is keyed by articleId, which changes when a new article is created or an
 * article is duplicated; after such a change the loaders have to run again for the arrays to
 * describe the right article.
 */
public class articulos extends Activity {

	/**
	 * Theme colours are static and are overwritten in every onCreate from the Database colour
	 * constants. primaryColor, listColor, accentColor and highlightColor are package-visible, so
	 * other classes in this package read whatever values the most recently created instance
	 * stored.
	 */
	static int primaryColor;
	private static int panelColor;
	static int listColor;
	static int accentColor;
	private static int buttonTextColor;
	static int highlightColor;
	/**
	 * Static handle replaced by a new Database(this) in every onCreate, so it refers to the
	 * wrapper built by the most recently created instance; the queries below go through static
	 * Database methods.
	 */
	static Database database;
	public static String[] imageNames;

	ScrollView mainScroll;
	HorizontalScrollView hosteleriaScroll;
	Button page1Button;
	Button page2Button;
	Button page3Button;
	Button page4Button;
	Button page5Button;
	Button page6Button;
	Button page7Button;

	Button closeButton;
	Button togglePricesButton;

	EditText barcodeField;
	private EditText detailField;
	private EditText descriptionField;
	EditText allergensField;
	private EditText initialStateField;
	/**
	 * Two views, an edit text and a spinner, that together hold the REFERENCIA value. They are
	 * only read and written through AppUtils.getPairValue and AppUtils.setPairValue, never one
	 * view at a time, so any new code that touches the order value should use the same pair
	 * helpers.
	 */
	private View[] orderViews;
	private TextView allergenLabel;
	private TextView warehouseLabel;
	private TextView auxiliaryLabel;
	private TextView stockLabel;
	EditText priceField1;
	EditText priceField2;
	EditText priceField3;
	EditText priceField4;
	EditText priceField5;
	private EditText combinationPriceField1;
	private EditText combinationPriceField2;
	private EditText combinationPriceField3;
	private EditText combinationPriceField4;
	private EditText combinationPriceField5;
	private EditText minStockField;
	private EditText costField;
	private EditText packSizeField;
	private EditText usualField;
	private EditText oneClickCombinedField;
	private EditText unitField;
	private EditText minimumField;
	EditText colorField;
	EditText fontColorField;
	EditText imageField;
	EditText categoryImageField;
	private EditText kitchenTextField;
	private EditText buttonTextField;

	private TextView titleLabel;
	private TextView fractionsHeader;
	private TextView combinadosLabel;

	/**
	 * Article id kept as a string because it is concatenated into SQL text throughout. "0" means
	 * no article yet and makes onCreate create one. refreshStock and loadArticle run
	 * Integer.parseInt on it, so once an article is loaded it has to hold a plain integer;
	 * loadNewArticle and duplicateArticle replace it with the id of the newly inserted row.
	 */
	String articleId = "0";
	/**
	 * Position passed by the caller in id_array_articulos; -1 hides the previous and next buttons
	 * in onCreate, and an absent extra reads as 0.
	 */
	Integer articleIndex = 0;
	/**
	 * Fixed allergen codes filled by initAllergens and handed to the adapter of the available
	 * allergens list.
	 */
	ArrayList allergenList;
	/**
	 * Allergens assigned to this article, rebuilt by refreshAllergenList from the comma-separated
	 * text in allergensField.
	 */
	ArrayList allergenNames;
	/**
	 * Copy of the TIPO column. saveArticle adds or strips the characters '6' and '7' in it
	 * according to the two catalogue check boxes before writing it back, so the other characters
	 * loaded here are carried through unchanged.
	 */
	private String articleType = "";
	/**
	 * Set by loadNewArticle when a barcode was passed in; the next onWindowFocusChanged then opens
	 * the family spinner once and clears the flag, so the user picks a family for the new article.
	 */
	boolean pendingFamilyClick = false;
	/**
	 * Text of the last error that a step chose to record; each such step overwrites it.
	 */
	String errorMessage;

	ImageView articleImageView;
	ImageView categoryImageView;

	private Spinner familySpinner;
	Spinner listSpinner;
	private Spinner textColorSpinner;
	private Spinner kitchenGroupSpinner;
	private Spinner taxSpinner;
	/**
	 * Family id of the article. It comes from the FAMILIA column in loadArticle, or from the
	 * "familia" extra for a new article, and onCreate and loadNewArticle call equals on it to find
	 * the matching familyRows row for the family spinner.
	 */
	String familyId;
	private String taxCode;
	private String listId;
	private CheckBox listCheckBox;
	private CheckBox weightCheckBox;
	private CheckBox notCombinableCheckBox;
	private CheckBox impCombinedCheckBox;
	private CheckBox confirmPriceCheckBox;
	private CheckBox noConfirmCheckBox;
	private CheckBox onlinePriceCheckBox;
	private CheckBox notInMenuCheckBox;
	private CheckBox menuPriceCheckBox;
	private CheckBox combinedTaxCheckBox;
	private CheckBox noTaxAccountCheckBox;
	private CheckBox hiddenCheckBox;
	private CheckBox catalogCheckBox;
	private CheckBox catalog1CheckBox;
	private CheckBox suggestionsCheckBox;

	CheckBox classification1CheckBox;
	private CheckBox classification2CheckBox;

	/**
	 * Number of rows loaded by loadCategories.
	 */
	Integer categoryCount = 0;
	/**
	 * Number of fraction rows loaded by loadFractions for this article.
	 */
	Integer categoryCountStored = 0;
	private ListView warehousesList;
	ListView mainListView;
	ListView assignedFamiliesList;
	private ListView assignedAllergensList;
	private ListView availableAllergensList;
	private ListView fractionsList;
	private ListView assignedFractionsList;
	/**
	 * Category rows as {ID, DESCRIPCIO, "0"}, reallocated by loadCategories to exactly the number
	 * of categories.
	 */
	String[][] categoryRows = new String[1][3];
	/**
	 * Fraction rows for this article. After loadFractions each row has 14 columns: fraction id,
	 * category description, category id, five prices, five combination prices and a trailing "0".
	 * saveArticle writes columns 3 to 12 back by the id in column 0.
	 */
	String[][] fractionRows = new String[1][13];
	/**
	 * {ID, NOMBRE} for every family, in the same order as familyNames, so a position in the main
	 * family list is also an index here.
	 */
	String[][] familyListRows = new String[1][2];
	/**
	 * {ID, NOMBRE} of the families linked to this article in famcombinados, index-aligned with
	 * availableFamilyNames.
	 */
	String[][] assignedFamilyRows = new String[1][2];
	private ArrayList familyNames;
	private ArrayList availableFamilyNames;

	LinearLayout listLayout;
	private LinearLayout pricesLayout;
	private LinearLayout hiddenPricesLayout;
	private LinearLayout othersLayout;
	private LinearLayout usualLayout;
	private LinearLayout combinedLayout;
	private LinearLayout allergensLayout;
	private LinearLayout fractionsLayout;
	private LinearLayout warehousesLayout;
	private LinearLayout auxPrinterLayout;
	private LinearLayout priceLayout;
	private LinearLayout tariffsLayout;
	private View combinedArticlesView;
	private View combinedGroupsView;
	private View combinedView;

	private TextView printerLabel1;
	private TextView printerLabel2;
	private TextView printerLabel3;
	private TextView printerLabel4;
	private TextView printerLabel5;
	private TextView printerLabel6;
	private TextView printerLabel7;
	private TextView printerLabel8;
	private TextView printerLabel9;

	private EditText printerField1;
	private EditText printerField2;
	private EditText printerField3;
	private EditText printerField4;
	private EditText printerField5;
	private EditText printerField6;
	private EditText printerField7;
	private EditText printerField8;
	private EditText printerField9;

	private EditText secondaryPrinterField1;
	private EditText secondaryPrinterField2;
	private EditText secondaryPrinterField3;
	private EditText secondaryPrinterField4;
	private EditText secondaryPrinterField5;
	private EditText secondaryPrinterField6;
	private EditText secondaryPrinterField7;
	private EditText secondaryPrinterField8;
	private EditText secondaryPrinterField9;

	/**
	 * {ID, NOMBRE, IMAGEN, COLORLETRAS} per family ordered by name. The family spinner shows
	 * column 1 in the same order, and saveArticle relies on that when it uses the spinner's
	 * selected item id as an index into this array.
	 */
	String familyRows[][] = new String[1][4];
	/**
	 * Row 0 is a blank placeholder, then {ID, DESCRIPCIO, CODIGO, TIPO} per tax. The tax spinner
	 * lists column 1 in the same order, so spinner position i is row i; loadArticle matches on
	 * CODIGO and saveArticle matches on the description.
	 */
	private String taxRows[][] = new String[1][4];
	/**
	 * Row 0 is a blank placeholder, then {ID, NOMBRE} per list; loadLists reallocates it with two
	 * columns, whatever the initial size.
	 */
	private String listRows[][] = new String[1][4];

	/**
	 * Set in onCreate when price 1 is empty or "0" after the article has been loaded.
	 */
	boolean zeroPriceFlag = false;
	boolean colorsLoaded = false;
	boolean firstLoad = false;
	private ArrayAdapter listAdapter;
	private ArrayAdapter kitchenGroupAdapter;
	private ArrayAdapter listListAdapter;
	/**
	 * CANT_COMB of the loaded article, read by loadArticle; it starts at 1.0 until a row is read.
	 */
	private double combinationQuantity = 1.0;

	/**
	 * {link id, label, classification} of the combinations assigned to this article. Article links
	 * are labelled with the secondary article's name and family links with "Familia: " followed by
	 * the family name.
	 */
	String combinationRows[][] = new String[0][0];
	/**
	 * {id, descripcio} of the unblocked articles offered for combination under the current family
	 * filter and search text.
	 */
	String articleSearchRows[][] = new String[0][0];
	/**
	 * {art_combinados link id, group name} for the combination groups assigned to this article.
	 */
	String groupRows[][] = new String[0][0];
	/**
	 * {group id, nombre} for the combination groups not yet assigned to this article.
	 */
	String availableGroupRows[][] = new String[0][0];

	private ListView availableArticlesList;
	private ListView assignedArticlesList;
	private ListView availableGroupsList;
	private ListView assignedGroupsList;
	private Spinner combinationFamilySpinner;
	private EditText combinationSearchField;

	/**
	 * Shared formatter for the stock label and the one-click combination field; onCreate adjusts
	 * its fraction digits.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.000");
	/**
	 * Barcode passed as codbarras_nuevo, empty when absent. When set, the new article is created
	 * with it, onWindowFocusChanged opens the family spinner, and saveArticle returns it to the
	 * caller as codcreado and finishes.
	 */
	private String barcodeNewValue = "";
	/**
	 * Warehouses of the current point of sale keyed by warehouse id, cleared and rebuilt by each
	 * refreshStock.
	 */
	Map<Integer, Warehouse> printerMap = new HashMap<Integer, Warehouse>();
	/**
	 * Stock records of this article at the current point of sale, loaded by refreshStock;
	 * saveFractionPrices saves every one of them back.
	 */
	List<ArticleWarehouseStock> fractionStocks = new ArrayList<ArticleWarehouseStock>();
	/**
	 * Both lists are index-aligned with the visible printer slots: entry n belongs to the slot
	 * whose label is TV_I(n+1), and saveArticle walks them in that order to rewrite impaux.
	 */
	private List<SelectionDialog> primaryPrinterRows; //para la impresora principal
	private List<SelectionDialog> secondaryPrinterRows; //para la impresora secundaria

	/**
	 * Receives the result of the two image pickers: request 100 sets the article image and request
	 * 1001 the category image. In both cases the returned URI is turned into a file path, the
	 * bitmap is shown and the field stores the form produced by AppUtils.toStoredPath. Any
	 * failure, including a null data intent, is caught and logged, and the field keeps its old
	 * text; other request codes and cancelled results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			try {
				String picturePath = FileChooser.getPathFromUri(articulos.this, data.getData());
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
				String storedPath = AppUtils.toStoredPath(picturePath);
				imageField.setText(storedPath);
				articleImageView.setImageBitmap(bitmap);
			} catch (Exception capture2e) {
				errorMessage = capture2e.toString();
				Logger2.log("ERROR: POSIBLEMENTE EL EXPLORADOR USADO NO SEA VÁLIDO " + errorMessage);
			}
		}
		;
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			try {
				String picturePath = FileChooser.getPathFromUri(articulos.this, data.getData());
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
				String storedPath = AppUtils.toStoredPath(picturePath);
				categoryImageField.setText(storedPath);
				categoryImageView.setImageBitmap(bitmap);
			} catch (Exception capture2e) {
				errorMessage = capture2e.toString();
				Logger2.log("ERROR: POSIBLEMENTE EL EXPLORADOR USADO NO SEA VÁLIDO " + errorMessage);
			}
		}
		;

	}

	/**
	 * Builds the editor in an order that later steps depend on: colours and views first, then the
	 * lookup data (kitchen groups, taxes, families), then the article itself, then the lists that
	 * read the loaded article, then visibility rules and styling, and last the reopening of the
	 * previously used tab. loadArticle looks up the tax, family and list spinners in taxRows,
	 * familyRows and listRows, so it has to run after loadTaxes and loadFamilies; listRows is
	 * loaded later, so the list spinner is selected again after loadLists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The theme colours are copied into the statics before any view is styled, because
		// styleTree, the panel backgrounds and applyTabColors below all read them.
		primaryColor = Database.colorLightGray;
		panelColor = Database.colorMidGray;
		listColor = Database.colorWhite;
		accentColor = Database.colorTextGray;
		buttonTextColor = Database.colorBorderGray;
		highlightColor = Database.colorBlackText;

		// Created before the article is loaded, because refreshPrinterSlots, called from
		// loadArticle, clears and refills both lists.
		primaryPrinterRows = new ArrayList<SelectionDialog>();
		secondaryPrinterRows = new ArrayList<SelectionDialog>();

		AppUtils.initActivity(this);

		setContentView(R.layout.farticulos);
		// On a device whose model string contains this marker, the root layout is forced to the
		// screen size held in pendientes instead of the size from the layout file.
		if (pendientes.deviceModel.contains("3nod-AJS")) {
			LinearLayout mainLayoutX = (LinearLayout) findViewById(R.id.LinearLayout02);
			FrameLayout.LayoutParams paramsX = new FrameLayout.LayoutParams(pendientes.screenWidth, pendientes.screenHeight);
			mainLayoutX.setLayoutParams(paramsX);
		}
		;

		pricesLayout = (LinearLayout) findViewById(R.id.LY_PRECIOS);
		hiddenPricesLayout = (LinearLayout) findViewById(R.id.LY_PRECIOS_OCULTOS);
		listLayout = (LinearLayout) findViewById(R.id.LY_LISTA);
		othersLayout = (LinearLayout) findViewById(R.id.LY_OTROS);
		usualLayout = (LinearLayout) findViewById(R.id.LY_HABITUALES);
		auxPrinterLayout = (LinearLayout) findViewById(R.id.LY_IMPAUX);

		database = new Database(this);
		textColorSpinner = (Spinner) findViewById(R.id.SP_colortexto);

		// The caller supplies id_art, id_array_articulos and optionally codbarras_nuevo, plus
		// familia for a new article; getInt yields 0 when id_array_articulos is absent.
		Bundle extras = getIntent().getExtras();
		this.articleId = extras.getString("id_art");
		this.articleIndex = extras.getInt("id_array_articulos");
		this.barcodeNewValue = AppUtils.nullToEmpty(extras.getString("codbarras_nuevo"));

		minimumField = (EditText) findViewById(R.id.et_minimo);
		kitchenTextField = (EditText) findViewById(R.id.et_texto_imp_cocina);
		buttonTextField = (EditText) findViewById(R.id.et_texto_botonera);
		categoryImageField = (EditText) findViewById(R.id.et_imagen_cat);

		descriptionField = (EditText) findViewById(R.id.ET_DESCRIPCION);
		allergensField = (EditText) findViewById(R.id.ET_ALERGENOS);
		initialStateField = (EditText) findViewById(R.id.ET_ESTADOINICIAL);
		orderViews = new View[]{findViewById(R.id.ET_ORDEN), findViewById(R.id.SP_ORDEN)};
		barcodeField = (EditText) findViewById(R.id.ET_BARRAS);
		detailField = (EditText) findViewById(R.id.ET_DETALLE);
		allergenLabel = (TextView) findViewById(R.id.tv_alergenos);
		warehouseLabel = (TextView) findViewById(R.id.tv_almacenes);
		auxiliaryLabel = (TextView) findViewById(R.id.tv_auxiliares);
		costField = (EditText) findViewById(R.id.ET_COSTE);
		usualField = (EditText) findViewById(R.id.ET_USUAL);
		priceField1 = (EditText) findViewById(R.id.ET_PVP1);
		priceField2 = (EditText) findViewById(R.id.ET_PVP2);
		priceField3 = (EditText) findViewById(R.id.ET_PVP3);
		priceField4 = (EditText) findViewById(R.id.ET_PVP4);
		priceField5 = (EditText) findViewById(R.id.ET_PVP5);
		combinationPriceField1 = (EditText) findViewById(R.id.ET_PC1);
		combinationPriceField2 = (EditText) findViewById(R.id.ET_PC2);
		combinationPriceField3 = (EditText) findViewById(R.id.ET_PC3);
		combinationPriceField4 = (EditText) findViewById(R.id.ET_PC4);
		combinationPriceField5 = (EditText) findViewById(R.id.ET_PC5);
		packSizeField = (EditText) findViewById(R.id.ET_CANTIDAD_EMPAQ);
		unitField = (EditText) findViewById(R.id.ET_UNID_MEDIDA);

		titleLabel = (TextView) findViewById(R.id.TextView01);
		fractionsHeader = (TextView) findViewById(R.id.TextView21);
		priceLayout = (LinearLayout) findViewById(R.id.View21);
		combinadosLabel = (TextView) findViewById(R.id.textView36);
		tariffsLayout = (LinearLayout) findViewById(R.id.linearLayoutTarifasComb);

		printerLabel1 = (TextView) findViewById(R.id.TV_I1);
		printerLabel2 = (TextView) findViewById(R.id.TV_I2);
		printerLabel3 = (TextView) findViewById(R.id.TV_I3);
		printerLabel4 = (TextView) findViewById(R.id.TV_I4);
		printerLabel5 = (TextView) findViewById(R.id.TV_I5);
		printerLabel6 = (TextView) findViewById(R.id.TV_I6);
		printerLabel7 = (TextView) findViewById(R.id.TV_I7);
		printerLabel8 = (TextView) findViewById(R.id.TV_I8);
		printerLabel9 = (TextView) findViewById(R.id.TV_I9);

		printerField1 = (EditText) findViewById(R.id.ET_I1);
		printerField2 = (EditText) findViewById(R.id.ET_I2);
		printerField3 = (EditText) findViewById(R.id.ET_I3);
		printerField4 = (EditText) findViewById(R.id.ET_I4);
		printerField5 = (EditText) findViewById(R.id.ET_I5);
		printerField6 = (EditText) findViewById(R.id.ET_I6);
		printerField7 = (EditText) findViewById(R.id.ET_I7);
		printerField8 = (EditText) findViewById(R.id.ET_I8);
		printerField9 = (EditText) findViewById(R.id.ET_I9);

		secondaryPrinterField1 = (EditText) findViewById(R.id.ET_SI1);
		secondaryPrinterField2 = (EditText) findViewById(R.id.ET_SI2);
		secondaryPrinterField3 = (EditText) findViewById(R.id.ET_SI3);
		secondaryPrinterField4 = (EditText) findViewById(R.id.ET_SI4);
		secondaryPrinterField5 = (EditText) findViewById(R.id.ET_SI5);
		secondaryPrinterField6 = (EditText) findViewById(R.id.ET_SI6);
		secondaryPrinterField7 = (EditText) findViewById(R.id.ET_SI7);
		secondaryPrinterField8 = (EditText) findViewById(R.id.ET_SI8);
		secondaryPrinterField9 = (EditText) findViewById(R.id.ET_SI9);

		combinedLayout = (LinearLayout) findViewById(R.id.LY_COMBINADOS);
		allergensLayout = (LinearLayout) findViewById(R.id.LY_ALERGENOS);
		fractionsLayout = (LinearLayout) findViewById(R.id.LY_FRACCIONES);
		warehousesLayout = (LinearLayout) findViewById(R.id.LY_ALMACENES);
		LinearLayout generalView = (LinearLayout) findViewById(R.id.LY_PAGINA_GENERAL);
		LinearLayout hosteleriaView = (LinearLayout) findViewById(R.id.LY_PAGINA_HOSTELERIA);
		LinearLayout fraccionesView = (LinearLayout) findViewById(R.id.LY_PAGINA_COMBINADOS);
		LinearLayout fraccionesView2 = (LinearLayout) findViewById(R.id.LY_PAGINA_FRACCIONES);
		LinearLayout miniFichaView = (LinearLayout) findViewById(R.id.LY_PAGINA_MINIFICHA);
		LinearLayout otrosView = (LinearLayout) findViewById(R.id.LY_PAGINA_OTROS);
		LinearLayout variosView = (LinearLayout) findViewById(R.id.LY_PAGINA_VARIOS);
		mainScroll = (ScrollView) findViewById(R.id.scrollView1);
		HorizontalScrollView scrollFracciones = (HorizontalScrollView) findViewById(R.id.scroll_fracciones);
		HorizontalScrollView scrollGeneral = (HorizontalScrollView) findViewById(R.id.scroll_general);
		hosteleriaScroll = (HorizontalScrollView) findViewById(R.id.scroll_hosteleria);
		HorizontalScrollView scrollMinificha = (HorizontalScrollView) findViewById(R.id.scroll_minificha);
		HorizontalScrollView scrollOtros = (HorizontalScrollView) findViewById(R.id.scroll_otros);
		HorizontalScrollView scrollVarios = (HorizontalScrollView) findViewById(R.id.scroll_varios);
		combinedView = findViewById(R.id.LY_COMBINADOS2);
		combinedArticlesView = findViewById(R.id.LY_COMBINADOS_ARTICULOS);
		combinedGroupsView = findViewById(R.id.LY_COMBINADOS_GRUPOS);

		TextView printLabel1 = (TextView) findViewById(R.id.TV_TIPO_IMPRESION);
		TextView printLabel2 = (TextView) findViewById(R.id.TextView22);

		// With the "0.000" pattern this prints at most three decimals and drops trailing zeros, so
		// a stock of 2.5 shows one decimal and 2.0 shows none.
		decimalFormat.setMaximumFractionDigits(3);
		decimalFormat.setMinimumFractionDigits(0);

		colorField = (EditText) findViewById(R.id.ET_COLOR);
		fontColorField = (EditText) findViewById(R.id.ET_COLORF);

		familySpinner = (Spinner) findViewById(R.id.SP_FAMILIA);
		listSpinner = (Spinner) findViewById(R.id.SP_LISTA);
		kitchenGroupSpinner = (Spinner) findViewById(R.id.SP_GRUPOCOCINA);
		taxSpinner = (Spinner) findViewById(R.id.SP_IVA);

		articleImageView = (ImageView) findViewById(R.id.imageView1);
		categoryImageView = (ImageView) findViewById(R.id.img_imagen_cat);
		imageField = (EditText) findViewById(R.id.ET_IMAGEN);
		listCheckBox = (CheckBox) findViewById(R.id.CHK_LISTA);
		assignedFractionsList = (ListView) findViewById(R.id.list_fraccionesasignadas);
		fractionsList = (ListView) findViewById(R.id.list_fracciones);
		warehousesList = (ListView) findViewById(R.id.list_almacenes);

		// These adapters are given this activity; loadFractions, loadCategories and refreshStock
		// call notifyDataSetChanged on them after rebuilding fractionRows, categoryRows and
		// fractionStocks respectively.
		assignedFractionsList.setAdapter(new AssignedFractionAdapter(this, this));
		fractionsList.setAdapter(new FraccionAdapter(this, this));
		warehousesList.setAdapter(new ArticulosAdapter2(this));
		setupInitialStateButton();
		assignedFractionsList.setOnTouchListener(new ListTouchListener());
		fractionsList.setOnTouchListener(new ListTouchListener());
		warehousesList.setOnTouchListener(new ListTouchListener());
		fractionsHeader.setOnClickListener(new ArticulosClickListener4(this));
		combinadosLabel.setOnClickListener(new ArticulosActionClickListener(this));
		hiddenPricesLayout.setOnClickListener(new ArticulosClickListener(this));
		stockLabel = (TextView) findViewById(R.id.TV_STOCK);
		oneClickCombinedField = (EditText) findViewById(R.id.ET_COMBINADOSUNCLICK);
		minStockField = (EditText) findViewById(R.id.ET_STOCK_MI);
		hiddenCheckBox = (CheckBox) findViewById(R.id.check_oculta);
		weightCheckBox = (CheckBox) findViewById(R.id.CHK_PESO);
		notCombinableCheckBox = (CheckBox) findViewById(R.id.CHK_NOCOMBINABLE);
		combinedTaxCheckBox = (CheckBox) findViewById(R.id.CHK_SICOMBIMPENSUIMP);
		impCombinedCheckBox = (CheckBox) findViewById(R.id.CHK_IMPSICOMBINADO);
		noTaxAccountCheckBox = (CheckBox) findViewById(R.id.CHK_NOIMP_ENCTA);
		confirmPriceCheckBox = (CheckBox) findViewById(R.id.CHK_CONFIRMARPRECIO);
		onlinePriceCheckBox = (CheckBox) findViewById(R.id.CHK_PRECIOENLINEA);
		notInMenuCheckBox = (CheckBox) findViewById(R.id.CHK_NOENMENU);
		menuPriceCheckBox = (CheckBox) findViewById(R.id.CHK_PRECIO_MENU);
		catalogCheckBox = (CheckBox) findViewById(R.id.CHK_CATALOGO);
		catalog1CheckBox = (CheckBox) findViewById(R.id.CHK_CATALOGO1);
		suggestionsCheckBox = (CheckBox) findViewById(R.id.CHK_SUGERENCIAS);
		noConfirmCheckBox = (CheckBox) findViewById(R.id.CheckBox03);
		// This adapter backs the tax spinner. It is filled with taxRows column 1 right after
		// loadTaxes, so spinner position i matches taxRows[i], including the blank first entry.
		listAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		taxSpinner.setAdapter(listAdapter);
		// Eight entries: NINGUNO, MANUAL, then six group names. Spinner position p stands for
		// kitchen group p - 2, the mapping loadArticle uses to select it and saveArticle uses to
		// store it.
		kitchenGroupAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		kitchenGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kitchenGroupSpinner.setAdapter(kitchenGroupAdapter);

		assignedArticlesList = (ListView) findViewById(R.id.LV_COMBINADOS_ARTICULOS_ASIGNADOS);
		assignedArticlesList.setAdapter(new CombinadoAdapter(this, this, R.layout.filas_combinados));
		assignedArticlesList.setOnTouchListener(new ListTouchListener());

		availableArticlesList = (ListView) findViewById(R.id.LV_COMBINADOS_ARTICULOS_DISPONIBLES);
		availableArticlesList.setAdapter(new CombinadosLinkAdapter(this, this, R.layout.filas_combinados));
		availableArticlesList.setOnTouchListener(new ListTouchListener());

		assignedGroupsList = (ListView) findViewById(R.id.LV_COMBINADOS_GRUPOS_ASIGNADOS);
		assignedGroupsList.setAdapter(new CombinadosAdapter3(this, this, R.layout.filas_combinados));
		assignedGroupsList.setOnTouchListener(new ListTouchListener());

		availableGroupsList = (ListView) findViewById(R.id.LV_COMBINADOS_GRUPOS_DISPONIBLES);
		availableGroupsList.setAdapter(new CombinadosAdapter(this, this, R.layout.filas_combinados));
		availableGroupsList.setOnTouchListener(new ListTouchListener());

		combinationFamilySpinner = (Spinner) findViewById(R.id.SP_COMBINADOS_ARTICULOS_FAMILIA);
		// The selected item id of this spinner is used as a family id in loadCombinations, where 0
		// means all families.
		combinationFamilySpinner.setAdapter(new FamiliaSpinnerAdapter2(this, this, android.R.layout.simple_spinner_item));
		combinationFamilySpinner.setOnItemSelectedListener(new ArticulosItemSelectedListener(this));
		((ArrayAdapter) combinationFamilySpinner.getAdapter()).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		combinationSearchField = (EditText) findViewById(R.id.ET_COMBINADOS_ARTICULOS_BUSCAR);
		combinationSearchField.addTextChangedListener(new ArticulosSearchWatcher(this));

		classification1CheckBox = (CheckBox) findViewById(R.id.CHK_COMBINADOS_ARTICULOS_CLASIFICACION1);
		// The two classification boxes act as a pair: each listener sets the other box to the
		// opposite state and then reloads the combination lists for the classification now chosen.
		classification1CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCombinationArticlesChanged(buttonView, isChecked));
		classification2CheckBox = (CheckBox) findViewById(R.id.CHK_COMBINADOS_ARTICULOS_CLASIFICACION2);
		classification2CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCombinationClassificationChanged(buttonView, isChecked));

		// Kitchen-group names come from the first nomgruposcocina row; with no row, fixed default
		// names are used. Any exception is swallowed, so the spinner may end up with fewer than
		// eight entries and loadArticle's selection would then point past its end.
		try {
			ResultSet rs2 = Database.query("SELECT * from nomgruposcocina order by ID");
			if (rs2.next()) {
				kitchenGroupAdapter.add("NINGUNO");
				kitchenGroupAdapter.add("MANUAL");
				kitchenGroupAdapter.add(AppUtils.nullToEmpty(rs2.getString("NOMBRE1")));
				kitchenGroupAdapter.add(AppUtils.nullToEmpty(rs2.getString("NOMBRE2")));
				kitchenGroupAdapter.add(AppUtils.nullToEmpty(rs2.getString("NOMBRE3")));
				kitchenGroupAdapter.add(AppUtils.nullToEmpty(rs2.getString("NOMBRE4")));
				kitchenGroupAdapter.add(AppUtils.nullToEmpty(rs2.getString("NOMBRE5")));
				kitchenGroupAdapter.add(AppUtils.nullToEmpty(rs2.getString("NOMBRE6")));
			} else {
				kitchenGroupAdapter.add("NINGUNO");
				kitchenGroupAdapter.add("MANUAL");
				kitchenGroupAdapter.add("ENTRANTES");
				kitchenGroupAdapter.add("PRIMEROS");
				kitchenGroupAdapter.add("SEGUNDOS");
				kitchenGroupAdapter.add("POSTRES");
				kitchenGroupAdapter.add("GRUPO 4");
				kitchenGroupAdapter.add("GRUPO 5");
			}
			rs2.close();
		} catch (Exception rsEx) {
			rsEx.toString();
		}

		// loadTaxes must fill taxRows before the tax adapter is filled here and before loadArticle
		// looks the article's tax code up in it.
		loadTaxes();
		if (taxRows != null) {
			for (int i = 0; i < taxRows.length; i++) {
				listAdapter.add(taxRows[i][1]);
			}
		}
		// familyRows is filled here because loadNewArticle and loadArticle, both called below,
		// match familyId against its ids.
		loadFamilies();
		// The id is passed through AppUtils.zeroIfEmpty before it is compared with "0" to choose
		// between creating and loading.
		this.articleId = AppUtils.zeroIfEmpty(this.articleId);

		closeButton = (Button) findViewById(R.id.button_cerrar);
		togglePricesButton = (Button) findViewById(R.id.BT_MOSTRAR_OCULTAR_PRECIOS);
		// Each tab listener is built with this activity and the page layouts, most of them also
		// with a scroll view; the same page views are shared by all seven listeners.
		page1Button = (Button) findViewById(R.id.BT_PAGINA1);
		page1Button.setOnClickListener(
				new GeneralTabListener(this, generalView, scrollGeneral, hosteleriaView, fraccionesView, fraccionesView2, miniFichaView, variosView));

		page2Button = (Button) findViewById(R.id.BT_PAGINA2);
		page2Button.setOnClickListener(
				new ArticulosTabClickListener(this, hosteleriaView, generalView, fraccionesView, fraccionesView2, otrosView, variosView));

		page3Button = (Button) findViewById(R.id.BT_PAGINA3);
		page3Button.setOnClickListener(
				new TabSelectListener(this, fraccionesView, generalView, hosteleriaView, fraccionesView2, miniFichaView, otrosView, variosView));

		page4Button = (Button) findViewById(R.id.BT_PAGINA4);
		page4Button.setOnClickListener(
				new TabSelectListener2(this, fraccionesView2, scrollFracciones, generalView, hosteleriaView, fraccionesView, miniFichaView, variosView));

		page5Button = (Button) findViewById(R.id.BT_PAGINA5);
		page5Button.setOnClickListener(
				new PanelSwitchListener(this, miniFichaView, scrollMinificha, generalView, hosteleriaView, fraccionesView, fraccionesView2, otrosView, variosView));

		page6Button = (Button) findViewById(R.id.BT_PAGINA6);
		page6Button.setOnClickListener(
				new ArticulosFamilyClickListener(this, otrosView, scrollOtros, generalView, hosteleriaView, fraccionesView, fraccionesView2, miniFichaView, variosView));

		page7Button = (Button) findViewById(R.id.BT_PAGINA7);
		page7Button.setOnClickListener(
				new ArticulosShowListener(this, variosView, scrollVarios, generalView, hosteleriaView, fraccionesView, fraccionesView2, miniFichaView, otrosView));


		// Page 0 or 1 opens the general tab now, before the article is loaded; after styling, the
		// stored page is clicked again further down.
		if (pendientes.currentArticlePage == 0 || pendientes.currentArticlePage == 1) {
			page1Button.performClick();
		}
		// A "0" id creates the article through loadNewArticle, which replaces articleId with the
		// new row's id; familyId is then set from the familia extra.
		if (articleId.equals("0")) {
			loadNewArticle(getIntent().getExtras().getString("familia"));
			familyId = getIntent().getExtras().getString("familia");
		}
		;

		// This test reads articleId after the branch above, so it is also true right after
		// loadNewArticle has replaced the id, and loadArticle then runs for the new article as
		// well.
		if (!articleId.equals("0")) {
			loadArticle();
		}
		;

		// zeroPriceFlag records that the first price was empty or zero once loading had finished.
		if (AppUtils.zeroIfEmpty(priceField1.getText().toString()).equals("0")) {
			zeroPriceFlag = true;
		}
		;

		// The family spinner lists familyRows names in order, so a position is a familyRows index;
		// the row whose id equals familyId is preselected, otherwise position 0. Without a break
		// the last matching row wins.
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		familySpinner.setAdapter(adapter);

		int defaultFamilyIndex = 0;
		if (familyRows != null) {
			for (int i = 0; i < familyRows.length; i++) {
				adapter.add(familyRows[i][1]);
				if (familyId.equals(familyRows[i][0])) {
					defaultFamilyIndex = i;
				}
			}
			;
		}
		;
		familySpinner.setSelection(defaultFamilyIndex);

		((BaseAdapter) combinationFamilySpinner.getAdapter()).notifyDataSetChanged();

		// With kitchen printing by zone the print-type label reads ZONA, matching
		// refreshPrinterSlots, which then builds the slots from zonas instead of puestos.
		if (AppParamDefinitions.kitchenPrintByZone.isEnabled()) {
			printLabel1.setText("ZONA");
		}
		;

		// listRows is loaded only now, after loadArticle has set listId, so the list spinner below
		// is filled and preselected from that id; position 0 is the blank placeholder and is
		// chosen when listId is null or unknown.
		loadLists();

		listListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		listListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		listSpinner.setAdapter(listListAdapter);

		int defaultListIndex = 0;
		if (listRows != null) {
			for (int i = 0; i < listRows.length; i++) {
				listListAdapter.add(listRows[i][1]);
				if (AppUtils.nullToEmpty(this.listId).equals(listRows[i][0])) {
					defaultListIndex = i;
				}
			}
			;
		}
		;
		listSpinner.setSelection(defaultListIndex);

		listCheckBox.setOnCheckedChangeListener(new ArticuloCheckListener(this));
		// Four layout sizes derived from ScreenMetrics: params1 is one button unit, params11 is an
		// eighth wider, params12 is a third smaller in both directions, and params13 wraps its
		// width at four fifths of the header height. All use half of buttonMargin on each side.
		// For a button width of 120 px the widths are 120, 135 and 80.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));
		params1.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
		LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) + ((int) Math.round(ScreenMetrics.buttonWidth) / 8), (int) Math.round(ScreenMetrics.headerHeight));
		params11.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
		LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) - ((int) Math.round(ScreenMetrics.buttonWidth) / 3), (int) Math.round(ScreenMetrics.headerHeight) - ((int) Math.round(ScreenMetrics.headerHeight) / 3));
		params12.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
		LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight) - ((int) Math.round(ScreenMetrics.headerHeight) / 5));
		params13.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

		togglePricesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		togglePricesButton.setLayoutParams(params1);
		togglePricesButton.setOnClickListener(new ArticuloSelectClickListener(this));
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		closeButton.setLayoutParams(params1);
		closeButton.setOnClickListener(new ArticuloDialogClickListener(this));

		Button picker = (Button) findViewById(R.id.button_color);
		picker.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		picker.setLayoutParams(params12);
		picker.setOnClickListener(new ArticulosDialogListener(this));
		Button barcodeButton = (Button) findViewById(R.id.BT_MAS_BARRAS);
		Button barrasButton = (Button) findViewById(R.id.BT_MAS_BARRAS_2);
		barcodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		barrasButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		barcodeButton.setLayoutParams(params1);

		barcodeButton.setOnClickListener(new ArticulosBarcodeListener(this));
		barrasButton.setOnClickListener(new ArticulosBarrasClickListener(this));
		Button scrollButton = (Button) findViewById(R.id.BT_TALLAS_COLORES);
		scrollButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		scrollButton.setLayoutParams(params1);
		scrollButton.setOnClickListener(new TallasColoresClickListener(this));
		if (AppParamDefinitions.sizesColorsActive.isEnabled()) {
			scrollButton.setVisibility(View.VISIBLE);
		} else {
			scrollButton.setVisibility(View.GONE);
		}
		Button picker2 = (Button) findViewById(R.id.BT_COLORF);
		picker2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		picker2.setLayoutParams(params12);
		picker2.setOnClickListener(new FontColorClickListener(this));
		Button deleteButton = (Button) findViewById(R.id.Button_borrar);
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		deleteButton.setLayoutParams(params1);
		deleteButton.setOnClickListener(new ArticuloDeleteClickListener(this));
		Button saveButton = (Button) findViewById(R.id.button_guardar);
		// Save and duplicate use the wider params11 and text two pixels smaller than the base font
		// size.
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) - 2);
		saveButton.setLayoutParams(params11);
		saveButton.setOnClickListener(new ShowPanelListener(this));
		Button duplicateButton = (Button) findViewById(R.id.button_duplicar);
		duplicateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) - 2);
		duplicateButton.setLayoutParams(params11);
		duplicateButton.setOnClickListener(new ArticulosRefreshClickListener(this));
		Button newButton = (Button) findViewById(R.id.button_nuevo);
		newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		newButton.setLayoutParams(params1);
		newButton.setOnClickListener(new NewArticleClickListener(this));
		Button imageButton = (Button) findViewById(R.id.button_imagen);
		imageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		imageButton.setLayoutParams(params12);
		imageButton.setOnClickListener(new ArticulosImagePickClickListener(this));
		Button imageCatButton = (Button) findViewById(R.id.bt_imagen_cat);
		imageCatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		imageCatButton.setLayoutParams(params1);
		imageCatButton.setOnClickListener(new ArticulosImageCatClickListener(this));

		mainListView = (ListView) findViewById(R.id.listview01);
		mainListView.setOnItemClickListener(new CombinadoItemClickListener(this));
		mainListView.setOnTouchListener(new ListTouchListener());

		// The family list must be loaded before familyNames is handed to the main list adapter
		// below. adjustListHeight runs right after loadFractions so it can size the assigned
		// fractions list for the new row count; at this point no rows are laid out yet, so it
		// keeps the base height.
		loadFamilyList();
		loadFractions();
		adjustListHeight();
		;

		loadCategories();

		initAllergens();

		// The main list shows familyNames, which loadFamilyList keeps aligned with familyListRows.
		CombinadosAdapter4 familyListAdapter = new CombinadosAdapter4(this, this, R.layout.filas_combinados, familyNames);
		mainListView.setAdapter(familyListAdapter);
		assignedFamiliesList = (ListView) findViewById(R.id.list_familiasasignadas);
		assignedFamiliesList.setOnItemClickListener(new FamilyDeleteListener(this));
		assignedFamiliesList.setOnTouchListener(new ListTouchListener());
		assignedAllergensList = (ListView) findViewById(R.id.list_alergenos_asignados);
		assignedAllergensList.setOnItemClickListener(new RemoveItemClick(this));
		assignedAllergensList.setOnTouchListener(new ListTouchListener());
		CombinadosLabelAdapter allergenAdapter = new CombinadosLabelAdapter(this, this, R.layout.filas_combinados, allergenList);
		availableAllergensList = (ListView) findViewById(R.id.list_alergenos_disponibles);
		availableAllergensList.setOnItemClickListener(new ArticuloItemClickListener(this));
		availableAllergensList.setOnTouchListener(new ListTouchListener());
		availableAllergensList.setAdapter(allergenAdapter);

		// Runs after loadArticle has filled allergensField, because it rebuilds the assigned
		// allergen list from that field's comma-separated text.
		loadFamilyCombinations();

		Button frontButton = (Button) findViewById(R.id.BT_ARRIBA1);
		frontButton.setOnClickListener(new ScrollToFirstPageClickListener(this));

		Button nextButton = (Button) findViewById(R.id.BT_SIGUIENTE);
		nextButton.setLayoutParams(params1);
		nextButton.setOnClickListener(new ArticulosNextListener(this));

		Button backButton = (Button) findViewById(R.id.BT_ANTERIOR);
		backButton.setLayoutParams(params1);
		backButton.setOnClickListener(new PreviousItemListener(this));

		// An index of -1 from the caller means there is no surrounding list to step through, so
		// both navigation buttons are hidden.
		if (articleIndex == -1) {
			backButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}

		Button scroll1Down = (Button) findViewById(R.id.BT_ABAJO1);
		scroll1Down.setOnClickListener(new ArticulosScrollClickListener(this));

		Button scroll2Up = (Button) findViewById(R.id.BT_ARRIBA2);
		scroll2Up.setOnClickListener(new ArticulosUpClickListener(this));
		Button scroll2Down = (Button) findViewById(R.id.BT_ABAJO2);
		scroll2Down.setOnClickListener(new ScrollToLastClickListener2(this));

		Button addFractionButton = (Button) findViewById(R.id.BT_ADDFRACC);
		addFractionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		addFractionButton.setLayoutParams(params1);
		addFractionButton.setOnClickListener(new FraccionesSaveClickListener(this));

		Button removeFractionButton = (Button) findViewById(R.id.BT_QUITARFRACC);
		removeFractionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		removeFractionButton.setLayoutParams(params1);

		((TextView) findViewById(R.id.TextView24)).setLayoutParams(params1);
		removeFractionButton.setOnClickListener(new DeleteFractionsListener(this));

		priceField1.addTextChangedListener(new ArticuloNameTextWatcher(this));
		barcodeField.addTextChangedListener(new NewlineStrippingWatcher(this));

		// Cash register mode hides the two menu check boxes; their saved MENU value still comes
		// from their checked state in saveArticle.
		if (AppParamDefinitions.cashRegisterMode.isEnabled()) {
			notInMenuCheckBox.setVisibility(View.GONE);
			menuPriceCheckBox.setVisibility(View.GONE);
		}
		;

		// The list check box's listener was attached after loadArticle set the box, so setChecked
		// did not reach it; the list layout's visibility is therefore synced by hand here.
		if (listCheckBox.isChecked()) {
			listLayout.setVisibility(View.VISIBLE);
			noop();
		} else {
			listLayout.setVisibility(View.GONE);
		}
		;

		// On the smaller layout the container of the weight check box is resized to wrap its
		// content.
		if (!pendientes.largeLayout) {
			((LinearLayout) weightCheckBox.getParent()).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		;

		// Restricted mode hides every price level but the first, tabs 3, 4 and 7, the combination
		// prices, the auxiliary printers, the allergen and barcode controls and most of the flags,
		// and relabels price 1 as PRECIO.
		if (Database.restrictedMode) {
			page4Button.setVisibility(View.GONE);
			barcodeButton.setVisibility(View.GONE);
			listCheckBox.setVisibility(View.GONE);
			auxiliaryLabel.setVisibility(View.GONE);
			allergenLabel.setVisibility(View.GONE);
			((TextView) findViewById(R.id.TV_PVP1)).setText("PRECIO");
			((TextView) findViewById(R.id.TV_PVP2)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.TV_PVP3)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.TV_PVP4)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.TV_PVP5)).setVisibility(View.GONE);
			auxPrinterLayout.setVisibility(View.GONE);
			page3Button.setVisibility(View.GONE);
			page7Button.setVisibility(View.GONE);
			priceField2.setVisibility(View.GONE);
			priceField3.setVisibility(View.GONE);
			priceField4.setVisibility(View.GONE);
			priceField5.setVisibility(View.GONE);
			combinationPriceField2.setVisibility(View.GONE);
			combinationPriceField3.setVisibility(View.GONE);
			combinationPriceField4.setVisibility(View.GONE);
			combinationPriceField5.setVisibility(View.GONE);
			combinadosLabel.setVisibility(View.GONE);
			tariffsLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			fractionsHeader.setVisibility(View.GONE);
			scrollButton.setVisibility(View.GONE);
			((TextView) findViewById(R.id.textView111)).setVisibility(View.GONE);
			((EditText) findViewById(R.id.ET_USUAL)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.textViewa379)).setVisibility(View.GONE);
			((EditText) findViewById(R.id.ET_COMBINADOSUNCLICK)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.TextView22)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayoutTarifasComb)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.View31)).setVisibility(View.GONE);
			catalogCheckBox.setVisibility(View.GONE);
			catalog1CheckBox.setVisibility(View.GONE);
			suggestionsCheckBox.setVisibility(View.GONE);
			menuPriceCheckBox.setVisibility(View.GONE);
			notInMenuCheckBox.setVisibility(View.GONE);
			notInMenuCheckBox.setVisibility(View.GONE);
			combinedTaxCheckBox.setVisibility(View.GONE);
			notCombinableCheckBox.setVisibility(View.GONE);
			impCombinedCheckBox.setVisibility(View.GONE);
			onlinePriceCheckBox.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ly_minimo)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayout20q)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.LinearLayout11)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayout107)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ly_estadoinicial)).setVisibility(View.GONE);
		}
		;

		// Without warehouse mode the per-warehouse panel is hidden and a single minimum-stock
		// field is shown instead; refreshStock and saveFractionPrices only read or write that
		// field in this mode.
		if (!pendientes.warehouseMode) {
			warehouseLabel.setVisibility(View.GONE);
			warehousesLayout.setVisibility(View.GONE);
			findViewById(R.id.TV_STOCK_MI).setVisibility(View.VISIBLE);
			findViewById(R.id.ET_STOCK_MI).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.TV_STOCK_MI).setVisibility(View.GONE);
			findViewById(R.id.ET_STOCK_MI).setVisibility(View.GONE);
		}
		;

		// Styles the whole view tree under the content root with the theme colours before the
		// specific overrides below are applied.
		ViewGroup content = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
		AppUtils.styleTree(content, true, primaryColor, accentColor);

		// For the button types listed in this string, save and delete get coloured fit drawables
		// with white text.
		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
			deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
			deleteButton.setTextColor(Color.WHITE);
			saveButton.setTextColor(Color.WHITE);
		}

		;

		((LinearLayout) findViewById(R.id.View11)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LY_P)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LinearLayout11)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.ly_minimo)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.linearLayout20q)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.View_familia)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LinearLayout10)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.View_imagen)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.View_color)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.linearLayout20)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LinearLayout14)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.linearLayout107)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.ly_estadoinicial)).setBackgroundColor(primaryColor);
		auxPrinterLayout.setBackgroundColor(primaryColor);
		((LinearLayout) findViewById(R.id.LinearLayout08)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LinearLayout09)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LinearLayout12)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LY_ALMACENES)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LY_ALMACENES_HEADERS)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LinearLayout13)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LinearLayout04)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LinearLayout06)).setBackgroundColor(panelColor);
		((LinearLayout) findViewById(R.id.LY_SEGUNDA_IMPRESORA)).setBackgroundColor(panelColor);
		assignedFamiliesList.setBackgroundColor(listColor);
		availableAllergensList.setBackgroundColor(listColor);
		assignedAllergensList.setBackgroundColor(listColor);
		assignedFractionsList.setBackgroundColor(listColor);
		fractionsList.setBackgroundColor(listColor);
		assignedFamiliesList.setCacheColorHint(listColor);
		assignedFractionsList.setCacheColorHint(listColor);
		availableAllergensList.setCacheColorHint(listColor);
		assignedAllergensList.setCacheColorHint(listColor);
		mainListView.setBackgroundColor(listColor);
		mainListView.setCacheColorHint(listColor);
		availableArticlesList.setBackgroundColor(listColor);
		availableArticlesList.setCacheColorHint(listColor);
		assignedArticlesList.setBackgroundColor(listColor);
		assignedArticlesList.setCacheColorHint(listColor);
		availableGroupsList.setBackgroundColor(listColor);
		availableGroupsList.setCacheColorHint(listColor);
		assignedGroupsList.setBackgroundColor(listColor);
		assignedGroupsList.setCacheColorHint(listColor);
		fractionsList.setCacheColorHint(listColor);
		((TextView) findViewById(R.id.TextView01)).setBackgroundColor(primaryColor);
		auxiliaryLabel.setBackgroundColor(primaryColor);
		// Save and delete text is forced to white whatever the button type.
		saveButton.setTextColor(Color.WHITE);
		deleteButton.setTextColor(Color.WHITE);
		stockLabel.setTextColor(Color.BLACK);
		oneClickCombinedField.setTextColor(Color.BLACK);
		// auxiliaryLabel ends up with panelColor; the primaryColor set a few lines above is
		// overwritten.
		auxiliaryLabel.setBackgroundColor(panelColor);
		allergenLabel.setBackgroundColor(panelColor);
		warehouseLabel.setBackgroundColor(panelColor);

		// The second-printer block shows only when neither singlePrinterMode nor compactMode is
		// set and featureCodes contains SGDIPRS; in every other case it is hidden.
		if (!(AppFlags.singlePrinterMode || AppFlags.compactMode)) {
			if (!pendientes.featureCodes.contains("SGDIPRS")) {
				((LinearLayout) findViewById(R.id.LY_SEGUNDA_IMPRESORA)).setVisibility(View.GONE);
			}
			;
		} else {
			((LinearLayout) findViewById(R.id.LY_SEGUNDA_IMPRESORA)).setVisibility(View.GONE);
		}
		;

		// Permission tokens hide actions with INVISIBLE, which keeps their space in the layout:
		// NOBORRARARTICULOS hides delete, NOMODIFICARARTICULOS hides save, duplicate and both
		// fraction buttons, and NOCREARARTICULOS hides new. contains is a substring test on the
		// whole restriction text.
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOBORRARARTICULOS")) {
			deleteButton.setVisibility(View.INVISIBLE);
		}
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOMODIFICARARTICULOS")) {
			saveButton.setVisibility(View.INVISIBLE);
			duplicateButton.setVisibility(View.INVISIBLE);
			addFractionButton.setVisibility(View.INVISIBLE);
			removeFractionButton.setVisibility(View.INVISIBLE);
		}
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCREARARTICULOS")) {
			newButton.setVisibility(View.INVISIBLE);
		}
		AppUtils.colorView(
				(TextView) findViewById(R.id.TextView01),
				"" + panelColor
		);

		AppUtils.colorView(
				(HorizontalScrollView) findViewById(R.id.horizontalScrollView12),
				"" + panelColor,
				false
		);
		// Every tab gets the primary-colour drawable first; page 1 is then given a plain
		// primaryColor background, replacing its drawable.
		applyTabColors();
		page1Button.setBackgroundColor(primaryColor);
		// The tab last used, pendientes.currentArticlePage from 1 to 7, is reopened by clicking
		// its button, which runs the same listener as a user tap.
		if (pendientes.currentArticlePage == 1) {
			page1Button.performClick();
		}
		;
		if (pendientes.currentArticlePage == 2) {
			page2Button.performClick();
		}
		;
		if (pendientes.currentArticlePage == 3) {
			page3Button.performClick();
		}
		;
		if (pendientes.currentArticlePage == 4) {
			page4Button.performClick();
		}
		;
		if (pendientes.currentArticlePage == 5) {
			page5Button.performClick();
		}
		;
		if (pendientes.currentArticlePage == 6) {
			page6Button.performClick();
		}
		;
		if (pendientes.currentArticlePage == 7) {
			page7Button.performClick();
		}
		;

		// togglePrices hides the prices only if the price layout is currently visible; otherwise
		// it shows them and clears pendientes.pricesHidden.
		if (pendientes.pricesHidden) {
			togglePrices();
		}
		styleTabButtons();

		// The branded theme replaces the free colour field and its picker with the colour spinner,
		// hides the menu flags and the second printer block, and keeps the image panel only when
		// the images parameter tested below is enabled.
		if (AppFlags.brandedTheme) {
			barcodeButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.gris_btn_menu_loomis), Color.WHITE, null, null));
			addFractionButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.gris_btn_menu_loomis), Color.BLACK, null, null));
			removeFractionButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
			removeFractionButton.setTextColor(Color.WHITE);
			deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
			saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
			colorField.setVisibility(View.GONE);
			picker.setVisibility(View.GONE);
			textColorSpinner.setVisibility(View.VISIBLE);
			notInMenuCheckBox.setVisibility(View.GONE);
			menuPriceCheckBox.setVisibility(View.GONE);

			if (!AppParamDefinitions.allowPossmartImages.isEnabled()) {
				findViewById(R.id.View_imagen).setVisibility(View.GONE);
			}
			;
			((LinearLayout) findViewById(R.id.LY_SEGUNDA_IMPRESORA)).setVisibility(View.GONE);

			// Links textColorSpinner with colorField, so the chosen colour ends up in the field
			// that saveArticle stores as POT_FRIO.
			AppUtils.setupColorSpinner(this, textColorSpinner, colorField);
		}
		;

		// The alternate theme recolours the new, save and delete buttons with its own fit
		// drawables.
		if (pendientes.alternateTheme) {
			newButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.blanco), Color.BLACK, null, null));
			saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
			deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
		}

	}

	/**
	 * Runs on every focus change. It resets the assigned fractions list to 300 px and re-measures
	 * it now that rows may be laid out, opens the family spinner once for a new article created
	 * from a barcode, and scrolls back to the top while on the second tab unless
	 * AppUtils.scrollSuppressed is set.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// In restricted mode adjustListHeight is skipped, so the list keeps this fixed height.
		assignedFractionsList.getLayoutParams().height = 300;

		if (!Database.restrictedMode) {
			adjustListHeight();
		}
		;

		// pendingFamilyClick is cleared after one use, so later focus changes do not reopen the
		// spinner.
		if (!(AppUtils.nullToEmpty(this.barcodeNewValue).equals("")) && pendingFamilyClick) {
			familySpinner.performClick();
			pendingFamilyClick = false;
		}
		;

		// Both the horizontal page scroll and the main vertical scroll are reset to their origin.
		if (pendientes.currentArticlePage == 2 && !AppUtils.scrollSuppressed) {
			hosteleriaScroll.scrollTo(0, 0);
			mainScroll.scrollTo(0, 0);
		}
		;
	}

	/**
	 * Sizes the assigned fractions list so all of its rows fit inside the outer scroll. The height
	 * is 300 px unless the row count times (first child's measured height + 4) exceeds 300, in
	 * which case it becomes that product plus 50. With 8 rows of 46 px, 8 × 50 = 400 > 300, so the
	 * height becomes 450. It does nothing while the fractions layout is not visible.
	 */
	final void adjustListHeight() {
		if (fractionsLayout.getVisibility() != View.VISIBLE) {
			return;
		}
		;

		ViewGroup.LayoutParams params = assignedFractionsList.getLayoutParams();

		params.height = 300;

		// Until the first child exists and has been measured the height stays at 300.
		if (assignedFractionsList.getCount() > 0) {
			if (assignedFractionsList.getChildAt(0) != null) {
				int itemHeight = assignedFractionsList.getChildAt(0).getMeasuredHeight() + 4;
				if (assignedFractionsList.getCount() * itemHeight > 300) {
					params.height = assignedFractionsList.getCount() * itemHeight + 50;
				}
				;
			}
			;
		}
		;
		assignedFractionsList.setLayoutParams(params);

	}

	/**
	 * Reads the at011997 row for articleId and copies each column into its widget, turning codes
	 * into spinner positions and check states. Afterwards it refreshes the printer slots, the
	 * warehouse stock and the combination lists. Last it shows or hides the usual, combination and
	 * auxiliary printer sections from Database.pageSizes entries 0, 2 and 4. An exception in the
	 * row stage is logged and skips the remaining refreshes, but the pageSizes section still runs.
	 * taxRows and familyRows must already be loaded.
	 */
	final void loadArticle() {
		ResultSet rs2;
		try {
			rs2 = Database.query("SELECT * from at011997 where ID='" + this.articleId + "'");

			// ID identifies one article, so the loop body normally runs once; with no row the
			// fields keep their previous contents and only the refreshes run.
			while (rs2.next()) {
				// The spinner shows taxRows descriptions in order, so the index of the row whose
				// CODIGO (column 2) equals TIVA is the spinner position. A null or empty code
				// matches the blank row 0 and an unknown code also leaves position 0.
				this.taxCode = rs2.getString("TIVA");
				int i = 0;
				if (taxRows != null) {
					for (int row = 0; row < taxRows.length; row++) {
						if (AppUtils.nullToEmpty(taxCode).equals(taxRows[row][2])) {
							i = row;
							break;
						}

					}

				}
				;
				taxSpinner.setSelection(i);
				// FAMILIA is matched against familyRows ids; with no match the spinner stays on
				// the first family.
				this.familyId = rs2.getString("FAMILIA");
				int j = 0;
				if (familyRows != null) {
					for (int row = 0; row < familyRows.length; row++) {
						if (this.familyId.equals(familyRows[row][0])) {
							j = row;
							break;
						}
					}
				}
				;

				familySpinner.setSelection(j);
				// Unlike the two loops above this one has no break, so the last matching row wins;
				// a null or empty ID_LISTA matches the blank row 0.
				this.listId = rs2.getString("ID_LISTA");
				int k = 0;
				if (listRows != null) {
					for (int row = 0; row < listRows.length; row++) {
						if (AppUtils.nullToEmpty(this.listId).equals(listRows[row][0])) {
							k = row;
						}
					}

				}
				;
				listSpinner.setSelection(k);

				titleLabel.setText(rs2.getString("DESCRIPCIO"));
				descriptionField.setText(rs2.getString("DESCRIPCIO"));
				allergensField.setText(rs2.getString("alergenos"));
				initialStateField.setText(rs2.getString("ESTADOCOCINADEFECTO"));
				// REFERENCIA is spread over the two order views by the pair helper.
				AppUtils.setPairValue(rs2.getString("REFERENCIA"), orderViews);
				barcodeField.setText(rs2.getString("REFERENCI2"));
				detailField.setText(rs2.getString("OBSERVA"));
				costField.setText(rs2.getString("COSTE"));
				usualField.setText(rs2.getString("USUAL"));
				oneClickCombinedField.setText(rs2.getString("COMBINADOSUNCLICK"));
				priceField1.setText(rs2.getString("PRE_VENT"));
				priceField2.setText(rs2.getString("PRE_VENT2"));
				priceField3.setText(rs2.getString("PRE_VENT3"));
				priceField4.setText(rs2.getString("PRE_VENT4"));
				priceField5.setText(rs2.getString("PRE_VENT5"));
				combinationPriceField1.setText(rs2.getString("PRE_COMB"));
				combinationPriceField2.setText(rs2.getString("PRE_COMB2"));
				combinationPriceField3.setText(rs2.getString("PRE_COMB3"));
				combinationPriceField4.setText(rs2.getString("PRE_COMB4"));
				combinationPriceField5.setText(rs2.getString("PRE_COMB5"));
				packSizeField.setText(rs2.getString("CANTIDAD_EMPAQ"));
				unitField.setText(rs2.getString("UNID_MEDIDA"));
				String i2p = rs2.getString("GRUPOCOCINA");
				imageField.setText(rs2.getString("IMAGEN"));
				categoryImageField.setText(rs2.getString("IMAGEN_CAT"));
				minimumField.setText(rs2.getString("MINIMO"));
				kitchenTextField.setText(rs2.getString("NOMBRE_L1"));
				buttonTextField.setText(rs2.getString("NOMBRE_L2"));
				colorField.setText(rs2.getString("POT_FRIO"));
				fontColorField.setText(rs2.getString("COLORFPDA"));
				String colorPV = AppUtils.trimToEmpty(rs2.getString("POT_FRIO"));
				combinationQuantity = rs2.getDouble("CANT_COMB");
				// kitchen groups run from -2 to 5; spinner position 0 holds group -2
				int x5 = IntParser.parseInt(i2p, -2);
				// Values below -2 fall back to -2 and values above 5 are capped at 5, keeping the
				// position within the eight spinner entries. For example GRUPOCOCINA "3" selects
				// position 5, and -2, the fallback given to IntParser.parseInt, selects position
				// 0.
				int gcc5 = -2;
				if (x5 >= -2) {
					gcc5 = x5;
				}
				if (gcc5 > 5) gcc5 = 5;
				kitchenGroupSpinner.setSelection(gcc5 + 2);

				// POT_FRIO holds either a signed integer colour, recognised by a leading '-' and
				// parsed with Integer.parseInt, or a string that Color.parseColor accepts such as
				// "#FF0000". An empty or unparsable value throws and is swallowed, leaving the
				// field's background unchanged.
				try {
					if (colorPV.substring(0, 1).equals("-"))
						colorField.setBackgroundColor(Integer.parseInt(colorPV));
					else
						colorField.setBackgroundColor(Color.parseColor(colorPV));
				} catch (Exception anErrorOcr) {

				}
				// COLORFPDA is read with the same two formats and the same silent fallback as
				// POT_FRIO.
				String colorPF = AppUtils.trimToEmpty(rs2.getString("COLORFPDA"));
				try {
					if (colorPF.substring(0, 1).equals("-"))
						fontColorField.setBackgroundColor(Integer.parseInt(colorPF));
					else
						fontColorField.setBackgroundColor(Color.parseColor(colorPF));
				} catch (Exception anErrorOcr) {

				}
				;

				// A non-empty IMAGEN is resolved with AppUtils.resolvePath and decoded; an empty
				// value clears the image, and a null value leaves whatever was shown. A missing
				// file decodes to null and shows no image.
				try {
					String imageData = rs2.getString("IMAGEN");
					if (imageData != null) {
						if (!imageData.equals("")) {
							String imagePath = AppUtils.resolvePath(imageData);
							Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
							articleImageView.setImageBitmap(imageBitmap);
						} else {
							articleImageView.setImageBitmap(null);
						}
					}
				} catch (Exception anErrorOcr) {
					errorMessage = anErrorOcr.toString();
					Logger2.log("1134FDS " + errorMessage);
				}
				;

				// IMAGEN_CAT is either a file name under pendientes.imagesDir or, when
				// AppUtils.isUrl says so, a URL that is downloaded and decoded here in the same
				// call.
				try {
					String catImageData = rs2.getString("IMAGEN_CAT");
					if (catImageData != null) {
						if (!catImageData.equals("")) {
							if (!AppUtils.isUrl(catImageData)) {
								Bitmap catBitmap = BitmapFactory.decodeFile(pendientes.imagesDir + "/" + catImageData);
								categoryImageView.setImageBitmap(catBitmap);
							} else {
								Bitmap catBitmap = BitmapFactory.decodeStream(new URL(catImageData).openConnection().getInputStream());
								categoryImageView.setImageBitmap(catBitmap);
							}
						} else {
							categoryImageView.setImageBitmap(null);
						}
					}
				} catch (Exception anErrorOcr) {
					errorMessage = anErrorOcr.toString();
					Logger2.log("1134FDS " + errorMessage);
				}
				;

				this.articleType = rs2.getString("TIPO");
				// These flag columns store "1" for checked and anything else for unchecked.
				if (rs2.getString("kcal_cal").equals("1")) {
					listCheckBox.setChecked(true);
				} else {
					listCheckBox.setChecked(false);
				}
				if (rs2.getString("ARTPESO").equals("1")) {
					weightCheckBox.setChecked(true);
				} else {
					weightCheckBox.setChecked(false);
				}
				;

				if (rs2.getString("CONFIRMARP").equals("1")) {
					confirmPriceCheckBox.setChecked(true);
				} else {
					confirmPriceCheckBox.setChecked(false);
				}
				;

				if (rs2.getString("PRECIOENLINEA").equals("1")) {
					onlinePriceCheckBox.setChecked(true);
				} else {
					onlinePriceCheckBox.setChecked(false);
				}
				;
				// TIPO is a string of single-character marks: the presence of '6' or '7' unchecks
				// the matching catalogue box, and saveArticle writes the inverse back.
				catalogCheckBox.setChecked(!AppUtils.nullToEmpty(rs2.getString("TIPO")).contains("6"));
				catalog1CheckBox.setChecked(!AppUtils.nullToEmpty(rs2.getString("TIPO")).contains("7"));

				// The suggestion box is checked when at least one sugerencias row exists for the
				// article; if the query fails it stays unchecked.
				try {
					suggestionsCheckBox.setChecked(false);

					ResultSet rsDestacados = Database.query(
							"select count(*) cantidad from sugerencias where articuloId=" + articleId);

					if (rsDestacados.next()) {
						suggestionsCheckBox.setChecked(rsDestacados.getInt("cantidad") > 0);
					}

					rsDestacados.close();
				} catch (Exception ex) {
					ex.toString();
				}

				if (rs2.getString("IMPSICOMBINADO").equals("1")) {
					impCombinedCheckBox.setChecked(true);
				} else {
					impCombinedCheckBox.setChecked(false);
				}
				;

				if (rs2.getString("NOIMP_ENCTA").equals("1")) {
					noTaxAccountCheckBox.setChecked(true);
				} else {
					noTaxAccountCheckBox.setChecked(false);
				}

				if (rs2.getString("SICOMBIMPENSUIMP").equals("1")) {
					combinedTaxCheckBox.setChecked(true);
				} else {
					combinedTaxCheckBox.setChecked(false);
				}

				// MENU encodes two boxes in one letter: N means neither, S means menu price and X
				// means not in menu. Any other value leaves both boxes as they were.
				if (rs2.getString("MENU").equals("N")) {
					notInMenuCheckBox.setChecked(false);
					menuPriceCheckBox.setChecked(false);
				}

				if (rs2.getString("MENU").equals("S")) {
					notInMenuCheckBox.setChecked(false);
					menuPriceCheckBox.setChecked(true);
				}

				if (rs2.getString("MENU").equals("X")) {
					notInMenuCheckBox.setChecked(true);
					menuPriceCheckBox.setChecked(false);
				}

				if (rs2.getString("NOCONFIRMARP0").equals("1")) {
					noConfirmCheckBox.setChecked(true);
				} else {
					noConfirmCheckBox.setChecked(false);
				}
				;

				// COMBINABLE "S" checks notCombinableCheckBox, and saveArticle writes "S" back
				// when that box is checked, so the pair round-trips.
				if (AppUtils.nullToEmpty(rs2.getString("COMBINABLE")).equals("S")) {
					notCombinableCheckBox.setChecked(true);
				} else {
					notCombinableCheckBox.setChecked(false);
				}
				;

				if (rs2.getString("BLOQUEO").equals("1")) {
					hiddenCheckBox.setChecked(true);
				} else {
					hiddenCheckBox.setChecked(false);
				}
				;

				new DecimalFormat("0.00");
				// Stock comes from StockReset.getStock for the current point of sale, with -1
				// passed in the other three positions, and is shown through decimalFormat with up
				// to three decimals.
				stockLabel.setText(decimalFormat.format(StockReset.getStock(pendientes.getPuntoVenta(), -1, Integer.parseInt(this.articleId), -1, -1)));
				// COMBINADOSUNCLICK is set twice in this loop; this formatted number replaces the
				// raw text set earlier.
				oneClickCombinedField.setText(decimalFormat.format(rs2.getDouble("COMBINADOSUNCLICK")));
			}
			;
			// A SQLException from loadCombinations is logged on its own, so the load still counts
			// as finished; an exception from refreshStock reaches the outer handler instead.
			rs2.close();
			refreshPrinterSlots();
			refreshStock();
			try {
				loadCombinations();
			} catch (SQLException e) {
				Logger2.error("Error cargando combinados2", e);
			}
		} catch (Exception e) {
			Logger2.error("Error cargando articulo", e);
		}
		;
		// Database.pageSizes entries act as switches here: 0 hides a section, any other value
		// shows it, and null leaves the layout untouched. Entry 2 only calls
		// updateCombinationVisibility when it is non-zero.
		if (Database.pageSizes[0] != null) {
			if (Database.pageSizes[0] == 0) {
				usualLayout.setVisibility(View.GONE);
			} else {
				usualLayout.setVisibility(View.VISIBLE);
			}
			;
		}
		;

		if (Database.pageSizes[2] != null) {
			if (Database.pageSizes[2] == 0) {
				noop();
			} else {
				updateCombinationVisibility();
			}
			;
		}
		;

		if (Database.pageSizes[4] != null) {
			if (Database.pageSizes[4] == 0) {
				auxPrinterLayout.setVisibility(View.GONE);
			} else {
				auxPrinterLayout.setVisibility(View.VISIBLE);
			}
			;
		}
		;
	}

	/**
	 * Loads this article's stock records for the current point of sale, rebuilds printerMap from
	 * that point of sale's warehouses and redraws the warehouse list.
	 */
	private void refreshStock() throws SQLException {
		fractionStocks = ArticleWarehouseStock.findStocks(Integer.parseInt(this.articleId), pendientes.getPuntoVenta());
		printerMap.clear();
		for (Warehouse w : Warehouse.findByPointOfSale(pendientes.getPuntoVenta())) {
			printerMap.put(w.getId(), w);
		}
		((BaseAdapter) warehousesList.getAdapter()).notifyDataSetChanged();

		// Outside warehouse mode only the first record's minimum is shown, with 0 used when it is
		// null; "" + Double prints a minimum of 5 as "5.0". With no records the field keeps its
		// text.
		if (!pendientes.warehouseMode) {
			for (ArticleWarehouseStock stock : fractionStocks) {
				minStockField.setText(
						"" + ObjectUtil.firstNonNull(
								new Double[]{stock.getMinStock(), 0d}));
				break;
			}
			;
		}
	}

	/**
	 * Does nothing unless the new combination system is enabled. Otherwise it fills four arrays
	 * and redraws their lists: combinationRows for the assigned article or family links of the
	 * chosen classification, articleSearchRows for unblocked articles matching the search text and
	 * family filter, groupRows for the groups assigned to the article, and availableGroupRows for
	 * the groups not yet assigned. Each array is sized with ResultSetUtils.countRows on the same
	 * result set, so the loop that follows relies on that helper leaving the cursor before the
	 * first row.
	 */
	final void loadCombinations() throws SQLException {
		if (!AppParamDefinitions.newCombinationSystem.isEnabled()) {
			return;
		}
		;
		// Classification 1 when the first box is checked, otherwise 2; the listeners keep the
		// boxes opposite, so exactly one value is queried.
		int clas = classification1CheckBox.isChecked() ? 1 : 2;
		ResultSet rs2 = Database.query("SELECT ac.*,fa.nombre familia_nombre, at.id articulo_id, at.descripcio articulo_nombre from art_combinados ac \n" +
				"LEFT JOIN at011997 at ON (ac.id_articulo_secundario = at.id) \n" +
				"LEFT JOIN fa011997 fa ON (ac.id_familia = fa.id) \n" +
				"where 1 \n" +
				"AND ((ac.id_articulo_principal = " + this.articleId + " AND (ac.id_articulo_secundario IS NOT NULL || ac.id_familia IS NOT NULL))) \n" +
				"AND ac.clasificacion = " + clas + " \n" +
				"ORDER BY at.descripcio\n");

		// Only rows with a secondary article or a family are kept; group links are read by the
		// third query.
		int combinationCount = ResultSetUtils.countRows(rs2);
		int row = 0;
		this.combinationRows = new String[combinationCount][3];
		while (rs2.next()) {
			this.combinationRows[row][0] = rs2.getInt("id") + "";
			// The getString call exists only so wasNull can tell whether the secondary article
			// name is null; a null name means the row links a family, so it is labelled with
			// "Familia: " and the family name.
			rs2.getString("articulo_nombre");
			if (rs2.wasNull()) {
				this.combinationRows[row][1] = "Familia: " + rs2.getString("familia_nombre");
			} else {
				this.combinationRows[row][1] = rs2.getString("articulo_nombre") + "";
			}
			this.combinationRows[row][2] = rs2.getInt("clasificacion") + "";
			row++;

		}
		;

		((BaseAdapter) assignedArticlesList.getAdapter()).notifyDataSetChanged();

		// Cargar articulos disponibles
		long familiaId = combinationFamilySpinner.getSelectedItemId();
		// A family item id of 0 makes the SQL test (familiaId = 0) true for every row, so no
		// family filter applies. The search text is passed through SqlUtil.escapeLikePattern and
		// wrapped in % signs, so typing "agua" matches any description that contains it.
		String searchTerm = combinationSearchField.getText().toString();
		String likePattern = SqlUtils.quoteString("%" + SqlUtil.escapeLikePattern(searchTerm) + "%");

		ResultSet rs3 = Database.query("SELECT art.id, art.descripcio  FROM at011997 art  WHERE 1 AND art.bloqueo = 0 AND art.descripcio LIKE " + likePattern + " AND ((art.familia = " + familiaId + ") OR (" + familiaId + "=0))  ORDER BY art.descripcio");
		int count3 = ResultSetUtils.countRows(rs3);
		row = 0;
		this.articleSearchRows = new String[count3][2];
		while (rs3.next()) {
			this.articleSearchRows[row][0] = rs3.getInt("id") + "";
			this.articleSearchRows[row][1] = rs3.getString("descripcio") + "";
			row++;

		}
		;

		((BaseAdapter) availableArticlesList.getAdapter()).notifyDataSetChanged();

		// Cargar grupos de combinacion para el articulo
		ResultSet rs4 = Database.query("SELECT ac.*, gc.id grupo_id, gc.nombre grupo_nombre from art_combinados ac \n" +
				"LEFT JOIN art_grupos_combinacion gc ON (ac.id_grupo_combinacion = gc.id) \n" +
				"where 1 \n" +
				"AND ((ac.id_articulo_principal = " + this.articleId + " AND ac.id_grupo_combinacion IS NOT NULL)) \n" +
				"ORDER BY gc.nombre \n");

		// Group rows keep the art_combinados link id in column 0, not the group id, while
		// availableGroupRows keeps the group id; code acting on a selected row has to use the
		// matching kind of id.
		int count4 = ResultSetUtils.countRows(rs4);
		row = 0;
		this.groupRows = new String[count4][2];
		while (rs4.next()) {
			this.groupRows[row][0] = rs4.getInt("id") + "";
			this.groupRows[row][1] = rs4.getString("grupo_nombre") + "";
			row++;

		}
		;

		((BaseAdapter) assignedGroupsList.getAdapter()).notifyDataSetChanged();

		// Cargar grupos disponibles
		ResultSet rs5 = Database.query("SELECT gc.* from art_grupos_combinacion gc WHERE NOT EXISTS (SELECT id FROM art_combinados WHERE id_articulo_principal = " + this.articleId + " AND id_grupo_combinacion = gc.id) ORDER BY gc.nombre ");

		// The NOT EXISTS test removes every group already linked to this article, so the two group
		// lists never share a group.
		int count5 = ResultSetUtils.countRows(rs5);
		row = 0;
		this.availableGroupRows = new String[count5][2];
		while (rs5.next()) {
			this.availableGroupRows[row][0] = rs5.getInt("id") + "";
			this.availableGroupRows[row][1] = rs5.getString("nombre") + "";
			row++;

		}
		;

		((BaseAdapter) availableGroupsList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Builds the fixed list of 16 allergen codes that onCreate passes to the available allergens
	 * adapter; the order of the adds is the order of the list.
	 */
	private void initAllergens() {
		allergenList = new ArrayList();
		allergenList.clear();
		try {
			allergenList.add("ALTRAMUCES");
			allergenList.add("APIO");
			allergenList.add("CACAHUETES");
			allergenList.add("CRUSTACEOS");
			allergenList.add("DIOXIDO_AZUFRE_SULFITOS");
			allergenList.add("FRUTOS_CASCARA");
			allergenList.add("FRUTOS_ROJOS");
			allergenList.add("MELOCOTON");
			allergenList.add("GLUTEN");
			allergenList.add("GRANOS_SESAMO");
			allergenList.add("HUEVO");
			allergenList.add("LACTEOS");
			allergenList.add("MOLUSCOS");
			allergenList.add("MOSTAZA");
			allergenList.add("PESCADO");
			allergenList.add("SOJA");
		} catch (Exception e) {
			e.toString();
		}
		;
	}

	/**
	 * Rebuilds allergenNames from the comma-separated allergensField text, skipping empty pieces,
	 * and installs a new adapter on the assigned allergen list. For "GLUTEN,,HUEVO" the list holds
	 * GLUTEN and HUEVO. Pieces are not trimmed, so a space after a comma stays part of the name.
	 */
	final void refreshAllergenList() {
		allergenNames = new ArrayList();
		allergenNames.clear();
		try {
			List<String> items = Arrays.asList(AppUtils.nullToEmpty(allergensField.getText().toString()).split(","));
			for (String item : items) {
				if (!AppUtils.nullToEmpty(item).equals("")) {
					allergenNames.add(item);
				}
			}
			;
		} catch (Exception e) {
			e.toString();
		}
		CombinadosAdapter5 allergenAdapter = new CombinadosAdapter5(this, this, R.layout.filas_combinados, allergenNames);
		assignedAllergensList.setAdapter(allergenAdapter);
	}

	/**
	 * Lists the families linked to this article in famcombinados, counting with one query and
	 * filling with a second identical one, then sets up the assigned families list and the
	 * assigned allergens list. The allergen list gets two adapters in turn: refreshAllergenList
	 * installs one, and the ArticulosArrayAdapter set at the end is the one left in place.
	 */
	final void loadFamilyCombinations() {
		ResultSet rs2 = Database.query("SELECT NOMBRE, ID from fa011997 WHERE ID IN (select ID_FAM from famcombinados where ID_MAT = " + this.articleId + ") order by NOMBRE");
		availableFamilyNames = new ArrayList();
		availableFamilyNames.clear();
		try {
			Integer f = 0;
			while (rs2.next()) {
				f++;
			}
			// The array is sized from the first pass, and availableFamilyNames and
			// assignedFamilyRows are filled together so a list position is also an index into the
			// array.
			this.assignedFamilyRows = new String[f][2];
			rs2 = Database.query("SELECT NOMBRE, ID from fa011997 WHERE ID IN (select ID_FAM from famcombinados where ID_MAT = " + this.articleId + ") order by NOMBRE");
			Integer row = 0;
			while (rs2.next()) {
				availableFamilyNames.add(AppUtils.nullToEmpty(rs2.getString("NOMBRE")));
				this.assignedFamilyRows[row][0] = rs2.getString("ID");
				this.assignedFamilyRows[row][1] = AppUtils.nullToEmpty(rs2.getString("NOMBRE"));
				row++;
			}
			;
			rs2.close();
		} catch (Exception e) {
			e.toString();
		}
		;

		CombinadosAdapter2 mainAdapter = new CombinadosAdapter2(this, this, R.layout.filas_combinados, availableFamilyNames);
		assignedFamiliesList.setAdapter(mainAdapter);

		// Called here so allergenNames reflects allergensField before it is handed to the adapter
		// below.
		refreshAllergenList();

		ArticulosArrayAdapter allergenAdapter = new ArticulosArrayAdapter(this, this, R.layout.filas_combinados, allergenNames);
		assignedAllergensList.setAdapter(allergenAdapter);
	}

	/**
	 * Reads every family ordered by name in two passes, the first to count and the second to fill
	 * familyRows. IDs pass through AppUtils.zeroIfEmpty, null names become empty strings, and
	 * IMAGEN and COLORLETRAS are stored as returned. On error the message is logged and the array
	 * may be only partly filled.
	 */
	private void loadFamilies() {
		int f = 0;
		try {

			ResultSet rs2 = Database.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY NOMBRE");
			while (rs2.next()) {
				f++;
			}
			this.familyRows = new String[f][4];
			rs2 = Database.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY NOMBRE");
			int row = 0;
			while (rs2.next()) {
				this.familyRows[row][0] = AppUtils.zeroIfEmpty(rs2.getString("ID"));
				this.familyRows[row][1] = AppUtils.nullToEmpty(rs2.getString("NOMBRE"));
				this.familyRows[row][2] = rs2.getString("IMAGEN");
				this.familyRows[row][3] = rs2.getString("COLORLETRAS");
				row++;
			}
			;
			rs2.close();
		} catch (Exception e) {
			Logger2.log("FAM 4511 " + e.toString());
		}
	}

	/**
	 * Same two-pass pattern for familyNames and familyListRows, which stay index-aligned; onCreate
	 * creates the main list adapter from familyNames after this runs.
	 */
	private void loadFamilyList() {
		ResultSet rs2 = Database.query("Select * from fa011997 order by NOMBRE");
		familyNames = new ArrayList();
		familyNames.clear();
		try {
			int f = 0;
			while (rs2.next()) {
				f++;
			}
			this.familyListRows = new String[f][2];

			rs2 = Database.query("Select * from fa011997 order by NOMBRE");
			int row = 0;
			while (rs2.next()) {
				familyNames.add(AppUtils.nullToEmpty(rs2.getString("NOMBRE")));
				this.familyListRows[row][0] = rs2.getString("ID");
				this.familyListRows[row][1] = AppUtils.nullToEmpty(rs2.getString("NOMBRE"));
				row++;
			}
			;
		} catch (Exception e) {
			e.toString();
		}
		;
	}

	/**
	 * Loads every category ordered by description into categoryRows, with "0" in column 2, stores
	 * the row count in categoryCount and redraws the list attached to fractionsList.
	 */
	private void loadCategories() {
		ResultSet rs2 = Database.query("select * from ct011997 order by DESCRIPCIO");
		try {
			Integer rowCount = 0;
			while (rs2.next()) {
				rowCount = rowCount + 1;
			}
			;
			this.categoryRows = new String[rowCount][3];
			rs2 = Database.query("select * from ct011997 order by DESCRIPCIO");
			int row = 0;
			while (rs2.next()) {
				this.categoryRows[row][0] = rs2.getString("ID");
				this.categoryRows[row][1] = rs2.getString("DESCRIPCIO");
				this.categoryRows[row][2] = "0";
				row++;
			}

			rs2.close();
			this.categoryCount = row;
		} catch (Exception e) {
			e.toString();
		}
		;

		((BaseAdapter) fractionsList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Loads this article's fractions, joined with their category description and in fraction id
	 * order, into fractionRows, stores the count in categoryCountStored and redraws the assigned
	 * fractions list. Prices are kept as the strings the database returns, and saveArticle later
	 * writes columns 3 to 12 back by fraction id.
	 */
	final void loadFractions() {
		String query = "select fr.*,ct.DESCRIPCIO from fracciones fr "
				+ "LEFT JOIN ct011997 ct on ct.ID=fr.ID_FRACC "
				+ "where fr.ID_ART=" + this.articleId + " "
				+ "order by fr.id";

		ResultSet rs2 = Database.query(query);
		try {
			int assignedCount = 0;
			while (rs2.next()) {
				++assignedCount;
			}
			;
			this.fractionRows = new String[assignedCount][14];

			rs2 = Database.query(query);
			int row = 0;
			while (rs2.next()) {
				this.fractionRows[row][0] = rs2.getString("ID");
				this.fractionRows[row][1] = rs2.getString("DESCRIPCIO");
				this.fractionRows[row][2] = rs2.getString("ID_FRACC");
				this.fractionRows[row][3] = rs2.getString("PRECIO");
				this.fractionRows[row][4] = rs2.getString("PRECIO2");
				this.fractionRows[row][5] = rs2.getString("PRECIO3");
				this.fractionRows[row][6] = rs2.getString("PRECIO4");
				this.fractionRows[row][7] = rs2.getString("PRECIO5");
				this.fractionRows[row][8] = rs2.getString("PRE_COMB");
				this.fractionRows[row][9] = rs2.getString("PRE_COMB2");
				this.fractionRows[row][10] = rs2.getString("PRE_COMB3");
				this.fractionRows[row][11] = rs2.getString("PRE_COMB4");
				this.fractionRows[row][12] = rs2.getString("PRE_COMB5");
				this.fractionRows[row][13] = "0";
				++row;
			}
			;
			rs2.close();
			this.categoryCountStored = row;
		} catch (Exception e) {
			e.toString();
		}
		;

		((BaseAdapter) assignedFractionsList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Rebuilds the printer slot grid. All 14 slots are first cleared and hidden; then one slot per
	 * zona, when kitchen printing by zone is enabled, or per puesto otherwise, is labelled with
	 * that row's id and shown, each with a primary and a secondary SelectionDialog. Finally any
	 * impaux row whose PUESTO equals a slot label makes that slot visible too. Every error is
	 * swallowed, so a failure leaves the slots in whatever state had been reached.
	 */
	final void refreshPrinterSlots() {
		try {
			// Views are found by generated names such as TV_I3 and BT_DESP_SI3 through
			// getIdentifier, so the layout must define all five views for each of slots 1 to 14.
			for (int i = 1; i <= 14; i++) {
				TextView btnLabel = (TextView) findViewById(getResources().getIdentifier("TV_I" + i, "id", getPackageName()));
				((EditText) findViewById(getResources().getIdentifier("ET_I" + i, "id", getPackageName()))).setText("");
				((EditText) findViewById(getResources().getIdentifier("ET_SI" + i, "id", getPackageName()))).setText("");
				btnLabel.setText("");
				btnLabel.setVisibility(View.GONE);
				((EditText) findViewById(getResources().getIdentifier("ET_I" + i, "id", getPackageName()))).setVisibility(View.GONE);
				((EditText) findViewById(getResources().getIdentifier("ET_SI" + i, "id", getPackageName()))).setVisibility(View.GONE);
				((Button) findViewById(getResources().getIdentifier("BT_DESP_I" + i, "id", getPackageName()))).setVisibility(View.GONE);
				((Button) findViewById(getResources().getIdentifier("BT_DESP_SI" + i, "id", getPackageName()))).setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) btnLabel.getLayoutParams();
				// Each hidden label gets a 40 dp right margin, which stays when the slot is shown
				// again.
				lp.setMargins(0, 0, DisplayUtils.dpToPx(40.0), 0);
				btnLabel.setLayoutParams(lp);
			}
			// one selection dialog pair per visible slot, in slot order
			primaryPrinterRows.clear();
			secondaryPrinterRows.clear();
			ResultSet rsPuestos;
			// The same slot setup is written twice, once for zonas and once for puestos; a change
			// to one branch has to be repeated in the other.
			if (AppParamDefinitions.kitchenPrintByZone.isEnabled()) {
				rsPuestos = Database.query("SELECT * from zonas order by id");
				int zonaIndex = 1;
				// zonaIndex advances only after a zone's slot is fully set up, so a zone whose
				// setup throws is skipped and the next zone reuses its slot number. Beyond 14
				// zones the view lookups fail and those zones are skipped.
				while (rsPuestos.next()) {
					try {
						((TextView) findViewById(getResources().getIdentifier("TV_I" + zonaIndex, "id", getPackageName()))).setText(rsPuestos.getString("id"));
						((EditText) findViewById(getResources().getIdentifier("ET_I" + zonaIndex, "id", getPackageName()))).setVisibility(View.VISIBLE);
						((EditText) findViewById(getResources().getIdentifier("ET_SI" + zonaIndex, "id", getPackageName()))).setVisibility(View.VISIBLE);
						((TextView) findViewById(getResources().getIdentifier("TV_I" + zonaIndex, "id", getPackageName()))).setVisibility(View.VISIBLE);
						String zonaId = rsPuestos.getString("id");
						findViewById(getResources().getIdentifier("BT_DESP_I" + zonaIndex, "id", getPackageName())).setVisibility(View.VISIBLE);
						findViewById(getResources().getIdentifier("BT_DESP_SI" + zonaIndex, "id", getPackageName())).setVisibility(View.VISIBLE);
						// FIND_IN_SET matches each printer number against the comma-separated imp
						// list for this article and zone, so an imp value of "2,5" marks printers
						// 2 and 5 as selected; the secondary dialog does the same with imp2.
						primaryPrinterRows.add(SelectionDialog.create(this, SearchMode.ID,
								(EditText) findViewById(getResources().getIdentifier("ET_I" + zonaIndex, "id", getPackageName())),
								(Button) findViewById(getResources().getIdentifier("BT_DESP_I" + zonaIndex, "id", getPackageName())),
								"SELECT numero, nombre_desc, " +
										String.format("CASE WHEN FIND_IN_SET(numero, (SELECT imp FROM impaux WHERE ID_ART=%s and puesto=%s)) > 0 THEN 1 ELSE 0 END AS selected ", articleId, zonaId) +
										"FROM impresoras ORDER BY nombre_desc"));
						secondaryPrinterRows.add(SelectionDialog.create(this, SearchMode.ID,
								(EditText) findViewById(getResources().getIdentifier("ET_SI" + zonaIndex, "id", getPackageName())),
								(Button) findViewById(getResources().getIdentifier("BT_DESP_SI" + zonaIndex, "id", getPackageName())),
								"SELECT numero, nombre_desc, " +
										String.format("CASE WHEN FIND_IN_SET(numero, (SELECT imp2 FROM impaux WHERE ID_ART=%s and puesto=%s)) > 0 THEN 1 ELSE 0 END AS selected ", articleId, zonaId) +
										"FROM impresoras ORDER BY nombre_desc"));
						zonaIndex++;
					} catch (Exception anPvEx) {
					}
				}
			} else {
				// Same setup keyed by puestos; the slot label holds the puesto id, which
				// saveArticle later reads back as PUESTO.
				rsPuestos = Database.query("SELECT * from puestos order by id");
				int puestoIndex = 1;
				while (rsPuestos.next()) {
					try {
						((TextView) findViewById(getResources().getIdentifier("TV_I" + puestoIndex, "id", getPackageName()))).setText(rsPuestos.getString("id"));
						((EditText) findViewById(getResources().getIdentifier("ET_I" + puestoIndex, "id", getPackageName()))).setVisibility(View.VISIBLE);
						((EditText) findViewById(getResources().getIdentifier("ET_SI" + puestoIndex, "id", getPackageName()))).setVisibility(View.VISIBLE);
						((TextView) findViewById(getResources().getIdentifier("TV_I" + puestoIndex, "id", getPackageName()))).setVisibility(View.VISIBLE);
						String puestoId = rsPuestos.getString("id");
						findViewById(getResources().getIdentifier("BT_DESP_I" + puestoIndex, "id", getPackageName())).setVisibility(View.VISIBLE);
						findViewById(getResources().getIdentifier("BT_DESP_SI" + puestoIndex, "id", getPackageName())).setVisibility(View.VISIBLE);
						primaryPrinterRows.add(SelectionDialog.create(this, SearchMode.ID,
								(EditText) findViewById(getResources().getIdentifier("ET_I" + puestoIndex, "id", getPackageName())),
								(Button) findViewById(getResources().getIdentifier("BT_DESP_I" + puestoIndex, "id", getPackageName())),
								"SELECT numero, nombre_desc, " +
										String.format("CASE WHEN FIND_IN_SET(numero, (SELECT imp FROM impaux WHERE ID_ART=%s and puesto=%s)) > 0 THEN 1 ELSE 0 END AS selected ", articleId, puestoId) +
										"FROM impresoras ORDER BY nombre_desc"));
						secondaryPrinterRows.add(SelectionDialog.create(this, SearchMode.ID,
								(EditText) findViewById(getResources().getIdentifier("ET_SI" + puestoIndex, "id", getPackageName())),
								(Button) findViewById(getResources().getIdentifier("BT_DESP_SI" + puestoIndex, "id", getPackageName())),
								"SELECT numero, nombre_desc, " +
										String.format("CASE WHEN FIND_IN_SET(numero, (SELECT imp2 FROM impaux WHERE ID_ART=%s and puesto=%s)) > 0 THEN 1 ELSE 0 END AS selected ", articleId, puestoId) +
										"FROM impresoras ORDER BY nombre_desc"));
						puestoIndex++;
					} catch (Exception anPvEx) {
					}
				}
			}
			rsPuestos.close();
			// Second pass over this article's impaux rows: a row whose PUESTO equals a slot
			// label's text reveals that slot's five views, and rows for puestos with no slot are
			// ignored.
			ResultSet rsAuxImpr = Database.query("SELECT * from impaux where ID_ART='" + this.articleId + "' ORDER BY PUESTO");
			while (rsAuxImpr.next()) {
				for (int i = 1; i <= 14; i++) {
					if (rsAuxImpr.getString("PUESTO").equals(((TextView) findViewById(getResources().getIdentifier("TV_I" + i, "id", getPackageName()))).getText().toString())) {
						((TextView) findViewById(getResources().getIdentifier("TV_I" + i, "id", getPackageName()))).setVisibility(View.VISIBLE);
						((EditText) findViewById(getResources().getIdentifier("ET_I" + i, "id", getPackageName()))).setVisibility(View.VISIBLE);
						((EditText) findViewById(getResources().getIdentifier("ET_SI" + i, "id", getPackageName()))).setVisibility(View.VISIBLE);
						((Button) findViewById(getResources().getIdentifier("BT_DESP_I" + i, "id", getPackageName()))).setVisibility(View.VISIBLE);
						((Button) findViewById(getResources().getIdentifier("BT_DESP_SI" + i, "id", getPackageName()))).setVisibility(View.VISIBLE);
					}
					;
				}
			}
			;
			rsAuxImpr.close();
		} catch (Exception e) {

		}
		;
	}

	/**
	 * Counts the tax rows, rewinds with beforeFirst and fills taxRows from index 1, leaving row 0
	 * blank so the spinner's first entry means no tax; with three taxes the array has four rows.
	 * beforeFirst is a JDBC call that needs a scrollable result set, and on error the message is
	 * logged.
	 */
	private void loadTaxes() {
		Integer taxCount = 0;
		try {

			ResultSet tiposIva = Database.query("SELECT * from ivas ORDER BY DESCRIPCIO");
			while (tiposIva.next()) {
				taxCount = taxCount + 1;
			}
			;
			// One extra row for the blank placeholder in front of the taxes.
			this.taxRows = new String[taxCount + 1][4];
			tiposIva.beforeFirst();
			this.taxRows[0][0] = "";
			this.taxRows[0][1] = "";
			this.taxRows[0][2] = "";
			this.taxRows[0][3] = "";
			int row = 1;
			while (tiposIva.next()) {
				this.taxRows[row][0] = tiposIva.getString("ID");
				this.taxRows[row][1] = AppUtils.nullToEmpty(tiposIva.getString("DESCRIPCIO"));
				this.taxRows[row][2] = tiposIva.getString("CODIGO");
				this.taxRows[row][3] = tiposIva.getString("TIPO");
				row++;
			}
			;
			tiposIva.close();
		} catch (Exception e) {
			Logger2.log("IVAS 4511 " + e.toString());
		}
		;
	}

	/**
	 * Same count, rewind and fill pattern as loadTaxes, producing a blank row 0 and then {ID,
	 * NOMBRE} per list ordered by name.
	 */
	private void loadLists() {
		Integer listCount = 0;
		try {

			ResultSet rs2 = Database.query("SELECT * from listas ORDER BY NOMBRE");
			while (rs2.next()) {
				listCount = listCount + 1;
			}
			;
			this.listRows = new String[listCount + 1][2];
			rs2.beforeFirst();
			this.listRows[0][0] = "";
			this.listRows[0][1] = "";
			int row = 1;
			while (rs2.next()) {
				this.listRows[row][0] = rs2.getString("ID");
				this.listRows[row][1] = AppUtils.nullToEmpty(rs2.getString("NOMBRE"));
				row++;
			}
			;
			rs2.close();
		} catch (Exception e) {
			Logger2.log("LISTAS 4511 " + e.toString());
		}
		;
	}

	/**
	 * Deletes the article row, then the rows keyed to it in the related tables, including
	 * art_combinados rows where it is either the main or the secondary article. It then logs the
	 * deletion, returns RESULT_OK, finishes the activity and asks pendientes.articleRefresher to
	 * refresh.
	 */
	final void deleteArticle() {
		Database.executeUpdate("DELETE from at011997 where ID='" + this.articleId + "'");
		Database.executeUpdate("DELETE from art_barras where ID_ART='" + this.articleId + "'");
		Database.executeUpdate("DELETE from art_colores where ID_ART='" + this.articleId + "'");
		Database.executeUpdate("DELETE from art_compuestos where ID_ART='" + this.articleId + "'");
		Database.executeUpdate("DELETE from art_ref_prov where ID_ART='" + this.articleId + "'");
		Database.executeUpdate("DELETE from art_tallas where ID_ART='" + this.articleId + "'");
		Database.executeUpdate("DELETE from art_barras where ID_ART='" + this.articleId + "'");
		Database.executeUpdate("DELETE from art_puntosventa where ID_ART='" + this.articleId + "'");
		Database.executeUpdate("DELETE from atidiomas where ID_ART='" + this.articleId + "'");
		Database.executeUpdate("DELETE from famcombinados where ID_MAT='" + this.articleId + "'");
		Database.executeUpdate("DELETE from fracciones where ID_ART='" + this.articleId + "'");
		Database.executeUpdate("DELETE from articulo_almacen where id_articulo='" + this.articleId + "'");
		Database.executeUpdate("delete from ofertas where id_art='" + this.articleId + "'");
		Database.executeUpdate("delete from ofertas_grupos where id_art='" + this.articleId + "'");
		Database.executeUpdate("delete from art_combinados where id_articulo_principal='" + this.articleId + "'");
		Database.executeUpdate("delete from art_combinados where id_articulo_secundario='" + this.articleId + "'");

		// The name for the log entry comes from the form field, after the database rows are gone.
		String nombreArticulo = "";
		try {
			nombreArticulo = AppUtils.nullToEmpty(descriptionField.getText().toString());
		} catch (Exception e) {

		}
		;

		AppUtils.logEvent("ELIM_ART", "ELIMINADO ARTICULO ID:" + this.articleId, nombreArticulo, "APP TPV ANDROID FICHA", 0, 0.0, 0, true, "");

		// The result is set before finish, so the caller receives RESULT_OK when the activity
		// closes.
		setResult(RESULT_OK, new Intent());
		finish();
		pendientes.articleRefresher.refresh();
	}

	/**
	 * Saves the current form first so the copy includes unsaved edits, then copies the at011997
	 * row under the id from Database.nextId with " (dupl.)" appended to the description, and
	 * copies the point-of-sale prices, combination links in both directions, auxiliary printer
	 * rows and fractions. Rows in sugerencias, art_barras and articulo_almacen are not copied. The
	 * screen then switches to the copy.
	 */
	final void duplicateArticle() {
		saveArticle();
		// originalId is captured after saveArticle, which writes under the current id, and before
		// articleId is replaced below.
		String originalId = this.articleId;

		String nuevoid = Database.nextId("id", "at011997");
		Database.executeUpdate("INSERT INTO at011997 (id,referencia,referenci2,descripcio,coste,pre_vent,marca,articulo,familia,des,almacen,stock,stock_mi,stock_ma,ctacpra,ctavta,proveedor,tipo,vehiculo,minimo,observa,serie,numero,idparte,tipoprov,bloqueo,comision,impcomision,margen,tiporep,numrefer,desc2,nodcto_clte,pre_pre,horas,observa2,pot_frio,pot_calor,kcal_cal,kcal_frio,fabricante,voltaje,refrig,tipo_maq,modelo,tuberia,id_emp,imagen,nombre_l1,nombre_l2,tiva,combinable,pre_vent2,pre_vent3,pre_vent4,pre_vent5,pre_comb,pre_comb2,pre_comb3,pre_comb4,pre_comb5,confirmarp,siempre,doble,cant_comb,artpeso,suplemento,imp_suplem,menu,refprov,usual,pre_bot,botella,dcto_cpra,coste_bruto,costeaut,porcencosteaut,f_mod,tiva2,colorlpda,colorfpda,imagen_cat,agotado,cobrarsiempre,borrado,fecha_mod,suferencia,sugerido,id_lista,noconfirmarp0,impsicombinado,sicombimpensuimp,grupococina,ptosventa,unid_medida,estadococinadefecto,precioenlinea,cantidad_empaq,noimp_encta,tipo_ludo,combinadosunclick,dias_caduc,alergenos) \n" +
				"SELECT " + nuevoid + ",referencia,referenci2,CONCAT(descripcio, ' (dupl.)'),coste,pre_vent,marca,articulo,familia,des,almacen,stock,stock_mi,stock_ma,ctacpra,ctavta,proveedor,tipo,vehiculo,minimo,observa,serie,numero,idparte,tipoprov,bloqueo,comision,impcomision,margen,tiporep,numrefer,desc2,nodcto_clte,pre_pre,horas,observa2,pot_frio,pot_calor,kcal_cal,kcal_frio,fabricante,voltaje,refrig,tipo_maq,modelo,tuberia,id_emp,imagen,nombre_l1,nombre_l2,tiva,combinable,pre_vent2,pre_vent3,pre_vent4,pre_vent5,pre_comb,pre_comb2,pre_comb3,pre_comb4,pre_comb5,confirmarp,siempre,doble,cant_comb,artpeso,suplemento,imp_suplem,menu,refprov,usual,pre_bot,botella,dcto_cpra,coste_bruto,costeaut,porcencosteaut,f_mod,tiva2,colorlpda,colorfpda,imagen_cat,agotado,cobrarsiempre,borrado,fecha_mod,suferencia,sugerido,id_lista,noconfirmarp0,impsicombinado,sicombimpensuimp,grupococina,ptosventa,unid_medida,estadococinadefecto,precioenlinea,cantidad_empaq,noimp_encta,tipo_ludo,combinadosunclick,dias_caduc,alergenos FROM at011997 WHERE id = " + originalId + " ");

		AppUtils.logEvent("MODART", "Duplicado articulo: " + this.descriptionField.getText().toString(), nuevoid, "PV1=" + priceField1.getText().toString() + "; PC1=" + combinationPriceField1.getText().toString(), 0, 0.0, 0, false, null);
		Database.executeUpdate("INSERT INTO art_puntosventa (id_art,id_fam,id_puntoventa,pre_vent,pre_vent2,pre_vent3,pre_vent4,pre_vent5,pre_comb,pre_comb2,pre_comb3,pre_comb4,pre_comb5,agotado) \n" +
				"SELECT " + nuevoid + ",id_fam,id_puntoventa,pre_vent,pre_vent2,pre_vent3,pre_vent4,pre_vent5,pre_comb,pre_comb2,pre_comb3,pre_comb4,pre_comb5,agotado FROM art_puntosventa WHERE id_art = " + originalId + " ");

		Database.executeUpdate("INSERT INTO art_combinados (id_articulo_principal,id_grupo_combinacion,id_articulo_secundario,clasificacion) \n" +
				"SELECT " + nuevoid + ",id_grupo_combinacion,id_articulo_secundario,clasificacion FROM art_combinados WHERE id_articulo_principal = " + originalId + " ");

		// Reverse links: rows where the original is the secondary article are copied with the new
		// id as secondary, so articles that combine with the original also combine with the copy.
		Database.executeUpdate("INSERT INTO art_combinados (id_articulo_secundario,id_articulo_principal,id_grupo_combinacion,clasificacion) \n" +
				"SELECT " + nuevoid + ",id_articulo_principal,id_grupo_combinacion,clasificacion FROM art_combinados WHERE id_articulo_secundario = " + originalId + " ");

		Database.executeUpdate("INSERT INTO impaux (id_art,puesto,imp,imp2,puntoventa) SELECT " + nuevoid + ",puesto,imp,imp2,puntoventa FROM impaux WHERE id_art = " + originalId + " ");

		Database.executeUpdate("INSERT INTO fracciones (id_art,id_fracc,precio,precio2,precio3,precio4,precio5,pre_comb,pre_comb2,pre_comb3,pre_comb4,pre_comb5,coste) \n" +
				"SELECT " + nuevoid + ",id_fracc,precio,precio2,precio3,precio4,precio5,pre_comb,pre_comb2,pre_comb3,pre_comb4,pre_comb5,coste FROM fracciones WHERE id_art = " + originalId + " ");

		// Switching articleId before the reloads makes loadFractions and loadArticle read the
		// copy.
		this.articleId = nuevoid;
		loadFractions();
		loadArticle();
		AppUtils.dataChanged = true;
	}

	/**
	 * Makes sure the article image lives under tpv/imagenestpv on external storage and returns its
	 * full path. If a file already exists there under the given path, that path is returned as is.
	 * Otherwise the source file is copied in with the article id inserted before the extension, so
	 * /sdcard/DCIM/cafe.jpg for article 42 becomes .../imagenestpv/cafe_42.jpg. A missing source
	 * returns "", which saveArticle stores as no image.
	 */
	private String copyImageToStorage(String sourcePath) throws IOException {
		String rawFolder = Environment.getExternalStorageDirectory() + "/tpv/imagenestpv";
		File destFile = new File(rawFolder, sourcePath);
		if (!destFile.exists()) {
			File sourceFile = new File(sourcePath);
			if (!sourceFile.exists()) {
				return "";
			}
			// The regex only matches a final extension, so a file name without a dot is copied
			// unchanged.
			String fileName = sourceFile.getName().replaceFirst("(\\.[^.]+)$", String.format("_%s$1", articleId));
			destFile = new File(rawFolder, fileName);
			destFile.getParentFile().mkdirs();
			AppUtils.copyFile(sourceFile.toString(), destFile.toString());
		}
		return destFile.toString();
	}

	/**
	 * Writes the article's warehouse stock records back. Outside warehouse mode the single minimum
	 * field is parsed and applied to every record, with 0 stored as null through
	 * ObjectUtil.nullIfEqual; then every record in fractionStocks is saved. In warehouse mode the
	 * records are saved with whatever values they hold.
	 */
	private void saveFractionPrices() throws SQLException {
		if (!pendientes.warehouseMode) {
			Double valor = ObjectUtil.nullIfEqual(
					IntParser.parseDouble(minStockField.getText().toString()),
					0d);
			for (ArticleWarehouseStock ws : fractionStocks) {
				ws.setMinStock(valor);
			}
		}
		;

		for (ArticleWarehouseStock ws : fractionStocks) {
			ws.save();
		}
	}

	/**
	 * Writes the whole form back to the at011997 row for articleId in one UPDATE, then refreshes
	 * the local SQLite copy, the suggestion row, the per-slot auxiliary printer rows, the fraction
	 * prices and the stock records. Check boxes become the column codes loadArticle reads, and the
	 * family, tax, list and kitchen group come from the spinners. An exception is logged with
	 * checkStage and stops the remaining steps, while the writes already done stay in the
	 * database.
	 */
	final void saveArticle() {
		// checkStage marks the last step reached, for the error log
		String checkStage = "";
		try {
			String blockValue = "0";
			String noTaxAccountValue = noTaxAccountCheckBox.isChecked() ? "1" : "0";
			String marcavta = combinedTaxCheckBox.isChecked() ? "1" : "0";
			// Unchecked catalogue boxes add the mark and checked ones remove it; removing before
			// appending keeps a single copy. TIPO "16" with the first box unchecked stays "16",
			// and with it checked becomes "1".
			if (catalogCheckBox.isChecked() == false) {
				this.articleType = this.articleType.replace("6", "");
				this.articleType = this.articleType + "6";
			} else {
				this.articleType = this.articleType.replace("6", "");
			}
			;

			if (catalog1CheckBox.isChecked() == false) {
				this.articleType = this.articleType.replace("7", "");
				this.articleType = this.articleType + "7";
			} else {
				this.articleType = this.articleType.replace("7", "");
			}

			String onlineMarkup;
			if (this.onlinePriceCheckBox.isChecked()) {
				onlineMarkup = "1";
			} else {
				onlineMarkup = "0";
			}
			;
			String catalog1Check;
			if (this.confirmPriceCheckBox.isChecked()) {
				catalog1Check = "1";
			} else {
				catalog1Check = "0";
			}
			;
			String catalog2Check;
			if (impCombinedCheckBox.isChecked()) {
				catalog2Check = "1";
			} else {
				catalog2Check = "0";
			}
			;
			String combinedImp;
			if (this.notCombinableCheckBox.isChecked()) {
				combinedImp = "S";
			} else {
				combinedImp = "N";
			}
			;
			String combinable;
			if (this.weightCheckBox.isChecked()) {
				combinable = "1";
			} else {
				combinable = "0";
			}
			;
			// Menu price wins when both boxes are checked, giving S; only not-in-menu gives X, and
			// neither gives N.
			String refMark;
			if (this.notInMenuCheckBox.isChecked()) {
				refMark = "X";
			} else {
				refMark = "N";
			}
			if (this.menuPriceCheckBox.isChecked()) {
				refMark = "S";
			}
			String noConfirmValue;
			if (this.noConfirmCheckBox.isChecked()) {
				noConfirmValue = "1";
			} else {
				noConfirmValue = "0";
			}
			;
			String shownCatalog;
			if (this.listCheckBox.isChecked()) {
				shownCatalog = "1";
			} else {
				shownCatalog = "0";
			}
			;
			checkStage = "1";
			String categoryImagePath = AppUtils.toStoredPath(this.categoryImageField.getText().toString());
			String scriptUrl = "";
			String imagePath = this.imageField.getText().toString();
			File destFile = null;
			// An empty image field skips the copy and leaves scriptUrl empty, so IMAGEN is cleared
			// and destFile stays null.
			if (!imagePath.isEmpty()) {
				scriptUrl = copyImageToStorage(imagePath);
			}
			if (!scriptUrl.isEmpty()) {
				destFile = new File(scriptUrl);
			}

			checkStage = "1a";
			// The field is updated to the stored form, so the screen shows what was saved.
			scriptUrl = AppUtils.toStoredPath(scriptUrl);
			imageField.setText(scriptUrl);
			// The family spinner's selected item id is used as a familyRows index, which works
			// because ArrayAdapter item ids are positions; with no families the family is stored
			// empty.
			String familyValue = "";
			if (familyRows.length > 0) familyValue = familyRows[(int) familySpinner.getSelectedItemId()][0];
			String taxValue = "";
			// Tax is found by description: the row whose column 1 equals the selected text gives
			// its CODIGO, and the blank first entry gives "". If two taxes share a description the
			// later row wins.
			for (int i = 0; i < taxRows.length; i++) {
				if (taxSpinner.getSelectedItem().toString().equals(taxRows[i][1])) {
					taxValue = taxRows[i][2];
				}
			}

			checkStage = "4a";
			// The list id is found the same way by name; the blank first entry gives "".
			String listValue = "";
			for (int i = 0; i < listRows.length; i++) {
				checkStage = "4b";
				if (listSpinner.getSelectedItem().toString().equals(listRows[i][1])) {
					checkStage = "4c";
					listValue = listRows[i][0];
					checkStage = "4c";
				}
			}
			;

			checkStage = "4d";
			// Spinner position back to group number: position 5 stores GRUPOCOCINA 3, and position
			// 0 stores -2.
			String kitchenGroupValue = (kitchenGroupSpinner.getSelectedItemPosition() - 2) + "";
			checkStage = "8";
			// Blank fields are filled before the UPDATE: initial state and price 1 become "0", and
			// prices 2 to 5 copy price 1 when blank or "0". Price 1 is handled first, so price 1
			// "2.50" with price 3 empty saves 2.50 in both.
			defaultZeroIfEmpty(initialStateField);
			defaultZeroIfEmpty(priceField1);
			defaultToPriceIfEmpty(priceField2);
			defaultToPriceIfEmpty(priceField3);
			defaultToPriceIfEmpty(priceField4);
			defaultToPriceIfEmpty(priceField5);
			// An empty order value is stored as "0".
			if (AppUtils.getPairValue(orderViews).isEmpty()) {
				AppUtils.setPairValue("0", orderViews);
			}

			if (hiddenCheckBox.isChecked()) {
				blockValue = "1";
			}
			checkStage = "10";

			// Decimal fields have commas turned into dots before quoting, so "1,5" is stored as
			// 1.5. Allergens are quoted by doubling single quotes instead of through
			// SqlUtils.quoteString, and FECHA_MOD is set by the database.
			Database.executeStatement("UPDATE at011997"
					+ " set ESTADOCOCINADEFECTO=" + SqlUtils.quoteString(this.initialStateField.getText().toString()) + ""
					+ ",REFERENCIA=" + SqlUtils.quoteString(AppUtils.getPairValue(orderViews)) + ""
					+ ",REFERENCI2=" + SqlUtils.quoteString(this.barcodeField.getText().toString()) + ""
					+ ",OBSERVA=" + SqlUtils.quoteString(this.detailField.getText().toString()) + ""
					+ ",DESCRIPCIO=" + SqlUtils.quoteString(this.descriptionField.getText().toString()) + ""
					+ ",alergenos='" + this.allergensField.getText().toString().replace("'", "''") + "'"
					+ ",BLOQUEO='" + blockValue + "'"
					+ ",IMAGEN=" + SqlUtils.quoteString(scriptUrl) + ""
					+ ",IMAGEN_CAT=" + SqlUtils.quoteString(categoryImagePath) + ""
					+ ",ID_LISTA=" + SqlUtils.quoteString(listValue) + ""
					+ ",MENU='" + refMark + "'"
					+ ",TIPO=" + SqlUtils.quoteString(this.articleType) + ""
					+ ",kcal_cal='" + shownCatalog + "'"
					+ ",ARTPESO='" + combinable + "'"
					+ ",COMBINABLE='" + combinedImp + "'"
					+ ",CONFIRMARP='" + catalog1Check + "'"
					+ ",IMPSICOMBINADO='" + catalog2Check + "'"
					+ ",PRECIOENLINEA='" + onlineMarkup + "'"
					+ ",NOIMP_ENCTA='" + noTaxAccountValue + "'"
					+ ",SICOMBIMPENSUIMP='" + marcavta + "'"
					+ ",COSTE=" + SqlUtils.quoteString(this.costField.getText().toString().replace(",", ".")) + ""
					+ ",USUAL=" + SqlUtils.quoteString(this.usualField.getText().toString()) + ""
					+ ",COMBINADOSUNCLICK=" + SqlUtils.quoteString(this.oneClickCombinedField.getText().toString()) + ""
					+ ",PRE_VENT=" + SqlUtils.quoteString(priceField1.getText().toString().replace(",", ".")) + ""
					+ ",PRE_VENT2=" + SqlUtils.quoteString(priceField2.getText().toString().replace(",", ".")) + ""
					+ ",PRE_VENT3=" + SqlUtils.quoteString(priceField3.getText().toString().replace(",", ".")) + ""
					+ ",PRE_VENT4=" + SqlUtils.quoteString(priceField4.getText().toString().replace(",", ".")) + ""
					+ ",PRE_VENT5=" + SqlUtils.quoteString(priceField5.getText().toString().replace(",", ".")) + ""
					+ ",PRE_COMB=" + SqlUtils.quoteString(combinationPriceField1.getText().toString().replace(",", ".")) + ""
					+ ",PRE_COMB2=" + SqlUtils.quoteString(combinationPriceField2.getText().toString().replace(",", ".")) + ""
					+ ",PRE_COMB3=" + SqlUtils.quoteString(combinationPriceField3.getText().toString().replace(",", ".")) + ""
					+ ",PRE_COMB4=" + SqlUtils.quoteString(combinationPriceField4.getText().toString().replace(",", ".")) + ""
					+ ",PRE_COMB5=" + SqlUtils.quoteString(combinationPriceField5.getText().toString().replace(",", ".")) + ""
					+ ",MINIMO=" + SqlUtils.quoteString(minimumField.getText().toString().replace(",", ".")) + ""
					+ ",NOMBRE_L1=" + SqlUtils.quoteString(kitchenTextField.getText().toString()) + ""
					+ ",NOMBRE_L2=" + SqlUtils.quoteString(buttonTextField.getText().toString()) + ""
					+ ",CANTIDAD_EMPAQ=" + SqlUtils.quoteString(packSizeField.getText().toString().replace(",", ".")) + ""
					+ ",UNID_MEDIDA=" + SqlUtils.quoteString(this.unitField.getText().toString()) + ""
					+ ",POT_FRIO=" + SqlUtils.quoteString(this.colorField.getText().toString().replace(",", ".")) + ""
					+ ",COLORFPDA=" + SqlUtils.quoteString(this.fontColorField.getText().toString().replace(",", ".")) + ""
					+ ",TIVA=" + SqlUtils.quoteString(taxValue) + ""
					+ ",GRUPOCOCINA='" + kitchenGroupValue + "'"
					+ ",NOCONFIRMARP0='" + noConfirmValue + "'"
					+ ",FECHA_MOD=CURRENT_TIMESTAMP()"
					+ ",FAMILIA=" + SqlUtils.quoteString(familyValue) + ""
					+ " WHERE ID=" + SqlUtils.quoteString(this.articleId) + "");

			AppUtils.logEvent("MODART", "Modificado articulo: " + this.descriptionField.getText().toString(), this.articleId, "PV1=" + priceField1.getText().toString() + "; PC1=" + combinationPriceField1.getText().toString(), 0, 0.0, 0, false, null);

			// A checked box inserts a sugerencias row only if none exists yet, so saving twice
			// does not add a second one; an unchecked box deletes every row for the article.
			if (suggestionsCheckBox.isChecked()) {
				ResultSet rsDestacados = Database.query(
						"select count(*) cantidad from sugerencias where articuloId=" + articleId);
				if (rsDestacados.next()) {
					if (rsDestacados.getInt("cantidad") == 0) {
						Database.insertRecord("insert into sugerencias set articuloId=" + articleId);
					}
				}
			} else {
				Database.executeDelete("delete from sugerencias where articuloId=" + articleId);
			}
			// The saved row is copied into the local SQLite table so the local copy matches what
			// was just written.
			Database.copyQueryToSqlite("SELECT * FROM at011997 WHERE id = " + this.articleId, "at011997", true);

			pendientes.articleRefresher.refresh();
			checkStage = "12";
			;
			// Slots are walked by index, with the text of label TV_I(slot+1) as PUESTO. Each
			// slot's row is deleted and reinserted only when either dialog has a selection, so
			// clearing both dialogs removes the slot's row. Dots in the selected keys become
			// commas, the separator FIND_IN_SET reads in refreshPrinterSlots.
			for (int slot = 0; slot < primaryPrinterRows.size() && slot < secondaryPrinterRows.size(); slot++) {
				String primaryPrinters = primaryPrinterRows.get(slot).selectedKeysText();
				String secondaryPrinters = secondaryPrinterRows.get(slot).selectedKeysText();
				// only the slots loaded on screen are replaced, so a slot that failed to load keeps its row
				PreparedStatement clearSlot = Database.prepare("delete from impaux where ID_ART = ? and PUESTO = ?");
				clearSlot.setString(1, articleId);
				clearSlot.setString(2, ((TextView) findViewById(getResources().getIdentifier("TV_I" + (slot + 1), "id", getPackageName()))).getText().toString());
				clearSlot.executeUpdate();
				clearSlot.close();
				if (!primaryPrinters.isEmpty() || !secondaryPrinters.isEmpty()) {
					checkStage = "12";
					Database.insertRecord(
							"insert into impaux (PUESTO, ID_ART, IMP, IMP2) values ("
									+ SqlUtils.quoteString(((TextView) findViewById(getResources().getIdentifier("TV_I" + (slot + 1), "id", getPackageName()))).getText().toString()) + ", "
									+ SqlUtils.quoteString(articleId) + ", "
									+ SqlUtils.quoteString(primaryPrinters.replace(".", ",")) + ", "
									+ SqlUtils.quoteString(secondaryPrinters.replace(".", ",").replace("\r", "")) + ")");
				}
				;
			}
			;
			checkStage = "12";
			;
			checkStage = "16";
			;
			// Each fraction is updated by id with the prices held in fractionRows, not with values
			// read from the list's views, and the updated row is then copied into the local SQLite
			// table.
			for (int row = 0; row < fractionRows.length; row++) {
				checkStage = "16 " + row;
				;
				assignedFractionsList.getChildAt(row);
				checkStage = "16 " + row + " ";
				;
				String updateFraccion = "UPDATE fracciones set"
						+ " PRECIO=" + SqlUtils.quoteString(fractionRows[row][3]) + ",PRECIO2=" + SqlUtils.quoteString(fractionRows[row][4]) + ""
						+ ",PRECIO3=" + SqlUtils.quoteString(fractionRows[row][5]) + ",PRECIO4=" + SqlUtils.quoteString(fractionRows[row][6]) + ""
						+ ",PRECIO5=" + SqlUtils.quoteString(fractionRows[row][7]) + ",PRE_COMB=" + SqlUtils.quoteString(fractionRows[row][8]) + ""
						+ ",PRE_COMB2=" + SqlUtils.quoteString(fractionRows[row][9]) + ",PRE_COMB3=" + SqlUtils.quoteString(fractionRows[row][10]) + ""
						+ ",PRE_COMB4=" + SqlUtils.quoteString(fractionRows[row][11]) + ",PRE_COMB5=" + SqlUtils.quoteString(fractionRows[row][12]) + ""
						+ " WHERE ID=" + SqlUtils.quoteString(fractionRows[row][0]) + "";

				checkStage = "17 " + row + " " + updateFraccion;

				Database.executeUpdate(updateFraccion);

				Database.copyQueryToSqlite("SELECT * FROM fracciones WHERE id = " + fractionRows[row][0], "fracciones", true);
			}
			;

			checkStage = "45";
			// Saves the stock records, including the minimum typed outside warehouse mode.
			saveFractionPrices();
			checkStage = "46";


			// With a new-article barcode, the created code is returned as codcreado and finish is
			// requested, but the method still continues to the upload step below.
			if (!AppUtils.nullToEmpty(this.barcodeNewValue).equals("")) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("codcreado", this.barcodeNewValue);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
			;

			if (!TpvConfig.dbHost.equals("127.0.0.1")) {


				final File finalDestFile = destFile;

				final ProgressDialog progressDialog = ProgressDialogs.showIndeterminate(this, getString(R.string.SENDING_IMAGE));
				AsyncTask.execute(() -> {
					uploadImage(finalDestFile, progressDialog);
				});
			}
			return;
		} catch (Exception e) {
			errorMessage = "Error asas2 en " + checkStage + "\n" + e.toString();
			Logger2.log(errorMessage);
			AppUtils.logError("A-GM-1", e);
		}
	}

	/**
	 * Runs off the UI thread: sends the file through a ResourceSync built from the terminal
	 * session, then dismisses the progress dialog through ProgressDialogs.dismissDialog.
	 */
	private static void uploadImage(File finalDestFile, ProgressDialog progressDialog) {
		ResourceSync sync = new ResourceSync(pendientes.terminalSession);
		sync.uploadImage(finalDestFile);
		ProgressDialogs.dismissDialog(progressDialog);

	}

	/**
	 * Keeps the classification boxes opposite and reloads the lists. Setting the other box fires
	 * its listener, which sets this box to the state it already has; CompoundButton only notifies
	 * on a real change, so the chain stops there, and one click usually reloads twice, once in
	 * each listener.
	 */
	private void onCombinationArticlesChanged(CompoundButton buttonView, boolean isChecked) {
		classification2CheckBox.setChecked(!isChecked);
		;
		try {
			loadCombinations();
		} catch (SQLException e) {
			Logger2.error("Error cargando combinados2", e);
			Logger2.log("Error cargando combinados: " + e.toString());
		}
	}

	/**
	 * Mirror of onCombinationArticlesChanged for the second classification box.
	 */
	private void onCombinationClassificationChanged(CompoundButton buttonView, boolean isChecked) {
		classification1CheckBox.setChecked(!isChecked);
		;
		try {
			loadCombinations();
		} catch (SQLException e) {
			Logger2.error("Error cargando combinados2", e);
			Logger2.log("Error cargando combinados: " + e.toString());
		}
	}

	/**
	 * The new combination system shows combinedView and hides the older combinedLayout; otherwise
	 * the reverse.
	 */
	final void updateCombinationVisibility() {
		if (AppParamDefinitions.newCombinationSystem.isEnabled()) {
			this.combinedView.setVisibility(View.VISIBLE);
			this.combinedLayout.setVisibility(View.GONE);
		} else {
			this.combinedView.setVisibility(View.GONE);
			this.combinedLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inserts a new article through Database.createArticle with the given family and barcode,
	 * adopts its id, loads it and hides the close button. Without a barcode the family spinner is
	 * preselected by familyId; with one, pendingFamilyClick makes onWindowFocusChanged open the
	 * family spinner instead. Errors are recorded in errorMessage and logged.
	 */
	final void loadNewArticle(String defaultFamilyId) {
		try {

			this.articleId = Database.createArticle(defaultFamilyId, this.barcodeNewValue);
			loadArticle();
			closeButton.setVisibility(View.INVISIBLE);

			if (AppUtils.nullToEmpty(this.barcodeNewValue).equals("")) {

				int selectedPos = 0;
				if (familyRows != null) {
					// The search stops before the last row, so a familyId matching only the last
					// family leaves position 0.
					for (int i = 0; i < familyRows.length - 1; i++) {
						if (familyId.equals(familyRows[i][0])) {
							selectedPos = i;
						}
						;
					}
					;
				}
				;
				familySpinner.setSelection(selectedPos);
			} else {
				pendingFamilyClick = true;
			}

		} catch (Exception e) {
			errorMessage = "Error nuevo" + e.toString();
			Logger2.log(errorMessage);
		}
		;
	}

	final void noop() {
	}

	/**
	 * Swaps between the full and the collapsed price layouts, records the choice in
	 * pendientes.pricesHidden so the next onCreate opens the same way, and relabels the button.
	 */
	final void togglePrices() {
		if (pricesLayout.getVisibility() == View.VISIBLE) {
			hiddenPricesLayout.setVisibility(View.VISIBLE);
			pricesLayout.setVisibility(View.GONE);
			pendientes.pricesHidden = true;
			togglePricesButton.setText("MOSTRAR PRECIOS");
		} else {
			hiddenPricesLayout.setVisibility(View.GONE);
			pricesLayout.setVisibility(View.VISIBLE);
			pendientes.pricesHidden = false;
			togglePricesButton.setText("OCULTAR PRECIOS");
		}
		;
	}

	/**
	 * A null Editable and an empty text both become "0"; "0.00" or spaces are left as typed.
	 */
	private void defaultZeroIfEmpty(EditText field) {
		if (field.getText() == null) {
			field.setText("0");
		}
		if (field.getText().toString().equals("")) {
			field.setText("0");
		}
	}

	/**
	 * Copies price 1's current text into the field when it is null, empty or exactly "0"; a value
	 * such as "0.00" is kept.
	 */
	private void defaultToPriceIfEmpty(EditText field) {
		if (field.getText() == null) {
			field.setText(priceField1.getText());
		}
		if (field.getText().toString().equals("")) {
			field.setText(priceField1.getText());
		}
		if (field.getText().toString().equals("0")) {
			field.setText(priceField1.getText());
		}
	}

	/**
	 * Starts dialog_confirm with SI and NO buttons and app colours, registering an
	 * ArticulosCallback through the static dialog_confirm.setListener before launching, so the
	 * answer reaches this activity through that callback rather than onActivityResult.
	 */
	final void showConfirmDialog(String title, CharSequence message) {
		Intent newint = new Intent(this, dialog_confirm.class);
		newint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		newint.putExtra("titulo", AppUtils.nullToEmpty(title));
		newint.putExtra("mensaje", AppUtils.nullToEmpty(message.toString()));
		newint.putExtra("ok_btn", "SI");
		newint.putExtra("cancel_btn", "NO");
		newint.putExtra("colores_app", true);
		dialog_confirm.setListener(new ArticulosCallback(this));
		startActivity(newint);
	}

	/**
	 * Styles the root layout and attaches a picker to initialStateField; onCreate calls it before
	 * loadArticle fills the field.
	 */
	private void setupInitialStateButton() {

		AppUtils.styleView((ViewGroup) findViewById(R.id.LinearLayout02));

		// Each pair is {label, stored code}; the codes run 1, 2, 3, 4 and 6, so 5 is never
		// offered.
		String[][] initialStateItems = new String[][]{
				{"Por defecto", "1"}, {"Ya impreso", "2"}, {"Finalizado", "3"},
				{"Servido", "4"}, {"No imprimir aún", "6"}
		};
		AppUtils.setupPicker(
				this, (Button) findViewById(R.id.BT_DESP_ESTADOINICIAL), initialStateField, initialStateItems
		);
	}

	/**
	 * Gives all seven tabs 15 dp side padding and text at 80 % of the base font size, rounded; a
	 * base of 30 px gives 24 px.
	 */
	private void styleTabButtons() {
		int p = DisplayUtils.dpToPx(15.0);
		float tabTextSize = Math.round(ScreenMetrics.baseFontSize * 0.8);
		page1Button.setPadding(p, 0, p, 0);
		page1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		page2Button.setPadding(p, 0, p, 0);
		page2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		page3Button.setPadding(p, 0, p, 0);
		page3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		page4Button.setPadding(p, 0, p, 0);
		page4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		page5Button.setPadding(p, 0, p, 0);
		page5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		page6Button.setPadding(p, 0, p, 0);
		page6Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		page7Button.setPadding(p, 0, p, 0);
		page7Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
	}

	/**
	 * Gives every tab the same primaryColor drawable with white as its second colour; with
	 * AppFlags.coloredText the tab text takes buttonTextColor.
	 */
	final void applyTabColors() {
		page1Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(primaryColor, Color.WHITE, null, null, null, false));
		page2Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(primaryColor, Color.WHITE, null, null, null, false));
		page3Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(primaryColor, Color.WHITE, null, null, null, false));
		page4Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(primaryColor, Color.WHITE, null, null, null, false));
		page5Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(primaryColor, Color.WHITE, null, null, null, false));
		page6Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(primaryColor, Color.WHITE, null, null, null, false));
		page7Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(primaryColor, Color.WHITE, null, null, null, false));
		if (AppFlags.coloredText) {
			page1Button.setTextColor(buttonTextColor);
			page2Button.setTextColor(buttonTextColor);
			page3Button.setTextColor(buttonTextColor);
			page4Button.setTextColor(buttonTextColor);
			page5Button.setTextColor(buttonTextColor);
			page6Button.setTextColor(buttonTextColor);
			page7Button.setTextColor(buttonTextColor);
		}
	}


}
