/*
 * Runs the equalizer home-screen widget. The framework calls onUpdate, which draws a layout with
 * only click handlers and then broadcasts an update request that carries the widget ids. Code
 * holding an EQService calls updateIfInstalled or updateViews to draw the bars and icons from the
 * service's enabled and playing state. Each redraw builds a fresh RemoteViews, binds every handler
 * on it through bindClickIntents, and hands it to pushUpdate. Clicks start EQService with toggle
 * or level actions, or open EQActivity on its bass or volume screen.
 */
package kx.com.app.equalizer.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Random;

import kx.com.app.equalizer.EQActivity;
import kx.com.app.equalizer.EQService;
import kx.com.app.equalizer.R;

import unnamed.BroadcastHelper;
import unnamed.ActionNames;

public class EQAppWidgetProvider extends AppWidgetProvider {

	public static EQAppWidgetProvider instance;

	/**
	 * Lazily creates one shared object for callers outside the framework; the framework builds its
	 * own provider instances to deliver onUpdate.
	 */
	public static synchronized EQAppWidgetProvider getInstance() {
		if(EQAppWidgetProvider.instance == null) {
			EQAppWidgetProvider.instance = new EQAppWidgetProvider();
		}
		return EQAppWidgetProvider.instance;
	}
	
	/**
	 * Five bar images: index 0 is shown when the equalizer is stopped or off, and updateViews
	 * picks with nextInt(5), which must match this length.
	 */
	public int[] levelIcons = new int[] {
		R.drawable.widget_eq_level_0,
		R.drawable.widget_eq_level_1,
		R.drawable.widget_eq_level_2,
		R.drawable.widget_eq_level_3,
		R.drawable.widget_eq_level_4,
	};

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refreshWidget(context, appWidgetIds);
		if(context != null) {
			Intent intentUpdate = BroadcastHelper.actionIntent(context, 
				"music.volume.equalizer.bassbooster.virtualizer.musicservice"
			);
			intentUpdate.putExtra("command", "EQappwidgetupdate");
			intentUpdate.putExtra("appWidgetIds", appWidgetIds);
			// Only receivers registered at runtime get this broadcast; if none is registered, the
			// widget keeps the plain layout from refreshWidget.
			intentUpdate.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			context.sendBroadcast(intentUpdate);
		}
	}

	/**
	 * Sets no images, so the layout's default drawables show until updateViews runs.
	 */
	public final void refreshWidget(Context context, int[] appWidgetIds) {
		final RemoteViews views = new RemoteViews(
			context.getPackageName(),
			R.layout.appwidget_eq
		);
		bindClickIntents(context, views, false);
		pushUpdate(context, appWidgetIds, views);
	}

	public final boolean hasAppWidgets(Context context) {
		boolean weHaveWidgets = false;
		try {
			// No placed instances, or any exception, gives false.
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
		// Naming EQService makes the intent explicit, so only that service gets the toggle action.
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
		// BUNDLE_KEY picks which EQActivity screen opens; the bass and volume intents differ only
		// in this value.
		bassIntent.putExtra("BUNDLE_KEY", "goto_eq_02.EQActivity.Bass");
		bassIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent volumeIntent = BroadcastHelper.explicitIntent(context,
			EQActivity.class);
		volumeIntent.putExtra("BUNDLE_KEY", "goto_eq_03.EQActivity.Volume");
		volumeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each binding has its own try, so one failure still leaves the other buttons bound.
		try {
			views.setOnClickPendingIntent(R.id.bassboost_icon, 
				BroadcastHelper.activityPendingIntent(context, bassIntent));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		try {
			views.setOnClickPendingIntent(R.id.volume_icon, 
				BroadcastHelper.activityPendingIntent(context, volumeIntent));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		// The four widget volume levels: start commands that EQService applies with doWithWidgetVolume.
		ActionNames names = ActionNames.Companion.getInstance(context);
		String[] levelActions = {names.getWidgetLevelAction0(), names.getWidgetLevelAction1(),
			names.getWidgetLevelAction2(), names.getWidgetLevelAction3()};
		int[] levelButtons = {R.id.widget_level_0, R.id.widget_level_1, R.id.widget_level_2, R.id.widget_level_3};
		// Actions and button ids are paired by index, so both arrays need the same order and
		// length.
		for(int i = 0; i < levelButtons.length; i++) {
			Intent levelIntent = BroadcastHelper.actionIntent(context, levelActions[i]);
			levelIntent.setComponent(serviceName);
			try {
				views.setOnClickPendingIntent(levelButtons[i],
					BroadcastHelper.servicePendingIntent(context, levelIntent));
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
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
			R.layout.appwidget_eq
		);
		final Random rand = new Random();
		if(service.isEnabled()) {
			// Each bar gets its own random image; for example, nextInt(5) returning 3 shows
			// widget_eq_level_3.
			if(service.isPlaying()) {
				views.setImageViewResource(R.id.widget_vp_1, levelIcons[rand.nextInt(5)]);
				views.setImageViewResource(R.id.widget_vp_2, levelIcons[rand.nextInt(5)]);
				views.setImageViewResource(R.id.widget_vp_3, levelIcons[rand.nextInt(5)]);
			}
			else {
				views.setImageViewResource(R.id.widget_vp_1, levelIcons[0]);
				views.setImageViewResource(R.id.widget_vp_2, levelIcons[0]);
				views.setImageViewResource(R.id.widget_vp_3, levelIcons[0]);
			}
			views.setImageViewResource(R.id.widget_icon, R.drawable.widget_eq_on);
			views.setImageViewResource(R.id.bassboost_icon, R.drawable.widget_bass_on);
		}
		else {
			views.setImageViewResource(R.id.widget_vp_1, levelIcons[0]);
			views.setImageViewResource(R.id.widget_vp_2, levelIcons[0]);
			views.setImageViewResource(R.id.widget_vp_3, levelIcons[0]);
			views.setImageViewResource(R.id.widget_icon, R.drawable.widget_eq_off);
			views.setImageViewResource(R.id.bassboost_icon, R.drawable.widget_bass_off);
		}
		// Handlers are bound again because a full updateAppWidget replaces the previous views and
		// their click handlers.
		bindClickIntents(service, views, false);
		pushUpdate(service, appWidgetIds, views);
	}

	public final void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Null ids, as updateIfInstalled passes, update every instance of this provider class;
			// failures are printed, not rethrown.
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
