/*
 * Names the SDK's preference keys as public String constants, grouped as support flags, other
 * flags, counts and texts. Each value is its field name in lower case. Changing a value leaves
 * whatever was saved under the old key unread. Two fields sharing one value would read and
 * overwrite the same entry.
 */
package com.evmero.protocol.shareprence;

/**
 * Catalogue of the SDK's preference keys. VpSpGetUtil.traversalShareperence walks the public fields
 * and reads each key as its field name says, tested in this order: IS as a boolean, COUNT as an
 * int, INFO as a string. So a count's or a text's field name must not contain IS.
 */
public class SputilVari {
    // Support flags (booleans), from the feature table and the personal settings.
    public static final String IS_HAVE_FUCTION_ANGIO_ADJUSTER = "is_have_fuction_angio_adjuster";
    /**
     * A flag never saved reads as whatever default the caller passes to SpUtil.getBoolean.
     */
    public static final String IS_HAVE_FUCTION_BP = "is_have_fuction_bp";
    public static final String IS_HAVE_FUCTION_BREATH = "is_have_fuction_breath";
    public static final String IS_HAVE_FUCTION_CALC_STEP_NEW = "is_have_fuction_calc_step_new";
    public static final String IS_HAVE_FUCTION_CAMERA = "is_have_fuction_camera";
    public static final String IS_HAVE_FUCTION_CHECK_WEAR = "is_have_fuction_check_wear";
    /**
     * Worked case: IS_HAVE_FUCTION_COUNTDOWN contains both IS and COUNT. IS is tested first, so
     * the walk reads it as a boolean, which matches a flag.
     */
    public static final String IS_HAVE_FUCTION_COUNTDOWN = "is_have_fuction_countdown";
    public static final String IS_HAVE_FUCTION_DRINK = "is_have_fuction_drink";
    public static final String IS_HAVE_FUCTION_FIND_DEVICE = "is_have_fuction_find_device";
    public static final String IS_HAVE_FUCTION_FIND_PHONE_UI = "is_have_fuction_find_phone_ui";
    public static final String IS_HAVE_FUCTION_FIVEMIUTE_BP = "is_have_fuction_fivemiute_bp";
    public static final String IS_HAVE_FUCTION_FIVEMIUTE_HEART = "is_have_fuction_fivemiute_heart";
    public static final String IS_HAVE_FUCTION_FTG = "is_have_fuction_ftg";
    public static final String IS_HAVE_FUCTION_HEARTWARING = "is_have_fuction_heartwaring";
    public static final String IS_HAVE_FUCTION_HID = "is_have_fuction_hid";
    public static final String IS_HAVE_FUCTION_LONGSEAT = "is_have_fuction_longseat";
    public static final String IS_HAVE_FUCTION_METRICSYSTEM = "is_have_fuction_metricsystem";
    public static final String IS_HAVE_FUCTION_MULTI_ALARM = "is_have_fuction_multi_alarm";
    public static final String IS_HAVE_FUCTION_NIGHTTURN_SETTING = "is_have_fuction_nightturn_setting";
    public static final String IS_HAVE_FUCTION_RATE = "is_have_fuction_rate";
    public static final String IS_HAVE_FUCTION_SCREEN_STYLE = "is_have_fuction_screen_style";
    public static final String IS_HAVE_FUCTION_SCREENLIGHT = "is_have_fuction_screenlight";
    public static final String IS_HAVE_FUCTION_SECONDS_WATCH = "is_have_fuction_seconds_watch";
    public static final String IS_HAVE_FUCTION_SKIN = "is_have_fuction_skin";
    public static final String IS_HAVE_FUCTION_SPO2H = "is_have_fuction_spo2h";
    /**
     * The value repeats the field name letter for letter, so lookups should go through this
     * constant rather than a retyped string.
     */
    public static final String IS_HAVE_FUCTION_SPOH2_LOW_REMAIN = "is_have_fuction_spoh2_low_remain";
    public static final String IS_HAVE_FUCTION_SPORT_MODEL = "is_have_fuction_sport_model";
    public static final String IS_HAVE_FUCTION_SPORT_OVER_REMAIN = "is_have_fuction_sport_over_remain";
    public static final String IS_HAVE_FUCTION_VOICE_BP_HEART = "is_have_fuction_voice_bp_heart";
    public static final String IS_HAVE_FUCTION_WECHAT_SPORT = "is_have_fuction_wechat_sport";
    public static final String IS_HAVE_FUCTION_WOMEN_SETTING = "is_have_fuction_women_setting";

    // Other flags (booleans).
    public static final String IS_DETECTING_BEATH = "is_detecting_beath";
    /**
     * These keys also start with IS, so the walk reads them as booleans along with the support
     * flags.
     */
    public static final String IS_DETECTING_BP = "is_detecting_bp";
    public static final String IS_DETECTING_FTG = "is_detecting_ftg";
    public static final String IS_DETECTING_RATE = "is_detecting_rate";
    public static final String IS_DETECTING_SPO2H = "is_detecting_spo2h";
    public static final String IS_OAD_MODEL = "is_oad_model";

    // Counts (ints).
    public static final String COUNT_MESSAGE_POST_NUMBER = "count_message_post_number";
    /**
     * Worked check: COUNT_NICKNAME_POST_NUMBER holds no IS, since NICKNAME has I-C-K and not I-S.
     * So the walk falls through to COUNT and reads an int. A count name containing, say, VISIT
     * would be read as a boolean instead.
     */
    public static final String COUNT_NICKNAME_POST_NUMBER = "count_nickname_post_number";
    /**
     * PERSON has E-R-S-O and no I-S, so this key also reads as an int.
     */
    public static final String COUNT_PERSON_HEIGHT = "count_person_height";
    /**
     * This name likewise holds no IS, and a count never saved reads as the default passed to
     * SpUtil.getInt.
     */
    public static final String COUNT_SPORT_MODEL_DAY = "count_sport_model_day";

    // Texts (strings).
    public static final String INFO_UPDATEUSE_SDKINFO = "info_updateuse_sdkinfo";
}
