/*
 * Shows one RecyclerView row per share record, with the device's category image, the device name,
 * the user's memo name and a coloured share status. isManager decides which status is shown: the
 * user's share status for a manager, otherwise the device's shared status. Each helper gives a
 * status string and a colour resource, and the colour is resolved through the context. Row taps go
 * to the click listener; the adapter keeps the caller's list itself, not a copy.
 */
package com.taltalia.eye.device.manage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.widget.MarqueeTextView;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.eye.share.helper.ShareHelper;

import java.util.List;

public class FriendAllShareAdapter extends RecyclerView.Adapter<FriendAllShareAdapter.ViewHolder>{
    private List<ShareInfo> list;
    private Context context;
    private boolean isManager;//是否是管理员
    private OnClickListener mClickListener;
    private OnLongClickListener mLongClickListener;

    public FriendAllShareAdapter(Context context, List<ShareInfo> list, boolean isManager) {
        this.context = context;
        this.list = list;
        this.isManager = isManager;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the row count follows it directly, with no extra rows.
        return list.size();
    }

    public void setOnClickListener(OnClickListener listener){
        mClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener){
        mLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(FriendAllShareAdapter.ViewHolder holder, int position) {
        ShareInfo shareInfo = list.get(position);
        User user = shareInfo.getUser();
        Device device = shareInfo.getDevice();
        // The two boolean flags select an image variant inside DeviceHelper; the adapter passes
        // them unchanged.
        holder.ivAvatar.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device, true, false));
        holder.tvAccount.setText(shareInfo.getDevice().getDeviceName());
        // A null memo name is shown as an empty string, so a recycled row does not keep the
        // previous user's remark.
        holder.tvRemark.setText(user.getMemoName() != null ? user.getMemoName() : "");
        // Both the text and the colour below are chosen by the same isManager check, so they
        // always describe the same status source.
        holder.btShareStatus.setText(isManager ? ShareHelper.getShareStatusStr(user.getShareStatus())
                : ShareHelper.getSharedStatusStr(device.getShareStatus()));
        // The focus request is posted, so it runs from the view's message queue after this bind
        // returns and not while the row is being bound.
        holder.btShareStatus.post(() -> holder.btShareStatus.requestFocus());
        // The helper's result is used as a colour resource id, so it must name a defined colour or
        // the lookup fails.
        holder.btShareStatus.setTextColor(context.getResources().getColor(isManager ? ShareHelper.getShareStatusColor(user.getShareStatus())
                : ShareHelper.getSharedStatusColor(device.getShareStatus())));

        // Set on each bind so that a recycled row reports its current share record.
        holder.clBackground.setOnClickListener(v -> notifyShareItemClick(shareInfo, v));
    }

    private void notifyShareItemClick(ShareInfo shareInfo, View view){
        if (mClickListener != null){
            mClickListener.onItemClick(shareInfo);
        }
    }

    @NonNull
    @Override
    public FriendAllShareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's own size parameters
        // without adding the view; RecyclerView adds it later.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_item_all_device_share, parent,false);
        return new FriendAllShareAdapter.ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout clBackground;
        ImageView ivAvatar;
        TextView tvAccount;
        TextView tvRemark;
        MarqueeTextView btShareStatus;
        TextView tvDeviceName;

        ViewHolder(View v){
            super(v);
            clBackground = v.findViewById(R.id.cl_background);
            ivAvatar = v.findViewById(R.id.iv_avatar);
            tvAccount = v.findViewById(R.id.tv_account);
            tvRemark = v.findViewById(R.id.tv_remark);
            btShareStatus = v.findViewById(R.id.bt_share_status);
            tvDeviceName = v.findViewById(R.id.tv_device_name);
        }
    }

    public interface OnLongClickListener{
        void onItemLongClick(ShareInfo sharrFriend);
    }

    public interface OnClickListener{
        void onItemClick(ShareInfo sharrFriend);
    }
}
