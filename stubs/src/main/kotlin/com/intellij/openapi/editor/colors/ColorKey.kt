// Stand-in for the host: a named colour setting with its default.
package com.intellij.openapi.editor.colors

import java.awt.Color

class ColorKey private constructor(val externalName: String, val defaultColor: Color) {
  companion object {
    fun createColorKey(externalName: String, defaultColor: Color) = ColorKey(externalName, defaultColor)
  }
}
