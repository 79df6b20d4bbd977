package jp.obnotia.sscore.http;

///
/// <h3>HTTP client of SSCore.</h3>
///
public abstract class SSCoreHttpClient
{
    public SSCoreHttpClient() {}

    ///
    /// @return A client that sends each request over HttpURLConnection.
    ///
    public static SSCoreHttpClient create()
    {
        return new HttpClient();
    }

    ///
    /// @return A client whose calls for a URL, while a request is in flight, share that request's result.
    ///
    public static SSCoreHttpClient aggregating(final SSCoreHttpClient delegate)
    {
        return new AggregationRequest(delegate);
    }

    ///
    /// Sends the request; the listener gets the Result (a Response, or an Error) when it finishes.
    ///
    public abstract void request(SSCoreHttpRequest request, OnRequestCompleteListener listener);
}
