// Stand-in for the host: a page of colour settings.
package com.intellij.openapi.options.colors

import com.intellij.openapi.editor.colors.ColorKey

interface ColorSettingsPage {
  val displayName: String
  val colorDescriptors: Array<ColorDescriptor>
}

class ColorDescriptor(val displayName: String, val key: ColorKey)
