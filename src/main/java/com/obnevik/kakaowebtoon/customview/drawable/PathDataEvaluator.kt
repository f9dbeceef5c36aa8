/*
 * Interpolates between two morph-compatible arrays of path nodes. Each result is written into one
 * node array that is kept and reused across calls, so the next evaluate overwrites the array that
 * was returned. Null, empty or incompatible inputs are logged and rejected with
 * IllegalArgumentException.
 */
package com.obnevik.kakaowebtoon.customview.drawable

import android.util.Log

import androidx.core.graphics.PathParser
import androidx.core.graphics.PathParser.PathDataNode

class PathDataEvaluator {

    private var nodeArray: Array<PathDataNode>? = null

    fun evaluate(
        fraction: Float,
        startPathData: Array<PathDataNode>?,
        endPathData: Array<PathDataNode>?
    ): Array<PathDataNode>? {
        if (startPathData == null || startPathData.isEmpty() || endPathData == null || endPathData.isEmpty()) {
            Log.e(
                "PathDataEvaluator",
                "startPathData : $startPathData, endPathData : $endPathData"
            )
            throw IllegalArgumentException("Can't interpolate path data is empty")
        }

        if (!PathParser.canMorph(startPathData, endPathData)) {
            Log.e(
                "PathDataEvaluator",
                "startPathData : $startPathData, endPathData : $endPathData"
            )
            throw IllegalArgumentException("Can't interpolate between two incompatible pathData")
        }

        val nodeArray = nodeArray
        // The cached array is rebuilt from a deep copy of the start nodes only on the first call,
        // or when its shape no longer matches the start data.
        if (nodeArray == null || !PathParser.canMorph(nodeArray, startPathData)) {
            this.nodeArray = PathParser.deepCopyNodes(startPathData)
        }

        val newNodes = this.nodeArray ?: return null

        for (i in startPathData.indices) {
            newNodes[i].interpolatePathDataNode(
                startPathData[i],
                endPathData[i],
                fraction
            )
        }

        return newNodes
    }
}
