/*
 * Lets the user pick a start time for a playback search and hands the full search back to the
 * caller. The incoming SearchParam supplies the day, record type and stream, the time picker
 * supplies only hour and minute, and the selected devices pass through unchanged.
 */
package com.taltalia.eye.play.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.databinding.PlayPlaybackActivitySelectSearchParamBinding;
import com.taltalia.eye.publico.entity.SearchParam;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The search parameters of a playback window: the start time on the window's day of the search
 * on the given channel. Returns 201 with searchDate ("yyyy-MM-dd HH:mm", the start), endTime,
 * fileType, searchStream and selectedDevices.
 */
public class SelectPlaybackSearchParamActivity extends AppCompatActivity {
    private PlayPlaybackActivitySelectSearchParamBinding binding;
    private SearchParam searchParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlayPlaybackActivitySelectSearchParamBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Without a searchParam extra the default parameters are used, so the result can still be
        // built.
        searchParam = (SearchParam) getIntent().getSerializableExtra("searchParam");
        if (searchParam == null) searchParam = SearchParam.getDefaultInstance();
        binding.toPlayback.setOnClickListener(this::backToPlayback);
    }

    private void backToPlayback(View v) {
        // The day is the first ten characters of the start time, which assumes it begins with
        // "yyyy-MM-dd"; a missing or shorter start time falls back to today's date.
        String day = searchParam.getStartTime() != null && searchParam.getStartTime().length() >= 10
                ? searchParam.getStartTime().substring(0, 10)
                : new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date());
        Intent data = new Intent();
        // Locale.ENGLISH keeps the digits ASCII; a picker at 9 hours 5 minutes gives the day
        // followed by " 09:05".
        data.putExtra("searchDate", String.format(Locale.ENGLISH, "%s %02d:%02d", day,
                binding.timePicker.getCurrentHour(), binding.timePicker.getCurrentMinute()));
        // The search always ends at the last second of the chosen day.
        data.putExtra("endTime", day + " 23:59:59");
        data.putExtra("fileType", searchParam.getRecordType());
        data.putExtra("searchStream", searchParam.getStream());
        ArrayList<ChannelCard> devices = getIntent().getParcelableArrayListExtra("selectDevs");
        // A missing selectDevs extra becomes an empty list, so the caller always receives a list.
        data.putParcelableArrayListExtra("selectedDevices", devices == null ? new ArrayList<>() : devices);
        setResult(201, data);
        finish();
    }
}
