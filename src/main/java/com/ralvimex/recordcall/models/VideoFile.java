/*
 * Holds a recorded file's path, name, thumbnail, modification time, duration, size and dimensions
 * as the constructor sets them; after that, only the name and the view type can change. compareTo
 * orders instances by lastModified, newest first.
 */
package com.ralvimex.recordcall.models;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One recorded file; viewType 0 is a video row, 1 the "See All" row.
 * Sorted newest first.
 */
public class VideoFile implements Comparable<VideoFile> {

    private String video_link;
    private String video_name;
    private Bitmap thumbnail;
    private long lastModified;
    private long duration;
    private long fileSize;
    private String widthHeight;
    private File file;
    private int viewType;

    /**
     * Leaves every field null or zero, so viewType is 0.
     */
    public VideoFile() {
    }

    /**
     * viewType is not set here, so every instance built this way has viewType 0 until setViewType
     * is called.
     */
    public VideoFile(String video_link, String video_name, Bitmap thumbnail, long lastModified,
                     long duration, long fileSize, String widthHeight, File file) {
        this.video_link = video_link;
        this.video_name = video_name;
        this.thumbnail = thumbnail;
        this.lastModified = lastModified;
        this.duration = duration;
        this.fileSize = fileSize;
        this.widthHeight = widthHeight;
        this.file = file;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getWidthHeight() {
        return widthHeight;
    }

    public File getFile() {
        return file;
    }

    @Override
    public int compareTo(VideoFile other) {
        // The arguments are swapped to sort in descending order: with this at 100 and other at
        // 200, Long.compare(200, 100) is positive, so this file sorts after the newer one.
        return Long.compare(other.lastModified, lastModified);
    }
}
