package com.solvevel.data;

public class UserVideo {
    private String time;
    private String url;
    private String imgUrl;

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
