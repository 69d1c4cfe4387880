/*
 * Saves the app in a tapped AppListAdapter row as the choice for the adapter's current slot, and
 * moves the check mark to that row. For listMode 0, 1 and 3 it writes the Clock, Calculator or
 * Music package, name and position through the adapter's shared editor. It then refreshes both the
 * tapped row and the previously selected row, so their check images are rebound from preferences.
 */
package control.center;

import android.view.View;

public class PresetClickListener implements View.OnClickListener {
    public final AppListAdapter.AppViewHolder holder;
    public final int position;
    public final AppListAdapter adapter;

    public PresetClickListener(AppListAdapter adapter, int position, AppListAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Each value is applied and then committed before prefs is read back, so the read matches
        // position and the check becomes visible.
        if (adapter.listMode == 0) {
            adapter.editor.putString("ClockPkg", adapter.items.get(position).packageName);
            adapter.editor.apply();
            adapter.editor.commit();

            adapter.editor.putString("ClockName", adapter.items.get(position).name);
            adapter.editor.apply();
            adapter.editor.commit();

            adapter.editor.putInt("ClockPos", position);
            adapter.editor.apply();
            adapter.editor.commit();
            if (adapter.prefs.getInt("ClockPos", 0) != position) {
                holder.checkView.setVisibility(View.GONE);
            } else {
                holder.checkView.setVisibility(View.VISIBLE);

            }
        } else if (adapter.listMode == 1) {
            adapter.editor.putString("CalculatorPkg", adapter.items.get(position).packageName);
            adapter.editor.apply();
            adapter.editor.commit();

            adapter.editor.putString("CalculatorName", adapter.items.get(position).name);
            adapter.editor.apply();
            adapter.editor.commit();

            adapter.editor.putInt("CalculatorPos", position);
            adapter.editor.apply();
            adapter.editor.commit();

            if (adapter.prefs.getInt("CalculatorPos", 0) != position) {
                holder.checkView.setVisibility(View.GONE);
            } else {
                holder.checkView.setVisibility(View.VISIBLE);
            }
        } else if (adapter.listMode == 3) {
            adapter.editor.putString("MusicPkg", adapter.items.get(position).packageName);
            adapter.editor.apply();
            adapter.editor.commit();

            adapter.editor.putString("MusicName", adapter.items.get(position).name);
            adapter.editor.apply();
            adapter.editor.commit();

            adapter.editor.putInt("MusicPos", position);
            adapter.editor.apply();
            adapter.editor.commit();

            if (adapter.prefs.getInt("MusicPos", 0) != position) {
                holder.checkView.setVisibility(View.GONE);
            } else {
                holder.checkView.setVisibility(View.VISIBLE);
            }
        }

        // Rebinding the tapped row and the old selection makes onBindViewHolder show the check
        // only on the row whose saved position matches.
        adapter.notifyItemChanged(position);

        if (adapter.selectedPosition != -1) {
            adapter.notifyItemChanged(adapter.selectedPosition);
        } else {
            // With no earlier selection, the tapped row's check is hidden here, and the rebind
            // queued above then sets its final state.
            holder.checkView.setVisibility(View.GONE);
        }
        // On the next tap, this row is refreshed as the old selection.
        adapter.selectedPosition = position;
    }
}
