package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Logger2;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Gives the selected reservation a locator when it has none (saved in its LOCALIZADOR, the code the
 * customer quotes) and shows it.
 */
class ReservasLocatorClickListener implements View.OnClickListener {
    final reservas screen;

    ReservasLocatorClickListener(reservas screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Acts only when a saved reservation is selected; column 21 holds its locator.
        if (screen.selectedIndex < 0 || screen.selectedIndex >= screen.reservationRows.length
                || AppUtils.zeroIfEmpty(screen.reservationId).equals("0")) {
            return;
        }
        String locator = AppUtils.nullToEmpty(screen.reservationRows[screen.selectedIndex][21]);
        if (locator.isEmpty()) {
            locator = AppUtils.newLocator();
            try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE reservas SET LOCALIZADOR = ? WHERE N_PARTE = ?")) {
                st.setString(1, locator);
                st.setInt(2, AppUtils.toInt(screen.reservationId));
                st.executeUpdate();
            } catch (SQLException e) {
                Logger2.log("Error generando localizador " + e.toString());
                return;
            }
            screen.reservationRows[screen.selectedIndex][21] = locator;
        }
        AppUtils.showMessage("LOCALIZADOR", "LOCALIZADOR DE LA RESERVA: " + locator);
    }
}
