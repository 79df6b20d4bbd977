package jp.obnotia.sscore.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Result;

/**
 * This class merges requests: while a delegate request for a URL is in flight, later calls for that
 * URL only register their listeners. request() and each finished delegate request pass their work
 * to one executor thread, so enqueueRequest and onRequestFinished calls run one at a time.
 */
final class AggregationRequest extends SSCoreHttpClient {
  public final HashMap<String, List<OnRequestCompleteListener>> listenersByUrl;
  public final Set<String> requesting;
  public final SSCoreHttpClient delegate;
  public final ExecutorService executor;

  public AggregationRequest(final SSCoreHttpClient delegate) {
    super();
    this.executor = Executors.newSingleThreadExecutor();
    this.listenersByUrl = new HashMap<>();
    this.requesting = new HashSet<>();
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

    // While a request for this URL is in flight, the call only stores its listener. A call for
    // another URL starts its own request.
    if (this.requesting.contains(request.url.toString())) {
      SSCoreLogger.DEVELOPMENT.debug("Already requesting " + request.url);
      return;
    }

    // The URL is marked before the delegate call so that enqueues arriving before completion do
    // not start a second request.
    this.requesting.add(request.url.toString());
    this.delegate.request(request, (response) -> this.executor.submit(() -> this.onRequestFinished(request, response)));
  }

  private void onRequestFinished(
          final SSCoreHttpRequest request,
          final Result response
  ) {

    SSCoreLogger.DEVELOPMENT.debug("Request finished " + request.url);
    // The mark is cleared before listeners run, so a listener can start a new request.
    this.requesting.remove(request.url.toString());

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
