package app.migration;

import app.ui2.Logger2;
import app.ui2.Dialogs;

import kd.g_2;
import kd.j_2;
import kd.v0_2;

/**
 * On failure, logs the error and tells the user to notify by hand. A completed response is
 * ignored.
 */
class SinqroCallback implements j_2<Void> {
    final SinqroSync owner;

    @Override
    public void a(g_2<Void> call, Throwable error) {
        Logger2.error("Error al notificar a Sinqro la modificacion de los articulos", error);
        Dialogs.showMessage("No se pudo notificar a Sinqro la modificacion de los articulos. Debera hacerlo manualmente.");
    }

    SinqroCallback(SinqroSync sync) {
        super();
        this.owner = sync;
    }

    @Override
    public void b(g_2<Void> call, v0_2<Void> response) {

    }
}
