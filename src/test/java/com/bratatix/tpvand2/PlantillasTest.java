package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bratatix.tpvand2.ainformes_editor.MainActivity;
import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The print-template list: a tapped template opens in the template editor with its file.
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
    public void tappedTemplateOpensInTheEditor() throws Exception {
        plantillas screen = Robolectric.buildActivity(plantillas.class).setup().get();
        File template = new File(screen.getTemplatePath(screen.templateRows[0]));
        template.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(template)) {
            out.write("<informe/>");
        }
        ListView list = screen.findViewById(R.id.list_cuenta);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OPEN", next.getStringExtra("AINFORMES_ACTION"));
        assertEquals(screen.getTemplateFileName(screen.templateRows[0]), new File(next.getStringExtra("AINFORMES_PATH")).getName());
    }
}
