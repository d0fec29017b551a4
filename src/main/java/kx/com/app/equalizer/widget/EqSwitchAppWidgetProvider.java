/*
 * Runs a one-button switch widget. The framework's onUpdate pushes a layout with only click
 * handlers and broadcasts an update request. Code holding an EQService then calls
 * updateIfInstalled or updateViews to show an on or off image from service.isEnabled(). Each
 * redraw binds the handlers on a new RemoteViews before pushUpdate sends it to the given ids, or
 * to all instances when the ids are null.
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

public class EqSwitchAppWidgetProvider extends AppWidgetProvider {

	public static EqSwitchAppWidgetProvider instance;

	/**
	 * One shared object for callers outside the framework, created on first use under the class
	 * lock.
	 */
	public static synchronized EqSwitchAppWidgetProvider getInstance() {
		if(EqSwitchAppWidgetProvider.instance == null) {
			EqSwitchAppWidgetProvider.instance = new EqSwitchAppWidgetProvider();
		}
		return EqSwitchAppWidgetProvider.instance;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refreshWidget(context, appWidgetIds);
		if(context != null) {
			Intent intentUpdate = BroadcastHelper.actionIntent(context, 
				"music.volume.equalizer.bassbooster.virtualizer.musicservice"
			);
			// The command string and the ids tell a runtime-registered receiver which widget kind
			// and which instances asked for an update.
			intentUpdate.putExtra("command", "EqSwitchappwidgetupdate");
			intentUpdate.putExtra("appWidgetIds", appWidgetIds);
			intentUpdate.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			context.sendBroadcast(intentUpdate);
		}
	}

	/**
	 * Binds clicks but sets no image, so the layout's default switch drawable shows until
	 * updateViews runs.
	 */
	public final void refreshWidget(Context context, int[] appWidgetIds) {
		final RemoteViews views = new RemoteViews(
			context.getPackageName(),
			R.layout.appwidget_switch
		);
		bindClickIntents(context, views, false);
		pushUpdate(context, appWidgetIds, views);
	}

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
			// Setting the component sends the toggle action only to EQService.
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
			// The right-hand area opens EQActivity on the bass screen chosen by BUNDLE_KEY.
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
			R.layout.appwidget_switch
		);
		// Only the toggle image depends on state; the click targets are the same whether the
		// equalizer is on or off.
		if(service.isEnabled()) {
			views.setImageViewResource(R.id.widget_icon, R.drawable.widget_switch_on);
		}
		else {
			views.setImageViewResource(R.id.widget_icon, R.drawable.widget_switch_off);
		}
		// Binding again is needed because pushUpdate replaces the whole widget content, handlers
		// included.
		bindClickIntents(service, views, false);
		pushUpdate(service, appWidgetIds, views);
	}

	public final void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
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
