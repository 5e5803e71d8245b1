/*
 * Holds one coin transaction read from a JSON object, plus a text label derived from its type.
 * Missing or mistyped fields fall back to the JsonUtil defaults of "" and 0.
 */
package com.galranix.poker.singlecardpoker;

import com.galranix.poker.utils.JsonUtil;

import org.json.JSONObject;

public class UserTransaction {
    private String user_name;
    private String dealer_name;
    private String transaction_date;
    private int dealer_coins;
    private int user_coins;
    private int amount;
    private int type;
    private String txtType;

    public UserTransaction(JSONObject jsonObject) {
        user_name = JsonUtil.getString(jsonObject, "user_name");
        dealer_name = JsonUtil.getString(jsonObject, "dealer_name");
        transaction_date = JsonUtil.getString(jsonObject, "transaction_date");
        dealer_coins = JsonUtil.getInt(jsonObject, "dealer_coins");
        user_coins = JsonUtil.getInt(jsonObject, "user_coins");
        amount = JsonUtil.getInt(jsonObject, "amount");
        type = JsonUtil.getInt(jsonObject, "transaction_type");
        // Type 1 maps to "Add coins"; anything else, including a missing field read as 0, maps to
        // "Redeem coins".
        if (type == 1) {
            txtType = "Add coins";
        } else {
            txtType = "Redeem coins";
        }
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public int getDealer_coins() {
        return dealer_coins;
    }

    public int getUser_coins() {
        return user_coins;
    }

    public int getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public String getTxtType() {
        return txtType;
    }
}
