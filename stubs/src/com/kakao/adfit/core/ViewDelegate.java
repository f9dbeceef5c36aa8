// Stand-in for the AdFit SDK's view delegate (com.kakao.adfit.core.ViewDelegate): the shown ad as
// handed to an item's click and impression tracking.
package com.kakao.adfit.core;

public interface ViewDelegate extends AdCreative {
}
