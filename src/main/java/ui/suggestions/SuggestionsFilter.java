/*
 * Runs search-suggestion queries for a host that every method casts to SuggestionsAdapter.
 * performFiltering runs the query on the filter's worker thread and wraps the resulting cursor in
 * FilterResults. publishResults then hands that cursor to the adapter, and convertResultToString
 * delegates to the adapter.
 */
package ui.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;
import androidx.cursoradapter.widget.CursorAdapter;

public class SuggestionsFilter extends Filter {
    /**
     * Declared as CursorHost but cast to SuggestionsAdapter and CursorAdapter, so any other
     * implementation throws ClassCastException.
     */
    public CursorHost host;

    public static interface CursorHost {
    }

    public SuggestionsFilter(CursorHost host) {
        this.host = host;
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        return ((SuggestionsAdapter) host).convertToString((Cursor) obj);
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor = null;
        SuggestionsAdapter adapter = (SuggestionsAdapter) host;
        // A null constraint is treated as the empty query.
        String query = "";
        if (charSequence != null) {
            query = charSequence.toString();
        }
        // Queries only while both the view and its window are VISIBLE, with results limited to 50
        // rows.
        if (adapter.mSearchView.getVisibility() == View.VISIBLE && adapter.mSearchView.getWindowVisibility() == View.VISIBLE) {
            try {
                Cursor queryCursor = adapter.getSearchManagerSuggestions(adapter.mSearchable, query, 50);
                if (queryCursor != null) {
                    queryCursor.getCount();
                }
                cursor = queryCursor;
            } catch (RuntimeException e) {
                // A failing query is logged, and the code below then returns a zero-count result
                // instead of propagating the exception.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
            }
        }
        FilterResults filterResults = new FilterResults();

        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;

    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        Cursor cursor = ((CursorAdapter) host).mCursor;
        // Null results leave the current cursor in place, and the same cursor is not passed again,
        // because changeCursor closes the old one.
        if (filterResults.values != null && filterResults.values != cursor) {
            ((SuggestionsAdapter) host).changeCursor((Cursor) filterResults.values);
        }
    }

}
