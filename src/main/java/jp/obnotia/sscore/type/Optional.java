package jp.obnotia.sscore.type;

///
/// <h3>A value that may be absent.</h3>
///
public final class Optional
{
    private static final Optional EMPTY = new Optional(null);

    private final Object value;

    private Optional(final Object value)
    {
        this.value = value;
    }

    public static Optional empty()
    {
        return EMPTY;
    }

    public static Optional of(final Object value)
    {
        return new Optional(value);
    }

    public boolean isPresent()
    {
        return this.value != null;
    }

    ///
    /// @return The value.
    /// @throws NotPresentException If there is no value.
    ///
    public Object unwrap() throws NotPresentException
    {
        if (this.value == null) {
            throw new NotPresentException();
        }
        return this.value;
    }

    ///
    /// Thrown by {@link #unwrap()} when there is no value.
    ///
    public static final class NotPresentException extends Exception
    {
        public NotPresentException()
        {
            super("No value is present.");
        }
    }
}
