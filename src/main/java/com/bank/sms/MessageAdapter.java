/*
 * Binds each SmsRule in the activity's items list to a list row. Each row shows the rule's label,
 * with bracketed placeholders turned into localized names, and its category. Rules with a positive
 * localId also get a red warning, and every row gets an icon. The icon is either a fixed drawable
 * or a news image, read from app files or fetched by a background task. Rows are read from
 * activity.items each time they are drawn, so counts and contents follow that list as it is at the
 * moment of each call.
 */
package com.bank.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

class MessageAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private SharedPreferences prefs = null;
	final MainActivity activity;
	private Context context;

	public MessageAdapter(MainActivity activity, Context appContext) {
		this.activity = activity;
		this.context = appContext;
		inflater = LayoutInflater.from(appContext);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list, not as an error.
		if (activity.items == null)
			return 0;
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Row objects are not exposed, and callers use getItemId or activity.items to reach the
		// rule for a position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		SmsRule data = activity.items.get(position);
		return data.localId;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view;
		// The layout direction is chosen only on inflation, so a recycled view keeps the layout it
		// was first built with.
		if (convertView == null) {

			if (AppUtils.isRightToLeft(context))
				view = inflater.inflate(R.layout.msg_item_rtl, parent, false);
			else
				view = inflater.inflate(R.layout.msg_item, parent, false);
		} else
			view = convertView;

		final SmsRule rule = activity.items.get(position);

		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView categoryView = (TextView) view.findViewById(R.id.fi_name);
		TextView bodyView = (TextView) view.findViewById(R.id.body);
		TextView warningView = (TextView) view.findViewById(R.id.errors);

		// A null label becomes an empty body, which hides the body view below.
		String skeletonValue = rule.label != null ? rule.label : "";

		StringBuilder sb = new StringBuilder();
		// Each placeholder keeps its brackets around the localized name, so "[AMOUNT]" becomes "["
		// plus the amount string plus "]". Unknown placeholders pass through unchanged.
		skeletonValue = skeletonValue.replace("[DATE]", "[" + activity.getText(R.string.date) + "]");
		skeletonValue = skeletonValue.replace("[AMOUNT]", "[" + activity.getText(R.string.amount) + "]");
		skeletonValue = skeletonValue.replace("[SHOP OR BUSINESS]", "[" + activity.getText(R.string.shop_or_business)
				+ "]");
		skeletonValue = skeletonValue.replace("[ACCOUNT]", "[" + activity.getText(R.string.account) + "]");
		skeletonValue = skeletonValue.replace("[ACCOUNT-LAST DIGITS]", "[" + activity.getText(R.string.account) + "-"
				+ activity.getText(R.string.last_digits) + "]");
		skeletonValue = skeletonValue.replace("[BALANCE]", "[" + activity.getText(R.string.balance) + "]");
		skeletonValue = skeletonValue.replace("[TIME]", "[" + activity.getText(R.string.time) + "]");
		skeletonValue = skeletonValue.replace("[YEAR]", "[" + activity.getText(R.string.year) + "]");
		skeletonValue = skeletonValue.replace("[MONTH]", "[" + activity.getText(R.string.month) + "]");
		skeletonValue = skeletonValue.replace("[DAY]", "[" + activity.getText(R.string.day) + "]");
		skeletonValue = skeletonValue.replace("[HOUR]", "[" + activity.getText(R.string.hour) + "]");
		skeletonValue = skeletonValue.replace("[MINUTE]", "[" + activity.getText(R.string.minute) + "]");
		skeletonValue = skeletonValue.replace("[SECOND]", "[" + activity.getText(R.string.second) + "]");

		sb.append( skeletonValue);

		if (sb.length() > 0)
			bodyView.setVisibility(View.VISIBLE);
		else
			bodyView.setVisibility(View.GONE);

		bodyView.setText(sb.toString());
		AppUtils.applyFontToTextView(bodyView);

		// Rules without a positive localId never show a warning, and the preferences are fetched
		// once and then reused for later rows.
		if (rule.localId > 0) {
			if (prefs == null)
				prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			MessageText warning = AppUtils.buildSkeletonWarning(activity, rule, prefs);
			if (warning.text.length() > 0) {
				warningView.setVisibility(View.VISIBLE);
				warningView.setText(warning.text);
				warningView.setTextColor(Color.RED);
				AppUtils.applyFontToTextView(warningView);
			} else
				warningView.setVisibility(View.GONE);
		} else
			warningView.setVisibility(View.GONE);

		// In debug mode a positive globalId prefixes the category, for example id 12 and category
		// "Bank" show "12-Bank".
		categoryView.setText(AppConstants.debugFlag && rule.globalId > 0 ? rule.globalId + "-" + rule.category
				: rule.category);

		AppUtils.applyFontToTextView(categoryView);

		// The rule is stored as the icon's tag so click handlers can find the row's rule.
		icon.setTag(rule);
		// These negative globalIds share the fixed new-message icon and never trigger an image
		// load.
		if (rule.globalId == -1L || rule.globalId == -2L || rule.globalId == -3 || rule.globalId == -5L)
			icon.setImageResource(R.drawable.new_msg);
		else {
			try {
				// Clearing first keeps a recycled row from showing another row's image while its
				// own loads.
				icon.setImageDrawable(null);
				// Images are cached as news<globalId>.jpg in the files dir, and a missing file
				// starts a task given the id and currency. Any exception leaves the icon blank.
				String filename = activity.getFilesDir().toString() + "/news" + rule.globalId + ".jpg";
				if ((new File(filename)).exists())
					icon.setImageDrawable(Drawable.createFromPath(filename));
				else
					new NewsImageLoadTask(activity, icon, position, rule.globalId).execute(new String[] {
							String.valueOf(rule.globalId), rule.currency });
			} catch (Exception e) {
			}
		}
		return view;
	}
}
