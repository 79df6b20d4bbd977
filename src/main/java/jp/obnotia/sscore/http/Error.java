/*
 * Describes why an HTTP request failed as one of four kinds. Each factory sets only the field its
 * kind uses, leaving statusCode at 0 or cause null.
 */
package jp.obnotia.sscore.http;

///
/// <h3>Why an HTTP request failed: its kind, with its cause or status code.</h3>
///
public final class Error
{
    public enum Kind { INVALID_REQUEST_PARAMETER, OPEN_CONNECTION_FAILED, ERROR_STATUS_CODE, REQUEST_FAILED }

    public final Kind kind;
    public final Throwable cause;
    public final int statusCode;

    private Error(final Kind kind, final Throwable cause, final int statusCode)
    {
        this.kind = kind;
        this.cause = cause;
        this.statusCode = statusCode;
    }

    public static Error invalidRequestParameter(final Throwable cause)
    {
        return new Error(Kind.INVALID_REQUEST_PARAMETER, cause, 0);
    }

    public static Error openConnectionFailed(final Throwable cause)
    {
        return new Error(Kind.OPEN_CONNECTION_FAILED, cause, 0);
    }

    public static Error errorStatusCode(final int statusCode)
    {
        return new Error(Kind.ERROR_STATUS_CODE, null, statusCode);
    }

    public static Error requestFailed(final Throwable cause)
    {
        return new Error(Kind.REQUEST_FAILED, cause, 0);
    }

    @Override
    public String toString()
    {
        // A status failure prints its code, as in ERROR_STATUS_CODE 404. The other kinds print
        // their cause after a colon, as in REQUEST_FAILED: followed by the exception.
        return this.kind + (this.kind == Kind.ERROR_STATUS_CODE ? " " + this.statusCode : ": " + this.cause);
    }
}
