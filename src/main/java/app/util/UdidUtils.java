/*
 * Produces a device identifier that is kept in three stores and checked by a salted checksum.
 * create() builds a UdidManager, which sorts its three UdidSource subclasses by descending
 * priority: external storage (4), system settings (3), then shared preferences (2). readUdid tries
 * the sources in that order and caches the first value that passes the length and checksum check.
 * If no source passes, resetUdid clears every source, generates a fresh ID with generateUdid and
 * writes it to each source, logging per-source failures rather than propagating them.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import app.util.io.FileUtils;
import app.util.digest.Digest;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 类名称：UdidUtils
 * 当前类是 UDID 操作的工具类。
 */
public class UdidUtils {
    /**
     * Subdirectories of the external storage root that each hold a copy of the ID file, scanned in
     * this order on read. The array is public and mutable and getDirNames hands out this same
     * array, so any change affects every manager.
     */
    public static final String[] dirNames = {".system_ext", ".system_process", "Download", "Music", "Video", "Picture"};

    /**
     * 获取管理者的实例，支持存储于外部存储设备，Shared Preference 和 Settings 中。
     *
     * @return 返回 UDID 的管理类。
     */
    public static UdidManager create() {
        // Each call builds a new manager with its own empty cache, so an ID cached by one instance
        // is not seen by another.
        return new UdidManager(SdkContext.getAppContext());
    }


    // 获取目录列表
    public static String[] getDirNames() {
        return dirNames;
    }

    /**
     * UDID 管理者，负责 UDID 的获取。
     */
    public static class UdidManager {
        /**
         * Filled and sorted once in the constructor; readUdid and resetUdid both walk this order.
         */
        public List<UdidSource> sources = new LinkedList<>();
        public Context appContext;
        /**
         * Null or empty until a read succeeds or a reset produces an ID; once set, readUdid
         * returns it without touching any store.
         */
        public String cachedUdid;

        public UdidManager(Context context) {
            // The application context is stored, not the one passed in, and every later permission
            // check and store access goes through it.
            appContext = context.getApplicationContext();

            sources.add(new ExternalStorageSource()); // SD 卡存储
            sources.add(new SettingsSource()); // Setting 存储
            sources.add(new SharedPrefsSource()); // Shared Preference 存储
            // Sorting, not insertion order, decides the read order, so a new source only needs a
            // priority to find its place.
            sortSources();
        }


        /**
         * Udid读操作
         */
        public synchronized String readUdid() {
            // Without both read and write permission for external storage this returns an empty
            // string and neither reads, caches nor generates an ID.
            if (!hasStoragePermission())
                return "";

            // An empty cached value counts as uncached, so an earlier failed generation is retried
            // on the next call.
            if (!TextUtils.isEmpty(cachedUdid))
                return cachedUdid;

            // A source whose value is empty or invalid, or which throws, is skipped in favour of
            // the next lower priority one.
            for (UdidSource source : sources) {
                try {
                    String udid = source.readUdid();
                    // A value is accepted only if it is 62 characters long (14 + 32 + 2 + 14) and
                    // validateUdid confirms its checksum and type. Anything else falls through to the
                    // next source.
                    if (!TextUtils.isEmpty(udid) && udid.length() == 62 && validateUdid(udid) != -1)
                        return cachedUdid = udid;
                } catch (Exception e) {
                    Logger.logObject("get udid error:\n" + e);
                }
            }
            // Reached on first run or when every store is missing or corrupt; the new ID is
            // cached, or an empty string if generation failed.
            return cachedUdid = resetUdid();
        }

        /**
         * 重置UDID：清除所有存储位置，生成新的 UDID 并写入各存储位置。
         */
        public final synchronized String resetUdid() {
            // Every store is cleared before the new ID is written, so an old value cannot be read
            // back from a store whose write then fails; a failing clear is logged and the loop
            // continues.
            for (UdidSource source : sources) {
                try {
                    source.clearUdid();
                } catch (Exception e) {
                    Logger.logObject("reset udid error:\n" + e);
                }
            }

            String udid = "";
            // The return inside finally swallows any exception from generateUdid, so the method
            // returns an empty string rather than throwing in that case.
            try {
                udid = generateUdid();
                // Each write is independent; one failing source is logged and the others are still
                // written, so stores may end up partly updated.
                for (UdidSource source : sources) {
                    try {
                        source.writeUdid(udid);
                    } catch (Exception e) {
                        Logger.logObject(e);
                    }
                }
            } catch (Exception e) {
                Logger.logObject(e);
            } finally {
                return udid;
            }
        }


