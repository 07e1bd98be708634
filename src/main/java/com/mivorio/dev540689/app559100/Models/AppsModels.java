/*
 * Immutable holder for one entry of the fetched apps list. ConnectionHelper fills it and uses ""
 * when the link or image is missing.
 */
package com.mivorio.dev540689.app559100.Models;

/**
 * One entry of the fetched "apps" list: an app's name, its store link and its icon.
 */
public class AppsModels {
    public final String name;
    public final String link;
    public final String image;

    public AppsModels(String name, String link, String image) {
        this.name = name;
        this.link = link;
        this.image = image;
    }
}
