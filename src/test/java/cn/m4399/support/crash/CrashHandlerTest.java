/*
 * Installs CrashHandler with a temporary directory, the key "touchfish", a local upload URL and an
 * ExceptionFormatter. It checks that only a crash whose text contains the key is written as a
 * .exception record, that every crash is still passed on to the earlier default handler, and that
 * the record is uploaded and deleted by the next install.
 */
package cn.m4399.support.crash;

import android.os.AsyncTask;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest extends AppTestBase {

    private Thread.UncaughtExceptionHandler original;
    private final List<Throwable> handedOn = new CopyOnWriteArrayList<>();

    @Before
    public void recordHandedOnCrashes() {
        original = Thread.getDefaultUncaughtExceptionHandler();
        // The handler in place when CrashHandler is installed records what it receives, so the
        // test can count the crashes passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
    }

    @After
    public void restoreHandler() {
        // Puts back the process-wide handler so other tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashWithTheKeyIsRecordedAndUploadedAtTheNextInstall() throws Exception {
        List<String> uploads = new CopyOnWriteArrayList<>();
        // A local HTTP server collects each uploaded body and replies 200.
        HttpServer upload = localServer(exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        });
        try {
            File dir = Files.createTempDirectory("crash").toFile();
            String url = urlOf(upload, "/crash");
            CrashHandler.install(dir.getPath(), "touchfish", url, new ExceptionFormatter());
            // The uploaders run one after another; this one's uploader ends before the crash, so
            // only the next install's uploader finds the record.
            CountDownLatch firstUploaderDone = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks in the order they are queued, so this countdown runs only
            // after the queued uploader has ended.
            AsyncTask.SERIAL_EXECUTOR.execute(firstUploaderDone::countDown);
            assertTrue(firstUploaderDone.await(20, TimeUnit.SECONDS));

            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("touchfish lost"));
            // Only the first exception's message contains the key "touchfish".
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("other"));
            // Both crashes reach the earlier handler, including the one not recorded.
            assertEquals(2, handedOn.size());
            File[] records = dir.listFiles();
            // Exactly one record: the crash without the key was not written.
            assertEquals(1, records.length);
            assertTrue(records[0].getName().endsWith(".exception"));

            CrashHandler.install(dir.getPath(), "touchfish", url, new ExceptionFormatter());
            // The second install's uploader sends the record and then deletes it.
            idleUntil(() -> dir.listFiles().length == 0);
            assertEquals(1, uploads.size());
            // The record starts with the "brand" field, the first one added to the formatter.
            assertTrue(uploads.get(0).startsWith("brand: "));
            assertTrue(uploads.get(0).contains("java.lang.IllegalStateException: touchfish lost"));
        } finally {
            // Stops the local server even when an assertion fails.
            upload.stop(0);
        }
    }
}
