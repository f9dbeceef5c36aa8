package net.daum.mf;

/**
 * The common runtime of the in-house mobile libraries. Screens initialise it when they start and
 * the app finalises it when it ends; in this build the libraries keep their own state, so there is
 * nothing to set up or tear down here.
 */
public final class MobileLibrary {
    private static final MobileLibrary INSTANCE = new MobileLibrary();

    private MobileLibrary() {
    }

    public static MobileLibrary getInstance() {
        return INSTANCE;
    }

    /** Repeated calls are harmless. */
    public void initializeLibrary() {
    }

    public void finalizeLibrary() {
    }
}
