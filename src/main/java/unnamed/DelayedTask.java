package unnamed;

/** A task ThreadUtils runs later on the main thread. */
public interface DelayedTask extends Runnable {
}
