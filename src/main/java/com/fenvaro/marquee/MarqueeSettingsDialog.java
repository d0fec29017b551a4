/*
 * Shows a dialog for the marquee effect's settings: an on/off switch, width and speed seek bars, a
 * horizontal list of editable colors, a floating-preview checkbox and a link to a further settings
 * screen. Values are read from the "setting_preference" SharedPreferences when the dialog is
 * created. Changes are previewed live on the gradient and mask views passed to the constructor.
 * They are written back by the save button or before the further screen opens. The constructor
 * only stores references, and onCreate then runs initViews, applyTheme and refreshSettingsState in
 * that order, since the later two use views found by the first. The host activity feeds its
 * activity results and permission changes back through onSettingsActivityResult and
 * syncFloatingCheckBox, and the anonymous listeners reach the dialog's state through the static
 * accessors at the end.
 */
package com.fenvaro.marquee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.marquee.ui.MarqueeSettings3Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.Backgrounds;
import unnamed.ColorItem;
import unnamed.ColorPickerCallbacks;
import unnamed.ColorPickerDialog;
import unnamed.ColorStore;
import unnamed.CompoundButtonTint;
import unnamed.MarqueeGradientHelper;
import unnamed.MarqueePrefs;
import unnamed.MarqueeSettings;
import unnamed.OverlayPermission;

public class MarqueeSettingsDialog extends androidx.appcompat.app.AppCompatDialog implements ColorAdapter.Listener {

    /**
     * Weak handle to the host activity. The code here calls get() and uses the result directly, so
     * the activity must still be alive whenever the dialog reads preferences, starts pickers or
     * updates gradients.
     */
    public WeakReference<Activity> activityRef;
    public ConstraintLayout rootLayout;
    public MarqueeSeekBarView widthSeekBar;
    public MarqueeSeekBarView speedSeekBar;
    public MarqueeSwitchButton marqueeSwitch, switchIcon;
    public MarqueeSwitchButton2 switchBg;
    public TextView titleView, widthValueView, speedValueView, widthIconView, speedIconView, moreView;
    public TextView saveView, cancelView;
    public RecyclerView recyclerView;
    public RelativeLayout floatingLayout;
    public ConstraintLayout moreLayout;
    public AppCompatCheckBox floatingCheckBox;

    /**
     * When true, initViews hides the width row, but the width seek bar is still set up, so
     * saveSettings still writes its value.
     */
    public boolean hideWidth = false;

    /**
     * Pixel width forced onto the root layout; 0 keeps the width the layout file gives.
     */
    public int width = 0;

    public MarqueeSettingsListener listener;

    /**
     * Snapshot of the enable and floating flags taken in onCreate. Cancel writes these back,
     * undoing the enable switch, which writes its preference at once, and undoing the floating
     * flag, which initViews and the checkbox may overwrite while the dialog is open.
     */
    public boolean enabled, floatingEnable;
    /**
     * The floating state as last decided by the dialog, which may differ from what the user
     * tapped. It drives the more row's alpha and enabled state and the visibility of gradientView.
     */
    public boolean floatingChecked;

    public SharedPreferences prefs;

    /**
     * The same list object is handed to the adapter, so edits made here appear after the matching
     * notify call. The adapter shows one extra add cell after the last color: refreshSettingsState
     * redraws index size() and onColorAddClick inserts at size().
     */
    public ArrayList<ColorItem> colorList;
    public ColorAdapter adapter;

    /**
     * Last array built by pushColors, always one entry longer than colorList.
     */
    public int [] colors;

    /**
     * External preview views that mirror width, speed and colors live; may be null, and every use
     * checks for that.
     */
    public MarqueeSweepGradientView[] gradientViews;

    public MarqueeSweepGradientView gradientView;

    /**
     * Shown while the dialog is open and hidden on save or cancel. onSettingsActivityResult and
     * syncFloatingCheckBox treat "visible" as "dialog active" and do nothing otherwise.
     */
    public MarqueeMaskView maskView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activityRef must already be set, which the constructor does, because the preferences are
        // opened through it.
        super.onCreate(savedInstanceState);

        Log.v("MarqueeSettingsDialog", "onCreate");

        setContentView(R.layout.marquee_dialog_settings);

        prefs = activityRef.get().getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
        boolean firstEnterMarqueeActivity = prefs.getBoolean("first_enter_marquee_activity", true);

