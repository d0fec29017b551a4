/*
 * Runs the visualizer widget: three bars, a toggle icon and a volume shortcut. onUpdate pushes a
 * layout with only click handlers and broadcasts a request for a state update. updateViews picks
 * the bar images from service.isEnabled() and service.isPlaying(), sets the toggle image, binds
 * the handlers, and passes the views to pushUpdate. pushUpdate targets the given ids, or every
 * instance of this provider when the ids are null.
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

public class VisualizerAppWidgetProvider extends AppWidgetProvider {

	public static VisualizerAppWidgetProvider instance;

	/**
	 * Shared instance for callers outside the framework, created on first use.
	 */
	public static synchronized VisualizerAppWidgetProvider getInstance() {
		if(VisualizerAppWidgetProvider.instance == null) {
			VisualizerAppWidgetProvider.instance = new VisualizerAppWidgetProvider();
		}
		return VisualizerAppWidgetProvider.instance;
	}
	
	/**
	 * Four bar images, one fewer than the equalizer widget, so updateViews uses nextInt(4); index
	 * 0 is the idle image.
	 */
	public int[] levelIcons = new int[] {
		R.drawable.widget_vis_level_0,
		R.drawable.widget_vis_level_1,
		R.drawable.widget_vis_level_2,
		R.drawable.widget_vis_level_3,
	};

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refreshWidget(context, appWidgetIds);
		if(context != null) {
			Intent intentUpdate = BroadcastHelper.actionIntent(context, 
				"music.volume.equalizer.bassbooster.virtualizer.musicservice"
			);
			// This command string marks the request as coming from the visualizer widget.
			intentUpdate.putExtra("command", "visualizerappwidgetupdate");
			intentUpdate.putExtra("appWidgetIds", appWidgetIds);
			intentUpdate.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			context.sendBroadcast(intentUpdate);
		}
	}

	/**
	 * Sets no images, so the layout's defaults show until updateViews runs.
	 */
	public final void refreshWidget(Context context, int[] appWidgetIds) {
		final RemoteViews views = new RemoteViews(
			context.getPackageName(),
			R.layout.appwidget_visualizer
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
		toggleIntent.setComponent(serviceName);
		// One try covers both bindings, so an exception on the toggle leaves the volume icon
		// without a handler.
		try {
			views.setOnClickPendingIntent(R.id.widget_icon, 
				BroadcastHelper.servicePendingIntent(context, toggleIntent));
			Intent volumeIntent = BroadcastHelper.explicitIntent(context,
				EQActivity.class);
			// BUNDLE_KEY selects the EQActivity volume screen.
			volumeIntent.putExtra("BUNDLE_KEY", "goto_eq_03.EQActivity.Volume");
			volumeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			views.setOnClickPendingIntent(R.id.volume_icon, 
				BroadcastHelper.activityPendingIntent(context, volumeIntent));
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
			R.layout.appwidget_visualizer
		);
		final Random rand = new Random();
		if(service.isEnabled()) {
			// Random images appear only while the equalizer is on and playing; for example,
			// nextInt(4) returning 2 shows widget_vis_level_2. Paused or off sets all three bars
			// to level 0.
			if(service.isPlaying()) {
				views.setImageViewResource(R.id.widget_vp_1, levelIcons[rand.nextInt(4)]);
				views.setImageViewResource(R.id.widget_vp_2, levelIcons[rand.nextInt(4)]);
				views.setImageViewResource(R.id.widget_vp_3, levelIcons[rand.nextInt(4)]);
			}
			else {
				views.setImageViewResource(R.id.widget_vp_1, levelIcons[0]);
				views.setImageViewResource(R.id.widget_vp_2, levelIcons[0]);
				views.setImageViewResource(R.id.widget_vp_3, levelIcons[0]);
			}
			views.setImageViewResource(R.id.widget_icon, R.drawable.widget_toggle_on);
		}
		else {
			views.setImageViewResource(R.id.widget_vp_1, levelIcons[0]);
			views.setImageViewResource(R.id.widget_vp_2, levelIcons[0]);
			views.setImageViewResource(R.id.widget_vp_3, levelIcons[0]);
			views.setImageViewResource(R.id.widget_icon, R.drawable.widget_toggle_off);
		}
		// A full updateAppWidget replaces the previous views, so the handlers must be bound on
		// each new RemoteViews.
		bindClickIntents(service, views, false);
		pushUpdate(service, appWidgetIds, views);
	}

	public final void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// updateIfInstalled passes null, which reaches every instance of this class;
			// exceptions are printed and swallowed.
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
