/*
 * Builds a flat list of ARGB colors from one of two hex tables and serves it to a grid. The
 * constructor picks the table from AppFlags.extendedPalette and parses every entry in row order
 * into colors. getView reads the same flag again to choose between a labelled cell inflated from
 * grid_item_color and a plain ImageView swatch. So colors keeps the table chosen when the adapter
 * was built, while the cell type follows the flag's current value.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a color grid. AppFlags.extendedPalette selects both the palette and the cell type:
 * labelled cells or plain swatches.
 */
public class ColorGridAdapter extends BaseAdapter {

    /**
     * Extended table of 14 rows of six-digit hex strings with no leading '#', which the
     * constructor adds before parsing. Being public and static, it is shared by every instance and
     * is not copied.
     */
    public final static String[][] colorPalettes =  {
            { "E1BD98", "E3BD8E", "F1B95C", "FFD164", "FFC181", "FF9B67", "FF9B80", "FFAAA0", "F3B1AB", "FFA9AC", "FFB9CA", "F580A1", "E08FA9", "F6A5CC", "D8B8D6", "EAD5F7", "E4DBF5", "C4C1D8", "C0C2DD", "C4C3C9" },
            { "CAA37B", "D0A166", "D79E39", "FCB535", "FFA053", "FF7A3B", "FF7252", "F78579", "E69089", "F6838B", "FF8EA9", "E75987", "D06E90", "DD8FB5", "C59BC2", "D5B7E7", "CCBCE3", "AAA6C5", "A6A8C5", "AEADB3" },
            { "B9926A", "BA8743", "BD8720", "EAA30B", "F57600", "F36012", "FC4925", "EA5E54", "D76E68", "E95C6B", "FF5F8A", "C72365", "BE4D78", "BF799B", "B17EAE", "C198D8", "B4A0CF", "928DB2", "9698B5", "929197" },
            { "95734F", "AD7A34", "A07010", "C58300", "E56900", "CF4700", "ED3507", "D53833", "C44F4B", "C72344", "FF2A6E", "B40B58", "A82C61", "A16582", "9D629A", "AD7AC9", "9C87BA", "7A749D", "767892", "7A797E" },
            { "7A5D3F", "84591A", "825B0F", "A66D00", "C45400", "AA3800", "BA1200", "C72323", "AD3434", "B70F39", "BF0045", "910043", "920B4E", "825269", "884785", "985CB8", "907AAD", "5F5882", "606177", "636367" },
            { "5E4832", "674516", "644711", "875900", "A04400", "832D00", "911400", "970006", "8D1A1F", "940029", "940035", "6B0030", "710036", "654052", "712D70", "8240A3", "6C5984", "4D466E", "4A4B5C", "4D4D50" },
            { "443525", "4A3314", "483410", "684500", "7C3600", "5E2307", "671606", "710002", "6C0A11", "6F001C", "6A0728", "46051F", "520022", "492F3B", "601B5F", "732F93", "544567", "383254", "363742", "38383A" },
            { "E7DDCA", "EADEB7", "F7DE79", "FBDE56", "DAE88C", "AED46B", "BACCA4", "A6D393", "A8F2C3", "7CDAB8", "84C7C1", "78D6D8", "00C2D3", "90D0E2", "C1E5F2", "6CDBFE", "93CBF6", "A4CAE5", "C7E2F6", "B9C8C6" },
            { "D1C3A6", "D6C38B", "D2B748", "E2C42F", "C0CF63", "94BB46", "9EB47F", "8FB97E", "56C486", "53C29D", "77B9B3", "50BEC0", "00A7B6", "68B8CE", "A5C9D6", "50B9DD", "68B3EA", "7DB2D7", "AAC9DE", "A1AEAC" },
            { "BCA981", "C1A95E", "C4AA3A", "C7AA00", "9FAD34", "86AD34", "829D5A", "7A9E6B", "34AD6E", "34AD88", "629F9A", "34ABAD", "008C99", "3495AD", "8FB1BE", "3F9FBF", "3F9AD8", "589AC7", "88ABBE", "8A9594" },
            { "A78F5E", "AC8F33", "A99125", "AB9100", "8F9C20", "668812", "688636", "66845A", "159157", "138F6E", "518581", "118B8D", "00717C", "25879F", "7998A3", "3385A1", "238BC7", "347EAD", "7897AC", "737D7B" },
            { "91763D", "9A7D12", "8E791B", "907900", "77830C", "526F0D", "4A6802", "536B49", "0C7646", "0B7559", "426C69", "0A7273", "015860", "156E83", "657F89", "2B6C82", "0169A0", "226A95", "637E91", "5D6564" },
            { "7A5F21", "7A6000", "746218", "746200", "616A0B", "405610", "3B5800", "415339", "115C37", "105A45", "345451", "105859", "084046", "145665", "52676F", "235465", "07527D", "175276", "506776", "484E4E" },
            { "624908", "5F4B00", "594C16", "5A4D06", "4B520F", "2F3E10", "294100", "2F3D29", "124228", "124132", "263D3B", "124040", "06292D", "143E49", "405056", "1B3D49", "0E3C59", "143C55", "3E505B", "353938" }
    };

