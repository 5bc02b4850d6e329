package androidx.core.app;

/**
 * A JobIntentService whose dequeue survives the SecurityException some devices throw when the job
 * was already finished. It sits in androidx.core.app to reach the package-private dequeueWork.
 */
public abstract class SafeJobIntentService extends JobIntentService {
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
