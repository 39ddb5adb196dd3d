/*
 * Fills the Menu screen's view fields from an inflated layout and clears them again. The
 * constructor looks up each required view by resource id and casts it to the field's widget type.
 * unbind nulls the same fields in the same order and can run only once. No listeners are attached
 * here, so there are none to remove.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

/**
 * Holds the screen whose fields are filled; unbind sets it to null to mark the binding as spent.
 */
public class Menu_ViewBinding implements Unbinder {
    private Menu target;

    public Menu_ViewBinding(Menu target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the given description, if the layout lacks the id
        // or the view has a different type. A layout change therefore breaks construction at once
        // instead of leaving a null field.
        target.textclavo = Utils.findRequiredViewAsType(source, R.id.textclavo, "field 'textclavo'", TextView.class);
        // Here the field name and the resource id differ: amountField is filled from textclave,
        // and the description names the id.
        target.amountField = Utils.findRequiredViewAsType(source, R.id.textclave, "field 'textclave'", EditText.class);
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.textView01 = Utils.findRequiredViewAsType(source, R.id.TextView01, "field 'textView01'", TextView.class);
        target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
        target.buttoncoma = Utils.findRequiredViewAsType(source, R.id.buttoncoma, "field 'buttoncoma'", Button.class);
        // Several ids differ from their field names in case, such as Button00 feeding button00;
        // the layout must declare the id.
        target.button00 = Utils.findRequiredViewAsType(source, R.id.Button00, "field 'button00'", Button.class);
        target.button01 = Utils.findRequiredViewAsType(source, R.id.Button01, "field 'button01'", Button.class);
        target.button02 = Utils.findRequiredViewAsType(source, R.id.Button02, "field 'button02'", Button.class);
        target.button03 = Utils.findRequiredViewAsType(source, R.id.Button03, "field 'button03'", Button.class);
        target.button04 = Utils.findRequiredViewAsType(source, R.id.Button04, "field 'button04'", Button.class);
        target.button05 = Utils.findRequiredViewAsType(source, R.id.Button05, "field 'button05'", Button.class);
        target.button06 = Utils.findRequiredViewAsType(source, R.id.Button06, "field 'button06'", Button.class);
        target.button07 = Utils.findRequiredViewAsType(source, R.id.Button07, "field 'button07'", Button.class);
        target.button08 = Utils.findRequiredViewAsType(source, R.id.Button08, "field 'button08'", Button.class);
        target.button09 = Utils.findRequiredViewAsType(source, R.id.Button09, "field 'button09'", Button.class);
        target.button24 = Utils.findRequiredViewAsType(source, R.id.button24, "field 'button24'", Button.class);
        target.button25 = Utils.findRequiredViewAsType(source, R.id.button25, "field 'button25'", Button.class);
        target.button26 = Utils.findRequiredViewAsType(source, R.id.button26, "field 'button26'", Button.class);
        target.button27 = Utils.findRequiredViewAsType(source, R.id.button27, "field 'button27'", Button.class);
        target.buttonC = Utils.findRequiredViewAsType(source, R.id.ButtonC, "field 'buttonC'", Button.class);
        // Containers are bound the same way as widgets. The cast targets LinearLayout, so the
        // layout element must be that type or a subclass of it.
        target.LY_PARENT = Utils.findRequiredViewAsType(source, R.id.LY_PARENT, "field 'LY_PARENT'", LinearLayout.class);
        target.LY_PARENT2 = Utils.findRequiredViewAsType(source, R.id.LY_PARENT2, "field 'LY_PARENT2'", LinearLayout.class);
        target.linearCasio = Utils.findRequiredViewAsType(source, R.id.LinearCasio, "field 'linearCasio'", LinearLayout.class);
        target.buttonentrar = Utils.findRequiredViewAsType(source, R.id.Buttonentrar, "field 'buttonentrar'", Button.class);
        target.LY_LOGO = Utils.findRequiredViewAsType(source, R.id.LY_LOGO, "field 'LY_LOGO'", LinearLayout.class);
        target.image_splash = Utils.findRequiredViewAsType(source, R.id.image_splash, "field 'image_splash'", ImageView.class);
        target.image_logo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'image_logo'", ImageView.class);
        target.buttonsalir = Utils.findRequiredViewAsType(source, R.id.Buttonsalir, "field 'buttonsalir'", Button.class);
        target.TL_CALCULADORA = Utils.findRequiredViewAsType(source, R.id.TL_CALCULADORA, "field 'TL_CALCULADORA'", TableLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the nulling below still
        // reaches the screen.
        Menu target = this.target;
        // A second call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the views be collected while the screen object lives on. Any
        // field added to the constructor needs a matching line here.
        target.textclavo = null;
        target.amountField = null;
        target.text1 = null;
        target.textView01 = null;
        target.progressBar2 = null;
        target.buttoncoma = null;
        target.button00 = null;
        target.button01 = null;
        target.button02 = null;
        target.button03 = null;
        target.button04 = null;
        target.button05 = null;
        target.button06 = null;
        target.button07 = null;
        target.button08 = null;
        target.button09 = null;
        target.button24 = null;
        target.button25 = null;
        target.button26 = null;
        target.button27 = null;
        target.buttonC = null;
        target.LY_PARENT = null;
        target.LY_PARENT2 = null;
        target.linearCasio = null;
        target.buttonentrar = null;
        target.LY_LOGO = null;
        target.image_splash = null;
        target.image_logo = null;
        target.buttonsalir = null;
        target.TL_CALCULADORA = null;
    }
}
