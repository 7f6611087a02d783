package com.caldavan.ganggartoonandroid.activity.main.home.banner;

import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.model3.AnimeSection;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public ViewPager pager;
    public BannerPagerAdapter adapter;
    private Handler handler;
    /**
     * Starts at 1 because page 0 is already showing, so the first tick moves to the second banner.
     */
    private int currentPage = 1;
    private Runnable autoScrollTask;
    private AnimeSection banner;

    public BannerViewHolder(View view){
        super(view);

        handler = new Handler();
        bindViews(view);
        // Auto-scrolling runs only while the banner is on screen: it stops when the row is
        // recycled or the screen goes, and starts again when the row is shown again.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoScrollTask == null) {
                    startAutoScroll();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(autoScrollTask);
                autoScrollTask = null;
            }
        });
    }

    // Shows the next page after a delay, then schedules itself again, wrapping to the first page.
    private void startAutoScroll() {
        // A new task object replaces the field each round, so removeCallbacks in the touch handler
        // cancels only the latest pending post.
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                pager.setCurrentItem(currentPage);
                currentPage++;
                // Example with 3 banners: the pages shown go 1, 2, 0, 1, and so on.
                if (currentPage >= banner.getAnimes().size()) {
                    currentPage = 0;
                }
                startAutoScroll();
            }
        };

        // Delay in milliseconds between automatic page changes.
        handler.postDelayed(autoScrollTask, 3000);
    }

    private void bindViews(View view) {
        pager = (ViewPager) view.findViewById(R.id.bannerHomeVP);
    }

    public void bind(FragmentManager fm, AnimeSection banner){
        this.banner = banner;
        // Setup, including the first auto-scroll loop and the listeners, happens once per holder;
        // rebinding only hands the pager the new banners.
        if (adapter == null) {
            adapter = new BannerPagerAdapter(fm);
            adapter.setBanners(this.banner.getAnimes());
            pager.setAdapter(adapter);
            startAutoScroll();
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Syncs with manual swipes; the next auto tick shows this same page again
                    // before advancing.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Auto-scrolling pauses while the user drags and resumes on release or cancel.
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // A null task marks scrolling as stopped, which prevents starting a
                            // second loop.
                            if (handler != null && autoScrollTask == null) {
                                startAutoScroll();
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (handler != null && autoScrollTask != null) {
                                handler.removeCallbacks(autoScrollTask);
                                autoScrollTask = null;
                            }
                            break;
                    }

                    // Returning false lets the pager still handle the swipe.
                    return false;
                }
            });
        }else {
            adapter.setBanners(this.banner.getAnimes());
            adapter.notifyDataSetChanged();
        }
    }
}
