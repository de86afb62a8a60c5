/*
 * Shows a list in which the user ticks several rows and then either deletes them or cancels, and
 * both buttons close the activity. A subclass supplies the rows through fillView. It turns checked
 * positions into ids in getCheckedItemsIds and removes them in deleteItems, which the Eliminate
 * handler calls in that order.
 */
package pt.sapo.mobile.android.sapokit.ui.delete;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.ui.R;

public abstract class ListForDeletion extends ListActivity {

    private static String TAG = "ListForDeletion";

    private Button btnEliminate;
    private Button btnCancel;
    protected Cursor cursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() - Start");

        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.list_of_items_for_deletion);

        // UI Initializations
        btnEliminate = ((Button) findViewById(R.id.ok_button));
        btnCancel = ((Button) findViewById(R.id.cancel_button));

        fillView();

        // Multiple choice mode lets several rows stay checked and makes getCheckedItemPositions
        // return a map of positions instead of null.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart() - Start");

        // Listeners are set in onStart, so each restart replaces them with fresh ones.
        btnEliminate.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Log.d(TAG, "onClick() - Button Eliminate was clicked ");
                SparseBooleanArray checkedItemPositionsList;
                // Keyed by list position. A row that was checked and then unchecked may remain
                // with a false value, so the logged size can exceed the number of ticked rows.
                checkedItemPositionsList = getListView().getCheckedItemPositions();
                if (checkedItemPositionsList != null) {
                    Log.v(TAG, "onClick: size of Checked Item: " + checkedItemPositionsList.size());

                    long[] eliminateItems = getCheckedItemsIds(checkedItemPositionsList);

                    // A null or empty id array from the subclass skips deletion, but the screen
                    // still closes below.
                    if (eliminateItems != null && eliminateItems.length > 0) {
                        deleteItems(eliminateItems);
                    } else {
                        Log.v(TAG, "onClick: no items to delete ");
                    }
                } else {
                    Log.v(TAG, "onClick: size of Checked Item: checkedItemPositionsList = null");
                }
                goBackToFavouritesList();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Log.d(TAG, "onClick() - Button Cancel was clicked ");
                goBackToFavouritesList();
            }
        });

    }

    protected abstract long[] getCheckedItemsIds(SparseBooleanArray checkedItemPositionsList);

    protected abstract void deleteItems(long[] eliminateItems);

    protected abstract void fillView();

    private void goBackToFavouritesList() {
        Log.d(TAG, "goBackToFavouritesList ");
        finish();
    }

}
