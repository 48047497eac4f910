/*
 * Records gameplay, purchase, ad and session analytics. Each report goes to the Facebook
 * app-events logger and, when its name is in a fixed table, to Adjust. of_track is the main entry:
 * it stores the latest counters in static fields, logs Facebook events through
 * of_track_facebook_all, and for some codes builds a table name and passes it to of_track_adjust,
 * which drops unknown names and sends once-only events just one time. Session counters, first and
 * last active day numbers and the list of once-only names already sent persist in a private
 * SharedPreferences file through of_read and of_save. onResume also works out the login streak and
 * the number of days since the first play.
 */
package org.cocos2dx.help.plugin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Date;

/**
 * One instance holds the event table, the persisted counters and the current page name. Its
 * methods read and write these fields without synchronization.
 */
public class PubAdjustNew {

    /**
     * The registry of Adjust events, filled once by of_init_data and searched linearly by
     * of_get_by_id. Its order matters only if two entries share a name, since the lookup returns
     * the first one.
     */
    ArrayList<PubAdjustEvent> list_events = new ArrayList<PubAdjustEvent>();
    /**
     * The current page label, replaced by of_set_page. It is sent as PAGE in
     * of_track_facebook_all, onPause and onResume, so it stays "home" until a caller sets another
     * value.
     */
    String is_page = "home";
    Activity _activity;
    /**
     * Created once in the constructor from the activity. Every Facebook event in this class goes
     * through this logger.
     */
    AppEventsLogger facebook_logger;

    /**
     * The SharedPreferences file name used by both of_read and of_save. Changing it makes a later
     * run start from zero counters and an empty sent-once list.
     */
    public String is_file_saved = "pub_adjust_new_info_saved";
    /**
     * The number of constructions recorded across launches. onCreate increments it and treats the
     * value 1 as the first launch, while onResume increments il_start_times_onresume the same way.
     */
    public long il_start_times_oncreate = 0;
    public long il_start_times_onresume = 0;
    /**
     * Holds the day number passed through DreamPub.of_get_today_number. It stays 0 until the first
     * onResume, and onResume treats any value below 10000 as "not yet set".
     */
    public long il_date_first = 0;//第一次开始
    public long il_date_last = 0;//最后一次开始
    /**
     * The current run of consecutive active days. onResume raises it when il_date_last equals
     * yesterday's number and resets it to 1 after a gap.
     */
    public long il_date_continue = 0;
    /**
     * The number of calendar days from il_date_first to today, counting both ends. For example, a
     * first day two days back gives 3.
     */
    public long il_date_total = 0;
    /**
     * A comma-delimited set of once-only event names that have already been sent, such as
     * ",n_start_1,,n_event_home,". Each name is wrapped in its own commas, so a lookup for
     * ",n_start_1," does not match inside ",n_start_10,".
     */
    public String is_adjust_events_all_once = "";
    public long il_goon_coin_times_total = 0;

    /**
     * These fields are static, so every instance shares them. of_track overwrites them on each
     * call, and onPause and onResume read pub_level from them for their LEVEL parameter.
     */
    public static int pub_level;
    public static int pub_left_coin;
    public static int pub_left_life;
    public static int pub_left_beforelineline;
    public static int pub_left_beforebombbomb;
    public static int pub_left_beforesame;
    public static int pub_left_hammer;
    public static int pub_left_bomb;
    public static int pub_left_same;

    /**
     * The steps run in a fixed order. The table must exist before any of_track_adjust call, and
     * of_read must load the stored launch counter before onCreate increments and saves it;
     * otherwise the first-launch check would see 1 on every run.
     */
    public PubAdjustNew(Activity activity) {
        _activity = activity;

        facebook_logger = AppEventsLogger.newLogger(_activity);

        of_init_data();
        of_read();
        // onCreate saves at once, so the incremented launch count is on disk before any other
        // call.
        onCreate();
    }

    /**
     * One registry entry. of_track_adjust reads name to match and mark it, adjust_id to build the
     * AdjustEvent, and repeat_type to decide whether it may be sent more than once.
     */
    public class PubAdjustEvent {

        public String name = "";
        public String adjust_id = "";
        /**
         * Only the value 1 triggers the once-only check in of_track_adjust; any other value, such
         * as 2, sends on every call.
         */
        public int repeat_type = 1; //1 one time, other more time
        public double money_dollar = 0;
        public String comments = "";

        public PubAdjustEvent(String as_name, String as_adjust_id, int arepeattype, double amoney_dollar, String as_comments) {
            name = as_name;
            adjust_id = as_adjust_id;
            money_dollar = amoney_dollar;
            repeat_type = arepeattype;
            comments = as_comments;
        }
    }

    /**
     * Linear, case-insensitive search by name. When nothing matches, the loop ends with i equal to
     * the list size and the method returns null, which callers treat as "not registered".
     */
    public PubAdjustEvent of_get_by_id(String id) {
        int i;
        PubAdjustEvent event = null;
        for (i = 0; i < this.list_events.size(); i++) {
            event = this.list_events.get(i);
            if (event.name.equalsIgnoreCase(id)) {
                break;
            }
        }

        // The index, not the loop variable event, decides the result. After a miss, event still
        // points at the last entry, so returning it would be wrong.
        if (i < list_events.size()) {
            return this.list_events.get(i);

        } else {
            return null;
        }
    }

    /**
     * Turns a number of the form year*10000 + month*100 + day into a local-midnight Date. Values
     * below 10000 give the current moment instead.
     */
    public Date of_get_date(int ai_today) {
        if (ai_today < 10000) {
            return new Date();
        }
        // Worked trace for 12340506: year = 1234, month = 5, day = 6. The deprecated Date
        // constructor takes the year minus 1900 and a zero-based month, hence the two adjustments.
        int year = ai_today / 10000;
        int month = (ai_today % 10000) / 100;
        int day = (ai_today % 10000) % 100;
        return new Date(year - 1900, month - 1, day);
    }

    /**
     * Maps a numeric report code to the text label sent as TYPE_NAME. The first matching branch
     * wins.
     */
    public String of_get_type_name(int arc) {
        if (arc == 101) {
            return "level_start";
        } else if (arc == 102) {
            return "level_succ";
        } else if (arc == 103) {
            return "level_fail";
        } else if (arc == 104) {
            return "level_pause_exit";
        } else if (arc == 105) {
            return "level_pause_retry";
        } else if (arc == 110) {
            return "level_gooncoin_1";
        } else if (arc == 111) {
            return "level_gooncoin_2";
        } else if (arc == 112) {
            return "level_gooncoin_3";
        } else if (arc == 113) {
            return "level_gooncoin_4";
        } else if (arc == 114) {
            return "level_gooncoin_5";
        } else if (arc == 115) {
            return "level_gooncoin_6more";
        } else if (arc == 120) {
            return "level_goon_video";
        } else if (arc == 121) {
            return "level_goon_free";
        } else if (arc == 130) {
            return "level_succ_goon";
        } else if (arc == 131) {
            return "level_fail_goon";
        } else if (arc == 121) {
            return "level_goon_free";
        } else if (arc == 121) {
            return "level_goon_free";
        } else if (arc == 121) {
            return "level_goon_free";
        } else if (arc == 121) {
            return "level_goon_free";
        } else if (arc == 201) {
            return "function";
        } else if (arc == 301) {
            return "tool_use";
        } else if (arc == 302) {
            return "tool_coinbuy";
        } else if (arc == 303) {
            return "tool_cashbuy";
        } else if (arc == 304) {
            return "tool_award_free";
        } else if (arc == 305) {
            return "tool_award_spin";
        } else if (arc == 401) {
            return "coin_show";
        } else if (arc == 402) {
            return "coin_click";
        } else if (arc == 403) {
            return "coin_buysucc";
        } else if (arc == 404) {
            return "coin_award_free";
        } else if (arc == 405) {
            return "coin_buysucc_verify";
        }

        // Any code not listed, including 151 and 0, is labelled "none", but it is still logged.
        return "none";
    }

