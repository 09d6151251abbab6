/*
 * Plays device audio and captures microphone audio for two-way voice talk, bridging Android
 * AudioTrack/AudioRecord to native methods. Playback start methods build or reuse one 8 kHz mono
 * 16-bit AudioTrack before switching native audio on; stop methods switch it off and then stop the
 * track. Capture start methods rebuild the AudioRecord, start it and queue a read loop on a
 * single-thread executor that sends PCM to native code until the volatile recording flag drops. A
 * Bluetooth change during capture makes the loop rebuild the recorder and queue a fresh loop.
 * Incoming playback is queued on a second single-thread executor, so writes are denoised and
 * played in arrival order.
 */
package com.taltalia.qvplayer.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvBluetoothHelper;
import com.webrtc.NsProcessor;
import com.webrtc.WebrtcAudio;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ description: 语音对讲音频播放相关
 */
public class AudioPlayerManager {

    /**
     * Receives raw audio byte arrays handed to onVoiceDataCallBack.
     */
    public interface onVoiceData {
        void onData(byte[] data);
    }

    /**
     * Bluetooth state captured when the track and recorder were last built; audioTrackCreate
     * compares trackBlueMode with the current state to decide whether the track must be rebuilt.
     */
    private boolean trackBlueMode, recordBlueMode;
    /**
     * Set only by onBlueToothStateChange while recording; each read loop checks and clears it at
     * the top of every pass.
     */
    private boolean bluetoothStateChanged = false;// 音频录制时如果切换蓝牙状态，重置录制
    private AudioRecord audioRecord = null;
    private AudioTrack audioTrack;

    /**
     * Bytes requested per AudioRecord.read and the length of recordData, recomputed on every
     * RecordInit.
     */
    private int recordBufSize = 0;
    private int RecordSamplingRate = 8000;// 音频录制采样频率
    /**
     * Written by the caller's thread in start and stop methods and read by the loop on the talk
     * executor, so a stop is seen on the next loop pass.
     */
    private volatile boolean recording = false;
    /**
     * Zero or negative means the size is derived from the platform minimum instead.
     */
    private int customBufferSize = 0;
    /**
     * Staging buffer for the fixed-size cloud-device path, holding bytes left over between reads.
     */
    private ByteBuffer recordBuffer;
    private byte[] recordData;

    private onVoiceData onVoiceDataListener;

    /**
     * Chunk size, in bytes, sent per sendVoiceData call on the cloud-device path.
     */
    private static final int HS_CLOUD_DEV_BUFFER_SIZE = 480;
    private byte[] hsRecordData;// 云设备录音数据buffer
    /**
     * Talk start/stop and the capture loop share one thread, so they run strictly in the order
     * queued; playback writes use their own thread so they never wait behind capture.
     */
    private final ExecutorService talkSingleExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService trackSingleExecutor = Executors.newSingleThreadExecutor();

    // NS降噪处理
    private final NsProcessor nsProcessor = new NsProcessor();

    /**
     * Holder class defers building the instance until getInstance first touches it, with class
     * initialisation making that build happen once.
     */
    private static class SingletonHolder {
        private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    }

    /**
     * 单例
     */
    public static final AudioPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AudioPlayerManager() {

    }

    public void setOnVoiceDataListener(onVoiceData onVoiceDataListener) {
        this.onVoiceDataListener = onVoiceDataListener;
    }

