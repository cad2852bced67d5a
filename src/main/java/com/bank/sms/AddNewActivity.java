/*
 * Runs a six-page wizard that turns one chosen SMS into a stored parsing format, or, when opType
 * is 2, checks an edited SMS against the saved formats. goNext checks each page before moving on,
 * goBack steps back, and showPage redraws the panels for the current page. The message is held in
 * words, a list of XmlEntry items whose state must equal their list index; splits, joins and tags
 * change it, rebuildWordButtons redraws it, and buildFormat turns it into a regex, a type list, a
 * format list and a readable template. Dialogs get listener classes built with this activity, so
 * the dialog fields, activeButton and the pick fields are state shared with them.
 */
package com.bank.sms;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;

/**
 *  Add a new sms format
 */
public class AddNewActivity extends Activity {

    /**
     * Both adapters are built on page 3 by showPage: cursorAdapter wraps the inbox query in
     * smsCursor, and formatAdapter replaces it in the list when launchSource is 3 or 5.
     */
    SmsCursorAdapter cursorAdapter = null;
    AddNewListAdapter formatAdapter = null;
    
    /**
     * Amount pattern with a dot as decimal point: a digit, up to 12 more digits, commas,
     * apostrophes or spaces, then an optional dot with up to 3 digits. "1,234.50" matches; because
     * the decimal part is optional, plain "1234" matches as well, which is why classifyNumber can
     * see both amount patterns match.
     */
    private static final String DECIMAL_POINT_DOT_REGEX = "(([0-9][0-9\\,' ]{0,12})(\\.\\d{0,3})?)";
    /**
     * Mirror of the dot pattern with the roles swapped: dots, apostrophes or spaces group the
     * thousands and a comma starts up to 3 decimals, so "1.234,50" matches here but not in the dot
     * pattern, and "1,234.50" matches only there.
     */
    private static final String DECIMAL_POINT_COMMA_REGEX = "(([0-9][0-9\\.' ]{0,12})(\\,\\d{0,3})?)";
    /**
     * One flag per entry of formatPatterns, written by matchFormatGroups and read by
     * findDateGroup. Being static, it always holds the outcome of the latest matchFormatGroups
     * call, so findDateGroup must run right after the match it is meant to describe.
     */
    private static final boolean formatMatched[] = new boolean[13];
    /**
     * Date patterns, filled in onCreate. A position in this array is the date format id minus one,
     * both in formatPattern and in the syValue that onButtonAction stores. The same position
     * indexes AppConstants.weights.
     */
    private static final String formatPatterns[] = new String[13];
    /**
     * Word types kept in XmlEntry.yValue; buildFormat writes them, comma separated, into the type
     * list of the saved format. showFieldDialog offers only 1 to 5 and 99, while onButtonAction
     * and splitNextWord set 6 after recognising a time.
     */
    private static final int TYPE_DATE = 1;
    private static final int TYPE_AMOUNT = 2;
    private static final int TYPE_SHOP = 3;
    private static final int TYPE_ACCOUNT = 4;
    private static final int TYPE_BALANCE = 5;
    private static final int TYPE_TIME = 6;
    private static final int TYPE_YEAR = 7;
    private static final int TYPE_MONTH = 8;
    private static final int TYPE_DAY = 9;
    private static final int TYPE_HOUR = 10;
    private static final int TYPE_MINUTE = 11;
    private static final int TYPE_SECOND = 12;
    private static final int TYPE_OTHER = 99;
    
    /**
     * Ids handed to onButtonAction: 100 opens the type list, 101 splits the word, 102 and 103 join
     * it with a neighbour, 104 clears its type. The values 100 and 101 are also character-rule
     * codes in formatPattern, where 100 means digits only and 101 at least one digit on a single
     * line.
     */
    private static final int ACTION_DIGITS_ONLY = 100;
    private static final int ACTION_NON_DIGITS = 101;
    private static final int ACTION_JOIN_PREVIOUS = 102;
    private static final int ACTION_JOIN_NEXT = 103;
    private static final int ACTION_CLEAR = 104;
    
    /**
     * Menu ids shown for a typed word; onButtonAction reopens the date-order dialog or the
     * decimal-point check for them.
     */
    private static final int ACTION_DATE_FORMAT = 201;
    private static final int ACTION_AMOUNT_FORMAT = 202;
    
    /**
     * Further typed-word menu ids: the account dialog, the minus-sign dialog, and the text-rule
     * dialog offered for account and other-text words.
     */
    private static final int ACTION_ACCOUNT_FORMAT = 203;
    private static final int ACTION_ADD_MINUS = 204;
    private static final int ACTION_LIMITS = 205;
        
    private static final int TYPE_TIME_FORMAT_ID = 5;
    private static final int TYPE_PHONE_FORMAT_ID = 6;
    private static final int TYPE_TEXT_FORMAT_ID = 7;
    
    private static final int SOURCE_NONE = 1;
    
    private static final int SOURCE_SHOP = 2;
    private static final int SOURCE_BANK = 3;
    private static final int SOURCE_EWALLET = 4;
    
    /**
     * Current wizard page, 1 to 6. showPage draws it, goNext and goBack move it, and in simulate
     * mode (opType 2) page 4 is skipped in both directions.
     */
    int page = 1;
    String currencyName;
    /**
     * The message being turned into a format. loadSmsFormat sets both, and in simulate mode goNext
     * copies them back from the edit fields on page 5 before comparing.
     */
    String smsBody = "";
    String smsSender = "";
    /**
     * Body the words list was last built from. On page 3 goNext splits the message again only when
     * smsBody differs from it, so tags made on page 5 survive going back and forward without
     * picking a new SMS.
     */
    private String previousSms = "";

    /**
     * Marker id: drawMessage paints a row with this id yellow with black text and skips the lookup
     * of a matching saved format for it.
     */
    long noneId = (long) -1;

    /**
     * Each dialog is kept in a field after create(). Its listeners and posted runnables are built
     * with only this activity, plus a code array for some, so these fields are how they reach the
     * open dialog.
     */
    AlertDialog dateOrderDialog;
    AlertDialog accountDialog;
    AlertDialog confirmDialog;
    AlertDialog fieldDialog;
    AlertDialog splitDialog;
    AlertDialog minLengthDialog;
    AlertDialog dayMonthDialog;
    AlertDialog decimalDialog;
    AlertDialog addMinusDialog;
        
    /**
     * Word button the current action or dialog applies to; onButtonAction takes its XmlEntry from
     * the button's tag. goNext points it at the amount, balance, date or account word before
     * opening a dialog for it, and skips that dialog while the word has no button.
     */
    Button activeButton = (Button) null;
    /**
     * The tokenised message: each XmlEntry has title for the word text, subtitle for the separator
     * after it, yValue for its type, syValue for its format id and button for its on-screen
     * button. Every split, join and merge must call reindexWords afterwards, because code
     * throughout uses state as the item's list index.
     */
    List words = (List) null;
    /**
     * Word shown in the split dialog and the view that previews the cut, both set by
     * showSeekDialog and used by updateSeekPreview.
     */
    private String seekText = "";
    private TextView seekValueView;
    /**
     * List index of the word being split with the seek dialog; splitWord sets it just before the
     * dialog opens.
     */
    int wordIndex = 0;
    
    /**
     * Scratch halves of the latest split. updateSeekPreview rewrites them on every preview, so
     * after the seek dialog they hold the cut last shown; splitWord, splitNextWord, onButtonAction
     * and splitTrailingPunctuation overwrite them too.
     */
    String leftPart = "";
    String rightPart = "";
    
    //Word types:
    //1=date
    //2=Amount
    //3=shop or business
    //4=account
    //5=balance
    //6=time
    //7=year
    //8=month
    //9=day
    //10=hour
    //11=minute
    //12=second
    //99=other text
    int messageType = 0;
    
    /**
     * Message source: 1 bank, 2 credit card company, 3 e-wallet, 4 store, 5 private person, as
     * labelled by updateCountryButton and updateSourceLabel. 0 means unset, which blocks saving on
     * page 6 and lets an account pick set it through setAccountType.
     */
    int sourceType = 0;
    
    /**
     * Language of the message. setLanguage sets it only for a code found in
     * R.array.languagesSMSIDs, and request code 1 sets it from the picker; an empty code blocks
     * saving on page 6.
     */
    private String languageName = ""; 
    String languageCode = ""; 
    
    /**
     * Account chosen for the whole format through request code 3, where a returned 0 is stored as
     * -1002 and a missing id as 0. With no account word tagged, saving needs this to be above 0.
     */
    private long accountId = (long) 0;
    
    /**
     * Currency as a 1-based position in R.array.currencies, as currencyName reads it; saving on
     * page 6 needs it above 0.
     */
    long currencyId = (long) 0;
    private String accountName = "";
    
    int splitStart = -1;
    int splitEnd = -1;

    /**
     * Icon picked through request code 5; saved with the format and restored by loadSmsFormat.
     */
    String iconTitle = "";
    String iconUrl = "";
    
    /**
     * Key-value options text read and written with the AppUtils getElement and setElement helpers.
     * It carries the account limit type, the add-minus choice, the subtype and rounding values,
     * and the two layout values added at save time.
     */
    String optionsString = "";
    
    /**
     * Written into optionsString under the two version keys just before the format is saved.
     */
    private int layoutMode = 1;
    private int gravity = (int) Gravity.CENTER;

    /**
     * Off-screen field with a DoneTextWatcher; goNext publishes it as AppConstants.inputField just
     * before calling refreshMatches.
     */
    EditText inputField;

    /**
     * Container inside the empty panel that rebuildWordButtons, showEditFields and showResult each
     * clear and refill.
     */
    private LinearLayout mainLayout;

    private LinearLayout radioLayout1;
    private LinearLayout radioLayout2;
    private LinearLayout radioLayout3;
    private LinearLayout radioLayout4;
    private TextView radioTitleView;
    private Button checkbox1;
    private TextView checkbox1Label;
    private Button checkbox2;
    private TextView checkbox2Label;
    private Button checkbox2a;
    private TextView checkbox2aLabel;
    private Button checkbox3;
    private TextView checkbox3Label;
    private Button checkbox4;
    private TextView checkbox4Label;
    
    /**
     * Account button on page 6. Its tag holds the index of its entry in
     * AppConstants.smsParser.matches, and request code 6 writes the chosen account into that entry.
     */
    Button pendingButton = (Button) null;
    private TextView languageLabel;
    private Button languageButton;
    private Button countryButton;
    private TextView countryLabel;
    private TextView nameLabel;
    EditText nameEdit;
    private ImageButton iconButton;
    private TextView selectIconLabel;
    
    private Button accountButton;
    private TextView accountLabel;
    private Button currencyButton;
    private TextView currencyLabel;
    /**
     * Holds one account button per account found in the message; page 6 shows it instead of the
     * single account button when an account word is tagged.
     */
    LinearLayout accountsLayout;
    private Button moreOptionsButton;
    private TextView listTitleView;
    private View radioPanel;
    private View msgPanel;
    private View listPanel;
    private View comboPanel;
    private View emptyPanel;
    private TextView msg1View;
    private ListView listView;
    private Button backButton;
    private Button nextButton;

    /**
     * Execution mode
     * 1=new format
     * 2=simulate an sms
     */
    int opType = 1;

    /**
     * Where the wizard was started from (extra "sourceType")
     */
    int launchSource = 1;
    
    private SearchState comparison = (SearchState) null;
        
    private EditText senderEdit = (EditText) null;
    private EditText bodyEdit = (EditText) null;
    List formats = (List) null;
    /**
     * True only while page 5 shows word buttons. showPage calls invalidateOptionsMenu when the
     * value flips, and onCreateOptionsMenu hides every menu item while it is false.
     */
    private boolean optionsChanged = false;
    /**
     * Character-rule code for account words, used by formatPattern in place of the word's syValue;
     * marking a word as account resets it to 0 and stores that under AppConstants.accLimitKey.
     */
    int limitType = 0;
    
    /**
     * Views from the layout that rebuildWordButtons measures to size word buttons: the empty and
     * text buttons give the minimum width and the inner padding, and the row holding them gives
     * the gap between buttons.
     */
    private Button emptyTestButton = (Button) null;
    private Button textTestButton = (Button) null;
    private ContentResolver contentResolver;
    private LinearLayout testLayout = (LinearLayout) null;
    private Button fullTestButton = (Button) null;
    /**
     * Inbox cursor from page 3; it is closed before each new query and again in onDestroy.
     */
    private Cursor smsCursor = (Cursor) null;
    private Toast toast;
    private Uri smsUri;

    /**
     * When true, page 6 refuses to save without an account, either for the whole format or for
     * each account found in the message.
     */
    boolean accountRequired = true;
    
    ActionPopupMenu actionMenu;

    /** Picks of the open dialog's single-choice list, each kept by the listener that reads it. */
    int choice = -1;
    int selectedChoice = -1;
    int choiceIndex = -1;
    int optionIndex = -1;
    int selectedSecondChoice = -1;
    
    /** Convert word type and format id to a pattern */
    private String formatPattern(
            int wordType,
            int formatId,
            String text) {
        // Builds the regex fragment that stands for one typed word in the saved format. A date id
        // outside 1 to 13 leaves it empty, so the word then adds nothing to the pattern.
        String pattern = "";

        // Date ids are 1-based positions in formatPatterns; e.g. id 3 picks formatPatterns[2], the
        // year-month-day pattern filled in onCreate.
        if (wordType == TYPE_DATE) {
            if ((formatId >= 1) && (formatId <= 13)) {
                pattern = (String) formatPatterns[formatId - 1];
            }
        } else if ((wordType == TYPE_AMOUNT) || (wordType == TYPE_BALANCE)) {
            // Format 2 means a comma decimal point; any other id, including 0 for a style not yet
            // chosen, falls back to the dot pattern.
            if (formatId == 2) {
                pattern = (String) DECIMAL_POINT_COMMA_REGEX;
            } else {
                pattern = (String) DECIMAL_POINT_DOT_REGEX;
            }
        } else if (wordType == TYPE_TIME) {
            // Time ids follow numberTypeOf: 1 plain time, 2 12-hour, 4 the hour-marker form, while
            // 3 and every other id, 0 included, take the 12-hour pattern with a space.
            if (formatId == 1) {
                pattern = (String) AppConstants.timeRegex;
            } else if (formatId == 2) {
                pattern = (String) AppConstants.time12hRegex;
            } else if (formatId == 4) {
                pattern = (String) AppConstants.timeHRegex;
            } else {
                pattern = (String) AppConstants.time12hSpaceRegex;
            }
        } else if (wordType == TYPE_YEAR) {
            pattern = (String) AppConstants.yearRegex;
        } else if (wordType == TYPE_MONTH) {
            // Month format 2 is a month name, any other id the numeric month.
            if (formatId == 2) {
                pattern = (String) AppConstants.monthNameRegex;
            } else {
                pattern = (String) AppConstants.monthRegex;
            }
        } else if (wordType == TYPE_DAY) {
            pattern = (String) AppConstants.dayRegex;
        } else if (wordType == TYPE_HOUR) {
            pattern = (String) AppConstants.hourRegex;
        } else if (wordType == TYPE_MINUTE) {
            pattern = (String) AppConstants.minuteRegex;
        } else if (wordType == TYPE_SECOND) {
            pattern = (String) AppConstants.secondRegex;
        } else {
            // Shop, account, other text and any unlisted type become a free-text group that copies
            // the word's own line breaks.
            if (text == null) {
                text = "";
            }

            if (text.length() > 0) {
                // c is the character rule: other-text words use their syValue, account words use
                // the limitType field, and every other type gets 0, which leads to .* below.
                int c = (int) formatId;

                if (wordType == TYPE_ACCOUNT) {
                    c = (int) limitType;
                } else if (wordType != TYPE_OTHER) {
                    c = 0;
                }

                // Rule codes as read here: 1 gives .+ (.* when the word spans lines), 100 gives
                // \d*, 101 gives \d+ (\d* over several lines), 200 keeps \S*, 201 gives \S+ (\S*
                // over several lines), and any other code, 0 included, gives .*.
                String chars = "\\S*";

                if (c == 1) {
                    if (text.indexOf("\n", 0) < 0) {
                        chars = ".+";
                    } else {
                        chars = ".*";
                    }
                } else if (c == 100) {
                    chars = "\\d*";
                } else if (c == 101) {
                    if (text.indexOf("\n", 0) < 0) {
                        chars = "\\d+";
                    } else {
                        chars = "\\d*";
                    }
                } else if (c != 200) {
                    if (c == 201) {
                        if (text.indexOf("\n", 0) < 0) {
                            chars = "\\S+";
                        }
                    } else {
                        chars = ".*";
                    }
                }

                // Walks the newlines: each non-empty line adds chars plus an escaped newline, an
                // empty line just the newline. For "ab\n\ncd" with chars .*, the newline at 2 adds
                // .*\n, the one at 3 equals prev and adds \n, then none is left and prev 4 is
                // below 6, giving (.*\n\n.*).
                int i = 0;
                int prev = 0;
                pattern = "(";

                boolean ok = true;

                do {
                    prev = i;
                    i = (int) text.indexOf("\n", i);

                    // indexOf returns -1 once no newline is left, which ends the walk.
                    if ((i < 0) || (i > text.length())) {
                        break;
                    } else if (i == prev) {
                        pattern = (String) (pattern + "\\n");
                    } else if (i > prev) {
                        pattern = (String) (pattern + chars + "\\n");
                    } else {
                        ok = false;
                        break;
                    }

                    // Continue after this newline; prev then marks where the next line starts.
                    i = (int) (i + 1);
                } while (ok);

                // A word ending in a newline leaves prev at the text length, so no trailing class
                // is added after it.
                if (ok && (prev < text.length())) {
                    pattern = (String) (pattern + chars);
                }

                pattern = (String) (pattern + ")");
            } else {
                // An empty word becomes (.*), whatever its rule.
                pattern = "(.*)";
            }
        }

        return pattern;
    }

