/*
 * Shows and edits the alarm settings of one channel, passed in as a ChannelCard under the
 * "channel_card" extra. getIntentData reads the card and the device id. processLogic then resolves
 * the SubChannel and the channel number, and asks the presenter for the push state and the event
 * list. The presenter answers through the show methods. Checkbox and list events go back to it,
 * and the save button hands it the current channel and channel number.
 */
package com.taltalia.eye.alarm.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.databinding.AlarmActivityAlarmSettingDetailBinding;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.alarm.ui.adapter.AlarmEventAdapter;
import com.taltalia.eye.alarm.ui.contract.AlarmSettingDetailContract;
import com.taltalia.eye.alarm.ui.model.AlarmSettingDetailModel;
import com.taltalia.eye.alarm.ui.presenter.AlarmSettingDetailPresenter;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.util.List;

public class AlarmSettingDetailActivity
        extends TitlebarBaseActivity<AlarmActivityAlarmSettingDetailBinding, AlarmSettingDetailPresenter>
        implements AlarmSettingDetailContract.View {

    boolean isFromUser = true;

    /**
     * Channel whose settings are edited. It is set in processLogic and replaced by
     * refreshLocalData, and it is the channel the save button sends.
     */
    private SubChannel mChannel;
    private AlarmEventAdapter mAdapter;
    private String mDevUid;
    /**
     * Channel number sent with the push-state query and with the save; it stays null in the cases
     * picked in processLogic.
     */
    private Integer mChannelNo = null;
    private ChannelCard mChannelCard;


    @Override
    protected AlarmActivityAlarmSettingDetailBinding getViewBinding() {
        return AlarmActivityAlarmSettingDetailBinding.inflate(getInflater());
    }

    @Override
    public AlarmSettingDetailPresenter createPresenter() {
        return new AlarmSettingDetailPresenter(new AlarmSettingDetailModel(), this);
    }

    @Override
    public void initAlarmEventAdapter(List<AlarmEvent> mItemList) {
        mAdapter = new AlarmEventAdapter(this, mItemList);
        binding.alarmLvAlarmEvent.setAdapter(mAdapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
        // The card is read after the empty initView. When the intent has no extras the card stays
        // null, so the title and the save button are not set.
        getIntentData();
        if (mChannelCard == null) {
            return;
        }
        setTitlebar(mChannelCard.getChanName());
        setTitlebarRightBtn(R.drawable.publico_selector_save, this::saveAlarmSetting);
    }

    private void initView() {
    }

    @Override
    public void processLogic() {
        if (mChannelCard == null) {
            return;
        }
        // Type 7 cards build their channel from the card itself. Other types are looked up in
        // DeviceManager by device id and channel number.
        if (mChannelCard.getChannelType() == 7) {
            mChannel = mChannelCard.convertToChannel();
        } else {
            mChannel = DeviceManager.getSubChannel(mChannelCard.getCid(), mChannelCard.getChannelNo());
        }
        Device device = DeviceManager.getDevice(mChannelCard.getCid());
        // finish() only schedules the close, so the return is needed to keep the queries below
        // from running without a channel or device.
        if (mChannel == null || device == null) {
            finish();
            return;
        }
        // For example, a model-2 device that is neither an HsCloud device nor multi-channel gets a
        // null channel number, while a multi-channel device sends the card's own number.
        if (mChannelCard.getChannelType() == 7 || (
                mChannel.getDevice().getDeviceModel() == 2
                && !mChannel.isHsCloudDevice()
                && !mChannel.getDevice().isHaveMultiChannel())) {
            mChannelNo = null;
        } else {
            mChannelNo = mChannelCard.getChannelNo();
        }
        // Both queries go through the presenter, whose answers come back through
        // showAlarmPushStateView and showAlarmEventListView.
        getP().queryAlarmPushState(mDevUid, mChannelNo);
        getP().queryAlarmEventList(mChannel);
    }

    @Override
    public void refreshLocalData(@NonNull SubChannel channel) {
        // Keeps the channel handed back by the presenter, so a later save sends it rather than the
        // one resolved in processLogic.
        mChannel = channel;
    }

    @Override
    public void setListener() {
        binding.cbPush.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            getP().switchPushState(isChecked);
        });
        // Only the position is passed; the presenter maps it to an entry of its own event list.
        binding.alarmLvAlarmEvent.setOnItemClickListener((parent, view, position, id) -> {
            getP().clickAlarmEventListItem(position);
        });

        binding.alarmCbTypeAll.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            getP().switchAllSelectAlarmTypeState(isChecked);
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // With no intent or no extras the screen closes and mChannelCard stays null, which the
        // later null checks rely on.
        if (null == intent || intent.getExtras() == null) {
            finish();
            return;
        }
        mChannelCard = (ChannelCard) intent.getParcelableExtra("channel_card");
        mDevUid = mChannelCard.getCid();
    }

    @Override
    public void showAlarmEventListView(List<AlarmEvent> mItemList) {
        // The first result creates and attaches the adapter; later results reuse it through
        // setData.
        if (mAdapter == null) {
            initAlarmEventAdapter(mItemList);
        } else {
            mAdapter.setData(mItemList);
        }
    }

    @Override
    public void showAlarmPushStateView(boolean isAlarmPushState) {
        // setChecked fires the listener set in setListener, so it runs only on a real change. When
        // it does, the presenter still receives switchPushState with the new value.
        if (binding.cbPush.isChecked() != isAlarmPushState) {
            isFromUser = false;
            binding.cbPush.setChecked(isAlarmPushState);
        }
    }

    @Override
    public void showAllSelectAlarmTypeView(boolean isAllChecked) {
        // The listener is removed while the box is set from code, so the presenter is not called
        // back with its own value. The same handler as in setListener is then attached again.
        binding.alarmCbTypeAll.setOnCheckedChangeListener(null);
        binding.alarmCbTypeAll.setChecked(isAllChecked);
        binding.alarmCbTypeAll.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            getP().switchAllSelectAlarmTypeState(isChecked);
        });
    }

    private void saveAlarmSetting(View view) {
        getP().updateAlarmSetting(mChannel, mChannelNo);
    }
}
