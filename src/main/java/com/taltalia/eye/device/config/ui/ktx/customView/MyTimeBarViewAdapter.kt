/*
 * Shows a week of time plans as a scrolling list of time bars, one row per day. setData and
 * setGuardPlanData turn each day's periods into pairs of second offsets from midnight. They group
 * the pairs into three lists or one list, store them with the day label in myData, set the single
 * view type shared by all rows, and call notifyDataSetChanged. RecyclerView then asks
 * getItemViewType to pick the layout in onCreateViewHolder, and onBindViewHolder copies a row's
 * label and range lists into that row's MyTimeBarView and forwards taps to itemClickListener. Rows
 * appear only after one of the two setters has run, since myData starts empty.
 */
package com.taltalia.eye.device.config.ui.ktx.customView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoOfDay
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvGsonUtil

/**
 * Rows are identified only by their index in myData and carry no stable ids, so every data change
 * replaces the whole list and rebinds all visible rows.
 */
class MyTimeBarViewAdapter: RecyclerView.Adapter<ViewHolder>() {

    /**
     * These are the values getItemViewType returns and onCreateViewHolder compares. Any value
     * other than TYPE_VIDEOPLAN falls through to the guard layout.
     */
    private var TYPE_VIDEOPLAN = 0
    private val TYPE_ALARMGUARD = 1
    /**
     * One value for the whole adapter, not per row. It starts at TYPE_VIDEOPLAN and is overwritten
     * by whichever setter ran last, so video plan rows and guard rows cannot be mixed in one list.
     */
    private var itemType = 0

    // 存储 Pair<String, ArrayList<ArrayList<Pair<Long, Long>>>> 类型的数据
    private val myData = arrayListOf<Pair<String, ArrayList<ArrayList<Pair<Long, Long>>>>>()

    /**
     * Stays unassigned until a caller sets it. onBindViewHolder checks isInitialized, so a tap
     * before assignment is ignored instead of throwing UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: OnItemClick

    // 示例视图JSON数据
    private val jsonStr = "[" +
            "{\"periodList\":[" +
            "{\"endTime\":\"2:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}" +
            "],\"week\":\"星期日\"}," +
            "{\"periodList\":[" +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"6:0:0\",\"typeEnableList\":[true,false,true]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}" +
            "],\"week\":\"星期一\"}," +
            "{\"periodList\":[" +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}" +
            "],\"week\":\"星期二\"}," +
            "{\"periodList\":[" +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}" +
            "],\"week\":\"星期三\"}," +
            "{\"periodList\":[" +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}" +
            "],\"week\":\"星期四\"}," +
            "{\"periodList\":[" +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}" +
            "],\"week\":\"星期五\"}," +
            "{\"periodList\":[" +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}," +
            "{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}" +
            "],\"week\":\"星期六\"}" +
            "]"

    /**
     * Holds the same seven day objects as jsonStr written as one literal: six periods per day with
     * three flags each, which is the shape setData reads.
     */
    private val jsonArrayStr = "[{\"periodList\":[{\"endTime\":\"2:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}],\"week\":\"星期日\"},{\"periodList\":[{\"endTime\":\"24:0:0\",\"startTime\":\"6:0:0\",\"typeEnableList\":[true,false,true]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}],\"week\":\"星期一\"},{\"periodList\":[{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}],\"week\":\"星期二\"},{\"periodList\":[{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}],\"week\":\"星期三\"},{\"periodList\":[{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}],\"week\":\"星期四\"},{\"periodList\":[{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}],\"week\":\"星期五\"},{\"periodList\":[{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true,true,true]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]},{\"endTime\":\"24:0:0\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false,false,false]}],\"week\":\"星期六\"}]"

