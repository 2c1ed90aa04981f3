/*
 * Binds a list of Video items to RecyclerView rows and filters them by title. The layout depends
 * on origin, the stored span count and the view type from getItemViewType. With span count 1,
 * binding loads a native ad at position 5 and banner ads at 10, 15, 20 and 25. Each row gets a
 * Glide thumbnail, its title and duration, and a PlayVideoListener. For origin "activity" the menu
 * button also gets a RecentlyPlayedMenuListener. The filter refills videos in place from
 * allVideos, the snapshot taken in the constructor.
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

import androidx.recyclerview.widget.RecyclerView;


import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.Video;
import app.prefs.ActivityHelper;
import app.prefs.AppPreferences;
import video.der.videoplayermax.R;

public class VideoAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The list on screen. The filter clears and refills this same object, so listeners reading it
     * later see the filtered contents.
     */
    public List<Video> videos;
    /**
     * Passed on by PlayVideoListener, which stores it under the "path" key.
     */
    public String tag;
    public Context context;
    /**
     * Compared case-insensitively with "activity" to choose layouts and to decide whether the menu
     * button gets a listener.
     */
    public String origin;
    /**
     * Snapshot every filter pass searches, so an empty filter text restores every original item.
     */
    public List<Video> allVideos;
    public ActivityHelper preferences;
    /**
     * Overwritten by NativeAdBinder on each ad delivery.
     */
    public UnifiedNativeAdView nativeAdView;
    /**
     * Set by PlayVideoListener on each click before the service may be stopped.
     */
    public Intent serviceIntent;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For example, position 10 has type 2, giving the banner layout when origin is "activity"
        // and the span count is 1. Any other span count gives the grid layout to every row, and
        // any other origin gives the inner layout.
        int res=0;
        if (origin.equalsIgnoreCase("activity")){
            if (AppPreferences.instance.getSpanCount() == 1) {
                if (viewType == 1) {
                    res = R.layout.video_item_with_native_ad;
                }else if(viewType == 2){
                    res = R.layout.video_item_with_banner;
                } else {
                    res = R.layout.video_item;
                }
            }else {
                res = R.layout.video_item_for_grid;
            }

        }else {
            res = R.layout.inner_video_item;
        }
        View inflateasView = LayoutInflater.from(parent.getContext()).inflate(res,parent,false);
        return new VideoHolder(inflateasView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoHolder videoHolder = (VideoHolder)holder;
        // The ad positions here match getItemViewType, so with span count 1 in "activity" these
        // rows were inflated with the ad layouts.
        if (AppPreferences.instance.getSpanCount() == 1) {
            if (position == 5) {
                // build the native ad loader and load an ad into this row
                Context context = this.context;
                // The ad unit id comes from the nativeAd string resource. NativeAdBinder receives
                // the loaded ad and fills this holder's container.
                String adUnitId = context.getString(R.string.nativeAd);
                NativeAdBinder binder = new NativeAdBinder(this,videoHolder);
                AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, adUnitId);
                loaderBuilder.forUnifiedNativeAd(binder);
                AdLoader adLoader = loaderBuilder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
            // A fresh banner request is made on every bind, so scrolling back to row 15 requests
            // again.
            if (position == 10 || position == 15 || position == 20 || position == 25) {
                AdRequest adRequest = new AdRequest.Builder().build();
                videoHolder.adView.loadAd(adRequest);
            }
        }
        // Set on each bind, so recycled holders replay the fade as they return.
        videoHolder.itemRoot.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_transition_bottom_to_top_animation));
        // Glide loads the thumbnail from the video's path as a file URI.
        Glide.with(context).load(Uri.fromFile(new File(videos.get(position).path))).into(videoHolder.thumbnailView);
        videoHolder.nameView.setText(videos.get(position).title);
        videoHolder.durationView.setText(videos.get(position).duration);
        // A new listener per bind captures this bind's position, replacing the one left by the
        // holder's previous row.
        videoHolder.itemRoot.setOnClickListener(new PlayVideoListener(this,position));
        if (origin.equalsIgnoreCase("activity")){
            videoHolder.menuButton.setOnClickListener(new RecentlyPlayedMenuListener(this,videoHolder,position));
        }
    }

    @Override
    public int getItemCount() {
        // Ad rows are still bound to videos.get(position), so they take up no list indices of
        // their own.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for position 5, type 2 for positions 10, 15, 20 and 25, and type 0 otherwise; for
        // example, position 30 is 0.
        if (position == 5)
            return 1;
        if (position == 10 || position == 15 || position == 20 || position == 25)
            return 2;
        return 0;
    }

    public VideoAdapter(Context context,List<Video> videos,String tag,String origin){
        this.context=context;
        this.videos=videos;
        this.tag=tag;
        this.origin=origin;
        // Copying decouples the filter source from videos, which publishResults clears.
        this.allVideos = new ArrayList<>(videos);
        preferences = ActivityHelper.getInstance(context);
    }

    /** for update recyclerView according to filter value */
    public Filter videoFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence filterText) {

            List<Video> filteredList = new ArrayList<>();
            // Null or empty text yields the full snapshot.
            if (filterText == null || filterText.length() == 0) {
                // for not filtered data
                filteredList.addAll(allVideos);
            } else {
                // for filtered data
                String filterPattern = filterText.toString().toLowerCase().trim();
                // A match is a case-insensitive substring of the title, tested after lowercasing
                // and trimming. For example, " Cat " matches "My cat video".
                for (Video video : allVideos) {
                    if (video.title.toLowerCase().contains(filterPattern)) {
                        filteredList.add(video);
                    }
                }
            }
            FilterResults filterResult = new FilterResults();
            filterResult.values = filteredList;
            return filterResult;
        }

        @Override
        public void publishResults(CharSequence filterText, FilterResults filterResult) {
            // The list is refilled rather than replaced, keeping the object shared with the
            // listeners. notifyDataSetChanged rebinds every row, so new listeners capture the new
            // positions.
            videos.clear();
            videos.addAll((List) filterResult.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return videoFilter;
    }


    /**
     * Looks up every view any of the layouts may hold. A field whose id is absent from the
     * inflated layout stays null.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView durationView;
        public ImageView thumbnailView;
        public ImageView menuButton;
        public LinearLayout itemRoot;
        public FrameLayout nativeAdContainer;
        public AdView adView;

        public VideoHolder(View itemView) {
            super(itemView);
            nameView =itemView.findViewById(R.id.videoName);
            durationView =itemView.findViewById(R.id.duration);
            thumbnailView = itemView.findViewById(R.id.videoThumbnail);
            menuButton = itemView.findViewById(R.id.menuUpdateDelete);
            itemRoot = itemView.findViewById(R.id.videoItemRoot);
            nativeAdContainer = itemView.findViewById(R.id.nativeAd);
            adView = (com.google.android.gms.ads.AdView) itemView
                    .findViewById(R.id.admob);
        }
    }
}
