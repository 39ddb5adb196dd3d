package app.migration;

import pc.b_2;

class SilentLogger implements b_2 {
    final SinqroSync owner;

    /**
     * Receives messages and discards every one, producing no output.
     */
    @Override
    public void a(String message) {

    }

    SilentLogger(SinqroSync sync) {
        super();
        this.owner = sync;
    }
}