    private String currencyName(long id) {
        // Maps a 1-based currency id to its name in R.array.currencies; 0, negative ids and ids
        // past the end of the array give an empty string.
        String s = "";
        Resources res = getResources();
        String[] currencyNames = (String[]) res.getStringArray(R.array.currencies);

        if ((id >= 1) && (id <= currencyNames.length)) {
            s = (String) currencyNames[(int) (id - 1)];
        }

        return s;
    }
    
    void showFormatMenu(
            int wordType,
            String text) {
            // Fills the popup for the tapped word; every id added here is one that onButtonAction
            // handles. Only the popup and its listener are set up here.
            if (text == null) {
                text = "";
            }
            
            actionMenu = new ActionPopupMenu(this, 1);
            
            // Untyped word (yValue 0): choose a type, split (offered only for words of two or more
            // characters), or join with the previous or next word.
            if (wordType <= 0) {
                ImageEntry entry = new ImageEntry(100,(String) getText(R.string.select),(Drawable) getResources().getDrawable(R.drawable.select_word) );                
                ImageEntry entry2 = new ImageEntry(101,(String) getText(R.string.split),(Drawable) getResources().getDrawable(R.drawable.sortby_end_consumption) );
                ImageEntry entry3 = new ImageEntry(ACTION_JOIN_PREVIOUS,(String) getText(R.string.join_previous_word),(Drawable) getResources().getDrawable(R.drawable.join1) );
                ImageEntry entry4 = new ImageEntry(ACTION_JOIN_NEXT,(String) getText(R.string.join_next_word),(Drawable) getResources().getDrawable(R.drawable.join2) );
                
                actionMenu.addAction(entry);
                if (text.length()>1) actionMenu.addAction(entry2);
                actionMenu.addAction(entry3);
                actionMenu.addAction(entry4);
            } else {
                // Typed word: amount and balance get decimal style and minus options, account gets
                // account format and text limits, other text gets limits, a date gets date format,
                // and a shop word gets only Clear, which every typed word gets last.
                ImageEntry entry = null;

                if (wordType == TYPE_DATE) {
                    entry = new ImageEntry(ACTION_DATE_FORMAT,(String) getText(R.string.date_format),(Drawable) getResources().getDrawable(R.drawable.analyst_32dates) );
                    actionMenu.addAction(entry);
                } else if ((wordType == TYPE_AMOUNT) || (wordType == TYPE_BALANCE)) {
                    entry = new ImageEntry(ACTION_AMOUNT_FORMAT,(String) getText(R.string.amount_format),(Drawable) getResources().getDrawable(R.drawable.filter_pay_type) );                    
                    actionMenu.addAction(entry);
                    entry = new ImageEntry(ACTION_ADD_MINUS,(String) getText(R.string.add_minus),(Drawable) getResources().getDrawable(R.drawable.plus_minus) );
                    actionMenu.addAction(entry);                    
                } else if (wordType == TYPE_ACCOUNT) {
                    entry = new ImageEntry(ACTION_ACCOUNT_FORMAT,(String) getText(R.string.account_format),(Drawable) getResources().getDrawable(R.drawable.filter_pay_type) );
                    actionMenu.addAction(entry);
                    entry = new ImageEntry(ACTION_LIMITS,(String) getText(R.string.limitations),(Drawable) getResources().getDrawable(R.drawable.limits) );
                    actionMenu.addAction(entry);                    
                } else if (wordType == TYPE_OTHER) {
                    entry = new ImageEntry(ACTION_LIMITS,(String) getText(R.string.limitations),(Drawable) getResources().getDrawable(R.drawable.limits) );
                    actionMenu.addAction(entry);                                        
                }

                entry = new ImageEntry(ACTION_CLEAR,(String) getText(R.string.clear),(Drawable) getResources().getDrawable(R.drawable.menu_eraser) );
                actionMenu.addAction(entry);                
            }
            actionMenu.setItemSelectListener(new AddNewValueListener(this));                
    }

    /** Update cell in list with a sms */
    final void drawMessage(View v, String sender, String body, long id, ArrayList skeletons) {
        // Draws one SMS row and tags the view with an SmsDetail whose name holds the body and
        // value the sender; they are passed in that order to findMatchingSkeletonId below.
        SmsDetail c = new SmsDetail(this);
        TextView t = (TextView) v.findViewById(R.id.fi_name);
        TextView t2 = (TextView) v.findViewById(R.id.fi_body);
        LinearLayout l = (LinearLayout) v.findViewById(R.id.sms_linearlayout);

        c.name = (String) body;
        c.value = (String) sender;

        if (t != null) {
            t.setText((String) sender);
        }
        if (t2 != null) {
            t2.setText((String) body);
        }

        if (l != null) {
            // The marker row is always yellow with black text and never looked up.
            if (id == noneId) {
                l.setBackgroundColor((int) Color.YELLOW);
                if (t != null) {
                    t.setTextColor((int) Color.BLACK);
                }
                if (t2 != null) {
                    t2.setTextColor((int) Color.BLACK);
                }
            } else {
                long skeletonId = (long) 0;

                // A row whose sender and body match a saved format gets a fixed highlight colour;
                // no format list, a lookup failure (logged) or an id of 0 clears the background
                // instead.
                if (skeletons != null) {
                    try {
                        skeletonId = (long) AppUtils.findMatchingSkeletonId(this, skeletons, c.value, c.name);
                    } catch (Exception ex) {
                        AppUtils.logError("addNewActivity.drawMsg", ex.toString());
                        skeletonId = (long) 0;
                    }
                }

                if (skeletonId != 0) {
                    l.setBackgroundColor(-1432489324);
                } else {
                    l.setBackgroundDrawable((Drawable) null);
                }
                // Text colours are copied from listTitleView so ordinary rows follow the theme's
                // list colours.
                if (t != null) {
                    t.setTextColor(listTitleView.getTextColors());
                }
                if (t2 != null) {
                    t2.setTextColor(listTitleView.getTextColors());
                }
            }
        }

        if (v != null) {
            v.setTag(c);
        }
    }

    /**
     * Load SMS format and populate the fields
     *
     * @param account Account that includes the SMS format
     */
    void loadSmsFormat(SmsRule account, boolean useDefaults) {
        // Uses the stored original message when there is one or when defaults are off; otherwise
        // builds a sample from the label by turning 000 into 111 and XXX into 123.45, so the
        // sample has digits to tag.
        if ((account.original.length() > 0) || (useDefaults == false)) {
            smsBody = (String) account.original;
        } else {
            smsBody = (String) account.label;
            smsBody = (String) smsBody.replace("000", "111");
            smsBody = (String) smsBody.replace("XXX", "123.45");
        }
        smsSender = (String) account.addressText;
        messageType = (int) account.messageType;

        // SmsRule fields carry wizard values under other names: createdAt holds the currency id,
        // account and currency the icon title and URL, category the source name, regCode the
        // language, extraParams the options and priority the source type.
        currencyId = (long) account.createdAt;
        
        currencyName = (String) currencyName(currencyId);
        
        AppUtils.updateComboBox(this, currencyButton, currencyName, 0);
        
        iconTitle = (String) account.account;
        iconUrl = (String) account.currency;

        nameEdit.setText((CharSequence) account.category);

        setLanguage((String) account.regCode);

        optionsString = (String) account.extraParams;

        // Account words take their character rule from the stored options, 0 when absent.
        limitType = AppUtils.getElementInt(AppConstants.accLimitKey, optionsString, 0);

        sourceType = (int) account.priority;
        
        updateCountryButton();
        updateSourceLabel();

        // A saved NLIST inside wrongReason restores the tagged word list; without one, or with no
        // original message, the body is split afresh and starts with no tags.
        if (account.original.length() > 0) {
            if (account.wrongReason.length() > 0) {
                String s = AppUtils.getElementValue("NLIST", account.wrongReason, 0);
                if (s == null) {
                    s = "";
                }

                if (s.length() > 0) {
                    parseNlist(s);
                } else {
                    splitWords(smsBody);
                }
            } else {
                splitWords(smsBody);
            }
        } else {
            splitWords(smsBody);
        }

        // Marks this body as already split, so page 3 keeps these words instead of splitting
        // again.
        previousSms = (String) smsBody;
    }

    /** Split a trailing '.' or ',' off a word
     * 
     * @param w Word
     */
    void splitTrailingPunctuation(XmlEntry w) {
        // Cuts a final '.' or ',' off a word of two or more characters into a new word right after
        // it. The new word takes the old separator and the original gets an empty one, so title
        // plus subtitle still spell the same text; e.g. "45.00," becomes "45.00" and ",".
        if (w != null) {
            String s = (String) w.title;
            if (s == null) {
                s = "";
            }

            if ((s.length() > 1) && ((s.endsWith(".")) || (s.endsWith(",")))) {
                leftPart = (String) w.title.substring(0, s.length() - 1);
                rightPart = (String) w.title.substring(s.length() - 1);

                String subtitle = (String) w.subtitle;
                w.title = leftPart;
                w.subtitle = "";

                XmlEntry wx = new XmlEntry();
                wx.title = (String) rightPart;
                wx.subtitle = (String) subtitle;

                // w.state is w's list index, so the new word goes directly after it; reindexWords
                // then renumbers every word after the insert.
                words.add((int) w.state + 1, (Object) wx);
                
                reindexWords();
                
                rebuildWordButtons();                
            }
        }
    }
    
