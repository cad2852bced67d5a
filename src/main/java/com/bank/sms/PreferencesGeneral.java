/*
 * Builds the general settings screen in code: language, optional Punjabi help, version, SMS
 * simulation, debug-only tools, download strategy, restore, extras and an optional rate entry.
 * Each entry's behaviour sits in a listener built with this activity. The package-visible methods
 * launchSimulateWizard, rateApp and applyPunjabiChoice are not called from within this class
 * itself. onCreate builds the screen, then asks about Punjabi rendering when the language is
 * Punjabi and no answer is stored. The dialog keeps the pending answer in punjabiChoice, and
 * applyPunjabiChoice commits it.
 */
package com.bank.sms;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * The class <code>PreferencesGeneral</code> handles general settings for App startup and download behavior.
 */
public class PreferencesGeneral extends PreferenceActivity {
    private static final int REQUEST_CODE_WIZARD = 1;

    /**
     * Maps download view modes 1 to 4 to their label. Any other value, such as 0 or 5, finds no
     * resource and returns the initial empty label, which then becomes the summary.
     */
    String getDownloadOptionLabel(int viewMode) {
        int labelId = 0;
        if (viewMode == 1)
            labelId = R.string.all_formats_that_may_fit;
        else
        if (viewMode == 2)
            labelId = R.string.only_approved_or_recommended_formats;
        else
        if (viewMode == 3)
            labelId = R.string.only_approved_formats;
        else
        if (viewMode == 4)
            labelId = R.string.do_not_download;

        String label ="";
        if (labelId > 0)
            label = (String) getText(labelId);

        return label;
    }

