/*
 * Renders a page-transition effect on the GPU. The fragment shader stacks several shrunken,
 * radially blurred copies of a texture, can cross-fade from texOrigin to texSecond, and lays a
 * procedural starfield over them, built from the noise texture texBlend. The delta uniform packs
 * time in x, fade in y and blur in z. showArea bounds the visible horizontal texture range, and
 * bColor fills everything outside it. The Kotlin class keeps no state of its own: it only returns
 * the two shader sources from overrides of GLImageFilter.
 */
package com.obnevik.kakaowebtoon.customview.widget.gl

/**
 * The per-frame values (setDelta, setShowArea and setBgColor, as GLImage calls them) come from
 * GLImageFilter. This subclass only chooses the programs. When blur is nonzero, layer scales
 * become 1 + (scale - 0.5) * (1 - blur). At blur 1 that makes every layer scale 1 with blur
 * strength 0, and the star weight 0.2 * (1 - blur) drops to 0, so the output is plain texSecond.
 */
class ComplexRadialBlurFilter : GLImageFilter() {
    /**
     * GenStarfield maps uv to -1..1 and scales that direction until its larger component is 1. It
     * then walks 40 steps (StarQuality) along it. Each step reads one texBlend texel at (cell +
     * 0.5) / 256 with a -100 lod bias, shifts the value by d = 0.392 * time (0.2 plus the 0.96
     * add) and wraps it with fract, so the stars drift as time grows. The red, green and blue
     * weights peak at depths -1, 0 and 1. The sum is raised to the power 1/2.2 and scaled by
     * sin(1.0), about 0.84.
     */
    companion object {
        /**
         * Pass-through stage: a_position is used unchanged as the clip-space position, so the quad
         * must already lie in -1..1. a_texCoord is forwarded as v_texCoord, which the fragment
         * stage treats as 0..1 when it compares against showArea and centres on 0.5.
         */
        const val VERTEX_SHADER = "\n" +
                "                        attribute vec4 a_position;\n" +
                "                        attribute vec2 a_texCoord;\n" +
                "                        varying vec2 v_texCoord;\n" +
                "                        \n" +
                "                        void main()\n" +
                "                        {\n" +
                "                           gl_Position = a_position;\n" +
                "                           v_texCoord = a_texCoord;\n" +
                "                        }\n                "

        /**
         * Outside showArea.x..showArea.y on the x axis, main writes bColor and stops. Otherwise t
         * runs 0.5, 1.0 … 3.0, giving six layers with scale 3.5 down to 1.0. The first layer
         * replaces result, the scale-1 layer mixes in at 0.5 * reverse, and the rest mix in at
         * 0.5. With blur exactly 0, each scale gains 0.5 * reverse, where reverse = 1 -
         * fract(time). At time 2.25 the scales run from 3.875 to 1.375 and the last alpha is
         * 0.375. Fade 0 samples texOrigin, fade 1 samples texSecond, and values in between mix the
         * two.
         */
        const val FRAGMENT_SHADER = "\n" +
                "                precision mediump float;\n" +
                "                uniform sampler2D texOrigin;\n" +
                "                uniform sampler2D texBlend;\n" +
                "                uniform sampler2D texSecond;\n" +
                "                varying vec2 v_texCoord;\n" +
                "                uniform vec3 delta;\n" +
                "                uniform vec2 showArea;\n" +
                "                uniform vec4 bColor;\n" +
                "                \n" +
                "                const float gSpeed = 1.0;\n" +
                "                const int StarQuality = 40;\n" +
                "                const float PI = 3.14159265359;\n" +
                "                \n" +
                "                vec4 Noise( in ivec2 x )\n" +
                "                {\n" +
                "                    vec4 noise0 = texture2D(texBlend, (vec2(x)+0.5)/256.0, -100.0);\n" +
                "                    return noise0;\n" +
                "                }\n" +
                "\n" +
                "                vec2 GetUV(vec2 BaseUV)\n" +
                "                {\n" +
                "                    vec2 uv = (BaseUV.xy) * 2.0 - 1.0;\n" +
                "\n" +
                "                    return uv;\n" +
                "                }\n" +
                "\n" +
                "                vec3 GenStarfield(vec2 BaseUV, in int quality, in float offset)\n" +
                "                {\n" +
                "                    vec3 r = vec3(GetUV(BaseUV), 1.0);\n" +
                "                    \n" +
                "                    float opac = sin(gSpeed);\n" +
                "                    float mspeed = 2.;\n" +
                "                    \n" +
                "                    float d = 0.2 * (1.0 * offset); // warp speed\n" +
                "                    float s2 = mspeed;\n" +
                "                    float s = s2 + 0.1; // add a small offset\n" +
                "                    \n" +
                "                    d += d*0.96;\n" +
                "                    \n" +
                "                    vec3 accum = vec3(0,0,0);\n" +
                "                    vec3 spp = r/max(abs(r.x),abs(r.y));\n" +
                "                    vec3 p = 2.0 * spp + 0.5;\n" +
                "                    \n" +
                "                    for (int i = 0; i < quality; i++)\n" +
                "                    {\n" +
                "                        float z = Noise(ivec2(p.xy)).x;\n" +
                "                        z = fract(z-d);\n" +
                "                        float d2 = 50.0*z-p.z;\n" +
                "                        float w = pow(max(0.0, 1.0-8.0*length(fract(p.xy)-0.5)), 2.0);\n" +
                "                        vec3 c = max(vec3(0),vec3(1.0-abs(d2+s2*0.5)/s, 1.0-abs(d2)/s, 1.0-abs(d2-s2*0.5)/s));\n" +
                "\n" +
                "                        accum += 0.5*(1.0-z)*c*w;\n" +
                "                        p += spp;\n" +
                "                    }\n" +
                "                    \n" +
                "                    return pow(accum, vec3(1.0/2.2))*opac;\n" +
                "                }\n" +
                "                \n" +
                "                float random(in vec3 scale, in float seed) {\n" +
                "                    return fract(sin(dot(gl_FragCoord.xyz + seed, scale)) * 43758.5453 + seed);\n" +
                "                }\n" +
                "                \n" +
                "                vec4 radialBlur(in vec2 p, in float progress, in sampler2D tex) {\n" +
                "                    vec2 center = vec2(0.5,0.5);\n" +
                "\n" +
                "                    float str = 0.5 * progress;\n" +
                "                \n" +
                "                    vec3 color = vec3(0.0);\n" +
                "                    float total = 0.0;\n" +
                "                    vec2 toCenter = center - p;\n" +
                "                \n" +
                "                    /* randomize the lookup values to hide the fixed number of samples */\n" +
                "                    float offset = random(vec3(12.9898, 78.233, 151.7182), 0.0)*0.5;\n" +
                "                \n" +
                "                    float count = 20.0;\n" +
                "                    for (float t = 0.0; t <= count; t++) {\n" +
                "                        float percent = (t + offset) / count;\n" +
                "                        float weight = 1.0 * (percent - percent * percent);\n" +
                "                        vec2 uv = p + toCenter * percent * str;\n" +
                "                \n" +
                "                        color += texture2D(tex, uv).rgb * weight;\n" +
                "                        total += weight;\n" +
                "                    }\n" +
                "                \n" +
                "                    return vec4(color / total, 1.0);\n" +
                "                }\n" +
                "                \n" +
                "                vec4 scaleDown(vec2 uv, float scale, in float offset, in sampler2D tex) {\n" +
                "                    vec2 p = 0.5 + (uv - 0.5) * scale;\n" +
                "                    \n" +
                "                    vec4 result = radialBlur(p, offset, tex);\n" +
                "                    \n" +
                "                    return result;\n" +
                "                }\n" +
                "\n" +
                "                void main() {\n" +
                "                    vec2 uv = v_texCoord;\n" +
                "                    \n" +
                "                    if (uv.x < showArea.x || uv.x > showArea.y) {\n" +
                "//                        gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "                        gl_FragColor = bColor;\n" +
                "                        return;\n" +
                "                    }\n" +
                "    \n" +
                "                    float time = delta.x;\n" +
                "                    float fade = delta.y;\n" +
                "                    float blur = delta.z; // 0 -> 1\n" +
                "    \n" +
                "                    float offset = fract(time);\n" +
                "                    float reverse = 1.0 - offset;\n" +
                "                    \n" +
                "                    float blurOffset = 1.0 - blur;\n" +
                "                \n" +
                "                    float alpha = 0.0;\n" +
                "                    vec4 result = vec4(0);\n" +
                "                    vec4 blend = vec4(0);\n" +
                "                    vec4 second = vec4(0);\n" +
                "                    \n" +
                "                    float count = 4.0;\n" +
                "                    float countOffset = 0.5;\n" +
                "\n" +
                "                    if (blur == 0.0) {\n" +
                "                        for (float t = countOffset; count - t >= 1.0; t += countOffset) {\n" +
                "                            float scale = count -t;\n" +
                "                            \n" +
                "                            if (fade == 1.0) {\n" +
                "                                blend = scaleDown(uv, scale + countOffset * reverse, blurOffset, texSecond);\n" +
                "                            } else {\n" +
                "                                blend = scaleDown(uv, scale + countOffset * reverse, blurOffset, texOrigin);\n" +
                "                            }\n" +
                "                            \n" +
                "                            if (fade > 0.0 && fade < 1.0) {\n" +
                "                                second = scaleDown(uv, scale + countOffset * reverse, blurOffset, texSecond);\n" +
                "                                \n" +
                "                                blend = mix(blend, second, fade);\n" +
                "                            } \n" +
                "                            \n" +
                "                            if (scale <= 1.0) {\n" +
                "                                alpha = 0.5 * reverse;\n" +
                "                            } else {\n" +
                "                                alpha = 0.5;\n" +
                "                            }\n" +
                "                            \n" +
                "                            if (t == countOffset) {\n" +
                "                                result = blend;\n" +
                "                            } else {\n" +
                "                                result = mix(result, blend, alpha);\n" +
                "                            }\n" +
                "                        }\n" +
                "                    } else {\n" +
                "                        for (float t = countOffset; count - t >= 1.0; t += countOffset) {\n" +
                "                            float scale = count -t;\n" +
                "                            blend = scaleDown(uv, 1.0 + (scale - 0.5) * blurOffset, blurOffset, texSecond);\n" +
                "                            alpha = 0.5;\n" +
                "                            \n" +
                "                            if (t == countOffset) {\n" +
                "                                result = blend;\n" +
                "                            } else {\n" +
                "                                result = mix(result, blend, alpha);\n" +
                "                            }\n" +
                "                        }\n" +
                "                    }\n" +
                "                \n" +
                "                    vec4 stars = vec4(GenStarfield(uv, StarQuality, time), 1.0);\n" +
                "                    gl_FragColor = mix(result, stars, 0.20 * (1.0 - blur));\n" +
                "                }\n" +
                "                "
    }

    /**
     * Supplies the pass-through stage above in place of the base filter's vertex source.
     */
    override fun getVertexShader(): String {
        return VERTEX_SHADER
    }

    /**
     * radialBlur takes 21 taps (t = 0…20) that move from p toward the texture centre by up to 0.5
     * * progress of the distance. Each tap sits at percent = (t + jitter) / 20 and is weighted by
     * percent - percent², so taps near the middle count most. The per-pixel jitter, in 0..0.5,
     * hides the fixed tap count, and dividing by total keeps brightness level. scaleDown first
     * maps uv to 0.5 + (uv - 0.5) * scale, so scale 2 reads twice the span around the centre and
     * shows the image at half size. main passes 1 - blur as progress.
     */
    override fun getFragmentShader(): String {
        return FRAGMENT_SHADER
    }
}
