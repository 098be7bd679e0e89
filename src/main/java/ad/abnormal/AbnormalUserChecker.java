/*
 * Decides whether the current user counts as abnormal for ads by combining a server flag with show
 * and click counters stored through TimedSpUtils. parseConfig loads the flag and the rule list
 * from a JSON string. incrementShowCount and incrementClickCount raise the stored counters, and
 * isAbnormal compares those counters against each rule's threshold. The singleton shares its flag
 * and rules with all callers. Until parseConfig succeeds, the flag is false and the rules are
 * null, so isAbnormal returns false.
 */
package ad.abnormal;

import android.text.TextUtils;

import com.to.base.common.TimedSpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常广告用户
 */

public class AbnormalUserChecker {


    private boolean abnormalUser = false;
    private List<AbnormalRule> ruleList;


    static final class InstanceHolder {
        static final AbnormalUserChecker INSTANCE = new AbnormalUserChecker();

    }
    
    


    private AbnormalUserChecker() {

    }

    public static AbnormalUserChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void parseConfig(String config) {


        // An empty config leaves the previous flag and rules untouched.
        if (TextUtils.isEmpty(config)) {
            return;
        }

        // Only the JSONObject constructor can throw here. If the string is invalid JSON, the rules
        // become an empty list while abnormalUser keeps its previous value.
        List<AbnormalRule> ruleList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(config);

            abnormalUser = jsonObject.optBoolean("abnormalUser");


            JSONArray array = jsonObject.optJSONArray("ruleList");

            if(array!=null){

                for (int i = 0; i < array.length(); i++) {

                    AbnormalRule rule = AbnormalRule.fromJson(array.optJSONObject(i));

                    if (rule != null) {
                        ruleList.add(rule);
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.ruleList =   ruleList;


    }

    public void incrementShowCount(){


        // This key must match the one isAbnormal reads for show rules.
        int showCount = TimedSpUtils.getInt("sp_key_ad_abnormal_show_count", 0);
        showCount +=1;

        TimedSpUtils.put("sp_key_ad_abnormal_show_count",showCount);

    }


    /**
     * Returns true as soon as any rule is met. Rules whose field is neither show nor click are
     * skipped.
     */
    public boolean isAbnormal() {


        if(abnormalUser){
            return true;
        }

        if(ruleList != null && !ruleList.isEmpty()){

            for (AbnormalRule rule:
                    ruleList) {

                if (AbnormalRule.ACTION_SHOW.equals(rule.getRuleField())) {

                    //分析规则结果
                    int ruleValue = rule.getRuleValue();

                    // A threshold of zero or below disables the rule. For example, a ruleValue of
                    // 3 with a stored show count of 3 makes the user abnormal.
                    if(ruleValue > 0){

                        int showCount = TimedSpUtils.getInt("sp_key_ad_abnormal_show_count", 0);

                        if(showCount >=ruleValue){

                            return true;

                        }


                    }

                }else if (AbnormalRule.ACTION_CLICK.equals(rule.getRuleField())) {


                    //分析规则结果
                    int ruleValue = rule.getRuleValue();

                    if(ruleValue > 0){

                        int clickCount = TimedSpUtils.getInt("sp_key_ad_abnormal_click_count", 0);

                        if(clickCount >=ruleValue){

                            return true;

                        }


                    }
                }
            }
        }


        return false;


    }

    public void incrementClickCount(){

        // This key must match the one isAbnormal reads for click rules.
        int clickCount = TimedSpUtils.getInt("sp_key_ad_abnormal_click_count", 0);
        clickCount +=1;

        TimedSpUtils.put("sp_key_ad_abnormal_click_count",clickCount);

    }
}
