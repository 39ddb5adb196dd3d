/*
 * Wraps the WebSocketService passed at construction in an Android Binder so a bound client can
 * reach it through getService.
 */
package app.websocket;

import android.os.Binder;

import com.bratatix.tpvand2.websocket.WebSocketService;

public class ServiceBinder extends Binder {
    public WebSocketService getService() {
        return service;
    }

    final WebSocketService service;
    public ServiceBinder(WebSocketService service) {
        this.service = service;
    }
}
