/*
 * Turns a list of TableItem into a drawn room plan and routes taps back to tables. boxOf maps
 * stored design coordinates to view pixels and is used both by onDraw and by the hit test in
 * onTouchEvent, so what is drawn and what is tapped agree. Drawing runs in two passes, decorations
 * then tables. Each table gets its image or a grey rounded box, a translucent tint when it has a
 * background colour, and centred text lines. Images are decoded from files on first use and cached
 * by name for the life of the view.
 */
package com.bratatix.tpvand2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratatix.tpvand2.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.DisplayObject;
import app.model.RestaurantTable;

/**
 * The room plan of the table map: the tables and decorations at their places (stored in a
 * 889 x 785 design space and scaled to the view), each table with its image, name, account
 * state and reservation. A tap on a table goes to the OnTableClickListener.
 */
public class MesasMapView extends View {

    /** Size of the space the positions of tables and objects are stored in. */
    private static final float DESIGN_WIDTH = 889f;
    private static final float DESIGN_HEIGHT = 785f;

    public interface OnTableClickListener {
        void onTableClick(RestaurantTable table);
    }

    /**
     * Order matters: within each pass later items draw on top, and the tap search walks the list
     * backwards.
     */
    private final List<TableItem> items = new ArrayList<>();
    /**
     * Cache keyed by image name; a failed decode is stored as null, and containsKey guards the
     * load, so that file is not read again.
     */
    private final Map<String, Bitmap> images = new HashMap<>();
    /**
     * Reused for every bitmap and box; its colour and alpha change per table, so alpha is set back
     * to 255 after the tint.
     */
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTableClickListener onTableClickListener;

    public MesasMapView(Context context) {
        this(context, null);
    }

    public MesasMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTableClickListener(OnTableClickListener listener) {
        this.onTableClickListener = listener;
    }

    public void setItems(List<TableItem> newItems) {
        items.clear();
        items.addAll(newItems);
        invalidate();
    }

    public List<TableItem> getItems() {
        return items;
    }

    /**
     * Scales x and y separately, so the plan stretches to the view's aspect ratio. In a view 444.5
     * wide, a table at left 100 with width 50 covers x 50 to 75. A null width or height gives an
     * empty box.
     */
    private RectF boxOf(int left, int top, Integer width, Integer height) {
        float sx = getWidth() / DESIGN_WIDTH;
        float sy = getHeight() / DESIGN_HEIGHT;
        float w = (width == null ? 0 : width) * sx;
        float h = (height == null ? 0 : height) * sy;
        return new RectF(left * sx, top * sy, left * sx + w, top * sy + h);
    }

    /**
     * A table's position takes precedence over any DisplayObject on the same item.
     */
    private RectF boxOf(TableItem item) {
        if (item.getTable() != null) {
            RestaurantTable t = item.getTable();
            return boxOf(t.getLeft(), t.getTop(), t.getWidth(), t.getHeight());
        }
        DisplayObject o = item.getDisplayObject();
        return boxOf(o.getLeft(), o.getTop(), o.getWidth(), o.getHeight());
    }

    /** The image of a table or object, read once from its file; null when it has none. */
    private Bitmap image(String name) {
        if (name == null || name.isEmpty()) return null;
        if (!images.containsKey(name)) {
            images.put(name, BitmapFactory.decodeFile(AppUtils.resolvePath(name)));
        }
        return images.get(name);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Decorations first, so the tables are drawn over them.
        for (TableItem item : items) {
            if (item.getDisplayObject() != null) drawObject(canvas, item.getDisplayObject());
        }
        for (TableItem item : items) {
            if (item.getTable() != null) drawTable(canvas, item);
        }
    }

    private void drawObject(Canvas canvas, DisplayObject object) {
        RectF box = boxOf(object.getLeft(), object.getTop(), object.getWidth(), object.getHeight());
        Bitmap bitmap = image(object.getImage());
        if (bitmap != null) canvas.drawBitmap(bitmap, null, box, fill);
    }

    private void drawTable(Canvas canvas, TableItem item) {
        RestaurantTable table = item.getTable();
        RectF box = boxOf(item);
        // The background colour doubles as the occupied flag: any non-transparent value selects
        // the occupied image, the tint and white text.
        boolean occupied = item.getBackgroundColor() != Color.TRANSPARENT;
        // Falls back to the normal image when the occupied one is null or empty.
        Bitmap bitmap = image(occupied && table.getOccupiedImage() != null && !table.getOccupiedImage().isEmpty()
                ? table.getOccupiedImage() : table.getImage());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, box, fill);
        } else {
            fill.setColor(Color.LTGRAY);
            canvas.drawRoundRect(box, 6, 6, fill);
        }
        if (occupied) {
            fill.setColor(item.getBackgroundColor());
            // About 63% opacity (160/255), so the table image still shows through the tint.
            fill.setAlpha(160);
            canvas.drawRoundRect(box, 6, 6, fill);
            fill.setAlpha(255);
        }
        List<String> lines = new ArrayList<>();
        String name = table.getName();
        // Joined tables show as "A + B" on the first line.
        if (item.getJoinedTableName() != null && !item.getJoinedTableName().isEmpty()) {
            name = name + " + " + item.getJoinedTableName();
        }
        lines.add(name);
        addLines(lines, item.getTitleText());
        addLines(lines, item.getOwnerName());
        addLines(lines, item.getLineOne());
        addLines(lines, item.getLineTwo());
        addLines(lines, item.getLineThree());
        addLines(lines, item.getReservationLabel());
        addLines(lines, item.getSupplierName());
        text.setColor(occupied ? Color.WHITE : Color.BLACK);
        // The box height is shared among the lines plus one spare, capped at a sixth of the width,
        // and never goes under 10 px. A 120x90 box with 2 lines gives min(30, 20) = 20.
        text.setTextSize(Math.max(10f, Math.min(box.height() / (lines.size() + 1), box.width() / 6)));
        float lineHeight = text.getFontSpacing();
        // Centres the block: the first baseline sits half of the extra lines above the centre, and
        // subtracting (ascent+descent)/2 puts each glyph's middle, not its baseline, on that
        // point.
        float y = box.centerY() - lineHeight * (lines.size() - 1) / 2 - (text.ascent() + text.descent()) / 2;
        for (String line : lines) {
            canvas.drawText(line, box.centerX(), y, text);
            y += lineHeight;
        }
    }

    private static void addLines(List<String> lines, String value) {
        if (value == null || value.isEmpty()) return;
        // Each newline starts a separate caption line; "a\n\nb" adds an empty line between a and
        // b.
        for (String line : value.split("\n")) lines.add(line);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Accepting DOWN is needed for the view to receive the matching UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        // The table drawn last is on top, so the search runs backwards.
        for (int i = items.size() - 1; i >= 0; i--) {
            TableItem item = items.get(i);
            if (item.getTable() != null && boxOf(item).contains(event.getX(), event.getY())) {
                if (onTableClickListener != null) onTableClickListener.onTableClick(item.getTable());
                performClick();
                return true;
            }
        }
        // An UP outside every table is still consumed, with no callback.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
