package io.dcloud.videoplayer.player;

/**
 * Stand-in for DKPlayer's PlayerConfig (copied into the app's namespace and missing): the options
 * the app sets, built with PlayerConfig.Builder.
 */
public class PlayerConfig {

    /** Turn to landscape when the player goes full screen. */
    public final boolean autoRotate;

    private PlayerConfig(Builder builder) {
        this.autoRotate = builder.autoRotate;
    }

    public static class Builder {

        private boolean autoRotate;

        public Builder() {
        }

        public Builder autoRotate() {
            autoRotate = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
