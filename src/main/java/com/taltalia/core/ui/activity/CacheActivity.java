package com.taltalia.core.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltalia.core.export.RouterService;

/**
 * The tap target of an alarm notification while the SDK runs: hands the notification's extras
 * ("push_channel_id", "push_c_id", "push_channel_no", "push_alarm_time") on to the main screen as
 * its "push_bundle", and closes.
 */
public class CacheActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Intent intent = new Intent();
        intent.putExtra("push_bundle", extras != null ? extras : new Bundle());
        RouterService.Main(service -> service.handlePush(this, intent));
        finish();
    }
}
