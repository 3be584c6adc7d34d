/*
 * Context action whose behavior comes wholly from RiderDotCoverContextAnActionBase and its
 * constructor argument.
 */
package com.jetbrains.dotCover.actions

class RiderDotCoverToggleCodeHighlightingAction : RiderDotCoverContextAnActionBase(
  ""
)
