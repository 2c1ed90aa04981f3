/*
 * Shows the saved favourite videos in a grid or list, lets the user filter them with a search box,
 * and opens other screens from a popup menu. reloadVideos is the one path that reads favourites
 * from AppPreferences, drops duplicates, writes the cleaned list back and installs a new
 * VideoListAdapter and layout manager. onCreate calls it once, and the swipe-refresh, the layout
 * toggle and the refresh menu item call it again. The span count stored in AppPreferences is
 * shared state: the grid icon flips it between 1 and 3, and reloadVideos turns it into a column
 * count. The search listener filters through whichever adapter reloadVideos created last.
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

import app.ui.list.VideoListAdapter;
import app.model.FavouriteItem;
import app.prefs.AppPreferences;

import java.util.ArrayList;

import video.der.videoplayermax.R;

public class FavouriteActivity extends AppCompatActivity {

    public ImageView gridIcon,menuIcon,searchIcon;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public VideoListAdapter adapter;
    public SearchView searchView;
    public LinearLayout searchToolbar, withoutSearchToolbar,searchCancel;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Rebuilds the whole list from preferences on every call, replacing the previous adapter and
     * any filter applied to it.
     */
    public void reloadVideos(){

        // A stored span count of 3 is shown as two columns; any other stored value, such as 1 for
        // list mode, is used directly as the column count.
        if (AppPreferences.instance.getSpanCount() == 3) {
            layoutManager = new GridLayoutManager(this,2);

        } else {
            layoutManager = new GridLayoutManager(this, AppPreferences.instance.getSpanCount());
        }


        // Drop duplicate favourites before saving and showing them
        ArrayList<FavouriteItem> singleList = AppPreferences.instance.getFavourites();
        // Each favourite is kept only if no item already kept has the same video path or is equal
        // to it, so the first occurrence wins and order is kept; for example paths [a, b, a]
        // become [a, b].
        ArrayList<FavouriteItem> newSingleList = new ArrayList<FavouriteItem>();
        // A null list from preferences gives an empty list, which is then saved and shown.
        if (singleList != null) {
            for (FavouriteItem ls : singleList) {
                boolean isExists = false;
                for (FavouriteItem model : newSingleList) {
                    if (model.video.path.equals(ls.video.path) || model.equals(ls)) {
                        isExists = true;
                        break;
                    }
                }

                if (!isExists) {
                    newSingleList.add(ls);
                }

            }
        }

        // Writing the cleaned list back removes the duplicates from storage as well as from the
        // screen.
        AppPreferences.instance.saveFavourites(newSingleList);
        adapter = new VideoListAdapter(newSingleList, this, "", "activity");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        // The layout supplies its own search and non-search toolbars, so the action bar is hidden.
        getSupportActionBar().hide();

        swipeRefresh = findViewById(R.id.swipeReferesh);

        recyclerView = (RecyclerView) findViewById(R.id.video_RecyclerView);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        searchIcon = (ImageView) findViewById(R.id.videos_search_icon);

        searchCancel = findViewById(R.id.searchCancel);
        searchToolbar = findViewById(R.id.SearchVideosToolBar);
        withoutSearchToolbar = findViewById(R.id.withoutSearchVideosToolBar);

        gridIcon = (ImageView) findViewById(R.id.grid_icon);


        // Must run after recyclerView is looked up, because reloadVideos sets the layout manager
        // and adapter on it.
        reloadVideos();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reloadVideos();
                // reloadVideos rebuilds synchronously, so the spinner can be cleared right after
                // it returns.
                swipeRefresh.setRefreshing(false);
            }
        });

        // The icon shows the mode a click will switch to: the grid icon while in list mode (span
        // 1), the list icon otherwise.
        if (AppPreferences.instance.getSpanCount() == 1) {
            gridIcon.setImageResource(R.drawable.ic_grid);
        } else {
            gridIcon.setImageResource(R.drawable.ic_list);
        }

        gridIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The new span must be saved before reloadVideos runs, since reloadVideos reads
                // it; the stored 3 is displayed as two columns.
                if (AppPreferences.instance.getSpanCount() == 1) {
                    AppPreferences.instance.setSpanCount(3);
                    reloadVideos();
                    gridIcon.setImageResource(R.drawable.ic_list);
                } else {
                    AppPreferences.instance.setSpanCount(1);
                    reloadVideos();
                    gridIcon.setImageResource(R.drawable.ic_grid);
                }
            }
        });


        menuIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(FavouriteActivity.this, menuIcon);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent = null;
                        // Items that open a screen set intent and fall through to startActivity
                        // and finish; refresh and unknown items return early. Choosing favourite
                        // restarts this same activity.
                        switch (item.getItemId()) {

                            case R.id.equalizer_menu:
                                intent = new Intent(FavouriteActivity.this, EqualizerActivity.class);
                                break;

                            case R.id.recently_played_menu:
                                intent = new Intent(FavouriteActivity.this, RecentlyPlayedActivity.class);
                                break;
                            case R.id.favourite_menu:
                                intent = new Intent(FavouriteActivity.this, FavouriteActivity.class);
                                break;

                            case R.id.refresh_menu:
                                reloadVideos();
                                return true;

                            default:
                                return true;
                        }

                        startActivity(intent);
                        // Finishing here makes the chosen screen replace this one instead of
                        // stacking on top of it.
                        finish();
                        return true;
                    }
                });

                popup.show(); //showing popup menu
            }
        });

        // searchView is assigned later in onCreate, but this handler only runs on a click after
        // onCreate has finished, so it is set by then.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchToolbar.setVisibility(View.VISIBLE);
                searchView.setActivated(true);
                searchView.setIconified(false);
                withoutSearchToolbar.setVisibility(View.GONE);
            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchToolbar.setVisibility(View.GONE);
                withoutSearchToolbar.setVisibility(View.VISIBLE);
            }
        });


        searchView = (SearchView) findViewById(R.id.search);
        // The hint is built as HTML so that it renders in white.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search Video" + "</font>"));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Because reloadVideos replaces the adapter, a refresh or layout toggle drops the
                // current filter until the query text changes again. Returning false leaves
                // default handling to SearchView.
                adapter.filter.filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }


        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar. Only a second press leaves, going to MainActivity
        // with CLEAR_TOP so that an existing MainActivity in the task is brought forward and the
        // activities above it are cleared.
        if (searchToolbar.getVisibility() == View.VISIBLE) {
            searchToolbar.setVisibility(View.GONE);
            withoutSearchToolbar.setVisibility(View.VISIBLE);
        } else {
            Intent intent= new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
}
