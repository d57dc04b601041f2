/*
 * Holds one repair order, with every field kept as a String except the image list. There is a
 * setter for each of the 32 fields but a getter for only five of them: description, status, repair
 * time, room id and sort class. Because the class is Serializable, a whole order can be put into a
 * Bundle or Intent extra; the images list then has to be a serializable implementation such as
 * ArrayList.
 */
package com.sellenex.wuye.real;

import java.io.Serializable;

import java.util.List;

/** A repair order, as read from a scanned repair code or listed in the repair records. */
public class RepairBill implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class's shape; adding,
     * removing or retyping a field changes it, and copies serialized before the change can no
     * longer be read.
     */
    private String cancel_reason;
    private String city_name;
    private String come_in_time;
    private String come_out_time;
    private String community_name;
    private String description;
    private String finished_time;
    /**
     * The list is stored as given by setImages, with no copy, so later changes to the caller's
     * list show through here.
     */
    private List<String> images;
    /**
     * The paid flag is stored as text; compare it as a string, not as a boolean.
     */
    private String is_paid;
    /**
     * Fees, costs and totals are strings, so any arithmetic must parse them first, and a null,
     * blank or non-numeric value will make the parse throw.
     */
    private String material_fee;
    private String owner_cost;
    private String owner_name;
    private String paid_fee;
    private String paid_time;
    private String parent_class;
    private String pay_type;
    private String repair_id;
    private String repair_master_name;
    private String repair_no;
    private String repair_qrcode;
    /**
     * The status is raw text; whatever reads it has to match the exact strings the data carries.
     */
    private String repair_status;
    /**
     * Times are kept unparsed, in whatever format the data uses.
     */
    private String repair_time;
    private String room_address;
    private String room_id;
    private String service_charge;
    private String serving_time;
    private String sort_class;
    private String total_cost;
    private String video;
    private String video_img;
    private String voice;
    private String voice_time;

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCome_in_time(String come_in_time) {
        this.come_in_time = come_in_time;
    }

    public void setCome_out_time(String come_out_time) {
        this.come_out_time = come_out_time;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinished_time(String finished_time) {
        this.finished_time = finished_time;
    }

    /**
     * Assigns the reference directly; passing null leaves images null.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public void setMaterial_fee(String material_fee) {
        this.material_fee = material_fee;
    }

    public void setOwner_cost(String owner_cost) {
        this.owner_cost = owner_cost;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setPaid_fee(String paid_fee) {
        this.paid_fee = paid_fee;
    }

    public void setPaid_time(String paid_time) {
        this.paid_time = paid_time;
    }

    public void setParent_class(String parent_class) {
        this.parent_class = parent_class;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setRepair_id(String repair_id) {
        this.repair_id = repair_id;
    }

    public void setRepair_master_name(String repair_master_name) {
        this.repair_master_name = repair_master_name;
    }

    public void setRepair_no(String repair_no) {
        this.repair_no = repair_no;
    }

    public void setRepair_qrcode(String repair_qrcode) {
        this.repair_qrcode = repair_qrcode;
    }

    public void setRepair_status(String repair_status) {
        this.repair_status = repair_status;
    }

    public void setRepair_time(String repair_time) {
        this.repair_time = repair_time;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public void setServing_time(String serving_time) {
        this.serving_time = serving_time;
    }

    public void setSort_class(String sort_class) {
        this.sort_class = sort_class;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    /**
     * Only these five getters exist; every other field can be set but is read back only through
     * serialization.
     */
    public String getDescription() {
        return description;
    }

    public String getRepair_status() {
        return repair_status;
    }

    public String getRepair_time() {
        return repair_time;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSort_class() {
        return sort_class;
    }
}