    /** Split next word if it includes a time */
    void splitNextWord(XmlEntry w, int depth) {
        // Looks for a time in the word after w and tags or splits it. depth is how many further
        // words may still be tried, so onButtonAction's depth of 2 checks up to three words after
        // a date.
        if ((w != null) && (words != null) && (w.state + 1 < words.size())) {            
            XmlEntry nextItem = (XmlEntry) words.get((int) (w.state + 1));

            if (nextItem != null) {
                String s = (String) nextItem.title;
                if (s == null) {
                    s = "";
                }

                // First try: the whole next word is a time, so it is tagged with the format id
                // numberTypeOf returns.
                int timeType = (int) numberTypeOf(s);
                
                if (timeType > 0) {
                    nextItem.yValue = (int) TYPE_TIME;
                    nextItem.syValue = (int) timeType;
                    
                    // Format 1 may still be followed by a separate am or pm word, which mergeAmPm
                    // joins in.
                    if (timeType == 1) {
                        mergeAmPm(nextItem);
                    }                    
                } else {
                    // Second try: a time at the start of the word. parseDateToken gives the
                    // leading time-like text and where it ends; for "14:30," that is "14:30" and
                    // 5, so if that part is a recognised time it becomes a new tagged word before
                    // the remaining ",".
                    DateToken dToken = (DateToken) parseDateToken(s);
                    timeType = (int) numberTypeOf((String) dToken.datePart);
                    if ((timeType > 0) && (words != null)) {
                        leftPart = (String) nextItem.title.substring(0, dToken.index);
                        rightPart = (String) nextItem.title.substring(dToken.index);
                        nextItem.title = (String) rightPart;

                        XmlEntry wx = new XmlEntry();
                        wx.title = (String) leftPart;                                          
                        wx.yValue = (int) TYPE_TIME;
                        wx.syValue = (int) timeType;
                        words.add((int) nextItem.state, (Object) wx);

                        reindexWords();
                    } else {
                        // Third try: a single leading separator such as ':' or '-' before a time;
                        // that character becomes its own untyped word and the rest is tagged as
                        // the time.
                        if (s.startsWith(":")
                                || s.startsWith(" ")
                                || s.startsWith("|")
                                || s.startsWith("-")
                                || s.startsWith(".")) {
                            timeType = (int) numberTypeOf((String) s.substring(1));
                        }

                        if ((timeType > 0) && (words != null)) {
                            leftPart = (String) nextItem.title.substring(0, 1);
                            rightPart = (String) nextItem.title.substring(1);
                            nextItem.title = (String) rightPart;

                            nextItem.yValue = (int) TYPE_TIME;
                            nextItem.syValue = (int) timeType;

                            XmlEntry wx = new XmlEntry();
                            wx.title = (String) leftPart;                            
                            words.add((int) nextItem.state, (Object) wx);

                            reindexWords();                            
                            
                            if (timeType == 1) {
                                mergeAmPm(nextItem);
                            }
                        } else if (depth > 0) {
                            splitNextWord(nextItem, depth - 1);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Set the message source from the type of the selected account
     * 
     * @param accountType Type id
     */
    private void setAccountType(short accountType) {
        // Maps an account type from the account picker to a source: 2 bank, 3 to 5 credit card
        // company, 6 e-wallet. Any other type returns without touching the source or its labels.
        int typeName;

        if (accountType == 2) {
            typeName = (int) R.string.bank;
            sourceType = 1;
        } else if (accountType == 3) {
            typeName = (int) R.string.credit_card_company;
            sourceType = 2;
        } else if (accountType == 4) {
            typeName = (int) R.string.credit_card_company;
            sourceType = 2;
        } else if (accountType == 5) {
            typeName = (int) R.string.credit_card_company;
            sourceType = 2;
        } else if (accountType == 6) {
            typeName = (int) R.string.e_wallet;
            sourceType = 3;
        } else {
            return;
        }

        AppUtils.updateComboBox(this, countryButton, (String) getText(typeName), 0);
        updateSourceLabel();
    }

    /**
     * Show dialog asking for the order of day, month and year. Each flag adds one order to the list.
     *
     * @param dayOfMonthPositionError Offer day-month-year
     * @param monthPositionError Offer month-day-year
     * @param yearPositionError Offer year-month-day
     */
    private void showDateOrderDialog(
            boolean dayOfMonthPositionError,
            boolean monthPositionError,
            boolean yearPositionError) {
        // Counts the flags first so the list holds exactly the orders to offer; formatIds stays
        // parallel to items.
        CharSequence items[] = null;
        int total = 0;
        int formatIds[] = null;

        if (dayOfMonthPositionError) {
            total = (int) (total + 1);
        }
        if (monthPositionError) {
            total = (int) (total + 1);
        }
        if (yearPositionError) {
            total = (int) (total + 1);
        }

        items = new CharSequence[total];
        formatIds = new int[total];
        int i = 0;

        // Ids 1, 2 and 3 are the date format ids of the day-month-year, month-day-year and
        // year-month-day patterns, formatPatterns[0] to [2].
        if (dayOfMonthPositionError) {
            items[i] = (CharSequence) "DD MM YYYY";
            formatIds[i] = 1;
            i = (int) (i + 1);
        }
        if (monthPositionError) {
            items[i] = (CharSequence) "MM DD YYYY";
            formatIds[i] = 2;
            i = (int) (i + 1);
        }
        if (yearPositionError) {
            items[i] = (CharSequence) "YYYY MM DD";
            formatIds[i] = 3;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((int) R.string.select_the_order_of_day_month_and_year_in_the_date);
        // AddNewChoiceListener4 receives formatIds so a picked row can be turned into its date
        // format id; no row starts selected.
        builder.setSingleChoiceItems(items, -1, new AddNewOptionListenerAlt(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new AddNewChoiceListener4(this, formatIds));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new AddNewDismissListener2(this));

        dateOrderDialog = (AlertDialog) builder.create();

        dateOrderDialog.show();

        // Confirm starts disabled while no row is selected.
        Button b = (Button) dateOrderDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new AddNewSecondaryDecorUpdater(this));
    }

    /**
     * Parse a time string such as "03:50"
     *
     * @param s String representing a time or the start of a time
     * @return return A structure including the time string and the first index on the string where the time doesn't
     * continue
     */
    private DateToken parseDateToken(String s) {
        // Reads the longest leading run of digits and colons, allowing one 'h' at position 1 or 2
        // as in "9h30"; dToken.index is where that time-like part stops.
        DateToken dToken = new DateToken(this);
        boolean flag = true;

        if (s == null) {
            s = "";
        }

        int pos = 0;
        boolean hasMinute = false;

        while ((flag) && (pos < s.length())) {
            String chr = (String) s.substring(pos, pos + 1);
            if (chr.equals(":")
                    || chr.equals("0")
                    || chr.equals("1")
                    || chr.equals("2")
                    || chr.equals("3")
                    || chr.equals("4")
                    || chr.equals("5")
                    || chr.equals("6")
                    || chr.equals("7")
                    || chr.equals("8")
                    || chr.equals("9")) {
                pos = (int) (pos + 1);
            } else if ((chr.equals("h"))
                    && (pos > 0)
                    && (hasMinute == false)
                    && (pos < 3)) {
                hasMinute = true;
                pos = (int) (pos + 1);
            } else {
                flag = false;
                break;
            }
        }
        //We encountered a character that's not part of the time

        dToken.index = (int) pos;

        // When no character matched, datePart is never set and index stays 0.
        if (pos > 0) {
            int smallEndPos = (int) pos;
            int x = (int) pos;
            // After a time without 'h', am or pm is taken only if a space or one of ; , . |
            // follows it. "10:15pm," reads 5 characters, sees "pm," and ends at 7 with "10:15pm";
            // "10:15pm" alone ends at 5, since x is not below its length.
            if (hasMinute == false) {
                x = (int) (x + 2);

                if (x < s.length()) {
                    //Check if we find am/pm between pos and pos+2
                    String chr = (String) s.substring(pos, pos + 3);
                    if ((equalsWithSuffix(chr, "am"))
                            || (equalsWithSuffix(chr, "pm"))) {
                        dToken.index = (int) x;
                        smallEndPos = (int) x;
                    } else if (pos + 3 < s.length())                                                //Check if we find am/pm between pos+1 and pos+3
                    {
                        // Same check with a space first: "10:15 pm;" gives datePart "10:15 pm" and
                        // index 8.
                        chr = (String) s.substring(pos, pos + 4);
                        if ((equalsWithSuffix(chr, " am"))
                                || (equalsWithSuffix(chr, " pm"))) {
                            dToken.index = (int) (pos + 3);
                            smallEndPos = (int) (pos + 3);
                        }
                    }
                }
            }
            dToken.datePart = (String) s.substring(0, smallEndPos);
        }

        return dToken;
    }

    /**
     * Check if a word starts or ends with digits and split the digits off
     *
     * @param w A word from our list of words
     */
    private void splitNumericEdges(XmlEntry w) {
        // inputFrom counts the non-digit characters before the first digit and inputTo those after
        // the last digit; the word is then cut so its digits stand alone.
        int inputFrom = 0;
        int inputTo = 0;

        String s = (String) w.title;
        if (s == null) {
            s = "";
        }

        boolean flag = false;
        inputFrom = 0;

        while ((flag == false) && (inputFrom < s.length())) {
            String chr = (String) s.substring(inputFrom, inputFrom + 1);
            if (isDigit((String) chr)) {
                flag = true;
                break;
            }
            inputFrom = (int) (inputFrom + 1);
        }

        boolean flagX = false;
        inputTo = 0;

        while ((flagX == false) && (inputTo < s.length())) {
            String chr = (String) s.substring(s.length() - inputTo - 1, s.length() - inputTo);
            if (isDigit((String) chr)) {
                flagX = true;
                break;
            }
            inputTo = (int) (inputTo + 1);
        }

        // A word with no digit leaves a flag false and is not changed.
        if ((flag == false) || (flagX == false)) {
            //Words without digits are left as they are
        } else {
            String wordCenter = (String) s.substring(inputFrom, s.length() - inputTo);

            boolean changed = false;

            //If there are digits at the end split the word
            if (inputTo > 0) {
                // Trailing non-digits become a new word after w that takes w's separator;
                // "USD120," has inputFrom 3 and inputTo 1, so "," moves out first.
                String wordBase = (String) s.substring(0, s.length() - inputTo);
                String wordEnd = (String) s.substring(s.length() - inputTo, s.length());

                String sx = (String) w.subtitle;
                w.title = wordBase;
                w.subtitle = "";
                XmlEntry wx = new XmlEntry();
                wx.title = (String) wordEnd;
                wx.subtitle = (String) sx;
                words.add((int) w.state + 1, (Object) wx);

                reindexWords();
                
                changed = true;
            }

            //If there are digits at the start split the word
            if (inputFrom > 0) {
                // Leading non-digits become a new word before w. s is the untouched original, so
                // "USD120," ends as "USD", "120" and ",".
                String wordStart = (String) s.substring(0, inputFrom);
                String wordBase2 = (String) s.substring(inputFrom, s.length() - inputTo);

                XmlEntry wx = new XmlEntry();
                wx.title = (String) wordStart;
                wx.subtitle = "";
                wx.yValue = 0;

                words.add((int) w.state, (Object) wx);
                w.title = (String) wordBase2;

                reindexWords();
                
                changed = true;
            }

            // Buttons are rebuilt once, after both cuts.
            if (changed) {
                rebuildWordButtons();
            }
        }
    }

    /**
     * Compare ignoring case, where the matched string is followed by a space or punctuation
     *
     * @param s String that is compared
     * @param matchString String that is matched
     * @return True if this is a match, false otherwise
     */
    private boolean equalsWithSuffix(
            String s,
            String matchString) {
        // s must be exactly matchString followed by one of space ; , . | ignoring case, so "PM;"
        // matches "pm" but "pm" alone does not.
        if (s == null) {
            s = "";
        }
        return ((s.equalsIgnoreCase((String) (matchString + " ")))
                || (s.equalsIgnoreCase((String) (matchString + ";")))
                || (s.equalsIgnoreCase((String) (matchString + ",")))
                || (s.equalsIgnoreCase((String) (matchString + ".")))
                || (s.equalsIgnoreCase((String) (matchString + "|"))));
    }

    /**
     * Find if there is an amount in the text
     *
     * @param w Text
     * @return return 0=not a number, 1=decimal point detected, 2=decimal point is ambiguous
     */
    private int classifyNumber(XmlEntry w) {
        // Matches the word as a whole against both amount patterns. When only one matches, syValue
        // gets the style, 1 for dot and 2 for comma: "1,234.50" gives 1 and "1.234,50" gives 2,
        // while "1234" or "12.50" match both, return 2 and leave syValue alone.
        int i = 0;
        String text = (String) w.title;
        if (text == null) {
            text = "";
        }

        String regex = (String) DECIMAL_POINT_DOT_REGEX;
        String regex2 = (String) DECIMAL_POINT_COMMA_REGEX;

        Pattern pattern = Pattern.compile(regex);
        Pattern pattern2 = Pattern.compile(regex2);

        boolean foundRegex = false;
        boolean foundRegex2 = false;

        Matcher matcher = pattern.matcher(text);
        Matcher matcher2 = pattern2.matcher(text);
        foundRegex = matcher.matches();
        foundRegex2 = matcher2.matches();

        if ((foundRegex == true) && (foundRegex2 == true)) {
            i = 2;
        } else if ((foundRegex == true) || (foundRegex2 == true)) {
            if (foundRegex == true) {
                w.syValue = 1;
            } else {
                w.syValue = 2;
            }
            i = 1;
        }

        return i;
    }

    /** @return Index of the first :,|,; in the text, or -1 if not found */
    private int indexOfSeparator(String text) {
        // The searches run in turn rather than for the earliest: any ':' wins, then ';', then '|'.
        int index = -1;

        if (text != null) {
            index = text.indexOf(":");
            if (index < 0) {
                index = text.indexOf(";");

                if (index < 0) {
                    index = text.indexOf("|");
                }
            }
        }

        return (int) index;
    }

    private void showAccountDialog() {
        // Four ways the account may appear in the message; TypeSelectDialogListener takes the row
        // and TagTypeClickListener the confirm. goNext treats an account word as settled once its
        // syValue is above 0, and buildFormat labels syValue 3 as last digits.
        CharSequence accountTypes[] = new CharSequence[]{
            getText(R.string.account_name),
            getText(R.string.account_number),
            getText(R.string.last_digits),
            getText(R.string.i_will_select_later_from_the_list_of_accounts_in_handwallet)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((int) R.string.the_account_is_identified_by);
        builder.setSingleChoiceItems(accountTypes, -1, new TypeSelectDialogListener(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new TagTypeClickListener(this));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new AddNewCancelListener2(this));

        accountDialog = (AlertDialog) builder.create();
        accountDialog.show();

        // Confirm stays disabled until something enables it; no row is preselected.
        Button b = (Button) accountDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setEnabled(false);

        View view = new View(this);
        view.post(new AddNewDecorRunnable(this));
    }

    /** Remove a word type before adding one, e.g. no more than one amount */
    void clearType(int wordType) {
        // Keeps one word per type: every word of this type loses yValue, but its syValue stays as
        // it was.
        if (words != null) {
            for (int i = 0; i < words.size(); i++) {
                XmlEntry w = (XmlEntry) words.get((int) i);
                if ((w != null) && (w.yValue == wordType)) {
                    w.yValue = 0;
                }
            }
        }
    }

    /** Return drawable resource for each word type */
    private int iconForType(int wType) {
        // Amount and balance share an icon; other text and unknown types give 0, which
        // rebuildWordButtons passes on as the icon id.
        int ic = 0;

        if (wType == TYPE_DATE) {
            ic = (int) R.drawable.analyst_32dates;
        } else if (wType == TYPE_AMOUNT) {
            ic = (int) R.drawable.filter_pay_type;
        } else if (wType == TYPE_SHOP) {
            ic = (int) R.drawable.adv_vendor;
        } else if (wType == TYPE_ACCOUNT) {
            ic = (int) R.drawable.filter_accounts;
        } else if (wType == TYPE_BALANCE) {
            ic = (int) R.drawable.filter_pay_type;
        } else if (wType == TYPE_TIME) {
            ic = (int) R.drawable.time;
        } else if (wType == TYPE_YEAR) {
            ic = (int) R.drawable.year;
        } else if (wType == TYPE_MONTH) {
            ic = (int) R.drawable.month;
        } else if (wType == TYPE_DAY) {
            ic = (int) R.drawable.day;
        } else if (wType == TYPE_HOUR) {
            ic = (int) R.drawable.hour;
        } else if (wType == TYPE_MINUTE) {
            ic = (int) R.drawable.minute;
        } else if (wType == TYPE_SECOND) {
            ic = (int) R.drawable.second;
        } else {
            ic = 0;
        }

        return ic;
    }

    /** Find if a string is a time we support in the current version */
    private int numberTypeOf(String s) {
        // Returns the first time pattern that matches the whole string, in this order: 1 plain, 2
        // 12-hour, 3 12-hour with a space, 4 hour-marker form; these are the time format ids
        // formatPattern reads. Null or no match gives 0.
        if (s != null) {
            if (matchesRegex((String) s, AppConstants.timeRegex) == true) {
                return 1;
            } else if (matchesRegex((String) s, AppConstants.time12hRegex) == true) {
                return 2;
            } else if (matchesRegex((String) s, AppConstants.time12hSpaceRegex) == true) {
                return 3;
            } else if (matchesRegex((String) s, AppConstants.timeHRegex) == true) {
                return 4;
            }
        }

        return 0;
    }

    void splitWord(XmlEntry w) {
        // A null or one-character word cannot be split; only a toast is shown.
        if ((w.title == null) || (w.title.length() < 2)) {
            showToast(R.string.this_word_is_too_short_to_split);
        } else if (w.title.length() == 2) {
            leftPart = (String) w.title.substring(0, 1);
            rightPart = (String) w.title.substring(1, w.title.length());

            w.title = (String) rightPart;
            XmlEntry wx = new XmlEntry();
            wx.title = (String) leftPart;
        
            words.add((int) w.state, (Object) wx);
            reindexWords();            
            
            rebuildWordButtons();            
        } else {
            // Longer words let the user pick the cut in the seek dialog; wordIndex records which
            // word the cut applies to.
            wordIndex = (int) w.state;
            showSeekDialog((String) w.title);
        }
    }

    /**
     * Check that every account found in the message has an account id or a name
     *
     * @return  Returns true if all accounts are set
     */
    private boolean allFieldsValid() {
        // Each account found in the message needs a chosen account id in time or a name in text;
        // request code 6 writes both. No parser or no list of matches counts as valid.
        MessageRecord record = null;
        String title = "";
        boolean inputValid = true;

        if (AppConstants.smsParser != null) {
            if (AppConstants.smsParser.matches != null) {
                inputValid = true;
                for (int i = 0; i < AppConstants.smsParser.matches.size(); i++) {
                    record = (MessageRecord) AppConstants.smsParser.matches.get(i);
                    title = (String) record.text;
                    if (title == null) {
                        title = "";
                    }
                    if ((record.time == 0) && (title.length() <= 0)) {
                        inputValid = false;
                    }
                }
            }
        }

        return inputValid;
    }

    /**
     * Show dialog asking if all fields are marked correctly
     */
    private void showConfirmMarkDialog() {
        CharSequence items[] = null;

        // Yes or No answer; its long title is why limitAlertTitle runs after show().
        items = new CharSequence[]{
            getText(R.string.yes),
            getText(R.string.no)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((String) getText(R.string.are_you_sure_you_marked_all_the_parts_in_the_message_that_might_change_from_one_message_to_another));
        builder.setSingleChoiceItems(items, -1, new AddNewOptionListener(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new AddNewDefaultPickListener(this));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new DismissClickListener(this));
        confirmDialog = (AlertDialog) builder.create();

        confirmDialog.show();

        limitAlertTitle(confirmDialog);

        // Confirm starts disabled while no row is selected.
        Button b = (Button) confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new DecorViewRunnable(this));
    }

    /**
     * Handle a choice made for the selected word: mark its type or run a word action
     */
    void onButtonAction(int index) {
        // Central handler: 1 to 5 and 99 tag the active word, 100 to 104 edit the word list, and
        // 201 to 205 reopen dialogs for a typed word. Many branches open a dialog and return,
        // leaving the rest to that dialog's listener.
        if (activeButton != null) {
            XmlEntry w = (XmlEntry) ((XmlEntry) activeButton.getTag());

            if (w != null) {
                // Amount, balance, shop and account may appear once, so earlier words of that type
                // are untagged first. A date is not tagged here; it is tagged below only once its
                // format is known.
                if ((index == 1) || (index == 2) || (index == 3) || (index == 4) || (index == 5) || (index == 99)) {
                    if (index == 2 || index == 5 || index == 3 || index == 4) {
                        clearType((int) index);
                    }

                    if (index != 1) {
                        w.yValue = (int) index;
                    }

                    rebuildWordButtons();

                    // Amount or balance: a readable number first loses a trailing '.' or ','.
                    // "123.45," matches only the comma pattern, is split into "123.45" and ",",
                    // and "123.45" then matches both patterns, so the decimal dialog opens.
                    if ((index == 2) || (index == 5)) {
                        int amountClass = (int) classifyNumber((XmlEntry) w);

                        if (amountClass > 0) {
                            splitTrailingPunctuation(w);

                            amountClass = (int) classifyNumber((XmlEntry) w);
                        }

                        // Not a number: cut away leading and trailing non-digits, e.g. "USD120"
                        // into "USD" and "120", and try once more; if it is still not a number the
                        // couldn't-detect dialog opens.
                        if ((amountClass == 0)) {
                            splitNumericEdges(w);
                            
                            amountClass = (int) classifyNumber((XmlEntry) w);
                            
                            if (amountClass == 0) {
                                showCouldntDetectDialog((int) index);
                                return;
                            } else if (amountClass == 2) {
                                showDecimalDialog();
                            }
                        } else if (amountClass == 1) {
                        } else {
                            // Still ambiguous after trimming: ask which decimal style the message
                            // uses.
                            showDecimalDialog();
                        }
                    } else if (index == 1) {
                        // Date: count how many of the 13 date patterns match the whole word; the
                        // call also refreshes formatMatched for findDateGroup.
                        int regExMatchCount = 0;

                        String sx = (String) w.title;
                        if (sx == null) {
                            sx = "";
                        }

                        AddNewState holder = (AddNewState) matchFormatGroups((String) sx);
                        regExMatchCount = (int) holder.amount;

                        // No pattern matched: first try without a trailing . ; , or |, then try
                        // the text before the first : ; or |, skipping a separator at position 0.
                        if (regExMatchCount == 0) {
                            boolean splitWord2 = false;                            
                            int splitPos = 0;

                            if ((sx.endsWith(".")) || (sx.endsWith(";")) || (sx.endsWith(",")) || (sx.endsWith("|"))) {
                                //Check if the word will match without the character at the end
                                holder = (AddNewState) matchFormatGroups((String) sx.substring(0, sx.length() - 1));
                                if (holder.amount > 0) {
                                    splitWord2 = true;
                                    splitPos = sx.length() - 1;                                    
                                }
                            }

                            if (splitWord2 == false) {
                                int sepPos = indexOfSeparator(sx);
                                if (sepPos > 0) {
                                    holder = matchFormatGroups((String) sx.substring(0, sepPos));
                                    if (holder.amount > 0) {
                                        splitWord2 = true;
                                        splitPos = sepPos;
                                    }
                                }
                            }

                            String s = (String) w.title;
                            // Cut the date part into a new word before w and run the date action
                            // on it. The buttons must be rebuilt first, because wx.button is set
                            // only there and becomes the new activeButton.
                            if (splitWord2 == true) {                                
                                leftPart = (String) w.title.substring(0, splitPos);
                                rightPart = (String) w.title.substring(splitPos);
                                
                                w.title = (String) rightPart;

                                XmlEntry wx = new XmlEntry();
                                wx.title = (String) leftPart;                                
                                words.add((int) w.state, (Object) wx);

                                reindexWords();
                                rebuildWordButtons();

                                activeButton = (Button) wx.button;
                                onButtonAction((int) TYPE_DATE);
                                return;
                            } else { //Check if the word is a time
                                if (s == null) {
                                    s = "";
                                }

                                // Not a date: accept a time instead. Only one time is kept, so
                                // older time, hour, minute and second tags are cleared first.
                                int timeType = (int) numberTypeOf((String) s);
                                if (timeType > 0) {                                    
                                    clearTimeTypes();
                                    w.yValue = (int) TYPE_TIME;
                                    w.syValue = (int) timeType;
                                    
                                    if (timeType == 1) {
                                        mergeAmPm(w);
                                    }
                                } else {
                                    // A time followed by more text, e.g. "14:30,": the time part
                                    // becomes its own tagged word before the rest. If even that
                                    // fails, the date-unknown dialog opens.
                                    DateToken token2 = (DateToken) parseDateToken((String) s);
                                    timeType = (int) numberTypeOf((String) token2.datePart);

                                    if ((timeType > 0) && (words != null)) {
                                        clearTimeTypes();
                                        leftPart = (String) w.title.substring(0, token2.index);
                                        rightPart = (String) w.title.substring(token2.index);

                                        w.title = (String) rightPart;

                                        XmlEntry wx = new XmlEntry();
                                        wx.title = (String) leftPart;
                                        wx.yValue = (int) TYPE_TIME;
                                        wx.syValue = (int) timeType;                                        
                                        words.add((int) w.state, (Object) wx);

                                        reindexWords();
                                        
                                        rebuildWordButtons();

                                        return;
                                    } else {
                                        showDateUnknownDialog();
                                        return;
                                    }
                                }
                            }
                        } else if (regExMatchCount >= 2) {
                            int dateGroup = (int) findDateGroup();

                            if (dateGroup == 1) {
                                showDateOrderDialog((boolean) holder.enabled,
                                        (boolean) holder.changed,
                                        (boolean) holder.pending);
                            } else if (dateGroup == 2) {
                                showDayMonthDialog();
                            }

                            return;
                        } else {
                            // Exactly one pattern: step is its 1-based index, the date format id.
                            // Earlier date parts are cleared, then the next three words are
                            // checked for a time.
                            clearDateTypes();     //Disable all date, year, month and day fields
                            w.yValue = (int) TYPE_DATE;
                            w.syValue = (int) holder.step;
                            splitNextWord(w, 2);
                        }

                        rebuildWordButtons();
                    } else if (index == 4) {
                        limitType = 0;
                        optionsString = (String) AppUtils.setElementText(AppConstants.accLimitKey, optionsString, (String) Integer.toString((int) limitType));
                        showAccountDialog();
                    } else if (index == 99) {
                        // Other text: every run of neighbouring other-text words in the message
                        // becomes a single word.
                        mergeSameType((int) index);
                    }
                } else if (index == 100) {
                    // 100 opens the type list for this word.
                    showFieldDialog((String) w.title);
                    return;
                } else if (index == 101) {
                    splitWord((XmlEntry) w);

                    return;
                } else if (index == 102) {
                    // Join with the previous word: its text and separator go in front, e.g. "12",
                    // " " and "500" give "12 500", and w keeps its own separator. Nothing happens
                    // for the first word.
                    if (w.state <= 0) {
                        return;
                    }

                    XmlEntry wordPrevious = (XmlEntry) words.get((int) (w.state - 1));
                    String s2 = (String) wordPrevious.title + wordPrevious.subtitle;

                    w.title = (String) s2 + w.title;

                    words.remove((int) (w.state - 1));

                    reindexWords();                    
                    
                    rebuildWordButtons();

                    return;
                } else if (index == 103) {
                    // Join with the next word: w's separator and the next text are appended, and w
                    // takes the next word's separator. Nothing happens for the last word.
                    if (w.state + 1 >= words.size()) {
                        return;
                    }

                    XmlEntry wordNext = (XmlEntry) words.get((int) (w.state + 1));
                    String s3 = (String) wordNext.title;

                    w.title = (String) w.title + w.subtitle + s3;
                    w.subtitle = (String) wordNext.subtitle;

                    words.remove((int) (w.state + 1));

                    reindexWords();
                    
                    rebuildWordButtons();

                    return;
                } else if (index == ACTION_AMOUNT_FORMAT) //Amount format
                {
                    // Amount format: class 1 has just stored the style in syValue, class 2 asks
                    // for it, class 0 offers to pick or split another word.
                    int amountClass = (int) classifyNumber((XmlEntry) w);

                    if (amountClass == 0) {
                        showCouldntDetectDialog((int) index);
                        return;
                    } else if (amountClass == 1) {
                    } else {
                        showDecimalDialog();

                        return;
                    }
                } else if (index == ACTION_ADD_MINUS) //Add-minus
                {
                    // The dialog is keyed by this word's type, so amount and balance get different
                    // titles.
                    showAddMinusDialog((int) w.yValue);
                    return;
                } else if (index == ACTION_DATE_FORMAT) //Date format
                {                    
                    // matchFormatGroups runs again only to refresh formatMatched, which
                    // findDateGroup reads right after.
                    AddNewState holder = (AddNewState) matchFormatGroups((String) w.title);
                    int dGroup = (int) findDateGroup();

                    if (dGroup == 1) {
                        showDateOrderDialog((boolean) holder.enabled,
                                (boolean) holder.changed,
                                (boolean) holder.pending);
                    } else if (dGroup == 2) {
                        showDayMonthDialog();
                    }
                    return;
                } else if (index == ACTION_ACCOUNT_FORMAT) //Account-format
                {
                    showAccountDialog();
                }
                else if (index == ACTION_LIMITS) //Limit text length
                {
                    // Text rule for account or other-text words, offered from this word's content.
                    showTextLengthDialog((String) w.title);
                } else if (index == ACTION_CLEAR) //Clear
                {
                    // Clear drops both type and format, so the word goes back to fixed text
                    // matched literally.
                    w.yValue = 0;
                    w.syValue = 0;
                    rebuildWordButtons();
                }
            }
        }
    }

    /** Check am/pm */
    private void mergeAmPm(XmlEntry w)
    {
       // Only applies when w is followed by a space separator. A next word of exactly am or pm is
       // appended with a space and removed, and w takes its separator; "10:15" and "PM" become
       // "10:15 PM".
       if (w.subtitle != null && w.subtitle.equals(" ")) {
           if (w.state + 1 < words.size()) {
               XmlEntry awItem = (XmlEntry) words.get(w.state + 1);

               if (awItem != null) {
                   if (awItem.title == null) {
                   } else if ((awItem.title.equalsIgnoreCase("am")) || (awItem.title.equalsIgnoreCase("pm"))) {
                       w.title = (String) w.title + " " + awItem.title;
                       w.subtitle = (String) awItem.subtitle;
                       words.remove((int) (w.state + 1));
                       // 3 is the time format id of the 12-hour pattern with a space, as
                       // numberTypeOf numbers them.
                       w.syValue = 3;

                       reindexWords();
                   } else if (awItem.title.length() >= 3) {
                       //Merge the start of the next word if it is am or pm followed by punctuation
                       String sPart = (String) awItem.title.substring(0, 3);

                       // A next word such as "pm,": only the two letters move into w, the next
                       // word keeps the rest, and w's separator becomes empty since its space is
                       // now inside w's text. The word count does not change, so no reindex is
                       // needed.
                       if ((equalsWithSuffix(sPart, "am")) || (equalsWithSuffix(sPart, "pm"))) {
                           w.title = (String) w.title + " " + sPart.substring(0, 2);
                           w.subtitle = "";
                           awItem.title = (String) awItem.title.substring(2);
                           w.syValue = 3;
                       }
                   }
               }
           }
       }
    }
    
    private boolean isDigit(String s) {
        // True only for a single ASCII digit character; null, empty and longer strings give false.
        if (s == null) {
            s = "";
        }
        
        return ((s.equals("0"))
                || (s.equals("1"))
                || (s.equals("2"))
                || (s.equals("3"))
                || (s.equals("4"))
                || (s.equals("5"))
                || (s.equals("6"))
                || (s.equals("7"))
                || (s.equals("8"))
                || (s.equals("9")));
    }
    
    /**
     * Check which time format the text matches
     *
     * @param XmlEntry w
     * @return 1-4 for the matching time format, 0 if none matches
     */
    private int matchFormatType(XmlEntry w) {
        // Tries the 12-hour-with-space pattern first, then 12-hour, plain and hour-marker,
        // returning the same ids as numberTypeOf; a null word or a regex failure gives 0.
        int i = 0;
        String text = "";
        String regex = "";

        if (w != null) {
            text = (String) w.title;
            if (text == null) {
                text = "";
            }
            try {
                regex = (String) AppConstants.time12hSpaceRegex;

                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher((String) text);
                boolean foundRegex = (boolean) matcher.matches();

                if (foundRegex == true) {
                    i = 3;
                } else {
                    regex = (String) AppConstants.time12hRegex;

                    pattern = Pattern.compile(regex);
                    matcher = pattern.matcher((String) text);
                    foundRegex = (boolean) matcher.matches();

                    if (foundRegex == true) {
                        i = 2;
                    } else {
                        regex = (String) AppConstants.timeRegex;

                        pattern = Pattern.compile(regex);
                        matcher = pattern.matcher((String) text);
                        foundRegex = (boolean) matcher.matches();

                        if (foundRegex == true) {
                            i = 1;
                        } else {
                            regex = (String) AppConstants.timeHRegex;

                            pattern = Pattern.compile(regex);
                            matcher = pattern.matcher((String) text);
                            foundRegex = (boolean) matcher.matches();

                            if (foundRegex == true) {
                                i = 4;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        return i;
    }


    /** Move to the previous page */
    final void goBack() {
        // Page 1 is the floor; there the back key finishes the activity instead, through
        // onKeyDown.
        AppUtils.trackPage("AddNewActivity.backPressed"+ (String) Integer.toString((int) page));
        
        if (page > 1) {
            // Simulate mode skips page 4 going forward, so going back from page 5 lands on page 3.
            if ((page == 5) && (opType == 2)) {
                page = 3;
            } else {
                page = (int) (page - 1);
            }
            showPage();
        }
    }

    /**
     * Merge neighbouring words that have the same type
     *
     * @param wordType
     */
    private void mergeSameType(int wordType) {
        // Merges each run of neighbouring words of this type into the last word of the run,
        // keeping the separators between them; e.g. "Main" with a space before "St", both other
        // text, become "Main St".
        boolean changed = false;
        XmlEntry wordPrevious = null;

        for (int i = 0; i < words.size(); i++) {
            XmlEntry w = (XmlEntry) words.get(i);

            if ((w != null) && (w.yValue == (int) wordType) && (wordPrevious != null) && (wordPrevious.yValue == (int) wordType)) {
                String sPart = (String) wordPrevious.title + wordPrevious.subtitle;
                w.title = (String) sPart + w.title;

                //Merge current word with previous, then delete previous
                words.remove((int) (w.state - 1));
                
                // w.state equals i by the words invariant, so the removed item is the previous
                // word and w moves to i-1; stepping i back makes the next pass compare w with the
                // word after it.
                reindexWords();

                i = (int) (i - 1);
                changed = true;
            }

            //Remember the current word because we check next word
            wordPrevious = (XmlEntry) words.get(i);
        }

        if (changed == true) {
            rebuildWordButtons();
        }
    }

    /**
     * Show dialog asking which characters the text may include
     *
     * @param input Input text used for calculation
     */
    private void showTextLengthDialog(String input) {
        int maxItems = 0;
        boolean dFlag = false;
        boolean anyFlag2 = false;

        // Offers only rules the word already meets: digits only when it is all digits, no spaces
        // when it has none, and any character always. If neither check holds, the minimum-length
        // dialog is shown instead.
        dFlag = (boolean) AppUtils.isDigits(input);
        anyFlag2 = (boolean) AppUtils.hasNoSpace(input);

        if ((dFlag == true) || (anyFlag2 == true)) {
            maxItems = 1;
            if (dFlag == true) {
                maxItems = (int) (maxItems + 1);
            }
            if (anyFlag2 == true) {
                maxItems = (int) (maxItems + 1);
            }
        } else {
            //Display minimum length dialog
            showMinLengthDialog();
            return;
        }

        int currentIndex = 0;

        CharSequence charList[] = new CharSequence[maxItems];
        // codeValues stays parallel to charList; 100, 200 and 0 become \d*, \S* and .* in
        // formatPattern.
        int codeValues[] = new int[maxItems];

        if (dFlag == true) {
            charList[currentIndex] = (CharSequence) getText(R.string.digits_only);
            codeValues[currentIndex] = (int) ACTION_DIGITS_ONLY;
            currentIndex = (int) (currentIndex + 1);
        }

        if (anyFlag2 == true) {
            charList[currentIndex] = (CharSequence) getText(R.string.any_character_but_no_spaces);
            codeValues[currentIndex] = 200;
            currentIndex = (int) (currentIndex + 1);
        }

        charList[currentIndex] = (CharSequence) getText(R.string.any_character_including_spaces);
        codeValues[currentIndex] = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((int) R.string.this_text_may_include);
        builder.setSingleChoiceItems(charList, -1, new AddNewSecondarySelectionListener(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new TagOptionClickListener(this, codeValues));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new EmptyAddNewClickListener(this));

        minLengthDialog = (AlertDialog) builder.create();

        minLengthDialog.show();

        // Confirm starts disabled while no row is selected.
        Button b = (Button) minLengthDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setEnabled(false);

        View view = new View(this);
        view.post(new SecondDecorViewRunnable(this));
    }

    /**
     * Build the format fields out of the word list
     *
     * @return Formatted sms
     */
    private FormFields buildFormat() {
        FormFields formatted;
        // Builds four results from words in order: title is the regex, with fixed words escaped
        // and typed words replaced by formatPattern; address the comma list of types; body the
        // comma list of format ids; account a readable template. "Paid" then amount "12.50" with
        // format 1 give address "2", body "1" and account "Paid [AMOUNT]".
        formatted = new FormFields(this);

        for (int i = 0; i < words.size(); i++) {
            XmlEntry w = (XmlEntry) words.get(i);

            if (w != null) {
                if (w.yValue == 0) {
                    formatted.title += (String) escapeRegex((String) w.title);
                    formatted.account += w.title;
                } else {
                    formatted.title += formatPattern((int) w.yValue, (int) w.syValue, (String) w.title);

                    if (formatted.address.length() > 0) {
                        formatted.address = (String) (formatted.address + ",");
                    }

                    formatted.address = (String) (formatted.address + w.yValue);

                    if (formatted.body.length() > 0) {
                        formatted.body = (String) (formatted.body + ",");
                    }

                    formatted.body = (String) (formatted.body + w.syValue);

                    if (w.yValue == TYPE_DATE) {
                        formatted.account += "[DATE]";
                    } else if (w.yValue == TYPE_AMOUNT) {
                        formatted.account += "[AMOUNT]";
                    } else if (w.yValue == TYPE_SHOP) {
                        formatted.account += "[SHOP OR BUSINESS]";
                    } else if (w.yValue == TYPE_ACCOUNT) {
                        // Account format 3 is shown as last digits in the template.
                        if (w.syValue == 3) {
                            formatted.account += "[ACCOUNT-LAST DIGITS]";
                        } else {
                            formatted.account += "[ACCOUNT]";
                        }
                    } else if (w.yValue == TYPE_BALANCE) {
                        formatted.account += "[BALANCE]";
                    } else if (w.yValue == TYPE_TIME) {
                        formatted.account += "[TIME]";
                    } else if (w.yValue == TYPE_YEAR) {
                        formatted.account += "[YEAR]";
                    } else if (w.yValue == TYPE_MONTH) {
                        formatted.account += "[MONTH]";
                    } else if (w.yValue == TYPE_DAY) {
                        formatted.account += "[DAY]";
                    } else if (w.yValue == TYPE_HOUR) {
                        formatted.account += "[HOUR]";
                    } else if (w.yValue == TYPE_MINUTE) {
                        formatted.account += "[MINUTE]";
                    } else if (w.yValue == TYPE_SECOND) {
                        formatted.account += "[SECOND]";
                    } else {
                        formatted.account += "[*]";
                    }
                }

                // Separators go into the regex unescaped and into the template as they are.
                formatted.title += (String) w.subtitle;
                formatted.account = (String) (formatted.account + w.subtitle);
            }
        }

        return formatted;
    }

    /** Show a short message */
    void showToast(int resId) {
        // Reuses the single Toast made in onCreate, so a new message replaces the one on screen;
        // any failure is ignored.
        try {
            toast.setText(resId);
            toast.show();
            AppUtils.applyFontRecursive(toast.getView());
        } catch (Exception e) {
        }
    }

    /** Split sms into words */
    private void splitWords(String sms) {
        // Starts a fresh list, so every tag is lost. Each space or newline ends a word and is kept
        // as its subtitle, and sValue is the word's start offset; "Paid 12.50\nThanks" gives
        // "Paid", "12.50" and "Thanks", and two spaces in a row give an empty word between them.
        words = new ArrayList();
        int wordStart = 0;
        int inputFrom = 0;
        int inputTo = 0;
        int inputState = 0;
        String separatorChar = "";

        inputFrom = sms.indexOf(" ", 0);
        inputTo = sms.indexOf("\n", 0);

        while ((inputFrom >= 0) || (inputTo >= 0)) {
            // Whichever separator comes first ends the current word.
            if ((inputFrom >= 0)
                    && ((inputTo < 0) || (inputFrom < inputTo))) {
                separatorChar = " ";
            } else {
                separatorChar = "\n";
                inputFrom = (int) inputTo;
            }

            XmlEntry w = new XmlEntry();
            w.title = (String) sms.substring(wordStart, inputFrom);
            w.sValue = (int) wordStart;
            w.subtitle = (String) separatorChar;
            w.state = (int) inputState;
            words.add((Object) w);

            inputState = (int) (inputState + 1);
            wordStart = (int) (inputFrom + 1);

            inputFrom = sms.indexOf(" ", wordStart);
            inputTo = sms.indexOf("\n", wordStart);
        }

        // Text after the last separator is the final word and gets no subtitle.
        XmlEntry w = new XmlEntry();
        w.title = (String) sms.substring(wordStart);
        w.sValue = (int) wordStart;
        w.state = (int) inputState;
        words.add((Object) w);
    }

    /** Update status of radio buttons */
    void updateRadioButtons(int messageType) {
        // Message types as labelled on page 4: 1 transaction, 2 balance report, 3 credit card
        // payment, 4 general message, and 5 transaction with balance, which is drawn on
        // checkbox2a.
        if (messageType == 1) {
            checkbox1.setBackgroundResource((int) R.drawable.radio_button_selected);
        } else {
            checkbox1.setBackgroundResource((int) R.drawable.radio_button_unselected);
        }

        if (messageType == 2) {
            checkbox2.setBackgroundResource((int) R.drawable.radio_button_selected);
        } else {
            checkbox2.setBackgroundResource((int) R.drawable.radio_button_unselected);
        }

        if (messageType == 3) {
            checkbox3.setBackgroundResource((int) R.drawable.radio_button_selected);
        } else {
            checkbox3.setBackgroundResource((int) R.drawable.radio_button_unselected);
        }

        if (messageType == 4) {
            checkbox4.setBackgroundResource((int) R.drawable.radio_button_selected);
        } else {
            checkbox4.setBackgroundResource((int) R.drawable.radio_button_unselected);
        }

        if (messageType == 5) {
            checkbox2a.setBackgroundResource((int) R.drawable.radio_button_selected);
        } else {
            checkbox2a.setBackgroundResource((int) R.drawable.radio_button_unselected);
        }
    }

    /** Convert NLIST string to a words list */
    private void parseNlist(String notes) {
        // Reads each <N>...</N> element in order and rebuilds its XmlEntry with fromXml, setting
        // state to its position. The scan stops at the first opening tag that has no closing tag
        // after it.
        String nodeValue = "N";
        int mPos = 0;
        int mPos2 = 0;
        int mPos3 = 0;

        boolean flag = true;
        int i = 0;

        words = new ArrayList();

        while (flag == true) {
            mPos2 = (int) notes.indexOf((String) ("<" + nodeValue + ">"), mPos3);
            if (mPos2 >= 0) {
                mPos = (int) notes.indexOf((String) ("</" + nodeValue + ">"), mPos2);
                if (mPos >= 0) {
                    XmlEntry w = new XmlEntry();
                    w.fromXml((String) notes.substring(mPos2 + nodeValue.length() + 2, mPos));
                    w.state = (int) i;
                    i = (int) (i + 1);
                    words.add((Object) w);

                    mPos3 = (int) (mPos + 1);
                } else {
                    flag = false;
                    break;
                }
            } else {
                flag = false;
                break;
            }
        }
    }

    /**
     * Check permission Ask for permissions as necessary
     *
     * @return Return true if all permissions are granted
     */
    private boolean checkSmsPermission() {
        // From API 23 READ_SMS must be granted at run time. If it is missing the request goes out
        // with code 102 and false comes back, so goNext stays on page 2 and
        // onRequestPermissionsResult moves to page 3 once granted. Older versions always return
        // true.
        int result = 1;
        boolean readSmsPermissionGranted = true;

        if (Build.VERSION.SDK_INT >= 23) {
            result = (int) PermissionUtils.checkPermission(this, Manifest.permission.READ_SMS);

            if (result != PackageManager.PERMISSION_GRANTED) {
                readSmsPermissionGranted = false;
                try {
                    String[] smsPermissions = {Manifest.permission.READ_SMS};
                    PermissionUtils.requestPermissions(this, smsPermissions, 102);
                } catch (Throwable e) {
                    AppUtils.logError("AddNewActivity.checkPermissions", e.toString());
                }
            }
        }

        return readSmsPermissionGranted;
    }

    /** Return index of word with yValue=x. Default is the last word with that type. */
    private int findTagIndex(int x) {
        // Scans every word and keeps the last index with this type; -1 when none has it or there
        // is no list.
        if (words != null) {
            int matchedIndex = -1;

            for (int i = 0; i < words.size(); i++) {
                XmlEntry w = (XmlEntry) words.get((int) i);
                if ((w != null) && (w.yValue == (int) x)) {
                    matchedIndex = (int) i;
                }
            }

            return (int) matchedIndex;
        }
        return -1;
    }

    /**
     * Check which date regular expressions this text matches
     *
     * @param s Text
     * @return Returns the number of matches and the matched groups
     */
    private AddNewState matchFormatGroups(String s) {
        // Matches the word as a whole against all 13 date patterns and stores each result in
        // formatMatched. For each match, AppConstants.weights chooses the flag to set (1 enabled,
        // 2 changed, 3 pending), amount counts the matches, and step ends as the 1-based id of the
        // last match.
        Pattern pattern;
        Matcher matcher;
        String regex = "";
        AddNewState state = new AddNewState(this);

        if (s == null) {
            s = "";
        }

        for (int i = 0; i < 13; i++) {
            try {
                regex = (String) formatPatterns[i];

                pattern = Pattern.compile(regex);
                matcher = pattern.matcher((String) s);
                formatMatched[(int) i] = (boolean) matcher.matches();
                
                if (formatMatched[i] == true) {
                    if (AppConstants.weights[i] == 1) {
                        state.enabled = true;
                    } else if (AppConstants.weights[i] == 2) {
                        state.changed = true;
                    } else if (AppConstants.weights[i] == 3) {
                        state.pending = true;
                    }
                    state.amount = state.amount + 1;
                    state.step = i + 1;
                }
            } catch (Exception ex) {
            }
        }

        return state;
    }

    /** Clear existing date information */
    final void clearDateTypes() {
        // Date, year, month and day are cleared together, so a new date replaces any earlier date
        // parts.
        clearType(TYPE_DATE);

        clearType(TYPE_YEAR);
        clearType(TYPE_MONTH);
        clearType(TYPE_DAY);
    }

    /** Clear existing time information */
    private void clearTimeTypes() {
        // Time, hour, minute and second are cleared together, so a single time remains.
        clearType(TYPE_TIME);

        clearType(TYPE_HOUR);
        clearType(TYPE_MINUTE);
        clearType(TYPE_SECOND);
    }

    /** Update symbol '|' in the seek dialog */
    void updateSeekPreview(int percent) {
        // Maps a percentage to a cut between positions 1 and length-1, so both halves are
        // non-empty. For "ABCDEF" at 50, 50*5/100 = 2 plus 1 gives 3, shown as "ABC | DEF"; 0
        // gives 1, and 100 gives 6, capped to 5.
        if (seekText != null) {
            int position = 1;
            if (percent > 0) {
                position = (int) (percent * (seekText.length() - 1) / 100) + 1;

                if (position < 1) {
                    position = 1;
                } else if (position >= seekText.length()) {
                    position = (int) seekText.length() - 1;
                }
            }

            if (seekValueView != null) {
                leftPart = (String) seekText.substring(0, position);
                rightPart = (String) seekText.substring(position);
                seekValueView.setText((String) (leftPart + " | " + rightPart));
            }
        }
    }

    /** Look for a valid language code and select it */
    private void setLanguage(String lang) {
        // An unknown code leaves languageCode and languageName as they were.
        Resources res = (Resources) getResources();
        String languages[] = (String[]) res.getStringArray(R.array.languagesSMS);
        String langcodes[] = (String[]) res.getStringArray(R.array.languagesSMSIDs);

        int index = (int) AppUtils.indexOfString(lang, langcodes);

        if ((index >= 0) && (index < languages.length)) {
            languageCode = (String) lang;
            languageName = (String) languages[index];
        }
    }

    /**
     * Display all the words as buttons on the screen
     */
    final void rebuildWordButtons() {
        ViewGroup.LayoutParams numStepParams;
        LinearLayout rowLayout = null;
        ViewGroup.LayoutParams d = null;

        // Recreates every word button from words, stores each in its XmlEntry and tags it with
        // that entry, then flows them into rows like wrapped text.
        mainLayout.removeAllViewsInLayout();

        rowLayout = new LinearLayout(this);
        d = new ViewGroup.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(d);

        TextView tx3 = new TextView(this);
        AppUtils.applyFontToTextView(tx3);        
        
        // The instruction line depends on the message type; an unknown type is only logged.
        if ((messageType == 1) || (messageType == 3)) {
            tx3.setText((int) R.string.select_amount_and_other_parameters);
        } else if (messageType == 2) {
            tx3.setText((int) R.string.select_balance_and_other_parameters);
        } else if (messageType == 4) {
            tx3.setText((int) R.string.select_parameters_in_general_messages_you_can_skip_this_stage);
        } else if (messageType == 5) {
            tx3.setText((int) R.string.select_amount_balance_and_other_parameters);
        } else {
            AppUtils.logError("AddNewActivity", "Wrong msg type=" + Integer.toString((int) messageType));
        }

        mainLayout.addView(tx3);

        Display display = getWindowManager().getDefaultDisplay();

        // Row width is the display width less the part of msgPanel beyond fullTestButton; both
        // steps are floored at 2, so views not yet measured still give a positive width.
        int displayWidth = (int) (msgPanel.getWidth() - fullTestButton.getWidth());

        if (displayWidth < 2) {
            displayWidth = 2;
        }

        int maxDisplayWidth = (int) (display.getWidth() - displayWidth);

        if (maxDisplayWidth < 2) {
            maxDisplayWidth = 2;
        }

        // emptyTestButton's width is the narrowest word button, textTestButton's width less the
        // measured width of "testbutton" is a button's own padding, and the test row's width not
        // used by the two buttons is the gap added per button.
        int maxWordWidth = (int) emptyTestButton.getWidth();
        int maxButtonWidth = (int) textTestButton.getWidth();
        int myWidth2 = (int) testLayout.getWidth();
        int textPadding = (int) (maxButtonWidth - textTestButton.getPaint().measureText("testbutton"));

        if (textPadding < 2) {
            textPadding = 2;
        }

        int padding = (int) myWidth2 - maxWordWidth - maxButtonWidth;
        if (padding < 0) {
            padding = 0;
        }

        int totalWidth = 0;

        if (words != null) {
            for (int i = 0; i < words.size(); i++) {
                Button actionButton = new Button(this);
                actionButton.setOnClickListener(new AddNewButtonClickListener(this));

                ((XmlEntry) words.get((int) i)).button = (Button) actionButton;
                String titleString = (String) ((XmlEntry) words.get((int) i)).title;
                actionButton.setTag(words.get((int) i));

                // Typed words are yellow and show their type icon; untyped words show plain text.
                if (((XmlEntry) words.get((int) i)).yValue > 0) {
                    //The word has a type
                    actionButton.setBackgroundColor((int) Color.YELLOW);
                    AppUtils.updateComboBox(this, actionButton, (String) titleString, (int) iconForType(((XmlEntry) words.get((int) i)).yValue));
                } else {
                    actionButton.setText((CharSequence) titleString);
                }

                float buttonWidth = (float) actionButton.getPaint().measureText((String) titleString) + textPadding;
                float testWidth = (float) maxWordWidth;
                if (buttonWidth < testWidth) {
                    buttonWidth = (float) testWidth;
                }

                // Typed words other than other text get 32 extra for their icon.
                if ((((XmlEntry) words.get(i)).yValue > 0) && (((XmlEntry) words.get(i)).yValue != TYPE_OTHER)) {
                    buttonWidth = (float) (buttonWidth + 32);
                }

                // When the next button would pass the row width, the row is closed and a new one
                // started; a right-to-left row first gets a weighted spacer at its start so its
                // buttons sit at the right.
                if (totalWidth + buttonWidth + padding > maxDisplayWidth) {
                    if (AppUtils.isRightToLeft(this)) {
                        //Add flexible padding at the START
                        TextView spacer = new TextView(this);
                        TableLayout.LayoutParams params = new TableLayout.LayoutParams((int) ViewGroup.LayoutParams.WRAP_CONTENT, (int) ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        spacer.setLayoutParams((ViewGroup.LayoutParams) params);
                        rowLayout.addView((View) spacer, 0);
                    }

                    mainLayout.addView((View) rowLayout);

                    rowLayout = new LinearLayout(this);
                    ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowLayout.setLayoutParams((ViewGroup.LayoutParams) rowParams);

                    totalWidth = 0;
                }

                totalWidth = (int) (totalWidth + (buttonWidth + padding));

                numStepParams = new ViewGroup.LayoutParams((int) ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Right-to-left layouts insert at index 0, so the words read from the right.
                if (AppUtils.isRightToLeft(this)) {
                    rowLayout.addView((View) actionButton, 0, (ViewGroup.LayoutParams) numStepParams);
                } else {
                    rowLayout.addView((View) actionButton, (ViewGroup.LayoutParams) numStepParams);
                }

            }
        }

        // The last row is closed the same way.
        if (AppUtils.isRightToLeft(this)) {
            //Add flexible padding at the START
            TextView spacer = new TextView(this);
            TableLayout.LayoutParams params = new TableLayout.LayoutParams((int) ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            spacer.setLayoutParams((ViewGroup.LayoutParams) params);
            rowLayout.addView((View) spacer, 0);
        }

        mainLayout.addView((View) rowLayout);
    }

    private void showSeekDialog(String title) {
        // The seek bar picks where the word is cut; the preview starts at the first possible cut,
        // textView2 is hidden (8 is View.GONE), and AddNewSeekBarListener follows the bar.
        seekText = (String) title;

        LayoutInflater factory = (LayoutInflater) getSystemService((String) Context.LAYOUT_INFLATER_SERVICE);

        final View textEntryView = (View) factory.inflate(R.layout.seek_bar, (ViewGroup) findViewById(R.id.seekBar1));

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this).setView(textEntryView);

        builder2.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new AddNewItemDialogListener(this));
        builder2.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new NoOpDialogClickListener(this));

        AlertDialog dialog = (AlertDialog) builder2.create();
        dialog.setOnCancelListener((DialogInterface.OnCancelListener) new AddNewCancelListener(this));

        dialog.show();

        SeekBar seekbar = (SeekBar) textEntryView.findViewById(R.id.seekBar1);

        seekValueView = (TextView) textEntryView.findViewById(R.id.textView1);

        updateSeekPreview(0);

        TextView tx1 = (TextView) textEntryView.findViewById(R.id.textView2);
        tx1.setVisibility(8);

        seekbar.setOnSeekBarChangeListener(new AddNewSeekBarListener(this));
    }

    /** Add backslash to the beginning of special characters */
    private String escapeRegex(String text) {
        // Makes a fixed word match itself inside the saved regex; e.g. "(1.5)" becomes "\(1\.5\)".
        String formatted = (String) text;

        //Escape \ first, because we will add \ to the beginning of every special character
        formatted = formatted.replace("\\", "\\\\");

        formatted = formatted.replace(".", "\\.");
        formatted = formatted.replace("*", "\\*");
        formatted = formatted.replace("+", "\\+");
        formatted = formatted.replace("?", "\\?");
        formatted = formatted.replace("^", "\\^");
        formatted = formatted.replace("$", "\\$");
        formatted = formatted.replace("|", "\\|");
        formatted = formatted.replace("{", "\\{");
        formatted = formatted.replace("}", "\\}");
        formatted = formatted.replace("[", "\\[");
        formatted = formatted.replace("]", "\\]");
        formatted = formatted.replace("(", "\\(");
        formatted = formatted.replace(")", "\\)");

        return formatted;
    }

    /**
     * Show dialog asking for the order of day and month
     */
    private void showDayMonthDialog() {
        CharSequence categories[] = null;

        // Ids 4 and 5, parallel to the two rows, are the format ids of the day-month and month-day
        // patterns, formatPatterns[3] and [4].
        categories = new CharSequence[]{
            "DD MM",
            "MM DD"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((int) R.string.select_the_order_of_day_and_month);
        builder.setSingleChoiceItems(categories, -1, new AddNewOptionListenerAlt(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new AddNewChoiceListener4(this, new int[]{4, 5}));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new AddNewEmptyDialogListener(this));

        dayMonthDialog = (AlertDialog) builder.create();

        dayMonthDialog.show();

        // Confirm starts disabled while no row is selected.
        Button b = (Button) dayMonthDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new AddNewDecorApplierTwo(this));
    }

    /**
     * Show dialog asking for a date/time element: year, month, day, hour, minute or second
     */
    final void showDateUnitDialog() {
        CharSequence categories[] = null;

        // Six date and time units, titled with the active word's text. It shares the confirmDialog
        // field and the DecorViewRunnable class with showConfirmMarkDialog.
        categories = new CharSequence[]{
            getText(R.string.year),
            getText(R.string.month),
            getText(R.string.day),
            getText(R.string.hour),
            getText(R.string.minute),
            getText(R.string.second)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (activeButton != null) {
            builder.setTitle((CharSequence) ((Button) activeButton).getText().toString()); //Title is the current word
        }
        builder.setSingleChoiceItems(categories, -1, new AddNewOptionListener(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new AddNewApplyClickListener(this));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new NoOpDialogClickListener(this));
        confirmDialog = (AlertDialog) builder.create();
        confirmDialog.show();

        limitAlertTitle(confirmDialog);

        Button b = (Button) confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new DecorViewRunnable(this));
    }

    /** Display layout to change sender and body of message */
    private void showEditFields() {
        // Simulate-mode page 5: sender and body are shown in two new edit fields, which goNext
        // reads back before comparing.
        if (mainLayout != null) {
            mainLayout.removeAllViewsInLayout();

            TextView tx3 = new TextView(this);
            tx3.setText((int) R.string.you_can_change_the_sms_sender_or_sms_body);
            
                
            AppUtils.applyFontToTextView(tx3);
            
            mainLayout.addView(tx3);

            senderEdit = new EditText(this);
            senderEdit.setText((CharSequence) smsSender);

            bodyEdit = new EditText(this);
            bodyEdit.setText((CharSequence) smsBody);

            mainLayout.addView((View) senderEdit);
            mainLayout.addView((View) bodyEdit);
        }
    }

    /**
     * Find which parts of the message were identified as day, month, year while their order is unknown
     *
     * @return 0=unknown error, 1=day, month, year order may be different, 2=month and day are together
     */
    private int findDateGroup() {
        int dateGroup = 0;

        if ((formatMatched[0] == true) || (formatMatched[1] == true) || (formatMatched[2] == true)) {
            dateGroup = 1;
        }

        if ((formatMatched[3] == true) || (formatMatched[4] == true)) {
            if (dateGroup == 1) {
                dateGroup = 0;
                AppUtils.logError("AddNewActivity.findDateGroup", "2groups");
            } else {
                dateGroup = 2;
            }
        }

        if (dateGroup == 0) {
            AppUtils.logError("AddNewActivity.findDateGroup", "unknown group");
        }

        return dateGroup;
    }

    final void reindexWords() {
        // Restores the invariant that each word's state is its list index; needed after every
        // insert or removal, before state is used again.
        XmlEntry w = null;

        for (int i = 0; i < words.size(); i++) {
            w = (XmlEntry) words.get((int) i);
            w.state = (int) i;
        }
    }

    private String buildNlist() {
        // Serialises the word list, tags included, as one NLIST element of the items' toXml
        // output; page 6 saves it with the format as its note.
        String s = "<NLIST>";

        if (words != null) {
            for (int i = 0; i < words.size(); i++) {
                s = (String) (s + ((XmlEntry) words.get((int) i)).toXml());

            }
        }

        s = (String) (s + "</NLIST>");

        return s;
    }

    /** Show dialog asking for the minimum text length */
    final void showMinLengthDialog() {
        int maxItems = 0;
        CharSequence categories[] = null;

        // Two choices, minimum length 0 or 1; codes 0 and 1 give .* and .+ (on one line) in
        // formatPattern.
        maxItems = 2;
        categories = new CharSequence[maxItems];
        int keywords[] = new int[maxItems];
        int ix = 0;

        categories[ix] = (CharSequence) "0";
        keywords[ix] = 0;
        ix = (int) (ix + 1);

        categories[ix] = (CharSequence) "1";
        keywords[ix] = 1;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((int) R.string.minimum_length);
        builder.setSingleChoiceItems(categories, -1, new AddNewSelectClickListener(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new ChoiceClickListener(this, keywords));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new AddNewEmptyDialogListener(this));

        minLengthDialog = (AlertDialog) builder.create();
        minLengthDialog.show();

        Button b = (Button) minLengthDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new AltDecorViewRefresher(this));
    }

    /** Check input data and move to next page */
    final void goNext() {
        // Checks the current page; nextPage true at the end moves forward. Pages 5 and 6 in format
        // mode never move forward here: they open dialogs or save instead.
        boolean nextPage = false;
        AppUtils.trackPage("AddNewActivity.nextPressed" + (String) Integer.toString((int) page));
        
        if (page == 2) {
            // Page 2 moves on only when SMS access is already granted; otherwise the permission
            // callback moves to page 3 later.
            nextPage = (boolean) checkSmsPermission();
           
        } else if (page == 3) {
            // Page 3 needs a picked message. Its body is split into words only when it changed
            // since the last split, so tags from page 5 survive.
            if ((smsBody != null) && (smsBody.length() > 0)) {
                nextPage = true;
            }

            if (nextPage == false) {
                showToast((int) R.string.please_select_sms);
            } else {
                if (previousSms == null) {
                    previousSms = "";
                }

                if (!previousSms.equals(smsBody)) {
                    splitWords(smsBody);

                    previousSms = (String) smsBody;
                }
            }
        } else if (page == 4) {
            // Page 4 needs a message type.
            if (messageType > 0) {
                nextPage = true;
            } else {
                nextPage = false;
                showToast((int) R.string.please_specify_message_type);
            }
        } else if ((page == 5) && (opType == 2)) {
            if (senderEdit != null) {
                // Simulate mode: take the edited sender and body, play the default notification
                // sound, then compare them with the saved formats.
                smsSender = (String) senderEdit.getText().toString();
            }
            if (bodyEdit != null) {
                smsBody = (String) bodyEdit.getText().toString();
            }

            //Play sound
            try {
                // The player releases itself when the sound ends; a missing sound or player
                // failure is ignored.
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                
                MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), notification);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            } catch (Exception e) {
            
            }
            
            //Check if the sms matches one of our existing formats
            comparison = SmsListener.checkSkeletons(2, true, true, this, smsSender, smsBody, "");

            // comparison now holds the outcome that showResult lists on page 6.
            nextPage = true;
        } else if (page == 5) {
            // Format-mode page 5 checks amount, balance, date and account in turn; the first
            // unsettled one opens its dialog and stops. Types 1, 3 and 5 need an amount word.
            if (messageType <= 0) {
                showToast((int) R.string.please_specify_message_type);
                nextPage = false;
            } else if ((messageType == 1) || (messageType == 3) || (messageType == 5)) {
                int amountTag = (int) findTagIndex((int) TYPE_AMOUNT);
                if (amountTag < 0) {
                    showToast((int) R.string.please_specify_amount);
                    nextPage = false;
                } else {
                    XmlEntry wMerge = (XmlEntry) words.get((int) amountTag);

                    // A syValue above 0 means the decimal style is already known.
                    if (wMerge.syValue > 0) {
                        //The decimal point was already specified
                        nextPage = true;
                    } else {
                        int numberClass = (int) classifyNumber((XmlEntry) wMerge);

                        // Otherwise the amount's button becomes active and its dialog opens; with
                        // class 1, classifyNumber has just stored the style, so the next press of
                        // Next passes this check.
                        activeButton = (Button) wMerge.button;
                        if (activeButton != null) {
                            if (numberClass == 0) {
                                showCouldntDetectDialog((int) TYPE_AMOUNT);
                            } else if (numberClass == 1) {
                                //Decimal point was already identified
                            } else {
                                showDecimalDialog();
                            }
                        }

                        nextPage = false;
                    }
                }

                // A transaction also needs the add-minus choice stored in options; a missing key
                // reads as -1.
                if ((nextPage) && (messageType == 1)) {
                    int addMinus = AppUtils.getElementInt(AppConstants.addMinusKey, optionsString, -1);

                    if (addMinus <= 0) {
                        showAddMinusDialog((int) TYPE_AMOUNT);
                        nextPage = false;
                    }
                }
            } else {
                nextPage = true;
            }

            if (nextPage == true) {
                // Types 2 and 5 need a balance word with a known decimal style, checked the same
                // way as the amount.
                if ((messageType == 2) || (messageType == 5)) {
                    int balanceTag = (int) findTagIndex((int) TYPE_BALANCE);
                    int numberClass = 0;

                    if (balanceTag < 0) {
                        showToast((int) R.string.please_specify_balance);
                        nextPage = false;
                    } else {
                        XmlEntry wMerge = (XmlEntry) words.get((int) balanceTag);

                        if (wMerge.syValue > 0) {
                            //The decimal point was already specified
                            nextPage = true;
                        } else {
                            activeButton = (Button) wMerge.button;

                            if (activeButton != null) {
                                numberClass = (int) classifyNumber((XmlEntry) wMerge);

                                if (numberClass == 0) {
                                    showCouldntDetectDialog((int) TYPE_BALANCE);
                                } else if (numberClass == 1) {
                                    //Decimal point was already identified
                                } else {
                                    showDecimalDialog();
                                }
                            }

                            nextPage = false;
                        }
                    }
                }
            }

            if (nextPage == true) {
                // A date is optional, but a tagged date must have its format id; otherwise its
                // dialog is chosen from fresh pattern matches.
                int dateTag = (int) findTagIndex((int) TYPE_DATE);

                if (dateTag >= 0) {
                    XmlEntry wMerge = (XmlEntry) words.get((int) dateTag);

                    if (wMerge.syValue > 0) {
                        //Date was already identified
                        nextPage = true;
                    } else {
                        activeButton = (Button) wMerge.button;

                        if (activeButton != null) {
                            AddNewState holder = (AddNewState) matchFormatGroups(wMerge.title);

                            int dateGroup = (int) findDateGroup();

                            if (dateGroup == 1) {
                                showDateOrderDialog((boolean) holder.enabled,
                                        (boolean) holder.changed,
                                        (boolean) holder.pending);

                            } else if (dateGroup == 2) {
                                showDayMonthDialog();
                            } else {
                                //Couldn't identify the date
                                showDateUnknownDialog();
                            }
                        }

                        nextPage = false;
                    }
                }
            }

            if (nextPage == true) {
                // An account word is optional too. With its format set, the format is built now so
                // refreshMatches can find the accounts in the message for page 6; without it, the
                // account dialog opens.
                int timeTag = (int) findTagIndex((int) TYPE_ACCOUNT);
                if (timeTag >= 0) {
                    XmlEntry w = (XmlEntry) words.get((int) timeTag);

                    if (w.syValue > 0) {
                        //The account type was already identified, match the format against the sms
                        FormFields fields = (FormFields) buildFormat();

                        // refreshMatches gets the account format, message type, regex, type list,
                        // format list, options and sender.
                        AppConstants.inputField = (EditText) inputField;

                        if (AppConstants.smsParser != null) {
                            AppConstants.smsParser.refreshMatches(this,
                                    w.syValue,
                                    messageType,
                                    (String) fields.title,
                                    (String) fields.address,
                                    (String) fields.body,
                                    (String) optionsString,
                                    (String) smsSender,
                                    true);
                        }
                    } else {
                        activeButton = (Button) w.button;
                        if (activeButton != null) {
                            showAccountDialog();
                        }

                        nextPage = false;
                    }
                }
            }

            if (nextPage) {
                // All checks passed: ask whether every changing part is marked. Moving to page 6
                // is left to that dialog's listeners.
                showConfirmMarkDialog();

                //When the dialog closes we will check which fields weren't marked or were marked but not recognized by the app                                
                nextPage = false;
            }
        } else if ((page == 6) && (opType == 2)) {
            // Simulate mode ends here, after the result page.
            finish();

            //Return to previous screen
            nextPage = false;
        } else if (page == 6) {
            FormFields formatted;

            // Page 6 saves after checking language, source, source name, account and currency in
            // that order, with a toast for the first one missing.
            String n = (String) nameEdit.getText().toString();
            if (n == null) {
                n = "";
            }

            // With an account word tagged, each found account needs its own pick (allFieldsValid);
            // without one, the format-wide accountId must be above 0.
            int accountTag2 = (int) findTagIndex((int) TYPE_ACCOUNT);              //Account re-format button

            //Check required data
            if (languageCode.length() <= 0) {
                showToast((int) R.string.please_specify_the_language_of_the_message);
            } else if (sourceType <= 0) {
                showToast((int) R.string.please_specify_the_source_of_the_message);
            } else if (n.length() <= 0) {
                //Source name must have text
                int stringId2 = (int) R.string.please_specify_source_name;

                // The missing-name toast names the kind of source.
                if (sourceType == 1) {
                    stringId2 = (int) R.string.please_specify_bank_name;
                } else if (sourceType == 2) {
                    stringId2 = (int) R.string.please_specify_credit_card_company_name;
                } else if (sourceType == 3) {
                    stringId2 = (int) R.string.please_specify_e_wallet_name;
                } else if (sourceType == 4) {
                    stringId2 = (int) R.string.please_specify_store_name;
                } else if (sourceType == 5) {
                    stringId2 = (int) R.string.please_specify_persone_name;
                }

                showToast((int) stringId2);
            } else if ((accountRequired == true)
                    && (accountTag2 < 0)
                    && (accountId <= 0)) {
                showToast((int) R.string.handwallet_account_is_missing);
            } else if ((accountRequired == true)
                    && (accountTag2 >= 0)
                    && (allFieldsValid() == false)) {
                showToast((int) R.string.handwallet_account_is_missing);
            } else if (currencyId <= 0) {
                showToast((int) R.string.currency_is_missing);
            } else {
                // The whole word list is saved with the format as its note.
                formatted = (FormFields) buildFormat();
                formatted.note = (String) buildNlist();

                //Find unused category
                int category = (int) AppUtils.firstFreeSlot(this);

                // firstFreeSlot gives the slot number to save under; 0 or less means no free slot,
                // and nothing is saved.
                if (category > 0) {
                    optionsString = (String) AppUtils.setElementText(AppConstants.fromVersionKey, optionsString, Integer.toString((int) layoutMode));
                    optionsString = (String) AppUtils.setElementText(AppConstants.fromHwVersionKey, optionsString, Integer.toString((int) gravity));

                    // Saves every collected value under the free slot, then the account statuses
                    // for that slot.
                    AppUtils.saveSkeleton(this, category, 0L, 1, (int) messageType,
                            (String) languageCode, (int) sourceType,
                            (String) n,
                            (String) smsSender,
                            (String) formatted.title,
                            (String) formatted.address,
                            (String) formatted.body,
                            (String) formatted.account,
                            (long) accountId,
                            (String) accountName,
                            (long) currencyId,
                            (String) currencyName,
                            (String) iconUrl,
                            (String) iconTitle,
                            optionsString, 1,
                            (String) smsBody,
                            formatted.note);

                    AppUtils.saveAccountStatuses(this, (long) category);

                    ProgressDialog progressDialog = new ProgressDialog((Context) this);
                    progressDialog.setMessage((CharSequence) getText(R.string.updating_data));

                    //Send skeleton asynchronously
                    try {
                        // Sending runs as a background task with its own progress dialog; a
                        // failure to start it is only logged.
                        SendSkeletonTask task = new SendSkeletonTask(
                                this,
                                progressDialog,
                                formatted,
                                n,
                                smsSender,
                                (long) category);

                        task.execute();
                    } catch (Exception e) {
                        AppUtils.logError("AddNewActivity.nextPressed", e.toString());
                    }
                } else {
                    showToast((int) R.string.couldnt_save_message_please_try_later);
                }
            }

            // Page 6 never advances by itself.
            nextPage = false;
        } else {
            nextPage = true;
        }

        if (nextPage == true) {
            // Simulate mode jumps from page 3 straight to 5, skipping the message type.
            if ((page == 3) && (opType == 2)) {
                page = 5;
            } else {
                page = (int) (page + 1);
            }
            showPage();
        }
    }

    /** Update the "messages without digits" checkbox */
    final void updateCheckbox1() {
        // Checked means SMS without any digit are left out of the page 3 list.
        if (AppConstants.defaultEnabled == true) {
            checkbox1.setBackgroundResource((int) R.drawable.hw_checkbox_on);
        } else {
            checkbox1.setBackgroundResource((int) R.drawable.hw_checkbox);
        }
    }

    /** Update the "messages from regular phone numbers" checkbox */
    final void updateCheckbox2() {
        // Checked means SMS whose sender has no letter a to z are left out of the page 3 list.
        if (AppConstants.defaultDisabled == true) {
            checkbox2.setBackgroundResource((int) R.drawable.hw_checkbox_on);
        } else {
            checkbox2.setBackgroundResource((int) R.drawable.hw_checkbox);
        }
    }

    /** Change label on button */
    private void updateCountryButton() {
        // Source 0 or an unknown value shows an empty label.
        int typeText = 0;
        String typeText2 = "";

        if (sourceType == 1) {
            typeText = (int) R.string.bank;
            typeText2 = (String) getText(typeText);
        } else if (sourceType == 2) {
            typeText = (int) R.string.credit_card_company;
            typeText2 = (String) getText(typeText);
        } else if (sourceType == 3) {
            typeText = (int) R.string.e_wallet;
            typeText2 = (String) getText(typeText);
        } else if (sourceType == 4) {
            typeText = (int) R.string.store;
            typeText2 = (String) getText(typeText);
        } else if (sourceType == 5) {
            typeText = (int) R.string.private_person;
            typeText2 = (String) getText(typeText);
        }

        AppUtils.updateComboBox(this, countryButton, typeText2, 0);
    }

    /** Change label on source text view */
    private void updateSourceLabel() {
        // Unset or unknown sources get the general source-name label.
        int typeText = 0;

        if (sourceType == 1) {
            typeText = (int) R.string.bank_name;
        } else if (sourceType == 2) {
            typeText = (int) R.string.credit_card_company_name;
        } else if (sourceType == 3) {
            typeText = (int) R.string.e_wallet_name;
        } else if (sourceType == 4) {
            typeText = (int) R.string.store_name;
        } else if (sourceType == 5) {
            typeText = (int) R.string.private_person_name;
        } else {
            typeText = (int) R.string.source_name;
        }

        nameLabel.setText((int) typeText);
    }

    /** Show list of compared formats and their outcome */
    private void showResult() {
        // Simulate-mode page 6: a heading with the sender and the number of formats checked, one
        // coloured line per format, and whether the message was passed on.
        int color = 0;

        mainLayout.removeAllViewsInLayout();

        TextView tx3 = new TextView(this);

        String s = (String) ((String) getText(R.string.sms_received_from_xxx)).replace("XXX", smsSender);
        s += "\n\n";

        if (comparison.items.size() > 1) {
            s += ((String) getText(R.string.the_sms_was_compared_with_xxx_formats_that_you_have)).replace("XXX", Integer.toString((int) comparison.items.size()));
        } else {
            s += getText(R.string.the_sms_was_compared_with_one_format_that_you_have);
        }

        s += getText(R.string.this_is_the_result_of_the_comparison) + "\n";
        tx3.setText((CharSequence) s);
        
        AppUtils.applyFontToTextView(tx3);
        
        mainLayout.addView(tx3);

        if (comparison != null) {
            ExtendedSmsMessage c = null;

            for (int i = 0; i < comparison.items.size(); i++) {
                c = (ExtendedSmsMessage) comparison.items.get(i);

                if (c != null) {
                    TextView tx4 = new TextView(this);

                    //Red=failed, orange=body doesn't match, green=succeeded, gray=sender doesn't match
                    color = (int) 0xFFFF0000;

                    // Colour and text follow the same checks in order: sender match, body match,
                    // then state 0 for a full match.
                    if (c.selected) {
                        if (c.checked) {
                            if (c.state == 0) {
                                color = (int) 0xFF00FF00;
                            }
                        } else {
                            color = (int) 0xFFFF6600;
                        }
                    } else {
                        color = (int) 0xFF888888;
                    }

                    tx4.setTextColor((int) color);

                    String s2 = (String) c.label;

                    if (c.selected == false) {
                        s2 += "-" + getText(R.string.sender_doesnt_match);
                    } else if (c.checked == false) {
                        s2 += "-" + getText(R.string.body_of_message_doesnt_match);
                    } else if (c.state == 0) {
                        s2 += "-" + getText(R.string.perfect_match);
                    } else if (c.state == 46) {
                        // States 46 and 44 both report a missing account and 80 an unsupported
                        // message type; any other state is shown as its number.
                        s2 += "-" + getText(R.string.handwallet_account_is_missing);
                    } else if (c.state == 44) {
                        s2 += "-" + getText(R.string.handwallet_account_is_missing);
                    } else if (c.state == 80) {
                        s2 += "-" + getText(R.string.this_message_type_is_not_supported_in_this_version);
                    } else {
                        s2 += "-" + Integer.toString((int) c.state) + " " + getText(R.string.please_contact_support_handwallet_com);
                    }

                    tx4.setText((CharSequence) s2);

                    AppUtils.applyFontToTextView(tx4);
                    
                    mainLayout.addView(tx4);
                }
            }

            TextView tx4 = new TextView(this);

            // count above 0 means the message was sent on; otherwise the closing line is red.
            if (comparison.count > 0) {
                s = "\n" + getText(R.string.this_message_was_sent_to_handwallet);
            } else {
                s = "\n" + getText(R.string.this_message_was_not_sent_to_handwallet);
                tx4.setTextColor((int) 0xFFFF0000);
            }

            tx4.setText((CharSequence) s);
            tx4.setTextSize(18.0f);            
            
            AppUtils.applyFontToTextView(tx4);
            
            mainLayout.addView(tx4);
        }
    }

    /** Show/Hide layouts and controls to create the page appropriate for the current page number */
    final void showPage() {    
        // Hides all five panels, then shows and fills the one for the current page.
        AppUtils.trackPage( "AddNewActivity.showPage"+(String) Integer.toString((int) page));

        radioPanel.setVisibility(View.GONE);
        msgPanel.setVisibility(View.GONE);
        listPanel.setVisibility(View.GONE);
        comboPanel.setVisibility(View.GONE);
        emptyPanel.setVisibility(View.GONE);
        
        // Page 6 is the last page, so Next reads Finish there.
        if (page == 6) {
            nextButton.setText((int) R.string.wizard_button_finish_text);
        } else {
            nextButton.setText((int) R.string.wizard_button_next_text);
        }

        if (page == 1) {
            backButton.setEnabled(false);
        } else {
            backButton.setEnabled(true);
        }

        //Check if options menu needs invalidation
        boolean wasOptionsChanged = (boolean) optionsChanged;
        // The old value is kept so the options menu is rebuilt only when the word page is entered
        // or left.
        optionsChanged = false;

        if (page == 1) {
            msgPanel.setVisibility((int) View.VISIBLE);

            String msg1Text = (String) getText(R.string.this_wizard_will_search_in_your_incoming_sms_for_messages_from_your_bank_or_credit_card_company);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // An extra note is added when the stored status value for id 1 is non-zero.
            int enabledValue = 0;
            try {
                String s = AppConstants.statusKey + Integer.toString(1);
                enabledValue = preferences.getInt(s, 0);
            } catch (Exception ex) {
            }

            if (enabledValue != 0) {
                msg1Text += "\n\n" + getText(R.string.sms_that_the_app_already_recognize_based_on_your_formats_will_appear_in_light_green);
            }

            msg1View.setText((CharSequence) msg1Text);
            AppUtils.applyFontToTextView(msg1View);
        } else if (page == 2) {
            radioPanel.setVisibility((int) View.VISIBLE);
            radioLayout2.setVisibility((int) View.GONE);
            radioLayout3.setVisibility((int) View.GONE);
            radioLayout4.setVisibility((int) View.GONE);
            radioTitleView.setText(R.string.exclude_from_search);
                        
            AppUtils.applyFontToTextView(radioTitleView);
            
            radioLayout1.setVisibility((int) View.GONE);

            checkbox1Label.setText(R.string.messages_without_digits);
            checkbox2Label.setText(R.string.messages_from_regular_phone_numbers);
            
            AppUtils.applyFontToTextView(checkbox1Label);
            AppUtils.applyFontToTextView(checkbox2Label);
            
            updateCheckbox1();
            updateCheckbox2();
        }//Select message
        else if (page == 3) {
            listPanel.setVisibility((int) View.VISIBLE);

            listTitleView.setText((int) R.string.select_sms);
            
            AppUtils.applyFontToTextView(listTitleView);

            //Build filter for messages from the exclusion options
            String filter = "";
            String tPart = "";

            // The exclusion checkboxes become a selection: a body with at least one digit, and,
            // when both are on, a sender containing at least one letter from a to z.
            if (AppConstants.defaultEnabled == true) {
                tPart = "(body like '%0%' or body like '%1%' or body like '%2%' or body like '%3%' or body like '%4%' or body like '%5%' or body like '%6%' or body like '%7%' or body like '%8%' or body like '%9%')";
                filter += tPart;
            }

            if (AppConstants.defaultDisabled == true) {
                if (filter.length() > 0) {
                    filter += " and ";
                }

                tPart = "(address like '%a%' or address like '%b%' or address like '%c%' or address like '%d%' or address like '%e%' or address like '%f%' or address like '%g%' or address like '%h%' or address like '%i%' or address like '%j%' or address like '%k%' or address like '%l%' or address like '%m%' or address like '%n%' or address like '%o%' or address like '%p%' or address like '%q%' or address like '%r%' or address like '%s%' or address like '%t%' or address like '%u%' or address like '%v%' or address like '%w%' or address like '%x%' or address like '%y%' or address like '%z%')";
                filter += tPart;
            }

            //Show messages from the inbox
            try {
                // The previous cursor is closed before querying again; a failure there is logged
                // and ignored.
                if (smsCursor != null) {
                    if (smsCursor.isClosed() == false) {
                        smsCursor.close();
                    }
                }
            } catch (Exception ex) {
                AppUtils.logError("AddNewActivity.showPage", ex.toString());
            }

            // The selection is the only filter; no projection, arguments or sort order are passed.
            smsCursor = contentResolver.query(
                    smsUri,
                    null,
                    filter,
                    null,
                    null);

            cursorAdapter = new SmsCursorAdapter(this, this, smsCursor);
            formatAdapter = new AddNewListAdapter(this);

            if (listView != null) {
                listView.setVisibility((int) View.VISIBLE);
                
                // Launch sources 3 and 5 show formatAdapter instead of the inbox adapter.
                if (launchSource == 3 
                        || launchSource == 5
                        ) {
                    listView.setAdapter(formatAdapter);
                } else {
                    listView.setAdapter(cursorAdapter);
                }
                
                listView.setOnItemClickListener(new AddNewItemClickListener(this));
            }
        } else if (page == 4) {
            radioPanel.setVisibility((int) View.VISIBLE);
            radioLayout2.setVisibility((int) View.VISIBLE);
            radioLayout3.setVisibility((int) View.GONE);
            radioLayout4.setVisibility((int) View.VISIBLE);
            radioTitleView.setText(R.string.what_is_the_type_of_message_you_selected);

            AppUtils.applyFontToTextView(radioTitleView);
            radioLayout1.setVisibility((int) View.GONE);

            checkbox1Label.setText(R.string.message_about_a_transaction_usually_purchasing_something_or_paying_for_something);
            checkbox2Label.setText(R.string.balance_report);
            checkbox2aLabel.setText(R.string.combination_transaction_plus_balance);
            checkbox3Label.setText(R.string.credit_card_payment_on_the_due_day);
            checkbox4Label.setText(R.string.general_message_information_only);

            AppUtils.applyFontToTextView(checkbox1Label);
            AppUtils.applyFontToTextView(checkbox2Label);
            AppUtils.applyFontToTextView(checkbox2aLabel);
            AppUtils.applyFontToTextView(checkbox3Label);
            AppUtils.applyFontToTextView(checkbox4Label);
            
            updateRadioButtons((int) messageType);
        } else if (page == 5) {
            emptyPanel.setVisibility((int) View.VISIBLE);
            if (opType == 2) {
                showEditFields();
            } else {
                rebuildWordButtons();
                
                // Marks the word page, so showPage rebuilds the options menu and
                // onCreateOptionsMenu keeps its items visible.
                optionsChanged = true;
            }
        } else if ((page == 6) && (opType == 2)) {
            emptyPanel.setVisibility((int) View.VISIBLE);
            showResult();
        } else if (page == 6) {
            // With an account word, each account found in the message gets its own button in
            // accountsLayout instead of the single account button.
            int formatTag = (int) findTagIndex((int) TYPE_ACCOUNT);                    //Account re-format button

            if (formatTag >= 0) {
                accountLabel.setText(R.string.handwallet_accounts);
                accountButton.setVisibility((int) View.GONE);

                accountsLayout.setVisibility((int) View.VISIBLE);
            } else {
                accountLabel.setText(R.string.handwallet_account);
                accountButton.setVisibility((int) View.VISIBLE);

                accountsLayout.setVisibility((int) View.GONE);
            }

            // The subtype stored in options is published as AppConstants.pendingCategory before
            // the account buttons are filled from it.
            AppConstants.pendingCategory = AppUtils.getElementInt(AppConstants.mSubtypeKey, optionsString, 0);
            AppUtils.fillAccountButtons(this, accountsLayout, new AccountsPickerClickListener(this), AppConstants.pendingCategory, false);
            
            buildFormat();
            
            AppUtils.updateComboBox(this, languageButton, languageName, 0);
            comboPanel.setVisibility(View.VISIBLE);

            languageLabel.setText(R.string.sms_language);
            AppUtils.applyFontToTextView(languageLabel);
            
            languageButton.setOnClickListener(new ComboBoxLanguageClickListener(this));
            
            countryLabel.setText(R.string.message_source);
            AppUtils.applyFontToTextView(countryLabel);
            
            countryButton.setOnClickListener(new ComboBoxClickListener(this));

            nameLabel.setText(R.string.source_name);
            AppUtils.applyFontToTextView(nameLabel);
            
            accountButton.setOnClickListener(new AddAccountClickListener(this));

            currencyLabel.setText(R.string.currency);
            AppUtils.applyFontToTextView(currencyLabel);
            
            currencyButton.setOnClickListener(new ExtraComboClickListener(this));

            if (moreOptionsButton != null) {
                // General messages (type 4) hide More options.
                if (messageType == 4) {
                    moreOptionsButton.setVisibility((int) View.GONE);
                } else {
                    moreOptionsButton.setVisibility((int) View.VISIBLE);
                    
                    AppUtils.applyFontToTextView(moreOptionsButton);
                }
            }

            AppUtils.applyFontToTextView(selectIconLabel);
        }

        // Rebuild the options menu only when optionsChanged flipped; invalidateOptionsMenu exists
        // from API 11.
        if (optionsChanged != wasOptionsChanged) {
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                   invalidateOptionsMenu();
                }
            } catch (Throwable e) {
            }
        }
    }

    /** Ask how a number with a decimal point is written */
    public void showDecimalDialog() {
        CharSequence items[] = null;

        // The rows show the dot and comma styles that classifyNumber and formatPattern know as
        // format ids 1 and 2.
        items = new CharSequence[]{
            "###.##",
            "###,##"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((int) R.string.how_is_a_number_with_decimal_point_represented);
        builder.setSingleChoiceItems(items, -1, new AddNewChoiceListener3(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new ConfirmDialogClickListener(this));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new NoOpDialogClickListener2(this));

        decimalDialog = (AlertDialog) builder.create();

        decimalDialog.show();

        // Confirm starts disabled while no row is selected.
        Button b = (Button) decimalDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new DecorViewRunnable2(this));
    }
    
    /** Word type the add-minus dialog was opened for */
    int addMinusMode;
    
    /** Ask if we must add minuses to amounts */
    public void showAddMinusDialog(int wordType) {
        // Remembered for the dialog's listener, which is built with only this activity.
        addMinusMode = (int) wordType;
        
        CharSequence items[] = new CharSequence[]{
            getText(R.string.yes),
            getText(R.string.no)};
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // An amount gets the longer explanation about expenses entered as negative amounts, which
        // is one reason limitAlertTitle runs after show().
        int alertMessage = wordType == TYPE_AMOUNT ? R.string.expenses_in_handwallet_are_entered_with_a_negative_amount_add_minus : R.string.add_minus;
        
        builder.setTitle((int) alertMessage);
        builder.setSingleChoiceItems(items, -1, new AddNewSelectionListener(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new DialogTextClickListener(this));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new EmptyAddNewDialogListener(this));

        addMinusDialog = (AlertDialog) builder.create();

        addMinusDialog.show();
  
        limitAlertTitle(addMinusDialog);                


        Button b = (Button) addMinusDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new FirstDecorViewRunnable(this));
    }

    /* Limit maximum size of alert title
     * @param alertDialog
     */
    public void limitAlertTitle(AlertDialog alertDialog)
    {
        // Finds the platform dialog title by its resource name, lets it wrap to 10 lines and caps
        // its text size at 16. A missing title or any error leaves the dialog as it is.
        try {
            Context context = getApplicationContext();
            Resources resources = context.getResources();
            int alertTitleId = resources.getIdentifier("alertTitle", "id", "android");
            TextView alertTitle = (TextView) alertDialog.findViewById(alertTitleId);
            
            if (alertTitle != null) { 
                alertTitle.setSingleLine(false);
                alertTitle.setMaxLines(10);

                if (alertTitle.getTextSize() > 16.0f) { 
                    alertTitle.setTextSize(16.0f);
                }
            }
        } catch (Exception e) {}
    }
    
    /**
     * Show dialog asking what the selected word is
     *
     * @param item The selected word
     */
    public void showFieldDialog(String item) {
        // Sizes the type list by message type: four entries always (date or time, shop, account,
        // other), plus amount for types 1 and 3, balance for 2, and both for 5. xIds holds the
        // matching word types in the same order; for type 5 that is 2, 5, 1, 3, 4, 99.
        int maxItems = 0;
        CharSequence items[] = null;

        maxItems = 4;
        if ((messageType == 1) || (messageType == 3) || (messageType == 2)) {
            maxItems = (int) (maxItems + 1);
        } else if (messageType == 5) {
            maxItems = (int) (maxItems + 2);
        }

        items = new CharSequence[maxItems];
        int ix = 0;
        int xIds[] = new int[maxItems];

        if ((messageType == 1) || (messageType == 3) || (messageType == 5)) {
            items[ix] = (CharSequence) getText(R.string.amount);
            xIds[ix] = 2;
            ix = (int) (ix + 1);
        }

        if ((messageType == 2) || (messageType == 5)) {
            items[ix] = (CharSequence) getText(R.string.balance);
            xIds[ix] = 5;
            ix = (int) (ix + 1);
        }

        items[ix] = (CharSequence) (getText(R.string.date) + "/" + getText(R.string.time));
        xIds[ix] = 1;
        ix = (int) (ix + 1);

        items[ix] = (CharSequence) getText(R.string.shop_or_business);
        xIds[ix] = 3;
        ix = (int) (ix + 1);

        items[ix] = (CharSequence) getText(R.string.account);
        xIds[ix] = 4;
        ix = (int) (ix + 1);

        items[ix] = (CharSequence) getText(R.string.other_text_that_is_not_fixed);
        xIds[ix] = 99;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((CharSequence) item);
        builder.setSingleChoiceItems(items, -1, new AddNewChoiceListener3(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new SecondSelectDialogListener(this, xIds));

        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new AddNewDismissListener(this));

        fieldDialog = (AlertDialog) builder.create();

        fieldDialog.show();

        Button b = (Button) fieldDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new AddNewDecorRunnableAlt(this));
    }

    /**
     * Check if the text matches a regular expression
     *
     * @param title String that is checked
     * @param matchString Regular expression
     * @return Returns true if the string matches
     */
    boolean matchesRegex(
            String title,
            String matchString) {
        // Whole-string match; a null title or an invalid pattern is caught and gives false.
        String regex = (String) matchString;

        boolean foundRegex = false;

        try {
            Pattern pattern = Pattern.compile(regex);

            Matcher matcher = pattern.matcher((String) title);
            foundRegex = (boolean) matcher.matches();
        } catch (Exception ex) {
        }

        return foundRegex;
    }

    public void showDateUnknownDialog() {
        // Three ways on after a failed date: pick another word, split this one, or mark it as one
        // date part; AddNewConfirmListener acts on the confirm.
        CharSequence toDoList[] = null;

        toDoList = new CharSequence[]{
            getText(R.string.select_another_word),
            getText(R.string.split_the_word),
            getText(R.string.this_word_is_part_of_the_date_for_example_day_or_month)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((int) R.string.we_couldnt_detect_the_date);
        builder.setSingleChoiceItems(toDoList, -1, new AddNewOptionListener(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new AddNewConfirmListener(this));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new AddNewIgnoreListener(this));

        splitDialog = (AlertDialog) builder.create();

        splitDialog.show();

        Button b = (Button) splitDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new DecorViewRefresher(this));
    }

    /**
     * Show dialog asking to select another word or to split the word
     *
     * @param wordType Identifier of the word type, such as TYPE_AMOUNT etc.
     */
    public void showCouldntDetectDialog(int wordType) {
        // The title names the field that failed; types with no text here, such as shop, get no
        // title.
        CharSequence items[] = null;

        items = new CharSequence[]{
            getText(R.string.select_another_word),
            getText(R.string.split_the_word)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int itemText = 0;

        if (wordType == (int) TYPE_AMOUNT) {
            itemText = (int) R.string.we_couldnt_detect_the_amount;
        } else if (wordType == (int) TYPE_BALANCE) {
            itemText = (int) R.string.we_couldnt_detect_the_balance;
        } else if (wordType == TYPE_DATE) {
            itemText = (int) R.string.we_couldnt_detect_the_date;
        } else if (wordType == TYPE_YEAR) {
            itemText = (int) R.string.we_couldnt_detect_the_year;
        } else if (wordType == TYPE_MONTH) {
            itemText = (int) R.string.we_couldnt_detect_the_month;
        } else if (wordType == TYPE_DAY) {
            itemText = (int) R.string.we_couldnt_detect_the_day;
        } else if (wordType == TYPE_HOUR) {
            itemText = (int) R.string.we_couldnt_detect_the_hour;
        } else if (wordType == TYPE_MINUTE) {
            itemText = (int) R.string.we_couldnt_detect_the_minute;
        } else if (wordType == TYPE_SECOND) {
            itemText = (int) R.string.we_couldnt_detect_the_second;
        }

        if (itemText != 0) {
            builder.setTitle((int) itemText);
        }
        builder.setSingleChoiceItems(items, -1, new AddNewChoiceListener3(this));
        builder.setPositiveButton((int) R.string.confirm, (DialogInterface.OnClickListener) new AddNewActionClickListener(this));
        builder.setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) new AddNewIgnoreListener(this));

        splitDialog = (AlertDialog) builder.create();

        splitDialog.show();

        Button b = (Button) splitDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setEnabled(false);

        View v = new View(this);
        v.post(new DecorViewRefresher(this));
    }

    /**
     * Handle the results of the selection screens
     */
    @Override
    protected void onActivityResult(int requestCode,
            int resultCode,
            Intent data) {
        // Request codes: 1 language, 2 source type, 3 account of the format, 4 currency, 5 icon, 6
        // account for one found in the message, 7 extra options. Codes 1, 3, 4 and 6 end by
        // writing the picked name on their button.
        super.onActivityResult((int) requestCode,
                (int) resultCode,
                (Intent) data);

        String selectedValue = "";

        long categoryId = (long) 0;

        Button b = (Button) null;

        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                return;
            }

            data.getLongExtra(AppConstants.selectedIdKey, (long) 0);

            languageCode = (String) data.getStringExtra("languageCode");
            if (languageCode == null) {
                languageCode = "";
            }

            try {
                languageName = (String) data.getStringExtra(AppConstants.selectedValueKey);
            } catch (Exception ex) {
            }

            if (languageName == null) {
                languageName = "";
            }

            selectedValue = (String) languageName;
            b = (Button) languageButton;
        } else if (requestCode == 7) {
            // Code 7 copies AppConstants' pending values into optionsString whatever the result
            // code.
            optionsString = (String) AppUtils.setElementInt(AppConstants.mSubtypeKey, optionsString, AppConstants.pendingCategory);
            optionsString = (String) AppUtils.setElementInt(AppConstants.rAmountKey, optionsString, AppConstants.pendingAmountRounded);
            optionsString = (String) AppUtils.setElementInt(AppConstants.rBalanceKey, optionsString, AppConstants.pendingBalanceRounded);

            return;
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The picked id becomes sourceType, and the picked name goes on the source button.
                sourceType = (int) data.getLongExtra(AppConstants.selectedIdKey, (long) 0);

                selectedValue = "";
                try {
                    selectedValue = (String) data.getStringExtra(AppConstants.selectedValueKey);
                } catch (Exception ex) {
                }

                if (selectedValue == null) {
                    selectedValue = "";
                }
                AppUtils.updateComboBox(this, countryButton, selectedValue, 0);

                updateSourceLabel();
            }
            return;
        } else if ((requestCode == 3) || (requestCode == 6)) {
            if (resultCode != RESULT_OK) {
                return;
            }

            // Id mapping: a returned 0 becomes -1002 and a missing id, read as -1, becomes 0.
            categoryId = (long) data.getLongExtra(AppConstants.selectedIdKey, (long) -1);

            if (categoryId == 0) {
                categoryId = (long) -1002;
            } else if (categoryId == -1) {
                categoryId = (long) 0;
            }

            selectedValue = (String) data.getStringExtra(AppConstants.selectedValueKey);

            //3=account of the format, 6=account of one of the accounts found in the message
            if (requestCode == 3) {
                accountId = (long) categoryId;
            } else {
                // Code 6: the button's tag is the index of the match to update; any failure leaves
                // that match unchanged.
                if (pendingButton != null) {
                    try {
                        int tagNumber = (int) ((Integer) pendingButton.getTag()).intValue();
                        MessageRecord m = (MessageRecord) AppConstants.smsParser.matches.get((int) tagNumber);

                        m.time = (long) categoryId;
                        m.text = (String) selectedValue;                        
                    } catch (Exception e) {
                    }
                }
            }

            accountName = "";
            try {
                accountName = (String) selectedValue;
                
                // The chosen account can also carry its currency, used only when its id is above
                // 0, and its type, used only while no source is set.
                long selectedID2 = (long) data.getLongExtra("currency", (long) 0);
                short catType = (short) data.getShortExtra("accountType", (short) 0);

                if (sourceType <= 0) {
                    setAccountType(catType);
                }

                String currencyName2 = (String) data.getStringExtra("currencyName");
                if (currencyName2 == null) {
                    currencyName2 = "";
                }
                
                if (selectedID2 > 0) {
                    currencyId = (long) selectedID2;
                    currencyName = (String) currencyName2;
                    
                    AppUtils.updateComboBox(this, currencyButton, currencyName, 0);
                }
                
            } catch (Exception ex) {
            }

            if (accountName == null) {
                accountName = "";
            }

            if (requestCode == 3) {
                b = (Button) accountButton;
            } else {
                b = (Button) pendingButton;
                // Code 6 without a pending button stops before any label is changed.
                if (b == null) {
                    return;
                }
            }

            selectedValue = (String) accountName;
        } else if (requestCode == 4) {
            if (resultCode != RESULT_OK) {
                return;
            }

            currencyId = (long) data.getLongExtra(AppConstants.selectedIdKey, (long) 0);

            currencyName = "";
            try {
                currencyName = (String) data.getStringExtra(AppConstants.selectedValueKey);
            } catch (Exception ex) {
            }

            if (currencyName == null) {
                currencyName = "";
            }

            selectedValue = (String) currencyName;
            b = (Button) currencyButton;
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                // Creates the shared image cache if needed before the icon is loaded into
                // iconButton.
                if (AppConstants.cache == null) {
                    AppConstants.cache = new HashMap();
                }

                try {
                    iconTitle = (String) data.getStringExtra("iconTitle");
                } catch (Exception ex) {
                }
                try {
                    iconUrl = (String) data.getStringExtra("iconURL");
                } catch (Exception ex) {
                }

                ImageLoader loader = new ImageLoader(getApplicationContext());
                loader.showImage((String) iconUrl, this, iconButton);
            }
            return;
        } else {
            return;
        }

        AppUtils.updateComboBox(this, b, selectedValue, 0);
    }

    /* Check configuration changes such as rotation, and dynamic layout size */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged((Configuration) newConfig);

        // A rotation changes the available width, so the word rows are laid out again on page 5.
        AppUtils.initialize(this, getBaseContext());

        if (page == 5) {
            rebuildWordButtons();
        }
    }

