/*
 * Holds one weather alert's title and description, its start and end both as times and as display
 * text, a link and a severity level; it is Serializable so a list of alerts can travel inside a
 * parcel as one serialized object.
 */
package model;

import java.io.Serializable;

/** A weather warning issued for a place. Times are in milliseconds. */
public class WeatherAlert implements Serializable {
    public enum AlertLevel {
        WARNING, ADVISORY
    }

    private String title;
    private String description;
    private long startTime;
    /**
     * Stored as given; nothing here checks that it comes after startTime.
     */
    private long endTime;
    private String startText;
    private String endText;
    private String uri;
    /**
     * Defaults to WARNING, so an alert whose level is never set reads as a warning.
     */
    private AlertLevel level = AlertLevel.WARNING;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStartText() {
        return startText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public AlertLevel getLevel() {
        return level;
    }

    public void setLevel(AlertLevel level) {
        this.level = level;
    }
}
