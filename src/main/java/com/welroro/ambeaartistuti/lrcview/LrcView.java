/*
 * Draws timed lyric rows centred across the view, the current row in the highlight colour at the
 * vertical middle and the others stacked above and below it by row height. seekLrcToTime moves the
 * current row as playback advances. A vertical drag offsets every row by scrollY; on release the
 * row nearest the middle becomes current, the offset returns to zero and the listener gets that
 * row.
 */
package com.welroro.ambeaartistuti.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the rows with the current one highlighted in the middle. A vertical drag scrolls them;
 * on release the row in the middle becomes current and the listener is told.
 */
public class LrcView extends View implements ILrcView {

    private List<LrcRow> rows = new ArrayList<>();
    /**
     * Index of the highlighted row in rows; it stays 0 while rows is empty.
     */
    private int current;
    private float scrollY;
    private float lastY;
    private LrcViewListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LrcView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
        setTextSize(40);
    }

    @Override
    public void setLrc(final List<LrcRow> lrcRows) {
        rows = lrcRows;
        current = 0;
        scrollY = 0;
        invalidate();
    }

    @Override
    public void setTextSize(final float size) {
        paint.setTextSize(size);
        highlightPaint.setTextSize(size);
        invalidate();
    }

    private float rowHeight() {
        // Row spacing follows the text size: at the default 40 px a row is 64 px.
        return paint.getTextSize() * 1.6f;
    }

    @Override
    public void seekLrcToTime(final long time) {
        int row = 0;
        // Linear scan that relies on rows being in time order: with rows at 0, 2500 and 5000 ms, a
        // time of 3000 stops at row 1. A time before the first row still gives row 0.
        while (row + 1 < rows.size() && rows.get(row + 1).time <= time) {
            row++;
        }
        current = row;
        invalidate();
    }

    @Override
    public void setListener(final LrcViewListener listener) {
        this.listener = listener;
    }

    /**
     * The index of the row that stands in the middle now.
     */
    private int middleRow() {
        // Example: with a row height of 80 and scrollY of 160, the result is current + 2; it is
        // clamped to valid indices, and with no rows it is 0.
        return Math.max(0, Math.min(rows.size() - 1, current + Math.round(scrollY / rowHeight())));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final float middle = getHeight() / 2f;
        for (int i = 0; i < rows.size(); i++) {
            final float y = middle + (i - current) * rowHeight() - scrollY;
            if (y > -rowHeight() && y < getHeight() + rowHeight()) {
                canvas.drawText(rows.get(i).content, getWidth() / 2f, y, i == current ? highlightPaint : paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false leaves touches unconsumed when there is nothing to scroll.
        if (rows.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y, so scrollY grows and later rows rise toward the
                // middle.
                scrollY += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back without changing the current row or telling the
                // listener.
                scrollY = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                current = middleRow();
                scrollY = 0;
                invalidate();
                if (listener != null) {
                    listener.onLrcSeeked(current, rows.get(current));
                }
                break;
        }
        return true;
    }
}
