package dbsync.install.pages;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the connection fields voids the last connection test of the page.
 */
class TestResetWatcher implements TextWatcher {
    final ConnectionDataPage page;

    TestResetWatcher(ConnectionDataPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        page.clearTestResult();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
