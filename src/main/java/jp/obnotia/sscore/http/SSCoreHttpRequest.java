/*
 * Describes one HTTP request: its URL, method, optional headers and form parameters, caching flag,
 * two timeouts and a retry count, all fixed at construction. The headers and parameters are
 * carried as Headers and Parameters inside the Optional fields. Parameters.toData turns the form
 * into the bytes sent as a POST body.
 */
package jp.obnotia.sscore.http;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import jp.obnotia.sscore.type.Optional;

///
/// <h3>Parameters of an HTTP request.</h3>
///
public final class SSCoreHttpRequest
{
    public enum Method { GET, POST }

    public final URL url;
    public final Method method;
    ///
    /// Optional of {@link Headers}.
    ///
    public final Optional headers;
    ///
    /// Optional of {@link Parameters}, sent as the body of a POST.
    ///
    public final Optional parameters;
    public final boolean useCaches;
    public final Timeout connectTimeout;
    public final Timeout readTimeout;
    ///
    /// How many times a failed read of the response is retried.
    ///
    public final int retryCount;

    public SSCoreHttpRequest(
        final URL url,
        final Method method,
        final Optional headers,
        final Optional parameters,
        final boolean useCaches,
        final Timeout connectTimeout,
        final Timeout readTimeout,
        final int retryCount
    )
    {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.parameters = parameters;
        this.useCaches = useCaches;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retryCount = retryCount;
    }

    public static final class Timeout
    {
        public final int inMilliseconds;

        public Timeout(final int inMilliseconds)
        {
            this.inMilliseconds = inMilliseconds;
        }
    }

    public static final class Headers
    {
        private final Map<String, String> headers;

        public Headers(final Map<String, String> headers)
        {
            this.headers = headers;
        }

        public Map<String, String> headers()
        {
            return this.headers;
        }
    }

    ///
    /// Form parameters, sent in the order of the map.
    ///
    public static final class Parameters
    {
        private final Map<String, String> parameters;

        public Parameters(final Map<String, String> parameters)
        {
            this.parameters = parameters;
        }

        ///
        /// @return The parameters form-encoded (application/x-www-form-urlencoded, UTF-8).
        ///
        public byte[] toData() throws InvalidRequestParameterException
        {
            // Collects the encoded pairs in memory; the buffer's size also tells whether a
            // separator is due.
            final ByteArrayOutputStream data = new ByteArrayOutputStream();
            try {
                for (Map.Entry<String, String> entry : this.parameters.entrySet()) {
                    // A '&' precedes every pair but the first, because after any pair the buffer
                    // holds at least its '='. Example: {name=Dr Cat, score=120} gives
                    // name=Dr+Cat&score=120, with spaces becoming + and a literal & becoming %26.
                    // An empty map yields zero bytes.
                    if (data.size() > 0) data.write('&');
                    data.writeBytes((URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                            + URLEncoder.encode(entry.getValue(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
                }
            } catch (UnsupportedEncodingException | NullPointerException error) {
                // A null map, key or value makes the loop or URLEncoder throw
                // NullPointerException. It is reported, like an encoding failure, as
                // InvalidRequestParameterException with the cause kept.
                throw new InvalidRequestParameterException(error);
            }
            return data.toByteArray();
        }
    }

    public static final class InvalidRequestParameterException extends Exception
    {
        public InvalidRequestParameterException(final Throwable cause)
        {
            super(cause);
        }
    }
}
