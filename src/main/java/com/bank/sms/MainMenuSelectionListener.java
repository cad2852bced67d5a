/*
 * Carries out the command picked from the main list's popup menu. It acts on the row that
 * AccountItemClickListener stored as the activity's selectedPosition, and the position argument is
 * not used. Nothing runs while selectedPosition is negative. Each command does one of four things:
 * opens a dialog, hands the selected rule over through AppConstants' pending fields before
 * starting a screen, opens a store page, or starts a picker for a result under its own request
 * code (2, 3, 4 or 6).
 */
package com.bank.sms;

class MainMenuSelectionListener implements ItemClickCallback {
    MainMenuSelectionListener(MainActivity instance)
    {
        activity = instance;
    }

    final MainActivity activity;

    @Override
    public void onItemClick(ActionPopupMenu menu, final int position, int command)
    {
        final int which = command;
        if (activity.selectedPosition >= 0)
        {
            if (which == 10)
            {
                // Command 10 only asks the activity for the delete reason dialog; no deletion
                // happens here.
                activity.showDeleteReasonDialog();
            }
            else if (which == 14)
            {
                // The rule reaches the add screen through the static pendingRule rather than an
                // intent extra, and the screen opens with mode 4. A null list entry opens nothing.
                AppConstants.pendingRule = activity.items.get(activity.selectedPosition);
                if (AppConstants.pendingRule != null)
                {
                    activity.openAddNewActivity(4);
                }
            }
            else if (which == 15)
            {
                SmsRule rule = null;
                try
                {
                    // If get throws, the catch leaves rule null, so the branch starts nothing.
                    rule = activity.items.get(activity.selectedPosition);
                }
                catch (Exception ex)
                {
                }

                if (rule != null)
                {
                    try
                    {
                        // Fills the pending statics from the rule before the screen starts,
                        // because this intent carries no extras. pendingCategory is the msubtype
                        // element of extraParams, with 0 passed as the default to getElementInt.
                        AppConstants.pendingMessageType = rule.messageType;
                        AppConstants.pendingCategory = AppUtils.getElementInt(AppConstants.mSubtypeKey, rule.extraParams, 0);
                        AppConstants.pendingAccountId = rule.localId;
                        AppConstants.pendingExtra = rule.userParams;
                        android.content.Intent intent = new android.content.Intent(activity, PreferencesFormatOptions.class);
                        activity.startActivityForResult(intent, 6);
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
            else if (which == 12)
            {
                // Commands 12 and 13 each open a store URL from AppUtils with a plain view intent.
                android.net.Uri uri = android.net.Uri.parse(AppUtils.appStoreUrl());
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
            else if (which == 13)
            {
                android.net.Uri uri = android.net.Uri.parse(AppUtils.handWalletStoreUrl());
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
            else if (which == 2)
            {
                String action = "";
                android.content.Intent intent = null;
                try
                {
                    // Command 2 starts the currency picker: a COMBO_BOX action intent made
                    // explicit by AppUtils and tagged with currencyComboType 1005, for request
                    // code 3.
                    action = "mediavision.handwallet.intent.COMBO_BOX";
                    intent = new android.content.Intent(action);
                    AppUtils.explicitComboBoxIntent(intent);
                    intent.putExtra(AppConstants.comboBoxTypeKey, AppConstants.currencyComboType);
                }
                catch (Exception ex)
                {
                    AppUtils.logError("MainActivity.currencyPressed-1", ex.toString());
                }
                // Building the intent and starting it are guarded separately, and each step logs
                // under its own tag and is otherwise ignored, so a log entry shows which step
                // failed.
                try
                {
                    activity.startActivityForResult(intent, 3);
                }
                catch (android.content.ActivityNotFoundException ex)
                {
                    AppUtils.logError("MainActivity.currencyPressed-2", ex.toString());
                }
                catch (Exception ex)
                {
                    AppUtils.logError("MainActivity.currencyPressed-3", ex.toString());
                }
            }
            else if (which == 1)
            {
                SmsRule accountRule = activity.items.get(activity.selectedPosition);
                android.content.SharedPreferences mainPrefs = android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                long id = accountRule.localId;
                String base = "";
                // Preference keys are the base key plus the rule's localId: localId 7 reads
                // "params7" and "subparams7", and a missing key gives an empty string.
                String params = mainPrefs.getString(AppConstants.paramsKey + id, base);
                String subParams = mainPrefs.getString(AppConstants.subParamsKey + id, base);
                // The identification type is the second part of the result listContainsItem gives
                // for subParams and the index of "4" in params. It is parsed with 0 as the
                // fallback.
                String accountIdentificationTypeText = AppUtils.listContainsItem(subParams, AppUtils.indexOfItem(params, "4")).second;
                int accountIdentificationType = AppUtils.parseInt(accountIdentificationTypeText, 0);
                // Type 0 opens the generic accounts picker (comboBoxType 1001, request code 2).
                // Any other type opens SelectAccountsActivity with the rule's data under request
                // code 4.
                if (accountIdentificationType == 0)
                {
                    android.content.Intent intent = null;
                    try
                    {
                        String action = "mediavision.handwallet.intent.COMBO_BOX";
                        intent = new android.content.Intent(action);
                        AppUtils.explicitComboBoxIntent(intent);
                        intent.putExtra(AppConstants.comboBoxTypeKey, AppConstants.accountsComboType);
                    }
                    catch (Exception ex)
                    {
                        AppUtils.logError("MainActivity.accountsPressed-1", ex.toString());
                    }
                    try
                    {
                        activity.startActivityForResult(intent, 2);
                    }
                    catch (android.content.ActivityNotFoundException ex)
                    {
                        AppUtils.logError("MainActivity.accountsPressed-2", ex.toString());
                    }
                    catch (Exception ex)
                    {
                        AppUtils.logError("MainActivity.accountsPressed-3", ex.toString());
                    }
                }
                else
                {
                    if (accountRule != null)
                    {
                        android.content.Intent intent = new android.content.Intent(activity, SelectAccountsActivity.class);
                        long globalID = accountRule.globalId;
                        long localID = accountRule.localId;
                        // The reg code comes from preferences keyed by localId, not from the
                        // rule's own regCode field.
                        String regCode = mainPrefs.getString(AppConstants.regKey + id, "");
                        String address = accountRule.addressText;
                        // The extra names here are literal strings, not the AppConstants keys,
                        // though some share the same text, such as "reg" and "params".
                        intent.putExtra("globalID", globalID);
                        intent.putExtra("localID", localID);
                        intent.putExtra("address", address);
                        intent.putExtra("reg", regCode);
                        intent.putExtra("params", params);
                        intent.putExtra("subParams", subParams);
                        intent.putExtra("extraParams", accountRule.extraParams);
                        intent.putExtra("message_type", accountRule.messageType);
                        intent.putExtra("accountIdentificationType", accountIdentificationType);
                        activity.startActivityForResult(intent, 4);
                    }

                }
            }
        }
    }
}