    /* Create view */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initialize(this, getBaseContext());

        // A missing extras bundle throws here and falls back to mode 1 and, below, source 1.
        try {
            Bundle extras = getIntent().getExtras();
            opType = (int) extras.getInt("opType");
        } catch (Exception ex) {
            AppUtils.logError("AddNewActivity.onCreate", ex.toString());
            opType = 1;
        }

        try {
            Bundle extras = getIntent().getExtras();
            launchSource = (int) extras.getInt("sourceType");
        } catch (Exception ex) {
            AppUtils.logError("AddNewActivity.onCreate", ex.toString());
            launchSource = 1;
        }
                
        AppUtils.logInfo("AddNewActivity.onCreate", "opType="+Integer.toString((int) opType));
        
        // Must be filled before any date matching. The order defines date format ids 1 to 13 and
        // the AppConstants.weights index.
        formatPatterns[0] = (String) AppConstants.dayMonthYearRegex;
        formatPatterns[1] = (String) AppConstants.monthDayYearRegex;
        formatPatterns[2] = (String) AppConstants.yearMonthDayRegex;
        formatPatterns[3] = (String) AppConstants.dayMonthRegex;
        formatPatterns[4] = (String) AppConstants.monthDayRegex;
        formatPatterns[5] = (String) AppConstants.yearMonthDayAltRegex;
        formatPatterns[6] = (String) AppConstants.yearMonthDayAlt2Regex;
        formatPatterns[7] = (String) AppConstants.dayMonthNameYearRegex;
        formatPatterns[8] = (String) AppConstants.dayMonthNameRegex;
        formatPatterns[9] = (String) AppConstants.monthNameDayYearRegex;
        formatPatterns[10] = (String) AppConstants.monthNameDayRegex;
        formatPatterns[11] = (String) AppConstants.monthDayAltRegex;
        formatPatterns[12] = (String) AppConstants.monthDayAlt2Regex;

