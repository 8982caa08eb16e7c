package com.selrilia.angelschool.country.bean;

/**
 * A course as the list, detail and introduction replies send it. Ids used to open the detail
 * screen are ints, except center_id, which arrives as a numeric String. reality_price must be an
 * integer String where a list row parses it, and is_collect is "0" or "1".
 */
public class Course {

    private int id;

    private int course_id;

    private int r_center_id;

    private int r_disease_id;

    private int r_hp_dept_id;

    private int user_id;

    private String center_id;

    private String name;

    private String center_name;

    private String real_name;

    private String nick_name;

    private String dept_name;

    private String disease_name;

    private String cover_imag;

    private String imageurl;

    private String head_img;

    private String total_time;

    private String price;

    private String reality_price;

    private String read_count;

    private String course_count;

    private String courseware_type;

    /**
     * 0 video, 1 audio, 2 document, 3 text, 4 test (see paper_id).
     */
    private int type;

    private String url;

    private int paper_id;

    private int star_num;

    private String is_collect;

    /**
     * Read directly by CourseInfoFragment: "0" not recommended, "1" recommended.
     */
    public String is_recommend;

    public int getId() {
        return id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getR_center_id() {
        return r_center_id;
    }

    public int getR_disease_id() {
        return r_disease_id;
    }

    public int getR_hp_dept_id() {
        return r_hp_dept_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getCenter_id() {
        return center_id;
    }

    public String getName() {
        return name;
    }

    public String getCenter_name() {
        return center_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDisease_name() {
        return disease_name;
    }

    public String getCover_imag() {
        return cover_imag;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getPrice() {
        return price;
    }

    public String getReality_price() {
        return reality_price;
    }

    public String getRead_count() {
        return read_count;
    }

    public String getCourse_count() {
        return course_count;
    }

    public String getCourseware_type() {
        return courseware_type;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public int getStar_num() {
        return star_num;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
