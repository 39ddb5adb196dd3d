package selriren;

import pc.b_2;

class SelrirenLogger implements b_2 {
    SelrirenLogger(SelrirenClient client) {
        this.client = client;
    }
    final SelrirenClient client;

            @Override
            public void a(String logString) {
                // Every message goes to the shared static SelrirenClient log at info level.
                SelrirenClient.LOG.info(logString);
            }
        }
