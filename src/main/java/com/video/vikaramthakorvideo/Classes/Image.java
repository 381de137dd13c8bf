/*
 * Holds one entry of the server's image list as four strings given to the constructor; every field
 * has a setter, but only the image name can be read back.
 */
package com.video.vikaramthakorvideo.Classes;

/**
 * One picture of the server's image list.
 */
public class Image {
    private String id;
    private String app_id;
    private String image;
    private String datetime;

    public Image(String id, String app_id, String image, String datetime) {
        this.id = id;
        this.app_id = app_id;
        this.image = image;
        this.datetime = datetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getImage() {
        return image;
    }
}
