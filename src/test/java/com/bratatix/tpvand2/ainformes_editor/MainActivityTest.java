/*
 * Drives the report-template editor under Robolectric. Each test writes or names an XML template
 * file, opens the editor with an OPEN intent carrying that path, and edits rows or conditions
 * through the editor's views and dialogs. It then saves and reads the file back to check the
 * written XML. All three tests share the helper that opens the editor and the one that reads the
 * file. The reader uses the editor's own readContents, so the check decodes the file with the same
 * method the editor uses.
 */
package com.bratatix.tpvand2.ainformes_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds the intent the editor expects: the action OPEN, the absolute file path, and a CSV of
     * names (TOTAL and lineas) offered for completion. setup() takes the activity through create,
     * start and resume, so its views exist before the test touches them.
     */
    private MainActivity open(File file) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        i.putExtra("AINFORMES_ACTION", "OPEN");
        i.putExtra("AINFORMES_PATH", file.getAbsolutePath());
        i.putExtra("AINFORMES_AUTO_COMPLETE_CSV", "TOTAL,lineas");
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    private static String read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return MainActivity.readContents(in);
        }
    }

    @Test
    public void aTextTypedInARowIsSavedToTheTemplateFile() throws Exception {
        File file = folder.newFile("ticket.xml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // One row holds text inside a 2x1 font and is followed by a qrcode element, so the
            // test can check that only the text changes while the font and the qrcode survive.
            out.write(("<template name=\"ticket\" width=\"32\"><row><block width=\"32\">"
                    + "<font type=\"2x1\"><text>Hola</text></font></block></row>"
                    + "<qrcode expr=\"AEAT_QR\" width=\"200\"/></template>").getBytes(StandardCharsets.UTF_8));
        }
        MainActivity activity = open(file);

        // The first template view is cast to RowView, and the first child of its content is cast
        // to the EditText whose text is replaced.
        RowView row = (RowView) activity.templateView.views.get(0);
        ((EditText) row.content.getChildAt(0)).setText("Total: {{ TOTAL }}");
        activity.findViewById(R.id.saveButton).performClick();

        String xml = read(file);
        assertTrue(xml, xml.contains("<font type=\"2x1\">"));
        assertTrue(xml, xml.contains("<text>Total: {{ TOTAL }}</text>"));
        // Hola must be gone, so the row's text is replaced rather than added to.
        assertFalse(xml, xml.contains("Hola"));
        assertTrue(xml, xml.contains("<qrcode expr=\"AEAT_QR\" width=\"200\"/>"));
        // A save through the button leaves the modified flag false.
        assertFalse(activity.modified);
    }

    @Test
    public void aMissingFileOpensAnEmptyTemplateThatSavingCreates() throws Exception {
        // The File is only named, not created, so the path does not exist when the editor opens.
        File file = new File(folder.getRoot(), "nueva.xml");
        MainActivity activity = open(file);
        // A missing file gives an empty template with no views, not an error.
        assertEquals(0, activity.templateView.views.size());

        // Adding a row puts a view at index 0, and its first content child is the text field
        // filled next.
        activity.findViewById(R.id.addRowButton).performClick();
        ((EditText) ((RowView) activity.templateView.views.get(0)).content.getChildAt(0)).setText("Linea");
        // saveTemplate returns true on success, and here it creates the file.
        assertTrue(activity.saveTemplate());

        assertTrue(read(file).contains("<text>Linea</text>"));
    }

    @Test
    public void anIfConditionEditedInItsScreenIsSaved() throws Exception {
        File file = folder.newFile("cond.xml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("<template name=\"t\"><if expr=\"A\"><logo/></if></template>".getBytes(StandardCharsets.UTF_8));
        }
        MainActivity activity = open(file);

        ((GroupView) activity.templateView.views.get(0)).showOptionsDialog();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("A", started.intent.getStringExtra("EXTRA_EXPR"));

        // The condition editor is built from the intent the main activity started, so it receives
        // EXTRA_EXPR with the current expression.
        EditIfActivity edit = Robolectric.buildActivity(EditIfActivity.class, started.intent).setup().get();
        edit.exprEdit.setText("TOTAL > 0");
        edit.findViewById(R.id.okButton).performClick();
        // The result code and intent are handed back by hand, because Robolectric does not pass
        // results between activities on its own.
        shadowOf(activity).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(activity.saveTemplate());

        String xml = read(file);
        // The > in the new expression is written escaped as &gt; inside the attribute, and the if
        // keeps its logo child.
        assertTrue(xml, xml.contains("<if expr=\"TOTAL &gt; 0\">"));
        assertTrue(xml, xml.contains("<logo/>"));
    }
}