    /**
     * Seven days of six periods each, but with a single flag per period. Only setGuardPlanData
     * reads nothing beyond index 0, so only that setter fits this shape; setData reads three flags
     * per period.
     */
    private val jsonString = "[" +
            "{\"periodList\":[{\"endTime\":\"14:59:0\",\"startTime\":\"4:0:0\",\"typeEnableList\":[true]},{\"endTime\":\"23:59:59\",\"startTime\":\"23:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]}],\"week\":\"星期日\"}," +
            "{\"periodList\":[{\"endTime\":\"14:59:0\",\"startTime\":\"4:0:0\",\"typeEnableList\":[true]},{\"endTime\":\"23:59:59\",\"startTime\":\"23:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]}],\"week\":\"星期一\"}," +
            "{\"periodList\":[{\"endTime\":\"14:59:0\",\"startTime\":\"4:0:0\",\"typeEnableList\":[true]},{\"endTime\":\"23:59:59\",\"startTime\":\"23:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]}],\"week\":\"星期二\"}," +
            "{\"periodList\":[{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]}],\"week\":\"星期三\"}," +
            "{\"periodList\":[{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]}],\"week\":\"星期四\"}," +
            "{\"periodList\":[{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]}],\"week\":\"星期五\"}," +
            "{\"periodList\":[{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[true]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]},{\"endTime\":\"23:59:59\",\"startTime\":\"0:0:0\",\"typeEnableList\":[false]}],\"week\":\"星期六\"}" +
            "]"

    /**
     * Equals the number of days passed to the last setter call, and zero before any setter runs.
     */
    override fun getItemCount(): Int {
        return myData.size
    }

    /**
     * Every position returns the same type, so the whole list uses the one layout chosen by the
     * last setter.
     */
    override fun getItemViewType(position: Int): Int {
        return itemType
    }

    /**
     * Parses a JSON array through QvGsonUtil into an array of T, then spreads it into a read-only
     * list. clazz must be the array class, for example Array<VideoPlanInfoOfDay>::class.java,
     * because T itself is erased at run time.
     */
    fun <T> jsonToList(jsonArrayStr: String, clazz: Class<Array<T>>): List<T> {
        val array = QvGsonUtil.getInstance().fromJson(jsonArrayStr, clazz)
        return listOf(*array)
    }

