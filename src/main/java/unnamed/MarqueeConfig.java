package unnamed;

import androidx.annotation.DrawableRes;

/** Sets the edge-lighting look that MarqueeSettings hands to the marquee views and dialogs. */
public final class MarqueeConfig {
    private MarqueeConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int titleColor = MarqueeSettings.textColor;
        private int titleBackgroundColor = MarqueeSettings.backgroundColor;
        private int buttonColor = MarqueeSettings.buttonColor;
        private boolean showButton = MarqueeSettings.accentButtons;
        private int switchOnColor = MarqueeSettings.switchOnColor;
        private int switchOffColor = MarqueeSettings.switchOffColor;
        private int seekBarColor = MarqueeSettings.seekColor;
        private int seekBarThumbColor = MarqueeSettings.seekThumbColor;
        private int checkedColor = MarqueeSettings.accentColor;
        private int checkedIcon = MarqueeSettings.onIcon;

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder titleBackgroundColor(int color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder buttonColor(int color) {
            buttonColor = color;
            return this;
        }

        /** Save and Cancel take the accent colour. */
        public Builder showButton(boolean show) {
            showButton = show;
            return this;
        }

        public Builder switchOnColor(int color) {
            switchOnColor = color;
            return this;
        }

        public Builder switchOffColor(int color) {
            switchOffColor = color;
            return this;
        }

        public Builder seekBarColor(int color) {
            seekBarColor = color;
            return this;
        }

        public Builder seekBarThumbColor(int color) {
            seekBarThumbColor = color;
            return this;
        }

        public Builder checkedColor(int color) {
            checkedColor = color;
            return this;
        }

        public Builder checkedIcon(@DrawableRes int icon) {
            checkedIcon = icon;
            return this;
        }

        /** The marquee screens draw no unchecked, radio or divider art: these are taken and unused. */
        public Builder uncheckedIcon(@DrawableRes int icon) {
            return this;
        }

        public Builder radioCheckedIcon(@DrawableRes int icon) {
            return this;
        }

        public Builder radioUncheckedIcon(@DrawableRes int icon) {
            return this;
        }

        public Builder dividerColor(int color) {
            return this;
        }

        public Builder darkMode(boolean dark) {
            return this;
        }

        public void commit() {
            MarqueeSettings.textColor = titleColor;
            MarqueeSettings.backgroundColor = titleBackgroundColor;
            MarqueeSettings.buttonColor = buttonColor;
            MarqueeSettings.accentButtons = showButton;
            MarqueeSettings.switchOnColor = switchOnColor;
            MarqueeSettings.switchOffColor = switchOffColor;
            MarqueeSettings.seekColor = seekBarColor;
            MarqueeSettings.seekThumbColor = seekBarThumbColor;
            MarqueeSettings.accentColor = checkedColor;
            MarqueeSettings.onIcon = checkedIcon;
        }
    }
}
