package jp.obnotia.sscore.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Result;

/**
 * This class merges requests: while one delegate request is in flight, later calls only register
 * their listeners. request() passes all enqueue work to one executor thread, so enqueueRequest
 * calls run one at a time.
 */
final class AggregationRequest extends SSCoreHttpClient {
  public final HashMap<String, List<OnRequestCompleteListener>> listenersByUrl;
  public boolean requesting;
  public final SSCoreHttpClient delegate;
  public final ExecutorService executor;

  public AggregationRequest(final SSCoreHttpClient delegate) {
    super();
    this.executor = Executors.newSingleThreadExecutor();
    this.listenersByUrl = new HashMap<>();
    this.requesting = false;
    this.delegate = delegate;
  }

  private void enqueueRequest(
          final SSCoreHttpRequest request,
          final OnRequestCompleteListener listener
  ) {
    SSCoreLogger.DEVELOPMENT.debug("Requesting " + request.url);

    // Listeners are grouped by URL string. Two requests to the same URL share one list and get the
    // same response.
    if (listener != null) {
      List<OnRequestCompleteListener> listeners = this.listenersByUrl.get(request.url.toString());
      if (listeners == null) {
        listeners = new ArrayList<>();
        this.listenersByUrl.put(request.url.toString(), listeners);
      }
      listeners.add(listener);
    }

    // The flag is not tied to a URL. While any request is in flight, a call for another URL only
    // stores its listener. That listener fires when a later request for its URL finishes.
    if (this.requesting) {
      SSCoreLogger.DEVELOPMENT.debug("Already requesting " + request.url);
      return;
    }

    // The flag is set before the delegate call so that enqueues arriving before completion do not
    // start a second request.
    this.requesting = true;
    this.delegate.request(request, (response) -> this.onRequestFinished(request, response));
  }

  private void onRequestFinished(
          final SSCoreHttpRequest request,
          final Result response
  ) {

    SSCoreLogger.DEVELOPMENT.debug("Request finished " + request.url);
    // The flag is cleared before listeners run, so a listener can start a new request.
    this.requesting = false;

    if (this.listenersByUrl.containsKey(request.url.toString())) {
      final List<OnRequestCompleteListener> listeners = this.listenersByUrl.get(request.url.toString());
      if (listeners == null) return;
      for (OnRequestCompleteListener listener : listeners) {
        listener.onRequestCompleted(response);
      }
      // The list is removed after notifying, so the next request for this URL starts with no
      // listeners.
      this.listenersByUrl.remove(request.url.toString());
    } else {
      SSCoreLogger.DEVELOPMENT.debug("No listener for " + request.url);
    }
  }

  @Override
  public void request(final SSCoreHttpRequest request, final OnRequestCompleteListener listener) {
    this.executor.submit(() -> this.enqueueRequest(request, listener));
  }
}
