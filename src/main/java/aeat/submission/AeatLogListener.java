package aeat.submission;

import events.LogListener;

/**
 * Forwards every log message to the shared "aeat" logger.
 */
class AeatLogListener implements LogListener {
  @Override
  public void onLog(java.lang.String message) {
    AeatSubmitter.LOG.info(message);
  }
}