        int currentResource = (int) R.layout.start_wizard;
        // Right-to-left languages get their own layout.
        if (AppUtils.isRightToLeft(this)) {
            currentResource = (int) R.layout.start_wizard_rtl;
        }
        setContentView(currentResource);

        emptyTestButton = (Button) findViewById(R.id.empty_test_button);
        textTestButton = (Button) findViewById(R.id.text_test_button);

        testLayout = (LinearLayout) findViewById(R.id.test_linearlayout);
        fullTestButton = (Button) findViewById(R.id.full_test_button);

        // Built once here: the off-screen input field and the Toast that showToast reuses.
        inputField = new EditText(this);
        inputField.addTextChangedListener(new DoneTextWatcher(this));
        toast = (Toast) Toast.makeText(this, "", Toast.LENGTH_SHORT);

        radioPanel = (View) findViewById(R.id.start_wizard_radio);
        msgPanel = (View) findViewById(R.id.start_wizard_msg);
        listPanel = (View) findViewById(R.id.start_wizard_listview);
        comboPanel = (View) findViewById(R.id.start_wizard_combobox);
        emptyPanel = (View) findViewById(R.id.start_wizard_empty);
        msg1View = (TextView) findViewById(R.id.start_wizard_msg1_textview);

        nextButton = (Button) findViewById(R.id.wizard_button_next);
        nextButton.setOnClickListener((View.OnClickListener) new AddNewClickListener2(this));
        
