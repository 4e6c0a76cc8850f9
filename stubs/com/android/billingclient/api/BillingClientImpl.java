// Stand-in for the Google Play Billing library, which the registry here does not serve.
// A client with no billing service behind it: it connects at once, lists the asked in-app
// products, answers every buy request with BILLING_UNAVAILABLE and never reports a paid purchase.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class BillingClientImpl extends BillingClient {
    /** Library version. */
    public String b = "stand-in";
    /** Handler on the main looper. */
    public Handler c = new Handler(Looper.getMainLooper());
    public Context e;
    /** Logger. */
    public u_2 f = new u_2();
    /** Subscriptions supported. */
    public boolean i = true;
    /** Extra buy-intent params supported. */
    public boolean k = true;
    /** Pending purchases and acknowledge supported. */
    public boolean l = true;
    /** Offer id tokens supported. */
    public boolean n;
    /** Sku package name supported. */
    public boolean o;
    /** Multi-item purchases supported. */
    public boolean p;
    /** Purchases with product details supported. */
    public boolean q;
    /** Alternative billing enabled. */
    public boolean s;

    private final PurchasesUpdatedListener listener;
    private ExecutorService executor = newExecutor();
    private volatile boolean ready;

    /** The fourth argument is not used by this stand-in; the app passes null. */
    public BillingClientImpl(y_2 config, Context context, PurchasesUpdatedListener listener, Object unused) {
        this.e = context;
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        if (executor.isShutdown()) {
            executor = newExecutor();
        }
        ready = true;
        c.post(() -> stateListener.onBillingSetupFinished(t_2.k));
    }

    @Override
    public void endConnection() {
        ready = false;
        executor.shutdown();
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        if (SkuType.INAPP.equals(params.type)) {
            for (String sku : params.skus) {
                found.add(product(sku));
            }
        }
        c.post(() -> responseListener.onSkuDetailsResponse(t_2.k, found));
    }

    /**
     * Runs the task on the client's executor. If onTimeout is given and the task has not finished
     * after timeoutMillis, the task is cancelled and onTimeout runs on the handler. Returns null
     * if the task could not be scheduled.
     */
    public <T> Future<T> j(Callable<T> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        Future<T> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException notScheduled) {
            return null;
        }
        if (onTimeout != null) {
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMillis);
        }
        return future;
    }

    /** Hands the result of a purchase flow to the listener, with no purchases. */
    public void g(BillingResult result) {
        listener.onPurchasesUpdated(result, null);
    }

    /** The handler that callbacks go to. */
    public Handler f() {
        return c;
    }

    /** The result that explains a failure in the current connection state. */
    public BillingResult h() {
        return ready ? t_2.j : t_2.l;
    }

    /** The answer to every buy-intent request: no billing service, nothing paid. */
    static Bundle unavailableBuyBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        bundle.putString("DEBUG_MESSAGE", "This build has no billing service; the purchase is not paid.");
        return bundle;
    }

    private SkuDetails product(String sku) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", SkuType.INAPP);
            json.put("title", "Remove ads");
            json.put("price", "unavailable");
            json.put("packageName", e.getPackageName());
            return new SkuDetails(json.toString());
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    private static ExecutorService newExecutor() {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "billing-stand-in");
            thread.setDaemon(true);
            return thread;
        });
    }
}
