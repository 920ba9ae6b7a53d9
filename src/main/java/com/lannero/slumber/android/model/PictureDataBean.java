/*
 * Describes one picture or video item: a local image path, a video path with its length, a few
 * keys and flags, and the item's width, height and format. It implements Serializable, so it can
 * be passed wherever Java serialization is used, such as an Android Bundle extra. All String
 * getters return "" for null. Most String setters also store "" in place of null, but setKey
 * stores null as given and only getKey masks it.
 */
package com.lannero.slumber.android.model;

import java.io.Serializable;

public class PictureDataBean implements Serializable {
    private String key;

    //本地路径
    private String imgPath;
    //视频路径
    private String videoPath;

    //视频时长
    private long vlength;

    /**
     * Kept as a String, not a boolean; an unset value reads as "".
     */
    private String qnVideoKey;
    private String iscover;

    private boolean isFormJG;

    private float width;
    private float height;
    private int format;
    /**
     * Defaults to false, so an item counts as non-local until setLocalMedia(true) is called.
     */
    private boolean isLocalMedia = false;//  是否是本地文件

    public String getQnVideoKey() {
        return qnVideoKey == null ? "" : qnVideoKey;
    }

    public void setQnVideoKey(String qnVideoKey) {
        this.qnVideoKey = qnVideoKey == null ? "" : qnVideoKey;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath == null ? "" : imgPath;
    }

    public String getVideoPath() {
        return videoPath == null ? "" : videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath == null ? "" : videoPath;
    }

    public long getVlength() {
        return vlength;
    }

    public void setVlength(long vlength) {
        this.vlength = vlength;
    }

    public String getIscover() {
        return iscover == null ? "" : iscover;
    }

    public void setIscover(String iscover) {
        this.iscover = iscover == null ? "" : iscover;
    }

    public boolean isFormJG() {
        return isFormJG;
    }

    public void setFormJG(boolean formJG) {
        isFormJG = formJG;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * width and height are floats and stay 0 when never set; they are stored and returned
     * unchanged.
     */
    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public boolean isLocalMedia() {
        return isLocalMedia;
    }

    public void setLocalMedia(boolean localMedia) {
        isLocalMedia = localMedia;
    }
}
