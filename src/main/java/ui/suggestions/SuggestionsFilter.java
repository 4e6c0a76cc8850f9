package ui.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

/**
 * Host must be a SuggestionsAdapter, or the casts throw ClassCastException. Filtering runs on a
 * worker thread, and publishing runs on the UI thread.
 */
public class SuggestionsFilter extends Filter {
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
        String str = "";
        // A null query is treated as the empty string.
        if (charSequence == null) {
            str = str;
        } else {
            str = charSequence.toString();
        }
        String str2 = str;
        // Queries only while both the view and its window are VISIBLE (0), with results limited to
        // 50 rows.
        if (adapter.l.getVisibility() == 0 && adapter.l.getWindowVisibility() == 0) {
            try {
                Cursor queryCursor = adapter.g(adapter.m, str2, 50);
                if (queryCursor != null) {
                    // Touching the count fills the cursor here on the worker thread rather than
                    // later on the UI thread.
                    queryCursor.getCount();
                }
                cursor = queryCursor;
            } catch (RuntimeException e) {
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
        Cursor cursor = ((BaseCursorAdapter) host).cursor;
        // Skips null results and the cursor already held, so the adapter is never handed the same
        // cursor twice.
        if (filterResults.values != null && filterResults.values != cursor) {
            ((SuggestionsAdapter) host).b((Cursor) filterResults.values);
        }
    }

}
