/*
 * Draws the section titles stacked in equal cells down the view and maps a touch back to a section
 * by the same division. attach must come first: without a list whose adapter is a SectionIndexer,
 * touches are ignored and setVisibleRange does nothing. setVisibleRange turns a row span into a
 * section span that onDraw colors.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter strip beside an app list: touching a letter scrolls the list to that section, and the
 * letters of the rows on screen are drawn highlighted. The list's adapter is a SectionIndexer whose
 * sections are the given titles.
 */
public class SideCharIndex extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<String>();
    private ListView listView;
    /**
     * Both stay -1 until the first setVisibleRange, so no letter is highlighted.
     */
    private int firstSection = -1;
    private int lastSection = -1;

    public SideCharIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void attach(ListView listView, List<String> sectionTitles) {
        this.listView = listView;
        letters.clear();
        letters.addAll(sectionTitles);
        invalidate();
    }

    /** Highlights the letters of the rows from first (inclusive) to last (exclusive). */
    public void setVisibleRange(int first, int last) {
        SectionIndexer indexer = indexer();
        if (indexer == null) {
            return;
        }
        firstSection = indexer.getSectionForPosition(first);
        // last is exclusive, hence last - 1; Math.max keeps an empty range (last equal to first)
        // on the first row instead of the row before it.
        lastSection = indexer.getSectionForPosition(Math.max(first, last - 1));
        invalidate();
    }

    private SectionIndexer indexer() {
        if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
            return (SectionIndexer) listView.getAdapter();
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal cell; 26 letters in a 520 px tall view give 20 px cells.
        float cell = (float) getHeight() / letters.size();
        // Text is 80% of the smaller of cell height and view width, so it fits both ways.
        paint.setTextSize(Math.min(cell * 0.8F, getWidth() * 0.8F));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i >= firstSection && i <= lastSection ? Color.rgb(0x21, 0x96, 0xF3) : Color.GRAY);
            // The baseline sits 80% down the cell, so each letter's text stays inside its own
            // cell.
            canvas.drawText(letters.get(i), getWidth() / 2F, cell * i + cell * 0.8F, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SectionIndexer indexer = indexer();
        if (indexer == null || letters.isEmpty()) {
            return false;
        }
        // Same division as onDraw: y = 250 in a 520 px view with 26 letters gives 250 / 520 * 26 =
        // 12.5, truncated to section 12.
        int section = (int) (event.getY() / getHeight() * letters.size());
        // Clamps touches dragged above or below the view to the first or last section.
        section = Math.max(0, Math.min(letters.size() - 1, section));
        listView.setSelection(indexer.getPositionForSection(section));
        return true;
    }
}