    /**
     * Colors in table order, row after row: with rows of 20 entries, row j, column k lands at
     * position j * 20 + k, so row 2, column 3 is at 43. The field is public and is replaced by a
     * fresh list in the constructor.
     */
    public List<Integer> colors = new ArrayList<Integer>();

    /**
     * Height in pixels of each swatch, read once from the colorGridColumnWidth integer resource.
     */
    private int columnWidth;
    private Context context;

    public ColorGridAdapter(Context context) {
        this.context = context;
        columnWidth = context.getResources().getInteger(R.integer.colorGridColumnWidth);
        // Row count of the default table; the loop over defaultColorPaletts uses it in place of
        // that table's length, so the two must agree (13 rows here).
        int n = 13;
        String[][] defaultColorPaletts = {
                { "ffffff", "f2f2f2", "e6e6e6", "d9d9d9", "cccccc", "bfbfbf", "b3b3b3", "a6a6a6", "999999", "8c8c8c", "808080", "737373", "666666", "595959", "4d4d4d", "404040", "333333", "262626", "1a1a1a", "0d0d0d", "000000" },
                { "FAF1F0", "fcebe8", "f9d7d2", "f6c3bb", "f3afa5", "f09b8e", "ed8778", "ea7361", "e85f4a", "e54b34", "e2381d", "cb321a", "b52c17", "9e2715", "872112", "822111", "711c0f", "5a160c", "441109", "2d0b06", "1C0704" },
                { "FCF0F0", "ffe6e6", "ffcccc", "ffb3b3", "ff9999", "ff8080", "ff6666", "ff4d4d", "ff3333", "ff1a1a", "ff0000", "e60000", "cc0000", "b30000", "990000", "800000", "660000", "4d0000", "330000", "1a0000", "120000" },
                { "FAF5F0", "fbf3ea", "f6e7d5", "f2dbc0", "eecfaa", "e9c395", "e5b880", "e1ac6b", "dca056", "d89441", "d4882b", "be7a27", "a96d23", "a46a21", "945f1e", "7f521a", "6a4416", "553611", "3f290d", "2a1b09", "211506" },
                { "FAF7F0", "f9f5eb", "f4ecd7", "eee2c4", "e8d8b0", "e2ce9c", "ddc588", "d7bb75", "d1b161", "cba84d", "c69e39", "b28e34", "aa8831", "9e7e2e", "8a6f28", "775f22", "634f1d", "4f3f17", "3b2f11", "28200b", "141006" },
                { "FFFFF2", "ffffe6", "ffffcc", "ffffb3", "ffff99", "ffff80", "ffff66", "ffff4d", "ffff33", "ffff1a", "ffff00", "e6e600", "cccc00", "b3b300", "999900", "808000", "666600", "4d4d00", "333300", "1a1a00", "121200" },
                { "F0FCF7", "e7fdf3", "cffce8", "b7fadc", "a0f8d0", "88f7c5", "70f5b9", "58f3ae", "40f2a2", "28f096", "11ee8b", "0fd77d", "0dbf6f", "0ca761", "0a8f53", "087745", "076239", "075f37", "05482a", "03301c", "02180e" },
                { "F0FFF0", "e6ffe6", "ccffcc", "b3ffb3", "99ff99", "80ff80", "66ff66", "4dff4d", "33ff33", "1aff1a", "00ff00", "00e600", "00cc00", "00b300", "009900", "008000", "006600", "004d00", "003300", "002200", "001a00" },
                { "F5F8FC", "eaf0fb", "d5e2f6", "c0d3f2", "aac4ee", "95b5e9", "80a7e5", "6b98e1", "5689dc", "417bd8", "2b6cd4", "2761be", "2356a9", "1e4c94", "1c4587", "1a417f", "16366a", "112b55", "0d203f", "09162a", "040b15" },
                { "F0F0FF", "e6e6ff", "ccccff", "b3b3ff", "9999ff", "8080ff", "6666ff", "4d4dff", "3333ff", "1a1aff", "0000ff", "0000e6", "0000cc", "0000b3", "000099", "000080", "000066", "00004d", "000033", "000024", "00001a" },
                { "F6F2FC", "f1ecf9", "e3d8f3", "d5c5ec", "c7b2e6", "b99fe0", "ab8bda", "9d78d3", "8f65cd", "8152c7", "723ec1", "6738ad", "5c329a", "502c87", "452574", "41236d", "391f60", "2e194d", "22133a", "170c27", "0b0613" },
                { "FFF2FF", "ffe6ff", "ffccff", "ffb3ff", "ff99ff", "ff80ff", "ff66ff", "ff4dff", "ff33ff", "ff1aff", "ff00ff", "e600e6", "cc00cc", "b300b3", "990099", "800080", "660066", "4d004d", "330033", "240024", "1a001a" },
                { "FCF2F5", "f8edf0", "f1dae1", "eac8d3", "e2b6c4", "dba3b5", "d491a6", "cd7e97", "c66c89", "bf5a7a", "b8476b", "a54060", "933956", "83334c", "81324b", "6e2b40", "5c2435", "491d2b", "371520", "250e15", "12070b" }
        };
        // Extended mode takes every row of colorPalettes instead.
        if (AppFlags.extendedPalette) {
            n = colorPalettes.length;
        }
        // Start from a new list so the result holds only the chosen table.
        colors = new ArrayList<Integer>();
        for (int j = 0; j < n; j++) {
            // Row length is read per row, so rows of different lengths are each taken in full.
            int n2 = AppFlags.extendedPalette ? colorPalettes[j].length : defaultColorPaletts[j].length;
            for (int k = 0; k < n2; k++) {
                if (AppFlags.extendedPalette) {
                    // Color.parseColor turns "#E1BD98" into the opaque value 0xFFE1BD98; a
                    // malformed entry would throw IllegalArgumentException here and stop
                    // construction.
                    colors.add(Color.parseColor("#" + colorPalettes[j][k]));
                } else {
                    colors.add(Color.parseColor("#" + defaultColorPaletts[j][k]));
                }
            }
        }
    }

