package com.solvevel.data;

public class StickPrice {
    private String id;
    private int day;
    private float price;
    private String stickId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getStickId() {
        return stickId;
    }

    public void setStickId(String stickId) {
        this.stickId = stickId;
    }
}
