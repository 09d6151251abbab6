/*
 * Shows one row per shared user, followed by one extra trailing row that is laid out but hidden.
 * Each visible row shows the account, the memo name and a share status whose colour depends on
 * whether the status equals 1. A tap on the edit icon calls onItemEdit, and a tap on the whole row
 * calls onClick, both on the single listener.
 */
package com.taltalia.eye.device.manage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.helper.ShareHelper;

import java.util.List;

public class SharedUserListAdapter extends RecyclerView.Adapter<SharedUserListAdapter.ViewHolder>{
    private List<User> list;
    private Context context;
    private OnClickListener listener;

    public SharedUserListAdapter(Context context, List<User> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // One more row than there are users: with 3 users the count is 4, and position 3 becomes
        // the hidden trailing row.
        return list.size() + 1;
    }

    public void setListener(OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // INVISIBLE keeps the row's space in the layout while hiding its content, and the early
        // return skips binding because there is no user at this position.
        if (position >= list.size()){
            holder.vBackground.setVisibility(View.INVISIBLE);
            return;
        }else {
            // A holder that last served as the hidden trailing row can be recycled for a real
            // user, so visibility has to be restored here.
            holder.vBackground.setVisibility(View.VISIBLE);
        }

        User user = list.get(position);
        holder.tvAccount.setText(user.getAccount() != null ? user.getAccount() : "");
        holder.tvRemark.setText(user.getMemoName() != null ? user.getMemoName() : "");
        holder.btShareStatus.setText(ShareHelper.getShareStatusStr(user.getShareStatus()));
        // Status 1 is drawn with green_select and every other status with public_text.
        holder.btShareStatus.setTextColor(context.getResources().getColor(
                user.getShareStatus() == 1 ? R.color.green_select : R.color.public_text));
        // The focus request is posted, so it runs after this bind has finished and not during it.
        holder.btShareStatus.post(() -> holder.btShareStatus.requestFocus());

        holder.ivEdit.setOnClickListener(v -> notifyItemEdit(user, v));
        // vBackground is the row's root view, so this handler covers taps anywhere in the row
        // except where a child such as the edit icon handles its own clicks.
        holder.vBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(listener != null){
                  listener.onClick(user);
              }
            }
        }); }

    private void notifyItemEdit(User user, View view){
        if (listener != null){
            listener.onItemEdit(user);
        }
    }

    @NonNull
    @Override
    public SharedUserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_item_shared_user, parent,false);
        return new SharedUserListAdapter.ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        View vBackground;
        ImageView ivAvatar;
        TextView tvAccount;
        TextView tvRemark;
        Button btShareStatus;
        ImageView ivEdit;

        ViewHolder(View v){
            super(v);
            // The root view itself serves as the background that is hidden or shown and that takes
            // row clicks.
            vBackground = v;
            ivAvatar = v.findViewById(R.id.share_iv_avatar);
            tvAccount = v.findViewById(R.id.share_tv_account);
            tvRemark = v.findViewById(R.id.share_tv_meno_name);
            btShareStatus = v.findViewById(R.id.bt_share_status);
            ivEdit = v.findViewById(R.id.share_iv_edit_memo_name);
        }
    }

    public interface OnClickListener{
        void onItemEdit(User user);
        void onClick(User user);
        void onItemDelete(User user);
    }
}
