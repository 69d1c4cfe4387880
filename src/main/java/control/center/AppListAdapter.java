/*
 * Lists apps in a RecyclerView so the user can pick one app for a slot, and marks the picked row
 * with a check image. The slot is chosen by listMode: 0 uses the Clock keys, 1 the Calculator keys
 * and 3 the Music keys in the ControlCenterPref preferences; any other value shows no check. Each
 * row's click goes to a PresetClickListener, which writes the choice through this adapter's editor
 * and updates selectedPosition. Binding reads the same keys back to decide which row shows the
 * check.
 */
package control.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

import model.ControlItem;

public class AppListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Position of the row whose check is shown, or -1 before any row is known to be selected;
     * PresetClickListener uses it to refresh the previously checked row.
     */
    public int selectedPosition = -1;
    public int listMode = 0;
    public ArrayList<ControlItem> items;
    /**
     * Scratch values overwritten by each onBindViewHolder call for the row being bound, so they
     * hold only the last row looked up.
     */
    public ApplicationInfo appInfo;
    public Drawable icon;
    public String label;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AppListAdapter(ArrayList<ControlItem> data, Context context, int mo) {
        items = data;
        this.context = context;
        listMode = mo;
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppViewHolder holder = new AppViewHolder(
                LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.app_list_view, parent, false));
        // prefs and editor are first assigned when a holder is created, which happens before any
        // bind or row click can reach them; each new holder assigns them again.
        prefs = context.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);
        editor = prefs.edit();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        AppViewHolder holder = (AppViewHolder) holder1;
        holder.rowLayout.setOnClickListener(new PresetClickListener(this, position, holder));
        // The check is decided only once a package is saved for the slot, and the saved position,
        // not the package, picks the row: with ClockPos 2, only the row at position 2 is checked.
        // If nothing is saved, the holder's check visibility is left as the layout or an earlier
        // bind set it.
        if (listMode == 0) {
            if (prefs.getString("ClockPkg", null) != null) {
                if (prefs.getInt("ClockPos", 0) != position) {
                    holder.checkView.setVisibility(View.GONE);
                } else {
                    holder.checkView.setVisibility(View.VISIBLE);
                    selectedPosition = position;
                }
            }
        } else if (listMode == 1) {
            if (prefs.getString("CalculatorPkg", null) != null) {
                if (prefs.getInt("CalculatorPos", 0) != position) {
                    holder.checkView.setVisibility(View.GONE);
                } else {
                    holder.checkView.setVisibility(View.VISIBLE);
                    selectedPosition = position;
                }
            }
        } else if (listMode == 3) {
            if (prefs.getString("MusicPkg", null) != null) {
                if (prefs.getInt("MusicPos", 0) != position) {
                    holder.checkView.setVisibility(View.GONE);
                } else {
                    holder.checkView.setVisibility(View.VISIBLE);
                    selectedPosition = position;
                }
            }
        }

        holder.rowLayout.setTag(items.get(position));

        // Rows with a package show the installed app's label and icon from PackageManager; rows
        // without one show the item name with the logo drawable.
        if (items.get(position).packageName != null) {
            String pkgName = items.get(position).packageName;
            try {
                icon = context.getPackageManager().getApplicationIcon(items.get(position).packageName);
                appInfo = context.getPackageManager().
                        getApplicationInfo(items.get(position).packageName, PackageManager.GET_META_DATA);

                label = (String) context.getPackageManager().getApplicationLabel(appInfo);
                // Glide shows ic_launcher while the icon loads and if loading fails.
                Glide.with(context)
                        .load(icon)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .into(holder.iconView);
                holder.nameView.setText(label);

            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed shows its item name and the app's icon.
                holder.nameView.setText(items.get(position).name);
                Glide.with(context).load(R.mipmap.ic_launcher).into(holder.iconView);
                e.printStackTrace();
            }

        } else {
            holder.nameView.setText(items.get(position).name);
            Glide.with(context)
                    .load(R.drawable.logo)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                    .into(holder.iconView);
        }

    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rowLayout;
        public ImageView iconView;
        public ImageView checkView;
        public TextView nameView;


        public AppViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.app_lay);
            iconView = itemView.findViewById(R.id.app_img);
            nameView = itemView.findViewById(R.id.appName_Txt);
            checkView = itemView.findViewById(R.id.check_img);


        }
    }
}
