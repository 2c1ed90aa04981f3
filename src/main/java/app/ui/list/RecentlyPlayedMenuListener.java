/*
 * Opens a popup menu anchored on a VideoAdapter row's menu button and acts on the chosen entry.
 * Choosing favourite appends the row's video to the favourites stored by AppPreferences and
 * confirms with a toast. Choosing share hands a File built from the row's path to
 * VideoMenuListener.share. VideoAdapter attaches this listener only when its origin is "activity".
 */
package app.ui.list;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import app.model.FavouriteItem;
import app.model.Video;
import app.prefs.AppPreferences;
import video.der.videoplayermax.R;

public class RecentlyPlayedMenuListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final VideoAdapter.VideoHolder holder;
    /**
     * Index into adapter.videos, captured when the row was bound.
     */
    public final int position;

    @Override
    public void onClick(View view) {

        // Anchoring on the row's own menu button makes the popup open beside that row.
        PopupMenu popupMenu = new PopupMenu(adapter.context,holder.menuButton);
        popupMenu.getMenuInflater().inflate(R.menu.videos_menu,popupMenu.getMenu());

        // implement on menu item click listener.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
               switch (item.getItemId()){
                   case R.id.favourite_menu:
                       // Favourites are rebuilt as a copy of the stored list, or an empty list
                       // when none exists, plus a new item. There is no duplicate check, so
                       // favouriting the same video twice stores two items.
                       ArrayList<FavouriteItem> items = new ArrayList<>();
                       if (AppPreferences.instance.getFavourites()!=null){
                           for (FavouriteItem i:AppPreferences.instance.getFavourites()){
                               items.add(i);
                           }
                       }
                       // Read at click time from the current, possibly filtered, list at the bound
                       // position.
                       Video video = adapter.videos.get(position);
                       FavouriteItem newFav = new FavouriteItem(true,video);
                       items.add(newFav);
                       AppPreferences.instance.saveFavourites(items);
                       Toast.makeText(adapter.context,"Video added to favourite ",Toast.LENGTH_SHORT).show();
                       break;
                   case R.id.delete_menu:
                       Toast.makeText(adapter.context,"Delete "+position,Toast.LENGTH_SHORT).show();
                       break;
                   case R.id.share_menu:
                       // The file is built from the row's path and handed to
                       // VideoMenuListener.share together with the adapter's context.
                       File file = new File(adapter.videos.get(position).path);
                       VideoMenuListener.share(adapter.context, file);
                       break;
               }

                // true for every item, including unmatched ids, marks the click as handled.
                return true;
            }
        });
        // Finally show the PopUp menu.
        popupMenu.show();
    }

    public RecentlyPlayedMenuListener(VideoAdapter videoAdapter, VideoAdapter.VideoHolder holder, int position) {
        adapter = videoAdapter;
        this.holder = holder;
        this.position = position;
    }
}
