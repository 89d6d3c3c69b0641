/*
 * Extracts zip archives from app assets, file paths or streams into a directory, and deploys a
 * bundled sound archive into the directory given by HereMap.getHereVoiceDir. Every unzip variant
 * passes its data to the stream overload, which skips entries that resolve outside the target
 * folder and never overwrites files already on disk. Extraction errors are logged or printed and
 * then swallowed, so callers get no signal of failure. It also offers recursive deletion and a
 * dump of the device log prefixed with device and app details.
 */
package spark.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import spark.app.map.vendors.here.HereMap;

import timber.log.Timber;

/**
 * An utility class for file(s) operations<br>
 */

public class FileUtils {

    private static final String TAG = "FileUtils";
    /**
     * Size in bytes of the copy buffer, which is reused for every entry of one archive.
     */
    private static final int BUFFER_SIZE = 10240;

    /**
     * Uncompress embedded zip file from assets to a path(default is application files dir)
     *
     * @param context     context to obtain AssetManager from it
     * @param zipFilePath asset path to the zip file to be uncompressed
     * @param path        optional path you want to extract to
     */
    public static void unzipFromAssets(Context context, String zipFilePath, String path) {
        try {
            // A null or empty path falls back to the app's internal files directory.
            if (path == null || path.length() == 0)
                path = context.getFilesDir().getAbsolutePath();
            InputStream stream = context.getAssets().open(zipFilePath);
            unzip(stream, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uncompress zip file from a file path
     *
     * @param zip  path to the zip file to be uncompressed
     * @param path path you want to extract to
     */
    public static void unzip(String zip, String path) {
        try {
            // A missing zip file is only printed, and nothing is extracted.
            unzip(new FileInputStream(zip), path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uncompress zip data from a stream, skipping files that already exist
     *
     * @param stream InputStream of the zip data to be uncompressed
     * @param path   path you want to extract to
     */
    public static void unzip(InputStream stream, String path) {

        dirChecker(path, "");
        byte[] buffer = new byte[BUFFER_SIZE];

        File baseDir = new File(path + "/");
        try (ZipInputStream zin = new ZipInputStream(stream)) {

            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                Log.v(TAG, "Unzipping " + ze.getName());

                // An entry name such as ../x could escape the target, so canonical paths are
                // compared and any entry resolving outside baseDir is skipped.
                if (!isInsideDir(baseDir, new File(path + "/" + ze.getName()))) {
                    Log.w(TAG, "Skipping entry outside target folder " + ze.getName());
                    continue;
                }

                if (ze.isDirectory()) {
                    dirChecker(path, ze.getName());
                } else {

                    File file = new File(path + "/" + ze.getName());
                    // Existing files are kept as they are, so extracting the same archive again
                    // only fills in missing files.
                    if (file.exists())
                        continue;

                    // Parent directories are created here because an archive may list a file
                    // without, or before, its directory entry.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(path + "/" + ze.getName())) {
                        int bytesRead;
                        // ZipInputStream.read returns -1 at the end of the current entry, not at
                        // the end of the whole archive.
                        while ((bytesRead = zin.read(buffer)) != -1) {
                            fout.write(buffer, 0, bytesRead);
                        }
                        zin.closeEntry();
                    }
                }

            }
            zin.close();
        } catch (Exception e) {
            Log.e(TAG, "unzip", e);
        }
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Appending the separator stops a sibling such as /a/bc from matching the base /a/b by
        // plain prefix.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Creates path/dir when it is not already a directory, and logs instead of throwing if
     * creation fails.
     */
    private static void dirChecker(String path, String dir) {
        File f = new File(path + "/" + dir);

        if (!f.isDirectory()) {
            boolean success = f.mkdirs();
            if (!success) {
                Log.w(TAG, "Failed to create folder " + f.getName());
            }
        }
    }

    public static void deploySparkFiles(Context context, boolean forceDelete) {
        File voiceDir = HereMap.getHereVoiceDir(context);

        Timber.d("deploy spark files path %s", voiceDir);

        // Deleting first makes the existence check below fail, so a forced deploy extracts the
        // archive again.
        if (forceDelete) {
            Timber.e("ForceDelete: %s" , voiceDir);
            FileUtils.deleteRecursive(voiceDir);
        }

        // An existing voice directory counts as already deployed and is left untouched, whatever
        // its contents.
        if (voiceDir.exists()) {
            Timber.e("Dir already exist: %s", voiceDir);
        } else {
            if (!voiceDir.mkdirs()) {
                Timber.e("Cant open dir, path: %s", voiceDir);
            } else {
                unzipFromAssets(context, "spark_sounds.zip", voiceDir.getAbsolutePath());
                Timber.e("deploy spark_sounds.zip:");
            }
        }
    }

    public static boolean deleteRecursive(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. The
        // returned flag reflects only the deletion of file itself.
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursive(child);

        return file.delete();
    }

    public static String extractLogToFile(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignore) {}
        String model = Build.MODEL;
        if (!model.startsWith(Build.MANUFACTURER))
            model = Build.MANUFACTURER + " " + model;

        StringBuilder log = new StringBuilder();

        try {
            // logcat -d dumps the current buffer and exits, so the stream ends. -v time prefixes
            // each line with a timestamp.
            Process process = Runtime.getRuntime().exec("logcat -d -v time");

            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            // The \A delimiter matches only at the start of input, so the single token read next
            // is the whole output.
            Scanner scanner = new Scanner(reader).useDelimiter("\\A");
            String content = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            process.destroy();

            log.append("Android version: ")
                    .append(Build.VERSION.SDK_INT)
                    .append("\nDevice: ")
                    .append(model)
                    .append("\nApp version: ")
                    .append(info == null ? "(null)" : info.versionCode)
                    .append("\n")
                    .append(content);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the command fails, an empty string is returned, without even the header.
        return log.toString();
    }
}
