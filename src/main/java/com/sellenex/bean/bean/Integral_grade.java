package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A member grade of the app's config data (return_data.integral_grade): the points from
 * start_integral to end_integral.
 */
@DatabaseTable(tableName = "integral_grade")
public class Integral_grade {

    @DatabaseField(id = true)
    private int grade_id;
    @DatabaseField
    private String grade_name;
    @DatabaseField
    private int start_integral;
    @DatabaseField
    private int end_integral;

    public String getGrade_name() {
        return grade_name;
    }

    public int getStart_integral() {
        return start_integral;
    }

    public int getEnd_integral() {
        return end_integral;
    }
}
