/*
 * Lists every folder that holds at least one video known to the media store, as a list or grid
 * that the user can filter and switch between. onCreate asks for storage permissions and wires the
 * toolbar, search and menu. It then reads every video path from MediaStore, cuts each one to its
 * parent folder, removes repeats, sorts them and wraps each as a StringPair of display name and
 * full path in folders. setupRecycler builds a new FolderListAdapter over that list at the end of
 * onCreate, whenever the span count is toggled and on every onResume. The span count lives in the
 * shared AppPreferences.instance, which this activity creates if it is still null.
 */
package com.example.videoplayerjuli.hd_Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.list.FolderListAdapter;
import app.model.StringPair;
import app.prefs.ActivityHelper;
import app.prefs.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import video.der.videoplayermax.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These request codes let onRequestPermissionsResult tell the two permission prompts apart; a
     * result with any other code is ignored there.
     */
    private static final int WRITE_REQUEST_CODE = 1001;
    private static final int READ_REQUEST_CODE = 1002;



    public ImageView menuIcon, searchIcon, gridIcon;
    public LinearLayout searchToolBar, withoutSearchToolBar, searchCancel;
    public SearchView searchView;

    /**
     * Holds the parent folder of every video row, in cursor order and with repeats; it is
     * collapsed into folders further down.
     */
    public List<String> folderPaths;                 //Specially for folders Paths
    public RecyclerView folderRecyclerView;
    /**
     * Holds one entry per distinct folder, name first and full path second; the adapter reads it,
     * so it must be filled before setupRecycler runs.
     */
    public List<StringPair> folders;
    public FolderListAdapter adapter;

    public GridLayoutManager gridLayoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;



    /**
     * Builds a new layout manager and adapter on each call instead of updating the old ones, so
     * the column count follows the current preference: 1 gives a list and 3 a three-column grid.
     * Because the adapter is new, any filter typed into search stops applying, since searches go
     * through adapter.filter.
     */
    public void setupRecycler() {
        gridLayoutManager = new GridLayoutManager(this, AppPreferences.instance.getSpanCount());
        adapter = new FolderListAdapter(folders, this);
        folderRecyclerView.setLayoutManager(gridLayoutManager);
        folderRecyclerView.setAdapter(adapter);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();
        ActivityHelper.init(this);
        /****** Shared preferences instance ******/
        if(AppPreferences.instance == null){
            // Created here only when still null; it must exist before the getSpanCount calls below
            // and in the other screens.
            AppPreferences.instance = new AppPreferences(this);
        }

        /*** For Storage Permission ***/
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Each permission is requested on its own with its own code, so a missing pair
            // produces two prompts, and granting either one restarts the activity in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_REQUEST_CODE);
        }

        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_REQUEST_CODE);
        }


        swipeRefreshLayout = findViewById(R.id.swipeReferesh);
        searchIcon = findViewById(R.id.main_search_icon);
        searchCancel = findViewById(R.id.searchCancel);
        menuIcon = findViewById(R.id.menu_icon);
        searchToolBar = findViewById(R.id.SearchMainToolBar);
        withoutSearchToolBar = findViewById(R.id.withoutSearchMainToolBar);

        gridIcon = findViewById(R.id.grid_icon);


        /***** For Refresh Items On Swipe *****/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onCreate queries the media store again.
                recreate();
                // Stops the spinner right away, because recreate does the reload itself.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        /******************************** For Changing Grid Icon ********************************/
        if(AppPreferences.instance.getSpanCount() == 1) {
            // The icon shows the layout a tap would switch to: the grid icon while in list mode
            // (span 1), the list icon otherwise.
            gridIcon.setImageResource(R.drawable.ic_grid);
        } else {
            gridIcon.setImageResource(R.drawable.ic_list);
        }

        gridIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only between 1 and 3; any other stored value counts as grid and becomes
                // 1. The new value is saved before setupRecycler, which reads it back.
                if (AppPreferences.instance.getSpanCount() == 1) {
                    AppPreferences.instance.setSpanCount(3);
                    setupRecycler();
                    gridIcon.setImageResource(R.drawable.ic_list);
                } else {
                    AppPreferences.instance.setSpanCount(1);
                    setupRecycler();
                    gridIcon.setImageResource(R.drawable.ic_grid);
                }
            }
        });


        /******************************** For Menus Item ********************************/
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // creating a popup menu
                final PopupMenu popupMenu = new PopupMenu(MainActivity.this, menuIcon);
                // inflating menu from xml resource
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                // adding click listener
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;
                        // Each item opens its screen on top of this one without finishing it,
                        // refresh reloads in place, and unknown ids are consumed with no action.
                        switch (item.getItemId()) {
                            case R.id.equalizer_menu:
                                intent = new Intent(MainActivity.this, EqualizerActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.favourite_menu:
                                intent = new Intent(MainActivity.this, FavouriteActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.recently_played_menu:
                                intent = new Intent(MainActivity.this, RecentlyPlayedActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.refresh_menu:
                                // onCreate queries the media store again.
                                recreate();
                                return true;
                            default: return true;
                        }
                    }
                });
                // displaying the popup
                popupMenu.show();
            }
        });


        /******************************** For Search ********************************/
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchToolBar.setVisibility(View.VISIBLE);
                // searchView is assigned further down in onCreate; this listener runs only on a
                // tap, after onCreate has finished, so the field is set by then.
                searchView.setActivated(true);
                searchView.setIconified(false);
                withoutSearchToolBar.setVisibility(View.GONE);
            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchToolBar.setVisibility(View.GONE);
                withoutSearchToolBar.setVisibility(View.VISIBLE);
            }
        });

        searchView = findViewById(R.id.search);
        // Html.fromHtml makes the hint text white on the toolbar.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search File" + "</font>"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Filters the folder list through the adapter with the given query; submit ignores
                // the text.
                adapter.filter.filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
        });



        /******************************** ForOpening Folders Items ********************************/
        folderRecyclerView = findViewById(R.id.folder_RecyclerView);

        String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Find all the folders on external storage that contain videos
        List<File> folderList = new ArrayList<>();
        List<List<File>> videoList = new ArrayList<>();
        File externalStorageDir = new File(externalStorage);
        // listFiles returns null when a directory can't be read, for example before storage
        // permission is granted, hence the null checks here and for each subfolder.
        File[] files = externalStorageDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    File[] folderFiles = file.listFiles();
                    if (folderFiles == null) {
                        continue;
                    }
                    List<File> videoFiles = new ArrayList<>();
                    for (File videoFile : folderFiles) {
                        // Only direct children of top-level folders whose names end in .mp4 or
                        // .gif, all lower or all upper case, match; a mixed-case extension such as
                        // .Mp4 does not, and deeper subfolders are not searched.
                        if (videoFile.getName().endsWith(".mp4") || videoFile.getName().endsWith(".MP4") ||
                                videoFile.getName().endsWith(".gif") || videoFile.getName().endsWith(".GIF")) {
                            videoFiles.add(videoFile);
                        }
                    }
                    if (!videoFiles.isEmpty()) {
                        videoList.add(videoFiles);
                        folderList.add(file);
                    }
                }
            }
        }

        // Both lists are rebuilt from scratch on every onCreate, including each recreate.
        folders = new ArrayList<StringPair>();
        folderPaths = new ArrayList<String>();

        try {
            String[] mProjection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA};
            // Queries every video on external storage and reads only the file path; no selection
            // or sort order is passed.
            Cursor c = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    mProjection, null, null, null);

            if (c != null) {
                if (c.moveToFirst()) {

                    // Despite its name this indexes the DATA column, the full file path.
                    final int idColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                    do {
                        String mfolderPath = c.getString(idColumn);

                        // Cuts the path down to its parent folder by searching back for the last
                        // separator before the final name. Example:
                        // "/storage/emulated/0/Movies/a.mp4" becomes "/storage/emulated/0/Movies".
                        // A path ending in a separator, like "/x/y/", starts the search one
                        // character earlier to skip that slash and becomes "/x". A path with no
                        // separator makes substring throw, and the catch below ends the scan while
                        // keeping the folders already added.
                        if (mfolderPath.endsWith(File.separator)) {
                            mfolderPath = mfolderPath.substring(0, mfolderPath.lastIndexOf(File.separatorChar, mfolderPath.length() - 2));
                        } else {
                            mfolderPath = mfolderPath.substring(0, mfolderPath.lastIndexOf(File.separatorChar, mfolderPath.length() - 1));
                        }
                        folderPaths.add(mfolderPath);

                    } while (c.moveToNext());

                }
                c.close();
            }
        } catch (Exception e) {
            // A failure in the query or loop is only logged; the screen then shows whatever
            // folders were collected, possibly none.
            e.printStackTrace();
        }

        //To Remove Duplicate Folder Paths
        List<String> uniqueFolderPaths = new ArrayList<String>(new HashSet<String>(folderPaths));
        //Sorting Unique Folder Paths in Ascending Order
        Collections.sort(uniqueFolderPaths);

        for (int i = 0; i < uniqueFolderPaths.size(); i++) {
            String pathString = uniqueFolderPaths.get(i);
            // The display name is the text after the last "/": "/storage/emulated/0/Movies" gives
            // "Movies".
            pathString = pathString.substring(pathString.lastIndexOf("/") + 1);
            StringPair folders_ = new StringPair(pathString, uniqueFolderPaths.get(i));
            folders.add(folders_);
        }

        // Needs both folderRecyclerView and folders, which are set above.
        setupRecycler();

    }


    /**
     * Closes the search bar if it is shown, otherwise returns to Home
     */
    @Override
    public void onBackPressed() {
        if (searchToolBar.getVisibility() == View.VISIBLE) {
            searchToolBar.setVisibility(View.GONE);
            withoutSearchToolBar.setVisibility(View.VISIBLE);
        } else {
            Intent i = new Intent(MainActivity.this, Home.class);
            // With CLEAR_TOP, if Home is already in the task, the activities above it are removed
            // instead of a new Home being stacked on top.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }




    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant starts a fresh MainActivity and finishes this one, so onCreate reruns the media
        // query with access; a denial only shows a toast and the list stays as loaded. Only the
        // first result is checked, because each request asks for a single permission.
        switch (requestCode) {
            case WRITE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "Permission needed", Toast.LENGTH_SHORT).show();
                }

                return;

            case READ_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "Permission needed", Toast.LENGTH_SHORT).show();
                }

                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter each time the screen comes back, which picks up a span count
        // changed on another screen. It also runs right after onCreate, so on first launch the
        // adapter is built twice.
        setupRecycler();
    }
}
