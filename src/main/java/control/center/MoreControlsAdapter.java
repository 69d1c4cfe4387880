/*
 * Lists the controls not yet included so the user can add them. Each row shows either an installed
 * app's label and icon or, for a built-in control, a bundled icon matched by name. Each row's add
 * button gets an AddControlClickListener holding the row's position, name and package. That
 * listener removes the row from items and passes the name and package on to the ControlListActions
 * listener.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentenix.premium.R;

import java.util.ArrayList;

import listeners.ControlListActions;
import model.ControlItem;

public class MoreControlsAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, also edited by AddControlClickListener, which removes the added row.
     */
    public ArrayList<ControlItem> items;
   public Context context;
    /**
     * Receives onAdd with the name and package of each control the user adds.
     */
    public ControlListActions listener;


    /**
     * The list is kept by reference, so removing an entry through items changes what is shown once
     * the adapter is notified.
     */
    public MoreControlsAdapter(ArrayList<ControlItem> data, Context context, ControlListActions listener) {
        items = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MoreControlViewHolder holder = new MoreControlViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.more_control_view,  parent, false));
        SharedPreferences prefs = context.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);
        prefs.edit();
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        MoreControlViewHolder holder = (MoreControlViewHolder) holder1;
            // Name and package are read before binding, so the add listener can report them after
            // the row is removed.
            String str=items.get(position).name;
        Log.e("AppNames", " "+str);
        String str1=items.get(position).packageName;
        // A non-null package means an app, whose label and icon come from PackageManager.
        if (items.get(position).packageName != null) {
            try {
                // Both lookups throw NameNotFoundException for an uninstalled package, so a
                // missing app falls to the catch branch instead of failing the bind.
                Drawable icon = context.getPackageManager().getApplicationIcon(items.get(position).packageName);
                ApplicationInfo appInfo = context.getPackageManager().
                        getApplicationInfo(items.get(position).packageName, PackageManager.GET_META_DATA);
                String label = (String) context.getPackageManager().getApplicationLabel(appInfo);
                holder.nameView.setText(label);
                // Glide shows ic_launcher while the icon loads and if loading fails.
                Glide.with(context)
                        .load(icon)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);

            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed shows its item name and the app's icon.
                holder.nameView.setText(items.get(position).name);
                Glide.with(context).load(R.mipmap.ic_launcher).into(holder.iconView);
                e.printStackTrace();
            }
        } else{
            // Built-ins always get their name as the label first; the chain below only picks the
            // icon, and a name matching none of the six keeps the holder's previous icon.
            holder.nameView.setText(items.get(position).name);
            if (items.get(position).name.equals("Flash light")) {
                // Each built-in name maps to one drawable. The comparisons are exact and
                // case-sensitive, so "Flash Light" would match nothing.
                Glide.with(context)
                        .load(R.drawable.ic_flash_light)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
            } else if (items.get(position).name.equals("Calculator")) {
                Glide.with(context)
                        .load(R.drawable.ic_calculator)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);

            } else if (items.get(position).name.equals("Camera")) {
                Glide.with(context)
                        .load(R.drawable.ic_camera)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);

            } else if (items.get(position).name.equals("Record setup")) {
                Glide.with(context)
                        .load(R.drawable.ic_record_setup)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);

            } else if (items.get(position).name.equals("Clock")) {
                Glide.with(context)
                        .load(R.drawable.ic_clock_circular_outline)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.nameView.setText(items.get(position).name);
            } else if (items.get(position).name.equals("ScreenShot")) {
                Glide.with(context)
                        .load(R.drawable.ic_screenshot)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.nameView.setText(items.get(position).name);
            }

        }
        holder.addIcon.setOnClickListener(new AddControlClickListener(this, position, position, str, str1));

    }

    /**
     * Holds the icon, name and add-button views of one more_control_view row.
     */
    public class MoreControlViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final ImageView addIcon;

        public MoreControlViewHolder(final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_img);
            nameView = itemView.findViewById(R.id.itemTxt);
            addIcon = itemView.findViewById(R.id.add_img);
          }


    }
}
