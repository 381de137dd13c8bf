package com.video.vikaramthakorvideo.Classes;

/**
 * Addresses of the app's server.
 */
public class GetServices {
    /**
     * The server's image list, asked for with a POST of app_id.
     */
    public static String ImageUrl = "http://app-server.example/images";
}
