package com.jetbrains.dotCover.options

import com.intellij.openapi.editor.colors.ColorKey
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.ui.JBColor
import java.awt.Color

/*
 * Color keys of the dotCover percent bar
 */

private fun decodeKey(key: Int): Char = when(key % 7){
    0 -> 50
    1 -> 46
    2 -> 51
    3 -> 53
    4 -> 84
    5 -> 7
    else -> 96
}.toChar()

// XORs each character with the repeating key
private fun decodeString(text: String): String {
    val chars = text.toCharArray()
    for (index in chars.indices) {
        chars[index] = (chars[index].code xor decodeKey(index).code).toChar()
    }
    return String(chars).intern()
}

// Splits a blob into segments: the first one has the given length, every next one is preceded by a length character
private fun decodeStrings(blob: String, firstLength: Int): List<String> {
    val result = ArrayList<String>()
    var length = firstLength
    var index = 0
    while (true) {
        result.add(decodeString(blob.substring(index, index + length)))
        index += length
        if (index >= blob.length) return result
        length = blob[index].code
        index++
    }
}

private val keyNames: List<String> = decodeStrings("", 23) + decodeStrings("", 25)

val PERCENT_BAR_COVERED_KEY: ColorKey = ColorKey.createColorKey(
    keyNames[0]
    , JBColor(Color(171, 217, 141), Color(87, 115, 69))
)

val PERCENT_BAR_UNCOVERED_KEY: ColorKey = ColorKey.createColorKey(
    keyNames[2]
    , JBColor(
        Color(
            228,
            232,
            235,
        ),
        Color(
            59,
            62,
            64
        )
    )
)

/*
 * Colors page of the percent bar keys
 */
class RiderDotCoverColorsPage : ColorSettingsPage {
    override val displayName: String
        get() = "Code Coverage"

    override val colorDescriptors: Array<ColorDescriptor>
        get() = arrayOf(
            ColorDescriptor("Percent bar//Covered", PERCENT_BAR_COVERED_KEY),
            ColorDescriptor("Percent bar//Uncovered", PERCENT_BAR_UNCOVERED_KEY)
        )
}
