/*
 * Holds the app's shared settings and global state as static fields: preference and extra key
 * names, request and picker type codes, millisecond intervals, comma-delimited code lists, column
 * weights, and regular expressions for dates and times. Most fields are public and many are not
 * final, so any class can read or change them, and their values last for the whole process. Some
 * fields serve as a handoff between screens: MainMenuSelectionListener fills pendingRule and
 * several other pending values just before it starts another activity. The regex strings are built
 * from one another at class load, in declaration order.
 */
package com.bank.sms;

import android.graphics.Typeface;
import android.widget.EditText;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.HashMap;

public class AppConstants
{
    /**
     * lastSender and the two timestamps below start as null or 0 and are meant to change at
     * runtime, unlike the final constants.
     */
    public static String lastSender;
    public static long lastTimestamp = 0;
    public static long lastSeenTime = 0;
    /**
     * All three intervals are in milliseconds: 5 × 60 × 1000 = 300000 here, and 2 × 60 × 1000 =
     * 120000 below.
     */
    public static final long smsCheckIntervalMs = 5 * 60 * 1000;
    public static final long twoMinutesMs = 2 * 60 * 1000;
    /**
     * The 10L makes the product long arithmetic; the result is 10 × 86400000 = 864000000 ms.
     */
    public static final long tenDaysMs = 10L * 24 * 60 * 60 * 1000;
    public static GoogleAnalyticsTracker analyticsTracker;
    public static final String analyticsAccountId = "UA-00000000-0";
    public static final String firstUseKey = "firtUse";
    public static final String perfCategory = "PFLPerf";
    public static final String devCategory = "dev";
    public static final String errorTag = "errorV210";
    public static long startTime = 0;
    public static int actionsSent = 0;
    public static int balancesSent = 0;
    public static int remarksSent = 0;
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeFour = 4;
    public static final int modeFive = 5;
    /**
     * defaultMode aliases modeTwo, so viewMode starts at 2 but can be reassigned at runtime; the
     * five mode constants are simply 1 to 5.
     */
    public static final int defaultMode = modeTwo;
    public static int viewMode = defaultMode;
    public static final String fontKey = "font";
    public static final int pageSize = 100;
    public static final int pageCount = 1000;
    public static final int requestCodeCategory = 1080;
    public static final int requestCodeSpecial = 1108;
    public static final int requestCodeRange = 1144;
    public static int appVersionCode = 21;
    public static String appVersion = "2.10";
    public static boolean activeFlag;
    public static String currentTag = "";
    public static final String inboxUri = "content://sms/inbox";
    public static final String excDigKey = "excdig";
    public static final String excPhoneKey = "excphn";
    public static final String comboBoxTypeKey = "comboBoxType";
    public static final String selectedIdKey = "selectedID";
    public static final String selectedValueKey = "selectedValue";
    public static final String languageKey = "language";
    public static final String punjabiSupportKey = "punjabiSupport";
    /**
     * MainMenuSelectionListener puts these as the comboBoxType extra: 1001 for the accounts picker
     * and 1005 for the currency picker.
     */
    public static final int accountsComboType = 1001;
    public static final int currencyComboType = 1005;
    // IPv4 address assembled from its octets
    public static String serverAddress = Integer.toString(203) + "." + Integer.toString(0) + "." + Integer.toString(113) + "." + Integer.toString(42);
    public static boolean debugFlag = false;
    public static boolean enabledFlag = true;
    public static boolean disabledFlag = false;
    /**
     * Each code list is one string with a comma before and after every six-digit entry, so a
     * substring search for a comma-wrapped code can only match a whole entry. For example,
     * ",370000," is found in codeListA, while ",37000," is not.
     */
    public static final String codeListA = ",160000,170000,370000,460000,560000,570000,660000,670000,770000,870000,960000,";
    public static final String codeListB = ",001233,070153,070153,070154,070194,300135,471392,";
    public static final String codeListC = ",128534,128535,128538,128539,300612,";
    public static final String codeListD = ",634328,634329,634335,634336,634339,634341,634343,635518,636040,636041,636044,636047,636055,";
    public static final String codeListE = ",131048,131050,410045,410050,510048,510050,610048,710048,710050,910045,910048,910050,";
    public static String paramsKey = "params";
    public static String subParamsKey = "subparams";
    public static String friendlyKey = "friendly";
    public static final String downloadOnStartKey = "downloadOnStart";
    public static String idKey = "id";
    public static String accountIdKey = "accid";
    public static String potentialMislKey = "potaccmisl";
    public static String potentialListKey = "potacclst";
    public static String accountNameKey = "accname";
    public static String accountMultiMislKey = "accmulmis";
    public static String currencyIdKey = "curid";
    public static String currencyNameKey = "curname";
    /**
     * Holds the same text as languageKey, so the two names address one key.
     */
    public static String localeKey = "language";
    public static final int maxColumns = 13;
    /**
     * Both copy the flags once at class load, which works because enabledFlag and disabledFlag are
     * declared above them. defaultEnabled therefore starts true and defaultDisabled false, and
     * later changes to the flags do not reach these copies.
     */
    public static boolean defaultEnabled = enabledFlag;
    public static boolean defaultDisabled = disabledFlag;
    public static String typeKey = "type";
    public static String sourceKey = "source";
    public static String nameKey = "name";
    public static String addressKey = "address";
    public static String regKey = "reg";
    public static String statusKey = "status";
    public static String addActionKey = "addAction";
    public static String addBalanceKey = "addBalance";
    public static String addCashActionKey = "addCashAction";
    public static String addRemarkKey = "addRemark";
    public static String addMinusKey = "addminus";
    public static String addMinusBalanceKey = "addminusbalance";
    public static final String norSent = "nor_sent";
    public static final String nobSent = "nob_sent";
    public static String extraKey = "extra";
    public static String originalKey = "original";
    public static String renderKey = "render";
    public static String wrongReasonKey = "wrongreason";
    public static String replaceByKey = "replaceby";
    public static String userParamsKey = "userparams";
    public static String serStatusKey = "serstatus";
    public static String iconUrlKey = "iconurl";
    public static String iconTitleKey = "icontitle";
    public static String fromVersionKey = "fromversion";
    public static String fromHwVersionKey = "fromhwversion";
    public static String accLimitKey = "acclimit";
    public static String mSubtypeKey = "msubtype";
    public static final String noaSent = "noa_sent";
    /**
     * One AccountMatcher is created at class load and shared by every user of this field.
     */
    public static AccountMatcher smsParser = new AccountMatcher();
    public static EditText inputField = null;
    public static int punjabiSupport = 0;
    public static boolean isPremium = false;
    public static boolean isRegistered = false;
    /**
     * pendingRule, pendingMessageType, pendingCategory, pendingAccountId and pendingExtra are
     * filled by MainMenuSelectionListener right before it starts another screen. They keep their
     * values until something overwrites them.
     */
    public static SmsRule pendingRule;
    public static int pendingMessageType = 0;
    public static int pendingAmountRounded = 0;
    public static int pendingBalanceRounded = 0;
    public static int pendingCategory = 0;
    public static long pendingAccountId = 0;
    public static String pendingExtra = "";
    public static String rAmountKey = "ramount";
    public static String rBalanceKey = "rbalance";
    /**
     * Has 13 entries, the same count as maxColumns.
     */
    public static int[] weights = new int[] { 1, 2, 3, 4, 5, 3, 3, 1, 4, 2, 5, 5, 5 };
    public static int digitsA = 4;
    public static int digitsB = 4;
    public static int digitsC = 4;
    public static int digitsD = 2;
    public static int digitsE = 2;
    public static int digitsF = 4;
    public static int digitsG = 4;
    public static int digitsH = 4;
    public static int digitsI = 2;
    public static int digitsJ = 4;
    public static int digitsK = 2;
    /**
     * The two store URLs are private and are reached only through the getters below.
     */
    private static String freeAccountingUrl = "market://details?id=free.accounting";
    private static String budgetControlUrl = "market://details?id=mediavision.budgetcontrol";

