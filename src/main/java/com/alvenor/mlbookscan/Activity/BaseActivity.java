/*
 * Common parent of the app's screens; it adds nothing to AppCompatActivity.
 */
package com.alvenor.mlbookscan.Activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
