/*
 * Runs a two-part switch widget. The left icon toggles the equalizer through EQService, and the
 * right area opens EQActivity on its bass screen. onUpdate pushes a layout with only click
 * handlers and asks, by broadcast, for a state update. updateViews sets both images from
 * service.isEnabled(), binds the handlers on the same new RemoteViews, and passes it to
 * pushUpdate.
 */
package kx.com.app.equalizer.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import kx.com.app.equalizer.EQActivity;
import kx.com.app.equalizer.EQService;
import kx.com.app.equalizer.R;

import unnamed.BroadcastHelper;
import unnamed.ActionNames;

public class EqSwitchAppWidgetProvider2 extends AppWidgetProvider {

	public static EqSwitchAppWidgetProvider2 instance;

	/**
	 * Lazily built shared instance for code outside the framework; the framework delivers onUpdate
	 * to its own instances.
	 */
	public static synchronized EqSwitchAppWidgetProvider2 getInstance() {
		if(EqSwitchAppWidgetProvider2.instance == null) {
			EqSwitchAppWidgetProvider2.instance = new EqSwitchAppWidgetProvider2();
		}
		return EqSwitchAppWidgetProvider2.instance;
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refreshWidget(context, appWidgetIds);
		if(context != null) {
			Intent intentUpdate = BroadcastHelper.actionIntent(context, 
				"music.volume.equalizer.bassbooster.virtualizer.musicservice"
			);
			// The trailing 2 in the command tells this widget's requests apart from those of
			// EqSwitchAppWidgetProvider.
			intentUpdate.putExtra("command", "EqSwitchappwidgetupdate2");
			intentUpdate.putExtra("appWidgetIds", appWidgetIds);
			// Limits delivery to receivers registered at runtime; with none registered, the
			// click-only layout stays.
			intentUpdate.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			context.sendBroadcast(intentUpdate);
		}
	}

	public final void refreshWidget(Context context, int[] appWidgetIds) {
		final RemoteViews views = new RemoteViews(
			context.getPackageName(),
			R.layout.appwidget_switch2
		);
		bindClickIntents(context, views, false);
		pushUpdate(context, appWidgetIds, views);
	}

	/**
	 * Returns false both when no instance is placed and when the lookup throws.
	 */
	public final boolean hasAppWidgets(Context context) {
		boolean weHaveWidgets = false;
		try {
			if(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass())).length > 0) {
				weHaveWidgets = true;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return weHaveWidgets;
	}

	public final void bindClickIntents(Context context, RemoteViews views, boolean isPlaying) {
		ComponentName serviceName;
		Intent toggleIntent;
			serviceName = new ComponentName(context, EQService.class);
			toggleIntent = BroadcastHelper.actionIntent(context,
				ActionNames.Companion.getInstance(context).getToggleAction());
			toggleIntent.setComponent(serviceName);
		try {
			views.setOnClickPendingIntent(R.id.widget_icon, 
				BroadcastHelper.servicePendingIntent(context, toggleIntent));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		Intent bassIntent = BroadcastHelper.explicitIntent(context,
			EQActivity.class);
		bassIntent.putExtra("BUNDLE_KEY", "goto_eq_02.EQActivity.Bass");
		bassIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// switch_right is both the bass-screen click target here and an image that updateViews
			// swaps, so both parts must keep that view id.
			views.setOnClickPendingIntent(R.id.switch_right, 
				BroadcastHelper.activityPendingIntent(context, bassIntent));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	// UPDATE

	public void updateIfInstalled(EQService service, String command) {
		if(hasAppWidgets(service)) {
			updateViews(service, null);
		}
	}

	public void updateViews(EQService service, int[] appWidgetIds) {
		final RemoteViews views = new RemoteViews(service.getPackageName(), 
			R.layout.appwidget_switch2
		);
		// On and off each set both images together, so the two halves always show the same state.
		if(service.isEnabled()) {
			views.setImageViewResource(R.id.widget_icon, R.drawable.widget_toggle_on);
			views.setImageViewResource(R.id.switch_right, R.drawable.widget_switch2_right_on);
		}
		else {
			views.setImageViewResource(R.id.widget_icon, R.drawable.widget_toggle_off);
			views.setImageViewResource(R.id.switch_right, R.drawable.widget_switch2_right_off);
		}
		bindClickIntents(service, views, false);
		pushUpdate(service, appWidgetIds, views);
	}

	public final void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Given ids update only those widgets; null updates every instance of this class.
			if(appWidgetIds != null) {
				appWidgetManager.updateAppWidget(appWidgetIds, views);
			}
			else {
				appWidgetManager.updateAppWidget(new ComponentName(context, getClass()), views);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