        AppUtils.applyFontToTextView(nextButton);
        
        backButton = (Button) findViewById(R.id.wizard_button_back);
        backButton.setOnClickListener((View.OnClickListener) new ActionClickListener(this));

        AppUtils.applyFontToTextView(backButton);
        
        radioLayout1 = (LinearLayout) findViewById(R.id.radio_linear_layout1A);
        radioLayout2 = (LinearLayout) findViewById(R.id.radio_linear_layout2a);
        radioLayout3 = (LinearLayout) findViewById(R.id.radio_linear_layout3);
        radioLayout4 = (LinearLayout) findViewById(R.id.radio_linear_layout4);

        radioTitleView = (TextView) findViewById(R.id.radio_title_textview);

        checkbox1 = (Button) findViewById(R.id.radio_checkbox1);
        checkbox2 = (Button) findViewById(R.id.radio_checkbox2);
        checkbox2a = (Button) findViewById(R.id.radio_checkbox2a);
        checkbox3 = (Button) findViewById(R.id.radio_checkbox3);
        checkbox4 = (Button) findViewById(R.id.radio_checkbox4);

        //These options start checked
        checkbox1.setBackgroundResource(R.drawable.hw_checkbox_on);
        checkbox2.setBackgroundResource(R.drawable.hw_checkbox_on);
        checkbox2a.setBackgroundResource(R.drawable.hw_checkbox_on);

