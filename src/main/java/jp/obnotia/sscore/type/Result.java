package jp.obnotia.sscore.type;

///
/// <h3>The outcome of a task: a success with an optional value, or a failure with its error.</h3>
///
public final class Result
{
    private final boolean success;
    private final Object value;

    private Result(final boolean success, final Object value)
    {
        this.success = success;
        this.value = value;
    }

    public static Result success()
    {
        return new Result(true, null);
    }

    public static Result success(final Object value)
    {
        return new Result(true, value);
    }

    public static Result failure(final Object error)
    {
        return new Result(false, error);
    }

    public boolean isSuccess()
    {
        return this.success;
    }

    ///
    /// @return The value of a success, or null for a failure.
    ///
    public Object value()
    {
        return this.success ? this.value : null;
    }

    ///
    /// @return The error of a failure, or null for a success.
    ///
    public Object error()
    {
        return this.success ? null : this.value;
    }
}
