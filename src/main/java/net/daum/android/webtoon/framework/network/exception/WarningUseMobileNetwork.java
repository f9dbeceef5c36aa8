/*
 * WebtoonException subtype with no fields of its own; its four constructors forward the optional
 * message and cause to the matching superclass constructor unchanged.
 */
package net.daum.android.webtoon.framework.network.exception;

import net.daum.android.webtoon.framework.WebtoonException;

public class WarningUseMobileNetwork extends WebtoonException
{
    public WarningUseMobileNetwork()
    {
        super();
    }

    public WarningUseMobileNetwork(String msg)
    {
        super(msg);
    }

    public WarningUseMobileNetwork(Throwable e)
    {
        super(e);
    }

    public WarningUseMobileNetwork(String msg, Throwable e)
    {
        super(msg, e);
    }
}
