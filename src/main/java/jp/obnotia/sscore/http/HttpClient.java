package jp.obnotia.sscore.http;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;
import jp.obnotia.sscore.type.Result;

/**
 * <h3>The implementation of SSCoreHttpClient.</h3>
 *
 */
final class HttpClient extends SSCoreHttpClient {

    public HttpClient() {}

    /**
     * For POST, getOutputStream already connects, and the connect() call at the end then has no
     * further effect. An IOException here reaches sendWithRetry as an open failure, which is not
     * retried.
     */
    public static HttpURLConnection openConnection(
            final SSCoreHttpRequest request)
            throws IOException, SSCoreHttpRequest.InvalidRequestParameterException {
        // setup URL Connection, i.e., object in standard Java HttpClient.
        final HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        connection.setUseCaches(request.useCaches);
        connection.setRequestMethod(request.method.name());
        connection.setConnectTimeout(request.connectTimeout.inMilliseconds);
        connection.setReadTimeout(request.readTimeout.inMilliseconds);

        // set-up headers
        try {
            // unwrap throws NotPresentException when no headers are set. addRequestProperty adds
            // to earlier values for the key rather than replacing them.
            final Map<String, String> headerFields = ((SSCoreHttpRequest.Headers) request.headers.unwrap()).headers();
            for (String key : headerFields.keySet()) {
                connection.addRequestProperty(key, headerFields.get(key));
            }
        } catch (Optional.NotPresentException error) {
            // Note:
            // Headers isn't required parameter.
        }

        if (request.method == SSCoreHttpRequest.Method.POST) {
            connection.setDoInput(true);
            // setDoOutput(true) is required before getOutputStream can be used. An empty parameter
            // array sends no body.
            connection.setDoOutput(true);

            // set-up params
            try {
                final byte[] data = ((SSCoreHttpRequest.Parameters) request.parameters.unwrap())
                        .toData();

                if (data.length > 0) {
                    BufferedOutputStream output = null;

                    try {
                        // 送信
                        output = new BufferedOutputStream(connection.getOutputStream());
                        output.write(data);
                        output.flush();
                    } catch (IOException error) {
                        SSCoreLogger.DEFAULT.error("Failed to write data to output stream.");
                        // The exception is rethrown so the caller gets an open failure instead of
                        // a connection with a partial body.
                        throw error;
                    } finally {
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException error) {
                                SSCoreLogger.DEFAULT.error("Failed to close output stream.");
                            }
                        }
                    }
                }
            } catch (Optional.NotPresentException error) {
                // Note: Parameters isn't required parameter.
            }
        }

        connection.connect();
        return connection;
    }

    /**
     * <h3>The main process of sending a request and returning the response.</h3>
     * <p>
     * - If an exception occurs while reading the response, it will try again up to the number of times
     * configured by {@link jp.obnotia.sscore.http.SSCoreHttpRequest}. An error HTTP status code
     * (400 or more) is returned as a failure without retrying.
     * <p>
     * This method may block, so it must not run on the UI thread.
     *
     * @param request HTTP request.
     * @param restCount Remaining number of retries.
     * @return HTTP response
     */
    public static Result sendWithRetry(final SSCoreHttpRequest request,
                                       final int restCount)
    {
        final HttpURLConnection connection;

        // Open http connection.
        //
        // Note:
        // HTTP connection is open only once when an error has occurred
        // with the initial connection.
        try {
            // Every retry reaches this line again and opens a new connection. Invalid parameters
            // and open errors return at once and use up no retries.
            connection = openConnection(request);
        } catch (SSCoreHttpRequest.InvalidRequestParameterException error) {
            SSCoreLogger.DEFAULT.error("Invalid request parameters.", error);
            return Result.failure(Error.invalidRequestParameter(error));
        } catch (Exception error) {
            SSCoreLogger.DEFAULT.error("Failed to open connection.", error);
            return Result.failure(Error.openConnectionFailed(error));
        }

        try {
            //
            // Parent return with success
            //

            final int code = connection.getResponseCode();
            // A network error while reading the status throws. That lands in the catch below,
            // which is the only path that retries.
            final String message = connection.getResponseMessage();

            SSCoreLogger.DEFAULT.debug("HTTP request finished. HTTP status code is " + code + ". " + message);

            // Only 200 to 399 count as success. Codes 1xx and 400 or above fail without retrying.
            // On success the input stream is handed over unread and the connection stays open, so
            // the caller owns it. On failure the connection is disconnected here.
            if (200 <= code && code < 400) {
                final Response response = new Response(
                        code,
                        connection.getHeaderFields(),
                        connection.getInputStream()
                );

                return Result.success(response);
            } else {
                connection.disconnect();
                return Result.failure(Error.errorStatusCode(code));
            }
        } catch (Exception error) {
            //
            // Parent return with failure
            //

            SSCoreLogger.DEFAULT.error("HTTP request failed.", error);
            connection.disconnect();

            // restCount counts down from retryCount, so there are at most retryCount + 1 attempts
            // and the recursion is at most that deep. With retryCount 3, the log shows 1, 2, 3 as
            // restCount goes 3, 2, 1. Zero or a negative value means no retry.
            if (0 < restCount) {
                SSCoreLogger.DEFAULT.debug("Retries HTTP request: " + (request.retryCount-restCount +1)+ "count(s)");
                return sendWithRetry(request, restCount - 1);
            } else {
                SSCoreLogger.DEFAULT.error("HTTP request finished with error.", error);
                return Result.failure(Error.requestFailed(error));
            }
        }
    }

    /**
     * <h3>Process from sending HTTP request to receiving it.</h3>
     *
     * @param request  Request parameters object. for {@link SSCoreHttpRequest}
     * @param listener Observer of listener for notification of finishing task. for {@link OnRequestCompleteListener}
     */
    private void executeRequest(
            final SSCoreHttpRequest request,
            final OnRequestCompleteListener listener)
    {
        SSCoreLogger.DEFAULT.debug("HTTP request is starting...");

        // Starts requesting until the number of "request.retryCount" times.
        final Result result = sendWithRetry(request, request.retryCount);

        // Finalization.
        if (listener != null) listener.onRequestCompleted(result);
    }

    /**
     * <h3>Request process</h3>
     * <p>
     * Send http request and it fetches the response from the server.
     *
     * @param request  Request parameters object. for {@link SSCoreHttpRequest}
     * @param listener Observer of listener for notification of finishing task. for {@link OnRequestCompleteListener}
     */
    @Override
    public void request(
            final SSCoreHttpRequest request,
            final OnRequestCompleteListener listener
    ) {
        // This returns at once. The listener is called on the new executor's thread, not on the
        // caller's thread. shutdown lets that one task finish, then ends the thread.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> executeRequest(request, listener));
        executor.shutdown();
    }
}
