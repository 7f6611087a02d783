/*
 * Shows one banner image as a pager page and opens its detail screen on tap. newInstance stores
 * the Anime in the fragment's arguments under "BannerDetails", and onCreate reads it back before
 * onCreateView builds the view. The click handler then uses the movie held inside that Anime.
 */
package com.caldavan.ganggartoonandroid.activity.main.home.banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.widget.BannerImageView;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

public class BannerFragment extends ErrorFragment {
    private Anime banner;

    /**
     * The banner travels in the arguments bundle rather than a field, so it is restored when the
     * system re-creates the fragment; a fragment made without this method has no arguments to read
     * in onCreate.
     */
    public static BannerFragment newInstance(Anime banner) {
        Bundle args = new Bundle();
        args.putParcelable("BannerDetails", banner);
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        banner = getArguments().getParcelable("BannerDetails");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_banner, container, false);

        BannerImageView bannerImage = (BannerImageView) view.findViewById(R.id.ivBannerHome);
        // Glide caches both the original and the transformed image on disk, and shows the wide
        // placeholder until the load finishes.
        Glide.with(getContext()).
                load(banner.getImageUrl())
                .placeholder(R.drawable.placeholderwide)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bannerImage);

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only movie and series banners react to a tap; for those, the id and title come
                // from the nested movie rather than from the banner itself.
                if (banner.getType().equals(Constants.ContentType.contentMovie) || banner.getType().equals(Constants.ContentType.contentSeries)){
                    mainActivity.openBannerDetail(banner.getMovie().getMovieId(), banner.getMovie().getTitle());
                }
            }
        });



        return view;

    }
}
