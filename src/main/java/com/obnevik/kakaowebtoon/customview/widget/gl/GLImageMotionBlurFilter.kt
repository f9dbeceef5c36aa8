/*
 * Replaces the base filter's shaders with a vertical blur on texOrigin. The renderer and the base
 * class's draw path stay unchanged, and only the first component of the "delta" uniform (set with
 * setDelta) changes the result.
 */
package com.obnevik.kakaowebtoon.customview.widget.gl

class GLImageMotionBlurFilter : GLImageFilter {
    constructor() : super()
    constructor(delta: Float) : super(delta)

    /**
     * The vertex shader matches the base one, apart from whitespace. It passes position and
     * texture coordinate straight through.
     */
    override fun getVertexShader(): String = VERTEX_SHADER

    override fun getFragmentShader(): String = FRAGMENT_SHADER

    companion object {
        const val VERTEX_SHADER: String = "\n" +
                "                    attribute vec4 a_position;\n" +
                "                    attribute vec2 a_texCoord;\n" +
                "                    varying vec2 v_texCoord;\n" +
                "                    \n" +
                "                    void main() {\n" +
                "                        gl_Position = a_position;\n" +
                "                        v_texCoord = a_texCoord;\n" +
                "                    }\n" +
                "                "
        /**
         * For each fragment the shader takes 61 samples, t = -30..30, along a vertical line of
         * length delta.x in texture space. random() returns a fract, so offset lies in [0, 1) and
         * shifts the sample positions per pixel. With offset 0.5, t = 0 gives percent 0 and weight
         * 1, and t = 30 gives percent 1 and weight 0, so the weights form a tent. Dividing by
         * total normalizes the sum. The rgb is then divided by alpha to undo premultiplication,
         * and the tiny constant keeps a fully transparent pixel from dividing by zero.
         */
        const val FRAGMENT_SHADER: String = "\n" +
                "                    precision mediump float;\n" +
                "                    uniform sampler2D texOrigin;\n" +
                "                    uniform sampler2D texBlend;\n" +
                "                    uniform sampler2D texSecond;\n" +
                "                    varying vec2 v_texCoord;\n" +
                "                    uniform vec3 delta;\n" +
                "                    \n" +
                "                    float random(vec3 scale,float seed) {\n" +
                "                        return fract(sin(dot(gl_FragCoord.xyz + seed, scale)) * 43758.5453+seed);\n" +
                "                    }\n" +
                "                    \n" +
                "                    void main() {\n" +
                "                        vec2 perOffset = vec2(0.0, delta.x);\n" +
                "                        vec4 color = vec4(0.0);\n" +
                "                        float total = 0.0;\n" +
                "                        float offset = random(vec3(12.9898,78.233,151.7182), 0.0);\n" +
                "                        \n" +
                "                        for(float t = -30.0; t <= 30.0; t++) {\n" +
                "                            float percent = (t + offset - 0.5) / 30.0;\n" +
                "                            float weight = 1.0 - abs(percent);\n" +
                "                            vec4 sample = texture2D(texOrigin, v_texCoord + perOffset * percent);\n" +
                "                            color += sample * weight;\n" +
                "                            total += weight;\n" +
                "                        }\n" +
                "                        \n" +
                "                        gl_FragColor = color / total;\n" +
                "                        gl_FragColor.rgb /= gl_FragColor.a + 0.00001;\n" +
                "                    }\n" +
                "                "
    }
}
