// Stand-in for the host: what a unit-test run does, with which executor, on which tests.
package com.jetbrains.rider.unitTesting.actions.targets

enum class RiderUnitTestTargetOperation { Execute }

enum class RiderUnitTestTargetExecutor { DotCover }

enum class RiderUnitTestTargetScope { SelectedElements, CurrentNotEmptySession, Solution, SelectedNotEmptyTree }

data class RiderUnitTestTarget(
  val operation: RiderUnitTestTargetOperation,
  val executor: RiderUnitTestTargetExecutor,
  val scope: RiderUnitTestTargetScope
)
