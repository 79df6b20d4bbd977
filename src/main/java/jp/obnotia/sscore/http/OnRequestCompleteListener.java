package jp.obnotia.sscore.http;

import jp.obnotia.sscore.type.Result;

///
/// Notified when a request finishes, with a Response on success or an Error on failure.
///
public interface OnRequestCompleteListener
{
    void onRequestCompleted(Result result);
}
