/*
 * Mutable data holder for one entry with an id, a favourite flag and four text fields, each
 * exposed through a getter and setter that do no validation.
 */
package com.mivorio.dev540689.app559100.Model;

public class DuaModel {
    int id;
    /**
     * Stays false until setFavorite is called; its getter is named isFavorite.
     */
    boolean isFavorite;
    /**
     * All four strings start as null and stay null unless their setters are called.
     */
    String dua, translation, enMeaning, enReference;

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDua() {
        return dua;
    }

    public void setDua(String dua) {
        this.dua = dua;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getEnMeaning() {
        return enMeaning;
    }

    public void setEnMeaning(String enMeaning) {
        this.enMeaning = enMeaning;
    }

    public String getEnReference() {
        return enReference;
    }

    public void setEnReference(String enReference) {
        this.enReference = enReference;
    }
}