        checkbox1Label = (TextView) findViewById(R.id.radio_checkbox1_textview);
        checkbox2Label = (TextView) findViewById(R.id.radio_checkbox2_textview);
        checkbox2aLabel = (TextView) findViewById(R.id.radio_checkbox2a_textview);
        checkbox3Label = (TextView) findViewById(R.id.radio_checkbox3_textview);
        checkbox4Label = (TextView) findViewById(R.id.radio_checkbox4_textview);

        checkbox1.setOnClickListener((View.OnClickListener) new ExcludeToggleClickListener(this));
        checkbox2.setOnClickListener((View.OnClickListener) new AddNewToggleClickListener(this));
        checkbox2a.setOnClickListener((View.OnClickListener) new AddNewTypeClickListener(this));
        
        checkbox3.setOnClickListener((View.OnClickListener) new UnavailableFeatureClickListener(this));

        checkbox4.setOnClickListener((View.OnClickListener) new ModeFourClickListener(this));

        listTitleView = (TextView) findViewById(R.id.start_wizard_list1_textview);

        listView = (ListView) findViewById(R.id.wizard_listview);

        // Inbox URI queried on page 3 through the content resolver.
        smsUri = (Uri) Uri.parse(AppConstants.inboxUri);
        contentResolver = (ContentResolver) getContentResolver();

