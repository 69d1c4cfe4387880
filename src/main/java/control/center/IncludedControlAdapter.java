/*
 * Shows the controls currently included, in order, and lets the user reorder them by dragging or
 * remove them. Touching a row's drag image or drag area asks CustomizeControlActivity to start a
 * drag. The touch callback then calls onItemMove for each step, which swaps the two items in the
 * list. The remove button gets a RemoveItemClickListener, which deletes the row here and reports
 * its name and package to removeListener. Rows for apps take their label and icon from
 * PackageManager; built-in controls are matched by name to a bundled icon.
 */
package control.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentenix.premium.R;

import java.util.ArrayList;
import java.util.Collections;

import listeners.ControlActionHandler;
import listeners.ControlListener;
import callbacks.ItemTouchAdapter;
import callbacks.ItemTouchViewHolder;
import model.ControlItem;

public class IncludedControlAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

    /**
     * Must be the CustomizeControlActivity instance, since both drag touch listeners cast it to
     * that class.
     */
    @NonNull
    public final ControlListener listener;
    /**
     * Set on each bind to whether that row's PackageManager lookup succeeded; it decides whether
     * the looked-up label and icon are applied.
     */
    public boolean labelLoaded = false;
    public Context context;
    public ArrayList<ControlItem> items;
    /**
     * Scratch values for the row being bound, replaced on each bind.
     */
    public ApplicationInfo appInfo;
    public Drawable icon;
    public String appLabel;
    public ControlActionHandler removeListener;


    public IncludedControlAdapter(@NonNull Context context, @NonNull ControlListener listener,
                           ArrayList<ControlItem> data, ControlActionHandler removeListener) {
        this.context = context;
        LayoutInflater.from(context);
        this.listener = listener;
        items = data;
        this.removeListener = removeListener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Moves the dragged item to the target row, so the list order follows the drag.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // When a drag passes rows one at a time, as moves 0→1 then 1→2, the list [A, B, C] becomes
        // [B, C, A].
        Collections.swap(items, fromPosition, toPosition);
        // Reports the move so RecyclerView animates the single item instead of rebinding the whole
        // list.
        notifyItemMoved(fromPosition, toPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IncludedViewHolder holder = new IncludedViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.include_control_view, parent, false));
        SharedPreferences prefs = context.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);
        prefs.edit();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        IncludedViewHolder holder = (IncludedViewHolder) holder1;
        Log.e("pkgName", "Adepter name  :" + items.get(position).name);
        Log.e("pkgName", "Adepter  :" + items.get(position).packageName);
        // Name and package are captured now for the remove listener, which reports them after the
        // item has left the list.
        String str=items.get(position).name;
        String str1=items.get(position).packageName;
        // An item with a package is an app; an item without one is a built-in control identified
        // by its name.
        if (items.get(position).packageName != null) {
           String pkgName = items.get(position).packageName;
            try {
                // getApplicationIcon and getApplicationInfo both throw NameNotFoundException for a
                // package that is not installed, which sends the row to the catch branch.
                icon = context.getPackageManager().getApplicationIcon(items.get(position).packageName);
                appInfo = context.getPackageManager().
                        getApplicationInfo(items.get(position).packageName, PackageManager.GET_META_DATA);

                appLabel = (String) context.getPackageManager().getApplicationLabel(appInfo);
                labelLoaded = true;
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed shows its saved name and the app's icon.
                labelLoaded = false;
                holder.labelView.setText(items.get(position).name);
                Glide.with(context).load(R.mipmap.ic_launcher).into(holder.iconView);
                e.printStackTrace();
            }
            // True only when this row's lookup succeeded.
            if (labelLoaded) {
                // Reached only after a successful lookup, so the app's own icon and label replace
                // whatever the holder showed before.
                Glide.with(context)
                        .load(icon)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.labelView.setText(appLabel);
            }

        } else {
            Log.e("myload", "Adepter"  );
            // Names are compared exactly. A built-in whose name matches none of these six keeps
            // the icon and label that the recycled holder last showed.
            if (items.get(position).name.equals("Flash light")) {
                Glide.with(context)
                        .load(R.drawable.ic_flash_light)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.labelView.setText(items.get(position).name);
            } else if (items.get(position).name.equals("Calculator")) {
                Glide.with(context)
                        .load(R.drawable.ic_calculator)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.labelView.setText(items.get(position).name);

            } else if (items.get(position).name.equals("Camera")) {
                Glide.with(context)
                        .load(R.drawable.ic_camera)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.labelView.setText(items.get(position).name);

            } else if (items.get(position).name.equals("Record setup")) {
                Glide.with(context)
                        .load(R.drawable.ic_record_setup)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.labelView.setText(items.get(position).name);

            } else if (items.get(position).name.equals("Clock")) {
                Glide.with(context)
                        .load(R.drawable.ic_clock_circular_outline)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.labelView.setText(items.get(position).name);

            } else if (items.get(position).name.equals("ScreenShot")) {
                Glide.with(context)
                        .load(R.drawable.ic_screenshot)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.labelView.setText(items.get(position).name);

            }

        }

        // Both the drag image and the drag area start a drag on touch-down. The listeners are
        // created anew on every bind, so they refer to the current holder.
        holder.dragIcon.setOnTouchListener(new IncludedDragTouchListener(this, holder));

        // delegate drag handling to parent
        holder.dragLayout.setOnTouchListener(new ControlDragTouchListener(this, holder));

        // 3. DELETE BUTTON
        holder.removeIcon.setOnClickListener(new RemoveItemClickListener(this, position, position, str, str1));

    }

    /**
     * Implements ItemTouchViewHolder with empty drag start and end hooks, so dragging changes
     * nothing on the row itself.
     */
    public class IncludedViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public final ImageView iconView;
        public final TextView labelView;
        public final ImageView dragIcon;
        public final ImageView removeIcon;
        public final LinearLayout dragLayout;

        public IncludedViewHolder(final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.include_item_img);
            labelView = itemView.findViewById(R.id.include_itemTxt);
            dragIcon = itemView.findViewById(R.id.drag_img);
            removeIcon = itemView.findViewById(R.id.remove_img);
            dragLayout = itemView.findViewById(R.id.drag_lay);
        }

        @Override
        public void onDragStart() {
        }

        @Override
        public void onDragEnd() {
        }
    }
}
