package com.solvevel.data;

import java.io.Serializable;

public class HerbalImg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
