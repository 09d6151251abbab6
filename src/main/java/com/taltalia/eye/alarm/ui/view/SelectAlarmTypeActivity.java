/*
 * Lets the user pick which alarm types to include, and returns them as an integer list under
 * "intent_list". The device id from the "dev_uId" extra is resolved and handed to the presenter,
 * which answers through showList with the available type ids. The nested Adapter then marks the
 * types from the incoming "intent_list" as selected. Each selection change reports whether every
 * type is selected, so the header check icon follows it, and tapping the header selects or clears
 * all. An empty incoming list selects every type, and getResult returns an empty list when every
 * type is selected.
 */
package com.taltalia.eye.alarm.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.databinding.AlarmActivitySelectAlarmTypeBinding;
import com.taltalia.eye.alarm.ui.contract.SelectAlarmTypeContract;
import com.taltalia.eye.alarm.ui.model.SelectAlarmTypeModel;
import com.taltalia.eye.alarm.ui.presenter.SelectAlarmTypePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class SelectAlarmTypeActivity extends TitlebarBaseActivity<AlarmActivitySelectAlarmTypeBinding, SelectAlarmTypeContract.Presenter> implements SelectAlarmTypeContract.View {
    private Adapter adapter;

    @Override
    protected AlarmActivitySelectAlarmTypeBinding getViewBinding() {
        return AlarmActivitySelectAlarmTypeBinding.inflate(getInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.alarm_type));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        String devUid = getIntent().getStringExtra("dev_uId");
        Device device = null;
        // devUid may be absent, in which case the presenter receives a null device.
        if (null != devUid) device = DeviceManager.getDevice(devUid);
        getP().setDevice(device);
    }

    @Override
    public void setListener() {
        super.setListener();
        binding.clBackground.setOnClickListener(this::onToggleAllClick);
        setTitlebarRightBtn(R.drawable.publico_selector_save, this::onSaveClick);
    }

    @Override
    public void showList(List<Integer> result) {
        // The adapter is rebuilt on each result, with the caller's "intent_list" as the initial
        // selection and updateCheckIcon as its listener.
        adapter = new SelectAlarmTypeActivity.Adapter(result, getIntent().getIntegerArrayListExtra("intent_list"), this::updateCheckIcon);
        binding.rvList.setAdapter(adapter);
        binding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public SelectAlarmTypeContract.Presenter createPresenter() {
        return new SelectAlarmTypePresenter(new SelectAlarmTypeModel(),this);
    }

    private void onToggleAllClick(View view) {
        // Sets every item to the opposite of the current all-selected state, so a partial
        // selection becomes all selected.
        if (adapter != null) adapter.setFullStatus(!adapter.isFull());
    }

    private void onSaveClick(View view) {
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("intent_list", adapter.getResult());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called by the adapter whenever the all-selected state is recomputed.
     */
    private void updateCheckIcon(boolean isFull) {
        binding.ivCheck.setImageResource(isFull
                ? R.drawable.alarmmangement_btn_check_pre
                : R.drawable.alarmmangement_btn_check_n);
    }

    public static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{
        /**
         * One Bean per available type, in the order the presenter gave them; each Bean's enable
         * flag holds its selection.
         */
        private final List<Bean> alarmList = new ArrayList<>();
        private final OnItemClickListener listener;

        public Adapter(List<Integer> alarmTypeList, List<Integer> checkedList, OnItemClickListener listener) {
            for (int id : alarmTypeList) {
                alarmList.add(new Bean(id));
            }
            // The listener must be set before setFullStatus or checkFull below, since both report
            // to it.
            this.listener = listener;
            // Example: types [1, 2, 3] with a null or empty checked list start all selected. With
            // [2, 9] only type 2 is selected, because 9 has no matching Bean.
            if (checkedList == null || checkedList.size() <= 0) {
                setFullStatus(true);
            } else {
                for (Integer id : checkedList) {
                    Bean bean = getBeanFromType(id);
                    if (bean != null) {
                        bean.enable = true;
                    }
                }
                checkFull();
            }
        }

        /**
         * The tapped row's icon is set directly instead of rebinding, and then the all-selected
         * state is reported again.
         */
        private void toggleItemEnable(Bean bean,ViewHolder holder, View view) {
            bean.enable = !bean.enable;
            holder.ivCheck.setImageResource(bean.enable
                    ? R.drawable.alarmmangement_btn_check_pre
                    : R.drawable.alarmmangement_btn_check_n);
            checkFull();
        }

        private void checkFull() { listener.onFullSelectChange(isFull()); }

        /**
         * Linear search that returns null for a type not in the list.
         */
        private Bean getBeanFromType(int type) {
            for (Bean bean1 : alarmList) {
                if (bean1.type == type) {
                    return bean1;
                }
            }
            return null;
        }

        @Override
        public int getItemCount() {return alarmList.size();}

        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.alarm_item_alarm_type2, parent, false));
        }

        public ArrayList<Integer> getResult() {
            ArrayList<Integer> result = new ArrayList<>();
            // Example: with types [1, 2, 3], all selected gives [] and types 1 and 3 selected
            // gives [1, 3]. A list of one type or none always gives [].
            if (alarmList.size() <= 1) return result;
            if (isFull()) return result;
            for (Bean bean : alarmList) {
                if (bean.enable) result.add(bean.type);
            }
            return result;
        }

        /**
         * An empty list counts as full.
         */
        public boolean isFull() {
            for (Bean bean : alarmList) {
                if (!bean.enable) {
                    return false;
                }
            }
            return true;
        }

        public void setFullStatus(boolean fullStatus) {
            for (Bean bean : alarmList) {
                bean.enable = fullStatus;
            }
            checkFull();
            // Rebinds every row so the icons show the new state.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder holder, int position) {
            Bean bean = alarmList.get(position);
            // The click handler is set on every bind because recycled holders are reused for other
            // beans.
            holder.clBackground.setOnClickListener(view ->  toggleItemEnable(bean, holder, view));
            holder.ivCheck.setImageResource(bean.enable
                    ? R.drawable.alarmmangement_btn_check_pre
                    : R.drawable.alarmmangement_btn_check_n);
            holder.tvType.setText(AlarmHelper.getInstance().getAlarmEventName(holder.tvType.getContext(),bean.type));
        }

        static class Bean {
             /**
              * Starts false; the constructor enables either the beans from the checked list or all
              * of them.
              */
             boolean enable;
             int type;

            public Bean(int type) {
                this.type = type;
            }
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ConstraintLayout clBackground;
            ImageView ivCheck;
            TextView tvType;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                clBackground = itemView.findViewById(R.id.cl_background);
                tvType = itemView.findViewById(R.id.tv_type);
                ivCheck = itemView.findViewById(R.id.iv_check);
            }
        }

        /**
         * Receives whether every type is selected, after each change to the selection.
         */
        interface OnItemClickListener {
            void onFullSelectChange(boolean isFull);
        }
    }

}
