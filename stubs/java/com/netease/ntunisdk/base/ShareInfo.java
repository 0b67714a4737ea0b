/*
 * Stand-in for the channel host's share request.
 */
package com.netease.ntunisdk.base;

public class ShareInfo {
    private final int shareChannel;
    private final String type;
    private String text;
    private String image;
    private String link;

    public ShareInfo(int shareChannel, String type) {
        this.shareChannel = shareChannel;
        this.type = type;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "ShareInfo{channel=" + shareChannel + ", type=" + type + ", text=" + text + ", image=" + image + ", link=" + link + "}";
    }
}
