/*
 * WebtoonException subtype that NetworkManager.checkConnect returns when the cached state is
 * offline and airplane mode is off; constructors forward message and cause unchanged.
 */
package net.daum.android.webtoon.framework.network.exception;

import net.daum.android.webtoon.framework.WebtoonException;

public class NotFoundNetworkException extends WebtoonException
{
    public NotFoundNetworkException()
    {
        super();
    }

    public NotFoundNetworkException(String msg)
    {
        super(msg);
    }

    public NotFoundNetworkException(Throwable e)
    {
        super(e);
    }

    public NotFoundNetworkException(String msg, Throwable e)
    {
        super(msg, e);
    }
}
