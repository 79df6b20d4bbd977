package jp.obnotia.sscore.cache;

///
/// Thrown when a cache could not be written or removed.
///
public class SSCoreCacheWritingException extends Exception
{
    public SSCoreCacheWritingException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
