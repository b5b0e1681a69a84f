package com.solvevel.data;

public class UserGallery {
    private String time;
    private String[] imgs;

    public String getTime() {
        return time;
    }

    public String[] getImgs() {
        return imgs;
    }
}