    // 绑定数据到视图
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
         // Both branches do the same work; the is checks only pick which holder class
         // myTimeBarView is read from. A holder matches at most one branch, and a holder of any
         // other class is left untouched.
         if (holder is VideoViewHolder){
             val myViewHolder = holder as VideoViewHolder
             with(myViewHolder.myTimeBarView ){
                 // Clearing first is needed because holders are recycled: without it, the ranges
                 // of the day last shown in this view would stay on the bar alongside the new
                 // ones.
                 rangeList.clear()
                 rangeList.addAll(myData[position].second)
                 //设置文字
                 text = myData[position].first
                 // Called only after both rangeList and text have been replaced, so the refresh
                 // sees the new row's values together.
                 refresh()
                 // Each bind installs a new listener that replaces the previous one. The listener
                 // captures position as it was at bind time, and the row index it reports stays in
                 // step with myData because data changes only through notifyDataSetChanged, which
                 // rebinds every visible row.
                 this.setOnClickListener() {
                     if (this@MyTimeBarViewAdapter::itemClickListener.isInitialized) {
                         itemClickListener.onClick(position)
                     }
                 }
             }

        }
         // Guard rows reach this branch, and their range list holds the single inner list built by
         // setGuardPlanData, against three for video plan rows.
         if (holder is AlarmGuardViewHolder){
             val myViewHolder = holder as AlarmGuardViewHolder
             with(myViewHolder.myTimeBarView ){
                 rangeList.clear()
                 rangeList.addAll(myData[position].second)
                 //设置文字
                 text = myData[position].first
                 refresh()
                 this.setOnClickListener() {
                     if (this@MyTimeBarViewAdapter::itemClickListener.isInitialized) {
                         itemClickListener.onClick(position)
                     }
                 }
             }

        }

    }

    // 创建视图 Holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is the value from getItemViewType: 0 inflates the video plan layout, and every
        // other value inflates the alarm guard layout.
        if (viewType == TYPE_VIDEOPLAN) {
            // 创建视图布局
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_time_bar_view, parent, false)
            return VideoViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_alarm_guard_time_bar_view, parent, false)
            return AlarmGuardViewHolder(view)
        }

    }

    // 自定义的视图 Holder 类
    class VideoViewHolder(itemView: View) : ViewHolder(itemView) {
        // 找到 layout 中的自定义视图
        val myTimeBarView: MyTimeBarView = itemView.findViewById(R.id.mv_time_view)
    }
    /**
     * Performs the same lookup as VideoViewHolder against the guard layout. Each layout must
     * contain a MyTimeBarView with id mv_time_view, otherwise building the holder fails because
     * the property is declared non-null.
     */
    class AlarmGuardViewHolder(itemView: View) : ViewHolder(itemView) {
        // 找到 layout 中的自定义视图
        val myTimeBarView: MyTimeBarView = itemView.findViewById(R.id.mv_time_view)
    }

    // 设置录像计划数据，每天三种类型各对应一组时间段
    fun setData(planDayList: ArrayList<VideoPlanInfoOfDay>) {
        // Set before notifyDataSetChanged so that the rows rebuilt by that call get the video plan
        // layout.
        itemType = TYPE_VIDEOPLAN
        // Previous rows are dropped, so each call replaces the list rather than appending to it.
        // An empty planDayList leaves zero rows.
        myData.clear()
        QvGsonUtil.getInstance().toJson(planDayList)
        LogUtil.i(planDayList.toString())
        // Rows keep the order of planDayList, and each row's label is taken as is from
        // dayPlan.week.
        planDayList.forEach { dayPlan ->
            // Create an inner ArrayList to hold Pairs
            val innerList = arrayListOf(ArrayList<Pair<Long, Long>>(),ArrayList<Pair<Long, Long>>(),  ArrayList<Pair<Long, Long>>())
            dayPlan.periodList.forEach { period ->
                // Convert start and end times
                val start = stringHHssmmToLong(period.startTime)
                val end = stringHHssmmToLong(period.endTime)

                // Create a Pair for the start and end times
                val timePair = Pair(start, end)

                // Check if the enabled list has true and add to innerList if it does
                for (i in 0..2) {
                    // Each typeEnableList needs at least three entries, or this index throws.
                    // Example: start 6:0:0, end 24:0:0 and flags [true,false,true] give (21600,
                    // 86400) in lists 0 and 2 and nothing in list 1. A period whose flags are all
                    // false is dropped.
                    if (period.typeEnableList[i]) {
                        // Equal periods are not merged, so each enabled copy is added again. Start
                        // is not checked against end, so pairs are stored in whatever order the
                        // input gives.
                        innerList[i].add(timePair)
                    }
                }

            }
            // Append the inner ArrayList to the outer ArrayList
            myData.add( Pair(dayPlan.week, innerList))
        }

        // Uses a full reset rather than item-level notifications, because the row count, and on a
        // type switch the layout of every row, can change.
        notifyDataSetChanged()
    }

    // 设置布防计划数据，每天只有一组时间段
    fun setGuardPlanData(planDayList: ArrayList<VideoPlanInfoOfDay>) {
        // Switches every row to the guard layout, including rows left over from an earlier setData
        // call, once the notify below rebuilds them.
        itemType = TYPE_ALARMGUARD
        myData.clear()
        QvGsonUtil.getInstance().toJson(planDayList)

        planDayList.forEach { dayPlan ->
            // Create an inner ArrayList to hold Pairs
            val innerList = arrayListOf(ArrayList<Pair<Long, Long>>())
            // Periods are kept in input order and converted the same way as in setData. Start and
            // end are not compared or clamped.
            dayPlan.periodList.forEach { period ->
                // Convert start and end times
                val start = stringHHssmmToLong(period.startTime)
                val end = stringHHssmmToLong(period.endTime)

                // Create a Pair for the start and end times
                val timePair = Pair(start, end)

                // Check if the enabled list has true and add to innerList if it does
                    if (period.typeEnableList[0]) {
                        // Only flag index 0 is read, so typeEnableList needs at least one entry
                        // and any further flags are ignored. Example: 4:0:0 to 14:59:0 with [true]
                        // gives (14400, 53940).
                        innerList[0].add(timePair)
                    }


            }
            // Append the inner ArrayList to the outer ArrayList
            myData.add( Pair(dayPlan.week, innerList))
        }

        // Same full reset as in setData, so the row count and the new guard layout both take
        // effect on every row.
        notifyDataSetChanged()
    }

    // "H:m:s" 转为秒数，只计小时和分钟
    fun stringHHssmmToLong(time: String):Long{
        // Splits on ':' and uses only the first two fields, so seconds are dropped: 23:59:59 gives
        // 23*3600 + 59*60 = 86340, and 24:0:0 gives 86400. Input with fewer than two fields throws
        // an index error, and a field that is not a whole number throws NumberFormatException.
        var timeList: List<String> = time.split(":")
        return (timeList.get(0).toLong() * 3600) + timeList.get(1).toLong()  * 60
    }

    // 定义接口
    interface OnItemClick {
        /**
         * Receives the row index of the tapped bar, which is also the index into the day list
         * passed to the last setter call.
         */
        fun onClick(position: Int)
    }
}
