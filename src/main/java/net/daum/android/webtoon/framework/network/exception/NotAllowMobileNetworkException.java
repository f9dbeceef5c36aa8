/*
 * WebtoonException subtype with no state of its own; each of its four constructors forwards the
 * optional message and cause unchanged, so it differs from its parent only by type.
 */
package net.daum.android.webtoon.framework.network.exception;

import net.daum.android.webtoon.framework.WebtoonException;

public class NotAllowMobileNetworkException extends WebtoonException
{
    public NotAllowMobileNetworkException()
    {
        super();
    }

    public NotAllowMobileNetworkException(String msg)
    {
        super(msg);
    }

    public NotAllowMobileNetworkException(Throwable e)
    {
        super(e);
    }

    public NotAllowMobileNetworkException(String msg, Throwable e)
    {
        super(msg, e);
    }
}
