// Stand-in for the host: UI scaling, at scale 1.
package com.intellij.ui.scale

object JBUIScale {
  fun scale(value: Int) = value
}
