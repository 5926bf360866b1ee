/*
 * Provides colour helpers: formats a colour int as a hex string, maps positions to one of eighteen
 * background drawables, and draws a TextView's text with a horizontal two-colour gradient. The
 * drawable array has a fixed order, so a random index from getViewGradPosition maps back to the
 * same drawable through getShapeByPosition.
 */
package com.dalriren.ixnolor.util

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import com.dalriren.ixnolor.R

object ColorUtil {
    fun getHexString(color: Int): String? {
        // Integer.toHexString keeps the alpha byte and drops leading zeros, so opaque red
        // 0xFFFF0000 gives "#ffff0000", while a zero-alpha colour comes out shorter than eight
        // digits.
        val hexString = "#" + Integer.toHexString(color)
        LogUtil.e("测试", "$color\t$hexString")
        return hexString
    }

    private val shapeData = arrayOf(
        R.drawable.bg_shape_0,
        R.drawable.bg_shape_1,
        R.drawable.bg_shape_2,
        R.drawable.bg_shape_3,
        R.drawable.bg_shape_4,
        R.drawable.bg_shape_5,
        R.drawable.bg_shape_6,
        R.drawable.bg_shape_7,
        R.drawable.bg_shape_8,
        R.drawable.bg_shape_9,
        R.drawable.bg_shape_10,
        R.drawable.bg_shape_11,
        R.drawable.bg_shape_12,
        R.drawable.bg_shape_13,
        R.drawable.bg_shape_14,
        R.drawable.bg_shape_15,
        R.drawable.bg_shape_16,
        R.drawable.bg_shape_17
    )

    fun getShapeByPosition(position: Int?): Int {
        return if (position == null) {
            shapeData[0]
        } else {
            // A position of 18 or more falls back to the first shape, just as null does.
            if (position >= shapeData.size)
                shapeData[0]
            else
                shapeData[position]
        }
    }

    fun getAllShape(): List<Int> {
        return shapeData.toList()
    }

    fun getViewGradPosition(): Int {
        return shapeData.indices.random()
    }

    // 设置 TextView 字体渐变色
    fun setTextViewStyles(text: TextView) {
        val paint = text.paint
        // The gradient width is textSize times the number of characters, an estimate of the drawn
        // width; past that point CLAMP repeats the end colour.
        val width = paint.textSize * text.text.length
        // 渐变色
        val linearGradient = LinearGradient(
            0f, 0f, width, 0f,
            Color.parseColor("#00CAC8"), Color.parseColor("#8EFFD3"),
            Shader.TileMode.CLAMP
        )
        text.paint.shader = linearGradient
        text.invalidate()
    }
}
