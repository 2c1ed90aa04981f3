/*
 * Shows a popup menu for a FolderVideoAdapter row and deletes, favourites or shares the row's
 * video. Delete opens a confirmation dialog when the file exists and otherwise ends in a "File
 * doesn't exist" toast. Favourite appends a new item to the favourites stored by AppPreferences.
 * Share sends the file through a chooser, using a content URI where one can be built. The
 * favourite and missing-file branches set context and text and break to one shared toast. Share,
 * the dialog path and unknown ids return before it.
 */
package app.ui.list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import app.model.FavouriteItem;
import app.model.Video;
import app.prefs.AppPreferences;
import video.der.videoplayermax.R;

public class VideoShareDeleteListener implements View.OnClickListener {
    public final FolderVideoAdapter adapter;
    public final FolderVideoAdapter.VideoViewHolder holder;
    /**
     * Index captured at bind time and read against adapter.videos only when an item is chosen.
     */
    public final int position;

    public VideoShareDeleteListener(FolderVideoAdapter videoAdapter, FolderVideoAdapter.VideoViewHolder videoViewHolder, int position) {
        adapter = videoAdapter;
        holder = videoViewHolder;
        this.position = position;
    }

    public void onClick(View view) {
        // Anchored on the row's menuView so the popup opens beside that row.
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.menuView);
        popupMenu.getMenuInflater().inflate(R.menu.videos_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Assigned only by branches that break to the shared toast; every other branch
                // returns before these are read.
                Context context;
                String text;
                switch (item.getItemId()) {
                    case R.id.delete_menu:
                        // Final so the dialog's button listener can capture it; the path is read
                        // at the moment the menu item is chosen.
                        final File file = new File(adapter.videos.get(position).path);
                        if (file.exists()) {
                            final Dialog dialog = new Dialog(adapter.context);
                            dialog.setContentView(R.layout.confirmation_dialog);
                            // ColorDrawable(0) is fully transparent, so only the dialog layout's
                            // own background shows.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            TextView cancelView = dialog.findViewById(R.id.txtCancel);
                            TextView okView = dialog.findViewById(R.id.txtOk);
                            cancelView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            okView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // On success the media scanner is told about the path. The
                                    // item is then removed, from the search copy too, and the removal
                                    // announced at the same index with a count of 1, keeping list and
                                    // view in step. The rows below are rebound, so their menus take
                                    // their new positions. On failure the list is unchanged. The
                                    // dialog closes either way.
                                    if (file.delete()) {
                                        Toast.makeText(adapter.context, "Deleted", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                        intent.setData(Uri.fromFile(file));
                                        adapter.context.sendBroadcast(intent);
                                        // videos.remove(position) returns the removed Video, and
                                        // allVideos then drops the first entry equal to it.
                                        adapter.allVideos.remove(adapter.videos.remove(position));
                                        adapter.notifyItemRangeRemoved(position, 1);
                                        // For example, deleting index 2 of 5 leaves 4 items, and
                                        // the changed range covers positions 2 and 3 (4 - 2 = 2
                                        // items).
                                        adapter.notifyItemRangeChanged(position, adapter.videos.size() - position);
                                    } else {
                                        Toast.makeText(adapter.context, "Deletion failed", Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            // Returns without the shared toast, because the dialog buttons report
                            // the outcome.
                            return true;
                        }
                        // Reached only when the file is missing.
                        context = adapter.context;
                        text = "File doesn't exist";
                        break;
                    case R.id.favourite_menu:
                        // A copy of the stored favourites, or an empty list when none exist, plus
                        // one new item. No duplicate check is made, so repeating the action stores
                        // the video twice.
                        ArrayList<FavouriteItem> items = new ArrayList<>();
                        if (AppPreferences.instance.getFavourites() != null) {
                            for (FavouriteItem i : AppPreferences.instance.getFavourites()) {
                                items.add(i);
                            }
                        }
                        Video video = adapter.videos.get(position);
                        FavouriteItem newFav = new FavouriteItem(true, video);
                        items.add(newFav);
                        AppPreferences.instance.saveFavourites(items);
                        context = adapter.context;
                        text = "Video added to favourite ";
                        break;
                    case R.id.share_menu:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is always video/mp4, whatever the file's real format.
                        shareIntent.setType("video/mp4");
                        Context ctx = adapter.context;
                        File shareFile = new File(adapter.videos.get(position).path);
                        Uri uri = null;
                        try {
                            // From API 24, a FileProvider URI with the authority packageName +
                            // ".provider" is used and read access is granted to the receiver.
                            // getUriForFile throws for a path outside the provider's configured
                            // roots, and that exception leaves uri null.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                uri = FileProvider.getUriForFile(
                                        ctx,
                                        ctx.getApplicationContext()
                                                .getPackageName() + ".provider",
                                        shareFile);
                            }
                        } catch (Exception e) {
                            // fall back to a file uri below
                        }
                        // Below API 24, or after that failure, the plain file URI is used.
                        if (uri == null) {
                            uri = Uri.fromFile(shareFile);
                        }
                        // These raw keys equal Intent.EXTRA_STREAM and Intent.EXTRA_TEXT.
                        shareIntent.putExtra("android.intent.extra.STREAM", uri);
                        shareIntent.putExtra("android.intent.extra.TEXT", "I am sharing this video using HD Video Player");
                        // The chooser lets the user pick the receiving app; this branch returns
                        // before the shared toast.
                        adapter.context.startActivity(Intent.createChooser(shareIntent, "Share using"));
                        return true;
                    default:
                        // Ids not in the menu are still reported as handled.
                        return true;
                }
                // The single toast for the branches that break out of the switch.
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        popupMenu.show();
    }
}
