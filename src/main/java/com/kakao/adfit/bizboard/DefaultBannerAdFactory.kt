/*
 * Builds a fixed HTML banner ad for a given ad unit and size, with no network input. The page
 * shows a bundled asset image, chosen by the requested height, and a small script that zooms the
 * body so the design width fills the viewport. The result is wrapped in HtmlAdData with constant
 * identifiers. A 320x100 request gets a FixedAdSize, and every other size is passed through
 * unchanged.
 */
package com.kakao.adfit.bizboard

import com.kakao.adfit.ads.ba.HtmlAdData
import com.kakao.adfit.ads.ba.size.AdSize
import com.kakao.adfit.ads.ba.size.FixedAdSize
import com.kakao.adfit.event.AdEvent

object DefaultBannerAdFactory {
    fun createDefaultAd(
        adUnitId: String,
        size: AdSize,
    ): HtmlAdData {
        // Any height of 250 or more picks the 600x500 asset; for example 300x250 gives 600x500,
        // while 320x100 or 320x50 gives 640x200.
        val placeholderImage = when {
            size.height() >= 250 -> "file:///android_asset/adfit_talk_global_banner_600x500.png"
            else -> "file:///android_asset/adfit_talk_global_banner_640x200.png"
        }

        val width = size.width()
        val height = size.height()
        // Width and height go into the ad.size meta tag, the wrapper's min-height and the setZoom
        // script. The script divides window.innerWidth by the design width, so a 640px-wide
        // viewport showing a 320-wide ad gets zoom 2. It recomputes the zoom on every resize.
        val html =
            """
<html lang="ko">
<head>
    <meta charset="utf-8">
    <meta name="viewport" content="width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0">
    <meta name="google" content="notranslate"/>
    <meta name="ROBOTS" content="NOINDEX"/>
    <meta name="ROBOTS" content="NOFOLLOW"/>
    <meta name="ROBOTS" content="NOARCHIVE"/>
    <meta name="ROBOTS" content="NOSNIPPET"/>
    <meta name="ROBOTS" content="NOODP"/>
    <meta name="ad.size" content="width=$width,height=$height">
    <meta http-equiv="X-UA-Compatible" content="IE=edge">
    <meta http-equiv="imagetoolbar" content="no"/>
    <meta http-equiv="imagetoolbar" content="false"/>
    <title>Acme Worldwide Promotions</title>
    <style type="text/css">
        * {margin:0;padding:0;}
        body {background-color:#fff;font-family:"돋움",dotum,sans-serif;font-size:11px; color:#cecece; letter-spacing:-1px;-webkit-touch-callout: none;overflow:hidden}
        a{text-decoration:none;color:#fff;}
        .ad_img_alpha{position:absolute;top:0;left:0;display:block;width:100%;height:100%;border-width:1px;border-style:solid;border-color:#e5e5e5;border-color:rgba(0,0,0,.1);-moz-box-sizing: border-box;-webkit-box-sizing: border-box;box-sizing: border-box;}
        #bannerWrap{position:relative;display:flex;justify-content:center;align-items:center;width:100%;height:100%;min-height:${height}px}
        #banner{position:relative;display:block;background-color:#fff;}
        #banner img{width:auto;height:100%;}
        @media (prefers-color-scheme:dark) {
            body,th,td,input,select,textarea,button{color:#E7E7E7}
            a{color:#E7E7E7}
        }
        * {-webkit-touch-callout: none;-webkit-user-select: none;-moz-user-select: none;-ms-user-select: none;user-select: none;}
    </style>
</head>
<body>
<div id="bannerWrap">
    <a id="banner" href="https://promo.example/" target="_blank">
      <img src="$placeholderImage" border="0" alt="Acme Worldwide Promotions" />
      <span class="ad_img_alpha"></span>
    </a>
</div>
<script>
    function setZoom () {
        document.body.style.zoom = (window.innerWidth / $width).toString();
    }
    window.addEventListener('resize', function() {
        setZoom();
    });
    setZoom();

    // 모바일 기기에서 a 태그 드래그 방지
    window.addEventListener('dragstart', function (e) {
        e.preventDefault();
    });
</script>
</body>
</html>
"""
        // The id, advertiser name and creative id are constants, so every ad built here carries
        // the same ones; clickEventInfo is a new empty AdEvent.
        return HtmlAdData(
            id = "default_ad",
            advertiserName = "ADFIT SDK",
            adUnit = adUnitId,
            creativeId = "TalkBannerDefaultAd",
            html = html,
            size =
                when {
                    // Only an exact 320x100 request is replaced with FixedAdSize(320, 100, -1);
                    // for example 320x50 keeps the caller's AdSize object.
                    width == 320 && height == 100 -> FixedAdSize(320, 100, -1)
                    else -> size
                },
            clickEventInfo = AdEvent(),
            extraInfo = null,
        )
    }
}
