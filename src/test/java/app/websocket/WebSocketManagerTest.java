/*
 * Checks that the service and the test screen each remove the listener they add to the
 * WebSocketManager singleton. listenerCount reads the private listeners list by reflection. Each
 * test counts before, runs a full create-to-destroy lifecycle, then counts again.
 */
package app.websocket;

import static org.junit.Assert.assertEquals;

import com.bratatix.tpvand2.activities.WebSocketTestActivity;
import com.bratatix.tpvand2.websocket.WebSocketService;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection listeners that the service and the test screen hang on the one WebSocketManager
 * while they live.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {

    /**
     * Depends on the private field being named listeners and holding a List; a rename or a type
     * change fails with a reflection error or a ClassCastException.
     */
    private static int listenerCount() throws Exception {
        Field listeners = WebSocketManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(WebSocketManager.getInstance())).size();
    }

    @Test
    public void aDestroyedServiceLeavesNoListenerBehind() throws Exception {
        int before = listenerCount();
        // The count is compared with the count before, not with zero, because the singleton may
        // still hold listeners from elsewhere.
        Robolectric.buildService(WebSocketService.class).create().destroy();
        assertEquals(before, listenerCount());
    }

    @Test
    public void aClosedTestScreenLeavesNoListenerBehind() throws Exception {
        int before = listenerCount();
        // Pause and stop come before destroy, as the system would call them, so the listener can
        // be dropped at any of those steps.
        Robolectric.buildActivity(WebSocketTestActivity.class).setup().pause().stop().destroy();
        assertEquals(before, listenerCount());
    }
}
