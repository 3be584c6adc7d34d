// Stand-in for the host: what collapses a tree.
package com.intellij.ide

/**
 * The IDE's interface also declares expandAll and canExpand; this stub has only collapsing.
 */
interface TreeExpander {
  fun canCollapse(): Boolean

  fun collapseAll()
}
