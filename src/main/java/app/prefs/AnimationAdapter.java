package app.prefs;

/**
 * Marker type for what AnimationPreDrawListener animates. It casts it to MediaControls.ShowAnimation.
 */
public interface AnimationAdapter {
}
