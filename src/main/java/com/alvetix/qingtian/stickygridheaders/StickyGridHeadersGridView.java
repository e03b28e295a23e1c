package com.alvetix.qingtian.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView showing the items of a StickyGridHeaderAdapter under their group headers. Each header
 * takes a full row (the header view in the first cell, empty cells after it) and each group's last
 * row is padded with empty cells, each an invisible copy of its row's first cell so the row keeps
 * its height. Item clicks report the adapter's own positions, with this grid as the parent. Headers
 * scroll with the items; setAreHeadersSticky is accepted but changes nothing.
 */
public class StickyGridHeadersGridView extends GridView {

	/** Set from GridView's constructor too (android:numColumns), so it has no initializer. */
	private int columns;
	private boolean headersSticky;
	private OnItemClickListener itemClickListener;

	public StickyGridHeadersGridView(Context context) {
		super(context);
		super.setOnItemClickListener(new CellClickListener());
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnItemClickListener(new CellClickListener());
	}

	@Override
	public void setNumColumns(int numColumns) {
		columns = numColumns;
		super.setNumColumns(numColumns);
	}

	public void setAreHeadersSticky(boolean sticky) {
		headersSticky = sticky;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old instanceof GroupedAdapter) {
			((GroupedAdapter) old).observe(false);
		}
		if (adapter instanceof StickyGridHeaderAdapter) {
			adapter = new GroupedAdapter((StickyGridHeaderAdapter) adapter);
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof GroupedAdapter) {
			((GroupedAdapter) adapter).observe(true);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ListAdapter adapter = getAdapter();
		if (adapter instanceof GroupedAdapter) {
			((GroupedAdapter) adapter).observe(false);
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	private int columnCount() {
		return columns > 0 ? columns : 1;
	}

	/** Forwards clicks on item cells with the wrapped adapter's position. */
	private class CellClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListAdapter adapter = getAdapter();
			int itemPosition = position;
			if (adapter instanceof GroupedAdapter) {
				itemPosition = ((GroupedAdapter) adapter).itemPosition(position);
			}
			if (itemPosition >= 0 && itemClickListener != null) {
				itemClickListener.onItemClick(StickyGridHeadersGridView.this, view, itemPosition, id);
			}
		}
	}

	/**
	 * The grid's cells: for each cell, the wrapped item position, or headerCell - position of the
	 * group's first item for a header, or fillerCell for an empty cell.
	 */
	private class GroupedAdapter extends BaseAdapter {
		private static final int fillerCell = Integer.MIN_VALUE;
		private static final int headerCell = -1;

		private final StickyGridHeaderAdapter wrapped;
		private final ArrayList<Integer> cells = new ArrayList<Integer>();
		private int builtColumns;
		private boolean observing;

		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		GroupedAdapter(StickyGridHeaderAdapter adapter) {
			wrapped = adapter;
			wrapped.registerDataSetObserver(observer);
			observing = true;
			buildCells();
		}

		void observe(boolean on) {
			if (on == observing) {
				return;
			}
			observing = on;
			if (on) {
				wrapped.registerDataSetObserver(observer);
				notifyDataSetChanged();
			} else {
				wrapped.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public void notifyDataSetChanged() {
			buildCells();
			super.notifyDataSetChanged();
		}

		private void buildCells() {
			cells.clear();
			int n = columnCount();
			builtColumns = n;
			int count = wrapped.getCount();
			for (int i = 0; i < count; i++) {
				if (i == 0 || wrapped.getHeaderId(i) != wrapped.getHeaderId(i - 1)) {
					padRow(n);
					cells.add(headerCell - i);
					padRow(n);
				}
				cells.add(i);
			}
			padRow(n);
		}

		private void padRow(int n) {
			while (cells.size() % n != 0) {
				cells.add(fillerCell);
			}
		}

		int itemPosition(int cell) {
			int value = cells.get(cell);
			return value >= 0 ? value : -1;
		}

		@Override
		public int getCount() {
			if (builtColumns != columnCount()) {
				buildCells();
			}
			return cells.size();
		}

		@Override
		public Object getItem(int position) {
			int item = itemPosition(position);
			return item >= 0 ? wrapped.getItem(item) : null;
		}

		@Override
		public long getItemId(int position) {
			int item = itemPosition(position);
			return item >= 0 ? wrapped.getItemId(item) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return itemPosition(position) >= 0;
		}

		@Override
		public int getViewTypeCount() {
			return wrapped.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int value = cells.get(position);
			if (value >= 0) {
				return wrapped.getItemViewType(value);
			}
			return wrapped.getViewTypeCount() + (value == fillerCell ? 1 : 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int value = cells.get(position);
			if (value >= 0) {
				return wrapped.getView(value, convertView, parent);
			}
			if (value == fillerCell) {
				// GridView lines a row up by its cells, so a filler is an invisible copy of the row's first cell.
				int first = cells.get(position - position % builtColumns);
				View filler = first >= 0 ? wrapped.getView(first, null, parent) : wrapped.getHeaderView(headerCell - first, null, parent);
				filler.setVisibility(View.INVISIBLE);
				return filler;
			}
			return wrapped.getHeaderView(headerCell - value, convertView, parent);
		}
	}
}
