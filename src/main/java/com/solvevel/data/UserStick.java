package com.solvevel.data;

public class UserStick {
    private String img;
    private String name;
    private float price;
    private String stickPriceType;
    private String date;
    private String stickType;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getStickPriceType() {
        return stickPriceType;
    }

    public void setStickPriceType(String stickPriceType) {
        this.stickPriceType = stickPriceType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStickType() {
        return stickType;
    }

    public void setStickType(String stickType) {
        this.stickType = stickType;
    }
}
