/*
 * Shows the recently played videos stored in AppPreferences, trimmed to the last ten distinct
 * entries of the stored list, as a list or grid with search. loadVideos reads the stored list,
 * drops repeats and keeps at most ten. It writes the trimmed list back and shows it in reverse
 * through a new VideoAdapter. onCreate wires the toolbar, menu and search, then calls loadVideos,
 * which swipe refresh, the refresh menu item and the layout toggle call again. It reads
 * AppPreferences.instance without creating it, so the singleton must already exist, as
 * MainActivity.onCreate sets it.
 */
package com.example.videoplayerjuli.hd_Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.list.VideoAdapter;
import app.model.Video;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

import video.der.videoplayermax.R;

public class RecentlyPlayedActivity extends AppCompatActivity {

    public ImageView menuIcon,searchIcon,gridIcon;
    public LinearLayout searchToolBar,withoutSearchToolBar,searchCancel;
    public SearchView searchView;

    public GridLayoutManager gridLayoutManager;
    public VideoAdapter adapter;
    public RecyclerView videoRecyclerView;
    /**
     * Passed to each new VideoAdapter and never changed here, so it stays empty; typed searches go
     * through adapter.videoFilter instead.
     */
    public String searchQuery = "";
    public SwipeRefreshLayout swipeRefreshLayout;



    public void loadVideos() {

        // An empty adapter is made first so that adapter is never null for the search listener,
        // even when nothing is stored and the block below is skipped.
        adapter = new VideoAdapter(this, new ArrayList<Video>(), searchQuery, "activity");

        videoRecyclerView = findViewById(R.id.video_RecyclerView);
        // A span of 3 is shown as two columns on this screen; a span of 1 stays a list, and other
        // values pass through unchanged.
        if (AppPreferences.instance.getSpanCount() == 3) {
            gridLayoutManager = new GridLayoutManager(this,2);
        } else {
            gridLayoutManager = new GridLayoutManager(this, AppPreferences.instance.getSpanCount());
        }

        ArrayList<Video> recentlyPlayedVideos = AppPreferences.instance.getRecentlyPlayed();

        ArrayList<Video> videoList = new ArrayList<>();
        boolean isAdded;
        // When nothing is stored, this call attaches no adapter and the list stays empty.
        if (recentlyPlayedVideos != null) {
            for (Video video : recentlyPlayedVideos) {
                isAdded = false;
                for (Video video1 : videoList) {
                    // Keeps the first occurrence of each video, matching by path or by equals, so
                    // later duplicates in the stored list are dropped.
                    if (video1.path.equals(video.path) || video1.equals(video)) {
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded) {
                    videoList.add(video);
                }
            }
            ArrayList<Video> videolist2=new ArrayList<>();
            // Example with 12 distinct entries A to L: reversing gives L..A and the loop keeps
            // L..C, so the first two stored entries, A and B, are dropped. Lists of ten or fewer
            // are kept whole.
            Collections.reverse(videoList);
            if(videoList.size()>10) {
                for (int i = 0; i <10; i++) {
                    videolist2.add(videoList.get(i));
                }
                videoList=videolist2;
            }

            // Reversed back to stored order (C..L) before saving, so the preferences keep their
            // original direction with only the trim and duplicate removal applied.
            Collections.reverse(videoList);
            AppPreferences.instance.saveRecentlyPlayed(videoList);


            // Reversed again for display, so the last stored entry appears first (L..C).
            Collections.reverse(videoList);

            // Replaces the empty adapter from the start; because the adapter is new, any search
            // text has to be typed again to filter it.
            adapter = new VideoAdapter(this, videoList, searchQuery,"activity");
            videoRecyclerView.setHasFixedSize(true);
            videoRecyclerView.setLayoutManager(gridLayoutManager);
            videoRecyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_played);

        getSupportActionBar().hide();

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
                loadVideos();
                // loadVideos runs synchronously, so the spinner can be stopped right after it
                // returns.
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
                // The toggle saves 1 or 3 to the shared preferences, so the other screens use the
                // same choice; loadVideos then rebuilds the list with it.
                if (AppPreferences.instance.getSpanCount() == 1) {
                    AppPreferences.instance.setSpanCount(3);
                    loadVideos();
                    gridIcon.setImageResource(R.drawable.ic_list);
                } else {
                    AppPreferences.instance.setSpanCount(1);
                    loadVideos();
                    gridIcon.setImageResource(R.drawable.ic_grid);
                }
            }
        });



        /******************************** For Menus Item ********************************/
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // creating a popup menu
                final PopupMenu popupMenu = new PopupMenu(RecentlyPlayedActivity.this, menuIcon);
                // inflating menu from xml resource
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                // adding click listener
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;
                        // Unlike on the other screens, each navigation item finishes this
                        // activity, and the recently played item starts a fresh copy of this same
                        // screen; refresh reloads in place.
                        switch (item.getItemId()) {
                            case R.id.equalizer_menu:
                                intent = new Intent(RecentlyPlayedActivity.this, EqualizerActivity.class);
                                startActivity(intent);
                                finish();
                                return true;
                            case R.id.favourite_menu:
                                intent = new Intent(RecentlyPlayedActivity.this, FavouriteActivity.class);
                                startActivity(intent);
                                finish();
                                return true;
                            case R.id.recently_played_menu:
                                intent = new Intent(RecentlyPlayedActivity.this, RecentlyPlayedActivity.class);
                                startActivity(intent);
                                finish();
                                return true;
                            case R.id.refresh_menu:
                                loadVideos();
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
                // Filters the list currently shown through the adapter's filter; submitting the
                // query does nothing extra.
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
        loadVideos();

    }


    /**
     * Closes the search bar if it is shown, otherwise returns to MainActivity
     */
    @Override
    public void onBackPressed() {
        if (searchToolBar.getVisibility() == View.VISIBLE) {
            searchToolBar.setVisibility(View.GONE);
            withoutSearchToolBar.setVisibility(View.VISIBLE);
        } else {
            // Back leads to MainActivity rather than to whatever screen came before; with
            // CLEAR_TOP, if MainActivity is already in the task, the screens above it are removed.
            Intent i = new Intent(RecentlyPlayedActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }
}
