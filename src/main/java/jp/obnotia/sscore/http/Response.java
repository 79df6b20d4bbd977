/*
 * Holds a finished request's status code, header fields and body stream as given. Nothing reads
 * the body here, so the first reader of the stream consumes it.
 */
package jp.obnotia.sscore.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

///
/// <h3>HTTP response: status code, header fields and the unread body.</h3>
///
public final class Response
{
    public final int statusCode;
    public final Map<String, List<String>> headerFields;
    public final InputStream body;

    public Response(final int statusCode, final Map<String, List<String>> headerFields, final InputStream body)
    {
        this.statusCode = statusCode;
        this.headerFields = headerFields;
        this.body = body;
    }
}
