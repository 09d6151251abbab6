package com.taltalia.eye.play.entity;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.entity.PlayerItem;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.sdk.qv.entity.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What plays in each window of a play screen, by global position: its channel, its player, and
 * the per-window state of preview (audio, smart light, device recording, reconnects) and playback
 * (search parameters, videos, speeds, search flags).
 */
public class VideoPlayer {

    /** windows whose record search has not answered yet */
    public final SparseBooleanArray isSearchingArray = new SparseBooleanArray();
    /** whether the last record search of a window found recordings (missing: true) */
    public final SparseBooleanArray searchResultFlagArray = new SparseBooleanArray();

    private ConcurrentHashMap<Integer, SubChannel> channelMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, QvPlayerCore> qvPcMap = new ConcurrentHashMap<>();
    private final Map<Integer, PlayerItem> playerItemMap = new ConcurrentHashMap<>();
    private final SparseIntArray smartList = new SparseIntArray();
    private final SparseIntArray smartLightAbility = new SparseIntArray();
    private final SparseIntArray reconnectList = new SparseIntArray();
    private final SparseIntArray channelRecordTypes = new SparseIntArray();
    private final SparseArray<DeviceAbility> devAbilities = new SparseArray<>();
    private final SparseArray<SearchParam> searchParamList = new SparseArray<>();
    private final SparseArray<Video> videoArray = new SparseArray<>();
    private final SparseArray<SpeedCtrl> speedCtrlArray = new SparseArray<>();
    /** real time (false) or fluent (true) preview, by "cid,channelNo" */
    private final Map<String, Boolean> playBackModeMap = new ConcurrentHashMap<>();
    /** the days with recordings, by "cid,channelNo" */
    private final Map<String, Map<String, com.haibin.calendarview.Calendar>> playerCoreAllTimeCalendarMap = new ConcurrentHashMap<>();
    private volatile boolean needCheckSmartLight;

    public ConcurrentHashMap<Integer, SubChannel> getChannelMap() {
        return channelMap;
    }

    public void setChannelMap(ConcurrentHashMap<Integer, SubChannel> channelMap) {
        this.channelMap = channelMap;
    }

    public SubChannel getChannel(int globalPos) {
        return channelMap.get(globalPos);
    }

    public void setChannel(int globalPos, SubChannel channel) {
        if (channel == null) {
            channelMap.remove(globalPos);
        } else {
            channelMap.put(globalPos, channel);
        }
    }

    public void swapChannel(int from, int to) {
        swap(channelMap, from, to);
    }

    public Device getDevice(int globalPos) {
        SubChannel channel = channelMap.get(globalPos);
        return channel == null ? null : channel.getDevice();
    }

    /** the channels of the windows as cards, in window order */
    public List<ChannelCard> getChannelCardList() {
        List<ChannelCard> list = new ArrayList<>();
        for (SubChannel channel : new TreeMap<>(channelMap).values()) {
            list.add(new ChannelCard(channel));
        }
        return list;
    }

    /** "cid,channelNo" of the channel of a window, or null for an empty window */
    public String getQvPlayerChannelName(int globalPos) {
        SubChannel channel = channelMap.get(globalPos);
        return channel == null ? null : channel.getCid() + "," + channel.getId();
    }

    public ConcurrentHashMap<Integer, QvPlayerCore> getQvPcMap() {
        return qvPcMap;
    }

    public QvPlayerCore getQvPc(int globalPos) {
        return qvPcMap.get(globalPos);
    }

    public void setQvPc(int globalPos, QvPlayerCore pc) {
        if (pc == null) {
            qvPcMap.remove(globalPos);
        } else {
            qvPcMap.put(globalPos, pc);
        }
    }

    public void swapQvPlayer(int from, int to) {
        swap(qvPcMap, from, to);
    }

