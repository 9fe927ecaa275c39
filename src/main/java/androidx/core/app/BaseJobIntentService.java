/*
 * Declares an abstract subclass of JobIntentService that adds no members of its own.
 */
package androidx.core.app;

public abstract class BaseJobIntentService extends JobIntentService {
}
