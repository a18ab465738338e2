package com.melrorel.entities;

import java.io.Serializable;

/**
 * A group of map markers: its name and the level it stands for.
 */
public class MapGroupE implements Serializable {
    private String name;
    private int level;

    public MapGroupE(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
