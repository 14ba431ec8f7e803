package unnamed;

/** A task ThreadUtils runs; an exception it throws is logged, not raised. */
public interface SafeRunnable extends Runnable {
}
