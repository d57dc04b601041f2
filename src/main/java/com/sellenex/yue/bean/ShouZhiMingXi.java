/*
 * Mutable record of one balance movement with four string fields, each with a getter and a setter;
 * nothing is parsed or formatted here.
 */
package com.sellenex.yue.bean;

/** One balance movement: date, kind (fangshi), signed amount (hua_number) and remarks (yu_number). */
public class ShouZhiMingXi {

    private String date;
    private String fangshi;
    /**
     * Kept as text, so any sign or decimal format is whatever the stored string holds.
     */
    private String hua_number;
    private String yu_number;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFangshi() {
        return fangshi;
    }

    public void setFangshi(String fangshi) {
        this.fangshi = fangshi;
    }

    public String getHua_number() {
        return hua_number;
    }

    public void setHua_number(String hua_number) {
        this.hua_number = hua_number;
    }

    public String getYu_number() {
        return yu_number;
    }

    public void setYu_number(String yu_number) {
        this.yu_number = yu_number;
    }
}
