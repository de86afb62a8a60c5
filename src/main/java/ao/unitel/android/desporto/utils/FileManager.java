package ao.unitel.android.desporto.utils;

import android.content.Context;
import android.os.Environment;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.settings.SettingsActivity;

import java.io.File;
import java.io.IOException;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Use this class to retrieve files to save the Newstand files. The user might
 * have choices for the storage.
 *
 */
public class FileManager {

    private static final String TAG = "FileManager";
    private static final String FUTEBOL_DIR = "futebol";
    
    /**
     * Deletes all newsstand files for the app
     * @param ctx 
     */
    public static void deleteAllAppFiles(Context ctx) {
        // The storage type is chosen fresh on every call, so only the currently selected
        // location's futebol directory is removed; files left under the other location stay.
        String storageType = getStorageType(ctx);
        File extStgDir = getDirForStorageType(ctx, storageType, true);
        // The futebol folder itself is deleted too, not just its contents; ensureBaseDir recreates
        // it on next use.
        deleteDirectory(extStgDir);
    }
    
    /**
     * Check to see if storage specified by storageId is available for write
     *
     * @param ctx
     * @param storageId identifies the storage location
     * @return true if storage is writable, false otherwise.
     */
    public static boolean isStorageAvailable(Context ctx, String storageId) {
        // storageId must be a string resource entry name; getIdentifier returns 0 for an unknown
        // name, and getString(0) then throws.
        int typeOfStorageResId = ctx.getResources().getIdentifier(storageId, "string", ctx.getPackageName());
        String storageType = ctx.getString(typeOfStorageResId);
        File newsStandDirFile = getDirForStorageType(ctx, storageType, false);

        // For the sdcard type this checks the storage root, not the futebol folder, so it works
        // before that folder exists.
        return newsStandDirFile.canWrite();
    }

    /**
     * Get the default base newsstand directory, Making sure it exists, and the
     * .nomedia file as well.
     *
     * @param ctx
     * @return the base newsstand directory.
     */
    public static File ensureBaseDir(Context ctx) {
        String storageType = getStorageType(ctx);
        File newsStandDirFile = getDirForStorageType(ctx, storageType, true);

        // mkdirs result is not checked; a failure surfaces later when files or .nomedia are
        // created inside.
        if (!newsStandDirFile.exists()) {
            newsStandDirFile.mkdirs();
        }

        // The .nomedia marker keeps media scanners from indexing cached images in this folder.
        File nomedia = new File(newsStandDirFile, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                // A missing .nomedia is logged and tolerated; the directory is still returned.
                Log.w(TAG, "can't create .nomedia file.");
            }
        }

        return newsStandDirFile;
    }

    /**
     * Gets the full newsstand directory for the given storage type.
     *
     * @param ctx
     * @param storageType
     * @param fullDir if true return the complete app path for the files,
     * otherwise return the root directory of the device's storage.
     * @return the full newsstand directory.
     */
    private static File getDirForStorageType(Context ctx, String storageType, boolean fullDir) {
        File newsStandDirFile;
        File extStgDir;
        // Storage types are compared by their localized string values, so any value other than the
        // sdcard string, including an unexpected one, falls back to internal app storage.
        String sdCard = ctx.getString(R.string.settings_cache_location_sdcard);
        if (sdCard.equals(storageType)) {
            extStgDir = Environment.getExternalStorageDirectory();
        } else {
            extStgDir = ctx.getFilesDir();
        }

        if (fullDir) {
            newsStandDirFile = new File(extStgDir, FUTEBOL_DIR);
        } else {
            newsStandDirFile = extStgDir;
        }

        return newsStandDirFile;
    }

    private static String getStorageType(Context ctx) {
        int typeOfStorageResId;
        String storageType;

        // we always use sd card first, if not available then use phone memory
        String sdcardStorage = ctx.getResources()
                .getResourceEntryName(R.string.settings_cache_location_sdcard);
        // The preference holds a resource entry name, not a display string; only the default
        // differs between the two branches, so a saved choice is used even when the sdcard is not
        // writable.
        if (isStorageAvailable(ctx, sdcardStorage)) {
            String typeOfStorageId = ctx.getSharedPreferences(SettingsActivity.PREFS_NAME, 0)
                    .getString("prf_cache_location", sdcardStorage);
            // A stored name that no longer matches a string resource gives id 0 and getString
            // throws.
            typeOfStorageResId = ctx.getResources().getIdentifier(typeOfStorageId,
                    "string", ctx.getPackageName());
            storageType = ctx.getString(typeOfStorageResId);
        } else {
            String phoneResEntryName = ctx.getResources()
                    .getResourceEntryName(R.string.settings_cache_location_phone);
            String typeOfStorageId = ctx.getSharedPreferences(SettingsActivity.PREFS_NAME, 0)
                    .getString("prf_cache_location", phoneResEntryName);
            typeOfStorageResId = ctx.getResources().getIdentifier(typeOfStorageId,
                    "string", ctx.getPackageName());
            storageType = ctx.getString(typeOfStorageResId);

        }
        return storageType;
    }

    /**
     * Delete the target directory and all its files and subdirectories.
     *
     * @param dir the directory to be deleted.
     * @return false if the directory itself could not be deleted.
     */
    private static boolean deleteDirectory(File dir) {
        if (dir.exists()) {
            // listFiles returns null if dir is not a directory or cannot be read, which would
            // throw here.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Children are removed first because File.delete fails on a non-empty
                    // directory; individual failures are ignored.
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (dir.delete());
    }
}
