/*
 * Robolectric tests for the folder list, MainActivity reached from Home, and the per-folder
 * VideosActivity. They cover folder grouping, order and counts, the storage permission flow, grid
 * toggle, refresh and menu, search and back, the interstitial on folder click, durations and
 * thumbnails, ad rows, opening the player and the row menu. setUp grants storage permissions and
 * adds beach and alps to Movies and cat to Clips. That puts Clips and Movies at rows 0 and 1.
 */
package com.example.videoplayerjuli;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.net.Uri;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.*;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bumptech.glide.request.Request;
import com.example.videoplayerjuli.hd_Activities.*;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.File;
import app.prefs.*;
import app.ui.list.FolderListAdapter.FolderViewHolder;
import app.ui.list.FolderVideoAdapter.VideoViewHolder;
import video.der.videoplayermax.R;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    /**
     * movies is the directory holding beach and alps, derived from beach's path.
     */
    String beach, alps, movies;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.reset();
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        beach = FakeMediaStore.addVideo("Movies", "beach", 3661000);
        FakeMediaStore.addVideo("Clips", "cat", 5000);
        alps = FakeMediaStore.addVideo("Movies", "alps", 65000);
        movies = new File(beach).getParent();
    }

    static String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    /**
     * Peeks so the intent stays available. started then consumes it while checking its class, and
     * the peeked intent builds the activity.
     */
    static <T extends Activity> T next(Activity a, Class<T> c) {
        var i = shadowOf(a).peekNextStartedActivity();
        assertEquals(c.getName(), started(a));
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static MainActivity folders() {
        var home = Robolectric.buildActivity(Home.class).setup().get();
        // Goes through Home's videos action, as a user does, rather than starting MainActivity
        // directly.
        home.videos(null);
        return next(home, MainActivity.class);
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int p) {
        // Scrolling first makes an off-screen row bound; idling runs the layout pass.
        list.scrollToPosition(p);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(p);
    }

    static FolderViewHolder folder(MainActivity m, int p) { return (FolderViewHolder) row(m.folderRecyclerView, p); }
    static VideoViewHolder video(VideosActivity v, int p) { return (VideoViewHolder) row(v.videoRecyclerView, p); }

    static VideosActivity open(MainActivity main, int p) {
        folder(main, p).folderRoot.performClick();
        return next(main, VideosActivity.class);
    }

    static void menu(View button, int item) {
        button.performClick();
        var popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    static String text(TextView v) { return v.getText().toString(); }

    static void search(View icon, View sv, String q) {
        // The icon must be clicked first so the search view is shown before typing.
        icon.performClick();
        ((EditText) sv.findViewById(androidx.appcompat.R.id.search_src_text)).setText(q);
    }

    @Test
    public void foldersListedOnceSortedWithCounts() throws Exception {
        // Movies then counts 3: beach, alps and y.mkv on disk, but not x.gif. The counts come from
        // files, not media store rows.
        new File(movies, "x.gif").createNewFile();
        new File(movies, "y.mkv").createNewFile();
        for (String f : new String[]{"Zoo", "Docs", "Anime"}) FakeMediaStore.addVideo(f, "x", 1);
        File docs = new File(new File(movies).getParentFile(), "Docs");
        // Docs keeps its media store row but loses its file and folder. It must still be listed,
        // with "0 videos".
        new File(docs, "x.mp4").delete();
        docs.delete();
        var main = folders();
        assertEquals(5, main.adapter.getItemCount());
        String shown = "";
        for (int p = 0; p < 5; p++) shown += text(folder(main, p).folderName) + text(folder(main, p).videoCount) + ",";
        // The five folders come out once each in alphabetical order, even though Movies has two
        // rows.
        assertEquals("Anime1 videos,Clips1 videos,Docs0 videos,Movies3 videos,Zoo1 videos,", shown);
    }

    @Test
    public void storagePermissionAsked() {
        // Each permission is denied alone and must be the first one requested. Result -1 (denied)
        // toasts and stays open; 0 (granted) finishes and restarts MainActivity.
        for (String p : new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}) {
            shadowOf(getApplication()).denyPermissions(p);
            var main = folders();
            var req = shadowOf(main).getLastRequestedPermission();
            assertEquals(p, req.requestedPermissions[0]);
            main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{-1});
            assertEquals("Permission needed", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{0});
            assertTrue(main.isFinishing());
            assertEquals(MainActivity.class.getName(), started(main));
        }
    }

    @Test
    public void gridToggleRefreshAndMenu() throws Exception {
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        var main = controller.get();
        // From the reset span of 1, clicks go to 3 and back to 1. The stored value, the layout and
        // the icon drawable must all follow.
        for (int span : new int[]{3, 1}) {
            main.gridIcon.performClick();
            assertEquals(span, AppPreferences.instance.getSpanCount());
            assertEquals(span, main.gridLayoutManager.getSpanCount());
            assertEquals(span == 1 ? R.drawable.ic_grid : R.drawable.ic_list, shadowOf(main.gridIcon.getDrawable()).getCreatedFromResId());
        }
        FakeMediaStore.addVideo("Zoo", "z", 1);
        // The list must pick up the new Zoo folder on refresh; main is read again from the
        // controller afterwards.
        FakeMediaStore.swipeRefresh(main.swipeRefreshLayout);
        ShadowLooper.idleMainLooper();
        assertEquals(3, (main = controller.get()).adapter.getItemCount());
        FakeMediaStore.addVideo("Anime", "a", 1);
        // The refresh menu item must reload as the swipe does, adding Anime for 4 folders.
        menu(main.menuIcon, R.id.refresh_menu);
        ShadowLooper.idleMainLooper();
        assertEquals(4, (main = controller.get()).adapter.getItemCount());
        menu(main.menuIcon, R.id.equalizer_menu);
        assertEquals(EqualizerActivity.class.getName(), started(main));
        menu(main.menuIcon, R.id.favourite_menu);
        assertEquals(FavouriteActivity.class.getName(), started(main));
        menu(main.menuIcon, R.id.recently_played_menu);
        assertEquals(RecentlyPlayedActivity.class.getName(), started(main));
    }

    @Test
    public void searchFoldersAndBack() {
        var main = folders();
        // Uppercase "MOV" must match Movies. The first back hides the search toolbar; the second
        // finishes and starts Home.
        search(main.searchIcon, main.searchView, "MOV");
        assertEquals("Movies", text(folder(main, 0).folderName));
        main.onBackPressed();
        assertEquals(View.GONE, main.searchToolBar.getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(Home.class.getName(), started(main));
    }

    @Test
    public void folderClickOpensVideosWithInterstitial() {
        var main = folders();
        var row = folder(main, 1).folderRoot;
        // The first click opens Movies at once with its path and name.
        row.performClick();
        var i = shadowOf(main).getNextStartedActivity();
        assertEquals(movies, i.getStringExtra("folder_path"));
        assertEquals("Movies", i.getStringExtra("folder_name"));
        // With the interstitial not loaded, the second click starts nothing at once; the start
        // only happens after the looper is idled.
        row.performClick();
        assertFalse(main.adapter.interstitialAd.isLoaded());
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(movies, shadowOf(main).getNextStartedActivity().getStringExtra("folder_path"));
    }

    @Test
    public void folderVideosListedAndSearched() {
        var main = folders();
        // A span of 3 on the folder list is expected to open the videos screen with 2 columns.
        main.gridIcon.performClick();
        var v = open(main, 1);
        assertEquals(2, v.gridLayoutManager.getSpanCount());
        var h = video(v, 0);
        assertEquals("beach", text(h.titleView));
        // 3661000 ms is 1:01:01 and 65000 ms is 1:05.
        assertEquals("1:01:01", text(h.durationView));
        // A Glide request tag on the thumbnail shows that an image load was started for it.
        assertTrue(h.thumbnailView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request);
        assertEquals("1:05", text(video(v, 1).durationView));
        search(v.searchIcon, v.searchView, "ALP");
        assertEquals("alps", text(video(v, 0).titleView));
    }

    @Test
    public void listRowsCarryAds() throws Exception {
        // Adds folder Many, which sorts between Clips and Movies at row 1. Row 5 must hold a
        // native ad view in its container, and rows 10 to 25 must have an adView.
        for (int i = 0; i < 26; i++) FakeMediaStore.addVideo("Many", "v" + i, 1000);
        var v = open(folders(), 1);
        for (int p = 5; p <= 25; p += 5) {
            var h = video(v, p);
            if (p == 5) assertTrue(h.adContainer.getChildAt(0) instanceof UnifiedNativeAdView);
            else assertNotNull(h.adView);
        }
    }

    @Test
    public void videoClickOpensPlayer() {
        var v = open(folders(), 1);
        // Row 1 of Movies is alps.
        video(v, 1).rootLayout.performClick();
        var i = shadowOf(v).peekNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started(v));
        assertEquals(alps, i.<app.model.Video>getParcelableArrayListExtra("videoList").get(1).path);
        var sp = ActivityHelper.getInstance(v).sharedPrefs;
        // Expected: songPath alps, the folder path, songName alps, file_pos 1, cur_pos 0, count 2
        // and screen false.
        assertEquals(alps + movies + " alps 1 0 2 false", sp.getString("songPath", null) + sp.getString("path", null) + " "
                + sp.getString("songName", null) + " " + sp.getInt("file_pos", -1) + " " + sp.getInt("cur_pos", -1) + " "
                + sp.getInt("count", -1) + " " + sp.getBoolean("screen", true));
        assertEquals(alps, AppPreferences.instance.getRecentlyPlayed().get(0).path);
    }

    @Test
    public void rowMenuDeleteFavouriteShare() {
        var v = open(folders(), 1);
        var more = video(v, 0).menuView;
        menu(more, R.id.delete_menu);
        // Cancel in the confirm dialog keeps the file; OK deletes it and drops the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel).performClick();
        assertTrue(new File(beach).exists());
        menu(more, R.id.delete_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertFalse(new File(beach).exists());
        assertEquals(1, v.adapter.getItemCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());

        // The row is fetched again because after the delete row 0 holds alps.
        more = video(v, 0).menuView;
        menu(more, R.id.favourite_menu);
        assertEquals(alps, AppPreferences.instance.getFavourites().get(0).video.path);
        menu(more, R.id.share_menu);
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video.der.videoplayermax.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        new File(alps).delete();
        // Deleting a file already gone from disk shows a toast instead of removing the row.
        // Searching "a" still finds alps.
        menu(more, R.id.delete_menu);
        assertEquals("File doesn't exist", ShadowToast.getTextOfLatestToast());
        search(v.searchIcon, v.searchView, "a");
        assertEquals(1, v.adapter.getItemCount());
    }
}