        /**
         * 按优先级从高到低排序存储方式
         */
        public final void sortSources() {
            Collections.sort(sources, new Comparator<UdidSource>() {
                @Override
                public int compare(UdidSource lhs, UdidSource rhs) {
                    return compareByPriority(lhs, rhs);
                }

                private int compareByPriority(UdidSource lhs, UdidSource rhs) {
                    // Subtracting gives descending order: lhs 2 and rhs 4 yields 2, placing
                    // external storage (4) before shared preferences (2). Priorities are small, so
                    // the subtraction cannot overflow.
                    return rhs.priority - lhs.priority;
                }
            });
        }


        /**
         * 检查是否拥有外部存储的读写权限
         */
        public final boolean hasStoragePermission() {
            PackageManager pm = appContext.getPackageManager();
            String packageName = appContext.getPackageName();

            // Both permissions must be granted; if either is missing, readUdid returns an empty
            // string without consulting any store.
            if (PackageManager.PERMISSION_GRANTED != pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", packageName))
                return false;

            if (PackageManager.PERMISSION_GRANTED != pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName))
                return false;

            return true;
        }


        /**
         * 创建Udid
         * <p>
         * 创建 UDID 根据当前时间和 UUID 自动生成。生成公式为: 14位时间 + 32位UUID摘要 + 2位类型 + 14位 Sum。
         * UUID 新系统直接使用 java.UUID 生成，旧版本从 /proc/sys/kernel/random/uuid 获得。
         * Sum 算法: 盐值 + 前 48 位取摘要，取摘要的前 14 位。
         *
         * @return 返回创建的 UDID 。
         */
        public final String generateUdid() {
            StringBuilder udid = new StringBuilder();
            String uuid;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                uuid = UUID.randomUUID().toString();
            } else {
                // Whitespace, such as a trailing newline in the file, is stripped so that only the
                // UUID text itself is digested.
                uuid = StringUtils.removeWhitespace(FileUtils.readFile(new File("/proc/sys/kernel/random/uuid")));
            }

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1; // 0-11 + 1
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // HOUR_OF_DAY is the 24-hour field (0-23), so afternoon hours stay apart from morning
            // ones.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            // Fourteen digits, e.g. 5 March 2021 at 2:07:09 pm gives "20210305140709".
            udid.append(String.format(Locale.getDefault(), "%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second));
            // Characters 14 to 45 of the ID are the first 32 characters of the UUID's digest.
            udid.append(Digest.digest(uuid).substring(0, 32));
            // Characters 46 and 47; validateUdid reads only character 47 and accepts '0' or '1'.
            udid.append("00"); // Type

            // Sum
            final String salt = "cn.example.uuid";
            // The sum is taken over the salt plus exactly the 48 characters built so far. Its
            // first 14 characters bring the ID to 62, the length readUdid requires. validateUdid
            // repeats this computation, so the salt and lengths must stay identical in both
            // methods.
            String sum = Digest.digest(salt + udid.toString()).substring(0, 14);
            return udid.append(sum).toString();
        }


        /*
        * 校验 UDID，返回其类型位，校验失败返回 -1
        * */
        public final int validateUdid(String udid) throws Exception {
            // Must equal the salt in generateUdid, or every stored ID fails the check and gets
            // regenerated.
            String salt = "cn.example.uuid";
            // The checksum is recomputed over the first 48 characters. An ID shorter than 48
            // characters throws.
            String sum = Digest.digest(salt + udid.substring(0, 48));

            // Everything after position 48 must equal the 14-character sum; readUdid has already
            // required a length of 62, so this is exactly the stored sum.
            if (udid.substring(48).equals(sum.substring(0, 14))) {
                // The type is looked at only after the sum matches; any type character other than
                // '0' or '1' yields -1 just like a bad sum.
                if (udid.charAt(47) == '0')
                    return 0;

                if (udid.charAt(47) == '1')
                    return 1;
            }
            return -1;
        }


        /**
         * UDID 存储方式
         */
        public abstract class UdidSource implements Comparable<UdidSource> {
            /**
             * Set by each subclass constructor; a higher value is read first.
             */
            public int priority = 0;

            public abstract String readUdid();

            public abstract void writeUdid(String udid) throws Exception;

            public abstract void clearUdid();

            @Override
            public int compareTo(UdidSource o) {
                // Same descending order as the comparator in sortSources, which sorts with that
                // comparator instead of this method.
                return o.priority - this.priority;
            }
        }


        /**
         * sdcard文件存储
         */
        public class ExternalStorageSource extends UdidSource {

            public ExternalStorageSource() {
                priority = 4;
            }

            @Override
            public String readUdid() {
                return readStorageUdid();
            }


            @Override
            public void writeUdid(String udid) throws Exception {
                saveStorageUdid(udid);
            }

            public final String getStorageDir() {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }


            /**
             * The first readable copy wins; a directory without the file, or a read that throws,
             * moves on to the next. An empty string is returned when no copy is found, which
             * readUdid treats as absent.
             */
            public final String readStorageUdid() {
                final String dir = getStorageDir();
                File fdir = new File(dir);

                for (String name : getDirNames()) {
                    File subdir = new File(fdir, name);
                    if (subdir.exists() && subdir.isDirectory()) {
                        File cfg = new File(subdir, ".sys_idx0");
                        if (cfg.canRead()) {
                            try {
                                return FileUtils.readFile(cfg);
                            } catch (Exception e) {
                                // 读取失败时尝试下一个目录
                            }
                        }
                    }
                }

                return "";

            }

            /**
             * Returns false without deleting anything if the storage root is not writable.
             * File.delete reports failure by its return value rather than an exception, so the
             * result is true whenever the root is writable.
             */
            public final boolean clearStorageUdid() {
                String dir = getStorageDir();
                File fdir = new File(dir);

                if (!fdir.canWrite())
                    return false;

                for (String name : getDirNames()) {
                    File subdir = new File(fdir, name);
                    if (subdir.exists() && subdir.isDirectory()) {
                        File cfg = new File(subdir, ".sys_idx0");
                        try {
                            cfg.delete();
                        } catch (Exception e) {
                            Logger.logIfLevel(e.getMessage());
                        }
                    }
                }

                // A further copy in the storage root itself, written by saveStorageUdid;
                // readStorageUdid does not read it.
                File fSysCfg = new File(dir, ".cn.m4399.udid.txt");
                try {
                    fSysCfg.delete();
                    return true;
                } catch (Exception e) {
                    Logger.logIfLevel(e.getMessage());
                }
                return false;
            }

            @Override
            public void clearUdid() {
                clearStorageUdid();
            }


            /**
             * Throws only when the storage root cannot be read or written, which resetUdid logs
             * before moving to the next source. Failures on individual files are logged and do not
             * stop the remaining writes.
             */
            public final void saveStorageUdid(String udid) throws Exception {
                String dir = getStorageDir();
                File fdir = new File(dir);

                if (!fdir.canWrite() || !fdir.canRead()) {
                    throw new Exception("setExStorageUDID failed");
                }

                // 写入每个目录
                for (String name : getDirNames()) {
                    File subdir = new File(fdir, name);
                    // A missing subdirectory is created; whether it then exists as a directory
                    // decides if the file is written.
                    if (!subdir.exists()) subdir.mkdir();
                    if (subdir.isDirectory()) {
                        File cfg = new File(subdir, ".sys_idx0");
                        try {
                            FileUtils.writeFile(cfg, udid);
                        } catch (Exception e) {
                            Logger.logIfLevel(e.getMessage());
                        }
                    }
                }

                File fSysCfg = new File(dir, ".cn.m4399.udid.txt");
                try {
                    FileUtils.writeFile(fSysCfg, udid);
                } catch (Exception e) {
                    Logger.logIfLevel(e.getMessage());
                }
            }

        }


        /**
         * 系统设置存储
         */
        public class SettingsSource extends UdidSource {
            public SettingsSource() {
                priority = 3;
            }


            @Override
            public String readUdid() {
                return readSettingsUdid();
            }

            @Override
            public void writeUdid(String udid) throws Exception {
                saveSettingsUdid(udid);
            }


            public final String readSettingsUdid() {
                // A null context is only logged; getContentResolver below then throws inside the
                // try, and the method returns an empty string.
                if (appContext == null) {
                    Logger.logObject("AppContext == null:\n" + Thread.getAllStackTraces());
                }

                String udid = "";
                try {
                    // A missing key yields null from Settings.System.getString, which the
                    // TextUtils.isEmpty check in readUdid rejects.
                    udid = Settings.System.getString(appContext.getContentResolver(), "cn.m4399.analytics");
                    if (!StringUtils.isAllNotEmpty(udid)) {
                        Logger.logObject("udid from setting is empty" + Thread.getAllStackTraces());
                    }
                } catch (Exception e) {
                    Logger.logIfLevel(e.getMessage());
                }
                return udid;
            }

            public final boolean clearSettingsUdid() {
                // From API 23 (Android M) on, clearing and saving return without touching
                // settings, so on those versions this source only reads values already present.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger.logObject("the sdk version:(" + Build.VERSION.SDK_INT + ") must less then 23");
                    return false;
                }

                if (appContext == null) {
                    Logger.logObject("mContext == null:\n" + Thread.getAllStackTraces());
                    return false;
                }

                try {
                    // Writing null under the key removes the stored value.
                    Settings.System.putString(appContext.getContentResolver(), "cn.m4399.analytics", null);
                    return true;
                } catch (Exception e) {
                    Logger.logObject("setting save id failed: " + e);
                    return false;
                }
            }

            @Override
            public void clearUdid() {
                clearSettingsUdid();
            }

            public final void saveSettingsUdid(String udid) throws Exception {
                // Returns normally instead of throwing, so resetUdid logs nothing for this source
                // on API 23 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger.logObject("the sdk version:(" + Build.VERSION.SDK_INT + ") must less then 23");
                    return;
                }

                if (appContext == null) {
                    Logger.logObject("context == null:\n" + Thread.getAllStackTraces());
                    throw new Exception("setSettingUDID failed");
                }

                try {
                    Settings.System.putString(appContext.getContentResolver(), "cn.m4399.analytics", udid);
                } catch (Exception e) {
                    Logger.logObject("setting save id failed: " + e);
                    throw new Exception("setSettingUDID failed");
                }
            }

        }


