package com.solvevel.data;

public class Custom {
    private CustomContent content;

    public CustomContent getContent() {
        return content;
    }

    public void setContent(CustomContent content) {
        this.content = content;
    }
}
