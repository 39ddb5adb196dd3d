package app.nornerex;

/**
 * Appends each line to NorneRexUtils.buffer and also writes it to NorneRexUtils.log.
 */
class HistoryLogListener implements logging.LogListener {
    @Override
    public void onLog(String text) {
        NorneRexUtils.buffer.append(text).append("\n");
        NorneRexUtils.log.write(text);
    }
}
