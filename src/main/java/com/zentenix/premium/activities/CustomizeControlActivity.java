/*
 * Lets the user pick and order the controls shown in the include list, and stores that list as
 * JSON in the ControlCenterPref preferences. onCreate sets up six built-in controls and starts
 * LoadControlTask. That task fills the static include list from the saved JSON, or from the
 * built-ins on first run. It then gathers the built-ins plus the launchable installed apps into
 * allControlList, and derives a name-sorted "more" list of entries not already included. Its
 * onPostExecute binds both RecyclerViews and adds drag support to the include list. The two
 * callback objects move entries between the lists, and SaveControlTask writes the include list
 * back and leaves through onBackPressed.
 */
package com.zentenix.premium.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import control.center.IncludedControlAdapter;
import control.center.ItemTouchCallback;
import control.center.MoreControlsAdapter;

import com.zentenix.premium.R;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonWriter;

import helpers.ControlItemTypeToken;
import helpers.ControlListTypeToken;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import listeners.ControlActionHandler;
import listeners.ControlListActions;
import listeners.ControlListener;

import model.ControlItem;

public class CustomizeControlActivity extends AppCompatActivity implements ControlListener {
    public MoreControlsAdapter moreControlAdapter;
    public RecyclerView includeRecycler;
    public RecyclerView moreRecycler;
    public LinearLayout progressLayout;
    public IncludedControlAdapter includeAdapter;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ImageView backButton_img;
    public LinearLayoutManager layoutManager;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Static, so it outlives this activity: LoadControlTask replaces it on each load, and its
     * order is the order the user saved.
     */
    public static ArrayList<ControlItem> includeControlList; // el controles que se muestran en la parte de include
    /**
     * Built in loadAllControls: the built-ins first with ids 0 to 5, then installed apps made with
     * the no-argument constructor.
     */
    public static ArrayList<ControlItem> allControlList; // todos los controles disponibles (predeterminados y apps instaladas)
    /**
     * Either a filtered copy or the very same object as allControlList, depending on
     * buildMoreControlList.
     */
    public ArrayList<ControlItem> moreControlList; // lista de controles para el reciclador de controles
    /**
     * Whatever includeControlList pointed to just before this instance's load, kept for
     * onBackPressed to restore.
     */
    public ArrayList<ControlItem> backupIncludeList;
    /**
     * Read from the "firsTime" preference in doInBackground, and read again in onPostExecute, so
     * it keeps the value from before the load set that preference.
     */
    public Boolean firstTimeFlag = false;
    public List<Drawable> mControlIconDrawable;
    public String pendingName;
    public String pendingPackage;
    public List<String> controlNames;
    public List<String> controlPackages;
    /**
     * Per-instance guard: a second LoadControlTask on the same activity skips the whole rebuild in
     * doInBackground.
     */
    public boolean controlsLoaded = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customizecontrol);
        RelativeLayout bottom_Layout = findViewById(R.id.btm10);
        RelativeLayout ads2 = findViewById(R.id.ads2);

        ImageView bannerads = findViewById(R.id.bannerads);
        prefs = getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        moreRecycler = findViewById(R.id.moreControl_RecycleView);
        includeRecycler = findViewById(R.id.includeControl_RecycleView);
        backButton_img = findViewById(R.id.backActivity_img);
        progressLayout = findViewById(R.id.progressLay);
        ImageView saveListButton = findViewById(R.id.save_list_img);

        saveListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving ends the screen, since SaveControlTask finishes by calling onBackPressed.
                new SaveControlTask().execute(pendingName,pendingPackage);
            }
        });
        backButton_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The icon, name and package lists are parallel by index, and the loops use the icon
        // list's size as their bound, so all three must keep the same length, six here.
        mControlIconDrawable = Arrays.asList(
                getDrawable(R.drawable.ic_flash_light),
                getDrawable(R.drawable.ic_calculator),
                getDrawable(R.drawable.ic_camera),
                getDrawable(R.drawable.ic_record_setup),
                getDrawable(R.drawable.ic_screenshot),
                getDrawable(R.drawable.ic_clock_circular_outline)
        );

        controlNames = Arrays.asList(
                "Flash light",
                "Calculator",
                "Camera",
                "Record setup",
                "ScreenShot",
                "Clock"
        );

        // Only Calculator and Clock carry a package, read from preferences and null until one is
        // stored; the other entries stay null.
        controlPackages = Arrays.asList(
                null,
                prefs.getString("CalculatorPkg", null),
                null,
                null,
                null,
                prefs.getString("ClockPkg", null)
        );

        // Loading runs off the main thread because it scans installed packages and parses JSON;
        // the recyclers get their adapters only when it finishes.
        new LoadControlTask().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Discards this session's list and points the static field back at the snapshot taken
        // before loading (null if nothing was loaded earlier in the process). SaveControlTask also
        // ends here, so after a save the in-memory list reverts too; the next load reads the saved
        // JSON. The list is still null when back comes before the first load has made it.
        if (includeControlList != null) {
            includeControlList.clear();
        }
        includeControlList = backupIncludeList;
    }

    /**
     * A row removed from the included list goes back to the "more" list.
     */
    public ControlActionHandler includeTouchCallbacks = new ControlActionHandler() {
        @Override
        public void onControl(String name, String packageName) {
            // A new task is made for each removal, since an AsyncTask instance can run only once.
            new AddControlTask().execute(name, packageName);
        }
    };

    /**
     * A row added from the "more" list joins the end of the included list.
     */
    public ControlListActions moreSwipeCallbacks = new ControlListActions() {
        @Override
        public void onAdd(String name, String packageName) {
            // The id is the list size before the add, so a list of four gives the new entry id 4,
            // matching its place at the end. Only the include list and its adapter are touched
            // here.
            includeControlList.add(new ControlItem(includeControlList.size(), name, packageName));
            includeAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Called from doInBackground, so it runs off the main thread and touches no views.
     */
    public void loadAllControls() {
        allControlList = new ArrayList<>();
        for (int i = 0; i < mControlIconDrawable.size(); i++) {
            allControlList.add(new ControlItem(i, controlNames.get(i), controlPackages.get(i)));
            // Sets the same "firsTime" key that LoadControlTask checks to tell a first run from
            // later ones.
            prefsEditor.putBoolean("firsTime", true);
            prefsEditor.apply();
            prefsEditor.commit();
        }

        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> packList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo packInfo = packList.get(i);
            // An app counts as a control only if the package manager returns a launch intent for
            // it, so packages without a launcher entry are left out.
            if ((packageManager.getLaunchIntentForPackage(packInfo.packageName) != null)) {
                if (!packageManager.getLaunchIntentForPackage(packInfo.packageName).toString().isEmpty()) {
                    ControlItem item = new ControlItem();
                    // The visible app label becomes the name, and that name is what
                    // buildMoreControlList matches on.
                    item.name = packInfo.applicationInfo.loadLabel(packageManager).toString();
                    item.packageName = packInfo.packageName;
                    allControlList.add(item);
                }
            }
        }
        buildMoreControlList();

        // ordenar la lista de más controles
        Collections.sort(moreControlList, new Comparator<ControlItem>() {
            public int compare(ControlItem cWorker, ControlItem cWorker2) {
                return String.CASE_INSENSITIVE_ORDER.compare(cWorker.name, cWorker2.name);
            }
        });
    }

    /**
     * Keeps each allControlList entry whose trimmed name matches no trimmed name in the include
     * list, copying only its name and package. For example, with Camera and Clock included, the
     * result holds the other four built-ins plus the apps. Matching is by name alone, so an app
     * whose label equals an included control's name is left out as well.
     */
    public void buildMoreControlList() {
        boolean exist = false;
        Log.e("mSize", "moreControlList" +allControlList.size());
        Log.e("mSize", "includeControlList" +includeControlList.size());

        moreControlList = new ArrayList<>();
        if (allControlList != null) {
            // If the include list is null, the more list stays empty.
            if (includeControlList != null) {
                if (includeControlList.size()>0){
                    for (int j = 0; j < allControlList.size(); j++) {
                        exist = false;
                        for (int i = 0; i < includeControlList.size(); i++) {
                            // contentEquals compares the text itself, and trim lets "Camera "
                            // match "Camera".
                            if ((includeControlList.get(i).name.trim()).contentEquals(allControlList.get(j).name.trim())) {
                                exist = true;
                            }

                        }
                        if (!exist) {
                            ControlItem item = new ControlItem();
                            item.name = allControlList.get(j).name;
                            item.packageName = allControlList.get(j).packageName;
                            moreControlList.add(item);
                        }
                    }
                }
                else{
                    // With nothing included, the whole list is reused rather than copied, so later
                    // adds or sorts on moreControlList change allControlList too.
                    moreControlList = allControlList;
                }
            }
        } else {
            // When allControlList does not exist yet, loadAllControls builds it and then calls
            // back into this method.
            loadAllControls();
        }
    }

    public void startItemDrag(RecyclerView.ViewHolder viewHolder) {
        // itemTouchHelper exists only after LoadControlTask's onPostExecute has run.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both adapters stay null until this instance finishes loading.
        if (includeAdapter!=null)
            includeAdapter.notifyDataSetChanged();
        if (moreControlAdapter!=null)
            moreControlAdapter.notifyDataSetChanged();
    }

    public class LoadControlTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Snapshot taken before doInBackground replaces the static list, so onBackPressed can
            // restore it.
            backupIncludeList = includeControlList;
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(Void... voids) {
            if (!controlsLoaded) {
                includeControlList = new ArrayList<>();

                firstTimeFlag = prefs.getBoolean("firsTime", false);

                // On first run the include list is the six built-ins, and the flag is set so later
                // loads read the saved JSON instead.
                if (!firstTimeFlag) {
                    for (int a = 0; a < mControlIconDrawable.size(); a++) {
                        includeControlList.add(new ControlItem(a, controlNames.get(a), controlPackages.get(a)));
                    }
                    prefsEditor.putBoolean("firsTime", true);
                    prefsEditor.apply();
                    prefsEditor.commit();

                } else {
                    // Saved ids are dropped and renumbered by position, so a saved order of Clock,
                    // Camera yields ids 0 and 1.
                    Type type = new ControlListTypeToken(CustomizeControlActivity.this).getType();
                    Gson converter = new Gson();
                    String jsonValue = prefs.getString("includeControlList", "");
                    ArrayList<ControlItem> listValue = converter.fromJson(jsonValue, type);
                    if (listValue != null) {
                        for (int a = 0; a < listValue.size(); a++) {
                            includeControlList.add(new ControlItem(a, listValue.get(a).name, listValue.get(a).packageName));
                        }
                        for (int l = 0; l < listValue.size(); l++) {
                            Log.e("getInstalledApps", "appNameAct:" + listValue.get(l).name);
                            Log.e("getInstalledApps", "package name Act:" + listValue.get(l).packageName);
                        }
                    } else {
                        // If parsing gives null, the list falls back to the six built-ins.
                        for (int a = 0; a < mControlIconDrawable.size(); a++) {
                            includeControlList.add(new ControlItem(a, controlNames.get(a), controlPackages.get(a)));
                        }
                    }

                }
                // Set before loadAllControls, which needs includeControlList filled in order to
                // derive the more list.
                controlsLoaded = true;
                if (controlsLoaded) {
                    loadAllControls();
                }
            }


            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, so the views and adapters are set up here rather than in
            // doInBackground.
            progressLayout.setVisibility(View.GONE);
            Log.e("mSize", "moreControlList:" + moreControlList.size());
            moreControlAdapter = new MoreControlsAdapter(moreControlList, CustomizeControlActivity.this, moreSwipeCallbacks);
            layoutManager = new LinearLayoutManager(CustomizeControlActivity.this, LinearLayoutManager.VERTICAL, false);
            moreRecycler.setLayoutManager(layoutManager);
            moreRecycler.setAdapter(moreControlAdapter);

            if (!firstTimeFlag) {
                includeAdapter = new IncludedControlAdapter(CustomizeControlActivity.this, CustomizeControlActivity.this, includeControlList, includeTouchCallbacks);
                // This is first time app launched
                prefsEditor.putBoolean("firsTime", true);
                prefsEditor.apply();
                prefsEditor.commit();
            } else {
                includeAdapter = new IncludedControlAdapter(CustomizeControlActivity.this, CustomizeControlActivity.this, includeControlList, includeTouchCallbacks);
            }


            // A LayoutManager can belong to only one RecyclerView, so the include list gets a new
            // one.
            layoutManager = new LinearLayoutManager(CustomizeControlActivity.this, LinearLayoutManager.VERTICAL, false);
            includeRecycler.setLayoutManager(layoutManager);
            // The helper works over the include adapter, and startItemDrag passes a row's view
            // holder to it.
            itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(includeAdapter, true, false));
            itemTouchHelper.attachToRecyclerView(includeRecycler);
            includeRecycler.setAdapter(includeAdapter);
        }
    }

    public class SaveControlTask extends AsyncTask<String, Void, String> {
        public String json = new String();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.e("json", " includeControlList.size()" + includeControlList.size());
        }

        @Override
        public String doInBackground(String... strings) {
            Gson converter = new Gson();
            Type type = new ControlItemTypeToken(this).getType();
            StringWriter stringWriter = new StringWriter();
            // JsonWriter writes into the StringWriter, and setLenient(false) keeps the output
            // strict JSON. An IOException is rethrown unchecked as JsonIOException.
            try (JsonWriter writer = new JsonWriter(stringWriter)) {
                writer.setLenient(false);
                converter.toJson(includeControlList, type, writer);
            } catch (IOException ex) {
                throw new JsonIOException(ex);
            }
            json = stringWriter.toString();
            // "Size" stores the entry count beside the JSON, while LoadControlTask rebuilds the
            // list from the JSON alone.
            prefsEditor.putInt("Size", includeControlList.size());
            prefsEditor.apply();
            prefsEditor.commit();

            // This is the key that LoadControlTask parses once "firsTime" is set.
            prefsEditor.putString("includeControlList", json);
            prefsEditor.apply();
            prefsEditor.commit();

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("json", "Save data" + json);
            onBackPressed();
        }
    }

    public class AddControlTask extends AsyncTask<String, Void, String> {
        private String newJson = new String();
        private final ControlItem item = new ControlItem();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // The background step only fills in the item's fields from the name and package
            // arguments, in that order.
            item.name = strings[0];
            item.packageName = strings[1];
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The list the "more" adapter shows changes only here, on the main thread. When the
            // include list was empty, this list is allControlList, which grows as well.
            moreControlList.add(item);

            // Uses the same case-insensitive name order as loadAllControls, so the returned entry
            // lands in its sorted place.
            Collections.sort(moreControlList, new Comparator<ControlItem>() {
                public int compare(ControlItem cWorker, ControlItem cWorker2) {
                    return String.CASE_INSENSITIVE_ORDER.compare(cWorker.name, cWorker2.name);
                }
            });
            Log.e("mSize", " bg moreControlList" +allControlList.size());
            Log.e("mSize", "bg includeControlList" +includeControlList.size());

            moreControlAdapter.notifyDataSetChanged();
        }
    }
}
