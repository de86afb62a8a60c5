/*
 * Joins several BaseAdapters into one list adapter, forwarding each overall position to the child
 * adapter that owns it along with a position local to that child. init stores the adapters, one
 * click listener per adapter, and a running total of item counts keyed by adapter index. The
 * notify methods rebuild those totals before telling observers, so this adapter must be notified
 * after any child's count changes. Clicks are routed the same way, passing the local position to
 * the owning child's listener.
 */
package ao.unitel.android.desporto.team.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleCursorAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final String TAG = "MultipleCursorAdapter";

    private List<BaseAdapter> baseAdapters;
    private List<AdapterView.OnItemClickListener> baseAdaptersClickListeners;
    /**
     * Maps each adapter index to the item count of that adapter plus all before it; child counts
     * 3, 0 and 5 give 0 to 3, 1 to 3 and 2 to 8.
     */
    private Map<Integer, Integer> cumulativeCountsByBaseAdapterIndexs;

    /**
     * Leaves every field null, so init must be called before the adapter is used.
     */
    public MultipleCursorAdapter() {
    }

    public MultipleCursorAdapter(List<BaseAdapter> baseAdapters, AdapterView.OnItemClickListener[] itemClickListeners) {
        init(baseAdapters, itemClickListeners);
    }

    /**
     * itemClickListeners needs at least as many entries as baseAdapters; a null entry makes clicks
     * in that adapter do nothing.
     */
    public void init(List<BaseAdapter> baseAdapters, AdapterView.OnItemClickListener[] itemClickListeners) {
        this.baseAdapters = new ArrayList<BaseAdapter>();
        this.baseAdaptersClickListeners = new ArrayList<OnItemClickListener>();
        this.cumulativeCountsByBaseAdapterIndexs = new HashMap<Integer, Integer>();

        int cumulativeCount = 0;

        for (int i=0; i < baseAdapters.size(); i++) {
            this.baseAdapters.add(baseAdapters.get(i));
            this.baseAdaptersClickListeners.add(itemClickListeners[i]);
            cumulativeCount += baseAdapters.get(i).getCount();
            cumulativeCountsByBaseAdapterIndexs.put(i, cumulativeCount);
        }
    }

    /**
     * Re-reads every child's count, so the totals reflect current sizes rather than those seen in
     * init.
     */
    private void recalculate() {
        int cumulativeCount = 0;
        this.cumulativeCountsByBaseAdapterIndexs = new HashMap<Integer, Integer>();
        for(int i=0; i<this.baseAdapters.size(); i++) {
            cumulativeCount += this.baseAdapters.get(i).getCount();
            cumulativeCountsByBaseAdapterIndexs.put(i, cumulativeCount);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        recalculate();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        recalculate();
        super.notifyDataSetInvalidated();
    }

    /**
     * Returns the first entry found whose running total exceeds position, so an empty adapter is
     * passed over; with totals 3, 3, 8, position 5 gives index 2, and a position past the last
     * total gives -1.
     */
    private int getBaseAdapterIndex(int position) {
        for(Map.Entry<Integer, Integer> cumulativeCountsEntry : this.cumulativeCountsByBaseAdapterIndexs.entrySet()) {
            if(position < cumulativeCountsEntry.getValue()) {
                return cumulativeCountsEntry.getKey();
            }
        }
        return -1;
    }

    /**
     * Gives the overall position where this adapter's items start, the previous adapter's running
     * total; for index 2 with totals 3, 3, 8 it is 3, so position 5 becomes local position 2.
     */
    private int calculatePosition(int baseAdapterIndex) {
        int position = 0;
        if(baseAdapterIndex > 0) {
            position = cumulativeCountsByBaseAdapterIndexs.get(baseAdapterIndex-1);
        }
        return position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int baseAdapterIndex = getBaseAdapterIndex(position);
        OnItemClickListener itemClickListener = baseAdaptersClickListeners.get(baseAdapterIndex);
        if(itemClickListener != null) {
            // The local position goes where the listener expects a position, while id is forwarded
            // unchanged.
            int calibratedId = position - calculatePosition(baseAdapterIndex);
            itemClickListener.onItemClick(parent, view, calibratedId, id);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Enabled state is decided item by item by the owning child adapter.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int baseAdapterIndex = getBaseAdapterIndex(position);
        return this.baseAdapters.get(baseAdapterIndex).isEnabled(position - calculatePosition(baseAdapterIndex));
    }

    @Override
    public int getCount() {
        // The last running total is the sum of all child counts.
        return this.cumulativeCountsByBaseAdapterIndexs.get(baseAdapters.size() - 1);
    }

    @Override
    public Object getItem(int position) {
        int baseAdapterIndex = getBaseAdapterIndex(position);
        return this.baseAdapters.get(baseAdapterIndex).getItem(position - calculatePosition(baseAdapterIndex));
    }

    @Override
    public long getItemId(int position) {
        int baseAdapterIndex = getBaseAdapterIndex(position);
        return baseAdapters.get(baseAdapterIndex).getItemId(position - calculatePosition(baseAdapterIndex));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int baseAdapterIndex = getBaseAdapterIndex(position);
        // Null is passed instead of convertView, so a view recycled from one child adapter is
        // never handed to another.
        return this.baseAdapters.get(baseAdapterIndex).getView(position - calculatePosition(baseAdapterIndex), null, parent);
    }
}