    private ImageView createSwatchView(int position, View view) {
        ImageView imageView;
        // A new swatch fills the column width and is columnWidth pixels tall; a recycled view is
        // cast as a swatch from this same mode.
        if (view == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, columnWidth));
        } else {
            imageView = (ImageView) view;
        }
        imageView.setBackgroundColor(colors.get(position));
        // Each swatch's id equals its index in colors, so the views in the grid carry distinct
        // ids.
        imageView.setId(position);
        return imageView;
    }

    private View createLabelView(int position, View view, ViewGroup parent) {
        LabelHolder holder;
        // First use inflates grid_item_color and caches its label in a LabelHolder tag; later
        // calls reuse that holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_item_color, parent, false);
            holder = new LabelHolder();
            holder.textView = (TextView) view.findViewById(R.id.colorLabel);
            view.setTag(holder);
        } else {
            holder = (LabelHolder) view.getTag();
        }
        int colorValue = colors.get(position);
        // Masking drops the alpha byte: 0xFFE1BD98 & 0xffffff is 0xE1BD98, printed as "#E1BD98";
        // %06X keeps leading zeros, so 0x06292D prints as "#06292D".
        String hexLabel = String.format("#%06X", Integer.valueOf(colorValue & 0xffffff));
        // The label's background must be a GradientDrawable, whose fill is set to the cell color;
        // the label text is always white.
        GradientDrawable background = (GradientDrawable) holder.textView.getBackground();
        background.setColor(colorValue);
        holder.textView.setTextColor(Color.WHITE);
        holder.textView.setText(hexLabel);
        return view;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (AppFlags.extendedPalette) {
            return createLabelView(position, view, parent);
        }
        return createSwatchView(position, view);
    }

    public int getCount() {
        return colors.size();
    }

    public Object getItem(int position) {
        // Returns the boxed ARGB int for the cell.
        return colors.get(position);
    }

    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell cells apart.
        return 0;
    }
}
