/*
 * Holds one purchasable item as a serializable bean: an action id, a name, a description, a base
 * price and further prices and pay ids with suffixed names. Only action_id, price, name and desc
 * have getters here. The suffixed fields can be set through this class's methods but not read back
 * through them. Unset strings stay null and unset ints stay 0.
 */
package com.game.main;

import java.io.Serializable;

public class PayEntity implements Serializable {

    private int action_id;
    private int price;
    private int price_ai;
    private int price_wo;
    private String payid_jd;
    private String payid_wo;
    private String payid_ai;
    private String name;
    private String desc;

    public int getAction_id() {
        return action_id;
    }

    public void setAction_id(int action_id) {
        this.action_id = action_id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPrice_ai(int price_ai) {
        this.price_ai = price_ai;
    }

    public void setPrice_wo(int price_wo) {
        this.price_wo = price_wo;
    }

    public void setPayid_jd(String payid_jd) {
        this.payid_jd = payid_jd;
    }

    public void setPayid_wo(String payid_wo) {
        this.payid_wo = payid_wo;
    }

    public void setPayid_ai(String payid_ai) {
        this.payid_ai = payid_ai;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
