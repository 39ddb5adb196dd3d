package app.nornerex;

/**
 * Appends each line to LogBuffer.log and also writes it to NorneRexUtils.log.
 */
class BufferLogListener implements logging.LogListener {
    @Override
    public void onLog(String text) {
        LogBuffer.log.append(text).append("\n");
        NorneRexUtils.log.write(text);
    }
}
