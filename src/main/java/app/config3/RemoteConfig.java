/*
 * Turns a JSON string into a RemoteConfig holding two integers, four flags and up to eleven
 * ConfigRule objects. parse reads the top-level numbers and flags first. For each rule it reads a
 * string field and, when that string is non-empty, parses it as its own JSON object through
 * parseRule. Every key except the literal "others" comes from XorCryptUtils.decrypt. Any exception
 * is printed and parse still returns the partly filled object, so values read before the failure
 * are kept and the rest stay at Java defaults (0, false, null).
 */
package app.config3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.TextFormatUtils;
import com.to.base.common.XorCryptUtils;

public class RemoteConfig {

  public int intA;
  public ConfigRule thirdRule, secondRule, sixthRule, fifthRule, firstRule, fourthRule, tenthRule, ninthRule, eighthRule, seventhRule, otherRule;
  public int intB;
  public boolean enabledFlag, flagA, flagB, flagC;

  public static RemoteConfig parse(String json) {
    RemoteConfig mConfig = new RemoteConfig();

    try {
      JSONObject objRoot = new JSONObject(json);
      // optInt returns 0 for a missing key, so an absent value leaves enabledFlag false; only an
      // exact 1 turns it on.
      mConfig.enabledFlag = objRoot.optInt(XorCryptUtils.decrypt("")) == 1;

      // Missing or non-numeric values give 0 for both integers.
      mConfig.intA = objRoot.optInt(XorCryptUtils.decrypt(""));
      mConfig.intB = objRoot.optInt(XorCryptUtils.decrypt(""));

      // These three flags default to 1, so a missing key means true, while an explicit 0 (or any
      // value other than 1) means false.
      mConfig.flagB = objRoot.optInt(XorCryptUtils.decrypt(""), 1) == 1;
      mConfig.flagA = objRoot.optInt(XorCryptUtils.decrypt(""), 1) == 1;
      mConfig.flagC = objRoot.optInt(XorCryptUtils.decrypt(""), 1) == 1;

      String third = objRoot.optString(XorCryptUtils.decrypt(""));
      // An empty or missing field leaves the rule null. Text that is not valid JSON throws from
      // new JSONObject, which skips every rule parsed after this point.
      if (TextFormatUtils.isNotEmpty(third)) {
        mConfig.thirdRule = parseRule(new JSONObject(third));
      }

      String second = objRoot.optString(XorCryptUtils.decrypt(""));
      if (TextFormatUtils.isNotEmpty(second)) {
        mConfig.secondRule = parseRule(new JSONObject(second));
      }

      String sixth = objRoot.optString(XorCryptUtils.decrypt(""));
      if (TextFormatUtils.isNotEmpty(sixth)) {
        mConfig.sixthRule = parseRule(new JSONObject(sixth));
      }

      String fifth = objRoot.optString(XorCryptUtils.decrypt(""));
      if (TextFormatUtils.isNotEmpty(fifth)) {
        mConfig.fifthRule = parseRule(new JSONObject(fifth));
      }

      String first = objRoot.optString(XorCryptUtils.decrypt(""));
      if (TextFormatUtils.isNotEmpty(first)) {
        mConfig.firstRule = parseRule(new JSONObject(first));
      }

      String fourth = objRoot.optString(XorCryptUtils.decrypt(""));
      if (TextFormatUtils.isNotEmpty(fourth)) {
        mConfig.fourthRule = parseRule(new JSONObject(fourth));
      }

      String tenth = objRoot.optString(XorCryptUtils.decrypt(""));
      if (TextFormatUtils.isNotEmpty(tenth)) {
        mConfig.tenthRule = parseRule(new JSONObject(tenth));
      }

      String ninth = objRoot.optString(XorCryptUtils.decrypt(""));
      if (TextFormatUtils.isNotEmpty(ninth)) {
        mConfig.ninthRule = parseRule(new JSONObject(ninth));
      }

      String eighth = objRoot.optString(XorCryptUtils.decrypt(""));
      if (TextFormatUtils.isNotEmpty(eighth)) {
        mConfig.eighthRule = parseRule(new JSONObject(eighth));
      }

      String seventh = objRoot.optString(XorCryptUtils.decrypt(""));
      if (TextFormatUtils.isNotEmpty(seventh)) {
        mConfig.seventhRule = parseRule(new JSONObject(seventh));
      }

      // This is the only rule read under a plain literal key.
      String others = objRoot.optString("others");
      if (TextFormatUtils.isNotEmpty(others)) {
        mConfig.otherRule = parseRule(new JSONObject(others));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return mConfig;
  }

  /**
   * Builds one ConfigRule from a rule object. A missing array leaves its field null rather than an
   * empty array, and a missing number becomes 0.
   */
  private static ConfigRule parseRule(JSONObject mObject) throws JSONException {
    ConfigRule rule = new ConfigRule();

    int enabled = mObject.optInt(XorCryptUtils.decrypt(""));
    rule.enabled = enabled == 1;

    String temp = XorCryptUtils.decrypt("");
    JSONArray whiteArray = mObject.optJSONArray(temp);

    String temp2 = XorCryptUtils.decrypt("");
    JSONArray blackArray = mObject.optJSONArray(temp2);

    String temp3 = XorCryptUtils.decrypt("");
    JSONArray keysArray = mObject.optJSONArray(temp3);

    String temp4 = XorCryptUtils.decrypt("");
    JSONArray extrasArray = mObject.optJSONArray(temp4);

    // Elements are copied one by one with getString. Any JSONException from it is not caught here
    // and reaches parse's catch, so later rules stay null.
    if (keysArray != null) {
      rule.keys = new String[keysArray.length()];
      for (int i = 0; i < keysArray.length(); i++) {
        rule.keys[i] = keysArray.getString(i);
      }
    }

    if (blackArray != null) {
      rule.blacklist = new String[blackArray.length()];
      for (int i = 0; i < blackArray.length(); i++) {
        rule.blacklist[i] = blackArray.getString(i);
      }
    }

    if (whiteArray != null) {
      rule.whitelist = new String[whiteArray.length()];
      for (int i = 0; i < whiteArray.length(); i++) {
        rule.whitelist[i] = whiteArray.getString(i);
      }
    }

    if (extrasArray != null) {
      rule.extras = new String[extrasArray.length()];
      for (int i = 0; i < extrasArray.length(); i++) {
        rule.extras[i] = extrasArray.getString(i);
      }
    }

    String temp5 = XorCryptUtils.decrypt("");
    rule.minCount = mObject.optInt(temp5);

    String temp6 = XorCryptUtils.decrypt("");
    rule.maxCount = mObject.optInt(temp6);

    String temp7 = XorCryptUtils.decrypt("");
    rule.interval = mObject.optInt(temp7);

    String temp8 = XorCryptUtils.decrypt("");
    rule.timeout = mObject.optInt(temp8);

    String temp9 = XorCryptUtils.decrypt("");
    // forced is true only when the value is exactly 1, the same rule used for enabled.
    rule.forced = mObject.optInt(temp9) == 1;

    return rule;
  }

  /**
   * A plain data holder with no defaults of its own. Callers must null-check the arrays because
   * parseRule only sets an array when the key is present.
   */
  public static class ConfigRule {
    public String[] blacklist, keys, whitelist, extras;
    public int minCount, maxCount, interval, timeout;
    public boolean enabled, forced;
  }

}
