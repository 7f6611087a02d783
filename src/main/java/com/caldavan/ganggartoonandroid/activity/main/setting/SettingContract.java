/*
 * Groups the settings screen's listener and presenter interfaces; both are empty, so the presenter
 * offers only BasePresenter's methods.
 */
package com.caldavan.ganggartoonandroid.activity.main.setting;

import com.caldavan.ganggartoonandroid.base.BasePresenter;

public interface SettingContract {

    //    For implements
    interface SettingListener {

    }

    //    For presenter
    interface Presenter extends BasePresenter {

    }

}
