package app.nornerex;

/**
 * Appends each line to the caller's builder and also writes it to NorneRexUtils.log.
 */
class BuilderLogListener implements logging.LogListener {
    final StringBuilder builder;
    @Override
    public void onLog(String text) {
        builder.append(text).append("\n");
        NorneRexUtils.log.write(text);
    }

    BuilderLogListener(StringBuilder builder) {
        this.builder = builder;
    }
}
