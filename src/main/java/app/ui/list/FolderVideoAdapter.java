/*
 * Shows videos in a RecyclerView, choosing each row's layout from the mode and the saved span
 * count, and filters them by title. In "activity" mode with one column, position 5 gets a native
 * ad row and positions 10, 15, 20 and 25 get a banner row; getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on these positions. Each row shows a thumbnail, title and duration,
 * plays its video on tap, and in "activity" mode opens a share/delete menu. Searches filter
 * allVideos, a copy made at construction, and rewrite videos in place.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Video;
import app.prefs.ActivityHelper;
import app.prefs.AppPreferences;


import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import video.der.videoplayermax.R;

public class FolderVideoAdapter extends RecyclerView.Adapter implements Filterable {

    //This contains a list of videos
    public List<Video> videos;

    //This contains a copy of videos to be searched through
    public List<Video> allVideos;

    //Context used for ads, thumbnails and animations
    public Context context;

    public String source;
    /**
     * Compared case-insensitively with "activity"; any other value selects the inner item layout
     * with no ads and no menu.
     */
    public String mode;

    public ActivityHelper prefs = null;

    public UnifiedNativeAdView nativeAdView;

    public Intent serviceIntent;

    //Initialize the adapter data
    public FolderVideoAdapter(Context context, List<Video> videos, String source, String mode){
        this.context = context;
        this.videos = videos;
        this.source = source;
        this.mode = mode;
        // Copied so that a search can restore the full list after videos has been cleared and
        // refilled.
        allVideos = new ArrayList<>(videos);
        prefs = ActivityHelper.getInstance(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = null;
        int layout;

        if (mode.equalsIgnoreCase("activity")) {
            // AppPreferences.instance must already exist; the span count is read again on every
            // create and bind.
            if (AppPreferences.instance.getSpanCount() == 1) {

                 // viewType comes from getItemViewType: 1 is the native ad position and 2 a banner
                 // position.
                 if (viewType == 1) {
                     layout = R.layout.video_item_with_native_ad;
                 }

                 else if (viewType == 2 ) {
                     layout = R.layout.video_item_with_banner;
                 }

                 else {
                    layout = R.layout.video_item;
                 }

            }
            else {
                // In grid mode every view type shares one layout, and onBindViewHolder loads no
                // ads, so ad positions show as ordinary items.
                layout = R.layout.video_item_for_grid;

            }
        }
        else {
            layout = R.layout.inner_video_item;
        }
        // attachToRoot is false because RecyclerView adds the row view itself.
        view =  LayoutInflater.from(context).inflate(layout, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VideoViewHolder h = (VideoViewHolder)holder;

        // Only "activity" mode with a span count of 1 inflates the ad layouts for these positions.
        if (mode.equalsIgnoreCase("activity") && AppPreferences.instance.getSpanCount() == 1) {

             // A new AdLoader is built each time position 5 is bound, so scrolling back to it
             // requests another ad.
             if (position == 5 ) {

                String adUnitId = context.getString(R.string.nativeAd);
                GridNativeAdBinder adListener = new GridNativeAdBinder(this, h);
                AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, adUnitId);
                loaderBuilder.forUnifiedNativeAd(adListener);
                AdLoader adLoader = loaderBuilder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            // These positions match type 2 in getItemViewType, so the holder was inflated from the
            // banner layout.
            if (position == 10 || position  == 15 || position == 20 || position  == 25){

                AdRequest adRequest = new AdRequest.Builder().build();
                h.adView.loadAd(adRequest);

             }

        }


        //  Add animation effect on item view
        h.cardView.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade_transition_bottom_to_top_animation));

        //Use glide to load thumbnail
        Glide.with(this.context)
                .load(Uri.fromFile(new File(videos.get(position).path))) // Uri of the video file
                .into(h.thumbnailView);

        // Ad rows wrap a real video rather than being inserted entries, so position maps straight
        // to videos.get(position); position 5 still shows the sixth video.
        h.titleView.setText(videos.get(position).title);
        h.durationView.setText(videos.get(position).duration);

        // The listener keeps the position from bind time.
        h.rootLayout.setOnClickListener(new GridPlayVideoListener(this,position));

        if(mode.equalsIgnoreCase("activity")) {
            // Only "activity" mode wires the share/delete menu.
            h.menuView.setOnClickListener(new VideoShareDeleteListener(this,h,position));
        }

    }

    @Override
    public int getItemCount() {
        // Counts only videos; ad rows add no extra positions.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Chosen by position alone, regardless of mode: 5 gives 1, 15 gives 2, 30 gives 0. Only
        // onCreateViewHolder decides whether the type changes the layout.
        if (position == 5) return 1;
        else if (position == 10 || position  == 15 || position == 20 || position  == 25) return 2;
        else return 0;
    }

    //This searches through listed videos and finds those with the given searchText
    @Override
    public Filter getFilter() {
        return videoFilter;
    }

    public Filter videoFilter = new Filter() {
        // Filter runs this on a worker thread and hands the result to publishResults on the UI
        // thread.
        @Override
        public FilterResults performFiltering(CharSequence searchText) {
            List<Video> filteredVideos = new ArrayList<>();

            // A null or empty search restores every video.
            if(searchText==null || searchText.length()==0){
                filteredVideos.addAll(allVideos);
            }else{
                // The query is lowercased and trimmed but each title is only lowercased, so "  Cat
                // " becomes "cat" and matches "My Cat Video".
                String searchTextPattern = searchText.toString().toLowerCase().trim();

                for(Video item : allVideos){
                    if(item.title.toLowerCase().contains(searchTextPattern)){
                        filteredVideos.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredVideos;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence searchText, Filter.FilterResults filteredResults) {
            // Clears and refills the list given to the constructor in place rather than replacing
            // the reference.
            FolderVideoAdapter.this.videos.clear();
            FolderVideoAdapter.this.videos.addAll((List)filteredResults.values);
            // A full refresh, because the filtered list may differ at any position.
            notifyDataSetChanged();
        }
    };

    /**
     * Looks up every view id once; an id missing from the inflated layout leaves its field null.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public TextView durationView;
        public ImageView thumbnailView;
        public ImageView menuView;
        public LinearLayout rootLayout;
        public CardView cardView;
        public FrameLayout adContainer;
        public AdView adView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.videoName);
            durationView = itemView.findViewById(R.id.duration);
            thumbnailView = itemView.findViewById(R.id.videoThumbnail);
            menuView = itemView.findViewById(R.id.menuUpdateDelete);
            rootLayout = itemView.findViewById(R.id.videoItemRoot);
            cardView = itemView.findViewById(R.id.rootCard);
            adContainer = itemView.findViewById(R.id.nativeAd);
            adView = itemView.findViewById(R.id.admob);
        }
    }
}
