/*
 * Shows folders as a list or grid, filters them by name, and places ads among the rows. The
 * adapter owns an interstitial ad that FolderClickListener shows on some clicks and reloads. Each
 * bind creates a FolderClickListener for its position, and binding position 5 starts a native ad
 * load that FolderNativeAdListener places into that row. folders is the shown list and allFolders
 * a copy of the starting list, from which the filter rebuilds folders. View types from
 * getItemViewType pick the layout in onCreateViewHolder and must line up with the ad checks in
 * onBindViewHolder.
 */
package app.ui.list;

import android.content.Context;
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

import app.model.StringPair;

import app.prefs.AppPreferences;


import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import video.der.videoplayermax.R;

public class FolderListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The shown list is the same object passed to the constructor, so publishResults changes the
     * caller's list in place.
     */
    public List<StringPair> folders;
    public Context context;
    /**
     * This copy is taken once in the constructor and every filter pass starts from it, so a
     * narrowed query can be widened again; publishResults changes only folders, never this copy.
     */
    public List<StringPair> allFolders;
    /**
     * It is created and first loaded here, then shown and reloaded by FolderClickListener.
     */
    public InterstitialAd interstitialAd;
    /**
     * FolderNativeAdListener replaces this on each loaded ad, so it holds only the latest native
     * ad view.
     */
    public UnifiedNativeAdView nativeAdView;

    public FolderListAdapter(List<StringPair> folders, Context context) {
        this.folders = folders;
        this.context = context;
        allFolders = new ArrayList<>(folders);

        // Initializing ads
        MobileAds.initialize(context);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView folderName;
        public TextView videoCount;
        public LinearLayout folderRoot;
        public ImageView menuButton;
        public CardView cardRoot;
        public FrameLayout nativeAdContainer;
        public AdView adView;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folderName);
            videoCount = itemView.findViewById(R.id.videoCount);
            folderRoot = itemView.findViewById(R.id.folderItemRoot);
            menuButton = itemView.findViewById(R.id.menuUpdateDelete);
            cardRoot = itemView.findViewById(R.id.rootCart);
            nativeAdContainer = itemView.findViewById(R.id.nativeAd);
            adView = itemView.findViewById(R.id.admob);
        }
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // With span count 1 the view type picks the layout: 1 gives the native ad row, 2 the
        // banner row and 0 the plain row. Any other span count uses the grid layout for every
        // type; for example, span 2 at position 5 inflates folder_item_for_grid.
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate((AppPreferences.instance.getSpanCount() == 1) ? (viewType == 1) ? R.layout.folder_item_with_native_ad : (viewType == 2) ? R.layout.folder_item_with_banner : R.layout.folder_item : R.layout.folder_item_for_grid, viewGroup, false);
        return new FolderViewHolder(view);
    }

    /**
     * Ads are tied only to the span count and the position. These checks must match the types
     * returned by getItemViewType(int).
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        if (AppPreferences.instance.getSpanCount() == 1) {
            // Every bind of position 5 sends a new native ad request, and FolderNativeAdListener
            // puts the result into this holder's container.
            if (i == 5) {
                String nativeAdId = context.getString(R.string.nativeAd);
                AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, nativeAdId);
                loaderBuilder.forUnifiedNativeAd(new FolderNativeAdListener(this, folderViewHolder));
                AdLoader adLoader = loaderBuilder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            if (i == 10 || i == 15 || i == 20 || i == 25) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The banner loads into the AdView of the row's own layout; the folder name and
                // count are still bound into the same row below.
                folderViewHolder.adView.loadAd(adRequest);
            }
        }

        folderViewHolder.cardRoot.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_transition_bottom_to_top_animation));

        File fileRep = new File(folders.get(i).value);
        File[] fileRepContent = fileRep.listFiles();
        // A folder that is gone, unreadable or not a directory lists nothing and counts 0 videos.
        if (fileRepContent == null) fileRepContent = new File[0];
        // Only direct children are counted, and only if their names end with .mp4, .MP4, .gif or
        // .GIF; subfolders are not searched and clip.Mp4 is not counted. For example, a.mp4, b.GIF
        // and c.mkv give "2 videos".
        int count = 0;
        for (File f : fileRepContent) {
            String s = f.getName();
            if (s.endsWith(".mp4") || s.endsWith(".MP4") || s.endsWith(".gif") || s.endsWith(".GIF"))
                count++;
        }

        folderViewHolder.folderName.setText(folders.get(i).name);
        folderViewHolder.videoCount.setText(count + " videos");
        // The new listener keeps the position i of this bind.
        folderViewHolder.folderRoot.setOnClickListener(new FolderClickListener(this, i));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 5 gets a native ad row and positions 10, 15, 20 and 25 a banner row; every
        // other position, 30 included, gets a plain row.
        if (position == 5)
            return 1;
        else if (position == 10 || position == 15 || position == 20 || position == 25)
            return 2;
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Like any Filter, this runs off the main thread and reads only allFolders. The query
            // is lowercased and trimmed, but names are only lowercased, so "  Cam " matches a
            // folder named Camera, and a query of spaces trims to empty and keeps every folder.
            ArrayList<StringPair> filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(allFolders);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (StringPair folder : allFolders) {
                    if (folder.name.toLowerCase().contains(filterPattern)) {
                        filteredList.add(folder);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // This runs on the main thread, replaces the contents of folders rather than the
            // reference, and then redraws every row.
            folders.clear();
            folders.addAll((List<StringPair>) filterResults.values);
            notifyDataSetChanged();
        }
    };
}
