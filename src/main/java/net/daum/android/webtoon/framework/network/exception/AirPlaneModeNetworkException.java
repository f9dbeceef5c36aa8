/*
 * WebtoonException subtype that NetworkManager.checkConnect returns when the cached state is
 * offline and airplane mode is on; each constructor passes message and cause unchanged to the
 * superclass.
 */
package net.daum.android.webtoon.framework.network.exception;

import net.daum.android.webtoon.framework.WebtoonException;

public class AirPlaneModeNetworkException extends WebtoonException
{
    public AirPlaneModeNetworkException()
    {
        super();
    }

    public AirPlaneModeNetworkException(String msg)
    {
        super(msg);
    }

    public AirPlaneModeNetworkException(Throwable e)
    {
        super(e);
    }

    public AirPlaneModeNetworkException(String msg, Throwable e)
    {
        super(msg, e);
    }
}
