/*
 * Handles a tap on the add button of a row in the more-controls list. If the included list in
 * CustomizeControlActivity holds fewer than 8 entries, the row is removed here and its name and
 * package go to the adapter's listener.
 */
package control.center;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zentenix.premium.activities.CustomizeControlActivity;

public class AddControlClickListener implements View.OnClickListener {
    public final MoreControlsAdapter adapter;
    public final int position, index;
    public final String name;public final String packageName;


    public AddControlClickListener(MoreControlsAdapter adapter, int position, int index, String name, String packageName) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
        this.name = name;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        Log.e("mSize", " :" + CustomizeControlActivity.includeControlList.size());
        // At 7 included controls the add goes ahead; at 8 only the toast is shown and nothing else
        // changes.
        if (CustomizeControlActivity.includeControlList.size() < 8) {
            adapter.items.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyDataSetChanged();
            adapter.listener.onAdd(name, packageName);
        } else {
            Toast.makeText(adapter.context, "You already added 8 Controls.", Toast.LENGTH_LONG).show();

        }

    }

}
