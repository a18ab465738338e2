/*
 * Holds an image's address; TriviaDetailEntity fills it from intro_image.url and ResourceImageView
 * opens it.
 */
package com.melrorel.entities;

import java.io.Serializable;

/**
 * An image's address.
 */
public class ResourceEntity implements Serializable {
    private String url;

    public ResourceEntity(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
