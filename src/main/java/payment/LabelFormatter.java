package payment;

import app.model.Client;

import adapters.LabelProvider;

class LabelFormatter implements LabelProvider<Client> {

    final Dispatcher screen;

    LabelFormatter(Dispatcher screen) {
        this.screen = screen;
    }

    @Override
    public String getLabel(Client client) {
        if (client == null)
            return "-- TODOS --";
        return client.getName();
    }
}