        /**
         * Shared Preference 存储
         */
        public class SharedPrefsSource extends UdidSource {
            public SharedPrefsSource() {
                priority = 2;
            }

            @Override
            public String readUdid() {
                return readPrefsUdid();
            }

            @Override
            public void writeUdid(String udid) throws Exception {
                savePrefsUdid(udid);
            }

            public final String readPrefsUdid() {
                // Unlike the settings reader, a null context is not caught here: the next call
                // throws out of this method, and readUdid logs it and moves on to the next source.
                if (appContext == null) {
                    Logger.logObject("context == null:\n" + Thread.getAllStackTraces());
                }

                // A private preferences file; an absent key yields an empty string, which readUdid
                // skips.
                String res = appContext.getSharedPreferences("cn.m4399.analytics", Context.MODE_PRIVATE)
                        .getString("udid_key", "");
                if (!StringUtils.isAllNotEmpty(res)) {
                    Logger.logObject("udid from shared preference is empty\n" + Thread.getAllStackTraces());
                }

                return res;
            }

            public final boolean deletePrefsUdid() {
                if (appContext == null) {
                    Logger.logObject("context == null:\n" + Thread.getAllStackTraces());
                    return false;
                }

                SharedPreferences.Editor settings = appContext.getSharedPreferences("cn.m4399.analytics", Context.MODE_PRIVATE).edit();
                settings.remove("udid_key");
                // commit writes synchronously and reports success; on false the method returns
                // false, which clearUdid discards.
                if (!settings.commit()) {
                    Logger.logObject("udid delete sharedpref commit failed\n" + Thread.getAllStackTraces());
                    return false;
                }
                return true;
            }

            @Override
            public void clearUdid() {
                deletePrefsUdid();
            }

            public final void savePrefsUdid(String udid) throws Exception {
                if (appContext == null) {
                    Logger.logObject("context == null:\n" + Thread.getAllStackTraces());
                    throw new Exception("shared preference failed");
                }

                SharedPreferences.Editor settings = appContext.getSharedPreferences("cn.m4399.analytics", Context.MODE_PRIVATE).edit();
                settings.putString("udid_key", udid);

                // A failed commit throws, which resetUdid logs before writing the next source.
                if (!settings.commit()) {
                    Logger.logObject("udid save to sharedpref commit failed\n" + Thread.getAllStackTraces());
                    throw new Exception("shared preference failed");
                }
            }
        }
    }

}
