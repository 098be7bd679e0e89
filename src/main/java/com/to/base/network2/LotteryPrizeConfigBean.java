/*
 * Holds one lottery prize read from a JSON object and carries it through a Parcel. fromJson fills
 * the five fields from keys of the same names, writeToParcel writes them, and CREATOR reads them
 * back in the same fixed order, so these three places must change together when a field is added
 * or removed.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One lottery prize: name, type (2 = cash), amount, icon and the draw result (2 = won). Parcelable
 * because the prize dialog carries it in its arguments.
 */
public class LotteryPrizeConfigBean implements Parcelable {

    private String name;
    private int type;
    private int amount;
    private String iconUrl;
    private int drawResult;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getDrawResult() {
        return drawResult;
    }

    /**
     * Null in gives null out; absent keys give "" or 0.
     */
    public static LotteryPrizeConfigBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LotteryPrizeConfigBean bean = new LotteryPrizeConfigBean();
        // optString and optInt give "" and 0 for absent keys, so a prize missing "drawResult"
        // reads as 0.
        bean.name = json.optString("name");
        bean.type = json.optInt("type");
        bean.amount = json.optInt("amount");
        bean.iconUrl = json.optString("iconUrl");
        bean.drawResult = json.optInt("drawResult");
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (name, type, amount, iconUrl, drawResult) must match the read order
        // in createFromParcel exactly; a Parcel keeps no keys, so any mismatch shifts every later
        // value.
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(amount);
        dest.writeString(iconUrl);
        dest.writeInt(drawResult);
    }

    /**
     * Android finds a Parcelable's creator through this public static field, which must be named
     * CREATOR.
     */
    public static final Creator<LotteryPrizeConfigBean> CREATOR = new Creator<LotteryPrizeConfigBean>() {
        @Override
        public LotteryPrizeConfigBean createFromParcel(Parcel in) {
            LotteryPrizeConfigBean bean = new LotteryPrizeConfigBean();
            bean.name = in.readString();
            bean.type = in.readInt();
            bean.amount = in.readInt();
            bean.iconUrl = in.readString();
            bean.drawResult = in.readInt();
            return bean;
        }

        @Override
        public LotteryPrizeConfigBean[] newArray(int size) {
            return new LotteryPrizeConfigBean[size];
        }
    };
}
