package audio.engine;

/**
 * Base of the listener interfaces in AudioCallbacks; AudioEngine.setCallback takes any of them.
 */
public interface AudioCallback {
}
