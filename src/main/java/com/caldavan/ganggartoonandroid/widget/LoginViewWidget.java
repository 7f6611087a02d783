/*
 * A compound header view on StateFrameLayout that shows either a login prompt or the signed-in
 * user's name, welcome text and remaining time, and recolors itself for one of four themes. Every
 * constructor inflates widget_login into this view and then binds the child views by id, so the
 * public methods rely on that layout being present. Callers switch the mode with showLoggedIn,
 * fill the text fields separately, and set the color and the login click handler independently.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;
import com.caldavan.ganggartoonandroid.widget.error.StateFrameLayout;

public class LoginViewWidget extends StateFrameLayout {

    private FrameLayout topLayout;
    private TextView loginButton;
    private TextView usernameView;
    private TextView remainDayView;
    private FrameLayout profileLayout;
    private ImageView iconView;
    private TextView welcomeView;

    /**
     * Holds the login button's background as of the last setIconTintColor call; each call
     * reassigns it before changing the stroke.
     */
    private GradientDrawable strokeDrawable;

    /**
     * Skips applyAttributes because an instance created in code has no AttributeSet.
     */
    public LoginViewWidget(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    public LoginViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        bindViews();
        applyAttributes(attrs, 0, 0);
    }

    public LoginViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        bindViews();
        applyAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoginViewWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
        bindViews();
        applyAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void inflateLayout() {
        // Passing this as the root attaches the inflated children directly to this view.
        inflate(getContext(), R.layout.widget_login, this);
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    /**
     * Every id must exist in widget_login; a missing one leaves its field null, and the first
     * method that uses it throws NullPointerException.
     */
    private void bindViews() {
        topLayout = (FrameLayout) findViewById(R.id.activity_main_user_login_top_layout);
        loginButton = (TextView) findViewById(R.id.activity_main_tv_login);
        usernameView = (TextView) findViewById(R.id.activity_main_username);
        remainDayView = (TextView) findViewById(R.id.activity_main_tv_remain_day);
        iconView = (ImageView) findViewById(R.id.activity_main_user_login_icon);
        welcomeView = (TextView) findViewById(R.id.activity_main_tv_welcome);
        profileLayout = (FrameLayout) findViewById(R.id.activity_main_user_login_profile_fl);
    }

    public void showRemainDays(int day, long hours, long minutes) {
        // The text is the remain_title string, the day count, the remain_day string, then hours
        // and minutes, each followed by a fixed unit word. For example, day 3, hours 5 and minutes
        // 20 give the title, 3, the day label, 5, the hour word, 20 and the minute word, ending
        // with a trailing space.
        remainDayView.setText(getContext().getString(R.string.remain_title) + " " + day + " " + getContext().getString(R.string.remain_day) + " " + hours + " ชั่วโมง " + minutes + " นาที ");
    }

    public void setUsername(String username, String complete_name){
        // The full name is used whenever it is non-null, even when it is empty, which leaves the
        // text blank; username is shown only when complete_name is null.
        if (complete_name != null)
            usernameView.setText(complete_name);
        else
            usernameView.setText(username);
    }

    public void showLoggedIn(boolean loggedIn) {

       // Unlike INVISIBLE, GONE frees the hidden views' space, so the layout collapses to the
       // visible set; both branches also swap the icon image to match the mode.
       if (loggedIn){
            usernameView.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            remainDayView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_photo_camera_black_48dp);
            welcomeView.setVisibility(View.VISIBLE);
        }else{
            usernameView.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            remainDayView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.ic_lock_outline_black_24px);
            welcomeView.setVisibility(View.GONE);
        }
    }

    public void setIconTintColor(int tintColorIndex) {
        // Index 0 is blue, 1 orange, 2 green and 3 pink, and any other value, negative ones
        // included, falls back to blue as 0 does. Each branch sets the same four things: the login
        // button's border, the profile background, the top bar color and the remaining-time text
        // color.
        switch (tintColorIndex) {
            case 0:
                // The cast requires the login button's background to be a GradientDrawable, and
                // any other drawable type throws ClassCastException. setStroke changes that
                // drawable in place, with a width taken from DeviceUtils.dpToPx for 1 in this
                // Context.
                strokeDrawable = (GradientDrawable)loginButton.getBackground();
                strokeDrawable.setStroke(DeviceUtils.dpToPx(getContext(), 1), ContextCompat.getColor(getContext(), R.color.colorMainBlue));
                profileLayout.setBackground(getResources().getDrawable(R.drawable.user_icon_blue));
                topLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorMainBlue));
                remainDayView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorMainBlue));
                break;
            case 1:
                strokeDrawable = (GradientDrawable)loginButton.getBackground();
                strokeDrawable.setStroke(DeviceUtils.dpToPx(getContext(), 1), ContextCompat.getColor(getContext(), R.color.colorMainOrange));
                profileLayout.setBackground(getResources().getDrawable(R.drawable.user_icon_orange));
                topLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorMainOrange));
                remainDayView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorMainOrange));
                break;
            case 2:
                strokeDrawable = (GradientDrawable)loginButton.getBackground();
                strokeDrawable.setStroke(DeviceUtils.dpToPx(getContext(), 1), ContextCompat.getColor(getContext(), R.color.colorMainGreen));
                profileLayout.setBackground(getResources().getDrawable(R.drawable.user_icon_green));
                topLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorMainGreen));
                remainDayView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorMainGreen));
                break;
            case 3:
                strokeDrawable = (GradientDrawable)loginButton.getBackground();
                strokeDrawable.setStroke(DeviceUtils.dpToPx(getContext(), 1), ContextCompat.getColor(getContext(), R.color.colorMainPink));
                profileLayout.setBackground(getResources().getDrawable(R.drawable.user_icon_pink));
                topLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorMainPink));
                remainDayView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorMainPink));
                break;
            // Matches case 0, so an out-of-range index still leaves a complete, consistent color
            // set.
            default:
                strokeDrawable = (GradientDrawable)loginButton.getBackground();
                strokeDrawable.setStroke(DeviceUtils.dpToPx(getContext(), 1), ContextCompat.getColor(getContext(), R.color.colorMainBlue));
                profileLayout.setBackground(getResources().getDrawable(R.drawable.user_icon_blue));
                topLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorMainBlue));
                remainDayView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorMainBlue));
        }

    }

    /**
     * Replaces any listener set earlier; View.setOnClickListener also makes the button clickable.
     */
    public void setLoginListener(OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }
}
