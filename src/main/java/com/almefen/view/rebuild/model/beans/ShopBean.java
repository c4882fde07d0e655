/*
 * Holds one shop item as a Serializable bean of strings, ints, doubles and a banner list. The
 * fields shop_discount_price, shop_original_price and shop_price pass through
 * NumberUtil.getScaleDouble with a first argument of 1 both when set and when read. The two double
 * discount values are returned truncated to int. All other accessors store and return values
 * unchanged, and no call order matters.
 */
package com.almefen.view.rebuild.model.beans;

import com.almefen.view.rebuild.utils.NumberUtil;

import java.io.Serializable;
import java.util.List;

public class ShopBean implements Serializable {
    /**
     * Held as a string, separate from the numeric shop_discount_price. No code here links the two.
     */
    private String shop_discount;
    private List<String> shop_banner;
    private String shop_detail;
    private double shop_discount_price;
    private String shop_explain;
    /**
     * The int fields default to 0 when never set, so 0 cannot be told apart from an absent id,
     * count or status.
     */
    private int shop_id;
    private double shop_jinbi_discount;
    private double shop_jinzuan_discount;
    private String shop_name;
    private int shop_num;
    private int shop_ordernum;
    private double shop_original_price;
    private String shop_pic;
    private double shop_price;
    private int shop_progress;
    private int shop_sell_num;
    private int shop_shopping_status;
    private String shop_shopping_status_text;
    private int shop_status;
    private int shop_unfinished_order_status;

    /**
     * Returns the stored list itself, which is null if it was never set.
     */
    public List<String> getShop_banner() {
        return shop_banner;
    }

    public String getShop_detail() {
        return shop_detail;
    }

    public String getShop_discount() {
        return shop_discount;
    }

    /**
     * Applies NumberUtil.getScaleDouble(1, ...) again on read. A value that reached the field
     * without the setter, such as through Java deserialization, which does not call setters, still
     * passes through it before callers see it.
     */
    public double getShop_discount_price() {
        return NumberUtil.getScaleDouble(1, shop_discount_price);
    }

    public String getShop_explain() {
        return shop_explain;
    }

    public int getShop_id() {
        return shop_id;
    }

    /**
     * Returns the stored double cast to int, which drops the fraction toward zero: 12.9 gives 12
     * and -1.5 gives -1. NaN gives 0, and values past the int range clamp to Integer.MAX_VALUE or
     * Integer.MIN_VALUE. The setter keeps the full double, so the fraction survives in the field.
     */
    public int getShop_jinbi_discount() {
        return (int) shop_jinbi_discount;
    }

    /**
     * Same truncation as getShop_jinbi_discount, so 7.99 reads back as 7.
     */
    public int getShop_jinzuan_discount() {
        return (int) shop_jinzuan_discount;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getShop_num() {
        return shop_num;
    }

    public int getShop_ordernum() {
        return shop_ordernum;
    }

    public double getShop_original_price() {
        return NumberUtil.getScaleDouble(1, shop_original_price);
    }

    public String getShop_pic() {
        return shop_pic;
    }

    /**
     * Same read-side call as getShop_discount_price.
     */
    public double getShop_price() {
        return NumberUtil.getScaleDouble(1, shop_price);
    }

    public int getShop_progress() {
        return shop_progress;
    }

    public int getShop_sell_num() {
        return shop_sell_num;
    }

    public int getShop_shopping_status() {
        return shop_shopping_status;
    }

    public String getShop_shopping_status_text() {
        return shop_shopping_status_text;
    }

    public int getShop_status() {
        return shop_status;
    }

    public int getShop_unfinished_order_status() {
        return shop_unfinished_order_status;
    }

    public void setShop_banner(List<String> shop_banner) {
        this.shop_banner = shop_banner;
    }

    public void setShop_detail(String shop_detail) {
        this.shop_detail = shop_detail;
    }

    public void setShop_discount(String shop_discount) {
        this.shop_discount = shop_discount;
    }

    /**
     * Stores the value already passed through NumberUtil.getScaleDouble(1, ...), the same call the
     * getter applies on read.
     */
    public void setShop_discount_price(double shop_discount_price) {
        this.shop_discount_price = NumberUtil.getScaleDouble(1, shop_discount_price);
    }

    public void setShop_explain(String shop_explain) {
        this.shop_explain = shop_explain;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_jinbi_discount(double shop_jinbi_discount) {
        this.shop_jinbi_discount = shop_jinbi_discount;
    }

    public void setShop_jinzuan_discount(double shop_jinzuan_discount) {
        this.shop_jinzuan_discount = shop_jinzuan_discount;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_num(int shop_num) {
        this.shop_num = shop_num;
    }

    public void setShop_ordernum(int shop_ordernum) {
        this.shop_ordernum = shop_ordernum;
    }

    public void setShop_original_price(double shop_original_price) {
        this.shop_original_price = NumberUtil.getScaleDouble(1, shop_original_price);
    }

    public void setShop_pic(String shop_pic) {
        this.shop_pic = shop_pic;
    }

    public void setShop_price(double shop_price) {
        this.shop_price = NumberUtil.getScaleDouble(1, shop_price);
    }

    public void setShop_progress(int shop_progress) {
        this.shop_progress = shop_progress;
    }

    public void setShop_sell_num(int shop_sell_num) {
        this.shop_sell_num = shop_sell_num;
    }

    public void setShop_shopping_status(int shop_shopping_status) {
        this.shop_shopping_status = shop_shopping_status;
    }

    public void setShop_shopping_status_text(String shop_shopping_status_text) {
        this.shop_shopping_status_text = shop_shopping_status_text;
    }

    public void setShop_status(int shop_status) {
        this.shop_status = shop_status;
    }

    public void setShop_unfinished_order_status(int shop_unfinished_order_status) {
        this.shop_unfinished_order_status = shop_unfinished_order_status;
    }
}
