/*
 * Invisible activity that passes its launch intent to WakeUpDispatcher and finishes at once,
 * leaving nothing on screen.
 */
package com.xyz.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xyz.common.wakeup.WakeUpDispatcher;

public class EmptyLaunchActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WakeUpDispatcher.dispatch(this, intent);
        finish();
    }
}
