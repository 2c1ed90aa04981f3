/*
 * Shows video items with thumbnail, title and duration, filters them by title, and places ads
 * among the rows. A source of "activity", compared without case, gets the ad, plain or grid
 * layouts and a popup menu on each row; any other value gets inner_video_item and no menu. Each
 * bind ties a VideoClickListener, and for "activity" a VideoMenuListener, to the row's position.
 * With span count 1, binding position 5 starts a native ad load that VideoNativeAdListener
 * completes. videos is the shown list, and allVideos is the full list that the filter and the
 * remove menu work from.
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
import androidx.recyclerview.widget.RecyclerView;

import app.model.FavouriteItem;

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

/**
 * This is the adapter class for the videos list
 */
public class VideoListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * This is the list object passed in, and both publishResults and the remove menu change it in
     * place.
     */
    public ArrayList<FavouriteItem> videos;
    public Context context;
    public String source;
    /**
     * This copy of the starting list is what filtering reads; the remove menu deletes from it and
     * saves it as favourites.
     */
    public ArrayList<FavouriteItem> allVideos;
    /**
     * VideoClickListener stores this under the path key when a video is tapped.
     */
    public String currentPath;
    /**
     * VideoClickListener sets this on each click and uses it to stop the foreground service.
     */
    public Intent serviceIntent;
    public ActivityHelper prefs;
    /**
     * VideoNativeAdListener replaces this on each loaded ad.
     */
    public UnifiedNativeAdView nativeAdView;


    public VideoListAdapter(ArrayList<FavouriteItem> videos, Context context, String currentPath, String source) {
        this.videos = videos;
        this.context = context;
        this.currentPath = currentPath;
        this.source = source;
        allVideos = new ArrayList<>(videos);
        prefs = ActivityHelper.getInstance(context);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView videoName, durationText;
        public ImageView thumbnail;
        public ImageView menuButton;
        public LinearLayout itemRoot;
        public FrameLayout nativeAdContainer;
        public AdView adView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoName = itemView.findViewById(R.id.videoName);
            durationText = itemView.findViewById(R.id.duration);
            thumbnail = itemView.findViewById(R.id.videoThumbnail);
            menuButton = itemView.findViewById(R.id.menuUpdateDelete);
            itemRoot = itemView.findViewById(R.id.videoItemRoot);
            nativeAdContainer = itemView.findViewById(R.id.nativeAd);
            adView = itemView.findViewById(R.id.admob);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // For source "activity" with span count 1, view type 1 inflates the native ad row, 2 the
        // banner row and 0 the plain row, and other span counts use the grid layout. Any other
        // source uses inner_video_item, whatever the view type.
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate((source.equalsIgnoreCase("activity")) ? (AppPreferences.instance.getSpanCount() == 1) ? (viewType == 1) ? R.layout.video_item_with_native_ad : (viewType == 2) ? R.layout.video_item_with_banner : R.layout.video_item : R.layout.video_item_for_grid : R.layout.inner_video_item, viewGroup, false);
        return new VideoViewHolder(view);
    }

    /**
     * Ad loading depends only on the span count and the position. These checks must match the view
     * types returned by getItemViewType(int).
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        if (AppPreferences.instance.getSpanCount() == 1) {
            // Every bind of position 5 sends a new native ad request.
            if (i == 5) {
                String nativeAdId = context.getString(R.string.nativeAd);
                AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, nativeAdId);
                loaderBuilder.forUnifiedNativeAd(new VideoNativeAdListener(this, videoViewHolder));
                AdLoader adLoader = loaderBuilder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            if (i == 10 || i == 15 || i == 20 || i == 25) {
                AdRequest adRequest = new AdRequest.Builder().build();
                videoViewHolder.adView.loadAd(adRequest);
            }
        }

        videoViewHolder.itemRoot.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_transition_bottom_to_top_animation));
        // The thumbnail is taken from the file at video.path.
        Glide.with(context).load(Uri.fromFile(new File(videos.get(i).video.path))).into(videoViewHolder.thumbnail);
        videoViewHolder.videoName.setText(videos.get(i).video.title);
        videoViewHolder.durationText.setText(videos.get(i).video.duration);

        videoViewHolder.itemRoot.setOnClickListener(new VideoClickListener(this, i));
        // Only "activity" lists get the popup menu; for other sources menuButton gets no listener
        // here.
        if (source.equalsIgnoreCase("activity"))
            videoViewHolder.menuButton.setOnClickListener(new VideoMenuListener(this, videoViewHolder, i));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 5 is a native ad row and positions 10, 15, 20 and 25 are banner rows; all
        // others, 30 included, are plain rows.
        if (position == 5)
            return 1;
        else if (position == 10 || position == 15 || position == 20 || position == 25)
            return 2;
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Like any Filter, this runs off the main thread and matches the lowercased, trimmed
            // query against each lowercased title in allVideos. For example, " trip" matches
            // Summer Trip, and a null, empty or all-space query keeps every video.
            ArrayList<FavouriteItem> filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(allVideos);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (FavouriteItem video : allVideos) {
                    if (video.video.title.toLowerCase().contains(filterPattern)) {
                        filteredList.add(video);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The contents of videos are replaced in place, and then every row is redrawn.
            videos.clear();
            videos.addAll((List<FavouriteItem>) filterResults.values);
            notifyDataSetChanged();
        }
    };
}
