/*
 * Holds one audio entry of an advertisement as plain strings, filled through setters. Id, title,
 * embadCode, place, language and duration can be read back. advertise_id and audio_status have
 * setters only.
 */
package com.zalravio.mahitisandeshadmin.model;

/**
 * One audio clip of an advertisement; embadCode is the player code.
 */
public class AudioData {
    private String id;
    private String advertise_id;
    private String title;
    private String embadCode;
    private String place;
    private String language;
    /**
     * Kept as text, so it is shown or compared as it arrives, with no parsing into a time value.
     */
    private String duration;
    private String audio_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAdvertise_id(String advertise_id) {
        this.advertise_id = advertise_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmbadCode() {
        return embadCode;
    }

    /**
     * Stores the value unchanged. Any escaping or checking is left to the code that renders it.
     */
    public void setEmbadCode(String embadCode) {
        this.embadCode = embadCode;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }
}
