/*
 * Joins several adapters into one list in which each section starts with a header row, taken from
 * an internal ArrayAdapter of titles. Positions are mapped by walking the sections in order, each
 * taking its item count plus one. View types are offset so that no two sections share one. Each
 * added adapter gets an observer that forwards its changes, so adding items to a section refreshes
 * the list.
 */
package com.obvonex.drivers.fptr.settings;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each section's items under a header row; headers can't be clicked. The sections' data
 * changes are passed on to the list.
 */
public class SeparatedListAdapter extends BaseAdapter {
    /**
     * Header rows use view type 0, and section types start at 1.
     */
    private static final int TYPE_HEADER = 0;

    private final ArrayAdapter<String> headers;
    private final List<Adapter> sections = new ArrayList<Adapter>();

    public SeparatedListAdapter(Context context) {
        headers = new ArrayAdapter<String>(context, res.get(context, "fptr_list_header", "layout"));
    }

    public void addSection(String title, Adapter adapter) {
        headers.add(title);
        sections.add(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public Object getItem(int position) {
        for (int i = 0; i < sections.size(); i++) {
            // With sections of 2 and 1 items, position 0 is the first header, positions 1-2 are
            // its items, 3 is the second header and 4 its item; a position past the end returns
            // null.
            int size = sections.get(i).getCount() + 1;
            if (position == 0) {
                return headers.getItem(i);
            }
            if (position < size) {
                return sections.get(i).getItem(position - 1);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections) {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        int total = 1;
        for (Adapter adapter : sections) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Adapter adapter : sections) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position < size) {
                // Offsets each section's types past those of the sections before it: with two
                // single-type sections, the first uses 1 and the second 2, and getViewTypeCount is
                // 3.
                return type + adapter.getItemViewType(position - 1);
            }
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only headers are disabled, so a ListView never delivers clicks on them.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getCount() + 1;
            if (position == 0) {
                // convertView is passed through as it is; the distinct view types keep the list
                // from handing one section's recycled view to another.
                return headers.getView(i, convertView, parent);
            }
            if (position < size) {
                return sections.get(i).getView(position - 1, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
