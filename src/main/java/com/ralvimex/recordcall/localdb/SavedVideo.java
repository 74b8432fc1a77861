/*
 * Lists and names video files kept in folders under the public Downloads directory. getSavedVideos
 * scans a directory for .mp4 and .3gp files and skips the path stored in shared preferences as the
 * ongoing recording. It reads each file's duration and dimensions with MediaMetadataRetriever and
 * returns the results sorted by VideoFile's natural order. The other methods build target paths
 * from a prefix plus a timestamp, creating the folder first when it is missing. One lazily created
 * instance is shared by all callers.
 */
package com.ralvimex.recordcall.localdb;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.ralvimex.recordcall.MyApplication;
import com.ralvimex.recordcall.models.VideoFile;
import com.ralvimex.recordcall.utils.KeyConstant;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class SavedVideo {
    private static SavedVideo instance;
    private String timeStamp;

    private SavedVideo() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static SavedVideo getInstance() {
        if (instance == null) {
            instance = new SavedVideo();
        }
        return instance;

    }

    /**
     * Returns an empty list, never null, when the directory can't be listed or holds no files.
     */
    public ArrayList<VideoFile> getSavedVideos(File directory, boolean seeAllMode) {
        ArrayList<VideoFile> filePaths = new ArrayList<>();
        File[] files = directory.listFiles();
        if (files != null) {

            if (files.length != 0) {
                // Collect video files, skipping the one currently being recorded
                for (File file : files) {
                    // A file is kept if its name ends in .mp4 or .3gp and either no ongoing
                    // recording path is stored or that path differs, ignoring case, from the
                    // file's full path; with the preference set to .../a.mp4, that file is skipped
                    // while b.mp4 is listed.
                    if ((file.getName().endsWith(".mp4") || file.getName().endsWith(".3gp")) &&
                            (  (SharePreferenceUtils.getInstance().getStringPref(MyApplication.getInstance(), KeyConstant.KEY_ONGOING_RECORDING_PATH, null)==null) || (
                                    !( SharePreferenceUtils.getInstance().getStringPref(MyApplication.getInstance(), KeyConstant.KEY_ONGOING_RECORDING_PATH, null)
                                            .equalsIgnoreCase(file.toString()))
                                    )
                            ))
                        filePaths.add(new VideoFile(file.toString(), file.getName(), null,
                                file.lastModified(), getMediaDuration(file), file.length(), getFileWidthHeight(file), file));


                }
            }
        }
        if (filePaths.size() > 0) {
            // The order comes from VideoFile's compareTo.
            Collections.sort(filePaths);

        }
        return filePaths;

    }

    /**
     * Returns the duration in milliseconds from the metadata, or 0 when the file can't be opened
     * or has no duration, since parseLong throws on a null string and the catch swallows it.
     */
    private long getMediaDuration(File file) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(MyApplication.getInstance(), Uri.fromFile(file));
            String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(durationStr);
        } catch (Exception e) {
        } finally {
            try {
                // Release is wrapped on its own so a failure there can't escape the method.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Builds "WIDTHxHEIGHT", such as "1280x720"; an absent key shows up as the text "null" inside
     * the string, while a file that can't be opened returns null.
     */
    private String getFileWidthHeight(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(MyApplication.getInstance(), Uri.fromFile(file));
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return width + "x" + height;
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return null;

    }

    /**
     * Returns the full path for a file in Downloads/folderName, named filename plus the extension
     * stored under KEY_VIDEO_FILE_TYPE (".mp4" by default), or null when the folder can't be
     * created. The file itself is not created here.
     */
    public String getDirectoryFiles(String filename, String folderName) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File folder = new File(path, folderName);
        if (!folder.exists()) {
            boolean wasSuccessful = folder.mkdirs();
            if (!wasSuccessful) {
                return null;
            }
        }

        File mfile = new File(folder.getPath() + File.separator + filename +
                SharePreferenceUtils.getInstance().getStringPref(
                        MyApplication.getInstance(), KeyConstant.KEY_VIDEO_FILE_TYPE,
                        ".mp4"));
        // setLastModified only takes effect if a file already exists at this path.
        mfile.setLastModified(System.currentTimeMillis());
        return mfile.toString();
    }

    public String getDirectory(String folderName) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File folder = new File(path, folderName);
        if (!folder.exists()) {
            boolean wasSuccessful = folder.mkdirs();
            if (!wasSuccessful) {
                return null;
            }
        }

        // The path has no extension; its name ends in the current epoch milliseconds.
        File mfile = new File(folder.getPath() + File.separator +  "EDITED_VID_CALL_" +
                System.currentTimeMillis());
        return mfile.toString();
    }

    public String getFileNameSuffix(String initial) {
        // The timestamp also lands in the shared field. The format resolves to seconds, so two
        // calls within the same second return the same name.
        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return initial + timeStamp;
    }

}
