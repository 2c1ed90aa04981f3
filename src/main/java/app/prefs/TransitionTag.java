/*
 * Empty marker type for a builder's start action; the start callback casts it to ShowListener.
 */
package app.prefs;

public interface TransitionTag {
}