    /**
     * The window of the player that shows a device channel (counted from 1), or -1.
     */
    public int getPcPosByPCamera(int pCamera) {
        for (Map.Entry<Integer, QvPlayerCore> entry : qvPcMap.entrySet()) {
            if (entry.getValue().getChannelNo() == pCamera) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Stops every player, with its recording, listening and talk.
     *
     * @return whether a local recording was running and has ended
     */
    public boolean stopAllPc() {
        boolean recordEnded = false;
        for (QvPlayerCore pc : qvPcMap.values()) {
            if (pc.isRecording()) {
                recordEnded = true;
            }
            pc.stopPlay();
        }
        return recordEnded;
    }

    /** the window's player item, made when missing */
    public PlayerItem getPlayerItem(int globalPos) {
        PlayerItem item = playerItemMap.get(globalPos);
        if (item == null) {
            item = new PlayerItem();
            playerItemMap.put(globalPos, item);
        }
        return item;
    }

    public void removePlayerItem(int globalPos) {
        playerItemMap.remove(globalPos);
    }

    public void swapPlayerItem(int from, int to) {
        swap(playerItemMap, from, to);
    }

    /** Restores which windows want sound, as convertNeedAudioMap saved it. */
    public void initPlayerItemMap(HashMap<Integer, Boolean> needAudioMap) {
        playerItemMap.clear();
        for (Map.Entry<Integer, Boolean> entry : needAudioMap.entrySet()) {
            playerItemMap.put(entry.getKey(), new PlayerItem(Boolean.TRUE.equals(entry.getValue())));
        }
    }

    public HashMap<Integer, Boolean> convertNeedAudioMap() {
        HashMap<Integer, Boolean> map = new HashMap<>();
        for (Map.Entry<Integer, PlayerItem> entry : playerItemMap.entrySet()) {
            map.put(entry.getKey(), entry.getValue().isNeedAudio());
        }
        return map;
    }

    /** the smart light state of each window */
    public SparseIntArray getSmartList() {
        return smartList;
    }

    /** the smart light ability of each window */
    public SparseIntArray getSmartLightAbility() {
        return smartLightAbility;
    }

    public boolean isNeedCheckSmartLight() {
        return needCheckSmartLight;
    }

    public void setNeedCheckSmartLight(boolean needCheckSmartLight) {
        this.needCheckSmartLight = needCheckSmartLight;
    }

    /** how often each window has reconnected */
    public SparseIntArray getReconnectList() {
        return reconnectList;
    }

    /** the recording type the device reports for a window's channel, -1 when it is not recording */
    public int getChannelRecordType(int globalPos) {
        return channelRecordTypes.get(globalPos, -1);
    }

    public void setChannelRecordType(int globalPos, int recordType) {
        channelRecordTypes.put(globalPos, recordType);
    }

    public void removeChannelRecordType(int globalPos) {
        channelRecordTypes.delete(globalPos);
    }

    public void clearChannelRecordType() {
        channelRecordTypes.clear();
    }

    public void swapChannelRecordType(int from, int to) {
        int fromType = getChannelRecordType(from);
        channelRecordTypes.put(from, getChannelRecordType(to));
        channelRecordTypes.put(to, fromType);
    }

    /** the ability of a window's device: the one put here, else its device's */
    public DeviceAbility getDevAbility(int globalPos) {
        DeviceAbility ability = devAbilities.get(globalPos);
        if (ability == null) {
            Device device = getDevice(globalPos);
            ability = device == null ? null : device.getDeviceAbility();
        }
        return ability;
    }

    public void putDevAbility(int globalPos, DeviceAbility ability) {
        devAbilities.put(globalPos, ability);
    }

    public Map<String, Boolean> getPlayBackModeMap() {
        return playBackModeMap;
    }

    public Map<String, Map<String, com.haibin.calendarview.Calendar>> getPlayerCoreAllTimeCalendarMap() {
        return playerCoreAllTimeCalendarMap;
    }

    public SparseArray<SearchParam> getSearchParamList() {
        return searchParamList;
    }

    /** a window's search parameters; a window not searched yet has today's, as the search screen starts */
    public SearchParam getSearchParam(int globalPos) {
        SearchParam searchParam = searchParamList.get(globalPos);
        if (searchParam == null) {
            searchParam = SearchParam.getDefaultInstance();
            searchParamList.put(globalPos, searchParam);
        }
        return searchParam;
    }

    public void setSearchParam(int globalPos, SearchParam searchParam) {
        searchParamList.put(globalPos, searchParam);
    }

    public SparseBooleanArray getIsSearchingArray() {
        return isSearchingArray;
    }

    public SparseArray<Video> getVideoArray() {
        return videoArray;
    }

    public SparseArray<SpeedCtrl> getSpeedCtrlArray() {
        return speedCtrlArray;
    }

    public SpeedCtrl getSpeedCtrl(int globalPos) {
        return speedCtrlArray.get(globalPos, SpeedCtrl.DEFAULT_VALUE);
    }

    public void putSpeedCtrl(int globalPos, SpeedCtrl speedCtrl) {
        if (speedCtrl == null) {
            speedCtrlArray.remove(globalPos);
        } else {
            speedCtrlArray.put(globalPos, speedCtrl);
        }
    }

    public void removeSpeedCtrl(int globalPos) {
        speedCtrlArray.remove(globalPos);
    }

    private static <T> void swap(Map<Integer, T> map, int from, int to) {
        T fromValue = map.remove(from);
        T toValue = map.remove(to);
        if (toValue != null) map.put(from, toValue);
        if (fromValue != null) map.put(to, fromValue);
    }
}