    public static String getFreeAccountingUrl() {
        return freeAccountingUrl;
    }

    public static String getBudgetControlUrl() {
        return budgetControlUrl;
    }


    private static String promoUrlA = "http://tsto.re/0000411400";
    private static String promoUrlB = "http://tsto.re/0000411408";

    /**
     * Null until some code assigns a typeface, so readers must allow for null.
     */
    public static Typeface customTypeface = null;
    public static final short smallVersion = 2;
    public static final short mediumLimit = 10;
    public static final short minLength = 2;
    public static final short hoursPerDay = 24;
    public static final short alphabetSize = 26;

    /**
     * selectedIndex starts at -1, outside any valid list index, and selectedCount starts at 0.
     */
    public static int selectedIndex = -1;
    public static int selectedCount = 0;

    public static HashMap cache = new HashMap();

    // Month regex
    public static String janRegex = "Jan|jan|JAN|January|january|JANUARY|Januar|janvier|enero";
    /**
     * Each month pattern is a bare alternation with no anchors or word boundaries, so a search
     * with find() can match a short form such as "mar" inside a longer word like "market".
     */
    public static String febRegex = "Feb|feb|FEB|February|february|FEBRUARY|Februar|f\u05b3\u00a9vrier|febrero";
    public static String marRegex = "Mar|mar|MAR|March|march|MARCH|M\u05b3\u20aarz|mars|marzo";
    public static String aprRegex = "Apr|apr|APR|April|april|APRIL|avril|abril";
    public static String mayRegex = "May|may|MAY|Mai|mai|mayo";
    public static String junRegex = "Jun|jun|JUN|June|june|JUNE|Juni|juin|junio";
    public static String julRegex = "Jul|jul|JUL|July|july|JULY|Juli|juillet|julio";
    public static String augRegex = "Aug|aug|AUG|August|august|AUGUST|ao\u05b3\u00bbt|agosto|ago|AGO|Ago";
    public static String sepRegex = "Sep|sep|SEP|September|september|SEPTEMBER|septembre|septiembre|setiembre";
    public static String octRegex = "Oct|oct|OCT|October|october|OCTOBER|Oktober|octobre|octubre";
    public static String novRegex = "Nov|nov|NOV|November|november|NOVEMBER|novembre|noviembre";
    public static String decRegex = "Dec|dec|DEC|December|december|DECEMBER|Dezember|d\u05b3\u00a9cembre|diciembre";
    /**
     * The joined alternation is always wrapped in a group where it is embedded below; without the
     * parentheses, its | would split the whole surrounding expression.
     */
    public static String monthNamesRegex = janRegex + "|" + febRegex + "|" + marRegex + "|" + aprRegex + "|" + mayRegex + "|" + junRegex + "|" + julRegex + "|" + augRegex + "|" + sepRegex + "|" + octRegex + "|" + novRegex + "|" + decRegex;
    /**
     * Day, month, then year, with /, - or . as separators; each separator is its own class, so the
     * two may differ. "25/12/2019" matches with year 2019, and "5-3.19" matches with a two-digit
     * year.
     */
    public static String dayMonthYearRegex = "((0?[1-9]|[12][0-9]|3[01])[/\\-\\.](0?[1-9]|1[012])[/\\-\\.]((19|20)?\\d\\d))";
    /**
     * A text like "05/03/2019" fits both this pattern and dayMonthYearRegex, and the pattern alone
     * cannot tell which reading is meant.
     */
    public static String monthDayYearRegex = "((0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01])[/\\-\\.]((19|20)?\\d\\d))";
    /**
     * Year first: "2019.12.25" gives year 2019, month 12 and day 25; "19-1-5" also fits.
     */
    public static String yearMonthDayRegex = "(((19|20)?\\d\\d)[/\\-\\.](0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01]))";
    /**
     * Like the dated forms above but with no year, so "25/12" matches here and also inside
     * "25/12/2019".
     */
    public static String dayMonthRegex = "((0?[1-9]|[12][0-9]|3[01])[/\\-\\.](0?[1-9]|1[012]))";
    public static String monthDayRegex = "((0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01]))";
    public static String yearMonthDayAltRegex = "(((19|20)?\\d\\d)\u05d5\u00b9\u00b4(0?[1-9]|1[012])\u05d6\ufffd\u02c6(0?[1-9]|[12][0-9]|3[01])\u05d6\u2014\u00a5)";
    public static String yearMonthDayAlt2Regex = "(((19|20)?\\d\\d)\u05db\u2026\u201e(0?[1-9]|1[012])\u05dc\u203a\u201d(0?[1-9]|[12][0-9]|3[01])\u05dc\ufffd\u00bc)";
    /**
     * The separators are optional and may be a space, so both "25Dec2019" and "25 Dec 19" match.
     */
    public static String dayMonthNameYearRegex = "((0?[1-9]|[12][0-9]|3[01])[/ \\-\\.]?(" + monthNamesRegex + ")[/ \\-\\.]?((19|20)?\\d\\d))";
    public static String dayMonthNameRegex = "((0?[1-9]|[12][0-9]|3[01])[/ \\-\\.]?(" + monthNamesRegex + "))";
    /**
     * Alternation is tried left to right with backtracking. In "January 5 2020" the pattern first
     * takes "Jan", fails on "u" where a day digit is needed, then retries with "January", followed
     * by day 5 and year 2020.
     */
    public static String monthNameDayYearRegex = "((" + monthNamesRegex + ")[ \\-\\.\\,]?(0?[1-9]|[12][0-9]|3[01])[ \\,]((19|20)?\\d\\d))";
    public static String monthNameDayRegex = "((" + monthNamesRegex + ")[ \\-\\.\\,]?(0?[1-9]|[12][0-9]|3[01]))";
    public static String monthDayAltRegex = "((0?[1-9]|1[012])\u05d6\ufffd\u02c6(0?[1-9]|[12][0-9]|3[01])\u05d6\u2014\u00a5)";
    public static String monthDayAlt2Regex = "((0?[1-9]|1[012])\u05dc\u203a\u201d(0?[1-9]|[12][0-9]|3[01])\u05dc\ufffd\u00bc)";

