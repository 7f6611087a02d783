package com.caldavan.ganggartoonandroid.activity.main.setting;

/**
 * Presenter of the settings screen; the screen's dialogs need nothing from it, so it only keeps its
 * listener.
 */
public class SettingPresenter implements SettingContract.Presenter {
    private SettingContract.SettingListener listener;

    /**
     * Keeps the listener exactly as passed; null is not rejected here.
     */
    public SettingPresenter(SettingContract.SettingListener listener) {
        this.listener = listener;
    }
}
