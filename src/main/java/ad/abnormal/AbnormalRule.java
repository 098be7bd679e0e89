/*
 * Holds one rule that pairs a field name with an integer threshold, built from a JSON object; the
 * two constants are the field values the checker recognizes.
 */
package ad.abnormal;

import org.json.JSONObject;

/**
 * 异常用户细分条件
 */
public class AbnormalRule {


    public static final String ACTION_SHOW = "show";
    public static final String ACTION_CLICK = "click";
    private String ruleField;

    public String getRuleField() {
        return ruleField;
    }

    public int getRuleValue() {
        return ruleValue;
    }

    private int ruleValue;



    public static AbnormalRule fromJson(JSONObject jsonObject) {

        if (jsonObject != null) {
            AbnormalRule rule = new AbnormalRule();

            rule.ruleField = jsonObject.optString("ruleField");
            // optInt gives 0 when ruleValue is absent or not a number, and the checker treats a
            // threshold of 0 as disabled.
            rule.ruleValue = jsonObject.optInt("ruleValue");

            return rule;
        }


        return null;
    }
}
