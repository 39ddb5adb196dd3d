package selriren;

import okhttp3.logging.HttpLoggingInterceptor;

class SelrirenLogger implements HttpLoggingInterceptor.Logger {
    SelrirenLogger(SelrirenClient client) {
        this.client = client;
    }
    final SelrirenClient client;

            @Override
            public void log(String logString) {
                // Every message goes to the shared static SelrirenClient log at info level.
                SelrirenClient.LOG.info(logString);
            }
        }
