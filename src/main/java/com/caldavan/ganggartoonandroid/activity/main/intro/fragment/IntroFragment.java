/*
 * Shows four intro images in a swipeable pager with a circle indicator, a skip button, and a next
 * button that reads close on the last page. onCreate builds the presenter. onCreateView inflates
 * the layout, then bindViews finds the widgets, then setupViews fills the image list, sets the
 * adapter and wires the listeners. Skip, and next on the last page, both end the intro through
 * mainActivity.closeIntro.
 */
package com.caldavan.ganggartoonandroid.activity.main.intro.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.intro.adapter.IntroPagerAdapter;
import me.relex.circleindicator.CircleIndicator;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

import java.util.ArrayList;

public class IntroFragment extends ErrorFragment implements IntroContract.View {

    private IntroPresenter presenter;
    public ViewPager pager;
    public CircleIndicator indicator;
    private Button skipButton;
    private Button nextButton;

    private int startPage = 1;
    private ArrayList<Integer> pageImages = new ArrayList<>();
    /**
     * Drawable ids in display order, so the pager shows them at positions 0 to 3.
     */
    private static final Integer[] introImages = {
            R.drawable.intro1,
            R.drawable.intro2,
            R.drawable.intro3,
            R.drawable.intro4
    };

    public IntroFragment(){
    }

    /**
     * Attaches an empty argument bundle so the fragment always carries arguments.
     */
    public static IntroFragment newInstance() {
        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void createPresenter(Bundle savedInstanceState) {
        presenter = new IntroPresenter(this);
    }

    private void setupViews(View rootView, Bundle savedInstanceState) {

        // pageImages is an instance field that outlives the view, so it is emptied before the four
        // images are added again.
        pageImages.clear();
        for (int i = 0; i < introImages.length; i++) {
            pageImages.add(introImages[i]);
        }
        // The activity supplies the context the adapter uses to inflate each page.
        pager.setAdapter(new IntroPagerAdapter(getActivity(), pageImages));
        // This runs after setAdapter, so the indicator is bound to a pager that already has its
        // four pages.
        indicator.setViewPager(pager);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If mainActivity is null, a tap on skip does nothing.
                if (mainActivity != null) {
                    mainActivity.closeIntro();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pager != null) {
                    int index = pager.getCurrentItem();
                    int nextItem = index + 1;
                    // The hard-coded 4 equals introImages.length. For example, from page 1 next
                    // gives 2, which is shown. From page 3 (the last) next gives 4, so the intro
                    // closes instead of paging.
                    if (nextItem < 4) {
                        pager.setCurrentItem(nextItem);
                    } else {
                        mainActivity.closeIntro();
                    }
                }
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 3 is the last page, where the next handler closes the intro, so the
                // label changes to close to match.
                if (position == 3) {
                    nextButton.setText(R.string.close);
                } else {
                    nextButton.setText(R.string.next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    private void restoreInstanceState(Bundle savedInstanceState) {
    }

    public void bindViews(View rootView) {
        pager = rootView.findViewById(R.id.imageVP);
        indicator = rootView.findViewById(R.id.indicator);
        skipButton = rootView.findViewById(R.id.btn_skip);
        nextButton = rootView.findViewById(R.id.btn_next);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createPresenter(savedInstanceState);

        if (savedInstanceState != null) {
            // Restore Instance State Here
            restoreInstanceState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_introduction, container, false);
        // bindViews must come first, because setupViews dereferences the pager, the indicator and
        // both buttons.
        bindViews(rootView);
        setupViews(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