        // On the very first open, the marquee is switched on and the flag is cleared, so the false
        // default read below applies only when the key was never written.
        if (firstEnterMarqueeActivity) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_enter_marquee_activity", false);
            editor.putBoolean("marquee_enable", true);
            editor.apply();
        }

        // These values are captured before initViews, which rewrites the floating preference, so
        // cancel can restore what was stored before the dialog opened.
        enabled = prefs.getBoolean("marquee_enable", false);
        floatingEnable = prefs.getBoolean("marquee_floating_enable", false);

        // initViews must run first: applyTheme and refreshSettingsState dereference the views it
        // finds.
        initViews();
        applyTheme();

        refreshSettingsState();
    }

    @Override
    public void onDetachedFromWindow() {
        // Sets the adapter's click listener back to this dialog, undoing the null listener that
        // refreshSettingsState installs when the marquee is disabled.
        super.onDetachedFromWindow();
        adapter.setListener(this);
    }

    /**
     * Stores the arguments only; no view exists until onCreate. gradientViews, maskView and
     * gradientView may each be null, and width 0 means "use the layout's width".
     */
    public MarqueeSettingsDialog(Activity activity, int width, boolean hideWidth, MarqueeSweepGradientView[] gradientViews, MarqueeMaskView maskView, MarqueeSweepGradientView gradientView) {
        super(activity, R.style.marquee_dialog);
        setOwnerActivity(activity);
        this.activityRef = new WeakReference<>(activity);
        this.hideWidth = hideWidth;
        this.width = width;
        this.gradientViews = gradientViews;
        this.maskView = maskView;
        this.gradientView = gradientView;

        Log.v("MarqueeSettingsDialog", "build MarqueeSettingsDialog");
    }


    /**
     * Callbacks that let the host mirror live edits. onWidthTouchChanged reports when a finger
     * goes down on or lifts off the width bar, and onRefresh fires at the start of every
     * refreshSettingsState.
     */
    public interface MarqueeSettingsListener {
        void onColorsChanged(int[] colors);
        void onWidthChanged(int width);
        void onWidthTouchChanged(boolean touching);
        void onSpeedChanged(int speed);
        void onSettingsSaved();
        void onRefresh();
    }


    public final void initViews() {
        rootLayout = findViewById(R.id.rootLinLayout);
        if (rootLayout != null) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            // A width of 0 leaves the layout params untouched.
            if (width != 0) {
                layoutParams.width = width;
                rootLayout.setLayoutParams(layoutParams);
            }
        }
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
        marqueeSwitch = findViewById(R.id.marqueeSwitch);
        switchIcon = findViewById(R.id.marqueeSwitch2_icon);
        switchBg = findViewById(R.id.marqueeSwitch2_bg);
        // The icon-style switch pair is used only when icon mode is on and an accent color is set,
        // because accent 0 means "no accent" throughout this class. Listeners are attached to both
        // switch kinds below, so whichever is visible works.
        if (MarqueeSettings.isIconSwitchMode()&& MarqueeSettings.getAccentColor()!=0) {
            marqueeSwitch.setVisibility(View.GONE);
            switchIcon.setVisibility(View.VISIBLE);
            switchBg.setVisibility(View.VISIBLE);
        } else {
            marqueeSwitch.setVisibility(View.VISIBLE);
            switchIcon.setVisibility(View.GONE);
            switchBg.setVisibility(View.GONE);
        }
        marqueeSwitch.setOnchangeListener(new MarqueeSwitchButton.OnChangeListener() {
            @Override
            public void onChanged(boolean enabled) {
                // The toggle is written to preferences at once rather than on save, then
                // refreshSettingsState re-reads it to enable or disable the other controls. Cancel
                // later restores the snapshot taken in onCreate.
                SharedPreferences.Editor editor = getPrefs(MarqueeSettingsDialog.this).edit();
                editor.putBoolean("marquee_enable", enabled);
                editor.apply();
                refreshState(MarqueeSettingsDialog.this);
            }
        });
        switchIcon.setOnchangeListener(new MarqueeSwitchButton.OnChangeListener() {
            @Override
            public void onChanged(boolean enabled) {
                SharedPreferences.Editor editor = getPrefs(MarqueeSettingsDialog.this).edit();
                editor.putBoolean("marquee_enable", enabled);
                editor.apply();
                refreshState(MarqueeSettingsDialog.this);
            }
        });
        if (hideWidth) {
            RelativeLayout widthLayout = findViewById(R.id.widthRelLayout);
            if (widthLayout != null) {
                widthLayout.setVisibility(View.GONE);
            }
        }

        titleView = findViewById(R.id.titleTv);
        widthIconView = findViewById(R.id.widthIcon);
        speedIconView = findViewById(R.id.speedIcon);
        widthValueView = findViewById(R.id.widthTv);
        speedValueView = findViewById(R.id.speedTv);
        widthSeekBar = findViewById(R.id.widthView);
        speedSeekBar = findViewById(R.id.speedView);

        saveView = findViewById(R.id.marquee_save);
        cancelView = findViewById(R.id.marquee_cancel);
        // Cancel writes back only the enable and floating flags from onCreate; it does not call
        // saveSettings, so width, speed and color edits are not stored. It then runs the same
        // teardown as save: it notifies the listener, hides the mask, updates the gradients and
        // hides the floating preview.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarqueePrefs.setMarqueeEnabled(getActivityRef(MarqueeSettingsDialog.this).get(), isEnabledFlag(MarqueeSettingsDialog.this));
                MarqueePrefs.setFloatingEnabled(getActivityRef(MarqueeSettingsDialog.this).get(), isFloatingEnableFlag(MarqueeSettingsDialog.this));
                if (getListener(MarqueeSettingsDialog.this) != null) {
                    getListener(MarqueeSettingsDialog.this).onSettingsSaved();
                }
                if (getMaskView(MarqueeSettingsDialog.this) != null) {
                    getMaskView(MarqueeSettingsDialog.this).setVisibility(View.GONE);
                }
                if (getGradientViews(MarqueeSettingsDialog.this) != null) {
                    // A missing AudioManager counts as "no music playing" for the gradient update.
                    AudioManager audioManager = (AudioManager) getActivityRef(MarqueeSettingsDialog.this).get().getSystemService(Context.AUDIO_SERVICE);
                    boolean isMusicPlaying = (audioManager != null) ? audioManager.isMusicActive() : false;
                    MarqueeHelper.updateGradients(getActivityRef(MarqueeSettingsDialog.this).get(), getGradientViews(MarqueeSettingsDialog.this), isMusicPlaying, false);
                }
                if (getGradientView(MarqueeSettingsDialog.this) != null) {
                    getGradientView(MarqueeSettingsDialog.this).setVisibility(View.GONE);
                }
                MarqueeSettingsDialog.this.dismiss();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an owner activity, the settings are saved only once
                // MarqueeHelper.confirmSave calls onConfirmed. Without one, the else branch saves
                // at once. Both paths run the same steps in the same order: save, notify, hide the
                // mask, update the gradients, hide the floating preview and dismiss.
                if (getOwnerActivity() != null) {
                    MarqueeHelper.confirmSave(getOwnerActivity(), new MarqueeHelper.Callback() {
                        @Override
                        public void onConfirmed() {
                            saveSettingsStatic(MarqueeSettingsDialog.this);
                            if (getListener(MarqueeSettingsDialog.this) != null) {
                                getListener(MarqueeSettingsDialog.this).onSettingsSaved();
                            }
                            if (getMaskView(MarqueeSettingsDialog.this) != null) {
                                getMaskView(MarqueeSettingsDialog.this).setVisibility(View.GONE);
                            }
                            if (getGradientViews(MarqueeSettingsDialog.this) != null) {
                                AudioManager audioManager = (AudioManager) getActivityRef(MarqueeSettingsDialog.this).get().getSystemService(Context.AUDIO_SERVICE);
                                boolean isMusicPlaying = (audioManager != null) ? audioManager.isMusicActive() : false;
                                MarqueeHelper.updateGradients(getActivityRef(MarqueeSettingsDialog.this).get(), getGradientViews(MarqueeSettingsDialog.this), isMusicPlaying, false);
                            }
                            if (getGradientView(MarqueeSettingsDialog.this) != null) {
                                getGradientView(MarqueeSettingsDialog.this).setVisibility(View.GONE);
                            }
                            MarqueeSettingsDialog.this.dismiss();
                        }
                    });
                } else {
                    saveSettingsStatic(MarqueeSettingsDialog.this);
                    if (getListener(MarqueeSettingsDialog.this) != null) {
                        getListener(MarqueeSettingsDialog.this).onSettingsSaved();
                    }
                    if (getMaskView(MarqueeSettingsDialog.this) != null) {
                        getMaskView(MarqueeSettingsDialog.this).setVisibility(View.GONE);
                    }
                    if (getGradientViews(MarqueeSettingsDialog.this) != null) {
                        AudioManager audioManager = (AudioManager) getActivityRef(MarqueeSettingsDialog.this).get().getSystemService(Context.AUDIO_SERVICE);
                        boolean isMusicPlaying = (audioManager != null) ? audioManager.isMusicActive() : false;
                        MarqueeHelper.updateGradients(getActivityRef(MarqueeSettingsDialog.this).get(), getGradientViews(MarqueeSettingsDialog.this), isMusicPlaying, false);
                    }
                    if (getGradientView(MarqueeSettingsDialog.this) != null) {
                        getGradientView(MarqueeSettingsDialog.this).setVisibility(View.GONE);
                    }
                    MarqueeSettingsDialog.this.dismiss();
                }
            }
        });

        // Button text uses the accent only when accent buttons are enabled and an accent exists;
        // the backgrounds below need only the accent.
        if (MarqueeSettings.isAccentButtons()&&MarqueeSettings.getAccentColor()!=0) {
            cancelView.setTextColor(MarqueeSettings.getAccentColor());
            saveView.setTextColor(MarqueeSettings.getAccentColor());
        }else {
            cancelView.setTextColor(MarqueeSettings.getButtonColor());
            saveView.setTextColor(MarqueeSettings.getButtonColor());
        }
        if (MarqueeSettings.getAccentColor() != 0) {
            cancelView.setBackground(Backgrounds.create(MarqueeSettings.getAccentColor()));
            saveView.setBackground(Backgrounds.create(MarqueeSettings.getAccentColor()));
        } else {
            cancelView.setBackground(Backgrounds.create(Color.WHITE));
            saveView.setBackground(Backgrounds.create(Color.WHITE));
        }

        // Width is stored zero-based and shown one higher, so the default stored value 2 is shown
        // as "3". Speed is shown as stored, default 5.
        int width = prefs.getInt("marquee_width", 2);
        int speed = prefs.getInt("marquee_speed", 5);

        widthValueView.setText(String.valueOf(width + 1));
        speedValueView.setText(String.valueOf(speed));

        widthSeekBar.setEnable(true);
        widthSeekBar.setColor(MarqueeSettings.getWidthSeekColor(), true);
        // The ranges 10 and 15 are the seek bars' maximums, and saveSettings stores whatever value
        // the bars report.
        widthSeekBar.setMaxValue(10);
        widthSeekBar.setInitProgress(width);
        widthSeekBar.setOnSeekBarChangeListener(new MarqueeSeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser, boolean isTouch) {
                // Every move pushes the new width to the listener, each gradient view and the
                // floating preview, so the effect updates live. Nothing is persisted until save or
                // the more row.
                if (getListener(MarqueeSettingsDialog.this) != null) {
                    getListener(MarqueeSettingsDialog.this).onWidthChanged(progress);
                }
                if (getGradientViews(MarqueeSettingsDialog.this) != null) {
                    for (int i = 0; i < getGradientViews(MarqueeSettingsDialog.this).length; i++) {
                        getGradientViews(MarqueeSettingsDialog.this)[i].setWidth(progress);
                    }
                }
                // The +1 keeps the label consistent with the initial text: a progress of 4 shows
                // "5".
                getWidthValueView(MarqueeSettingsDialog.this).setText(String.valueOf(progress + 1));
                if (getGradientView(MarqueeSettingsDialog.this) != null) {
                    getGradientView(MarqueeSettingsDialog.this).setWidth(progress);
                }
            }
        });
        widthSeekBar.setOnSeekBarTouchListener(new MarqueeSeekBarView.OnSeekBarTouchListener() {
            @Override
            public void onTouchStateChanged(boolean isTouch) {
                // Forwards only the touch start and end, separately from the value changes above.
                if (getListener(MarqueeSettingsDialog.this) != null) {
                    getListener(MarqueeSettingsDialog.this).onWidthTouchChanged(isTouch);
                }
            }
        });
        speedSeekBar.setEnable(true);
        speedSeekBar.setColor(MarqueeSettings.getSpeedSeekColor(), true);
        speedSeekBar.setMaxValue(15);
        speedSeekBar.setInitProgress(speed);
        speedSeekBar.setOnSeekBarChangeListener(new MarqueeSeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser, boolean isTouch) {
                // Speed is forwarded as the gradients' base rotation, and the label shows it
                // unchanged.
                if (getListener(MarqueeSettingsDialog.this) != null) {
                    getListener(MarqueeSettingsDialog.this).onSpeedChanged(progress);
                }

                if (getGradientViews(MarqueeSettingsDialog.this) != null) {
                    for (int i = 0; i < getGradientViews(MarqueeSettingsDialog.this).length; i++) {
                        getGradientViews(MarqueeSettingsDialog.this)[i].setBaseRotate(progress);
                    }
                }
                getSpeedValueView(MarqueeSettingsDialog.this).setText(String.valueOf(progress));
                if (getGradientView(MarqueeSettingsDialog.this) != null) {
                    getGradientView(MarqueeSettingsDialog.this).setBaseRotate(progress);
                }
            }
        });

        recyclerView = findViewById(R.id.marqueeRecView);

        recyclerView.setHasFixedSize(true);
        // The list scrolls horizontally. Colors come from ColorStore, and the same list instance
        // goes to the adapter, so later in-place edits need only notify calls.
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get(), LinearLayoutManager.HORIZONTAL, false));
        colorList = ColorStore.getInstance(activityRef.get()).loadColors();
        adapter = new ColorAdapter(activityRef.get(), colorList);
        recyclerView.setAdapter(adapter);
        // The floating option is on only when floating is supported and overlay permission is
        // granted, and the stored preference is overwritten with that result as soon as the dialog
        // builds. The same test is repeated once the checkbox is found, and that second result is
        // what the box shows.
        floatingChecked = MarqueePrefs.isFloatingSupported(activityRef.get()) && OverlayPermission.getInstance().hasPermission(activityRef.get());
        MarqueePrefs.setFloatingEnabled(activityRef.get(), floatingChecked);
        floatingCheckBox = findViewById(R.id.floatingCheckBox);
        floatingChecked = MarqueePrefs.isFloatingSupported(activityRef.get()) &&OverlayPermission.getInstance().hasPermission(activityRef.get());
        floatingCheckBox.setChecked(floatingChecked);
        MarqueePrefs.setFloatingEnabled(activityRef.get(), floatingChecked);
        floatingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setFloatingEnabled may turn the option back off when permission is missing. That
                // is why the more row and preview below follow floatingChecked, not isChecked. In
                // that case setChecked(false) inside it fires this listener again with false,
                // which also runs the disable branch.
                setFloatingEnabledStatic(MarqueeSettingsDialog.this, isChecked);
                getMoreLayout(MarqueeSettingsDialog.this).setAlpha(isFloatingChecked(MarqueeSettingsDialog.this) ? 1.0f : 0.5f);
                getMoreLayout(MarqueeSettingsDialog.this).setEnabled(isFloatingChecked(MarqueeSettingsDialog.this));
                if (getGradientView(MarqueeSettingsDialog.this) != null) {
                    getGradientView(MarqueeSettingsDialog.this).setVisibility(isFloatingChecked(MarqueeSettingsDialog.this) ? View.VISIBLE : View.GONE);
                }
            }
        });
        floatingLayout = findViewById(R.id.floatingRelLayout);
        floatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the checkbox through its own click handling,
                // so the listener above runs.
                getFloatingCheckBox(MarqueeSettingsDialog.this).performClick();
            }
        });
        moreLayout = findViewById(R.id.cl_settings_more);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current values are saved first so the next screen reads them. Request code 22 is
                // the one onSettingsActivityResult handles to reload them afterwards.
                saveSettingsStatic(MarqueeSettingsDialog.this);
                getOwnerActivity().startActivityForResult(new Intent(getOwnerActivity(), MarqueeSettings3Activity.class), 22);
            }
        });
        moreView = findViewById(R.id.moreTv);
        // The more row is dimmed to half alpha and disabled while floating is off; the checkbox
        // listener keeps this in sync later.
        moreLayout.setAlpha(floatingChecked ? 1.0f : 0.5f);
        moreLayout.setEnabled(floatingChecked);


    }

    public final void applyTheme() {
        if (MarqueeSettings.getAccentColor() != 0) {
            // Accent 0 again means "no accent", and white backgrounds are used in that case.
            floatingLayout.setBackground(Backgrounds.create(MarqueeSettings.getAccentColor()));
            moreLayout.setBackground(Backgrounds.create(MarqueeSettings.getAccentColor()));
        } else {
            floatingLayout.setBackground(Backgrounds.create(Color.WHITE));
            moreLayout.setBackground(Backgrounds.create(Color.WHITE));
        }

        // Both checked and unchecked states use the accent color, so the box tint does not change
        // with its state. With no accent color (0) the button color is used instead.
        int boxColor = MarqueeSettings.getAccentColor() != 0 ? MarqueeSettings.getAccentColor() : MarqueeSettings.getButtonColor();
        // The first entry matches the unchecked state, because a negative attribute means the
        // state is absent; the second matches the checked state.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };
        ColorStateList stateList = new ColorStateList(states,
                new int[]{
                        boxColor,
                        boxColor,
                });
        CompoundButtonTint.setTint(floatingCheckBox, stateList);

        rootLayout.setBackgroundColor(MarqueeSettings.getBackgroundColor());
        int textColor = MarqueeSettings.getTextColor();
        titleView.setTextColor(textColor);
        widthIconView.setTextColor(textColor);
        speedIconView.setTextColor(textColor);
        widthValueView.setTextColor(textColor);
        speedValueView.setTextColor(textColor);
        moreView.setTextColor(textColor);

        widthSeekBar.setEnable(true);
        // This replaces the per-bar colors that initViews set with the shared seek color and
        // enables both bars. refreshSettingsState, which runs next, then enables or greys them
        // according to the stored enable flag.
        widthSeekBar.setColor(MarqueeSettings.getSeekColor(), true);
        speedSeekBar.setEnable(true);
        speedSeekBar.setColor(MarqueeSettings.getSeekColor(), true);
    }

    public final void refreshSettingsState() {
        // Reads marquee_enable from preferences rather than the onCreate snapshot, so it reflects
        // switch toggles made while the dialog is open. It is called after each toggle and after
        // returning from the more screen.
        if (listener != null) {
            listener.onRefresh();
        }
        if (gradientViews != null) {
            MarqueeHelper.resetGradients(activityRef.get(), gradientViews, true, false);
        }
        boolean enabled = prefs.getBoolean("marquee_enable", false);
        // Both switch styles get the state, so whichever is visible shows it correctly.
        marqueeSwitch.setIsShow(enabled);
        marqueeSwitch.setOnBitmap(MarqueeSettings.getOnBitmap());
        switchBg.setIsShow(enabled);
        switchIcon.setIsShow(enabled);
        widthSeekBar.setEnable(enabled);
        widthSeekBar.setColor(MarqueeSettings.getSeekColor(), enabled);
        speedSeekBar.setEnable(enabled);
        speedSeekBar.setColor(MarqueeSettings.getSeekColor(), enabled);
        recyclerView.setEnabled(enabled);
        // When the marquee is disabled, the adapter gets no listener, so taps on colors or on the
        // add cell do nothing.
        adapter.setListener(enabled ? this : null);
        // Index colorList.size() is the add cell after the last color, redrawn so it reflects the
        // new enabled state.
        adapter.notifyItemChanged(colorList.size());
        floatingLayout.setEnabled(enabled);
        floatingCheckBox.setEnabled(enabled);
        // The more row needs both the marquee and the floating option on.
        moreLayout.setEnabled(enabled && floatingChecked);
        if (gradientView != null) {
            MarqueeGradientHelper.apply(activityRef.get(), gradientView, floatingChecked);
        }
    }

    /**
     * There are three outcomes. Enabling with overlay permission checks the box and stores true.
     * Enabling without permission starts the permission request, resets the field and box to
     * false, and stores false. Disabling sets the floating mode to 1, unchecks the box and stores
     * false.
     */
    public final void setFloatingEnabled(boolean enabled) {
        floatingChecked = enabled;
        if (floatingChecked) {
            if (OverlayPermission.getInstance().hasPermission(activityRef.get())) {
                floatingCheckBox.setChecked(true);
                MarqueePrefs.setFloatingEnabled(activityRef.get(), true);
            } else {
                floatingChecked = false;
                // After the user grants permission, the host is expected to call
                // onSettingsActivityResult with code 1 or syncFloatingCheckBox to check the box.
                OverlayPermission.getInstance().requestPermission(activityRef.get(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                floatingCheckBox.setChecked(false);
                MarqueePrefs.setFloatingEnabled(activityRef.get(), false);
            }
        } else {
            MarqueePrefs.setFloatingMode(activityRef.get(), 1);
            floatingCheckBox.setChecked(false);
            MarqueePrefs.setFloatingEnabled(activityRef.get(), false);
        }
    }

    public void onSettingsActivityResult(int requestCode) {
        // Results that arrive when the mask is absent or hidden, meaning the dialog is not active,
        // are ignored.
        if (maskView == null || maskView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Code 1 checks the box only if permission is now granted. Setting the box first fires its
        // listener, which runs setFloatingEnabled(true) and updates the more row.
        if (requestCode == 1) {
            if (OverlayPermission.getInstance().hasPermission(activityRef.get())) {
                floatingCheckBox.setChecked(true);
                floatingChecked = true;
                MarqueePrefs.setFloatingEnabled(activityRef.get(), true);
            }
        } else if (requestCode == 22) {
            // Code 22 returns from the more screen: width, speed and colors are reloaded from
            // storage, since that screen may have changed them, using the same defaults and +1
            // label as initViews.
            int width = prefs.getInt("marquee_width", 2);
            int speed = prefs.getInt("marquee_speed", 5);
            widthValueView.setText(String.valueOf(width + 1));
            speedValueView.setText(String.valueOf(speed));
            widthSeekBar.setProgress(width);
            speedSeekBar.setProgress(speed);
            // The list is refilled in place instead of replaced, because the adapter holds this
            // same list object.
            colorList.clear();
            colorList.addAll(ColorStore.getInstance(activityRef.get()).loadColors());
            adapter.notifyDataSetChanged();

            refreshSettingsState();
        }
    }

    public void syncFloatingCheckBox() {
        if (maskView == null || maskView.getVisibility() != View.VISIBLE) {
            return;
        }
        // The two conditions are exact complements, so exactly one branch runs. If any of
        // permission, support or the stored floating switch is missing, the box is unchecked and
        // false is stored. Otherwise the box is checked.
        if (!OverlayPermission.getInstance().hasPermission(activityRef.get()) || !MarqueePrefs.isFloatingSupported(activityRef.get()) || !MarqueePrefs.isFloatingOn(activityRef.get())) {
            if (floatingCheckBox != null) {
                floatingCheckBox.setChecked(false);
                floatingChecked = false;
                MarqueePrefs.setFloatingEnabled(activityRef.get(), false);
            }
        }
        if (OverlayPermission.getInstance().hasPermission(activityRef.get()) && MarqueePrefs.isFloatingOn(activityRef.get()) && MarqueePrefs.isFloatingSupported(activityRef.get())) {
            if (floatingCheckBox != null) {
                // Checking the box fires its listener, which runs setFloatingEnabled(true), and
                // that stores true because permission was just confirmed.
                floatingCheckBox.setChecked(true);
                floatingChecked = true;
            }
        }
    }

    public final void saveSettings() {
        SharedPreferences.Editor editor = prefs.edit();
        // The enable state is taken from marqueeSwitch, width and speed from the seek bars'
        // current values. apply() writes asynchronously, and the colors go separately to
        // ColorStore.
        editor.putBoolean("marquee_enable", marqueeSwitch.isChecked());
        editor.putInt("marquee_width", widthSeekBar.getValue());
        editor.putInt("marquee_speed", speedSeekBar.getValue());
        editor.apply();
        if (colorList != null) {
            ColorStore.getInstance(activityRef.get()).saveColors(colorList);
        }
    }

    public final void pushColors() {
        // The last entry repeats the first one so the sweep gradient closes seamlessly.
        colors = new int[colorList.size() + 1];
        for (int i = 0; i < colors.length; i++) {
            if (i == colors.length - 1) {
                colors[i] = colors[0];
            } else {
                colors[i] = Color.parseColor(colorList.get(i).getHex());
            }
        }
        // The same array reaches the listener, every gradient view and the floating preview.
        if (listener != null) {
            listener.onColorsChanged(colors);
        }
        if (gradientViews != null) {
            for (int i = 0; i < gradientViews.length; i++) {
                gradientViews[i].setColors(colors);
            }
        }
        if (gradientView != null) {
            gradientView.setColors(colors);
        }
    }

    @Override
    public void onColorItemClick(final int position) {
        // The picker opens on the tapped color. Its third argument is true only when more than two
        // colors exist.
        ColorPickerDialog dialog = new ColorPickerDialog(activityRef.get(), Color.parseColor(colorList.get(position).getHex()), this.colorList.size() > 2);
        dialog.setListener(new ColorPickerCallbacks.Listener() {
            @Override
            public void onDelete() {
                if (getColorList(MarqueeSettingsDialog.this).size() > 0) {
                    // Removes the tapped color, rebuilds the gradient colors, then redraws the
                    // whole list, since every later index shifts.
                    getColorList(MarqueeSettingsDialog.this).remove(position);
                    applyColors(MarqueeSettingsDialog.this);
                    getAdapter(MarqueeSettingsDialog.this).notifyDataSetChanged();
                }
            }

            @Override
            public void onColorSelected(int color, String name) {
                if (position >= 0 && position < getColorList(MarqueeSettingsDialog.this).size()) {
                    // The picked color is stored as eight hex digits with alpha first, for example
                    // 0x80FF0000 becomes "#80FF0000", the form pushColors parses back.
                    String hex = String.format("#%08X", color);
                    getColorList(MarqueeSettingsDialog.this).get(position).setHex(hex);
                    getAdapter(MarqueeSettingsDialog.this).notifyItemChanged(position);
                    applyColors(MarqueeSettingsDialog.this);
                }
            }
        });
        dialog.setAlphaEnabled(true);
        dialog.setHexEnabled(true);
        dialog.show();
    }

    @Override
    public void onColorAddClick(final int position) {
        int defaultColor;
        // A new color starts at the accent only when custom colors are enabled and an accent
        // exists; otherwise it starts at the default color.
        if (MarqueeSettings.isCustomColorEnabled() && MarqueeSettings.getAccentColor()!=0) {
            defaultColor = MarqueeSettings.getAccentColor();
        }else {
            defaultColor = MarqueeSettings.getDefaultColor();
        }
        ColorPickerDialog dialog = new ColorPickerDialog(activityRef.get(), defaultColor);
        dialog.setListener(new ColorPickerCallbacks.Listener() {
            @Override
            public void onColorSelected(int color, String name) {
                String hex = String.format("#%08X", color);
                ColorItem item = new ColorItem();
                // The counter is stored with a default of 2 and incremented before use, so the
                // first added color is named with the marquee_color string plus " 3". Because the
                // counter is persisted, numbers keep rising across sessions even after deletions.
                int colorNumber = getPrefs(MarqueeSettingsDialog.this).getInt("marquee_color_name", 2);
                colorNumber++;
                SharedPreferences.Editor editor = getPrefs(MarqueeSettingsDialog.this).edit();
                editor.putInt("marquee_color_name", colorNumber);
                editor.apply();
                item.setName(getActivityRef(MarqueeSettingsDialog.this).get().getResources().getString(R.string.marquee_color) + " " + colorNumber);
                item.setHex(hex);
                // The color goes at the list's end, which is the index of the add cell that was
                // tapped, so position equals the old size.
                getColorList(MarqueeSettingsDialog.this).add(item);
                applyColors(MarqueeSettingsDialog.this);
                // The old "+" position now holds the new color, and a "+" cell follows it.
                getAdapter(MarqueeSettingsDialog.this).notifyItemChanged(position);
                getAdapter(MarqueeSettingsDialog.this).notifyItemInserted(getColorList(MarqueeSettingsDialog.this).size());
                // Scrolls to the new color at index size() - 1, leaving the add cell just after
                // it.
                getRecyclerView(MarqueeSettingsDialog.this).smoothScrollToPosition(getColorList(MarqueeSettingsDialog.this).size() - 1);
            }

            @Override
            public void onDelete() {
            }
        });
        dialog.setAlphaEnabled(true);
        dialog.setHexEnabled(true);
        dialog.show();
    }

    /**
     * The static helpers from here down take the dialog as an explicit argument; the anonymous
     * listeners above call them instead of the fields and methods directly. Each one only reads a
     * field or forwards a call.
     */
    public static void applyColors(MarqueeSettingsDialog dialog) {
        dialog.pushColors();
    }

    public static SharedPreferences getPrefs(MarqueeSettingsDialog dialog) {
        return dialog.prefs;
    }

    public static WeakReference<Activity> getActivityRef(MarqueeSettingsDialog dialog) {
        return dialog.activityRef;
    }

    public static RecyclerView getRecyclerView(MarqueeSettingsDialog dialog) {
        return dialog.recyclerView;
    }

    public static void refreshState(MarqueeSettingsDialog dialog) {
        dialog.refreshSettingsState();
    }

    /**
     * Returns the enable flag captured in onCreate, not the current preference, which is what
     * cancel needs to restore.
     */
    public static boolean isEnabledFlag(MarqueeSettingsDialog dialog) {
        return dialog.enabled;
    }

    public static boolean isFloatingEnableFlag(MarqueeSettingsDialog dialog) {
        return dialog.floatingEnable;
    }

    public static MarqueeSettingsListener getListener(MarqueeSettingsDialog dialog) {
        return dialog.listener;
    }

    public static ArrayList<ColorItem> getColorList(MarqueeSettingsDialog dialog) {
        return dialog.colorList;
    }

    public static ColorAdapter getAdapter(MarqueeSettingsDialog dialog) {
        return dialog.adapter;
    }

    public static MarqueeMaskView getMaskView(MarqueeSettingsDialog dialog) {
        return dialog.maskView;
    }

    public static MarqueeSweepGradientView[] getGradientViews(MarqueeSettingsDialog dialog) {
        return dialog.gradientViews;
    }

    public static MarqueeSweepGradientView getGradientView(MarqueeSettingsDialog dialog) {
        return dialog.gradientView;
    }

    public static void saveSettingsStatic(MarqueeSettingsDialog dialog) {
        dialog.saveSettings();
    }

    public static TextView getWidthValueView(MarqueeSettingsDialog dialog) {
        return dialog.widthValueView;
    }

    public static TextView getSpeedValueView(MarqueeSettingsDialog dialog) {
        return dialog.speedValueView;
    }

    /**
     * Forwards to setFloatingEnabled, which may leave floating off when overlay permission is
     * missing.
     */
    public static void setFloatingEnabledStatic(MarqueeSettingsDialog dialog, boolean isChecked) {
        dialog.setFloatingEnabled(isChecked);
    }

    /**
     * Reflects setFloatingEnabled's decision, which can differ from the isChecked value the
     * checkbox listener received.
     */
    public static boolean isFloatingChecked(MarqueeSettingsDialog dialog) {
        return dialog.floatingChecked;
    }

    public static ConstraintLayout getMoreLayout(MarqueeSettingsDialog dialog) {
        return dialog.moreLayout;
    }

    public static AppCompatCheckBox getFloatingCheckBox(MarqueeSettingsDialog dialog) {
        return dialog.floatingCheckBox;
    }

}