    private PreferenceScreen buildPreferenceScreen()  {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        {
            ListPreference langPref = new MultiLinesListPreference(this);
            langPref.setEntries(R.array.languages);
            langPref.setEntryValues(R.array.languagesIDs);
            // The dialog title always starts with the English word Language. When the localized
            // string differs from it, the localized string is added after a dash; otherwise the
            // title stays the single word.
            String currLanguage = (String) getText(R.string.language);
            String currLanguageDialog = "Language";
            if (!currLanguage.equals("Language"))
                currLanguageDialog += " - " + currLanguage;
            langPref.setDialogTitle(currLanguageDialog);
            // Because a key is set, the framework saves the chosen entry value under languageKey
            // in the default shared preferences.
            langPref.setKey(AppConstants.languageKey);
            langPref.setTitle(currLanguageDialog);
            langPref.setDefaultValue("");
            langPref.setOnPreferenceChangeListener(new LanguageChangeListener(this));
            root.addPreference(langPref);
        }
        // The Punjabi help entry appears only while AppUtils.isPunjabi accepts the current
        // language.
        if (AppUtils.isPunjabi(AppUtils.currentLanguage())) {
            Preference punjabiPref = new MultiLinesPreference(this);
            punjabiPref.setTitle(R.string.punjabi);
            punjabiPref.setSummary(R.string.solutions_for_problems_regarding_panjabi_text_in_the_application);
            punjabiPref.setOnPreferenceClickListener(new GeneralPreferenceClickListener(this));
            root.addPreference(punjabiPref);
        }
        {
            Preference pref = new MultiLinesPreference(this);
            pref.setTitle(R.string.current_version);
            String summary = AppConstants.appVersion;
            pref.setSummary(summary);
            pref.setOnPreferenceClickListener(new NoopPreferenceClickListener(this));
            root.addPreference(pref);
        }
        {
            Preference simPref = new MultiLinesPreference(this);
            simPref.setTitle(R.string.simulate_sms);
            simPref.setSummary(R.string.this_will_simulate_an_arrival_of_a_new_sms);
            simPref.setOnPreferenceClickListener(new GeneralPreferenceActionListener(this));
            root.addPreference(simPref);
        }
        // The four debug tools appear only when debugFlag is set. The last one is a text
        // preference, and the text entered in it goes to its change listener.
        if (AppConstants.debugFlag) {
            {
                Preference simPref = new MultiLinesPreference(this);
                simPref.setTitle("Simulate skeleton");
                simPref.setSummary(R.string.this_will_simulate_an_arrival_of_a_new_sms);
                simPref.setOnPreferenceClickListener(new GeneralPreferenceClickListener2(this));
                root.addPreference(simPref);
            }
            {
                Preference simPref = new MultiLinesPreference(this);
                simPref.setTitle("Simulate similar");
                simPref.setSummary(R.string.this_will_simulate_an_arrival_of_a_new_sms);
                simPref.setOnPreferenceClickListener(new PreferenceOptionFiveClickListener(this));
                root.addPreference(simPref);
            }
            {
                Preference simPref = new MultiLinesPreference(this);
                simPref.setTitle("Simulate log");
                simPref.setSummary(R.string.this_will_simulate_an_arrival_of_a_new_sms);
                simPref.setOnPreferenceClickListener(new PreferenceOptionThreeClickListener(this));
                root.addPreference(simPref);
            }
            {
                EditTextPreference simPref = new MultiLineEditTextPreference(this);
                simPref.setTitle("Fetch skeletons");
                String summary = "";
                simPref.setSummary(summary);
                simPref.setOnPreferenceChangeListener(new UpdateDataPreferenceListener(this));
                root.addPreference(simPref);
            }
        }
        {
            MultiLinesListPreference dlstrategyPref = new MultiLinesListPreference(this);
            dlstrategyPref.setEntries(R.array.downloadOptioons);
            dlstrategyPref.setEntryValues(R.array.downloadOptioonsIDs);
            dlstrategyPref.setKey(AppConstants.downloadOnStartKey);
            // The default is the current viewMode as text, so it needs to equal one of the
            // downloadOptioonsIDs values for the list to show a selection.
            dlstrategyPref.setDefaultValue(Integer.toString(AppConstants.viewMode));
            dlstrategyPref.setTitle(R.string.download_new_formats_from_the_internet_when_the_app_starts);
            // The summary is computed from viewMode when the screen is built. This is the only
            // listener here that is also handed the preference itself.
            String summary = getDownloadOptionLabel(AppConstants.viewMode);
            dlstrategyPref.setSummary(summary);
            dlstrategyPref.setOnPreferenceChangeListener(new DownloadOptionChangeListener(this, dlstrategyPref));
            root.addPreference(dlstrategyPref);
        }
        {
            Preference restorePref = new MultiLinesPreference(this);
            restorePref.setTitle(R.string.restore_deleted_formats);
            String summary = getText(R.string.this_will_restore_formats_that_we_think_are_ok_but_you_seleted_to_delete)
                    + "\n" + getText(R.string.you_can_always_delete_them_again_later);
            restorePref.setSummary(summary);
            restorePref.setOnPreferenceClickListener(new GeneralClickListener(this));
            root.addPreference(restorePref);
        }
        {
                Preference extrasPref = new MultiLinesPreference(this);
                extrasPref.setTitle(R.string.extras);
                extrasPref.setSummary(R.string.extra_apps_and_widgets_you_can_add_to_bank_sms);
                extrasPref.setOnPreferenceClickListener(new OpenExtrasPreferenceListener(this));
                root.addPreference(extrasPref);
        }
        // The rate entry needs more than five items sent in total: counts of 3, 2 and 1 give 6 and
        // show it, while 2, 2 and 1 give 5 and hide it.
        if (AppConstants.actionsSent + AppConstants.balancesSent + AppConstants.remarksSent > 5) {
            Preference ratePref = new MultiLinesPreference(this);
            ratePref.setTitle(R.string.rate_bank_sms);
            ratePref.setSummary(R.string.good_reviews_help_us_to_increase_the_number_of_users_and_continue_developing_handwallet);
            ratePref.setOnPreferenceClickListener(new GeneralPreferenceClickListener3(this));
            root.addPreference(ratePref);
        }
        return root;
    }

    /**
     * Starts the add-new wizard with opType 2 and the caller's sourceType, under request code 1. A
     * launch failure is logged instead of crashing the settings screen.
     */
    final void launchSimulateWizard(int sourceType) {
        try {
            Intent wizard = new Intent(this, AddNewActivity.class);
            wizard.putExtra("opType", 2);
            wizard.putExtra("sourceType", sourceType);
            startActivityForResult(wizard, REQUEST_CODE_WIZARD);
        }
        catch (Exception addException) {
            AppUtils.logError("PreferencesGeneral.simulateWizard", addException.toString());
        }
    }

