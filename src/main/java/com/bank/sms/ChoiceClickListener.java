/*
 * Applies a list choice from a dialog to the tag of the activity's active button, and does nothing
 * when no button is active.
 */
package com.bank.sms;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
	final int[] choices;
	final AddNewActivity activity;

	ChoiceClickListener(AddNewActivity activityContext, int[] choices) {
		this.activity = activityContext;
		this.choices = choices;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		if (activity.activeButton != null) {
			XmlEntry prevTag = (XmlEntry) activity.activeButton.getTag();
			// The clicked item index is ignored, so activity.choiceIndex must already point inside
			// choices.
			int choice = choices[activity.choiceIndex];
			// Integer division keeps the hundreds and above, then adds the choice, for example
			// 1234 with choice 5 gives 1200 + 5 = 1205.
			int result = (prevTag.yValue == 4 ? activity.limitType :  prevTag.syValue) / 100 * 100 + choice;
			// Tag yValue 4 updates limitType and stores it in optionsString under accLimitKey;
			// other tags keep the result in syValue.
			if (prevTag.yValue == 4) {
				activity.limitType = result;
				activity.optionsString = AppUtils.setElementText(AppConstants.accLimitKey, activity.optionsString,
						Integer.toString(activity.limitType));
			} else 
				prevTag.syValue=result; 			

		}

	}

}
