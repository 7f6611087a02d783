/*
 * A navigation drawer menu on StateFrameLayout with five rows: purchase, redeem, fan page,
 * settings and logout. Each constructor inflates view_drawer_list_menu into this view and then
 * looks up every row and its icon by id, so the setters work only after construction has bound
 * them. Callers attach a click listener for each row, may hide the logout row, and can tint all
 * five icons with one theme color.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.widget.error.StateFrameLayout;

public class MenuListDrawerView extends StateFrameLayout {
    /**
     * The clickable row containers; listeners go on these rather than on the icons, so taps on a
     * row's container trigger its handler.
     */
    LinearLayout purchaseButton;
    LinearLayout redeemButton;
    LinearLayout fanPageButton;
    LinearLayout settingButton;
    LinearLayout logoutButton;

    /**
     * The icon inside each row, kept separately so setIconTintColor can tint just the image and
     * leave the row as laid out.
     */
    ImageView purchaseIcon;
    ImageView redeemIcon;
    ImageView fanPageIcon;
    ImageView settingIcon;
    ImageView logoutIcon;

    /**
     * Skips applyAttributes because an instance created in code has no AttributeSet to read.
     */
    public MenuListDrawerView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    /**
     * Inflation must come before bindViews, since the ids are looked up among the inflated
     * children.
     */
    public MenuListDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        bindViews();
        applyAttributes(attrs, 0, 0);
    }

    public MenuListDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        bindViews();
        applyAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * Marked for Lollipop because the four-argument View super constructor exists only from that
     * API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuListDrawerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
        bindViews();
        applyAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void inflateLayout() {
        // Passing this as the root attaches the layout's views directly as children of this view.
        inflate(getContext(), R.layout.view_drawer_list_menu, this);
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    /**
     * A missing id leaves its field null, and the matching setter or tint call then throws
     * NullPointerException.
     */
    private void bindViews() {
        purchaseButton = (LinearLayout) findViewById(R.id.btn_drawer_menu_purchase);
        redeemButton = (LinearLayout) findViewById(R.id.btn_drawer_menu_redeem);
        fanPageButton = (LinearLayout) findViewById(R.id.btn_drawer_menu_fb_fanpage);
        settingButton = (LinearLayout) findViewById(R.id.btn_drawer_menu_setting);
        logoutButton = (LinearLayout) findViewById(R.id.btn_drawer_menu_logout);

        purchaseIcon = (ImageView) findViewById(R.id.btn_drawer_menu_purchase_iv);
        redeemIcon = (ImageView) findViewById(R.id.btn_drawer_menu_redeem_iv);
        fanPageIcon = (ImageView) findViewById(R.id.btn_drawer_menu_fb_fanpage_iv);
        settingIcon = (ImageView) findViewById(R.id.btn_drawer_menu_setting_iv);
        logoutIcon = (ImageView) findViewById(R.id.btn_drawer_menu_logout_iv);
    }


    /**
     * GONE removes the logout row from layout so it takes no space; hiding the row keeps its
     * listener and its tint.
     */
    public void setLogoutVisible(boolean visible){
        if (visible){
            this.logoutButton.setVisibility(View.VISIBLE);
        }else{
            this.logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Index 0 is blue, 1 orange, 2 green and 3 pink, and any other value is treated as 0.
     * ColorStateList.valueOf gives one color for every state, so pressed or disabled icons keep
     * the same tint.
     */
    public void setIconTintColor(int tintColorIndex) {
        switch (tintColorIndex) {
            case 0:
                // ImageViewCompat lets this call be made on API levels below Lollipop, where
                // ImageView has no setImageTintList of its own; the logout icon is tinted even
                // while its row is hidden.
                ImageViewCompat.setImageTintList(purchaseIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                ImageViewCompat.setImageTintList(redeemIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                ImageViewCompat.setImageTintList(fanPageIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                ImageViewCompat.setImageTintList(settingIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                ImageViewCompat.setImageTintList(logoutIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                break;
            case 1:
                ImageViewCompat.setImageTintList(purchaseIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainOrange)));
                ImageViewCompat.setImageTintList(redeemIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainOrange)));
                ImageViewCompat.setImageTintList(fanPageIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainOrange)));
                ImageViewCompat.setImageTintList(settingIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainOrange)));
                ImageViewCompat.setImageTintList(logoutIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainOrange)));
                break;
            case 2:
                ImageViewCompat.setImageTintList(purchaseIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainGreen)));
                ImageViewCompat.setImageTintList(redeemIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainGreen)));
                ImageViewCompat.setImageTintList(fanPageIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainGreen)));
                ImageViewCompat.setImageTintList(settingIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainGreen)));
                ImageViewCompat.setImageTintList(logoutIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainGreen)));
                break;
            case 3:
                ImageViewCompat.setImageTintList(purchaseIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainPink)));
                ImageViewCompat.setImageTintList(redeemIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainPink)));
                ImageViewCompat.setImageTintList(fanPageIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainPink)));
                ImageViewCompat.setImageTintList(settingIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainPink)));
                ImageViewCompat.setImageTintList(logoutIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainPink)));
                break;
            // Matches case 0, so an unknown index still tints every icon blue instead of leaving
            // an older color in place.
            default:
                ImageViewCompat.setImageTintList(purchaseIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                ImageViewCompat.setImageTintList(redeemIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                ImageViewCompat.setImageTintList(fanPageIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                ImageViewCompat.setImageTintList(settingIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                ImageViewCompat.setImageTintList(logoutIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorMainBlue)));
                break;
        }
    }

    /**
     * Each of these setters replaces the row's earlier listener, and View.setOnClickListener also
     * marks the row clickable.
     */
    public void setOnFacebookFanPageListener(OnClickListener listener) {
        fanPageButton.setOnClickListener(listener);
    }

    /**
     * Setting this does not show the logout row; its visibility comes from setLogoutVisible.
     */
    public void setOnLogoutListener(OnClickListener listener) {
        logoutButton.setOnClickListener(listener);
    }

    public void setOnPurchaseListener(OnClickListener listener) {
        purchaseButton.setOnClickListener(listener);
    }

    /**
     * Passing null removes the redeem row's listener but leaves the row clickable.
     */
    public void setOnRedeemListener(OnClickListener listener) {
        redeemButton.setOnClickListener(listener);
    }

    public void setOnSettingListener(OnClickListener listener) {
        settingButton.setOnClickListener(listener);
    }
}
