/*
 * Holds the data for one video: a numeric id, the current file path, a thumbnail path and the
 * original path, with a getter and setter for each.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

public class VideoInfo {
    private int id;
    private String VideoPath;
    private String orignalPath;
    private String thumbnilPath;

    public String getOrignalPath() {
        return orignalPath;
    }

    public void setOrignalPath(String orignalPath) {
        this.orignalPath = orignalPath;
    }

    /**
     * This constructor leaves id at 0; the second one sets it.
     */
    public VideoInfo(String filePath, String thumbnilPath,String orignalPath) {
        VideoPath = filePath;
        this.thumbnilPath = thumbnilPath;
        this.orignalPath=orignalPath;
    }
    public VideoInfo(int videoId,String filePath, String thumbnilPath,String orignalpath) {
        VideoPath = filePath;
        this.thumbnilPath = thumbnilPath;
        this.id = videoId;
        this.orignalPath=orignalpath;
    }

    public String getFilePath() {
        return VideoPath;
    }
    public void setFilePath(String filePath) {
       VideoPath=filePath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumbnilPath() {
        return thumbnilPath;
    }

    public void setThumbnilPath(String thumbnilPath) {
        this.thumbnilPath = thumbnilPath;
    }
}
