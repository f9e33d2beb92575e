package cn.m4399.support.crash;

import android.os.Build;
import android.support.annotation.NonNull;

import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Used to intercept non-catched exceptions. Recorded exceptions are uploaded the next time
 * the interceptor is installed.
 */
public class CrashHandler implements UncaughtExceptionHandler {

    private final String dir;
    private final String key;
    private final ExceptionFormatter formatter;
    private final UncaughtExceptionHandler defaultHandler;

    /**
     * @param dir Directory of the exception text files
     * @param key To sign the exceptions need to be recorded
     * @param formatter Writes the recorded exceptions
     * @param defaultHandler The original exception handler
     */
    private CrashHandler(String dir, String key, ExceptionFormatter formatter, UncaughtExceptionHandler defaultHandler) {
        this.dir = dir;
        // Brand, model and OS release are added once, here, so every trace written later carries
        // them.
        this.formatter = formatter
                .key("brand").value(Build.BRAND)
                .key("model").value(Build.MODEL)
                .key("system_version").value(Build.VERSION.RELEASE);
        this.key = key;
        this.defaultHandler = defaultHandler;
    }

    /**
     * Install our exception handler for this app. It will intercept all of the non-catched
     * exceptions and wrap its stacktrace and filed parameters, and save them into files.
     *
     * @param exceptionDir Directory of the exception text files
     * @param exceptionKey To sign the exceptions need to be recorded
     * @param exceptionUrl Commit crashes to remote server
     * @param formatter    An user-defined {@link ExceptionFormatter}
     */
    public static void install(String exceptionDir, String exceptionKey, String exceptionUrl,
                               ExceptionFormatter formatter) {
        // If the directory can't be created, no handler is installed and no earlier records are
        // uploaded.
        if (!prepareDir(exceptionDir)) {
            return;
        }
        // The previous default handler is kept so it still runs after the trace is recorded.
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(exceptionDir,
                        exceptionKey, formatter,
                        Thread.getDefaultUncaughtExceptionHandler()));

        // Records left by earlier crashes are uploaded in the background. AsyncTask.execute has to
        // be called from the main thread.
        new ExceptionUploader().execute(exceptionDir, exceptionUrl);
    }

    private static boolean prepareDir(String exceptionDir) {
        File dir = new File(exceptionDir);
        // Create dir if it not exists
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.warn("Initialize extractTrace dir failed, self extractTrace handler unavailable");
            return false;
        }

        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "ExceptionInterceptor{" +
                "mExceptionDir='" + dir + '\'' +
                ", mExceptionFormatter=" + formatter +
                ", mExceptionKey='" + key +
                '\'' + '}';
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String trace = stackTraceOf(ex);
        // Only traces whose text contains the key are written. The directory is checked again
        // because it may have been removed since install.
        if (shouldUpload(trace)) {
            try {
                long when = System.currentTimeMillis();
                // The file is named after the crash time in milliseconds, as "<millis>.exception".
                // A second crash in the same millisecond overwrites the first.
                FileWriter writer = new FileWriter(traceFilePath(when), false);
                writer.write(formatter.format(trace, when));
                writer.close();
            } catch (IOException e) {
                Logger.warn("Write trace message failed, %s", e.getMessage());
            }
        }

        // Delegation comes last, so the file is written before the previous handler runs.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean shouldUpload(String trace) {
        return trace.contains(key) && prepareDir(dir);
    }

    private String traceFilePath(long when) {
        return dir + File.separator + when + ".exception";
    }

    /**
     * Get the stack trace message of this exception.
     *
     * @param throwable The exception
     * @return The stack trace text
     */
    private String stackTraceOf(Throwable throwable) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();

        try {
            // The printed trace includes causes and class names, and the key is matched against
            // all of it.
            throwable.printStackTrace(new PrintStream(result));
        } finally {
            try {
                result.close();
            } catch (IOException e) {
                Logger.warn("Close stream failed: %s", e.getMessage());
            }
        }

        return result.toString();
    }
}
