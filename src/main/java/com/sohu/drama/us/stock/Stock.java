/*
 * Abstract Supply that owns a list of child Supply items and shows them in an AdapterView.
 * populate rebuilds the children from a payload through the subclass hooks itemCount, createItem
 * and getRecord. bind attaches a ListViewAdapter and selection and click listeners, and uses the
 * gallery listeners for a GalleryB. Both nested adapters map positions to children and let each
 * child's bind produce the row view. GalleryAdapter repeats the list endlessly by wrapping
 * positions modulo the item count.
 */
package com.sohu.drama.us.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import com.sohu.drama.us.widget.GalleryB;

import java.util.ArrayList;

public abstract class Stock extends Supply {

	/**
	 * Created lazily by bind, or replaced by bindAdapter when it is not a ListViewAdapter.
	 */
	private Adapter adapter;
	public final Context context;
	/**
	 * Read directly by both adapters and all the selection listeners.
	 */
	protected final ArrayList<Supply> items;
    /**
     * When true, bind calls onReady instead of binding a view, and populate leaves items empty.
     */
    protected boolean ready;
   
    /**
     * -1 means no selection; written by ListSelectListener and reset by populate.
     */
    int selectedIndex = -1;
	public Stock(Context context) {
		super(context);
		this.context = context;
		this.items = new ArrayList<Supply>();
	}

	public abstract Supply createItem(int position);

    @Override
    public View bind(View view) {
    	if (ready) {
    		onReady();
    		return null;
    	}
    	if (view != null) {
    		// An AdapterView gets the adapter and listeners. Any other ViewGroup is wrapped by the
    		// subclass and bound again, so wrapView must in the end return something other than a
    		// plain ViewGroup, or the recursion never ends.
    		if (view instanceof AdapterView<?>) {
        		if (adapter == null) {
        			adapter = new ListViewAdapter(this, this.context);
            	}
        		((AdapterView) view).setAdapter((ListAdapter) adapter);
        		// GalleryB reports deselection through its own listener, so gallery selection is
        		// split between two listeners; other views use ListSelectListener, which tracks
        		// selectedIndex.
        		if (view instanceof GalleryB) {
        			((GalleryB) view).setOnItemDeselectedListener(new GalleryDeselectListener(this));
                	((AdapterView<?>) view).setOnItemSelectedListener(new GallerySelectListener(this));
        		} else {
        			((AdapterView<?>) view).setOnItemSelectedListener(new ListSelectListener(this));
        		}
        		
        		((AdapterView<?>) view).setOnItemClickListener(new ItemClickListener(this));
        	} else if (view instanceof ViewGroup) {
        		bind(wrapView(view));
        	}
    	}
    	// Returns null whether or not anything was bound.
    	return null;
    }

	public abstract View wrapView(View view);

	public final void bindAdapter(AdapterView view) {
		// Only a missing or non-list adapter is replaced, and only then is a click listener set.
		// The adapter reaches the view when attachView calls bind, which happens only if loadState
		// is 1.
		if (adapter == null || !(adapter instanceof ListViewAdapter)) {
			adapter = new ListViewAdapter(this, this.context);
			view.setOnItemClickListener(new ItemClickListener(this));
		}
		attachView(view);
	}

	@Override
	public final void populate(Payload payload) {
		// Old children are discarded, not reused, because items is emptied first.
		selectedIndex = -1;
		items.clear();
		int count = itemCount(payload);
		if (!ready) {
			for (int i = 0; i < count; i++) {
	    		// With items just cleared, items.size() never exceeds i, so createItem runs for
	    		// every index. A null result leaves i ahead of items.size(), so later items are
	    		// populated but never added. Example: count 3 and createItem(1) null leaves only
	    		// item 0.
	    		Supply item = i < items.size() ? items.get(i) : this.createItem(i);
	    		if (item != null) {
	    			item.populate(getRecord(i));
	    			if (i == items.size()) {
	    				items.add(item);
	    			}
	    		}
	    	}
		}
		
	}

	public abstract Payload getRecord(int i);

	public abstract int itemCount(Payload payload);

	public static class GalleryAdapter extends BaseAdapter implements SpinnerAdapter {

		private final Context context;

		final Stock owner;

		public GalleryAdapter(Stock owner, Context context) {
			this.owner = owner;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE rows let the gallery scroll without end while items exist; the
			// methods below fold positions back by modulo.
			return !owner.items.isEmpty() ? Integer.MAX_VALUE: 0;
		}

		@Override
		public Object getItem(int position) {
			if (position >= owner.items.size()) {
				// Example: with 3 items, position 7 maps to 7 % 3 = 1.
				position = position % owner.items.size();
			}
			return owner.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The size check avoids a division by zero when items is empty; position is then
			// returned unchanged.
			if (position >= owner.items.size() && owner.items.size() > 0) {
				return position % owner.items.size();
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= owner.items.size()) {
				position = position % owner.items.size();
			}
			Supply item = owner.items.get(position);
			if (item != null) {
				return item.bind(convertView);
			}
			return convertView;
		}
	}

	public static class ListViewAdapter extends BaseAdapter implements ListAdapter {

		private final Context context;

		final Stock owner;

		public ListViewAdapter(Stock owner, Context context) {
			this.owner = owner;
			this.context = context;
		}

		@Override
		public int getCount() {
			return owner.items.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end give null rather than throwing.
			return position >= owner.items.size() ? null : owner.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Out-of-range positions and null children leave convertView as it is.
			if (position < owner.items.size() && position >=0) {
				Supply item = owner.items.get(position);
				if (item != null) {
					// A child that is itself a Stock returns null from bind.
					return item.bind(convertView);
				}
			}
			return convertView;
		}
	}
}