    final void rateApp() {
        // Builds a market details URI for this app's own package. If no activity handles it,
        // startActivity throws and a toast reports the problem.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        AppUtils.trackPage("PreferencesGeneral.rateApp");
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (Exception ex) {
            Toast.makeText(PreferencesGeneral.this, "unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    final void applyPunjabiChoice() {
        // Only a real answer, 1 or 2, that differs from the stored one is applied. The value 0,
        // held before any choice is made in the dialog, does nothing.
        if ((punjabiChoice == 1) || (punjabiChoice == 2)) {
            if (AppConstants.punjabiSupport != punjabiChoice) {
                AppConstants.punjabiSupport = punjabiChoice;
                AppUtils.saveIntPrefDefault(this, AppConstants.punjabiSupportKey, AppConstants.punjabiSupport);
                String newLang = "";
                if (AppConstants.punjabiSupport == 1)
                    newLang = "";
                else if (AppConstants.punjabiSupport == 2)
                    newLang = "";
                // The language is saved, applied to the resources and recorded in currentTag, in
                // that order, before the screen restarts.
                AppUtils.saveStringPrefDefault(this, AppConstants.languageKey, newLang);
                AppUtils.changeLanguage(newLang, this.getBaseContext().getResources(), this);
                AppConstants.currentTag = newLang;
                AppUtils.logInfo("PreferencesGeneral.changePunjabi", Locale.getDefault().getLanguage() + "->" + newLang);
                // restart the screen so the new language is applied
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * The dialog and its pending answer. punjabiChoice is reset to 0 each time the dialog opens,
     * and applyPunjabiChoice ignores it until it holds 1 or 2.
     */
    AlertDialog punjabiDialog;
    int punjabiChoice = 0;

    final void showPunjabiSupportDialog() {
        String baseText = (String)getText(R.string.the_word_xxx_appears_correctly);
        String yesText = baseText.replace("XXX", "");
        yesText = yesText.replace("XXX", "");
        CharSequence[] items
        = new CharSequence[]{"Yes. " + yesText, "" + yesText + "\n"};
        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((String)getText(R.string.does_this_device_support_punjabi));
        // No item is preselected (-1), which matches punjabiChoice starting at 0.
        builder.setSingleChoiceItems(items, -1, new GeneralChoiceListener(this));

        builder.setPositiveButton(R.string.confirm, new ConfirmDialogListener(this));
        builder.setNegativeButton (R.string.cancel, new GeneralNoOpListener(this));

        punjabiDialog = builder.create();
        punjabiChoice = 0;
        punjabiDialog.show();
        // getButton returns the button only once the dialog is shown, so Confirm is disabled just
        // after show and stays unavailable until something enables it again.
        punjabiDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        // The refresher is posted to the dialog's decor view, so it runs on the UI thread after
        // the current work, once the shown dialog has its views.
        punjabiDialog.getWindow().getDecorView().post(new GeneralDecorViewRefresher(this));
    }

    /**
     * Finds the framework's alertTitle view by name, lets it wrap to ten lines and lowers a text
     * size above 16 to 16. Any exception is ignored.
     */
    public void shrinkDialogTitle(AlertDialog alert) {
        try {
        int titleDividerId = getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android");
        View titleDivider = alert.findViewById(titleDividerId);

        if (titleDivider != null )
            {
                TextView textView = (TextView) titleDivider;
                textView.setSingleLine(false);
                textView.setMaxLines(10);
                if (textView.getTextSize() > 16)
                    textView.setTextSize(16);
            }

        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initialize(this, this.getBaseContext());
        String screenMessage = "/preferencesGeneral";
        AppUtils.trackPage(screenMessage);
        setPreferenceScreen(buildPreferenceScreen());

        // The dialog opens only for a Punjabi UI with no valid stored answer: punjabiSupport of 0,
        // or any value outside 1 to 2, triggers it.
        if (AppUtils.isPunjabi(AppUtils.currentLanguage()))
            if ((AppConstants.punjabiSupport < 1) || (AppConstants.punjabiSupport > 2)) {
                showPunjabiSupportDialog();
            }
    }
}
