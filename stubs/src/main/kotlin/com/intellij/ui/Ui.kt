// Stand-in for the host: colours for the light and dark themes (the light one is used), text attributes,
// and the licensing facade, which answers only once the host has set it up and never confirms a licence.
package com.intellij.ui

import java.awt.Color

class JBColor(regular: Color, dark: Color) : Color(regular.rgb, true)

class SimpleTextAttributes {
  companion object {
    val REGULAR_ATTRIBUTES = SimpleTextAttributes()
  }
}

class LicensingFacade {
  fun getConfirmationStamp(productCode: String): String? = null

  companion object {
    var current: LicensingFacade? = null

    fun getInstance() = current
  }
}
