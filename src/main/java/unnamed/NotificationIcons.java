package unnamed;

/**
 * The notification's small icons for the equalizer on and off, set once by the application
 * through {@link #builder()} and read by the service.
 */
public final class NotificationIcons {
    private static int iconOn;
    private static int iconOff;
    private static boolean enabled;

    private NotificationIcons() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static int getIconOn() {
        return iconOn;
    }

    public static int getIconOff() {
        return iconOff;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static final class Builder {
        private int iconOn;
        private int iconOff;
        private boolean enabled;

        public Builder setIconOn(int iconOn) {
            this.iconOn = iconOn;
            return this;
        }

        public Builder setIconOff(int iconOff) {
            this.iconOff = iconOff;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public void apply() {
            NotificationIcons.iconOn = iconOn;
            NotificationIcons.iconOff = iconOff;
            NotificationIcons.enabled = enabled;
        }
    }
}
