/*
 * Plain data for one item in the nine-grid list: image URLs with a separately stored count, a
 * cache folder name, a text, an article count and date and time strings. urlList and file_path are
 * public fields; the rest are reached through getters and setters.
 */
package cn.galdatix.model;

import java.util.ArrayList;
import java.util.List;

/** 一篇文案：标题、图片地址、日期时间、次数 */
public class NineGridTestModel {
    /**
     * Starts empty rather than null; the adapter reads its first getUrListCount entries.
     */
    public List<String> urlList = new ArrayList<>();
    /** 图片缓存目录名 */
    public String file_path;
    /**
     * Set separately from urlList; the adapter takes it as the number of images to show.
     */
    private int urListCount;
    private String urlContent;
    private String artiCount;
    private String month;
    private String day;
    private String times;

    public int getUrListCount() {
        return urListCount;
    }

    public void setUrListCount(int urListCount) {
        this.urListCount = urListCount;
    }

    public String getUrlContent() {
        return urlContent;
    }

    public void setUrlContent(String urlContent) {
        this.urlContent = urlContent;
    }

    public String getArtiCount() {
        return artiCount;
    }

    public void setArtiCount(String artiCount) {
        this.artiCount = artiCount;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
