/*
 * Base for an image request bound to a target. It keeps the Picasso instance, the underlying
 * request, cache and network policies, the error fallback, the key and the tag. The target is held
 * only weakly, so a pending request does not keep it alive. Subclasses deliver the outcome through
 * complete or error, and cancel only raises a flag that other code reads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class Request<T> {
    private static final ReferenceQueue<Object> REFERENCE_QUEUE = new ReferenceQueue<>();
    public final Picasso picasso;
    public final com.squareup.picasso.Request request;
    final WeakReference<T> target;
    public final int memoryPolicy;
    final int networkPolicy;
    final boolean noFade;
    final int errorResId;
    final Drawable errorDrawable;
    final String key;
    final Object tag;

    boolean cancelled;
    boolean completed;

    /**
     * Weak reference that also carries its owning Request, so code holding only the reference can
     * reach the request.
     */
    public static class RequestReference<M> extends WeakReference<M> {
        public final Request request;
        public RequestReference(Request request, M referent, ReferenceQueue<? super M> queue) {
            super(referent, queue);
            this.request = request;
        }
    }

    Request(Picasso picasso, T target, com.squareup.picasso.Request request, int memoryPolicy, int networkPolicy,
            int errorResId, Drawable errorDrawable,  String key, Object tag, boolean noFade) {
        this.picasso = picasso;
        this.request = request;
        // Every target reference is registered on the one class-wide queue, where the garbage
        // collector enqueues it once the target is collected.
        this.target = target == null ? null : new RequestReference<T>(this, target, REFERENCE_QUEUE);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Without a caller tag the request tags itself, so getTag never returns null.
        this.tag = (tag != null ? tag : this);
        this.noFade = noFade;
    }

    public void cancel() {
        cancelled = true;
    }

    com.squareup.picasso.Request getRequest() {
        return request;
    }

    /**
     * Returns null both when no target was given and when the target has since been collected.
     */
    public T getTarget() {
        return target == null ? null : target.get();
    }

    public String getKey() {
        return key;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isCompleted() {
        return completed;
    }

    int getMemoryPolicy() {
        return memoryPolicy;
    }

    int getNetworkPolicy() {
        return networkPolicy;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    Picasso.Priority getPriority() {
        return request.priority;
    }

    Object getTag() {
        return tag;
    }

    public abstract void complete(Bitmap result, Picasso.LoadedFrom from);

    public abstract void error();
}
