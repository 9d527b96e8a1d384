/*
 * Holds one dictionary entry, its id, English word and meaning text; strings start empty and the
 * id zero, so an unset model never returns null.
 */
package com.ixrovio.englishkoreandictionary;

public class ListModel {
    private String English = "";
    private String Hindi = "";
    private int Id = 0;

    public String getEnglish() {
        return English;
    }

    public void setEnglish(String english) {
        this.English = english;
    }

    public String getHindi() {
        return Hindi;
    }

    public void setHindi(String hindi) {
        this.Hindi = hindi;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

}
