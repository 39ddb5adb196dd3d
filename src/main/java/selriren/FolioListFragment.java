package selriren;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapters.ListRowAdapter;
import app.ui2.Dialogs;
import com.bratatix.tpvand2.selriren.api.Folio;
import com.bratatix.tpvand2.selriren.api.GetFolioListPosResponse;
import com.bratatix.winex_pda3.R;
import concurrent.BackgroundExecutor;
import ui.UiThread;

/**
 * Lists the SELRIREN folios a ticket can be charged to, 100 at a time as the list is scrolled to
 * its end, and reports the chosen one (accepted) or none (cancelled) to the listener, once.
 */
public class FolioListFragment extends Dialog {

    final FolioSelectionListener listener;
    final double importe;
    final List<Folio> folios = new ArrayList<>();

    ListView folioList;
    Button acceptButton;
    Folio selectedFolio;

    /** A page is being fetched. */
    boolean loading;
    /** Folios remain past the last page fetched. */
    boolean hasMore = true;
    /** Offset of the last page asked for. */
    int offset;

    public FolioListFragment(Context context, double importe, FolioSelectionListener listener) {
        super(context);
        this.importe = importe;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selriren_folio_list);
        setCancelable(false);
        ((TextView) findViewById(R.id.importe)).setText(String.format(Locale.US, "Importe: %.2f", importe));
        folioList = (ListView) findViewById(R.id.folioList);
        folioList.setAdapter(new ListRowAdapter<Folio>(context, R.layout.selriren_folio_item, folios, new FolioViewHolder(this)));
        folioList.setOnScrollListener(new EndlessScrollListener(this));
        acceptButton = (Button) findViewById(R.id.aceptar);
        acceptButton.setEnabled(false);
        acceptButton.setOnClickListener(v -> finish(true));
        findViewById(R.id.cancelar).setOnClickListener(v -> finish(false));
        loadFolios(0);
    }

    private void finish(boolean accepted) {
        dismiss();
        listener.onFolioSelected(accepted && selectedFolio != null, accepted ? selectedFolio : null);
    }

    /**
     * Fetches the page at the given offset off the UI thread and appends it.
     */
    void loadFolios(int offset) {
        loading = true;
        this.offset = offset;
        BackgroundExecutor.execute(() -> {
            try {
                GetFolioListPosResponse page = new SelrirenClient().getFolioList(true, offset, 100);
                UiThread.post(() -> {
                    if (page != null && page.list != null) {
                        folios.addAll(page.list);
                    }
                    hasMore = page != null && page.list != null && !page.list.isEmpty() && folios.size() < page.total;
                    ((ListRowAdapter<?>) folioList.getAdapter()).notifyDataSetChanged();
                    loading = false;
                });
            } catch (RuntimeException e) {
                UiThread.post(() -> {
                    hasMore = false;
                    loading = false;
                    Dialogs.showError("Error cargando folios de SELRIREN", e);
                });
            }
        });
    }
}
