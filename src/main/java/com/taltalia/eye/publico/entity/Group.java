package com.taltalia.eye.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A device with its channel rows in the channel pickers. The group is checked when all its rows
 * are; selectState is 0 with none, 1 with some and 2 with all rows checked.
 */
public class Group {
    private final Device device;
    private final List<Child> childList = new ArrayList<>();
    private int selectedChildCount;
    private boolean checked;

    /** An empty group of no device. */
    public Group() {
        this(null);
    }

    public Group(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public String getTitle() {
        return device != null ? device.getDeviceName() : "";
    }

    public void addChildItem(Child child) {
        childList.add(child);
        child.addParent(this);
        checked = !childList.isEmpty() && selectedChildCount >= childList.size();
    }

    public Child getChildItem(int position) {
        return childList.get(position);
    }

    public List<Child> getChildList() {
        return childList;
    }

    public int getChildCount() {
        return childList.size();
    }

    public int getSelectedChildCount() {
        return selectedChildCount;
    }

    /** Counts one more checked row, for rows checked before they were added. */
    public void addSelectedChildCount() {
        selectedChildCount++;
        checked = selectedChildCount >= childList.size() && !childList.isEmpty();
    }

    void onChildCheckChanged(boolean childChecked) {
        selectedChildCount = Math.max(0, selectedChildCount + (childChecked ? 1 : -1));
        checked = !childList.isEmpty() && selectedChildCount >= childList.size();
    }

    public int getSelectState() {
        if (selectedChildCount <= 0) return 0;
        return selectedChildCount >= childList.size() ? 2 : 1;
    }

    public boolean getChecked() {
        return checked;
    }

    /** Sets the group's own state; the callers then set the rows. */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggle() {
        checked = !checked;
    }
}
