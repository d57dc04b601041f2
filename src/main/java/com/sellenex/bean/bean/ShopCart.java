/*
 * ORMLite stores each cart row in the shop_cart table. The goods fields are copied in through
 * setters; only the quantity and the seller info can be read back through getters, and the
 * quantity can be changed in place.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One goods row of the local shopping cart: a copy of the goods fields, the quantity and whether
 * it is ticked for checkout.
 */
@DatabaseTable(tableName = "shop_cart")
public class ShopCart {

    /**
     * Assigned by the database on insert; a new ShopCart keeps zero here until it is stored.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The quantity in the cart. setNumber stores the value as given, so keeping it within
     * goods_stock is up to the caller.
     */
    @DatabaseField
    private int number;
    /**
     * Whether the row is ticked; a boolean column, false by default.
     */
    @DatabaseField
    private boolean select;
    /**
     * An int here, while StoreRecomandBean carries seller_id as a string, so copying between them
     * needs a conversion such as Integer.parseInt.
     */
    @DatabaseField
    private int seller_id;
    @DatabaseField
    private String seller_info;
    @DatabaseField
    private String goods_id;
    @DatabaseField
    private String goods_name;
    @DatabaseField
    private String goods_thumb;
    @DatabaseField
    private String goods_stock;
    @DatabaseField
    private String goods_intro;
    /**
     * Prices and points are kept as text, so totals must parse them first; a null or non-numeric
     * value makes the parse throw.
     */
    @DatabaseField
    private String market_price;
    @DatabaseField
    private String vip_price;
    @DatabaseField
    private String purchase_price;
    @DatabaseField
    private String need_points;
    @DatabaseField
    private String standard;
    @DatabaseField
    private String expiration_date;
    @DatabaseField
    private String is_gifts;
    @DatabaseField
    private String courier_fee;
    @DatabaseField
    private String sold_nums;
    @DatabaseField
    private String is_fav;
    @DatabaseField
    private String audit_state;

    public int getNumber() {
        return number;
    }

    /**
     * Changes only the field; the table row stays as it was until the object is written back
     * through ORMLite.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public String getSeller_info() {
        return seller_info;
    }

    public void setSeller_info(String seller_info) {
        this.seller_info = seller_info;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public void setGoods_intro(String goods_intro) {
        this.goods_intro = goods_intro;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public void setNeed_points(String need_points) {
        this.need_points = need_points;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public void setIs_gifts(String is_gifts) {
        this.is_gifts = is_gifts;
    }

    public void setCourier_fee(String courier_fee) {
        this.courier_fee = courier_fee;
    }

    public void setSold_nums(String sold_nums) {
        this.sold_nums = sold_nums;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public void setAudit_state(String audit_state) {
        this.audit_state = audit_state;
    }
}
