package app.printing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import resources.AppPaths;
import com.bratatix.winex_pda3.R;

class ShowDialogClickListener implements View.OnClickListener {
    final PrinterSettingsPanel owner;

    ShowDialogClickListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new androidx.appcompat.app.AlertDialog.Builder(owner.context)
                .h(AppPaths.TITLE)
                .m(android.R.string.ok, null)
                .s(((LayoutInflater) owner.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.printer_help, null, false))
                .t();
    }
}
