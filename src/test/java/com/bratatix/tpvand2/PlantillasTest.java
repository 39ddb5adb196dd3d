package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bratatix.tpvand2.ainformes_editor.MainActivity;
import com.bratatix.winex_pda3.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The print-template list: each template it lists opens in the template editor, the device's
 * copy when there is one, else the copy the program ships.
 */
@RunWith(RobolectricTestRunner.class)
public class PlantillasTest {

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
    }

    @After
    public void disconnect() {
        Database.closeConnection();
    }

    @Test
    public void tappedTemplateOpensInTheEditorWithItsShippedCopy() throws Exception {
        plantillas screen = Robolectric.buildActivity(plantillas.class).setup().get();
        ListView list = screen.findViewById(R.id.list_cuenta);
        // every listed template opens (the program ships each one)
        for (int i = screen.templateCount - 1; i >= 0; i--) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertNotNull(screen.templateRows[i][3], shadowOf(screen).getNextStartedActivity());
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OPEN", next.getStringExtra("AINFORMES_ACTION"));
        assertEquals("comprobante01_solotexto.xml", new File(next.getStringExtra("AINFORMES_PATH")).getName());
        // no copy on the device yet: the editor shows the one the program ships
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(PendientesTest.find(editor.getWindow().getDecorView(), "PRETICKET"));
    }
}
