/*
 * Forwards each OkHttp logging interceptor line to AeatSubmitter's "aeat" logger at info level.
 */
package aeat.submission;

import okhttp3.logging.HttpLoggingInterceptor;

class AeatLogListener implements HttpLoggingInterceptor.Logger {
  @Override
  public void log(java.lang.String message) {
    AeatSubmitter.LOG.info(message);
  }
}
