/*
 * A Gson data class filled by field name; the static helper turns a JSON array string into a list
 * of entries.
 */
package com.sellenex.wuye.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One step in the handling history of a feedback.
 */
public class FeedbackHistoryBean {
    private String content;
    private String post_time;

    public static List<FeedbackHistoryBean> arrayFeedbackHistoryBeanFromData(String str) {
        // The anonymous TypeToken keeps the element type at runtime, so Gson builds
        // FeedbackHistoryBean objects rather than generic maps.
        return new Gson().fromJson(str, new TypeToken<List<FeedbackHistoryBean>>() {
        }.getType());
    }

    public String getContent() {
        return content;
    }

    public String getPost_time() {
        return post_time;
    }
}
