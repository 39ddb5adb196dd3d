package app.migration;

import app.ui2.Logger2;
import app.ui2.Dialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On failure, logs the error and tells the user to notify by hand. A response with an error
 * status is handled the same way.
 */
class SinqroCallback implements Callback<Void> {
    final SinqroSync owner;

    @Override
    public void onFailure(Call<Void> call, Throwable error) {
        Logger2.error("Error al notificar a Sinqro la modificacion de los articulos", error);
        Dialogs.showMessage("No se pudo notificar a Sinqro la modificacion de los articulos. Debera hacerlo manualmente.");
    }

    SinqroCallback(SinqroSync sync) {
        super();
        this.owner = sync;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (!response.isSuccessful()) {
            onFailure(call, new Exception("HTTP " + response.code()));
        }
    }
}
