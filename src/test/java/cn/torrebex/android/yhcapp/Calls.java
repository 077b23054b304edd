package cn.torrebex.android.yhcapp;

import android.os.Looper;
import cn.torrebex.android.yhcapp.presenter.RequestCallback;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a NetModel request and idles the main looper (paused under Robolectric), where NetworkImpl posts
 * the answer, until the callback ran: the answer, or the error code and message.
 */
public final class Calls implements RequestCallback {
    public JSONObject response;
    /**
     * Stays -1, with response null, until a failure arrives. Each call sets one side only.
     */
    public int code = -1;
    public String message;
    private volatile boolean done;

    public static Calls await(Consumer<RequestCallback> request) {
        Calls call = new Calls();
        request.accept(call);
        idleUntil(() -> call.done, "an answer");
        return call;
    }

    /** Idles the main looper until {@code done} holds, at most 10 s. */
    public static void idleUntil(BooleanSupplier done, String what) {
        // The deadline is wall-clock time. idle() only runs what is already posted, so a reply
        // still in flight is waited for in 5 ms sleeps.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle pass, so an answer posted during the pass is seen at once.
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("no " + what + " within 10 s");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.response = response;
        done = true;
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        this.code = code;
        message = errorMsg;
        done = true;
    }
}
