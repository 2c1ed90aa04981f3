/*
 * Opens a popup menu on a video row's menu button and acts on the choice. Delete only shows a
 * toast, remove drops the video from both lists and saves the rest as favourites, and share sends
 * the file through a chooser. position is fixed when VideoListAdapter binds the row, and every
 * action indexes adapter.videos with it.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import app.prefs.AppPreferences;

import video.der.videoplayermax.R;

/**
 * Menu listener for group item in the video list
 */
public class VideoMenuListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder holder;
    public final int position;

    public VideoMenuListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.menuButton);
        popupMenu.getMenuInflater().inflate(R.menu.menu_for_favourite, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.delete_menu:
                        // This only shows a toast with the position, such as "Delete 3"; no file
                        // is deleted.
                        Toast.makeText(adapter.context, "Delete " + position, Toast.LENGTH_SHORT).show();
                        return true;
                    // videos.remove(int) returns the removed item, and allVideos.remove(Object)
                    // then drops the first equal entry from the full list.
                    case  R.id.remove_menu:
                        // The position was fixed when this listener was bound. The item is removed
                        // before saveFavourites, so the stored list no longer contains it. Only
                        // after that is notifyDataSetChanged() called.
                        adapter.allVideos.remove(adapter.videos.remove(position));
                        // The full list is saved rather than the filtered one, so favourites
                        // hidden by a search are kept.
                        AppPreferences.instance.saveFavourites(adapter.allVideos);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(adapter.context, "Video Removed ", Toast.LENGTH_SHORT).show();
                        return true;

                    case R.id.share_menu:
                        File file = new File(adapter.videos.get(position).video.path);
                        share(adapter.context, file);
                        return true;
                }
                // Any other item id also returns true, so every menu click counts as handled.
                return true;
            }
        });

        popupMenu.show();
    }

    /** Offers the video file to other apps through the app's file provider. */
    public static void share(Context context, File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The type is video/mp4 whatever the file's extension, and the read grant lets the
        // receiving app open the content URI.
        shareIntent.setType("video/mp4");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".provider". FileProvider.getUriForFile throws
        // IllegalArgumentException when the file lies outside the provider's configured paths.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        context.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }
}
