/*
 * The wheel keeps its entries, the selected index, and a pixel offset for the drag within the
 * current row. Touch moves change the offset and step the index, and onDraw paints each row
 * relative to both. setData() and setDefault() change the contents and the choice from code
 * without telling the listener. The listener hears only of a finger release that ends on a
 * different index.
 */
package com.telrivia.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel of text entries: the selected entry sits in the middle row between two lines, with its
 * neighbours above and below. Dragging up or down moves the selection one entry per row height;
 * when the finger lifts on a new entry the OnSelectListener is told.
 */
public class ScrollerNumberPicker extends View {

	/** Told when a drag ends on another entry. */
	public interface OnSelectListener {
		void onSelected(int index, String text);
	}

	private static final int visibleRows = 5;

	private final ArrayList<String> data = new ArrayList<String>();
	private int selected;
	private int selectedAtDown;
	private float offset;
	private float lastY;
	private final float rowHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private OnSelectListener listener;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		linePaint.setColor(Color.LTGRAY);
	}

	public void setData(ArrayList<String> list) {
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		// The selection stays unless it now falls past the end. In that case it moves to the last
		// entry, or to 0 when the list is empty.
		if (selected >= data.size()) {
			selected = Math.max(0, data.size() - 1);
		}
		invalidate();
	}

	public void setDefault(int index) {
		// With no data, min(index, -1) gives -1, so the selection becomes 0.
		selected = Math.max(0, Math.min(index, data.size() - 1));
		offset = 0;
		invalidate();
	}

	/** The selected entry, or "" when the wheel is empty. */
	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five rows of 40 dp make 200 dp, trimmed by resolveSize() to what the parent allows.
		int height = resolveSize((int) (rowHeight * visibleRows), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			// Compared on release to decide whether the listener is told.
			selectedAtDown = selected;
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// With 80 px rows, a 100 px downward drag gives an offset of 100, above 40. The
			// selection steps back one entry and the offset becomes 20.
			while (offset > rowHeight / 2 && selected > 0) {
				selected--;
				offset -= rowHeight;
			}
			while (offset < -rowHeight / 2 && selected < data.size() - 1) {
				selected++;
				offset += rowHeight;
			}
			// At the first or last entry the loops stop stepping. The clamp then holds the wheel
			// to half a row past its end.
			offset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, offset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// No animation: the selected row snaps back to the middle.
			offset = 0;
			invalidate();
			if (selected != selectedAtDown && listener != null) {
				listener.onSelected(selected, getSelectedText());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
		canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
		// The midpoint of ascent and descent is negative. Subtracting it centres each glyph on its
		// row's middle.
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
		// i runs from -3 to 3: one row beyond each edge of the five visible rows, so entries
		// shifted by the offset still get drawn.
		for (int i = -visibleRows / 2 - 1; i <= visibleRows / 2 + 1; i++) {
			int index = selected + i;
			if (index < 0 || index >= data.size()) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(data.get(index), centerX, centerY + i * rowHeight + offset - textOffset,
					textPaint);
		}
	}
}
