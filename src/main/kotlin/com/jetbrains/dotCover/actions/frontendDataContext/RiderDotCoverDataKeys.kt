/*
 * Data context keys: the focused workspace's id, which picks the snapshot to drop, and all
 * covering tests.
 */
package com.jetbrains.dotCover.actions.frontendDataContext

import com.intellij.openapi.actionSystem.DataKey

object RiderDotCoverDataKeys {
  val FOCUSED_WORKSPACE_ID = DataKey.create<String>("RiderDotCoverDataKeys.FOCUSED_WORKSPACE_ID")
  val ALL_COVERING_TESTS = DataKey.create<List<*>>("RiderDotCoverDataKeys.ALL_COVERING_TESTS")
}
