/*
 * Hosts the main screen: a bottom navigation bar that switches pages 0 to 3 of a pager that cannot
 * be swiped, a side drawer menu, a toolbar whose color follows the selected tab, and a draggable
 * video panel whose top fragment plays video and whose bottom fragment lists episodes. Secondary
 * screens are added over the pager in one container under the tag "MainFragment" and removed by
 * the back key, while a back-stack listener adjusts the panel margin and the cast mini controller
 * padding. Data requests go to a presenter, which reports back through view methods such as
 * showLinks, showEpisodes, showCountdown and showError. Sensor angles are turned into portrait or
 * landscape only while the panel is expanded: they are mapped to a target, held for 600 ms,
 * filtered by two lock flags, and the resulting configuration change switches fullscreen.
 * Purchases run through an in-app billing processor that setupUi creates and onDestroy releases.
 */
package com.caldavan.ganggartoonandroid.activity.main;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import com.github.pedrovgs.DraggablePositionListener;
import com.github.pedrovgs.DraggableView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.helper.AnalyticsTracker;
import com.caldavan.ganggartoonandroid.base.BaseActivity;
import com.caldavan.ganggartoonandroid.activity.login.LoginActivity;
import com.caldavan.ganggartoonandroid.activity.main.tabs.TabsPagerAdapter;
import com.caldavan.ganggartoonandroid.activity.main.detail.CartoonDetailFragment;
import com.caldavan.ganggartoonandroid.activity.main.model2.Episode;
import com.caldavan.ganggartoonandroid.activity.main.grid.GridFragment;
import com.caldavan.ganggartoonandroid.activity.main.intro.fragment.IntroFragment;
import com.caldavan.ganggartoonandroid.activity.main.bottom.BottomFragment;
import com.caldavan.ganggartoonandroid.activity.main.player.MediaPlayerFragment;
import com.caldavan.ganggartoonandroid.activity.main.payment.PaymentFragment;
import com.caldavan.ganggartoonandroid.activity.main.redeem.RedeemFragment;
import com.caldavan.ganggartoonandroid.activity.main.search.SearchFragment;
import com.caldavan.ganggartoonandroid.activity.main.setting.SettingFragment;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.e.InfoDialog;
import com.caldavan.ganggartoonandroid.e.LoadingDialog;
import com.caldavan.ganggartoonandroid.e.TwoButtonDialog;
import com.caldavan.ganggartoonandroid.model2.ItemViewTypeEvent;
import com.caldavan.ganggartoonandroid.f.BottomNavHelper;
import com.caldavan.ganggartoonandroid.f.DialogUtils;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.utils.DisplayUtils;
import com.caldavan.ganggartoonandroid.widget.CustomViewPager;
import com.caldavan.ganggartoonandroid.widget.LoginViewWidget;
import com.caldavan.ganggartoonandroid.widget.MenuListDrawerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MainActivity extends BaseActivity
        implements BillingProcessor.IBillingHandler, MainContract.MainView {
    /**
     * Set true at the end of onCreate and false in onDestroy. It is static, so code anywhere in
     * the process can read whether an instance is alive.
     */
    public static boolean isActive = false;

    private LoginViewWidget loginWidget;

    private BottomNavigationView bottomNavigation;
    private TabsPagerAdapter pagerAdapter;
    private Toolbar toolbar;
    /**
     * Current toolbar background color. 0 means none chosen yet, and setupToolbar then falls back
     * to the main blue; the value is saved and restored under "previousColor".
     */
    private int toolbarColor = 0;
    private int previousTabIndex = -1;
    private MainContract.MainPresenter presenter;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always falls outside the exitDelay window.
     */
    private long lastBackPressTime = 0;
    private DrawerLayout drawerLayout;
    private MenuListDrawerView drawerMenu;
    private boolean menuItemState;
    private ActionBarDrawerToggle drawerToggle;
    private LoadingDialog loadingDialog;
    private CustomViewPager viewPager;
    /**
     * Created in setupUi, given every activity result, used to consume finished purchases and
     * released in onDestroy.
     */
    public BillingProcessor controller;

    /**
     * Exit-confirmation toast, kept so a second press can cancel it before the activity closes.
     */
    Toast toast;

    public static String facebookUrl = "https://www.facebook.com/examplefanpage/";
    public static String facebookPageId = "YOUR_FACEBOOK_PAGE_ID";

    private LinearLayout drawerContainer;
    /**
     * Window in milliseconds within which a second back press leaves.
     */
    final int exitDelay = 2000;
    FrameLayout contentContainer;

    DraggablePanel draggablePanel;
    Fragment topFragment;
    Fragment bottomFragment;
    DraggableView draggableView;
    DraggablePositionListener draggablePositionListener;
    OrientationEventListener orientationListener;

    Handler handler;
    /**
     * Player height in portrait (screen width times 9/16), restored when fullscreen ends.
     */
    int topViewHeight;
    boolean panelDragging = false;
    com.caldavan.ganggartoonandroid.activity.main.video.Episode mainData;
    /**
     * Orientation last applied by the sensor debounce task. It selects which angle table
     * handleOrientationChange uses and starts as portrait.
     */
    int orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Set by setOrientationLock and cleared when the sensor task confirms the matching
     * orientation; applyRequestedOrientation consults both flags.
     */
    boolean portraitLocked = false;
    boolean landscapeLocked = false;
    boolean orientationPending = false;
    /**
     * True between onMaximized and onMinimized. The repeat guards in both callbacks rely on it,
     * and sensor angles are acted on only while it is true.
     */
    private boolean panelExpanded = false;
    private int pendingOrientation = -1; // -1 = none, otherwise the orientation waiting to be applied
    /**
     * Pending debounce task, kept so it can be removed when the target changes or the angle leaves
     * every range.
     */
    Runnable orientationRunnable;
    /**
     * Cast button in the toolbar menu, set in onCreateOptionsMenu; the cast intro overlay anchors
     * to it.
     */
    private MenuItem mediaRouteMenuItem;
    private IntroductoryOverlay castOverlay;
    private CastStateListener castStateListener;
    private CastContext castContext;
    /**
     * Finds the DraggablePanel and creates its top and bottom fragments.
     */
    private void initFragments() {
        draggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        // Both fragments must exist before setupDraggablePanel hands them to the panel; setupUi
        // calls the two methods in that order.
        topFragment = MediaPlayerFragment.newInstance(Constants.Flag.flagOn);
        bottomFragment = BottomFragment.newInstance();
    }

    private void setupDraggablePanel() throws Resources.NotFoundException {
        draggablePanel.setFragmentManager(getSupportFragmentManager());
        draggablePanel.setClickToMaximizeEnabled(true);
        draggablePanel.setTopFragment(topFragment);
        draggablePanel.setBottomFragment(bottomFragment);
        // Margins are given in dp and converted to pixels for the current display. The back-stack
        // listener swaps the 120 dp bottom margin for 8 dp while a secondary screen is open.
        draggablePanel.setTopFragmentMarginBottom(DisplayUtils.dpToPx(this, 120));
        draggablePanel.setTopFragmentMarginRight(DisplayUtils.dpToPx(this, 8));
        // Keeps the player at 16:9. A 1080 px wide screen gives 1080 * 9 / 16 = 607.5, which the
        // cast truncates to 607 px.
        topViewHeight = (int) (DisplayUtils.screenWidth(this) * 9d / 16d);
        draggablePanel.setTopViewHeight(topViewHeight);
        draggablePanel.initializeView();

        // The draggable view is fetched after initializeView, once the setters above have been
        // applied to the panel.
        draggableView = draggablePanel.getDraggableView();
        setupDraggableListener();

        draggablePositionListener = new DraggablePositionListener() {
            @Override
            public void onPositionChanged(int scrollPercent, int horizontalScrollPercent) {

                // Each drag step reports the vertical and horizontal scroll percentages to the
                // presenter.
                presenter.updateProgress(scrollPercent, horizontalScrollPercent);
            }
        };

        draggableView.setDraggablePositionListener(draggablePositionListener);
    }
    /**
     * Runs after every push or pop. With an empty stack, the panel returns to the 120 dp bottom
     * margin and the cast mini controller is padded by the bottom bar's height. With any secondary
     * screen open, the margin shrinks to 8 dp and the padding is removed.
     */
    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null) {
                    if (fragmentManager.getBackStackEntryCount() == 0) {
                        resetPanelMargin();
                        updateCastMiniPadding();
                    } else {
                        setPanelMarginSmall();
                        clearCastMiniPadding();
                    }
                }
            }
        };
    }
    /**
     * Both margin helpers do nothing until setupDraggablePanel has stored the draggable view.
     */
    private void resetPanelMargin() {
        if (draggableView != null) {
            draggableView.setNewMarginBottom(DisplayUtils.dpToPx(this, 120));
            draggableView.getTransformer().updatePosition(0f);
        }
    }
    private void setPanelMarginSmall() {
        if (draggableView != null) {
            draggableView.setNewMarginBottom(DisplayUtils.dpToPx(this, 8));
            draggableView.getTransformer().updatePosition(0f);
        }
    }
    /**
     * Stretches the player to the full screen height and sets the window fullscreen flag, which
     * isFullScreen reads back.
     */
    private void enterFullscreen() {
        draggablePanel.resizeTopView(DisplayUtils.screenHeight(this), 2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    /**
     * Restores the 16:9 height kept in topViewHeight and clears the same window flag.
     */
    private void exitFullscreen() {
        draggablePanel.resizeTopView(topViewHeight, 1);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    /**
     * Writes only when the requested orientation differs. It keeps orientationMode in step, so the
     * sensor tables start again from portrait.
     */
    private void lockPortrait() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }
    /**
     * Sets a listener to react when the DraggablePanel is maximized, minimized or closed.
     */
    private void setupDraggableListener() {
        draggableView.setDraggableListener(new DraggableListener() {


            @Override
            public void onMaximized() {
                // Guard against repeated calls
                if (panelExpanded) return;
                panelDragging = true;
                panelExpanded = true;

                // While the player is expanded, the cast mini controller loses its bottom padding.
                clearCastMiniPadding();

                // Hide keyboard
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }

                // The player is found by the "topFragment" tag, and no call is made if it is not
                // attached.
                Fragment playerFrag = getSupportFragmentManager().findFragmentByTag("topFragment");
                if (playerFrag != null) {
                    ((MediaPlayerFragment) playerFrag).onPanelMaximized();
                }
            }

            @Override
            public void onMinimized() {
                // Mirrors the guard in onMaximized: a minimize that does not follow a maximize is
                // ignored.
                if (!panelExpanded) return;
                panelDragging = true;
                panelExpanded = false;

                draggablePanel.isClosedAtLeft();
                // Padding comes back only on the main pages. With a secondary screen open, the
                // back-stack listener keeps it at zero.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    updateCastMiniPadding();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                }

                Fragment playerFrag = getSupportFragmentManager().findFragmentByTag("topFragment");
                if (playerFrag != null) {
                    ((MediaPlayerFragment) playerFrag).onPanelMinimized();
                }
            }

            @Override
            public void onClosedToLeft() {
                // Closing to either side stops playback and empties the episode list through
                // resetPanelState.
                resetPanelState();
            }

            @Override
            public void onClosedToRight() {
                resetPanelState();
            }
        });
    }
    /**
     * For the redeem and purchase entries, a missing user token opens the login screen instead of
     * the requested screen.
     */
    private void setupMenuListeners() {
        drawerMenu.setOnSettingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsFragment();
            }
        });
        drawerMenu.setOnRedeemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserPrefs.getInstance().getUserToken()==null){
                    openLoginScreen();
                } else {
                    showRedeemFragment();
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                }
            }
        });


        drawerMenu.setOnFacebookFanPageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                // The target address depends on whether the Facebook app is installed and enabled;
                // see getFacebookUrl.
                facebookIntent.setData(Uri.parse(getFacebookUrl(getApplicationContext())));
                startActivity(facebookIntent);
            }
        });
        drawerMenu.setOnLogoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout asks for confirmation first. On OK, the presenter logs out, the player is
                // released, and the panel is brought back to portrait and closed.
                final TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
                dialog.setTitleText(getString(R.string.logout));
                dialog.setDescription(getString(R.string.logout_confirm));
                dialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.logout();
                        resetPanelState();
                        restoreOrientation();
                        dialog.dismiss();
                    }
                });
                dialog.setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        drawerMenu.setOnPurchaseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserPrefs.getInstance().getUserToken()==null){
                    openLoginScreen();
                } else {
                    showPurchaseFragment();
                }
            }
        });
    }


    /**
     * Requires bindViews to have run, because it uses toolbar and drawerLayout. The toggle
     * registered as the drawer listener keeps the home icon in step with the drawer, and
     * onPostCreate syncs its first state.
     */
    private void setupToolbar() {
        // Set the toolbar as the actionbar of the activity
        setSupportActionBar(toolbar);
        // Set up the drawer
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.setDrawerListener(drawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // toolbarColor may already hold the color restored in onCreate; only an unset 0 falls back
        // to blue.
        if (toolbarColor == 0) {
            toolbarColor = ContextCompat.getColor(MainActivity.this, R.color.colorMainBlue);
        }
        toolbar.setBackgroundColor(toolbarColor);
    }

    /**
     * Three cases, each judged by the most recently added "MainFragment": the intro on top,
     * another secondary screen on top, or no secondary screen. On the intro or with an empty
     * stack, leaving needs two presses within exitDelay. Any other secondary screen is popped.
     */
    private void handleBackPress(){


      int backStackCount =   getSupportFragmentManager().getBackStackEntryCount();
        if(backStackCount > 0 && getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof IntroFragment){
            // Example: a press at time t shows the toast. A second press at t+1500 ms is within
            // 2000 ms and leaves, while one at t+2500 ms shows the toast again and restarts the
            // window.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > exitDelay) {
                toast = Toast.makeText(this, R.string.press_once_again_to_exit, Toast.LENGTH_SHORT);
                toast.show();
                lastBackPressTime = currentTime;
            } else {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                // Uses finish because, with the intro entry still on the back stack, the
                // superclass would pop that entry instead of leaving.
                finish();
            }
        } else if (backStackCount > 0) {
            // The payment screen is popped only when it and its web view exist; otherwise the
            // press has no effect.
            if(getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof PaymentFragment){
               PaymentFragment fragment = (PaymentFragment) getSupportFragmentManager().findFragmentByTag("MainFragment");
               if(fragment!=null && fragment.getWebView()!=null) {
                   if(fragment.getWebView().canGoBack()) {
                       getSupportFragmentManager().popBackStack();
                   } else {
                       getSupportFragmentManager().popBackStack();
                   }
               }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
        else if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > exitDelay) {
                toast = Toast.makeText(this, R.string.press_once_again_to_exit, Toast.LENGTH_SHORT);
                toast.show();
                lastBackPressTime = currentTime;
            } else {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                // With an empty back stack, the superclass handling finishes the activity.
                super.onBackPressed();
            }
        }
    }

    /**
     * Each secondary screen is added, not replaced, over the pager container under the shared tag
     * "MainFragment", with a back-stack entry so back removes it. commitAllowingStateLoss lets the
     * commit run even after state has been saved, but such a transaction is not kept if the
     * activity is restored.
     */
    private void showSettingsFragment(){
        drawerLayout.closeDrawers();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.activity_in,R.anim.activity_out,R.anim.activity_back_in,R.anim.activity_back_out);
        ft.addToBackStack(null);
        ft.add(R.id.contentContainer123, SettingFragment.newInstance(), "MainFragment");
        ft.commitAllowingStateLoss();
    }
    private void showPurchaseFragment(){
        drawerLayout.closeDrawers();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.activity_in,R.anim.activity_out,R.anim.activity_back_in,R.anim.activity_back_out);
        ft.addToBackStack(null);
        ft.add(R.id.contentContainer123, PaymentFragment.newInstance(), "MainFragment");
        ft.commitAllowingStateLoss();
    }
    /**
     * Shown from onCreate on first launch; closeIntro pops it and clears the first-launch flag.
     */
    private void showIntroFragment(){
        drawerLayout.closeDrawers();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.activity_in,R.anim.activity_out,R.anim.activity_back_in,R.anim.activity_back_out);
        ft.addToBackStack(null);
        ft.add(R.id.contentContainer123, IntroFragment.newInstance(), "MainFragment");
        ft.commitAllowingStateLoss();


    }

    /**
     * A new dialog is created on each call, and only the latest is kept in loadingDialog.
     */
    private void showLoadingDialog() {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setTitleText("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e42\u0e2b\u0e25\u0e14");
            loadingDialog.show();
    }

    /**
     * Assumes showLoadingDialog has run. showPurchaseResult and showError call this to close the
     * dialog opened in onProductPurchased.
     */
    private void hideLoadingDialog(){
        loadingDialog.dismiss();
    }

    /**
     * Any overlay still showing is removed first. The new one is built in a task posted to the
     * main thread, and setSingleTime makes the library show it only once. Its dismiss listener
     * drops the reference.
     */
    private void showCastIntro() {
        if (castOverlay != null) {
            castOverlay.remove();
        }
        if ((mediaRouteMenuItem != null) && mediaRouteMenuItem.isVisible()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    castOverlay = new IntroductoryOverlay.Builder(
                            MainActivity.this, mediaRouteMenuItem)
                            .setTitleText("Introducing Cast")
                            .setSingleTime()
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            castOverlay = null;
                                        }
                                    })
                            .build();
                    castOverlay.show();
                }
            });
        }
    }
    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * ArgbEvaluator interpolates each channel of the packed ARGB ints, so the toolbar passes
     * through mixed colors instead of jumping. One ColorDrawable is reused and recolored on every
     * frame. A negative duration keeps the animator's default length.
     */
    public static void animateToolbarColor(final View view, final int from, final int to, int duration) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            ColorDrawable colorDrawable = new ColorDrawable(from);

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                colorDrawable.setColor((int) valueAnimator.getAnimatedValue());
                view.setBackgroundDrawable(colorDrawable);
            }
        });
        if (duration >= 0) {
            colorAnimation.setDuration(duration);
        }
        colorAnimation.start();
    }

    private void setTopFragmentFullscreen(boolean isFullscreen) {
        // Does nothing when the player fragment is not attached.
        Fragment topFrag = getSupportFragmentManager().findFragmentByTag("topFragment");
        if (topFrag != null) {
            ((MediaPlayerFragment) topFrag).setFullscreen(isFullscreen);
        }
    }

    /**
     * Portrait is applied unless portrait is locked and draggableView.isMaximized() returns true. Landscape
     * and reverse landscape are applied only when landscape is not locked and draggableView.isMaximized()
     * returns true. Any other value is ignored.
     */
    public void applyRequestedOrientation(int requestedOrientation) {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Portrait lock
            if (!portraitLocked || !draggableView.isMaximized()) {
                setRequestedOrientation(requestedOrientation);
            }
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            // Landscape lock
            if (!landscapeLocked && draggableView.isMaximized()) {
                setRequestedOrientation(requestedOrientation);
            }
        }
    }
    // Maps the sensor angle to a target orientation and applies it after a short delay
    private void handleOrientationChange(int orientation) {
        // Only positive angles are handled. The listener reports -1 (ORIENTATION_UNKNOWN) when the
        // device lies flat, and 0 is skipped as well.
        if (orientation > 0) {
            int newMode = -1;

            switch (orientationMode) {
                // From portrait: 66–125° asks for reverse landscape, 246–295° for landscape and
                // 296–359° for portrait; every other positive angle below 296 yields -1. For
                // example, 90 gives reverse landscape, 270 gives landscape, and 180 or 10 give no
                // change.
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    if (orientation >= 66 && orientation <= 125) {
                        newMode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else if (orientation >= 246 && orientation <= 295) {
                        newMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else if (orientation < 296 && (orientation > 65 || orientationMode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                        newMode = -1;
                    } else {
                        newMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    break;
                // From either landscape: 206–335° asks for landscape and 26–155° for reverse
                // landscape, unless that is already the current mode; 1–25° and 336–359° ask for
                // portrait. For example, from landscape, 90 gives reverse landscape, 270 gives -1
                // and 350 gives portrait.
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    if (orientation < 336 && orientation > 25) {
                        if (orientation >= 206 && orientation <= 335 && orientationMode != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            newMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        } else if (orientation >= 26 && orientation <= 155 && orientationMode != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            newMode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        } else {
                            newMode = -1;
                        }
                    } else {
                        newMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    break;
            }

            // A -1 result cancels any pending change, so an angle must stay in one range for the
            // whole delay.
            if (newMode == -1) {
                pendingOrientation = -1;
                if (orientationRunnable != null) {
                    handler.removeCallbacks(orientationRunnable);
                    orientationRunnable = null;
                }
            } else {
                // A repeated reading of the same target leaves the running timer alone. A
                // different target replaces the timer and restarts the wait.
                if (pendingOrientation != newMode) {
                    pendingOrientation = newMode;
                    if (orientationRunnable != null) {
                        handler.removeCallbacks(orientationRunnable);
                    }

                    final int target = pendingOrientation;
                    orientationRunnable = new Runnable() {
                        public void run() {
                            // On firing, the target becomes orientationMode and its own lock is
                            // cleared before applyRequestedOrientation. The sensor therefore
                            // overrides a lock set by setOrientationLock, but landscape is still
                            // applied only while the panel is maximized.
                            pendingOrientation = -1;

                            orientationMode = target;
                            switch (orientationMode) {
                                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                                    if (portraitLocked) {
                                        portraitLocked = false;
                                    }
                                    break;
                                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                                    if (landscapeLocked) {
                                        landscapeLocked = false;
                                    }
                                    break;
                            }

                            applyRequestedOrientation(orientationMode);
                        }
                    };

                    // Example: tilting to 270° at time t and holding it applies landscape at t+600
                    // ms. A no-change reading at t+300 ms cancels the change.
                    handler.postDelayed(orientationRunnable, 600);
                }
            }
        }
    }


    /**
     * Must run before setupUi, which uses every view looked up here.
     */
    private void bindViews() {


         contentContainer = (FrameLayout) findViewById(R.id.contentContainer123);

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        toolbar = (Toolbar) findViewById(R.id.activity_main_tb_main);
        viewPager = (CustomViewPager) findViewById(R.id.activity_main_vp_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        loginWidget =(LoginViewWidget) findViewById(R.id.activity_main_login_widget);
        drawerContainer = (LinearLayout) findViewById(R.id.activity_main_li);
        drawerMenu = (MenuListDrawerView) findViewById(R.id.activity_main_drawer_menu);

    }






    private void setupUi() {
        // Created first, with the configured public key and this activity as the handler for
        // billing callbacks.
        controller = BillingProcessor.newBillingProcessor(this, Constants.CryptoConfig.publicKey, this);
        controller.initialize();
        setupToolbar();
        // Swiping is disabled, so only the bottom navigation changes pages.
        viewPager.setPagingEnabled(false);
        BottomNavHelper.disableShiftMode(bottomNavigation);
        BottomNavHelper.applyTabColors(bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Each tab animates the toolbar from the current color over 200 ms, records the
                // new color for saving, tints the drawer and login icons with a tab index, and
                // shows its page. Live maps to page 1 and browse to page 2.
                switch (item.getItemId()) {
                    case R.id.bottom_navigation_main:
                        animateToolbarColor(toolbar, toolbarColor, ContextCompat.getColor(MainActivity.this, R.color.colorMainBlue), 200);
                        toolbarColor = ContextCompat.getColor(MainActivity.this, R.color.colorMainBlue);
                        drawerMenu.setIconTintColor(0);
                        loginWidget.setIconTintColor(0);
                        viewPager.setCurrentItem(0);
                        AnalyticsTracker.trackHomeClick();
                        AnalyticsTracker.trackHomeTabScreen(getActivity());

                        break;
                    case R.id.bottom_navigation_browse:
                        animateToolbarColor(toolbar, toolbarColor, ContextCompat.getColor(MainActivity.this, R.color.colorMainGreen), 200);
                        toolbarColor = ContextCompat.getColor(MainActivity.this, R.color.colorMainGreen);
                        drawerMenu.setIconTintColor(2);
                        loginWidget.setIconTintColor(2);
                        viewPager.setCurrentItem(2);
                        AnalyticsTracker.trackCategoryTabClick();
                        AnalyticsTracker.trackBrowseTabScreen(getActivity());

                        break;
                    case R.id.bottom_navigation_live:
                        animateToolbarColor(toolbar, toolbarColor, ContextCompat.getColor(MainActivity.this, R.color.colorMainOrange), 200);
                        toolbarColor = ContextCompat.getColor(MainActivity.this, R.color.colorMainOrange);
                        drawerMenu.setIconTintColor(1);
                        loginWidget.setIconTintColor(1);
                        viewPager.setCurrentItem(1);
                        AnalyticsTracker.trackLiveTvClick();
                        AnalyticsTracker.trackLiveTabScreen(getActivity());

                        break;

                    case R.id.bottom_navigation_wishlist:
                        animateToolbarColor(toolbar, toolbarColor, ContextCompat.getColor(MainActivity.this, R.color.colorMainPink), 200);
                        toolbarColor = ContextCompat.getColor(MainActivity.this, R.color.colorMainPink);
                        drawerMenu.setIconTintColor(3);
                        loginWidget.setIconTintColor(3);
                        viewPager.setCurrentItem(3);
                        AnalyticsTracker.trackWishlistClick();
                        AnalyticsTracker.trackWishlistTabScreen(getActivity());

                        break;

                    default:
                        break;
                }
                // Rebuilding the menu runs onCreateOptionsMenu again, which shows the view-type
                // item only on pages 2 and 3.
                invalidateOptionsMenu();
                return true;
            }
        });
        setupMenuListeners();
        refreshLoginState();
        reloadData();
        loginWidget.setLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoginScreen();
            }
        });

        // With pages 0 to 3, a limit of 4 keeps every tab fragment alive while switching.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        initFragments();
        setupDraggablePanel();

        // Posted so the bottom bar has been measured; its height becomes the cast mini
        // controller's bottom padding.
        bottomNavigation.post(new Runnable() {
            @Override
            public void run() {
                int bottomHeight = bottomNavigation.getMeasuredHeight();
                findViewById(R.id.castMiniController)
                        .setPadding(0, 0, 0, bottomHeight);
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(createBackStackListener());

    }



    /**
     * If the Facebook app is installed and enabled with a version code of at least 3002850, the
     * result is a facewebmodal deep link wrapping facebookUrl. A lower version gets a page deep
     * link built from facebookPageId. A disabled app or a missing package (NameNotFoundException)
     * gets the plain facebookUrl.
     */
    public String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String url;
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated =  packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if(activated){
                if((versionCode >= 3002850)){
                    url = "fb://facewebmodal/f?href=" + facebookUrl;
                }else{
                    url = "fb://page/" + facebookPageId;
                }
            } else{
                url = facebookUrl;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url = facebookUrl;
        }
        return url;
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Entry point for sensor angles, which the orientation listener calls only while the panel is
     * expanded.
     */
    public void onSensorOrientation(int orientation) {

        handleOrientationChange(orientation);
    }

    @Override
    public void showCountdown(int remainDays,long accessToken,long remainAccess) {
        loginWidget.showRemainDays(remainDays,accessToken,remainAccess);
    }

    /**
     * Records the click for analytics, then stacks the detail screen with fade animations, like
     * the other secondary screens.
     */
    public void openProductFragment(int id,String title) {
        AnalyticsTracker.trackCartoonDetailClick(id,title);
        drawerLayout.closeDrawers();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fast_fade_in,R.anim.fast_fade_out,R.anim.fast_fade_in,R.anim.fast_fade_out);
        ft.addToBackStack(null);
        ft.add(R.id.contentContainer123, CartoonDetailFragment.newInstance(id), "MainFragment");
        ft.commitAllowingStateLoss();

    }
    /**
     * Only the analytics event depends on viewType, and other values send none. Either way the
     * presenter loads the links, and showLinks then opens the panel.
     */
    public void onItemSelected(int id,String title,int viewType) {
        if(viewType == Constants.ViewType.viewTypeGrid){
            AnalyticsTracker.trackPlayClick(id,title);
        } else if (viewType == Constants.ViewType.viewTypeList){
            AnalyticsTracker.trackCardInstantPlayClick(id,title);
        }

        presenter.loadLinks(id,getApplicationContext());

    }
    public void openGridFragment(int categoryId, String url, boolean isRecommend, String title) {
        drawerLayout.closeDrawers();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);

        ft.add(R.id.contentContainer123, GridFragment.newInstance(categoryId,url, isRecommend,title), "MainFragment");
        ft.setCustomAnimations(R.anim.fast_fade_in,R.anim.fast_fade_out,R.anim.fast_fade_in,R.anim.fast_fade_out);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBillingError(int errorCode, Throwable throwable) {

        // Billing errors are only printed, and a null throwable is skipped.
        if(throwable!=null) {
            throwable.printStackTrace();

        }
    }

    /**
     * Stores the episode, maximizes the panel, refreshes the player view and marks the episode in
     * the bottom list. The list step is skipped if its fragment is not attached.
     */
    @Override
    public void showLinks(com.caldavan.ganggartoonandroid.activity.main.video.Episode link) {
        this.mainData = link;
        showPanel();
        refreshTopFragment();

        Fragment bottomFrag = getSupportFragmentManager().findFragmentByTag("bottomFragment");
        if (bottomFrag != null) {
            ((BottomFragment)bottomFrag).selectEpisode(link);
        }
    }

    @Override
    public void showPurchaseResult(String data) {
        hideLoadingDialog();
        final InfoDialog dialog = new InfoDialog(this);
        dialog.setTitleText(getString(R.string.dialog_success_title));
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Both the dialog and the countdown refresh are skipped while the activity is finishing.
        if(!isFinishing()){
            dialog.show();
            presenter.loadCountdown();
        }
    }
    @Override
    public void onProductPurchased(String purchaseState, TransactionDetails purchase) {
        // Runs the same back handling as a key press before the loading dialog appears, so a
        // stacked secondary screen is popped through handleBackPress.
        onBackPressed();
        showLoadingDialog();
        if(purchase!=null) {
            // showPurchaseResult and showError both hide the loading dialog opened here.
            presenter.purchaseItem(purchaseState, purchase.purchaseInfo.purchaseData.purchaseToken, this);
        } else {
            showErrorDialog(getString(R.string.text_system_failure));

        }
    }

    @Override
    public void showEpisodes(List<Episode> episodes, String title) {
        Fragment bottomFrag = getSupportFragmentManager().findFragmentByTag("bottomFragment");
        if (bottomFrag != null) {
            ((BottomFragment)bottomFrag).setItems(episodes,title);
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    public void openBannerDetail(int movieId, String title) {
        AnalyticsTracker.trackCartoonDetailBannerClick(movieId,title);
        drawerLayout.closeDrawers();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fast_fade_in,R.anim.fast_fade_out,R.anim.fast_fade_in,R.anim.fast_fade_out);
        ft.addToBackStack(null);
        ft.add(R.id.contentContainer123, CartoonDetailFragment.newInstance(movieId), "MainFragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showError(String error) {
        hideLoadingDialog();
        final InfoDialog dialog = new InfoDialog(this);
        dialog.setTitleText(getString(R.string.dialog_error_title));
        dialog.setDescription(error);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!isFinishing()){
            dialog.show();
        }
    }

    /**
     * Does nothing until both the login widget and the drawer menu are bound. Replacing the
     * adapter rebuilds the tab fragments for the new login state. The current page index is read
     * first and set again afterwards, so the same tab stays shown.
     */
    @Override
    public void refreshLoginState() {
        if(loginWidget!=null){
            if(drawerMenu!=null) {
                loginWidget.showLoggedIn(UserPrefs.getInstance().hasUserToken());
                loginWidget.setUsername(UserPrefs.getInstance().getUsername(),UserPrefs.getInstance().getEmail());
                drawerMenu.setLogoutVisible(UserPrefs.getInstance().hasUserToken());
                reloadData();
                if (pagerAdapter != null && viewPager != null) {
                    int currentItem = viewPager.getCurrentItem();

                    pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentItem);
                }

            }
        }

    }

    /**
     * Locking to portrait clears the portrait lock and sets the landscape lock, locking to
     * landscape does the reverse, and the orientation is then requested. After
     * setOrientationLock(PORTRAIT), direct landscape requests are refused until the sensor task
     * confirms a landscape angle and clears the flag. Other values change no flag.
     */
    public void setOrientationLock(int lock) {
        if (lock == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && portraitLocked) {
            portraitLocked = false;
        }

        if (lock == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && landscapeLocked) {
            landscapeLocked = false;
        }

        if (lock == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            landscapeLocked = true;
        }

        if (lock == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            portraitLocked = true;
        }

        applyRequestedOrientation(lock);
    }
    @Override
    public void onPurchaseFinished(String productID) {
        // Consuming the purchase lets the same product be bought again.
        controller.consumePurchase(productID);
    }
    /**
     * Skipped when the controller view or the bottom bar is missing. The padding is set in a
     * posted task, so the bar's measured height is current.
     */
    public void updateCastMiniPadding() {
        if (findViewById(R.id.castMiniController) == null || bottomNavigation == null) {
            return;
        }
        bottomNavigation.post(new Runnable() {
            @Override
            public void run() {
                int bottomHeight = bottomNavigation.getMeasuredHeight();
                findViewById(R.id.castMiniController)
                        .setPadding(0, 0, 0, bottomHeight);
            }
        });
    }
    public void playSeries(int id){
        presenter.loadMovieDetail(id);
    }

    /**
     * The dialog cannot be closed by touching outside it. The text size is adjusted after show,
     * once the dialog's views exist.
     */
    public void showErrorDialog(String message) {

            AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                    .create();
            dialog.setTitle(R.string.string_title_sorry);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


            dialog.show();
            DialogUtils.applyBodyTextSize(dialog);
    }

    public void clearCastMiniPadding() {
        if (findViewById(R.id.castMiniController) != null) {
            findViewById(R.id.castMiniController)
                    .setPadding(0, 0, 0, 0);
        }
    }
    /**
     * Reflects the flag kept by the draggable listener, not the panel library's own state.
     */
    public boolean isPanelExpanded(){
        return panelExpanded;
    }
    /**
     * Stops the player and empties the episode list, skipping either fragment if it is not
     * attached. Called when the panel closes to either side and on logout.
     */
    public void resetPanelState() {
        panelDragging = false;

        Fragment bottomFrag = getSupportFragmentManager().findFragmentByTag("bottomFragment");
        if (bottomFrag != null) {
            ((BottomFragment)bottomFrag).onEmpty();
        }

        Fragment topFrag = getSupportFragmentManager().findFragmentByTag("topFragment");
        if (topFrag != null) {
            ((MediaPlayerFragment)topFrag).releasePlayer();
        }
    }
    /**
     * If the requested orientation is not portrait, portrait is locked first, the panel is
     * minimized 100 ms later if expanded, and it closes to the left 300 ms after that. In portrait
     * the minimize is immediate, and closing follows 300 ms later.
     */
    public void restoreOrientation() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setOrientationLock(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (panelExpanded) {
                        draggablePanel.minimize();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            draggablePanel.closeToLeft();
                        }
                    }, 300);
                }
            }, 100);
        } else {
            if (panelExpanded) {
                draggablePanel.minimize();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    draggablePanel.closeToLeft();
                }
            }, 300);
        }
    }

    /**
     * Returns true whenever the panel is neither closed to the right nor minimized, for example
     * while maximized.
     */
    public boolean isPanelCollapsed(){
        return !draggablePanel.isClosedAtRight() && !draggablePanel.isMinimized();
    }
    public void requestPanelLayout() {
        if (draggableView != null) {
            draggableView.requestLayout();
        }
    }
    public void collapsePanel(){
        draggablePanel.minimize();
    }
    /**
     * Uses draggableView, which exists only after setupDraggablePanel.
     */
    public void refreshTopFragment(){
        draggableView.refreshTopView();
    }
    /**
     * Makes the panel visible before maximizing it; onBackPressed treats a GONE panel as not open.
     */
    public void showPanel() {
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
    }

    /**
     * The top player is ready once the panel is set up; the panel is closed until a video is
     * chosen.
     */
    public void onPlayerReady() {
        draggablePanel.closeToRight();
    }
    /**
     * Reads the same window flag that enterFullscreen sets and exitFullscreen clears.
     */
    public boolean isFullScreen() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
    public void enterFullScreen() {
        enterFullscreen();
    }
    public void exitFullScreen() {
        exitFullscreen();
    }

    public Activity getActivity(){
        return MainActivity.this;
    }

    /**
     * Starts the login activity for a result; a successful return refreshes the widget, the drawer
     * and the tabs.
     */
    public void openLoginScreen(){
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivityForResult(loginIntent,1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results go to the billing library. Request code 1 matches openLoginScreen.
        // Results other than OK leave the state unchanged.
        controller.handleActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                refreshLoginState();
            }
        }
    }
    @Override
    public void onBackPressed() {

        // The keyboard is hidden on every back press, before any branch.
        hideKeyboard(getCurrentFocus());

        // With a visible, maximized panel, back minimizes it when the requested orientation is
        // portrait; otherwise it requests portrait through setOrientationLock instead. Every other
        // case goes to handleBackPress.
        if(draggablePanel!=null) {
            if (!draggablePanel.isMaximized() || draggablePanel.getVisibility() == View.GONE) {
                handleBackPress();
            } else {
                if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    draggablePanel.minimize();
                } else {

                    setOrientationLock(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else {
            handleBackPress();
        }
    }
    /* (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After each configuration change, the requested orientation is reset to follow the
        // sensor: full sensor on page 1, full user elsewhere. The new orientation then switches
        // the player's fullscreen on or off, and the player's loading indicator is hidden.
        if(viewPager.getCurrentItem()==1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen();
            setTopFragmentFullscreen(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();
            setTopFragmentFullscreen(true);
        }
        Fragment topFrag = getSupportFragmentManager().findFragmentByTag("topFragment");
        if (topFrag != null) {
            ((MediaPlayerFragment)topFrag).hideLoading();
        }
    }
    @Override
    public void onCreate(Bundle inState) {

        super.onCreate(inState);
        setContentView(R.layout.activity_main);
        // The presenter is created before any setup, because setupUi already reaches it through
        // refreshLoginState and reloadData.
        presenter = new MainPresenterImpl(this,getApplicationContext());


        // The saved toolbar color is read before setupUi, so setupToolbar paints it instead of the
        // default.
        if (inState != null) {
            toolbarColor = inState.getInt("previousColor");
        }

        // Check if intent is from deep link
        if (getIntent().getStringExtra("scheme") != null && getIntent().getStringExtra("scheme").equals("verifyEmail")) {
        }


        bindViews();

        setupUi();
        presenter.onCreate();
        // On first launch the intro screen is stacked over the pages.
        if(UserPrefs.getInstance().isFirstTimeLaunch()){
            showIntroFragment();
        }
        isActive = true;
        // handler must exist before the orientation listener can post debounce tasks; the listener
        // itself is enabled only in onResume.
        handler = new Handler();
        orientationListener = new OrientationEventListener(MainActivity.this) {

            @Override
            public void onOrientationChanged(int orientation) {

                try {
                    // On page 1, each sensor event passes the current configuration to the cached
                    // tab fragment. Failures are swallowed, so the sensor handling below still
                    // runs.
                    if (viewPager.getCurrentItem() == 1) {
                        Fragment frag = pagerAdapter.getCachedFragment(1);
                        if (frag != null) {
                            frag.onConfigurationChanged(getResources().getConfiguration());
                        }
                    }
                } catch (Exception e) {

                }

                // orientationPending forces portrait; otherwise angles are processed only while
                // the panel is expanded.
                if (orientationPending) {
                    lockPortrait();
                } else if (panelExpanded) {
                    onSensorOrientation(orientation);
                }
            }
        };

        getSupportFragmentManager().addOnBackStackChangedListener(createBackStackListener());

        castStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int newState) {
                // Once the first-launch intro is done, any state other than no devices available
                // shows the cast intro overlay. The listener is attached in onResume and removed
                // in onPause.
                if (newState != CastState.NO_DEVICES_AVAILABLE) {
                    if(!UserPrefs.getInstance().isFirstTimeLaunch()) {
                        showCastIntro();
                   }
                }
            }
        };


        castContext = CastContext.getSharedInstance(this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // optionsMenu must be set before updateViewTypeIcon, which dereferences it.
        this.optionsMenu = menu;

        getMenuInflater().inflate(R.menu.toolbar_menu_main, menu);

            mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                    menu, R.id.media_route_menu_item);

        updateViewTypeIcon();

        // Item 0 carries the view-type icon set by updateViewTypeIcon and is shown only on pages 2
        // and 3.
        if(viewPager.getCurrentItem()==3 || viewPager.getCurrentItem()==2) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
         }
        previousTabIndex = viewPager.getCurrentItem();
        return true;
    }

    @Override
    public void onDestroy() {
        isActive = false;
        // The sensor listener is disabled before the presenter and the billing processor are
        // released.
        orientationListener.disable();
        super.onDestroy();
        presenter.onDestroy();
        if(controller!=null) {
            controller.release();
        }
        System.exit(0);
    }


    private Menu optionsMenu;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // A home click handled by the drawer toggle refreshes the countdown and returns true
        // without reaching the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            presenter.loadCountdown();
        } else {
            switch (item.getItemId()) {
                case R.id.toolbar_menu_search:
                    showSearchFragment();
                    break;
                case R.id.toolbar_menu_listview:
                    // List switches to grid, and any other stored type switches to list.
                    if (UserPrefs.getInstance().getItemViewType() == Constants.ViewType.viewTypeList) {
                        UserPrefs.getInstance().setItemViewType(Constants.ViewType.viewTypeGrid);
                    } else {
                        UserPrefs.getInstance().setItemViewType(Constants.ViewType.viewTypeList);
                    }
                    updateViewTypeIcon();
                    // Subscribers on the default EventBus receive the newly stored view type.
                    postItemViewTypeEvent();

                    break;
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause(){
        super.onPause();
        presenter.onPause();
        orientationListener.disable();

        if (castContext != null) {
            castContext.removeCastStateListener(castStateListener);
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer toggle's icon after state restore, so it matches a drawer that is
        // already open.
        drawerToggle.syncState();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag saved in onSaveInstanceState, then refreshes the login UI for the
        // current token.
        menuItemState = savedInstanceState.getBoolean("menuItem");
        refreshLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();

        if (castContext != null) {
            castContext.addCastStateListener(castStateListener);
        }

        orientationListener.enable();

        // The countdown reloads on each resume, but only for a logged-in user.
        if(UserPrefs.getInstance().hasUserToken()) {
            reloadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate and onRestoreInstanceState.
        outState.putInt("previousColor", toolbarColor);
        outState.putBoolean("menuItem", menuItemState);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    /**
     * Publishes the stored view type on the default EventBus; called after the toolbar toggle
     * changes it.
     */
    public void postItemViewTypeEvent(){
        ItemViewTypeEvent event = new ItemViewTypeEvent(UserPrefs.getInstance().getItemViewType());
        event.setViewType(UserPrefs.getInstance().getItemViewType());
        EventBus.getDefault().post(event);
    }
    /**
     * Requires onCreateOptionsMenu to have stored optionsMenu. Grid, list and any other stored
     * value each get their own icon.
     */
    public void updateViewTypeIcon(){
        if(UserPrefs.getInstance().getItemViewType() == Constants.ViewType.viewTypeGrid){
            optionsMenu.getItem(0).setIcon(R.drawable.ic_apps_white_24px);
        } else if(UserPrefs.getInstance().getItemViewType() == Constants.ViewType.viewTypeList){
            optionsMenu.getItem(0).setIcon(R.drawable.ic_view_list_white_24px);
        } else {
            optionsMenu.getItem(0).setIcon(R.drawable.ic_apps_gray_24px);

        }
    }

    /**
     * Does nothing with an empty back stack. Otherwise it pops the top screen, clears the
     * first-launch flag and passes -1 to the cast listener, which differs from
     * NO_DEVICES_AVAILABLE, so the cast intro can appear.
     */
    public void closeIntro(){
        if(getSupportFragmentManager().getBackStackEntryCount()>0) {
            getSupportFragmentManager().popBackStack();
            UserPrefs.getInstance().setFirstTimeLaunch(false);
            castStateListener.onCastStateChanged(-1);
        }
    }
    public void showSearchFragment(){
        drawerLayout.closeDrawers();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fast_fade_in,R.anim.fast_fade_out,R.anim.fast_fade_in,R.anim.fast_fade_out);
        ft.addToBackStack(null);
        ft.add(R.id.contentContainer123, SearchFragment.newInstance(), "MainFragment");
        ft.commitAllowingStateLoss();
    }
    public void showRedeemFragment(){
        drawerLayout.closeDrawers();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.activity_in,R.anim.activity_out,R.anim.activity_back_in,R.anim.activity_back_out);

        ft.addToBackStack(null);
        ft.add(R.id.contentContainer123, RedeemFragment.newInstance(), "MainFragment");
        ft.commitAllowingStateLoss();
    }
    public void reloadData(){
            presenter.loadCountdown();
    }
    /**
     * Opens the panel like showLinks, but clears the episode selection instead of marking one.
     */
    public void showBottomContent(){
        showPanel();
        refreshTopFragment();
        Fragment bottomFrag = getSupportFragmentManager().findFragmentByTag("bottomFragment");
        if (bottomFrag != null) {
            ((BottomFragment)bottomFrag).clearSelection();
        }
    }
    /**
     * Hides both bars; showToolbars below makes them visible again.
     */
    public void hideToolbars(){
        bottomNavigation.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
    }
    public void showToolbars(){
        bottomNavigation.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
    }
}