    // Time regex
    public static String timeRegex = "((0[0-9]|1[0-9]|2[0-3]|[0-9]):([0-5][0-9])(:[0-5][0-9])?)"; // e.g. 17:30:00 or 9:42
    public static String time12hRegex = "((0[0-9]|1[0-9]|2[0-3]|[0-9]):([0-5][0-9])(:[0-5][0-9])?(AM|Am|am|PM|Pm|pm))"; // e.g. 07:30:00PM
    public static String time12hSpaceRegex = "((0[0-9]|1[0-9]|2[0-3]|[0-9]):([0-5][0-9])(:[0-5][0-9])? (AM|Am|am|PM|Pm|pm))"; // e.g. 07:30 PM
    public static String timeHRegex = "((0[0-9]|1[0-9]|2[0-3]|[0-9])h([0-5][0-9]))"; // e.g. 19h30

    // Date and time element regex
    public static String yearRegex = "(19\\d\\d|20\\d\\d|\\d\\d)";
    public static String monthRegex = "(0?[1-9]|1[012])";
    public static String monthNameRegex = "(" + monthNamesRegex + ")";
    public static String dayRegex = "(0?[1-9]|[12][0-9]|3[01])";
    /**
     * Two-digit hours are tried before a single digit, so "09" is taken whole, and a lone "9"
     * falls through to [0-9]; minuteRegex and secondRegex are the same pattern.
     */
    public static String hourRegex = "(0[0-9]|1[0-9]|2[0-3]|[0-9])";
    public static String minuteRegex = "([0-5][0-9])";
    public static String secondRegex = "([0-5][0-9])";
}
