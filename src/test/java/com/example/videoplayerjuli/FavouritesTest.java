/*
 * Robolectric tests for the favourites and recently played screens. They cover filling the lists
 * from a folder's video list, list contents and order, the grid toggle, search, refresh, row
 * menus, opening the player and back navigation. setUp adds alpha, beta and gamma to Movies. The
 * helpers drive popups, click rows and pull started intents. paths() turns any list into "path;"
 * text, so order and duplicates are checked in one assertion.
 */
package com.example.videoplayerjuli;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.videoplayerjuli.hd_Activities.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.ArrayList;

import app.model.*;
import app.prefs.*;
import app.ui.list.*;
import video.der.videoplayermax.R;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Absolute paths of alpha, beta and gamma, in the order they were added.
     */
    String a, b, c;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.reset();
        a = FakeMediaStore.addVideo("Movies", "alpha", 1000);
        b = FakeMediaStore.addVideo("Movies", "beta", 1000);
        c = FakeMediaStore.addVideo("Movies", "gamma", 1000);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts on the most recently shown popup, so the button that opens it must be clicked first.
     */
    static void menu(int id) {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
    }

    /**
     * Idles first so the RecyclerView has laid out its rows. The unchecked cast returns whatever
     * holder type the caller assigns to.
     */
    static <H> H row(RecyclerView rv, int i) {
        idle();
        return (H) rv.findViewHolderForAdapterPosition(i);
    }

    /**
     * Types into the SearchView's inner text field, then idles so the filtered list is applied.
     */
    static void search(Activity act, String s) {
        ((EditText) act.findViewById(androidx.appcompat.R.id.search_src_text)).setText(s);
        idle();
    }

    static void refresh(Activity act) throws Exception {
        FakeMediaStore.swipeRefresh((SwipeRefreshLayout) act.findViewById(R.id.swipeReferesh));
    }

    /**
     * Consumes the next started intent, so each intent can be checked only once.
     */
    static Intent started(Activity act, Class<?> cls) {
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Navigates through the screen's own popup menu rather than starting the activity directly.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls, int item) {
        from.findViewById(R.id.menu_icon).performClick();
        menu(item);
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** On the folder's videos screen: plays the given rows, or adds them to favourites. */
    void onVideos(boolean fav, int... rows) {
        ((FolderListAdapter.FolderViewHolder) row(main.folderRecyclerView, 0)).folderRoot.performClick();
        // Each call builds a new VideosActivity for folder 0, the only folder here. A plain row
        // click plays the video, which adds it to recently played; the row menu adds it to
        // favourites.
        VideosActivity v = Robolectric.buildActivity(VideosActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (int i : rows) {
            FolderVideoAdapter.VideoViewHolder h = row(v.videoRecyclerView, i);
            if (fav) {
                h.menuView.performClick();
                menu(R.id.favourite_menu);
            } else h.rootLayout.performClick();
        }
    }

    /** The paths of a list of videos or favourites, each followed by ";". */
    static String paths(Iterable<?> list) {
        String s = "";
        // Favourites hold a FavouriteItem wrapping its Video; other lists hold Video directly.
        for (Object o : list) s += (o instanceof Video ? (Video) o : ((FavouriteItem) o).video).path + ";";
        return s;
    }

    static String favs() {
        return paths(AppPreferences.instance.getFavourites());
    }

    /**
     * The first back only closes the search bar. The second starts MainActivity with CLEAR_TOP and
     * finishes.
     */
    static void assertBackClosesSearchThenReturns(Activity act, View searchBar) {
        act.findViewById(R.id.videos_search_icon).performClick();
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        act.onBackPressed();
        assertEquals(View.GONE, searchBar.getVisibility());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue((started(act, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(act.isFinishing());
    }

    static void assertPlayer(Activity act, String paths, String song, int pos) {
        assertEquals(paths, paths(started(act, VideoPlayerActivity.class).<Video>getParcelableArrayListExtra("videoList")));
        SharedPreferences p = ActivityHelper.getInstance(act).sharedPrefs;
        assertEquals(song, p.getString("songPath", null));
        assertEquals(pos, p.getInt("file_pos", -1));
        // split drops the trailing empty piece, so "a;b;" counts 2 videos.
        assertEquals(paths.split(";").length, p.getInt("count", -1));
    }

    @Test
    public void favouritesListEachPathOnce() throws Exception {
        // Alpha is favourited twice but must be stored and shown once: a;b;.
        onVideos(true, 0, 1, 0);
        FavouriteActivity f = open(main, FavouriteActivity.class, R.id.favourite_menu);
        assertEquals(a + ";" + b + ";", paths(f.adapter.videos));
        assertEquals(a + ";" + b + ";", favs());
        // A grid click is expected to store span 3 but lay the list out in 2 columns; a second
        // click goes back to 1.
        f.gridIcon.performClick();
        assertEquals(3, AppPreferences.instance.getSpanCount());
        assertEquals(2, f.layoutManager.getSpanCount());
        f.gridIcon.performClick();
        assertEquals(1, f.layoutManager.getSpanCount());
        f.searchIcon.performClick();
        // Uppercase "BET" must still match beta, so the filter ignores case.
        search(f, "BET");
        assertEquals(1, f.adapter.getItemCount());
        AppPreferences.instance.saveFavourites(new ArrayList<FavouriteItem>());
        // Refresh reloads from the stored favourites, even with a search active.
        refresh(f);
        assertEquals(0, f.adapter.getItemCount());
        assertBackClosesSearchThenReturns(f, f.searchToolbar);
        open(f, RecentlyPlayedActivity.class, R.id.recently_played_menu);
    }

    @Test
    public void favouriteClickOpensPlayer() {
        onVideos(true, 1, 2);
        FavouriteActivity f = open(main, FavouriteActivity.class, R.id.favourite_menu);
        ((VideoListAdapter.VideoViewHolder) row(f.recyclerView, 1)).itemRoot.performClick();
        // Clicking row 1 of b;c plays c at file_pos 1, with the whole list passed to the player.
        assertPlayer(f, b + ";" + c + ";", c, 1);
    }

    @Test
    public void favouriteRemoveWhileSearching() {
        onVideos(true, 0, 1, 2);
        FavouriteActivity f = open(main, FavouriteActivity.class, R.id.favourite_menu);
        f.searchIcon.performClick();
        // With the filter showing only beta at row 0, removal must delete beta and not alpha,
        // which is row 0 of the full list. Clearing the search then shows the two that remain.
        search(f, "beta");
        VideoListAdapter.VideoViewHolder h = row(f.recyclerView, 0);
        h.menuButton.performClick();
        menu(R.id.remove_menu);
        assertEquals("Video Removed ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, f.adapter.getItemCount());
        assertEquals(a + ";" + c + ";", favs());
        search(f, "");
        assertEquals(2, f.adapter.getItemCount());
    }

    @Test
    public void recentlyPlayedLastTenNewestFirst() throws Exception {
        // Builds 13 entries, v0 to v11 with v3 twice. The screen must store v2..v11 once each and
        // show them newest first, v11 down to v2.
        ArrayList<Video> history = new ArrayList<>();
        String stored = "", shown = "";
        for (int i = 0; i < 12; i++) {
            history.add(new Video(i, "v" + i, "/v" + i, ""));
            if (i == 3) history.add(new Video(i, "v" + i, "/v" + i, ""));
            if (i > 1) {
                stored += "/v" + i + ";";
                shown = "/v" + i + ";" + shown;
            }
        }
        AppPreferences.instance.saveRecentlyPlayed(history);
        RecentlyPlayedActivity r = open(main, RecentlyPlayedActivity.class, R.id.recently_played_menu);
        assertEquals(shown, paths(r.adapter.videos));
        assertEquals(stored, paths(AppPreferences.instance.getRecentlyPlayed()));
        r.gridIcon.performClick();
        assertEquals(2, r.gridLayoutManager.getSpanCount());
        r.gridIcon.performClick();
        assertEquals(1, r.gridLayoutManager.getSpanCount());
        r.searchIcon.performClick();
        // Only v10 and v11 contain "v1", since v1 itself was dropped.
        search(r, "v1");
        assertEquals(2, r.adapter.getItemCount());
        AppPreferences.instance.saveRecentlyPlayed(new ArrayList<Video>());
        refresh(r);
        assertEquals(0, r.adapter.getItemCount());
        assertBackClosesSearchThenReturns(r, r.searchToolBar);
        open(r, FavouriteActivity.class, R.id.favourite_menu);
    }

    @Test
    public void recentlyPlayedClickOpensPlayer() {
        // Playing alpha then gamma gives c;a; newest first, so row 1 is alpha at position 1.
        onVideos(false, 0, 2);
        RecentlyPlayedActivity r = open(main, RecentlyPlayedActivity.class, R.id.recently_played_menu);
        ((VideoAdapter.VideoHolder) row(r.videoRecyclerView, 1)).itemRoot.performClick();
        assertPlayer(r, c + ";" + a + ";", a, 1);
    }

    @Test
    public void recentlyPlayedRowMenuAddsFavourite() {
        onVideos(false, 1);
        RecentlyPlayedActivity r = open(main, RecentlyPlayedActivity.class, R.id.recently_played_menu);
        ((VideoAdapter.VideoHolder) row(r.videoRecyclerView, 0)).menuButton.performClick();
        menu(R.id.favourite_menu);
        assertEquals("Video added to favourite ", ShadowToast.getTextOfLatestToast());
        assertEquals(b + ";", favs());
    }

    @Test
    public void rowMenusDeleteAndShare() {
        // Favourites gets alpha and recently played gets beta, so row 0 of each screen is a known
        // file.
        onVideos(true, 0);
        onVideos(false, 1);
        FavouriteActivity f = open(main, FavouriteActivity.class, R.id.favourite_menu);
        VideoListAdapter.VideoViewHolder h = row(f.recyclerView, 0);
        h.menuButton.performClick();
        menu(R.id.delete_menu);
        // Delete on these screens only shows a toast with the row position, so the file survives
        // to be shared.
        assertEquals("Delete 0", ShadowToast.getTextOfLatestToast());
        menu(R.id.share_menu);
        assertShares(f, a);
        RecentlyPlayedActivity r = open(f, RecentlyPlayedActivity.class, R.id.recently_played_menu);
        ((VideoAdapter.VideoHolder) row(r.videoRecyclerView, 0)).menuButton.performClick();
        menu(R.id.delete_menu);
        assertEquals("Delete 0", ShadowToast.getTextOfLatestToast());
        menu(R.id.share_menu);
        assertShares(r, b);
    }

    static void assertShares(Activity act, String path) {
        // The started activity is a chooser whose EXTRA_INTENT carries the send intent and its
        // stream URI.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("video.der.videoplayermax.provider", uri.getAuthority());
        // The URI comes from the app's file provider and ends in the file name, and the file must
        // still exist.
        assertEquals(new File(path).getName(), uri.getLastPathSegment());
        assertTrue(new File(path).exists());
    }

    @Test
    public void newUserCanSearchEmptyRecentlyPlayed() {
        // With no history ever saved, searching must not fail and must show no rows.
        RecentlyPlayedActivity r = open(main, RecentlyPlayedActivity.class, R.id.recently_played_menu);
        r.searchIcon.performClick();
        search(r, "x");
        assertEquals(0, r.adapter.getItemCount());
    }
}