    /**
     * Copies the listener to a local first, so a concurrent setOnVoiceDataListener(null) between
     * the check and the call cannot cause a null dereference.
     */
    public void onVoiceDataCallBack(byte[] audioData) {
        onVoiceData listener = onVoiceDataListener;
        if (listener != null) {
            listener.onData(audioData);
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    private native int audioToggle(int playerId, boolean open);

    @SuppressWarnings("UnusedReturnValue")
    private native int playbackAudioToggle(int playerId, boolean open);

    @SuppressWarnings("UnusedReturnValue")
    private native int setVoiceDataFormat(int ch, int numChan, int sampRate);

    @SuppressWarnings("UnusedReturnValue")
    private native int startTalk(String deviceId, String session);

    private native int stopTalk(String deviceId);

    @SuppressWarnings("UnusedReturnValue")
    private native int requestAudio(String deviceId, boolean isSubscribe);

    // 音频数据的采样率为8000，声道数目为1，采样位数为16位
    @SuppressWarnings("UnusedReturnValue")
    private native int sendVoiceData(byte[] buff);

    @SuppressWarnings("UnusedReturnValue")
    private native int sendVoiceDataEx(short[] audioDataBuff);

    @SuppressWarnings("UnusedReturnValue")
    private native int playbackAudioToggleEx(long nhandle, boolean open);

    @SuppressWarnings("UnusedReturnValue")
    private native int audioToggleEx(long nhandle, boolean open, boolean enableAudio);

    @SuppressWarnings("UnusedReturnValue")
    private native int switchAudioTrackCompat(long trackTag, boolean open);

    @SuppressWarnings("UnusedReturnValue")
    private native int sendVoiceDataCompat(byte[] buff);

    @SuppressWarnings("UnusedReturnValue")
    private native int getTalkState(String deviceId);

    /**
     * The id gets the same "&ap=" adaptation as the talk methods before reaching native code.
     */
    public int getTalkStatus(String accessId) {
        return getTalkState(adapterUrlProtocol(accessId));
    }

    /**
     * 设置自定义的录音BufferSize，默认为零，不启用。<br>
     * 在开始录音前调用
     */
    public void setCustomRecordBufferSize(int recordBufferSize) {
        customBufferSize = recordBufferSize;
    }

    public void setVoiceFormat(int ch, int numof, int sample) {
         setVoiceDataFormat(ch, numof, sample);
    }

    /**
     * The track is built and playing before native audio is switched on, so data arriving right
     * after the toggle has somewhere to go.
     */
    public void startListening(int playerId) {
        audioTrackCreate();
        audioToggle(playerId, true);
    }

    public void startListeningForPlayBack(int playerId) {
        audioTrackCreate();
        playbackAudioToggle(playerId, true);
    }

    /**
     * Returns early when no track was ever built; the track is stopped but kept for reuse by the
     * next start.
     */
    public void stopListening(int playerId) {
        if (audioTrack == null) return;
        audioToggle(playerId, false);
        trackStop();
    }

    public void stopListeningForPlayBack(int playerId) {
        if (audioTrack == null) return;
        playbackAudioToggle(playerId, false);
        trackStop();
    }

    public void startListeningCompat(long trackTag) {
        audioTrackCreate();
        switchAudioTrackCompat(trackTag, true);
    }

    public void stopListeningCompat(long trackTag) {
        if (audioTrack == null) return;
        switchAudioTrackCompat(trackTag, false);
        trackStop();
    }

    /**
     * 回放ex
     */
    public void startListeningForPlayBackEx(long handle) {
        audioTrackCreate();
        playbackAudioToggleEx(handle, true);
    }

    /**
     * 实时ex
     */
    public void startListeningEx(long handle, boolean enableAudio) {
        audioTrackCreate();
        audioToggleEx(handle, true, enableAudio);
    }

    public void stopListeningEx(long handle, boolean enableAudio) {
        if (audioTrack == null) return;
        audioToggleEx(handle, false, enableAudio);
        trackStop();
    }

    public void stopListeningForPlayBackEx(long handle) {
        if (audioTrack == null) return;
        playbackAudioToggleEx(handle, false);
        trackStop();
    }

    /**
     * Queued on the talk executor, so it runs after any capture loop or earlier start/stop already
     * queued there.
     */
    public void startTalking(String accessId, String session) {
        final String finalAccessId = adapterUrlProtocol(accessId);
        talkSingleExecutor.execute(() -> beginTalk(finalAccessId, session));
    }

    /**
     * Clearing recording first lets a running capture loop exit; endTalk is queued behind that
     * loop and so runs only after it has finished its cleanup.
     */
    public void stopTalking(String accessId) {
        final String finalAccessId = adapterUrlProtocol(accessId);
        recording = false;
        talkSingleExecutor.execute(() -> endTalk(finalAccessId));
    }

    public void startSendVoice(String accessId) {
        startSendVoice(accessId, false, false);
    }

    /**
     * With recordOnly true the loop skips both requestAudio calls; isHsCloudDev switches sending
     * to fixed 480-byte chunks.
     */
    public void startSendVoice(String accessId, boolean recordOnly, boolean isHsCloudDev) {
        final String finalAccessId = adapterUrlProtocol(accessId);
        RecordInit();
        if (QvBluetoothHelper.getInstance().isEnable()) {//设置为通话模式
            AudioManager audioManager = QvBluetoothHelper.getInstance().getManager();
            if (audioManager != null && audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                LogUtil.i("reset audio mode, old: " + audioManager.getMode());
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
        // A recorder that failed to initialise leaves recording false and no loop queued.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        // The flag is set before the loop is queued, otherwise the loop's while condition would be
        // false on its first check.
        recording = true;
        QvBluetoothHelper.getInstance().setRecordStatus(true);
        audioRecord.startRecording();
        talkSingleExecutor.execute(() -> recordAndSendVoice(recordOnly, finalAccessId, isHsCloudDev));
    }


    /**
     * Same setup as startSendVoice, but the queued loop sends through sendVoiceDataCompat and
     * never calls requestAudio.
     */
    public void startTalkCompat() {
        LogUtil.i("start talk compat");
        RecordInit();
        if (QvBluetoothHelper.getInstance().isEnable()) {//设置为通话模式
            AudioManager audioManager = QvBluetoothHelper.getInstance().getManager();
            if (audioManager != null && audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                LogUtil.i("reset audio mode, old: " + audioManager.getMode());
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            LogUtil.i("audio record not init");
            return;
        }
        recording = true;
        QvBluetoothHelper.getInstance().setRecordStatus(true);
        audioRecord.startRecording();
        talkSingleExecutor.execute(this::recordTalkCompatLoop);
    }

    public void stopTalkCompat() {
        stopSendVoice();
    }

    /**
     * Only stops capture; the AudioRecord itself is released by the capture loop when it sees
     * recording false.
     */
    public void stopSendVoice() {
        QvBluetoothHelper.getInstance().setRecordStatus(false);
        recording = false;
        if (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.stop();
        }
    }

    private void beginTalk(String accessId, String session) {
        LogUtil.i("talk start");
        startTalk(accessId, session);
    }

    private void endTalk(String accessId) {
        LogUtil.i("talk stop");
        stopTalk(accessId);
    }

    /**
     * 蓝牙连接的音频格式和普通环境的音频格式不一样
     */
    private void audioTrackCreate() {
        // Rebuilds when there is no track or the Bluetooth state differs from the one the track
        // was built for; otherwise the existing track is reused.
        if (audioTrack == null || trackBlueMode != QvBluetoothHelper.getInstance().isEnable()) {
            trackBlueMode = QvBluetoothHelper.getInstance().isEnable();
            if (audioTrack != null) {
                LogUtil.i("audio track release");
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
            // Bluetooth mode plays on the voice-call stream and otherwise on the music stream, at
            // the platform minimum buffer for 8 kHz mono 16-bit.
            int track = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            LogUtil.i("init audio track, state: " + trackBlueMode + "  buffer size:" + track);
            audioTrack = new AudioTrack(trackBlueMode ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC,
                    8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, track, AudioTrack.MODE_STREAM);
        }

        // Noise suppressor is re-initialised on every start when the SDK flag is on, pairing with
        // the reset done in trackStop.
        if (SDKConfig.DEVICE_AUDIO_NS_PROCESS) nsProcessor.init();

        // Called on both new and reused tracks, so a track left stopped by trackStop resumes here.
        audioTrack.play();
    }

    /**
     * Any previous recorder is stopped and released before a new one is built, so at most one
     * exists at a time.
     */
    private boolean RecordInit() {
        recordBlueMode = QvBluetoothHelper.getInstance().isEnable();
        if (audioRecord != null) {
            if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        if (customBufferSize > 0) {
            recordBufSize = customBufferSize;
        } else {
            recordBufSize = AudioRecord.getMinBufferSize(RecordSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // Example without a custom size: a minimum of 1600 becomes 640 here, then 1280 in
            // non-compat mode; a minimum of 640 stays 640, then becomes 1280.
            if (recordBufSize > 1280) {
                LogUtil.i("record buffer size > 1280");
                recordBufSize = 640;
            }
            if (!SDKVariates.getCompatManager2().isCompat()) recordBufSize *= 2;
        }
        LogUtil.i("init record, state: " + recordBlueMode + ",recordBufSize = " + recordBufSize);
        // The recorder's internal buffer is never below the platform minimum, even when
        // recordBufSize was reduced or set by the caller.
        audioRecord = new AudioRecord(recordBlueMode ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC,
                RecordSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(recordBufSize, AudioRecord.getMinBufferSize(RecordSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        // Sized to recordBufSize so each read can fill it completely.
        recordData = new byte[recordBufSize];
        return true;
    }

    /**
     * 语音对讲录制和发送数据线程
     *
     * @param recordOnly   只录音，不请求语音对讲
     * @param accessId     设备id
     * @param isHsCloudDev 是否按固定480字节分包发送的云设备
     */
    private void recordAndSendVoice(boolean recordOnly, String accessId, boolean isHsCloudDev) {
        // 开启 AudioProcessing
        if (isAudioProcess()) {
            WebrtcAudio.setConfig(SDKVariates.STATE_AUDIO_AECM, SDKVariates.STATE_AUDIO_AGC, SDKVariates.STATE_AUDIO_NS);
            WebrtcAudio.start();
        }

        // The subscribe flag is false here and true after the loop, bracketing the capture
        // session.
        if (!recordOnly) requestAudio(accessId, false);

        while (recording && audioRecord != null) {
            // 设备连接状态切换
            if (bluetoothStateChanged) {
                // Restarting from this thread queues a new loop behind the current one, which
                // returns here without reaching the cleanup below; the new loop repeats the WebRTC
                // start and requestAudio steps.
                LogUtil.i("bluetoothStateChanged");
                bluetoothStateChanged = false;
                // 释放 VQE
                if (isAudioProcess()) WebrtcAudio.release();
                startSendVoice(accessId, recordOnly, isHsCloudDev);
                return;
            }
            // A read of zero or an error code is logged and retried on the next pass while
            // recording stays true.
            final int len = audioRecord.read(recordData, 0, recordBufSize);
            if (len <= 0) {
                LogUtil.i("audio record length:" + len);
                continue;
            }

            // 是否启用 WebRtc 的回声消除/噪音抑制/自动增益
            if (isAudioProcess()) {
                try {
                    WebrtcAudio.processCapture(recordData);
                } catch (IOException e) {
                    LogUtil.printStackTrace(e);
                }
            }

            // 云设备特殊处理，每次固定发送480字节
            if (isHsCloudDev) {
                // Example with recordBufSize 1280: the first read yields two 480-byte chunks and
                // keeps 320; the next has 1600, sends three and keeps 160.
                if (hsRecordData == null) hsRecordData = new byte[HS_CLOUD_DEV_BUFFER_SIZE];
                // The buffer is sized from the recordBufSize in effect, and grown when that size increases.
                if (recordBuffer == null || recordBuffer.capacity() < recordBufSize * 2) recordBuffer = ByteBuffer.allocate(recordBufSize * 2);

                // Leftovers never exceed 480 bytes, so the leftover plus one full read always fits
                // in capacity recordBufSize * 2.
                recordBuffer.put(recordData);
                recordBuffer.flip();
                // Sends only while more than 480 bytes remain, so an exact 480-byte remainder
                // waits for the next read.
                while (recordBuffer.remaining() > HS_CLOUD_DEV_BUFFER_SIZE) {
                    recordBuffer.get(hsRecordData, 0, hsRecordData.length);
                    sendVoiceData(hsRecordData);
                }

                // Moves unsent bytes to the front and returns the buffer to write mode for the
                // next put.
                recordBuffer.compact();
            } else {
                sendVoiceData(recordData);
            }
        }

        // Runs once the loop has ended, before VQE release and the closing requestAudio.
        if (recordBuffer != null) recordBuffer.rewind();

        // 释放 VQE
        if (isAudioProcess()) WebrtcAudio.release();
        if (!recordOnly) requestAudio(accessId, true);
        // Release happens on the talk thread after the last read, so no read uses a released
        // recorder.
        if (audioRecord != null) {
            LogUtil.i("release audio record");
            audioRecord.release();
            audioRecord = null;
        }
    }

    // 兼容模式对讲录制和发送数据线程
    private void recordTalkCompatLoop() {
        // Mirrors recordAndSendVoice without requestAudio and without the 480-byte chunking.
        if (isAudioProcess()) {
            WebrtcAudio.setConfig(SDKVariates.STATE_AUDIO_AECM, SDKVariates.STATE_AUDIO_AGC, SDKVariates.STATE_AUDIO_NS);
            WebrtcAudio.start();
        }

        while (recording && audioRecord != null) {
            // 设备连接状态切换
            if (bluetoothStateChanged) {
                bluetoothStateChanged=false;
                // 释放 VQE
                if (isAudioProcess()) WebrtcAudio.release();
                // Rebuilds the recorder and queues a new compat loop behind this one, then returns
                // without the cleanup below.
                startTalkCompat();
                LogUtil.i("bluetoothStateChanged");
                return;
            }
            final int len = audioRecord.read(recordData, 0, recordBufSize);
            if (len <= 0) {
                LogUtil.i("audio record length:" + len);
                continue;
            }
            // 是否启用 WebRtc 的回声消除/噪音抑制/自动增益
            if (isAudioProcess()) {
                try {
                    WebrtcAudio.processCapture(recordData);
                } catch (IOException e) {
                    LogUtil.printStackTrace(e);
                }
            }

            // The whole recordData array is sent on each successful read.
            sendVoiceDataCompat(recordData);
        }

        if (recordBuffer != null) recordBuffer.rewind();

        // 释放 VQE
        if (isAudioProcess()) WebrtcAudio.release();

        if (audioRecord != null) {
            LogUtil.i("release audio record");
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * WebRTC capture and render processing is used when any of echo cancellation, gain control or
     * noise suppression is enabled.
     */
    private boolean isAudioProcess() {
        return SDKVariates.STATE_AUDIO_AECM || SDKVariates.STATE_AUDIO_AGC || SDKVariates.STATE_AUDIO_NS;
    }

    /**
     * Appends "&ap=2" only to a non-empty id that lacks "&ap=": "abc" becomes "abc&ap=2", while
     * null, "" or an id already carrying "&ap=" pass through unchanged.
     */
    private String adapterUrlProtocol(String accessId) {
        if (!TextUtils.isEmpty(accessId) && !accessId.contains("&ap=")) {
            accessId += "&ap=2";
        }
        return accessId;
    }

    /**
     * Drops data when no track exists; otherwise queues it so frames are processed and written one
     * at a time in arrival order.
     */
    private void writeAudioData(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (audioTrack == null) {
            LogUtil.i("audio track is null:");
            return;
        }
        // 播放回调音频数据进行降噪处理
        trackSingleExecutor.execute(() -> writeProcessedAudio(audioData, offsetInBytes, sizeInBytes));
    }

    // 对音频数据进行降噪处理并播放
    private void writeProcessedAudio(byte[] data, int offset, int len) {
        // Noise suppression runs before WebRTC render processing, so the echo canceller sees the
        // same audio that is played.
        data = nsProcessor.process(data);
        if (isAudioProcess()) WebrtcAudio.processRender(data);
        // Reads the field once into a local, so a track nulled by another thread between the check
        // and the write cannot be dereferenced.
        AudioTrack track = audioTrack;
        if (track == null) return;
        track.write(data, offset, len);
    }

    /**
     * Stops playback and clears noise-suppressor state but keeps the track, letting
     * audioTrackCreate reuse it.
     */
    private void trackStop() {
        if (audioTrack == null) return;

        audioTrack.stop();
        nsProcessor.reset();
    }

    /**
     * Ignored when not recording, because only the capture loops read and clear the flag.
     */
    public void onBlueToothStateChange() {
        if (recording) bluetoothStateChanged = true;
    }
}
