/*
 * Removes the row at the captured position from IncludedControlAdapter's items, refreshes the
 * list, and passes the row's name and package to the adapter's removeListener.
 */
package control.center;

import android.util.Log;
import android.view.View;

public class RemoveItemClickListener implements View.OnClickListener {
    public final IncludedControlAdapter adapter;
    public final int position, index;
    public final String name,packageName;

    public RemoveItemClickListener(IncludedControlAdapter adapter, int position, int index, String name, String packageName) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
        this.name = name;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {

        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        // notifyDataSetChanged rebinds every row, which also gives each remove button a listener
        // with its new position.
        adapter.notifyDataSetChanged();
        Log.e("selectedItem", "i" + index);
        Log.e("selectedItem", "Name" + name);
        Log.e("selectedItem", "PkgName" + packageName);
        adapter.removeListener.onControl(name,packageName);
    }

}
