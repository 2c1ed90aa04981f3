/*
 * Lists the videos of one folder, chosen by the "folder_path" and "folder_name" intent extras, as
 * a list or grid with search. onCreate wires the toolbar, menu and search, then queries every
 * video in the media store. It keeps the rows whose path contains folderPath, numbers them as
 * Video objects and finally calls setupRecycler. The layout toggle also calls setupRecycler, which
 * builds a new FolderVideoAdapter over videos on each call. Refresh recreates the activity so the
 * query runs again. It reads AppPreferences.instance without creating it, so the singleton must
 * already exist.
 */
package com.example.videoplayerjuli.hd_Activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.video.player.util.DurationFormatter;

import app.ui.list.FolderVideoAdapter;
import app.model.Video;
import app.prefs.ActivityHelper;
import app.prefs.AppPreferences;

import java.util.ArrayList;

import video.der.videoplayermax.R;

public class VideosActivity extends AppCompatActivity {

    public ImageView menuIcon, searchIcon, gridIcon;
    public LinearLayout searchToolBar, withoutSearchToolBar, searchCancel;
    public TextView folderNameView;
    public SearchView searchView;

    /**
     * The full folder path taken from the intent; it is used to match media store paths and is
     * also handed to the adapter.
     */
    public String folderPath;
    /**
     * Holds only this folder's videos, numbered from 0 in cursor order.
     */
    public ArrayList<Video> videos;                       // used for the adapter
    public GridLayoutManager gridLayoutManager;
    public FolderVideoAdapter adapter;
    public RecyclerView videoRecyclerView;

    public SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Must run after videos, folderPath and videoRecyclerView are set in onCreate. A span of 3 is
     * shown as two columns, as in RecentlyPlayedActivity, and the new adapter built on each call
     * no longer applies any search typed earlier.
     */
    public void setupRecycler() {
        if (AppPreferences.instance.getSpanCount() == 3) {
            gridLayoutManager = new GridLayoutManager(this,2);
        } else {
            gridLayoutManager = new GridLayoutManager(this, AppPreferences.instance.getSpanCount());
        }
        adapter = new FolderVideoAdapter(this, videos, folderPath, "activity");
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.setLayoutManager(gridLayoutManager);
        videoRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        getSupportActionBar().hide();
        ActivityHelper.init(this);

        swipeRefreshLayout = findViewById(R.id.swipeReferesh);
        menuIcon = findViewById(R.id.menu_icon);
        searchIcon = findViewById(R.id.videos_search_icon);
        searchCancel = findViewById(R.id.searchCancel);
        searchToolBar = findViewById(R.id.SearchVideosToolBar);
        withoutSearchToolBar = findViewById(R.id.withoutSearchVideosToolBar);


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
            gridIcon.setImageResource(R.drawable.ic_grid);
        } else {
            gridIcon.setImageResource(R.drawable.ic_list);
        }

        gridIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves 1 or 3 to the shared preferences before setupRecycler reads it back; any
                // other stored value is treated like grid and becomes 1.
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
                final PopupMenu popupMenu = new PopupMenu(VideosActivity.this, menuIcon);
                // inflating menu from xml resource
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                // adding click listener
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;
                        // Each navigation item opens its screen on top of this one without
                        // finishing it.
                        switch (item.getItemId()) {
                            case R.id.equalizer_menu:
                                intent = new Intent(VideosActivity.this, EqualizerActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.favourite_menu:
                                intent = new Intent(VideosActivity.this, FavouriteActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.recently_played_menu:
                                intent = new Intent(VideosActivity.this, RecentlyPlayedActivity.class);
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
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search Video" + "</font>"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Filters the videos through the adapter with the given query; submit ignores the text.
                adapter.videoFilter.filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
        });



        /******************************** For Opening Videos Items ********************************/
        //Instantiating Video Recycler View and VideoList
        videoRecyclerView = findViewById(R.id.video_RecyclerView);

        folderNameView = findViewById(R.id.folderName);
        // Both extras come from the intent that opened this screen. If folder_path is missing it
        // is null, the contains check below throws, and the catch leaves the list empty.
        folderPath = getIntent().getStringExtra("folder_path");
        String folderName = getIntent().getStringExtra("folder_name");
        folderNameView.setText(folderName);

        videos = new ArrayList<Video>();

        try {
            String[] mProjection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION};

            // Every video on external storage is queried with no selection; the folder match is
            // done in Java below.
            Cursor c = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    mProjection, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {

                    final int titleColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                    final int durationColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    // Despite its name this indexes the DATA column, the full file path.
                    final int idColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                    int position = 0;
                    do {
                        String title = c.getString(titleColumn);
                        String path = c.getString(idColumn);
                        long duration = c.getLong(durationColumn);
                        // The duration is turned into display text before the folder check, so
                        // this runs for every row, not only for matches.
                        String sortedDuration = DurationFormatter.format(Long.valueOf(duration));

                        // This is a substring match: folderPath "/sdcard/Movies" also matches
                        // "/sdcard/Movies/Old/a.mp4" and "/sdcard/Movies2/b.mp4", so videos in
                        // subfolders and in folders whose path starts the same way are listed too.
                        if (path.contains(folderPath)) {
                            Video msongData = new Video(position, title, path, sortedDuration);
                            videos.add(msongData);

                            // Counts matches only, so the shown videos are numbered 0, 1, 2 and so
                            // on with no gaps for skipped rows.
                            position++;

                        }
                    } while (c.moveToNext());

                }
                c.close();

            }
        } catch (Exception e) {
            // A failure is only logged; videos keeps what was added before it, and the screen
            // still shows that.
            e.printStackTrace();
        }

        // Needs folderPath, videos and videoRecyclerView, which are set above.
        setupRecycler();
    }

    /**
     * Closes the search bar if it is shown, otherwise goes back
     */
    @Override
    public void onBackPressed() {
        if (searchToolBar.getVisibility() == View.VISIBLE) {
            searchToolBar.setVisibility(View.GONE);
            withoutSearchToolBar.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