        languageLabel = (TextView) findViewById(R.id.start_language_textview);
        countryLabel = (TextView) findViewById(R.id.start_country_textview);

        languageButton = (Button) findViewById(R.id.start_language_button);
        languageButton.setBackgroundResource(R.drawable.selector_slim_spinner);
        
        countryButton = (Button) findViewById(R.id.start_country_button);
        countryButton.setBackgroundResource(R.drawable.selector_slim_spinner);

        nameLabel = (TextView) findViewById(R.id.start_name_textview);
        nameEdit = (EditText) findViewById(R.id.start_name_edittext);

        selectIconLabel = (TextView) findViewById(R.id.select_icon_textview);

        iconButton = (ImageButton) findViewById(R.id.select_icon);
        iconButton.setOnClickListener((View.OnClickListener) new IconPickerClickListener(this));

        accountButton = (Button) findViewById(R.id.start_combobox_button4);
        accountButton.setBackgroundResource(R.drawable.selector_slim_spinner);
        
        accountLabel = (TextView) findViewById(R.id.start_combobox_textview4);

        currencyButton = (Button) findViewById(R.id.start_combobox_button5);
        currencyButton.setBackgroundResource(R.drawable.selector_slim_spinner);
        currencyLabel = (TextView) findViewById(R.id.start_combobox_textview5);

        accountsLayout = (LinearLayout) findViewById(R.id.accounts_linearlayout);

        moreOptionsButton = (Button) findViewById(R.id.more_options);
        moreOptionsButton.setOnClickListener((View.OnClickListener) new OpenPreferencesAddNewListener(this));

        mainLayout = (LinearLayout) findViewById(R.id.main_linearlayout_empty);

        //Initialize default language
        String language = (String) AppUtils.currentLanguage();

        // The old code iw is mapped to he before setLanguage looks it up.
        if (language.equals("iw")) {
            language = "he";
        }

        setLanguage((String) language);

        if (opType == 2) {
            setTitle((int) R.string.simulate_sms);
        } else {
            setTitle((int) R.string.new_sms);
        }

        try {
            // Applies the app font to the platform action bar title when that view is found;
            // failures are ignored.
            int resourceSearchId = (int) getResources().getIdentifier("action_bar_title", "id", "android");
            View myView = (View) getWindow().findViewById(resourceSearchId);

            if (myView != null) {
                AppUtils.applyFontRecursive((View) myView);
            }
        } catch (Exception e) {
        }
        
        //Prepare activity for specific format
        if (launchSource == 4) {
            // Launch source 4 edits AppConstants.pendingRule and starts at the message type page;
            // without a rule it falls back to the normal start.
            SmsRule xForm = (SmsRule) AppConstants.pendingRule;

            if (xForm == null) {
                launchSource = 1;
            } else {
                // Defaults off: the stored original message is used even when it is empty.
                loadSmsFormat(xForm, false);

                page = 4;
            }
        }

        showPage();

        // Sources 2, 3 and 5 start a background load with modes 5, 7 and 9, given one plain and
        // one horizontal progress dialog.
        if ((launchSource == 2) || (launchSource == 3) || (launchSource == 5)) {
            int mode = 5;

            if (launchSource == 3) {
                mode = 7;
            } else if (launchSource == 5) {
                mode = 9;
            }

            ProgressDialog progressDialog2 = new ProgressDialog((Context) this);
            progressDialog2.setMessage((CharSequence) getText(R.string.updating_data));
            progressDialog2.setCanceledOnTouchOutside(false);

            ProgressDialog progressDialog = new ProgressDialog((Context) this);
            progressDialog.setMessage((CharSequence) getText(R.string.updating_data));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle((int) ProgressDialog.STYLE_HORIZONTAL);

            SmsLoadTask myTask = new SmsLoadTask(this, mode, progressDialog2, progressDialog);

            myTask.execute(new Void[]{});
        }
    }

    /* Create options menu for newer devices */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = (MenuInflater) getMenuInflater();

        inflater.inflate((int) R.menu.add_new_short, (Menu) menu);
        
        // Menu items stay hidden except on the word page, where optionsChanged is true.
        if (optionsChanged == false) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }

        return true;
    }

    /* Close the sms cursor */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The inbox cursor is closed if still open; errors are ignored.
        try {
            if (smsCursor != null) {
                if (smsCursor.isClosed() == false) {
                    smsCursor.close();
                }
            }
        } catch (Exception ex) {
        }
    }

    /* Back key moves to the previous page or closes the wizard */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back steps through the pages and closes the wizard on page 1; other keys return false
        // for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (page > 1) {
                goBack();
            } else {
                finish();
            }
        } else {
            result = false;
        }

        return result;
    }

    /* Handle options menu clicks */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String url = "";

        // Each help item builds a video link through an AppUtils helper and opens it with
        // ACTION_VIEW; a failure to start a viewer is ignored. Other items go to the platform.
        switch (item.getItemId()) {
            case R.id.help_dailymotion:
                url = AppUtils.dailymotionUrl("x1s23sn_sms-banking-new-format_tech");
                break;
            case R.id.help_youtube:
                url = AppUtils.youtubeUrl("ISN4Is5Abvg");
                break;
            case R.id.help_vimeo:
                url = AppUtils.vimeoUrl("93239512");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        if (url.length() > 0) {
            try {
                //Call web browser
                Intent defaultIntent;
                defaultIntent = new Intent(Intent.ACTION_VIEW);
                defaultIntent.setData(Uri.parse((String) url));

                /* Start the new activity */
                startActivity((Intent) defaultIntent);
            } catch (Exception e) {
            }
        }

        return true;
    }

    /**
     * OS callback that processes the result returning from permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Only code 102, from checkSmsPermission, is handled: a grant jumps straight to page 3, a
        // refusal shows a toast. Every call is logged, with a note when the result array is empty
        // or null.
        if (grantResults != null) {
            if (grantResults.length > 0) {
                AppUtils.logError("AddNewActivity.onRequestPermissionsResult", "requestCode="
                        + Integer.toString((int) requestCode)
                        + ", grantResults"
                        + Integer.toString((int) grantResults[0]));
                
                if (requestCode == 102) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        page = 3;

                        showPage();
                    } else {
                        showToast((int) R.string.in_order_to_continue_we_need_a_permission_to_access_your_sms);
                    }
                }
                return;                
            } else {
                AppUtils.logError("AddNewActivity.onRequestPermissionsResult", "requestCode="
                + Integer.toString((int) requestCode)
                + ", grantResults length 0");
            }
        } else {      
            AppUtils.logError("AddNewActivity.onRequestPermissionsResult", "requestCode="
            + Integer.toString((int) requestCode)
            + ", grantResults is null");
        }
    }
}
