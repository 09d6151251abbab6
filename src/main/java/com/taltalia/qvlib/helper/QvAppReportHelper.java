/*
 * Sets up XLog so log lines go, encoded, to date-named files under logPath, and later bundles them
 * into a report zip. initLogUtil takes effect once and fills default paths; generateReportFile
 * relies on those paths, so it belongs after init or the path setters. A report run copies the log
 * folder into outPath, writes an encoded info file with phone and app details, zips everything in
 * outPath whose name lacks "Report", deletes the rest and emits the zip's file name. Each step
 * runs on the io scheduler and starts only after the previous one emits.
 */
package com.taltalia.qvlib.helper;

import android.text.TextUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.CleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvlib.util.QvZipUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QvAppReportHelper {
    /**
     * Guards initLogUtil: only the first call takes effect, so the tag, the paths and the callback
     * must be set before it.
     */
    private boolean isInit = false;
    private String logPath;
    private String outPath;
    private String tag = "X-LOG";
    /**
     * Age limit, in hours, for cleaning log files: 4 * 24 = 96 hours.
     */
    private int timeoutFile = 4 * 24;
    /**
     * Supplies the app section of the info file; when null, that section has only its header.
     */
    private CallBack callBack;

    public interface CallBack {
        String onWriteInfo();
    }

    /**
     * Emits the zip's name only, not its path; the zip sits in outPath. An error in any step ends
     * the chain.
     */
    public Observable<String> generateReportFile() {
        return copyFiles(outPath, logPath)
                .flatMap(o -> generatePhoneInfo(outPath))
                .flatMap(s -> generateZipFile(outPath));
    }

    public static QvAppReportHelper getInstance() {
        return QvAppReportHelper.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvAppReportHelper instance = new QvAppReportHelper();
    }

    private QvAppReportHelper() {
    }

    /**
     * Reads from dist and writes to target, replacing target's contents with all of dist's bytes
     * starting at position 0.
     */
    private static void copyFile(File dist, File target) throws IOException {
        try (FileChannel distChannel = new FileInputStream(dist).getChannel();
             FileChannel targetChannel = new FileOutputStream(target).getChannel()) {
            targetChannel.transferFrom(distChannel, 0, distChannel.size());
        }
    }

    /**
     * Creates dstPath or empties it, then copies each entry of the orcPath folder into it under
     * the same name; when orcPath is not a directory, nothing is copied.
     */
    private Observable<Boolean> copyFiles(final String dstPath, final String orcPath) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            File dstPathFp = new File(dstPath);
            if (!dstPathFp.exists()) {
                boolean ret = dstPathFp.mkdirs();
                LogUtil.i("files create ret: " + ret);
            } else {
                // Clearing keeps files left from an earlier report out of this one.
                QvFileUtils.delAllFile(dstPath);
                LogUtil.i("clear files");
            }

            File orcDir = new File(orcPath);
            if (orcDir.isDirectory()) {
                String[] files = orcDir.list();
                LogUtil.i("file size = " + (files != null ? files.length : "null"));
                for (String file : files) {
                    LogUtil.i("copy file: " + file);
                    File orcFile = new File(orcPath + File.separator + file);
                    if (orcFile.exists()) {
                        File targetFile = new File(dstPath + File.separator + file);
                        if (targetFile.exists()) {
                            boolean deleteRet = targetFile.delete();
                            if (deleteRet) {
                                boolean res = targetFile.createNewFile();
                                if (res) {
                                    LogUtil.i("create: " + file);
                                }
                            }
                        }
                        copyFile(orcFile, targetFile);
                    }
                }
            }
            // Without a log folder the report goes on with the info file alone.
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Layout: line one is the key store value as hex, RSA-encrypted; line two is the RSA-encrypted
     * cipher algorithm; after that, each writePrinter entry is AES-encoded on its own line, with
     * blank lines between sections.
     */
    private Observable<String> generatePhoneInfo(String outPath) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            File infoFile = new File(outPath + File.separator + "info");
            if (infoFile.exists()) {
                boolean ret = infoFile.delete();
                LogUtil.i("delete exist file: " + ret);
            }
            boolean ret = infoFile.createNewFile();
            LogUtil.i("create file ret: " + ret);
            try (FileWriter fw = new FileWriter(infoFile);
                 BufferedWriter bw = new BufferedWriter(fw)) {
                String rsaEncrypt = QvEncryptKeyStoreUtil.RsaEncrypt(QvDataUtil.bytesToHex(QvEncryptKeyStoreUtil.get()));
                String algorithm = QvEncryptKeyStoreUtil.RsaEncrypt(QvEncryptKeyStoreUtil.getCipherAlgorithm());
                bw.write(rsaEncrypt);
                bw.newLine();
                bw.write(algorithm);

                // writePrinter starts with a line break, so this first entry lands on line three.
                writePrinter(bw, "手机系统信息:");
                writePrinter(bw, "系统语言: " + Locale.getDefault().getLanguage());
                writePrinter(bw, "系统版本号: " + android.os.Build.VERSION.RELEASE);
                writePrinter(bw, "手机型号: " + android.os.Build.MODEL);
                writePrinter(bw, "制造厂商: " + android.os.Build.BRAND);
                bw.newLine();

                writePrinter(bw, "App信息:");
                // Without a callback, only the section header is written.
                if (callBack != null) {
                    writePrinter(bw, callBack.onWriteInfo());
                }
                bw.newLine();
                bw.flush();
            }
            emitter.onNext("info");
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Each entry is encoded on its own, after a line break, so the encoded entries stay one per
     * line.
     */
    private void writePrinter(BufferedWriter bw, String str) throws IOException {
        bw.newLine();
        bw.write(QvEncryptKeyStoreUtil.encodeWithAesLog(str));
    }

    private Observable<String> generateZipFile(String outPath) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // Locale.US keeps the digits and separators in the name the same whatever the device
            // language is.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);//设置日期格式
            String zipName = "Report_" + df.format(new Date()) + ".zip";// new Date()为获取当前系统时间
            File outFile = new File(outPath);
            if (!outFile.isDirectory()) {
                EmitterUtils.onError(emitter, "this file not directory");
                return;
            }

            // Names containing "Report" are left out, so earlier report zips never end up nested
            // inside the new one.
            String[] files = outFile.list(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return !name.contains("Report");                     // 忽略 REPORT 文件
                }
            });
            // zipFolder gets full paths, so each bare name is prefixed with outPath.
            for (int i = 0; i < files.length; i++) {
                LogUtil.i("file: " + files[i]);
                files[i] = outPath + File.separator + files[i];
            }
            QvZipUtil.zipFolder(outPath + File.separator + zipName, files);

            // Listed after zipping, so the new zip is present and is excluded by its exact name;
            // everything else, including older Report zips, the copied logs and info, is deleted,
            // which leaves only the newest report.
            String[] files2 = outFile.list(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return !name.equals(zipName);                   // 忽略 刚才生成的这个zip文件
                }
            });
            for (String file : files2) {
                LogUtil.i("delete file: " + file);
                File delFile = new File(outPath + File.separator + file);
                if (delFile.exists()) {
                    boolean ret = delFile.delete();//删除临时文件
                    LogUtil.i("delete file " + file + " ret: " + ret);
                }
            }
            emitter.onNext(zipName);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Both paths default to the app files directory, logPath with a trailing separator and outPath
     * without one; when isDebugLog is true, lines also go to logcat through AndroidPrinter,
     * otherwise only to files.
     */
    public void initLogUtil(boolean isDebugLog, CallBack callBack) {
        if (isInit) return;
        this.callBack = callBack;
        if (TextUtils.isEmpty(logPath))
            logPath = QvBaseApp.getInstance().getFilesDir() + File.separator + "logs" + File.separator;
        if (TextUtils.isEmpty(outPath))
            outPath = QvBaseApp.getInstance().getFilesDir() + File.separator + "logs_out";

        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL) // 指定日志级别，低于该级别的日志将不会被打印
                .tag(tag) // 指定 TAG，默认为 "X-LOG"
                .nst()
                .build();
        Printer androidPrinter = new AndroidPrinter();             // 通过 android.util.Log 打印日志的打印器

        if (isDebugLog) {
            XLog.init(config, androidPrinter, this.getFilePrinter());
        } else {
            XLog.init(config, this.getFilePrinter());
        }

        // Set after XLog.init, so the guard and LogUtil's flag turn on only once printers exist.
        isInit = true;
        LogUtil.setIsXLogInit(true);
    }

    /**
     * Built only in initLogUtil, so a later setLogPath changes where reports copy from but not
     * where XLog writes. Files are named per date and never backed up.
     */
    private Printer getFilePrinter() {
        return new FilePrinter                  // 按日期归档日志
                .Builder(logPath)
                .fileNameGenerator(new DateFileNameGenerator())
                .backupStrategy(new NeverBackupStrategy()) // 指定日志文件备份策略
                .flattener(new ClassicFlattener() { // 平面化日志信息
                    @Override
                    public CharSequence flatten(long timeMillis, int level, String tag, String message) {
                        // Each flattened line is encoded before it is written, so every line on
                        // disk is encoded.
                        return QvEncryptKeyStoreUtil.encodeWithAesLog(super.flatten(timeMillis, level, tag, message).toString());
                    }
                })
                .cleanStrategy(new CleanStrategy() { // 指定日志文件清除策略
                    @Override
                    public boolean shouldClean(File file) {
                        // File names are parsed as yyyy-MM-dd, matching the date-named files; an
                        // unparseable name is logged and the file is kept.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US); //日期格式
                        try {
                            Date time = format.parse(file.getName());
                            long timeDif = System.currentTimeMillis() - time.getTime();
                            // Converts milliseconds to whole hours by integer division and
                            // compares strictly: a file dated five days back is at least 120 hours
                            // old and is cleaned, while one exactly 96 hours old is kept.
                            return timeDif / 3600 / 1000 > timeoutFile;
                        } catch (ParseException e) {
                            LogUtil.printStackTrace(e);
                        }
                        return false;
                    }
                })
                .build();
    }

    /**
     * Read on each clean check, so a change applies even after init.
     */
    public void setTimeoutFile(int timeoutFile) {
        this.timeoutFile = timeoutFile;
    }

    /**
     * Read at init for the file printer, and read again by every report run.
     */
    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public String getOutPath() {
        return outPath;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Only read in initLogUtil; a change after init has no effect.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
