package com.caldavan.ganggartoonandroid.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Parent of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
