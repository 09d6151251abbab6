/*
 * Supplies the alarm type picker with a fixed list of event codes.
 */
package com.taltalia.eye.alarm.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.alarm.ui.contract.SelectAlarmTypeContract;
import com.taltalia.eye.publico.entity.Device;

import java.util.ArrayList;
import java.util.List;

public class SelectAlarmTypeModel extends BaseModel implements SelectAlarmTypeContract.Model {
    /** The event codes AlarmHelper names (40 shares 5's name and is left out). */
    private static final int[] TYPES = {2, 3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 20, 21, 22, 23, 24, 25, 26, 27, 28,
            29, 30, 31, 32, 33, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61};

    @Override
    public List<Integer> getAlarmTypeList(Device device) {
        // A fresh list per call, sized to the table and filled in table order, so a caller
        // changing it leaves TYPES untouched.
        List<Integer> list = new ArrayList<>(TYPES.length);
        for (int type : TYPES) list.add(type);
        return list;
    }
}
