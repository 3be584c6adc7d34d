/*
 * Tool-window action that runs the selected non-empty test tree under DotCover; unlike its
 * siblings it passes true as the base's second argument, which the base forwards as
 * availableInSearchField, and its action id is computed at companion initialization.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

class RiderDotCoverUnitTestCoverTreeTwAction : RiderDotCoverUnitTestTwActionBase(actionId, true) {
    override fun getTarget(): RiderUnitTestTarget {
        return RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotCover, RiderUnitTestTargetScope.SelectedNotEmptyTree)
    }

     private companion object {

        private val actionId: String = "".toCharArray().decode()

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("decode")
        private fun CharArray.decode(): String {
         val original = this@decode
         for (k in original.indices) { 
        	 // Seven position-indexed XOR keys transform the array in place, with index k using
        	 // the key for k % 7, for example index 13 using the case 6 key.
        	 val value = original[k].code xor when (k % 7) { 
		  0 -> 0x54
		  1 -> 0x74
		  2 -> 0x69
		  3 -> 0x44
		  4 -> 0x79
		  5 -> 0x53
		  else  -> 0x3e
		 }
		 original[k] = value.toChar() 
		}
         return String(original).intern()
		}

    }
}
