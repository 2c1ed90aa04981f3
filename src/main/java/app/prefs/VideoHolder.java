package app.prefs;

/**
 * Marker type for a builder's remove hook. TransitionListener casts it to RemoveViewListener.
 */
public interface VideoHolder {
}