    /**
     * Fills the registry that of_track_adjust can send. A name missing here is silently dropped by
     * of_track_adjust, so a new Adjust event needs an entry before callers use its name.
     */
    public void of_init_data() {
        // Level-start entries are once-only and are reached from of_track code 101 as "n_start_"
        // plus the level. For example, level 7 gives "n_start_7". Levels above 200 have no entry,
        // so they send nothing to Adjust.
        list_events.add(new PubAdjustEvent("n_start_1", "ptanx7", 1, 0, "开始了第1关"));
        list_events.add(new PubAdjustEvent("n_start_2", "xmtpom", 1, 0, "开始了第2关"));
        list_events.add(new PubAdjustEvent("n_start_3", "c7fbrq", 1, 0, "开始了第3关"));
        list_events.add(new PubAdjustEvent("n_start_4", "ip42ma", 1, 0, "开始了第4关"));
        list_events.add(new PubAdjustEvent("n_start_5", "sx59ii", 1, 0, "开始了第5关"));
        list_events.add(new PubAdjustEvent("n_start_6", "u7g9s2", 1, 0, "开始了第6关"));
        list_events.add(new PubAdjustEvent("n_start_7", "kikl1w", 1, 0, "开始了第7关"));
        list_events.add(new PubAdjustEvent("n_start_8", "c31r9s", 1, 0, "开始了第8关"));
        list_events.add(new PubAdjustEvent("n_start_9", "jymr1c", 1, 0, "开始了第9关"));
        list_events.add(new PubAdjustEvent("n_start_10", "tbse6h", 1, 0, "开始了第10关"));
        list_events.add(new PubAdjustEvent("n_start_11", "8fuae6", 1, 0, "开始了第11关"));
        list_events.add(new PubAdjustEvent("n_start_12", "4o3dek", 1, 0, "开始了第12关"));
        list_events.add(new PubAdjustEvent("n_start_13", "pe14f0", 1, 0, "开始了第13关"));
        list_events.add(new PubAdjustEvent("n_start_14", "dwhcvb", 1, 0, "开始了第14关"));
        list_events.add(new PubAdjustEvent("n_start_15", "8hn76g", 1, 0, "开始了第15关"));
        list_events.add(new PubAdjustEvent("n_start_16", "egpbqv", 1, 0, "开始了第16关"));
        list_events.add(new PubAdjustEvent("n_start_17", "wn7juk", 1, 0, "开始了第17关"));
        list_events.add(new PubAdjustEvent("n_start_18", "9l11oo", 1, 0, "开始了第18关"));
        list_events.add(new PubAdjustEvent("n_start_19", "offn4z", 1, 0, "开始了第19关"));
        list_events.add(new PubAdjustEvent("n_start_20", "dgx6wa", 1, 0, "开始了第20关"));
        list_events.add(new PubAdjustEvent("n_start_21", "5xpbwy", 1, 0, "开始了第21关"));
        list_events.add(new PubAdjustEvent("n_start_22", "2ogra9", 1, 0, "开始了第22关"));
        list_events.add(new PubAdjustEvent("n_start_23", "8i150d", 1, 0, "开始了第23关"));
        list_events.add(new PubAdjustEvent("n_start_24", "6ywzs0", 1, 0, "开始了第24关"));
        list_events.add(new PubAdjustEvent("n_start_25", "yjbfs3", 1, 0, "开始了第25关"));
        list_events.add(new PubAdjustEvent("n_start_26", "qf72xw", 1, 0, "开始了第26关"));
        list_events.add(new PubAdjustEvent("n_start_27", "gtf2ud", 1, 0, "开始了第27关"));
        list_events.add(new PubAdjustEvent("n_start_28", "5i1eaa", 1, 0, "开始了第28关"));
        list_events.add(new PubAdjustEvent("n_start_29", "gkqv00", 1, 0, "开始了第29关"));
        list_events.add(new PubAdjustEvent("n_start_30", "36p2c2", 1, 0, "开始了第30关"));
        list_events.add(new PubAdjustEvent("n_start_31", "jlp4s2", 1, 0, "开始了第31关"));
        list_events.add(new PubAdjustEvent("n_start_32", "tv0e69", 1, 0, "开始了第32关"));
        list_events.add(new PubAdjustEvent("n_start_33", "tctvzo", 1, 0, "开始了第33关"));
        list_events.add(new PubAdjustEvent("n_start_34", "5glb0e", 1, 0, "开始了第34关"));
        list_events.add(new PubAdjustEvent("n_start_35", "k7kvu7", 1, 0, "开始了第35关"));
        list_events.add(new PubAdjustEvent("n_start_36", "oj9ny0", 1, 0, "开始了第36关"));
        list_events.add(new PubAdjustEvent("n_start_37", "80hv2s", 1, 0, "开始了第37关"));
        list_events.add(new PubAdjustEvent("n_start_38", "qsqw4m", 1, 0, "开始了第38关"));
        list_events.add(new PubAdjustEvent("n_start_39", "bdx5on", 1, 0, "开始了第39关"));
        list_events.add(new PubAdjustEvent("n_start_40", "9ueulg", 1, 0, "开始了第40关"));
        list_events.add(new PubAdjustEvent("n_start_41", "rlke7f", 1, 0, "开始了第41关"));
        list_events.add(new PubAdjustEvent("n_start_42", "bxwdhz", 1, 0, "开始了第42关"));
        list_events.add(new PubAdjustEvent("n_start_43", "78t31g", 1, 0, "开始了第43关"));
        list_events.add(new PubAdjustEvent("n_start_44", "e5fzfc", 1, 0, "开始了第44关"));
        list_events.add(new PubAdjustEvent("n_start_45", "q0szmr", 1, 0, "开始了第45关"));
        list_events.add(new PubAdjustEvent("n_start_46", "1pwkn6", 1, 0, "开始了第46关"));
        list_events.add(new PubAdjustEvent("n_start_47", "w58ljg", 1, 0, "开始了第47关"));
        list_events.add(new PubAdjustEvent("n_start_48", "tqrtws", 1, 0, "开始了第48关"));
        list_events.add(new PubAdjustEvent("n_start_49", "2yada1", 1, 0, "开始了第49关"));
        list_events.add(new PubAdjustEvent("n_start_50", "z6d90q", 1, 0, "开始了第50关"));
        list_events.add(new PubAdjustEvent("n_start_51", "g0f0lk", 1, 0, "开始了第51关"));
        list_events.add(new PubAdjustEvent("n_start_52", "lazb69", 1, 0, "开始了第52关"));
        list_events.add(new PubAdjustEvent("n_start_53", "hybslh", 1, 0, "开始了第53关"));
        list_events.add(new PubAdjustEvent("n_start_54", "6zdixr", 1, 0, "开始了第54关"));
        list_events.add(new PubAdjustEvent("n_start_55", "snvnj5", 1, 0, "开始了第55关"));
        list_events.add(new PubAdjustEvent("n_start_56", "3tdhqh", 1, 0, "开始了第56关"));
        list_events.add(new PubAdjustEvent("n_start_57", "7wx8ik", 1, 0, "开始了第57关"));
        list_events.add(new PubAdjustEvent("n_start_58", "wcwyy0", 1, 0, "开始了第58关"));
        list_events.add(new PubAdjustEvent("n_start_59", "jp3t9o", 1, 0, "开始了第59关"));
        list_events.add(new PubAdjustEvent("n_start_60", "p5ibpc", 1, 0, "开始了第60关"));
        list_events.add(new PubAdjustEvent("n_start_61", "g9fq41", 1, 0, "开始了第61关"));
        list_events.add(new PubAdjustEvent("n_start_62", "hg6wa8", 1, 0, "开始了第62关"));
        list_events.add(new PubAdjustEvent("n_start_63", "hbb7kz", 1, 0, "开始了第63关"));
        list_events.add(new PubAdjustEvent("n_start_64", "xqmr4o", 1, 0, "开始了第64关"));
        list_events.add(new PubAdjustEvent("n_start_65", "3sni0i", 1, 0, "开始了第65关"));
        list_events.add(new PubAdjustEvent("n_start_66", "rkfmpu", 1, 0, "开始了第66关"));
        list_events.add(new PubAdjustEvent("n_start_67", "bx05ct", 1, 0, "开始了第67关"));
        list_events.add(new PubAdjustEvent("n_start_68", "oqvs8z", 1, 0, "开始了第68关"));
        list_events.add(new PubAdjustEvent("n_start_69", "8io65n", 1, 0, "开始了第69关"));
        list_events.add(new PubAdjustEvent("n_start_70", "sqijdd", 1, 0, "开始了第70关"));
        list_events.add(new PubAdjustEvent("n_start_71", "wpvnji", 1, 0, "开始了第71关"));
        list_events.add(new PubAdjustEvent("n_start_72", "a0jrq6", 1, 0, "开始了第72关"));
        list_events.add(new PubAdjustEvent("n_start_73", "cgbmmi", 1, 0, "开始了第73关"));
        list_events.add(new PubAdjustEvent("n_start_74", "fbpdvt", 1, 0, "开始了第74关"));
        list_events.add(new PubAdjustEvent("n_start_75", "ck9sy6", 1, 0, "开始了第75关"));
        list_events.add(new PubAdjustEvent("n_start_76", "p2bypn", 1, 0, "开始了第76关"));
        list_events.add(new PubAdjustEvent("n_start_77", "oet9s6", 1, 0, "开始了第77关"));
        list_events.add(new PubAdjustEvent("n_start_78", "s8pw9u", 1, 0, "开始了第78关"));
        list_events.add(new PubAdjustEvent("n_start_79", "xzk8wo", 1, 0, "开始了第79关"));
        list_events.add(new PubAdjustEvent("n_start_80", "gqaizj", 1, 0, "开始了第80关"));
        list_events.add(new PubAdjustEvent("n_start_81", "cupm8d", 1, 0, "开始了第81关"));
        list_events.add(new PubAdjustEvent("n_start_82", "jzol1o", 1, 0, "开始了第82关"));
        list_events.add(new PubAdjustEvent("n_start_83", "5gtnla", 1, 0, "开始了第83关"));
        list_events.add(new PubAdjustEvent("n_start_84", "e8qenf", 1, 0, "开始了第84关"));
        list_events.add(new PubAdjustEvent("n_start_85", "rznegd", 1, 0, "开始了第85关"));
        list_events.add(new PubAdjustEvent("n_start_86", "dp8j4l", 1, 0, "开始了第86关"));
        list_events.add(new PubAdjustEvent("n_start_87", "jjsb9k", 1, 0, "开始了第87关"));
        list_events.add(new PubAdjustEvent("n_start_88", "s1xmk0", 1, 0, "开始了第88关"));
        list_events.add(new PubAdjustEvent("n_start_89", "pniap6", 1, 0, "开始了第89关"));
        list_events.add(new PubAdjustEvent("n_start_90", "q0y8ff", 1, 0, "开始了第90关"));
        list_events.add(new PubAdjustEvent("n_start_91", "8puo52", 1, 0, "开始了第91关"));
        list_events.add(new PubAdjustEvent("n_start_92", "czo76u", 1, 0, "开始了第92关"));
        list_events.add(new PubAdjustEvent("n_start_93", "3sqe6z", 1, 0, "开始了第93关"));
        list_events.add(new PubAdjustEvent("n_start_94", "kzdlh4", 1, 0, "开始了第94关"));
        list_events.add(new PubAdjustEvent("n_start_95", "ksxnz3", 1, 0, "开始了第95关"));
        list_events.add(new PubAdjustEvent("n_start_96", "yk480b", 1, 0, "开始了第96关"));
        list_events.add(new PubAdjustEvent("n_start_97", "idh0to", 1, 0, "开始了第97关"));
        list_events.add(new PubAdjustEvent("n_start_98", "7czxgg", 1, 0, "开始了第98关"));
        list_events.add(new PubAdjustEvent("n_start_99", "53r9cb", 1, 0, "开始了第99关"));
        list_events.add(new PubAdjustEvent("n_start_100", "lztonr", 1, 0, "开始了第100关"));
        list_events.add(new PubAdjustEvent("n_start_101", "a7jwjw", 1, 0, "开始了第101关"));
        list_events.add(new PubAdjustEvent("n_start_102", "zclqvw", 1, 0, "开始了第102关"));
        list_events.add(new PubAdjustEvent("n_start_103", "fe7ol7", 1, 0, "开始了第103关"));
        list_events.add(new PubAdjustEvent("n_start_104", "aue026", 1, 0, "开始了第104关"));
        list_events.add(new PubAdjustEvent("n_start_105", "44mmc0", 1, 0, "开始了第105关"));
        list_events.add(new PubAdjustEvent("n_start_106", "976f1p", 1, 0, "开始了第106关"));
        list_events.add(new PubAdjustEvent("n_start_107", "dwb5dd", 1, 0, "开始了第107关"));
        list_events.add(new PubAdjustEvent("n_start_108", "cdyvtc", 1, 0, "开始了第108关"));
        list_events.add(new PubAdjustEvent("n_start_109", "ou5xil", 1, 0, "开始了第109关"));
        list_events.add(new PubAdjustEvent("n_start_110", "aqb34a", 1, 0, "开始了第110关"));
        list_events.add(new PubAdjustEvent("n_start_111", "yrifbp", 1, 0, "开始了第111关"));
        list_events.add(new PubAdjustEvent("n_start_112", "ta9yjv", 1, 0, "开始了第112关"));
        list_events.add(new PubAdjustEvent("n_start_113", "n0pdi1", 1, 0, "开始了第113关"));
        list_events.add(new PubAdjustEvent("n_start_114", "vwu5wh", 1, 0, "开始了第114关"));
        list_events.add(new PubAdjustEvent("n_start_115", "31aeg3", 1, 0, "开始了第115关"));
        list_events.add(new PubAdjustEvent("n_start_116", "8vnmys", 1, 0, "开始了第116关"));
        list_events.add(new PubAdjustEvent("n_start_117", "7mxo80", 1, 0, "开始了第117关"));
        list_events.add(new PubAdjustEvent("n_start_118", "muiod1", 1, 0, "开始了第118关"));
        list_events.add(new PubAdjustEvent("n_start_119", "l2rqm3", 1, 0, "开始了第119关"));
        list_events.add(new PubAdjustEvent("n_start_120", "4o7zgu", 1, 0, "开始了第120关"));
        list_events.add(new PubAdjustEvent("n_start_121", "iwdwz4", 1, 0, "开始了第121关"));
        list_events.add(new PubAdjustEvent("n_start_122", "f3os8c", 1, 0, "开始了第122关"));
        list_events.add(new PubAdjustEvent("n_start_123", "e2gi2h", 1, 0, "开始了第123关"));
        list_events.add(new PubAdjustEvent("n_start_124", "dn75ls", 1, 0, "开始了第124关"));
        list_events.add(new PubAdjustEvent("n_start_125", "kj41t8", 1, 0, "开始了第125关"));
        list_events.add(new PubAdjustEvent("n_start_126", "dpxwkd", 1, 0, "开始了第126关"));
        list_events.add(new PubAdjustEvent("n_start_127", "n4pu0m", 1, 0, "开始了第127关"));
        list_events.add(new PubAdjustEvent("n_start_128", "lqs4qq", 1, 0, "开始了第128关"));
        list_events.add(new PubAdjustEvent("n_start_129", "r2el2i", 1, 0, "开始了第129关"));
        list_events.add(new PubAdjustEvent("n_start_130", "lnp68l", 1, 0, "开始了第130关"));
        list_events.add(new PubAdjustEvent("n_start_131", "1alyd9", 1, 0, "开始了第131关"));
        list_events.add(new PubAdjustEvent("n_start_132", "svm2p4", 1, 0, "开始了第132关"));
        list_events.add(new PubAdjustEvent("n_start_133", "ws0e4y", 1, 0, "开始了第133关"));
        list_events.add(new PubAdjustEvent("n_start_134", "oj8lj7", 1, 0, "开始了第134关"));
        list_events.add(new PubAdjustEvent("n_start_135", "6nxl9j", 1, 0, "开始了第135关"));
        list_events.add(new PubAdjustEvent("n_start_136", "djtz4j", 1, 0, "开始了第136关"));
        list_events.add(new PubAdjustEvent("n_start_137", "rr36cp", 1, 0, "开始了第137关"));
        list_events.add(new PubAdjustEvent("n_start_138", "kczbmn", 1, 0, "开始了第138关"));
        list_events.add(new PubAdjustEvent("n_start_139", "cy7jmw", 1, 0, "开始了第139关"));
        list_events.add(new PubAdjustEvent("n_start_140", "sy3p01", 1, 0, "开始了第140关"));
        list_events.add(new PubAdjustEvent("n_start_141", "l6g668", 1, 0, "开始了第141关"));
        list_events.add(new PubAdjustEvent("n_start_142", "uxhnup", 1, 0, "开始了第142关"));
        list_events.add(new PubAdjustEvent("n_start_143", "60q84e", 1, 0, "开始了第143关"));
        list_events.add(new PubAdjustEvent("n_start_144", "5c5e0g", 1, 0, "开始了第144关"));
        list_events.add(new PubAdjustEvent("n_start_145", "1l621a", 1, 0, "开始了第145关"));
        list_events.add(new PubAdjustEvent("n_start_146", "o7ialg", 1, 0, "开始了第146关"));
        list_events.add(new PubAdjustEvent("n_start_147", "h2n3dy", 1, 0, "开始了第147关"));
        list_events.add(new PubAdjustEvent("n_start_148", "qejdun", 1, 0, "开始了第148关"));
        list_events.add(new PubAdjustEvent("n_start_149", "2khlu4", 1, 0, "开始了第149关"));
        list_events.add(new PubAdjustEvent("n_start_150", "27wxy3", 1, 0, "开始了第150关"));
        list_events.add(new PubAdjustEvent("n_start_151", "9ulkqd", 1, 0, "开始了第151关"));
        list_events.add(new PubAdjustEvent("n_start_152", "kut6k8", 1, 0, "开始了第152关"));
        list_events.add(new PubAdjustEvent("n_start_153", "k1uhmo", 1, 0, "开始了第153关"));
        list_events.add(new PubAdjustEvent("n_start_154", "310kfe", 1, 0, "开始了第154关"));
        list_events.add(new PubAdjustEvent("n_start_155", "i537ou", 1, 0, "开始了第155关"));
        list_events.add(new PubAdjustEvent("n_start_156", "ua1k8a", 1, 0, "开始了第156关"));
        list_events.add(new PubAdjustEvent("n_start_157", "tngwvv", 1, 0, "开始了第157关"));
        list_events.add(new PubAdjustEvent("n_start_158", "49w7ql", 1, 0, "开始了第158关"));
        list_events.add(new PubAdjustEvent("n_start_159", "8dptxf", 1, 0, "开始了第159关"));
        list_events.add(new PubAdjustEvent("n_start_160", "xl7guh", 1, 0, "开始了第160关"));
        list_events.add(new PubAdjustEvent("n_start_161", "6nqd82", 1, 0, "开始了第161关"));
        list_events.add(new PubAdjustEvent("n_start_162", "mqg6f5", 1, 0, "开始了第162关"));
        list_events.add(new PubAdjustEvent("n_start_163", "uudhkx", 1, 0, "开始了第163关"));
        list_events.add(new PubAdjustEvent("n_start_164", "5d73r0", 1, 0, "开始了第164关"));
        list_events.add(new PubAdjustEvent("n_start_165", "68rrwl", 1, 0, "开始了第165关"));
        list_events.add(new PubAdjustEvent("n_start_166", "vn0bka", 1, 0, "开始了第166关"));
        list_events.add(new PubAdjustEvent("n_start_167", "4a7ip8", 1, 0, "开始了第167关"));
        list_events.add(new PubAdjustEvent("n_start_168", "dsub8k", 1, 0, "开始了第168关"));
        list_events.add(new PubAdjustEvent("n_start_169", "c2w16d", 1, 0, "开始了第169关"));
        list_events.add(new PubAdjustEvent("n_start_170", "ci0y8a", 1, 0, "开始了第170关"));
        list_events.add(new PubAdjustEvent("n_start_171", "qndeq4", 1, 0, "开始了第171关"));
        list_events.add(new PubAdjustEvent("n_start_172", "4bs6t6", 1, 0, "开始了第172关"));
        list_events.add(new PubAdjustEvent("n_start_173", "6jmmvh", 1, 0, "开始了第173关"));
        list_events.add(new PubAdjustEvent("n_start_174", "4t4y37", 1, 0, "开始了第174关"));
        list_events.add(new PubAdjustEvent("n_start_175", "chzvrl", 1, 0, "开始了第175关"));
        list_events.add(new PubAdjustEvent("n_start_176", "jca99m", 1, 0, "开始了第176关"));
        list_events.add(new PubAdjustEvent("n_start_177", "7iai9e", 1, 0, "开始了第177关"));
        list_events.add(new PubAdjustEvent("n_start_178", "dzzjmj", 1, 0, "开始了第178关"));
        list_events.add(new PubAdjustEvent("n_start_179", "781iuu", 1, 0, "开始了第179关"));
        list_events.add(new PubAdjustEvent("n_start_180", "qjh46f", 1, 0, "开始了第180关"));
        list_events.add(new PubAdjustEvent("n_start_181", "fhy8ys", 1, 0, "开始了第181关"));
        list_events.add(new PubAdjustEvent("n_start_182", "okwl2b", 1, 0, "开始了第182关"));
        list_events.add(new PubAdjustEvent("n_start_183", "mwb1ww", 1, 0, "开始了第183关"));
        list_events.add(new PubAdjustEvent("n_start_184", "edj5tg", 1, 0, "开始了第184关"));
        list_events.add(new PubAdjustEvent("n_start_185", "77ezij", 1, 0, "开始了第185关"));
        list_events.add(new PubAdjustEvent("n_start_186", "nehctz", 1, 0, "开始了第186关"));
        list_events.add(new PubAdjustEvent("n_start_187", "nzijwa", 1, 0, "开始了第187关"));
        list_events.add(new PubAdjustEvent("n_start_188", "y472gs", 1, 0, "开始了第188关"));
        list_events.add(new PubAdjustEvent("n_start_189", "gx5kqa", 1, 0, "开始了第189关"));
        list_events.add(new PubAdjustEvent("n_start_190", "l0uohu", 1, 0, "开始了第190关"));
        list_events.add(new PubAdjustEvent("n_start_191", "vdghi9", 1, 0, "开始了第191关"));
        list_events.add(new PubAdjustEvent("n_start_192", "wno1y8", 1, 0, "开始了第192关"));
        list_events.add(new PubAdjustEvent("n_start_193", "77innd", 1, 0, "开始了第193关"));
        list_events.add(new PubAdjustEvent("n_start_194", "8ca0le", 1, 0, "开始了第194关"));
        list_events.add(new PubAdjustEvent("n_start_195", "sz133z", 1, 0, "开始了第195关"));
        list_events.add(new PubAdjustEvent("n_start_196", "wp6yv6", 1, 0, "开始了第196关"));
        list_events.add(new PubAdjustEvent("n_start_197", "ao621f", 1, 0, "开始了第197关"));
        list_events.add(new PubAdjustEvent("n_start_198", "hnk144", 1, 0, "开始了第198关"));
        list_events.add(new PubAdjustEvent("n_start_199", "jefb6r", 1, 0, "开始了第199关"));
        list_events.add(new PubAdjustEvent("n_start_200", "z1snd6", 1, 0, "开始了第200关"));

        // Store entries are repeatable (type 2). of_track builds these names from funcname: code
        // 401 with funcname "buy0099" gives "n_buy0099_dialog", 402 gives "n_buy0099_click" and
        // 403 gives "n_buy0099_buy".
        list_events.add(new PubAdjustEvent("n_buycoins_dialog", "zc1am7", 2, 0, "显示金币购买窗"));
        list_events.add(new PubAdjustEvent("n_buy0099_click", "g1834s", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buy0099_buy", "w0ajdm", 2, 0, "购买后内部发货（未验证）"));
        list_events.add(new PubAdjustEvent("n_buy0499_click", "rst4ih", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buy0499_buy", "if6d5i", 2, 0, "购买后内部发货（未验证）"));
        list_events.add(new PubAdjustEvent("n_buy0999_click", "ie1dg0", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buy0999_buy", "rslvi0", 2, 0, "购买后内部发货（未验证）"));
        list_events.add(new PubAdjustEvent("n_buy1999_click", "4qyrq9", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buy1999_buy", "sqe1l8", 2, 0, "购买后内部发货（未验证）"));
        list_events.add(new PubAdjustEvent("n_buy4999_click", "s2d89q", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buy4999_buy", "u1ckhn", 2, 0, "购买后内部发货（未验证）"));
        list_events.add(new PubAdjustEvent("n_buy9999_click", "imquxu", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buy9999_buy", "stpray", 2, 0, "购买后内部发货（未验证）"));
        list_events.add(new PubAdjustEvent("n_buydiscount1_dialog", "o8iie7", 2, 0, "显示金币购买窗"));
        list_events.add(new PubAdjustEvent("n_buydiscount1_click", "dm9g34", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buydiscount1_buy", "qljb1t", 2, 0, "购买后内部发货（未验证）"));
        list_events.add(new PubAdjustEvent("n_buydiscount2_dialog", "fbrs0h", 2, 0, "显示金币购买窗"));
        list_events.add(new PubAdjustEvent("n_buydiscount2_click", "3qa81w", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buydiscount2_buy", "88g6v2", 2, 0, "购买后内部发货（未验证）"));
        list_events.add(new PubAdjustEvent("n_buydiscount3_dialog", "j5712d", 2, 0, "显示金币购买窗"));
        list_events.add(new PubAdjustEvent("n_buydiscount3_click", "w4dazb", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buydiscount3_buy", "svybnv", 2, 0, "购买后内部发货（未验证）"));

        list_events.add(new PubAdjustEvent("n_buynoad_click", "eklu46", 2, 0, "显示金币购买窗"));
        list_events.add(new PubAdjustEvent("n_buynoad_buy", "kjbspz", 2, 0, "点击"));
        list_events.add(new PubAdjustEvent("n_buynoad_dialog", "wthgwn", 2, 0, "购买后内部发货（未验证）"));

        // Video and continue-screen entries repeat on every report. No of_track code builds these
        // names, so they arrive through code 201 with funcname set to the full name, or through a
        // direct of_track_adjust call.
        list_events.add(new PubAdjustEvent("n_video_all", "jaeuln", 2, 0, "玩家在所有位置观看视频时标记"));
        list_events.add(new PubAdjustEvent("n_video_spin",	"unmra5", 2, 0, "玩家在大转盘中观看了视频时"));
        list_events.add(new PubAdjustEvent("n_video_spin_button",	"abs7fc", 2, 0, "大转盘存在视频并显示了看视频的按钮"));
        list_events.add(new PubAdjustEvent("n_video_gaming",	"4a11j5", 2, 0, "玩家在游戏中观看视频时标记"));
        list_events.add(new PubAdjustEvent("n_video_gaming_button",	"n1tnob", 2, 0, "游戏中显示了看视频按钮时标记"));
        list_events.add(new PubAdjustEvent("n_video_goon_freecoin",	"3rprwk", 2, 0, "在继续界面时看了视频"));
        list_events.add(new PubAdjustEvent("n_video_goon_freecoin_button",	"apgn8a", 2, 0, "在继续界面时显示了看视频按钮"));
        list_events.add(new PubAdjustEvent("n_event_goon_coin_click",	"wzqdgo", 2, 0, "金币购买+5步点击时标记，无论是否成功购买"));
        list_events.add(new PubAdjustEvent("n_event_goon_dialog",	"7f9bsi", 2, 0, "复活界面弹窗时标记"));

        // Page-visit entries are once-only, so each one reaches Adjust at most one time per
        // install, while the Facebook events for the same report are logged every time.
        list_events.add(new PubAdjustEvent("n_event_home",	"55kvma", 1, 0, "进到首页"));
        list_events.add(new PubAdjustEvent("n_event_map_world",	"shubqb", 1, 0, "进到大关卡页"));
        list_events.add(new PubAdjustEvent("n_event_map_little",	"1h39pm", 1, 0, "进到小关卡页"));

        // onResume sends "n_login_continue_" plus the streak plus "d". Only streaks of 2 to 5 days
        // are listed, so a streak of 1 or 6 and more finds no entry and sends nothing.
        list_events.add(new PubAdjustEvent("n_login_continue_2d",	"1eyy9w", 1, 0, "连续2天进入游戏"));
        list_events.add(new PubAdjustEvent("n_login_continue_3d",	"h1rdv5", 1, 0, "连续3天进入游戏"));
        list_events.add(new PubAdjustEvent("n_login_continue_4d",	"jkhc9x", 1, 0, "连续4天进入游戏"));
        list_events.add(new PubAdjustEvent("n_login_continue_5d",	"k471ui", 1, 0, "连续5天进入游戏"));
        // onResume sends this once-only entry whenever il_date_total is at least 3; the sent-once
        // list keeps it to a single delivery.
        list_events.add(new PubAdjustEvent("n_than_3d",	"tvf9e2", 1, 0, "超过或包含3天的用户"));

         // Ad impression and click entries are repeatable. No of_track code builds names with this
         // prefix, so they are sent only when a caller passes the exact name through code 201 or
         // calls of_track_adjust directly.
         list_events.add(new PubAdjustEvent("2_admob_inter_ad_imp",	"58902g",2, 0, "admob插屏展示"));
         list_events.add(new PubAdjustEvent("2_appnext_inter_ad_imp",	"ow5fo1",2, 0, "appnext插屏展示"));
         list_events.add(new PubAdjustEvent("2_facebook_inter_ad_imp",	"845qkb",2, 0, "facebook插屏展示"));
         list_events.add(new PubAdjustEvent("2_vungle_inter_ad_imp",	"ktsk9d",2, 0, "vungle插屏展示"));
         list_events.add(new PubAdjustEvent("2_adcolony_inter_ad_imp",	"3s4uqw",2, 0, "adcolony插屏展示"));
         list_events.add(new PubAdjustEvent("2_duapps_inter_ad_imp",	"ftuiul",2, 0, "duapps插屏展示"));
         list_events.add(new PubAdjustEvent("2_unity_inter_ad_imp",	"7w4mne",2, 0, "unity插屏展示"));
         list_events.add(new PubAdjustEvent("2_mobvista_inter_ad_imp",	"mvdoac",2, 0, "mobvista插屏展示"));
         list_events.add(new PubAdjustEvent("2_batmobi_inter_ad_imp",	"tt3yu1",2, 0, "batmobi插屏展示"));
         list_events.add(new PubAdjustEvent("2_tapjoy_inter_ad_imp",	"8espsu",2, 0, "tapjoy插屏展示"));
         list_events.add(new PubAdjustEvent("2_ironsource_inter_ad_imp",	"fhngu1",2, 0, "ironsource插屏展示"));
         list_events.add(new PubAdjustEvent("2_avocarrot_inter_ad_imp",	"qg9zw1",2, 0, "avocarrot插屏展示"));
         list_events.add(new PubAdjustEvent("2_applovin_inter_ad_imp",	"r3cms0",2, 0, "applovin插屏展示"));
         list_events.add(new PubAdjustEvent("2_inneractive_inter_ad_imp",	"35tzzq",2, 0, "inneractive插屏展示"));
         list_events.add(new PubAdjustEvent("2_heyzap_inter_ad_imp",	"12o4r8",2, 0, "heyzap插屏展示"));

         list_events.add(new PubAdjustEvent("2_admob_video_ad_imp",	"eik2sv",2, 0, "admob视频展示"));
         list_events.add(new PubAdjustEvent("2_appnext_video_ad_imp",	"crparm",2, 0, "appnext视频展示"));
         list_events.add(new PubAdjustEvent("2_facebook_video_ad_imp",	"2018vq",2, 0, "facebook视频展示"));
         list_events.add(new PubAdjustEvent("2_vungle_video_ad_imp",	"bmbo1g",2, 0, "vungle视频展示"));
         list_events.add(new PubAdjustEvent("2_adcolony_video_ad_imp",	"z9uh68",2, 0, "adcolony视频展示"));
         list_events.add(new PubAdjustEvent("2_duapps_video_ad_imp",	"o2mp3n",2, 0, "duapps视频展示"));
         list_events.add(new PubAdjustEvent("2_unity_video_ad_imp",	"b1ktea",2, 0, "unity视频展示"));
         list_events.add(new PubAdjustEvent("2_mobvista_video_ad_imp",	"7ep2dc",2, 0, "mobvista视频展示"));
         list_events.add(new PubAdjustEvent("2_batmobi_video_ad_imp",	"p826sb",2, 0, "batmobi视频展示"));
         list_events.add(new PubAdjustEvent("2_tapjoy_video_ad_imp",	"w8lmha",2, 0, "tapjoy视频展示"));
         list_events.add(new PubAdjustEvent("2_ironsource_video_ad_imp",	"35v02b",2, 0, "ironsource视频展示"));
         list_events.add(new PubAdjustEvent("2_avocarrot_video_ad_imp",	"ldt5ay",2, 0, "avocarrot视频展示"));
         list_events.add(new PubAdjustEvent("2_applovin_video_ad_imp",	"d2vd2e",2, 0, "applovin视频展示"));
         list_events.add(new PubAdjustEvent("2_inneractive_video_ad_imp",	"awfs20",2, 0, "inneractive视频展示"));
         list_events.add(new PubAdjustEvent("2_heyzap_video_ad_imp",	"u2tb8n",2, 0, "heyzap视频展示"));

         list_events.add(new PubAdjustEvent("2_admob_inter_ad_click",	"kidxv9",2, 0, "admob插屏点击"));
         list_events.add(new PubAdjustEvent("2_appnext_inter_ad_click",	"qjx3f5",2, 0, "appnext插屏点击"));
         list_events.add(new PubAdjustEvent("2_facebook_inter_ad_click",	"q4dkpa",2, 0, "facebook插屏点击"));
         list_events.add(new PubAdjustEvent("2_vungle_inter_ad_click",	"wnick4",2, 0, "vungle插屏点击"));
         list_events.add(new PubAdjustEvent("2_adcolony_inter_ad_click",	"gnxu6x",2, 0, "adcolony插屏点击"));
         list_events.add(new PubAdjustEvent("2_duapps_inter_ad_click",	"ifxdfh",2, 0, "duapps插屏点击"));
         list_events.add(new PubAdjustEvent("2_unity_inter_ad_click",	"c0v2ts",2, 0, "unity插屏点击"));
         list_events.add(new PubAdjustEvent("2_mobvista_inter_ad_click",	"mi77v9",2, 0, "mobvista插屏点击"));
         list_events.add(new PubAdjustEvent("2_batmobi_inter_ad_click",	"vdks8t",2, 0, "batmobi插屏点击"));
         list_events.add(new PubAdjustEvent("2_tapjoy_inter_ad_click",	"sos1fm",2, 0, "tapjoy插屏点击"));
         list_events.add(new PubAdjustEvent("2_ironsource_inter_ad_click",	"ul33df",2, 0, "ironsource插屏点击"));
         list_events.add(new PubAdjustEvent("2_avocarrot_inter_ad_click",	"7wm0l4",2, 0, "avocarrot插屏点击"));
         list_events.add(new PubAdjustEvent("2_applovin_inter_ad_click",	"pnoxhj",2, 0, "applovin插屏点击"));
         list_events.add(new PubAdjustEvent("2_inneractive_inter_ad_click",	"wy6dns",2, 0, "inneractive插屏点击"));
         list_events.add(new PubAdjustEvent("2_heyzap_inter_ad_click",	"uxkbh5",2, 0, "heyzap插屏点击"));

         list_events.add(new PubAdjustEvent("2_admob_video_ad_click",	"3hpii8",2, 0, "admob视频点击"));
         list_events.add(new PubAdjustEvent("2_appnext_video_ad_click",	"p1ultv",2, 0, "appnext视频点击"));
         list_events.add(new PubAdjustEvent("2_facebook_video_ad_click",	"d8epfa",2, 0, "facebook视频点击"));
         list_events.add(new PubAdjustEvent("2_vungle_video_ad_click",	"cgvvnz",2, 0, "vungle视频点击"));
         list_events.add(new PubAdjustEvent("2_adcolony_video_ad_click",	"6yytck",2, 0, "adcolony视频点击"));
         list_events.add(new PubAdjustEvent("2_duapps_video_ad_click",	"d4opxr",2, 0, "duapps视频点击"));
         list_events.add(new PubAdjustEvent("2_unity_video_ad_click",	"vj3fv6",2, 0, "unity视频点击"));
         list_events.add(new PubAdjustEvent("2_mobvista_video_ad_click",	"54bfvt",2, 0, "mobvista视频点击"));
         list_events.add(new PubAdjustEvent("2_batmobi_video_ad_click",	"vmc3wb",2, 0, "batmobi视频点击"));
         list_events.add(new PubAdjustEvent("2_tapjoy_video_ad_click",	"8qbx3k",2, 0, "tapjoy视频点击"));
         list_events.add(new PubAdjustEvent("2_ironsource_video_ad_click",	"51aqlw",2, 0, "ironsource视频点击"));
         list_events.add(new PubAdjustEvent("2_avocarrot_video_ad_click",	"a7vsbv",2, 0, "avocarrot视频点击"));
         list_events.add(new PubAdjustEvent("2_applovin_video_ad_click",	"un55mz",2, 0, "applovin视频点击"));
         list_events.add(new PubAdjustEvent("2_inneractive_video_ad_click",	"khsnb4",2, 0, "inneractive视频点击"));
         list_events.add(new PubAdjustEvent("2_heyzap_video_ad_click",	"rfj7qq",2, 0, "heyzap视频点击"));

         // Two aggregate entries follow the same rule: a caller must pass these exact names,
         // because nothing in this class composes them.
         list_events.add(new PubAdjustEvent("2_all_all_ad_imp",	"qzm80o",2, 0, "总广告展示"));
         list_events.add(new PubAdjustEvent("2_all_all_ad_click",	"6551ap",2, 0, "总广告点击"));

    }

    /**
     * Loads the persisted state. A missing file or key gives 0 or an empty string, which the rest
     * of the class reads as a first run: no launches, no first day, nothing sent yet.
     */
    public void of_read() {
        SharedPreferences sharedPreferences = _activity.getSharedPreferences(is_file_saved,
                Activity.MODE_PRIVATE);
        il_start_times_oncreate = sharedPreferences.getLong("il_start_times_oncreate", 0);
        il_start_times_onresume = sharedPreferences.getLong("il_start_times_onresume", 0);
        il_date_continue = sharedPreferences.getLong("il_date_continue", 0);
        il_date_total = sharedPreferences.getLong("il_date_total", 0);
        il_date_first = sharedPreferences.getLong("il_date_first", 0);
        il_date_last = sharedPreferences.getLong("il_date_last", 0);
        il_goon_coin_times_total = sharedPreferences.getLong("il_goon_coin_times_total", 0);
        // An empty string means no once-only event has been sent yet. of_track_adjust appends to
        // it and saves it right away.
        is_adjust_events_all_once = sharedPreferences.getString("is_adjust_events_all_once", "");
    }

    /**
     * Writes all eight persisted values together. commit() finishes the write before returning, so
     * the stored state matches the fields once this call ends.
     */
    public void of_save() {
        SharedPreferences sharedPreferences = _activity.getSharedPreferences(
                is_file_saved, Activity.MODE_PRIVATE);
        // 实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("il_start_times_oncreate", il_start_times_oncreate);
        editor.putLong("il_start_times_onresume", il_start_times_onresume);
        editor.putLong("il_date_continue", il_date_continue);
        editor.putLong("il_date_total", il_date_total);
        editor.putLong("il_date_first", il_date_first);
        editor.putLong("il_date_last", il_date_last);
        editor.putLong("il_goon_coin_times_total", il_goon_coin_times_total);
        editor.putString("is_adjust_events_all_once", is_adjust_events_all_once);
        // 提交当前数据
        editor.commit();
    }

    /**
     * The page name set here is attached to later Facebook events only; nothing is logged at the
     * moment it changes.
     */
    public void of_set_page(String as_page) {
        is_page = as_page;
    }

    /**
     * Main entry point. Each call refreshes the shared static counters, logs the Facebook events
     * through of_track_facebook_all and, for codes 101, 201, 401, 402 and 403, sends a matching
     * Adjust event.
     */
    public void of_track(int arc, int pub_level, int move_used, int move_left, int pub_left_coin, int pub_left_life,
            int coin_used, int coin_get, int tool_amount, int left_beforelineline, int left_beforebombbomb, int left_beforesame,
            int left_hammer, int left_bomb, int left_same,
            String funcname) {

        // These assignments write the static fields, because the parameters shadow them and
        // "this." is what reaches the fields. onPause and onResume later read pub_level from here.
        this.pub_level = pub_level;
        this.pub_left_coin = pub_left_coin;
        this.pub_left_life = pub_left_life;

        this.pub_left_beforelineline = left_beforelineline;
        this.pub_left_beforebombbomb = left_beforebombbomb;
        this.pub_left_beforesame = left_beforesame;

        this.pub_left_hammer = left_hammer;
        this.pub_left_bomb = left_bomb;
        this.pub_left_same = left_same;

        // The Facebook logging runs before any Adjust call and for every code, including codes
        // that have no label or no Adjust mapping.
        this.of_track_facebook_all(arc, of_get_type_name(arc), pub_level, move_used, move_left, pub_left_coin, pub_left_life,
                coin_used, coin_get, tool_amount, left_beforelineline, left_beforebombbomb, left_beforesame, left_hammer, left_bomb, left_same,
                funcname, is_page,
                1.0
        );

        // The Adjust name depends on the level. For example, code 101 at level 12 sends
        // "n_start_12", and it is sent only the first time level 12 starts, because start entries
        // are once-only.
        if (arc == 101) {
            of_track_adjust("n_start_" + pub_level);
        }
        // funcname supplies the product part of the name. A funcname without a matching entry,
        // such as one that builds "n_xyz_dialog", is dropped silently.
        if (arc == 401) {
            of_track_adjust("n_" + funcname + "_dialog");
        }
        if (arc == 402) {
            of_track_adjust("n_" + funcname + "_click");
        }

        // Unlike 401 and 402, code 403 uses the suffix "_buy", so the names follow the pattern
        // "n_buy0499_buy".
        if (arc == 403) {
            of_track_adjust("n_" + funcname + "_buy");
        }

        // For code 201, funcname is itself the registry name, with no prefix or suffix. This is
        // the only way of_track reaches names that it does not build itself.
        if (arc == 201) {
            of_track_adjust(funcname);
        }
    }

    /**
     * Sends one registered event to Adjust. It returns early for names that are not in the
     * registry and for once-only events already in the sent-once list, so calling it twice is
     * harmless for type-1 entries.
     */
    public void of_track_adjust(String as_key) {
        PubAdjustEvent event = of_get_by_id(as_key);
        if (event == null) {//未发现id
            return;
        }

        // For a once-only event, it is marked and saved before it is sent. If the process dies
        // after the save, the event is never retried, but it is never duplicated either.
        if (event.repeat_type == 1) { //此事件只可发送一次
            // The event name is wrapped in commas before the search so that it matches whole
            // entries only. Searching for ",n_start_1," does not find ",n_start_10,".
            if (is_adjust_events_all_once.indexOf("," + event.name + ",") >= 0) {//此事件已经发送过
                return;
            } else {//标记到列表
                // Appending ",name," keeps every entry wrapped in its own commas. For example, an
                // empty list becomes ",n_start_1,", and then ",n_start_1,,n_start_2," after the
                // next new name.
                is_adjust_events_all_once = is_adjust_events_all_once + "," + event.name + ",";
                // Saving here, rather than waiting for onPause, keeps the sent-once list on disk
                // even if the app is killed before the next lifecycle callback.
                of_save();
                Log.d("ori_ad_facebook", "of_track_adjust: is_adjust_events_all_once = " + is_adjust_events_all_once);
            }
        }

        // The registry's adjust_id, not the name, identifies the event to the Adjust SDK.
        AdjustEvent ad = new AdjustEvent(event.adjust_id);
        Adjust.trackEvent(ad);
        Log.d("ori_ad_facebook", "of_track_adjust:" + as_key + ";" + event.adjust_id);

    }

    //记录总事件 CUSTOMER_ALL 和 CT_<类型>，并按类型另记 CT_PASSED、CT_FAILED、CT_COMPETITION
    //参数
    //TYPE	BASE	type	数字	类型
    //TYPE_NAME	BASE	type_name	文字	类型名
    //LEVEL	BASE	level	数字	等级
    //MOVE_USED	BASE	move_used	数字	已用移动
    //MOVE_LEFT 	BASE	move_left	数字	剩余移动
    //LEFT_COIN	BASE	left_coin	数字	剩余金币
    //LEFT_LIFE	BASE	left_life	数字	剩余生命
    //COIN_USED	BASE	coin_used	数字	金币使用
    //COIN_GET	BASE	coin_get	数字	获得金币
    //TOOL_AMOUNT	BASE	tool_amount	数字	道具数量
    //LEFT_BEFORELINELINE	BASE	left_beforelineline	数字	预置剩余直排炸弹
    //LEFT_BEFOREBOMBBOMB	BASE	left_beforebombbomb	数字	预置剩余爆炸炸弹
    //LEFT_BEFORESAME	BASE	left_beforesame	数字	预置剩余全删
    //LEFT_HAMMER	BASE	left_hammer	数字	预置剩余大锤
    //LEFT_BOMB	BASE	left_bomb	数字	预置剩余十字炸弹
    //LEFT_SAME	BASE	left_same	数字	预置剩余相同炸弹
    //FUNCTION	BASE	function	文字	功能
    //PAGE	BASE	page	文字	游戏发生位置
    //DATE	BASE	date	数字	当日日期
    //DATE_FIRST	BASE	date_first	数字	首次日期
    ////101 开始level
    ////102 通关level
    ////103 失败level
    ////201 function
    ////301 tool_use
    ////302 tool_coinbuy
    ////303 tool_cashbuy
    ////304 tool_award_free
    ////401 coin_show
    ////403 coin_buysucc
    ////151 CT_COMPETITION: LEVEL_BEGIN LEVEL_COUNT LEVEL_END SCORD_SELF RANK
    public void of_track_facebook_all(int arc,
            String as_type_name, int pub_level, int move_used, int move_left, int pub_left_coin, int pub_left_life, int coin_used, int coin_get,
            int tool_amount, int left_beforelineline, int left_beforebombbomb, int left_beforesame, int left_hammer, int left_bomb, int left_same,
            String as_function, String as_page,
            double afl_money_dollar
    ) {

        // The DATE and DATE_FIRST values are sent as strings built from numbers. DATE_FIRST is "0"
        // until the first onResume has set il_date_first.
        String as_date = DreamPub.of_get_today_number() + "";
        String as_date_first = il_date_first + "";
        // The first bundle carries every argument under its own key and goes out as CUSTOMER_ALL,
        // the single event that sees every report.
        Bundle parameters = new Bundle();
        parameters.putInt("TYPE", arc);
        parameters.putString("TYPE_NAME", as_type_name);
        parameters.putInt("LEVEL", pub_level);

        parameters.putInt("MOVE_USED", move_used);
        parameters.putInt("MOVE_LEFT", move_left);

        parameters.putInt("LEFT_COIN", pub_left_coin);
        parameters.putInt("LEFT_LIFE", pub_left_life);
        parameters.putInt("COIN_USED", coin_used);
        parameters.putInt("COIN_GET", coin_get);
        parameters.putInt("TOOL_AMOUNT", tool_amount);

        parameters.putInt("LEFT_BEFORELINELINE", left_beforelineline);
        parameters.putInt("LEFT_BEFOREBOMBBOMB", left_beforebombbomb);
        parameters.putInt("LEFT_BEFORESAME", left_beforesame);
        parameters.putInt("LEFT_HAMMER", left_hammer);
        parameters.putInt("LEFT_BOMB", left_bomb);
        parameters.putInt("LEFT_SAME", left_same);

        parameters.putString("FUNCTION", as_function);
        parameters.putString("PAGE", as_page);

        parameters.putString("DATE", as_date);
        parameters.putString("DATE_FIRST", as_date_first);

        // The second argument, 1, is the value passed to the logger with the event; the parameters
        // travel in the bundle.
        facebook_logger.logEvent("CUSTOMER_ALL", 1, parameters);

        Log.d("ori_ad_facebook", "of_track_facebook_all()"
                + arc + "," + as_type_name + "," + parameters.toString()
        );

        //如上是总记录，下面把不同事件分别记录
        String as_eventname = "CT_" + arc;
        // A fresh bundle for each event keeps keys from the previous event from carrying over into
        // the next one.
        parameters = new Bundle();

        parameters.putInt("LEVEL", pub_level);

        // Whole-code membership test on a comma-wrapped list. For example, arc 110 builds ",110,",
        // which is found, while arc 10 builds ",10,", which is not found even though "110"
        // contains "10".
        if (("," + "103,104,105,110,111,112,113,114,115,120,121,131" + ",").indexOf("," + arc + ",") >= 0) {
            parameters.putInt("MOVE_USED", move_used);
            parameters.putInt("MOVE_LEFT", move_left);
        } else {
            // For codes outside the list, the same two arguments are sent under target-count keys
            // instead, so callers fill move_used and move_left with whatever those codes need.
            parameters.putInt("LEFT_TARGETS", move_used);
            parameters.putInt("LEFT_TARGETS_COUNT", move_left);
        }

        parameters.putInt("LEFT_COIN", pub_left_coin);
        parameters.putInt("LEFT_LIFE", pub_left_life);
        parameters.putInt("COIN_USED", coin_used);
        parameters.putInt("COIN_GET", coin_get);
        parameters.putInt("TOOL_AMOUNT", tool_amount);

        parameters.putInt("LEFT_BEFORELINELINE", left_beforelineline);
        parameters.putInt("LEFT_BEFOREBOMBBOMB", left_beforebombbomb);
        parameters.putInt("LEFT_BEFORESAME", left_beforesame);
        parameters.putInt("LEFT_HAMMER", left_hammer);
        parameters.putInt("LEFT_BOMB", left_bomb);
        parameters.putInt("LEFT_SAME", left_same);

        parameters.putString("FUNCTION", as_function);
        parameters.putString("PAGE", as_page);

        parameters.putString("DATE", as_date);
        parameters.putString("DATE_FIRST", as_date_first);

        // The per-code event name is "CT_" plus the number, so code 102 is logged as CT_102 and
        // any new code gets its own event without further changes.
        facebook_logger.logEvent(as_eventname, 1, parameters);

        // Level-passed codes 102 and 130 also get a short CT_PASSED event that carries the move
        // counts and the dates.
        if (("," + "102,130" + ",").indexOf("," + arc + ",") >= 0) { //通关
            parameters = new Bundle();
            parameters.putInt("LEVEL", pub_level);

            parameters.putInt("MOVE_USED", move_used);
            parameters.putInt("MOVE_LEFT", move_left);

            parameters.putString("DATE", as_date);
            parameters.putString("DATE_FIRST", as_date_first);

            facebook_logger.logEvent("CT_PASSED", 1, parameters);
        }
        // Failure and continue codes get CT_FAILED, which sends the two move arguments under
        // target-count keys. Code 131 is not in this list, so it logs no CT_FAILED event.
        if (("," + "103,104,105,110,120,121" + ",").indexOf("," + arc + ",") >= 0) { //未通关
            parameters = new Bundle();
            parameters.putInt("LEVEL", pub_level);

            parameters.putInt("LEFT_TARGETS", move_used);
            parameters.putInt("LEFT_TARGETS_COUNT", move_left);

            parameters.putString("DATE", as_date);
            parameters.putString("DATE_FIRST", as_date_first);

            facebook_logger.logEvent("CT_FAILED", 1, parameters);
        }
        // For code 151, the generic arguments carry competition values: pub_level is the first
        // level, move_used the level count, move_left the last level, coin_used the score and
        // coin_get the rank.
        if (arc == 151) {//比赛
            parameters = new Bundle();
            parameters.putInt("LEVEL_BEGIN", pub_level);
            parameters.putInt("LEVEL_COUNT", move_used);
            parameters.putInt("LEVEL_END", move_left);
            parameters.putInt("SCORD_SELF", coin_used);
            parameters.putInt("RANK", coin_get);

            parameters.putString("DATE", as_date);
            parameters.putString("DATE_FIRST", as_date_first);

            facebook_logger.logEvent("CT_COMPETITION", 1, parameters);
        }

    }

    /**
     * Counts a construction and logs CT_FIRSTDATE only on the first launch ever recorded in the
     * preferences file. Clearing app data resets the counter, so the event fires again afterwards.
     */
    public void onCreate() {
        il_start_times_oncreate = il_start_times_oncreate + 1;
        of_save();
        // Because the counter is saved before this check, a crash during logging still counts the
        // launch and does not repeat CT_FIRSTDATE later.
        if (il_start_times_oncreate == 1) {
            String as_date = DreamPub.of_get_today_number() + "";
            Bundle parameters = new Bundle();
            parameters.putString("DATE", as_date);

            facebook_logger.logEvent("CT_FIRSTDATE", 1, parameters);

            Log.d("ori_ad_facebook", "XXXXXX CT_FIRSTDATE :: " + parameters.toString());
        }
    }

    /**
     * Saves state first and then logs a CT_PAUSE event with level, dates and page, followed by a
     * parameterless customer_onpause event.
     */
    public void onPause() {
        of_save();

        String as_date = DreamPub.of_get_today_number() + "";
        String as_date_first = this.il_date_first + "";

        Bundle parameters = new Bundle();
        parameters.putInt("LEVEL", pub_level);
        parameters.putString("DATE", as_date);
        parameters.putString("DATE_FIRST", as_date_first);
        parameters.putString("PAGE", is_page);

        facebook_logger.logEvent("CT_PAUSE", 1, parameters);

        facebook_logger.logEvent("customer_onpause");

        Log.d("ori_ad_facebook", "facebook_logger.logEvent(\"customer_onpause\");");

    }

    /**
     * Updates the resume counter, logs CT_RESUME and customer_onresume, then works out the login
     * streak and the day total, sends the matching Adjust events and saves everything at the end.
     */
    public void onResume() {
        il_start_times_onresume = il_start_times_onresume + 1;

        String as_date = DreamPub.of_get_today_number() + "";
        String as_date_first = this.il_date_first + "";
        Bundle parameters = new Bundle();
        parameters.putInt("LEVEL", pub_level);
        parameters.putString("DATE", as_date);
        parameters.putString("DATE_FIRST", as_date_first);
        parameters.putString("PAGE", is_page);

        facebook_logger.logEvent("CT_RESUME", 1, parameters);

        facebook_logger.logEvent("customer_onresume");

        Log.d("ori_ad_facebook", "facebook_logger.logEvent(\"customer_onresume\");");

        long ll_today = DreamPub.of_get_today_number();
        long ll_yesterday = DreamPub.of_get_yesterday_number();

        // When il_date_last equals yesterday's number, the streak grows. For example, a streak of
        // 2 whose last day was yesterday becomes 3 and today becomes the last day.
        if (ll_yesterday == this.il_date_last) {//昨天登陆过
            il_date_continue = il_date_continue + 1;
            il_date_last = ll_today;
        } else if (ll_today != this.il_date_last) {//重新开始累记
            this.il_date_continue = 1;
            il_date_last = ll_today;
        }

        // A first day below 10000 means no first day was stored yet (the default is 0), so today
        // becomes the first day and the total is 1.
        if (il_date_first < 10000) {//这是首次
            il_date_first = ll_today;
            il_date_total = 1;
        } else if (il_date_first != ll_today) {
            // of_get_date takes an int, so the long day numbers are narrowed. An eight-digit
            // number such as 12340506 fits easily within int range.
            Date d_today = of_get_date((int) ll_today);
            Date d_first = of_get_date((int) il_date_first);

            // Both dates are local midnights. The difference in whole seconds divided by 86400
            // is rounded to the nearest whole day, so an hour gained or lost to daylight-saving
            // time between them changes nothing. For example, a first day three days back gives
            // 259200 / 86400 = 3, so il_date_total = 4. If the first day is today, the stored
            // total is kept unchanged.
            long ll_days = Math.round((d_today.getTime() / 1000 - d_first.getTime() / 1000) / 86400.0);

            il_date_total = 1 + ll_days;
        }

        // The streak name is built from the count, so a streak of 3 gives "n_login_continue_3d". A
        // streak with no registry entry, such as 1 on a first resume, is dropped by
        // of_track_adjust.
        String as_event_id = "n_login_continue_" + il_date_continue + "d";
        // The day-total name is built the same way, as "n_when_" plus the total plus "d". It
        // reaches Adjust only when of_get_by_id finds a registry entry with exactly that name.
        String as_event_id_total = "n_when_" + il_date_total + "d";

        // Both calls go through of_track_adjust, so the once-only rule keeps each streak entry to
        // a single delivery per install.
        of_track_adjust(as_event_id);
        of_track_adjust(as_event_id_total);

        //超过3天
        if (il_date_total >= 3) {
            // This runs on every resume once the total reaches 3. After the first delivery, the
            // sent-once check turns each later call into a no-op.
            of_track_adjust("n_than_3d");
        }

        Log.d("ori_ad_facebook", "onResume : il_date_total = " + il_date_total + ", il_date_continue = " + il_date_continue
                + ", il_date_first = " + il_date_first + " , il_date_last = " + il_date_last
                + ", ll_today = " + ll_today + ", ll_yesterday =" + ll_yesterday
        );

        // The final save persists the streak, the total, the first and last days and the resume
        // counter, which were all changed only in memory above.
        of_save();

    }

}
