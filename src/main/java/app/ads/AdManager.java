/*
 * Exposes one shared AdMobPlacement as a TaskView, created when Holder is first loaded.
 */
package app.ads;

public class AdManager {
    public static final class Holder {
        public static final TaskView INSTANCE = new AdMobPlacement();
    }

    public static TaskView getInstance() {
        return Holder.INSTANCE;
    }
}
