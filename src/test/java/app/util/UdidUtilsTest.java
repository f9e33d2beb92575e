/*
 * Checks that UdidUtils makes a 62-character UDID that starts with its creation time, saves it in
 * the "cn.m4399.analytics" preferences and in a .sys_idx0 file in every external directory from
 * getDirNames, and returns it again on the next read. A stored UDID that fails validation in every
 * place is replaced by a new one that passes.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import app.util.io.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UdidUtilsTest extends AppTestBase {

    @Before
    public void initSdkContext() {
        // Each test starts with SdkContext set up for the test application.
        SdkContext.init(RuntimeEnvironment.getApplication(), new SdkContext.Config("key", false));
    }

    @Test
    public void udidIsMadeStoredInEverySourceAndReused() throws Exception {
        // Taken before the UDID is made, so its time prefix can be compared with it.
        long before = System.currentTimeMillis();
        String udid = UdidUtils.create().readUdid();
        assertEquals(62, udid.length());
        assertEquals(0, UdidUtils.create().validateUdid(udid));
        // The first 14 characters are the time it was made, with the hour of the day.
        long made = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(udid.substring(0, 14)).getTime();
        // The embedded time must fall within a minute of when the test started.
        assertTrue(Math.abs(made - before) < 60_000);

        assertEquals(udid, prefsUdid());
        // Every directory from getDirNames holds the same UDID in its .sys_idx0 file.
        for (String dir : UdidUtils.getDirNames()) {
            assertEquals(udid, FileUtils.readFile(storageCopy(dir)));
        }
        // A second read returns the saved UDID instead of making a new one.
        assertEquals(udid, UdidUtils.create().readUdid());
    }

    @Test
    public void tamperedUdidIsReplaced() throws Exception {
        String udid = UdidUtils.create().readUdid();
        // Flips the character at index 20 ('0' becomes '1', anything else becomes '0'), so the
        // string always changes.
        String tampered = udid.substring(0, 20) + (udid.charAt(20) == '0' ? '1' : '0') + udid.substring(21);
        for (String dir : UdidUtils.getDirNames()) {
            // Every copy is tampered, so no valid copy is left to restore from.
            FileUtils.writeFile(storageCopy(dir), tampered);
        }
        // commit writes synchronously, so the next read sees the tampered value.
        RuntimeEnvironment.getApplication().getSharedPreferences("cn.m4399.analytics", Context.MODE_PRIVATE)
                .edit().putString("udid_key", tampered).commit();

        String replaced = UdidUtils.create().readUdid();
        assertNotEquals(tampered, replaced);
        // The replacement passes validation and is the value now saved in the preferences.
        assertEquals(0, UdidUtils.create().validateUdid(replaced));
        assertEquals(replaced, prefsUdid());
    }

    /**
     * The file that holds one directory's copy of the UDID.
     */
    private static File storageCopy(String dir) {
        return new File(new File(Environment.getExternalStorageDirectory(), dir), ".sys_idx0");
    }

    private static String prefsUdid() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cn.m4399.analytics", Context.MODE_PRIVATE)
                .getString("udid_key", "");
    }
}
