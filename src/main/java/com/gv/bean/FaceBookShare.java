/*
 * A Facebook link post with public fields and setters. Its field names match the extras that
 * ShareActivity reads for a link share.
 */
package com.gv.bean;

/** A link post for Facebook. */
public class FaceBookShare {
    public String name;
    public String link;
    public String picture;
    public String description;
    public String caption;

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
