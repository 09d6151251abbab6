/*
 * Adapts device groups and their channels to an expandable list, with each group row showing a
 * device and each child row showing one of its channels. updateGroups stores the full set in
 * allGroupList, and showList builds the displayed groupList from it, either by copying everything
 * or by asking DeviceHelper to filter by filterInfo. Every position-based getter indexes
 * groupList. In simple list mode each channel is its own child row; in thumbnail mode each group
 * has a single child row holding a grid of all its channels. Check clicks on group and child rows
 * change model state on Group and Child and then trigger a rebind through notifyDataSetChanged.
 */
package com.taltalia.core.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.core.R;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.qvlib.util.QvToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("InflateParams")
public class DeviceExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Values for mShowMode: SIMPLE_LIST_MODE inflates one row per channel, THUMBNAIL_MODE inflates
     * one grid row per group.
     */
    public static final int SIMPLE_LIST_MODE = 0;
    public static final int THUMBNAIL_MODE = 1;
    public static final int ItemHeight = 48;

    /**
     * Source-only marker for the show-mode ints; it declares no allowed values, so it labels
     * parameters and fields without restricting them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowMode {
    }

    private Context context;
    private ChoiceMode choiceMode;
    private int myPaddingLeft = 0;
    /**
     * Full, unfiltered group set replaced by updateGroups; it is copy-on-write, so any iteration
     * over it works on a snapshot even if it is cleared and refilled meanwhile.
     */
    private final List<Group> allGroupList = new CopyOnWriteArrayList<>();
    /**
     * Groups actually shown; every groupPosition passed in by the list view or stored by the click
     * handlers indexes this list, not allGroupList.
     */
    private final List<Group> groupList = new ArrayList<>();
    /**
     * Channels that get the collect variant of the channel icon in simple list mode; null or empty
     * means no channel gets it.
     */
    private ArrayList<Child> collectChildList = null;
    private LayoutInflater mInflater;
    private OnGridItemLongClickListener mGridItemLongClickListener;
    public int PaddingLeft;//子节点缩进
    /**
     * Starts in list mode; change it only through updateShowMode so the list is redrawn.
     */
    private @ShowMode int mShowMode = SIMPLE_LIST_MODE;

    private boolean isShowRightArrow = false;
    private int mListCategory = 0;
    private boolean isFromAlarm = false;
    private boolean isPicMode = false;
    private String filterInfo;

    /**
     * Delegates with isFromAlarm false, so group indicators keep their normal visibility.
     */
    public DeviceExpandListAdapter(Context context, int myPaddingLeft,
                                   ChoiceMode choiceMode, int mListCategory) {
        this(context, myPaddingLeft, choiceMode, mListCategory, false);
    }

    public DeviceExpandListAdapter(Context context, int myPaddingLeft,
                                   ChoiceMode choiceMode, int listCategory, boolean isFromAlarm) {
        this.context = context;
        this.myPaddingLeft = myPaddingLeft;
        this.choiceMode = choiceMode;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fixed 30dp child indent converted to pixels; for example, at a density of 2.0 it becomes
        // 60, and a child row with myPaddingLeft 10 is then padded 70px on the left.
        this.PaddingLeft = ConvertUtils.dp2px(context, 30.0F);
        this.mListCategory = listCategory;
        this.isFromAlarm = isFromAlarm;
    }

    /**
     * Empties both lists and redraws immediately, unlike removeAll.
     */
    public void reset() {
        allGroupList.clear();
        groupList.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the same data as reset but does not notify, so the caller must call
     * notifyDataSetChanged before the list view next reads counts.
     */
    public void removeAll() {
        allGroupList.clear();
        groupList.clear();
    }

    /**
     * Returns the live displayed list, not a copy, so changes made by a caller show up in the
     * adapter's positions.
     */
    public List<Group> getTreeNode() {
        return groupList;
    }

    /**
     * Only the channel list is kept; it is read by hasCollectChild and the icon choice in
     * getChildView.
     */
    public void setCollectDevicesAndGroup(ArrayList<Child> childs, List<Group> groups) {
        collectChildList = childs;
    }

    /**
     * Ids are plain positions (see getGroupId and getChildId), so an id identifies a row only
     * until the displayed list or a group's channels change.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Child getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChildItem(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The layout depends on the current mode; getChildView relies on the holder stored in the tag
     * to tell which layout a recycled view holds.
     */
    public View getChildItemView() {
        if (mShowMode == SIMPLE_LIST_MODE) {
            return mInflater.inflate(R.layout.item_child_device, null);
        } else {
            return mInflater.inflate(R.layout.device_explist_item_channel_grid, null);
        }
    }

    /**
     * Binds one child row; in thumbnail mode childPosition is always 0 because getChildrenCount
     * returns 1, and the grid then covers every channel of the group.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        Child childItem = getChild(groupPosition, childPosition);
        Group groupItem = getGroup(groupPosition);

        ChildListItemViewHolder child = null;
        ChildGridViewHolder grid = null;

        // A fresh view gets a holder for the current mode and, in list mode, the combined indent
        // of myPaddingLeft plus PaddingLeft.
        if (convertView == null) {
            convertView = getChildItemView();
            if (mShowMode == SIMPLE_LIST_MODE) {
                child = new ChildListItemViewHolder();

                child.devTypeAndStatus = convertView.findViewById(R.id.iv_dev_type_status);
                child.textView = convertView.findViewById(R.id.tv_item_device);
                child.ivCheckState = convertView.findViewById(R.id.iv_item_device);
                child.ivRightArrow = convertView.findViewById(R.id.device_iv_right_arrow);
                convertView.setPadding(this.myPaddingLeft + this.PaddingLeft, 0, 0, 0);
                convertView.setTag(child);
            } else {
                grid = new ChildGridViewHolder();
                grid.gridView = convertView.findViewById(R.id.device_gv_channel_grid);
                convertView.setTag(grid);
            }
        } else {
            // A recycled view may have been built for the other mode before updateShowMode
            // switched it, so the holder type is checked and a mismatched view is replaced rather
            // than reused.
            if (mShowMode == SIMPLE_LIST_MODE) {
                if (convertView.getTag() instanceof ChildListItemViewHolder) {
                    child = (ChildListItemViewHolder) convertView.getTag();
                } else {
                    convertView = getChildItemView();

                    child = new ChildListItemViewHolder();
                    child.devTypeAndStatus = convertView.findViewById(R.id.iv_dev_type_status);
                    child.textView = convertView.findViewById(R.id.tv_item_device);
                    child.ivCheckState = convertView.findViewById(R.id.iv_item_device);
                    child.ivRightArrow = convertView.findViewById(R.id.device_iv_right_arrow);
                    convertView.setPadding(this.myPaddingLeft + this.PaddingLeft, 0, 0, 0);
                    convertView.setTag(child);
                }
            } else {
                if (convertView.getTag() instanceof ChildGridViewHolder) {
                    grid = (ChildGridViewHolder) convertView.getTag();
                } else {
                    convertView = getChildItemView();
                    grid = new ChildGridViewHolder();
                    grid.gridView = convertView.findViewById(R.id.device_gv_channel_grid);
                    convertView.setTag(grid);
                }
            }
        }
        // A missing channel is hidden with GONE; the visibility is reset to VISIBLE otherwise,
        // because recycled views may carry GONE from an earlier bind.
        if (childItem == null) {
            convertView.setVisibility(View.GONE);
            return convertView;
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        if(mShowMode == SIMPLE_LIST_MODE) {
            if (child == null) {
                return convertView;
            }

            SubChannel subChannel = childItem.getSubChannel();

            // 设置设备类型图标
            if (subChannel.getSubType() == 7) {
                // Sub type 7 uses its own online/offline icon pair and never the collect variant;
                // other channels pick among four icons by online state and membership in
                // collectChildList.
                child.devTypeAndStatus.setImageResource(subChannel.isShowOnline() ?
                        R.drawable.device_alarm_in_online :
                        R.drawable.device_alarm_in_offline);
            } else if (subChannel.isShowOnline()) {
                if (hasCollectChild() && collectChildList.contains(childItem)) {
                    child.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channelcollectonline);
                } else {
                    child.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channelonline);
                }
            } else {
                if (hasCollectChild() && collectChildList.contains(childItem)) {
                    child.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channelcollect);
                } else {
                    child.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channel);
                }
            }

            TextView childTv = child.textView;
            childTv.setText(childItem.getSubChannel().getName());

            // 设置设备通道名称文字颜色.
            DeviceHelper deviceHelper = DeviceHelper.getInstance();
            int colorResId = deviceHelper.getChannelNameColor(childItem.getSubChannel());
            // The value from getChannelNameColor is applied directly as the text color.
            childTv.setTextColor(colorResId);

            // In single choice mode rows show no check icon and the right arrow follows
            // isShowRightArrow; in multi choice mode the check icon shows the channel's checked
            // state and the arrow is always hidden.
            if (choiceMode == ChoiceMode.SINGLE) {
                child.ivCheckState.setVisibility(View.GONE);
                if (child.ivRightArrow != null) {
                    if (isShowRightArrow()) {
                        child.ivRightArrow.setVisibility(View.VISIBLE);
                    } else {
                        child.ivRightArrow.setVisibility(View.GONE);
                    }
                }
            } else {
                // Returning false leaves the long press unconsumed, so it is not swallowed by the
                // text view.
                childTv.setOnLongClickListener(v -> false);
                child.ivCheckState.setVisibility(View.VISIBLE);
                child.ivCheckState.setImageResource(
                        childItem.isChecked() ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                // A new listener captures the current positions on each bind, because a recycled
                // row may now stand for a different channel.
                child.ivCheckState.setOnClickListener(new OnChildCheckBoxClick(groupPosition, childPosition));

                if (child.ivRightArrow != null) {
                    child.ivRightArrow.setVisibility(View.GONE);
                }
            }
        }else {
            if (grid == null) {
                return convertView;
            }
            // A new grid adapter is built on every bind from the group, so the grid always
            // reflects the group's current channels; grid position p maps to
            // getChild(groupPosition, p).
            ChannelGridAdapter adapter = new ChannelGridAdapter(context, groupItem,this);
            grid.gridView.setAdapter(adapter);
            grid.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(choiceMode == ChoiceMode.SINGLE){
                        // In single choice mode, a grid tap finishes selection only when toggle()
                        // returns true; otherwise the toggle stands without a redraw.
                        if(getChild(groupPosition,position).toggle()){
                            selectSingleChannel(getChild(groupPosition,position).getSubChannel());
                        }

                    } else {
                        handleClick(position, groupPosition);
                    }
                }
            });
            // Long presses go through handleGridItemLongClick, which reports the group and the
            // channel at the pressed grid index.
            grid.gridView.setOnItemLongClickListener((adapterView, view, i, l)
                    -> handleGridItemLongClick(groupPosition, groupItem, adapterView, view, i, l));
        }

        return convertView;
    }

    /**
     * Returns true so the long press is consumed; the listener passed to
     * setOnGridItemLongClickListener is called directly, so it should be set before thumbnail mode
     * is shown.
     */
    private boolean handleGridItemLongClick(int groupPosition, Group groupItem, AdapterView<?> adapterView, View view, int i, long l) {
        Child child = getChild(groupPosition,i);
        mGridItemLongClickListener.onItemLongClick(groupItem, child);
        return true;
    }

    /**
     * Shared by list check icons and grid taps in multi choice mode: flips one channel and
     * redraws, so group checkboxes recount their selected children in getGroupView.
     */
    public void handleClick(int position, int groupPosition) {
        getChild(groupPosition, position).toggle();
        notifyDataSetChanged();
    }

    /**
     * Returns the chosen channel to the calling screen as a one-element ChannelCard list under
     * "selectedDevices" with result code 201.
     */
    private void selectSingleChannel(SubChannel channel) {

        Intent intent = new Intent();
        ArrayList<ChannelCard> list = new ArrayList<>(1);
        list.add(new ChannelCard(channel));
        intent.putParcelableArrayListExtra("selectedDevices", list);

        // Only an Activity context can set a result and close; with any other context the tap has
        // no further effect.
        if(context instanceof Activity) {
            ((Activity) context).setResult(201, intent);
            ((Activity) context).finish();
        }
    }
    /**
     * In thumbnail mode a group always reports one child, the grid row, whatever its channel
     * count, including zero.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(mShowMode == SIMPLE_LIST_MODE) {
            return groupList.get(groupPosition).getChildCount();
        } else {
            return 1;
        }
    }

    @Override
    public Group getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public ChoiceMode getChoiceMode() {
        return choiceMode;
    }

    public ArrayList<Child> getCollectChildList() {
        return collectChildList;
    }

    public RelativeLayout getGroupItemView(Context context) {
        return (RelativeLayout) mInflater.inflate(R.layout.item_device_group, null);
    }

    /**
     * Binds a group row: expand arrow, device icon and name color, and, in multi choice mode, a
     * three-state checkbox derived from the group's children.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        Group item = getGroup(groupPosition);
        if (convertView == null) {
            convertView = getGroupItemView(context);
        }
        /*
         *初始化各部件
         **/
        RelativeLayout itemLayout = convertView.findViewById(R.id.rl_devlist_item);
        // Rows are reused across groups, so padding and every view state below are set again on
        // each bind.
        itemLayout.setPadding(this.myPaddingLeft, 0, 0, 0);
        CheckBox groupCheckbox = convertView.findViewById(R.id.cb_item_device);
        TextView devName = convertView.findViewById(R.id.tv_item_device);
        devName.setText(item.getTitle());
        ImageView indicator = convertView.findViewById(R.id.iv_groupindicator);
        ImageView devTypeAndStatus = convertView.findViewById(R.id.iv_dev_type_status);

        Drawable cbDrawable = null;

        if (isExpanded) {
            indicator.setImageResource(R.drawable.icon_arrowlistdown);
        } else {
            indicator.setImageResource(R.drawable.icon_arrowlistright);
        }
        Device device = item.getDevice();
        // A group with a device and a non-empty cid gets its category icon; otherwise it is drawn
        // with the collect-folder icon and its indicator is forced visible.
        if (device != null && !device.getCid().isEmpty()) {
            // In alarm screens the indicator is shown only for devices whose isHsCloudDevice() is
            // true, and kept INVISIBLE (still taking space) for the rest.
            if (isFromAlarm) {
                indicator.setVisibility(device.isHsCloudDevice() ? View.VISIBLE : View.INVISIBLE);
            }
            // 设置设备类型图标
            devTypeAndStatus.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
        } else {
            indicator.setVisibility(View.VISIBLE);
            devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_collectfile);
        }

        // 设置设备名称文字颜色.
        DeviceHelper deviceHelper = DeviceHelper.getInstance();
        int colorResId = deviceHelper.getDeviceNameColor(device);
        devName.setTextColor(colorResId);
        if (choiceMode == ChoiceMode.SINGLE) {
            groupCheckbox.setVisibility(View.GONE);
        } else {
            // Checkbox state comes from counts: for example, 3 of 5 selected gives the partial
            // drawable and checked, 5 of 5 the full drawable, and 0 the empty drawable and
            // unchecked.
            int nSelectedChilds = item.getSelectedChildCount();
            int cntChilds = item.getChildCount();
            if (cntChilds > 0) {
                groupCheckbox.setVisibility(View.VISIBLE);
            } else {
                groupCheckbox.setVisibility(View.GONE);
            }
            boolean groupChecked = false;
            if (nSelectedChilds == cntChilds && cntChilds != 0) {
                cbDrawable = context.getResources().getDrawable(
                        R.drawable.btn_singlebox_all);
                groupCheckbox.setChecked(true);
                groupChecked = true;
            } else if (nSelectedChilds > 0 && nSelectedChilds < cntChilds) {
                groupCheckbox.setChecked(true);
                cbDrawable = context.getResources().getDrawable(
                        R.drawable.btn_singlebox_notall);
                groupChecked = true;
            } else if (nSelectedChilds == 0){
                groupCheckbox.setChecked(false);
                cbDrawable = context.getResources().getDrawable(
                        R.drawable.btn_singlebox_n);
            }
            // The computed state is written back to the group, so a later toggle in
            // GroupCheckBoxClick starts from what the row shows; a partial selection counts as
            // checked.
            item.setChecked(groupChecked);
            // If no count branch matched, cbDrawable stays null and the checkbox shows no
            // right-hand drawable.
            groupCheckbox.setCompoundDrawablesWithIntrinsicBounds(null, null, cbDrawable, null);
            groupCheckbox.setOnClickListener(new GroupCheckBoxClick(groupPosition));
        }

        return convertView;
    }

    public boolean isPicMode() {
        return isPicMode;
    }

    public boolean isShowRightArrow() {
        return isShowRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        isShowRightArrow = showRightArrow;
    }

    public int getListCategory() {
        return mListCategory;
    }

    public void setListCategory(int listCategory) {
        this.mListCategory = listCategory;
    }

    public void setPicMode(boolean isPicMode) {
        this.isPicMode = isPicMode;
    }

    public void setFilterInfo(String filterInfo) {
        this.filterInfo = filterInfo;
        showList();
    }

    /**
     * Replaces the full set and rebuilds the displayed list using the current category and filter.
     */
    public void updateGroups(List<Group> groups) {
        allGroupList.clear();
        allGroupList.addAll(groups);

        showList();
    }

    /**设置显示模式 0 - listview; 1 - gridview*/
    private void setShowMode(@ShowMode int mode) {
        mShowMode = mode;
    }

    /**
     * Redraws only when the mode really changes; getChildrenCount and the recycled-view checks in
     * getChildView depend on this redraw.
     */
    public void updateShowMode(@ShowMode int newshowmode) {
        if(mShowMode != newshowmode) {
            setShowMode(newshowmode);
            notifyDataSetChanged();
        }
    }

    public int getShowMode() {
        return mShowMode;
    }

    /**
     * Category 1 shows every group unfiltered; any other category shows what DeviceHelper returns
     * for filterInfo, judged by each group's device.
     */
    private void showList() {
        if (getListCategory() == 1) {
            groupList.clear();
            groupList.addAll(allGroupList);
            notifyDataSetChanged();
        } else {
            DeviceHelper.getInstance().filterDevice(allGroupList, filterInfo, new DeviceHelper.FilterCallback<Group>() {
                @Override
                public void onFilterComplete(List<Group> list) {
                    // The displayed list is replaced only inside the callback, so the groupList
                    // seen by the list view changes at the moment the filter reports its result.
                    groupList.clear();
                    groupList.addAll(list);
                    notifyDataSetChanged();
                }

                @Override
                public Device getDevice(Group item) {
                    return item.getDevice();
                }
            });
        }
    }

    /**
     * True only for a non-null, non-empty collect list.
     */
    public boolean hasCollectChild() {
        return collectChildList != null && collectChildList.size() > 0;
    }

    public void setOnGridItemLongClickListener(OnGridItemLongClickListener listener) {
        mGridItemLongClickListener = listener;
    }

    public interface OnGridItemLongClickListener {
        void onItemLongClick(Group groupItem,  Child childItem);
    }

    /**
     * Handles taps on a group checkbox by toggling the group and pushing the new state down to its
     * channels.
     */
    class GroupCheckBoxClick implements  View.OnClickListener {
        private int groupPosition;
        GroupCheckBoxClick(int position) {
            groupPosition = position;
        }
        @Override
        public void onClick(View v) {
            Device device = groupList.get(groupPosition).getDevice();
            // In picture mode, IoT devices cannot be selected: a toast is shown and nothing is
            // toggled.
            if (isPicMode && device != null && device.isIotDevice()) {
                QvToastUtil.showS(R.string.key_can_no_pic_play);
               return;
            }
            groupList.get(groupPosition).toggle();
            int cntChilds = groupList.get(groupPosition).getChildCount();
            boolean groupChecked = groupList.get(groupPosition).getChecked();
            // Channels are reached through getChild, so the loop covers exactly getChildCount()
            // items of the group at this position.
            for (int i = 0; i < cntChilds; i++) {
                Child child = getChild(groupPosition, i);
                // 分组选中时，设备列表中 cctvType 为 3 的通道不改变选中状态
                if(groupChecked && child.getSubChannel().getCctvType() == 3 && mListCategory == 0) {
                    continue;
                } else {
                    // When checking in list category 0, channels with cctvType 3 are skipped and
                    // keep their own state; unchecking, or any other category, applies to every
                    // channel.
                    child.setChecked(groupChecked, true);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Cached views of a list-mode child row; the tag type also marks a recycled view as built for
     * list mode.
     */
    static class ChildListItemViewHolder{
        ImageView devTypeAndStatus;
        TextView textView;
        ImageView ivCheckState;
        ImageView ivRightArrow;
    }

    /**
     * Cached grid of a thumbnail-mode child row; its tag type marks the view as built for
     * thumbnail mode.
     */
    static class ChildGridViewHolder{
        GridView gridView;
    }

    /**
     * Check-icon listener for a list-mode child row; positions are fixed when getChildView binds
     * the row.
     */
    public class OnChildCheckBoxClick implements View.OnClickListener{
        private int groupPosition;
        private int childPosition;
        OnChildCheckBoxClick(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }
        @Override
        public void onClick(View v) {
            handleClick(childPosition, groupPosition);
        }
    }
}
